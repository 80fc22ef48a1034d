/*
 * Looks up the constants of an enum by ordinal through the values array, and by name through a map
 * built once in the constructor.
 */
package com.obmelor.util;

import java.util.HashMap;

public class EnumTool<E extends Enum<?>>
{
	
	private E[] enumValues;
	private HashMap<String, E> nameEnumMap;
	
	public EnumTool(E[] values)
	{
		enumValues = values;
		initialize();
	}
	
	private void initialize()
	{
		int hashSize = enumValues.length / 2 + 1;
		nameEnumMap = new HashMap<String, E>(hashSize);
		
		for (E anEnum : enumValues)
		{
			nameEnumMap.put(anEnum.name(), anEnum);
		}
	}
	
	/**
	 * An ordinal outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public E getValue(int ordinal)
	{
		return enumValues[ordinal];
	}
	
	/**
	 * Returns null for a null or unknown name.
	 */
	public E getValue(String name)
	{
		return nameEnumMap.get(name);
	}
	
	public String getName(int ordinal)
	{
		return enumValues[ordinal].name();
	}
}
