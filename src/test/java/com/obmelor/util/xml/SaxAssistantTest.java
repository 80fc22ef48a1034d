/*
 * Checks a SAX driver that sends start and end events to handlers registered by tag name, lets
 * those handlers share values through put and get, and buffers text on request. A handler set with
 * setHandler also sees every start tag, in order with the tag handlers' output. Parse errors go to
 * a separate error handler.
 */
package com.obmelor.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxAssistantTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Collects start tags and inner results across handlers in the order they fire.
   */
  private final List<String> seen = new ArrayList<String>();

  /** Puts the outer element's id for its descendants and buffers each inner element's text. */
  class Reader extends SaxAssistant {
    Reader() {
      registerTagHandler("outer", new DefaultTagHandler() {
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
          // The id is visible to inner handlers only while outer is open: the inner after outer
          // reads null, and after parsing get returns null as well.
          put("id", attributes.getValue("id"));
        }
      });
      registerTagHandler("inner", new TagHandler() {
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
          // Turning buffering on at the start and off at the end collects just this element's
          // text, which getString then returns.
          setBuffering(true);
        }

        public void endElement(String uri, String localName, String qName) {
          setBuffering(false);
          seen.add(get("id") + ":" + getString());
        }
      });
    }
  }

  private static final String XML =
      "<doc><outer id='1'><inner>a</inner><inner>b</inner></outer><inner>c</inner></doc>";

  @Test
  public void tagHandlersShareValuesAcrossNestedElements() throws Exception {
    Reader reader = new Reader();
    reader.setHandler(new DefaultHandler() {
      public void startElement(String uri, String localName, String qName, Attributes attributes) {
        seen.add("<" + qName);
      }
    });
    File file = tmp.newFile("doc.xml");
    Files.write(file.toPath(), XML.getBytes("UTF-8"));
    reader.parse(file);
    assertEquals(Arrays.asList("<doc", "<outer", "<inner", "1:a", "<inner", "1:b", "<inner", "null:c"), seen);
    assertNull(reader.get("id"));
  }

  @Test
  public void errorsGoToTheErrorHandler() {
    Reader reader = new Reader();
    reader.setErrorHandler(new DefaultHandler() {
      public void fatalError(SAXParseException e) {
        seen.add("fatal");
      }
    });
    // The unclosed inner makes the document malformed; parse is expected to hand the error to the
    // handler and return without throwing.
    reader.parse(new ByteArrayInputStream("<doc><inner>x</doc>".getBytes()));
    assertEquals("fatal", seen.get(0));
  }
}
