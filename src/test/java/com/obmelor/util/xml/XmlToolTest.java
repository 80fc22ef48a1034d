/*
 * Checks DOM and text helpers for parsing, collecting attributes, escaping, text containers,
 * numeric attributes, resources and saving documents. The parse helper returns null for malformed
 * input instead of throwing, and ElementIteratorTest also uses it.
 */
package com.obmelor.util.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlToolTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Parses from the bytes of the string in the platform default encoding.
   */
  static Document parse(String xml) {
    return XmlTool.parse(new ByteArrayInputStream(xml.getBytes()));
  }

  @Test
  public void attributeArrayIsParallelToTheElements() {
    Document doc = parse("<r><e n='a'/><e n='b'/><e n='c'/></r>");
    assertArrayEquals(new String[] {"a", "b", "c"},
        XmlTool.getAttributeArray(doc.getDocumentElement(), "n"));
  }

  @Test
  public void attributeArraysAndVectorsBySource() {
    Element root = parse("<r>\n <e n='a'/>\n <f n='b'><e n='c'/></f>\n</r>").getDocumentElement();
    // The sources differ: an element with a tag name searches all descendants (a, c), while an
    // element or node list alone takes only direct child elements (a, b), skipping the whitespace
    // text nodes.
    assertArrayEquals(new String[] {"a", "c"}, XmlTool.getAttributeArray(root, "e", "n"));
    assertArrayEquals(new String[] {"a", "b"}, XmlTool.getAttributeArray(root.getChildNodes(), "n"));
    assertEquals(Arrays.asList("a", "b"), XmlTool.getAttributeVector(root, "n"));
    assertEquals(Arrays.asList("a", "b"), XmlTool.getAttributeVector(root.getChildNodes(), "n"));
    assertEquals(Arrays.asList("a", "c"), XmlTool.getAttributeVector(root, "e", "n"));
    assertEquals("c", XmlTool.getOnlyChild((Element) root.getLastChild(), "e").getAttribute("n"));
    assertNull(XmlTool.getOnlyChild(root, "x"));
  }

  @Test
  public void escapesAndWritesAttributes() throws Exception {
    StringBuffer escaped = new StringBuffer();
    XmlTool.escapeString("a<b & 'c' \"d\">", escaped);
    assertEquals("a&lt;b &amp; &apos;c&apos; &quot;d&quot;&gt;", escaped.toString());
    StringBuffer plain = new StringBuffer();
    // The unknown entity &x; is replaced by a marker and the rest is kept as text, rather than
    // failing.
    XmlTool.unescapeString(escaped + "&x;", plain);
    assertEquals("a<b & 'c' \"d\">!{UNESCAPED CHAR}!x;", plain.toString());

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(bytes, true);
    XmlTool.writeAttribute(ps, "k", "1<2");
    // A null value writes nothing; each written attribute starts with a space, and é is written
    // unescaped.
    XmlTool.writeAttribute(ps, "skipped", null);
    XmlTool.writeAttribute(ps, "c", "caf\u00e9");
    assertEquals(" k=\"1&lt;2\" c=\"caf\u00e9\"", bytes.toString());
  }

  @Test
  public void textContainersAndNumericAttributes() {
    Document doc = XmlTool.newDocumentModel();
    Element container = XmlTool.createTextContainer(doc, "t", "ab");
    XmlTool.appendTextInContainer(container, "c");
    assertEquals("abc", XmlTool.getTextInContainer(container));
    XmlTool.setTextInContainer(container, "x");
    assertEquals("x", XmlTool.getTextInContainer(container));
    // An element with no text child gives an empty string, not null.
    assertEquals("", XmlTool.getTextInContainer(doc.createElement("empty")));

    XmlTool.setAttribute(container, "i", 42);
    XmlTool.setAttribute(container, "f", 1.5f);
    // 1e10 checks that a double written as an attribute reads back exactly.
    XmlTool.setAttribute(container, "d", 1e10);
    assertEquals(42, XmlTool.getAttributeAsInt(container, "i"));
    assertEquals(1.5f, XmlTool.getAttributeAsFloat(container, "f"), 0);
    assertEquals(1e10, XmlTool.getAttributeAsDouble(container, "d"), 0);
  }

  @Test
  public void parsersResourcesAndFiles() throws Exception {
    assertNotNull(XmlTool.getSAXParserFactory());
    assertNotNull(XmlTool.newSAXParser());
    assertNotNull(XmlTool.newXMLReader());
    assertNull(parse("<broken>"));

    // sample.xml is found beside this test class by object, by the one-argument form, or by class
    // name; a missing resource gives null.
    assertEquals("one", XmlTool.getAsResource("sample.xml", this).getDocumentElement().getTextContent());
    assertEquals("one", XmlTool.getAsResource("sample.xml").getDocumentElement().getTextContent());
    assertEquals("item", XmlTool.getResource("sample.xml", getClass().getName())
        .getDocumentElement().getFirstChild().getNodeName());
    assertNull(XmlTool.getResource("missing.xml", getClass().getName()));

    Document doc = XmlTool.newDocumentModel();
    doc.appendChild(XmlTool.createTextContainer(doc, "saved", "text"));
    File file = tmp.newFile("saved.xml");
    XmlTool.writeDocumentToFile(doc, file);
    assertEquals("text", XmlTool.getTextInContainer(XmlTool.parse(new FileInputStream(file))
        .getDocumentElement()));
    try {
      // A path whose directory is missing is expected to fail with an unchecked RuntimeException.
      XmlTool.writeDocumentToFile(doc, new File(tmp.getRoot(), "missing/saved.xml"));
      fail();
    } catch (RuntimeException expected) {
    }
  }
}
