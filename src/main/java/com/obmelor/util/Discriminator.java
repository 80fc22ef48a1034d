package com.obmelor.util;

/**
 * An object that controls whether or not each item into collection is a valid
 * instance, or whether it should be discriminated from the list.
 */
public interface Discriminator<T>
{
    /**
     * Tells whether an object in a collection is valid.
     * 
     * @param disc
     *            The object in the collection.
     * @return true if the object is valid in the collection, false otherwise.
     */
    public boolean isValid(T disc);
}
