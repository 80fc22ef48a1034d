package com.obmelor.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Implements an iterator that will iterate over a list and optionally exclude
 * them based on the implementation of {@link Discriminator}.
 */
public class DiscriminatingIterator implements Iterator<Object>
{

    /**
     * A reference to the collection given as source, this is used for the
     * remove()
     */
    Collection< ? > collection = null;

    /** A reference to the underlying iterator on collection */
    Iterator< ? > listIt = null;

    /** The discriminator to use */
    Discriminator<Object> discriminator = null;

    /** The current next element */
    Object current = null;

    /** The previous element */
    Object last = null;

    /**
     * The regular constructor that is given both the base collection to
     * iterator over and the discriminator used to exclude elements.
     * 
     * @param list
     *            The collection to iterate on (this reference is used by the
     *            remove method)
     * @param disc
     *            The discriminator used to decide if the entry should be
     *            exposed or not.
     */
    public DiscriminatingIterator(Collection< ? > list, Discriminator<Object> disc)
    {
        this.collection = list;
        this.listIt = list.iterator();
        this.discriminator = disc;
        getNext();
    }

    @Override
    public boolean hasNext()
    {
        return (current != null);
    }

    @Override
    public Object next()
    {
        last = current;
        getNext();
        return last;
    }

    @Override
    public void remove()
    {
        if (last != null)
        {
            collection.remove(last);
            last = null;
        }
    }

    private void getNext()
    {
        while (listIt.hasNext())
        {
            current = listIt.next();
            if (discriminator.isValid(current)) return;
        }
        current = null;
    }
}
