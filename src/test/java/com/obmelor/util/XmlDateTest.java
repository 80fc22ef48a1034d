/*
 * Checks parsing of dates from ISO-like text and from a day, hour, minute, Z, month, year form,
 * and their conversion back to text. Text that cannot be parsed or is too short falls back to
 * 1900-01-01.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class XmlDateTest {

  @Test
  public void parsedTextHasNoMilliseconds() throws Exception {
    XmlDate first = new XmlDate("2003-01-01T00:07:00");
    // The pause lets the clock move on, so equality holds only if parsing carries no milliseconds
    // over from the current time.
    Thread.sleep(5);
    assertEquals(new XmlDate(2003, 0, 1, 0, 7, 0), first);
    assertEquals(first, XmlDate.parseDate("2003-01-01T00:07:00"));
  }

  @Test
  public void bothTextFormsToCalendarAndBack() {
    XmlDate date = new XmlDate("2003-02-03T04:05:06Z");
    assertEquals(2003, date.get(Calendar.YEAR));
    assertEquals(Calendar.FEBRUARY, date.get(Calendar.MONTH));
    assertEquals("2003-02-03T04:05:06", date.toString());
    // 010004ZMAR05 reads as day 01 at 00:04 in March 2005; the two-digit year 71 maps to 1971 and
    // 05 maps to 2005.
    assertEquals("2005-03-01T00:04:00", new XmlDate("010004ZMAR05").toString());
    assertEquals("1971-12-28T23:59:00", new XmlDate("282359ZDEC71").toString());
    assertEquals("1900-01-01T00:00:00", new XmlDate("not a date").toString());
  }

  @Test
  public void shortTextKeepsWhatItHolds() {
    assertEquals("2003-01-02T00:07:00", new XmlDate("2003-01-02T00:07").toString());
    assertEquals("1900-01-01T00:00:00", XmlDate.parseDate("2003-01-02").toString());
  }

  @Test
  public void mainPrintsConversions() throws Exception {
    String out = OutputCapture.of(() -> XmlDate.main(new String[0]));
    assertTrue(out.contains("Converting 010004ZSEP05\n  '01'\n  '00'\n  '04'\n  'SEP'\n  '05'\n"
        + "--> 2005-09-01T00:04:00\n"));
  }
}
