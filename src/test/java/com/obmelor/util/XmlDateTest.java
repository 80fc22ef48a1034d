package com.obmelor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XmlDateTest {

  @Test
  public void parsedTextHasNoMilliseconds() throws Exception {
    XmlDate first = new XmlDate("2003-01-01T00:07:00");
    Thread.sleep(5);
    assertEquals(new XmlDate(2003, 0, 1, 0, 7, 0), first);
    assertEquals(first, XmlDate.parseDate("2003-01-01T00:07:00"));
  }
}
