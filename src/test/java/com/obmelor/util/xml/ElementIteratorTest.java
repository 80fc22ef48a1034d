/*
 * Checks an iterator over an element's children that skips text nodes. It can be built from an
 * element, from a node list or from an element with a tag-name filter.
 */
package com.obmelor.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ElementIteratorTest {

  @Test
  public void skipsTextNodesAndCountsIndices() {
    Element root = XmlToolTest.parse("<r>x<a/>y<b/><!--c--><a/></r>").getDocumentElement();
    ElementIterator it = new ElementIterator(root);
    // Only text nodes are skipped, so the comment still counts: a, b, the comment and a make 4,
    // and the indices run over those four.
    assertEquals(4, it.elementCount());
    assertEquals(0, it.getCurrentNodeIndex());
    assertEquals("a", it.currentElement().getTagName());
    // The first nextElement returns the element that is already current, so iteration starts at it
    // rather than after it.
    assertEquals("a", it.nextElement().getTagName());
    assertEquals("b", it.nextElement().getTagName());
    assertEquals(1, it.getCurrentNodeIndex());
    assertEquals(2, it.getNextIndex());
    assertEquals(Node.COMMENT_NODE, ((Node) it.next()).getNodeType());
    assertEquals("a", it.nextElement().getTagName());
    assertFalse(it.hasNext());

    assertEquals(4, new ElementIterator(root.getChildNodes()).elementCount());
    assertEquals(2, new ElementIterator(root, "a").elementCount());
  }
}
