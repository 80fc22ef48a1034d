/*
 * Checks a SAX wrapper whose handler collects character data through the helper's buffer, and
 * checks its lenient boolean reader.
 */
package com.obmelor.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SaxHelperTest {

  @Test
  public void theHandlerBuffersCharactersThroughTheHelper() throws Exception {
    final List<String> values = new ArrayList<String>();
    // A one-element array lets the anonymous handler reach the helper, which is only created after
    // the handler it wraps.
    final SaxHelper[] helper = new SaxHelper[1];
    helper[0] = new SaxHelper(new DefaultHandler() {
      public void startElement(String uri, String name, String qName, Attributes atts) {
        helper[0].clearBuffer();
      }

      public void characters(char[] ch, int start, int length) {
        helper[0].bufferCharacters(ch, start, length);
      }

      public void endElement(String uri, String name, String qName) {
        values.add(qName + "=" + helper[0].getString());
        // Clearing at both start and end keeps a parent from gathering its children's text, so m
        // ends empty; the entity &amp; arrives in the buffer as &.
        helper[0].clearBuffer();
      }
    });
    helper[0].parse(new ByteArrayInputStream("<m><a>one &amp; two</a><b>3</b></m>".getBytes()));
    assertEquals(Arrays.asList("a=one & two", "b=3", "m="), values);
  }

  @Test
  public void getBooleanReadsTrueFalseYesAndNo() {
    assertTrue(SaxHelper.getBoolean("YES", false));
    assertFalse(SaxHelper.getBoolean("false", true));
    assertFalse(SaxHelper.getBoolean("No", true));
    // Only the words true, false, yes and no are read, in any case; null returns the given
    // default.
    assertTrue(SaxHelper.getBoolean(null, true));
    assertFalse(SaxHelper.getBoolean("1", false));
  }
}
