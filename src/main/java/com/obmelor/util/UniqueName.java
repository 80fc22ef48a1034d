package com.obmelor.util;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class for generating unique names within naming contexts.
 */
public class UniqueName
{
	/**
	 * Membership test that lets Set, List and Map keys be searched alike. The wrappers below keep
	 * a reference to the collection, and as inner classes they need a UniqueName instance.
	 */
	public static interface NameSet
	{
		public boolean contains(String name);
	}

	public class SetNameSet implements NameSet
	{
		private Set<String> names;
		
		public SetNameSet(Set<String> set)
		{
			this.names = set;
		}
		
		public boolean contains(String name)
		{
			return names.contains(name);
		}
	}

	public class ListNameSet implements NameSet
	{
		private List<String> names;
		
		public ListNameSet(List<String> list)
		{
			this.names = list;
		}
		
		public boolean contains(String name)
		{
			return names.contains(name);
		}
	}

	public class MapNameSet implements NameSet
	{
		private Map<String, ?> names;
		
		public MapNameSet(Map<String, ?> map)
		{
			this.names = map;
		}
		
		public boolean contains(String name)
		{
			return names.containsKey(name);
		}
	}

	private String suffix = " ";
	
	public void setSuffix(String suffix)
	{
		this.suffix = suffix;
	}
	

	public String getUniqueNumericSuffix(String current, Map<String, ?> names)
	{
		return getUniqueNumericSuffix(current, new MapNameSet(names));
	}

	public String getUniqueNumericSuffix(String current, Set<String> names)
	{
		return getUniqueNumericSuffix(current, new SetNameSet(names));
	}

	public String getUniqueNumericSuffix(String current, List<String> names)
	{
		return getUniqueNumericSuffix(current, new ListNameSet(names));
	}

	public String getUniqueNumericSuffix(String current, NameSet nameSet)
	{
		// If the name isn't in use, just return it.
		if (!nameSet.contains(current))
			return current;
		
		// Create a buffer to work with names.
		StringBuffer sb = new StringBuffer(current + suffix);
		// Remember the base length - remove old indices to this length.
		int baseLength = sb.length();
		// Find unique name by adding indices to current.
		int index=0;
		// Indices start at 0 after the suffix: with the default space, if "Table" and "Table 0"
		// are taken the result is "Table 1". The name is not added to the set, so a repeat call
		// returns the same name.
		do
		{
			sb.setLength(baseLength);
			sb.append(index);
			index++;
		} while (nameSet.contains(sb.toString()));
		
		return sb.toString();
	}
}
