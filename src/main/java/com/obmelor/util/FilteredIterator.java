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
	
	public FilteredIterator(Iterator<T> parent, Discriminator<T> discriminator)
	{
		this.parent = parent;
		this.discriminator = discriminator;
		// Looks ahead one accepted item, so hasNext() only has to check whether one is buffered.
		findNext();
	}

	@Override
	public boolean hasNext()
	{
		// A null buffered item is the only end marker.
		if( nextObject != null ) return true;
		return false;
	}

	@Override
	public T next()
	{
		T returnObj = nextObject;
		nextObject = null;
		// Advance before returning so the next hasNext() answer is ready.
		findNext();
		return returnObj;
	}
	
	@Override
	public void remove()
	{
		parent.remove();
	}

	private void findNext()
	{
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
