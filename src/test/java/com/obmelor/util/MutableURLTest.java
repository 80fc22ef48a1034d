package com.obmelor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MutableURLTest {

  @Test
  public void setQueryParameterMatchesWholeNames() throws Exception {
    MutableURL url = new MutableURL("http://h/p?userid=7");
    url.setQueryParameter("id", "3");
    assertEquals("http://h/p?userid=7&id=3", url.toString());
    url.setQueryParameter("id", 4);
    assertEquals("http://h/p?userid=7&id=4", url.toString());
  }
}
