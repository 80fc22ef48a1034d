package com.obmelor.util;

import java.util.Iterator;

/**
 * DistillingIterator is just like an iterator; you provide an underlying
 * iterator and a distiller (see Distiller). 
 * The object returned by calling the distill function with the
 * the object returned by calling Iterator.next on the underlying 
 * iterator is returned from the overridden next function. Additionally,
 * the hasNext and remove functions call the same ones on the underlying 
 * iterator
 */
public class DistillingIterator implements Iterator<Object> 
{
    /**
     * Neither argument is checked, so a null iterator or distiller fails on the first call.
     */
    Iterator<?> listIt = null;
    Distiller distiller = null;
    
    public DistillingIterator(Iterator<?> iterator, Distiller d) 
    {
        this.listIt     = iterator;
        this.distiller = d;
    }
        
    public boolean hasNext() 
    {
        return listIt.hasNext();
    }
        
    public Object next() 
    {
        // The distiller runs lazily, only when next is called, so any side effects follow the
        // iteration.
        return distiller.distill(listIt.next());
    }
        
    public void remove() 
    {
        // Removes the underlying element that produced the last distilled value.
        listIt.remove();
    }
}
