/*
 * Contract for turning one object into another derived object.
 */
package com.obmelor.util;

public interface Distiller 
{
    public Object distill(Object that);
}
