package com.obmelor.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Implements an iterator that will iterate over a list and optionally exclude
 * them based on the implementation of {@link Discriminator}.
 */
public class DiscriminatingIterator implements Iterator<Object>
{

    /**
     * A reference to the collection given as source
     */
    Collection< ? > collection = null;

    /** A reference to the underlying iterator on collection */
    Iterator< ? > listIt = null;

    /** The discriminator to use */
    Discriminator<Object> discriminator = null;

    /** The current next element */
    Object current = null;

    /** Whether current holds an element, which may itself be null */
    boolean found = false;

    /**
     * Whether listIt has looked past the element next() returned last; until then remove() can
     * still reach that element through listIt
     */
    boolean fetched = false;

    /** The previous element */
    Object last = null;

    /**
     * The regular constructor that is given both the base collection to
     * iterator over and the discriminator used to exclude elements.
     * 
     * @param list
     *            The collection to iterate on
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
        if (!fetched) getNext();
        return found;
    }

    @Override
    public Object next()
    {
        if (!hasNext()) throw new NoSuchElementException();
        last = current;
        // The next element is looked for only when asked, so remove() can act through listIt.
        fetched = false;
        return last;
    }

    @Override
    public void remove()
    {
        if (last != null)
        {
            if (fetched) throw new IllegalStateException("hasNext() was called after next()");
            listIt.remove();
            last = null;
        }
    }

    private void getNext()
    {
        fetched = true;
        while (listIt.hasNext())
        {
            current = listIt.next();
            found = discriminator.isValid(current);
            if (found) return;
        }
        found = false;
        current = null;
    }
}
