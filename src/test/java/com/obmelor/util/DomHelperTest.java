/*
 * Checks DomHelper end to end. It builds a document with typed elements, comments and text, then
 * writes it indented or flat to a string, writer, stream, file or another DOM, and parses it back.
 * It also covers XPath and child-name lookups, boolean attributes, renaming elements and comment
 * handling on parse. Tests that change settings do so on a helper from newHelper rather than on
 * the one from get.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DomHelperTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Sample with two a elements, a comment and a three-level b path, indented so that whitespace
   * text sits between them.
   */
  private static final String XML =
      "<r>\n  <a on='TRUE'>one</a>\n  <!-- note -->\n  <b><c><d>deep</d></c></b>\n  <a>two</a>\n</r>";

  private static Document parse(DomHelper helper, String xml) throws Exception {
    return helper.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
  }

  @Test
  public void buildsAndWritesDocuments() throws Exception {
    DomHelper helper = DomHelper.get().newHelper();
    Document doc = helper.newDocument();
    Element root = helper.addElement("Root", doc);
    helper.addElement("Count", 3, root);
    helper.addElement("Ratio", 0.5, root);
    helper.addComment("note", helper.addElement("Empty", root));
    helper.addText("tail", root);
    String indented = helper.documentToString(doc);
    // The default output indents three spaces per level.
    assertTrue(indented, indented.contains(
        "<Root>\n   <Count>3</Count>\n   <Ratio>0.5</Ratio>\n   <Empty>\n      <!--note-->\n"));

    // Without indenting, the same document prints on one line, ending with the root element.
    helper.setIndent(false);
    StringWriter writer = new StringWriter();
    helper.transform(doc, writer);
    assertTrue(writer.toString().endsWith(
        "<Root><Count>3</Count><Ratio>0.5</Ratio><Empty><!--note--></Empty>tail</Root>"));

    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    helper.transform(doc, stream);
    // Decoded as UTF-8, the stream output matches the writer output.
    assertEquals(writer.toString(), stream.toString("UTF-8"));

    File file = tmp.newFile("doc.xml");
    helper.transform(doc, file);
    assertEquals("3", helper.getNodeValue("Count", helper.parse(file)));

    Document copy = helper.newDocument();
    // Transforming an element into an empty document copies that subtree, so Ratio can be found in
    // the copy.
    helper.transform(root, copy);
    assertEquals("0.5", helper.getNodeValue("Ratio", copy));
  }

  @Test
  public void queriesAndLooksUpChildValues() throws Exception {
    DomHelper helper = DomHelper.get();
    Document doc = parse(helper, XML);
    Element root = doc.getDocumentElement();
    // Three children: the default helper drops the comment and the whitespace between elements.
    assertEquals(3, root.getChildNodes().getLength());
    assertEquals("one", helper.getElement(doc, "/r/a").getTextContent());
    assertNull(helper.getElement(doc, "/r/x"));
    assertEquals(2, helper.getElementList(root, "a").size());
    assertEquals(2, helper.getNodeList(doc, "//a/text()").getLength());
    // XPath positions start at 1, so a[2] is the second a.
    assertEquals("two", helper.getNodeValue(doc, "/r/a[2]"));
    // The name form finds a below the document even though a is not a direct child, and gives
    // empty text rather than null when there is no match.
    assertEquals("one", helper.getNodeValue("a", doc));
    assertEquals("", helper.getNodeValue("x", root));
    // Several names walk down one level each, b then c then d, and a missing step gives empty
    // text.
    assertEquals("deep", helper.getNodeValue("b", "c", "d", root));
    assertEquals("", helper.getNodeValue("b", "x", root));
    // An attribute value of TRUE counts as true, and a missing attribute counts as false.
    assertTrue(DomHelper.getBooleanAttribute(helper.getElement(doc, "/r/a"), "on"));
    assertFalse(DomHelper.getBooleanAttribute(root, "on"));
  }

  @Test
  public void renamesElementsAndTrimsComments() throws Exception {
    DomHelper helper = DomHelper.get().newHelper();
    helper.setIgnoreComments(false);
    Document doc = parse(helper, XML);
    // With comments kept, the comment is a fourth child until trimCommentNodes removes it.
    assertEquals(4, doc.getDocumentElement().getChildNodes().getLength());
    helper.trimCommentNodes(doc);
    assertEquals(3, doc.getDocumentElement().getChildNodes().getLength());

    // renameElement returns a new element that keeps the attributes, the text and the place among
    // its siblings.
    Element renamed = helper.renameElement(helper.getElement(doc, "/r/a"), "z");
    assertEquals("TRUE", renamed.getAttribute("on"));
    assertEquals("one", helper.getNodeValue(doc, "/r/z"));
    assertEquals(renamed, doc.getDocumentElement().getFirstChild());
  }

  @Test
  public void mainPrintsASmallDocument() throws Exception {
    String out = OutputCapture.of(() -> DomHelper.main(new String[0]));
    // main builds and prints a sample; the check covers the root's attributes and its first child.
    assertTrue(out.contains("<LevelOne alpha=\"alpha\" delta=\"delta\" name=\"name\" zulu=\"zulu\">\n"
        + "   <LevelTwo.1>Level two text</LevelTwo.1>"));
  }
}
