package com.obmelor.util;

import java.util.Iterator;

/**
 * Works on top of a provided iterator to filter out items not "desired".  Users should call hasNext() until it returns false.  
 * 
 * @param <T> The type of object being iterated.
 */
public class FilteredIterator<T> implements Iterator<T>
{
	Iterator<T> parent = null;
	Discriminator<T> discriminator = null;
	T nextObject = null;
	// Whether parent has looked past the item next() returned last, so that remove() can't reach it.
	boolean fetched = false;
	
	public FilteredIterator(Iterator<T> parent, Discriminator<T> discriminator)
	{
		this.parent = parent;
		this.discriminator = discriminator;
		// Looks ahead for the first accepted item; later ones are looked for once next() has returned.
		findNext();
	}

	@Override
	public boolean hasNext()
	{
		if( !fetched ) findNext();
		// A null buffered item is the only end marker.
		if( nextObject != null ) return true;
		return false;
	}

	@Override
	public T next()
	{
		if( !fetched ) findNext();
		T returnObj = nextObject;
		nextObject = null;
		// The next item is looked for only when asked, so parent still stands on this one for remove().
		fetched = false;
		return returnObj;
	}
	
	@Override
	public void remove()
	{
		if( fetched ) throw new IllegalStateException("hasNext() was called after next()");
		parent.remove();
	}

	private void findNext()
	{
		fetched = true;
		T tempObj;
		while(parent.hasNext())
		{
			tempObj = parent.next();
			if( this.discriminator.isValid(tempObj) )
			{
				nextObject = tempObj;
				break;
			}
		}
	}
}
