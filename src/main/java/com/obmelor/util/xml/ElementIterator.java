package com.obmelor.util.xml;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used to avoid dealing with CDATA and other
 * extraneous text nodes in a DOM Node list.
 *
 */
public class ElementIterator implements Iterator<Object> {

   /** These define the current element and the list
    * followed by this iterator.  They are not static
    * because many of these iterators can co-exist at a
    * time.
    */
   private Vector<Node> elements;
   private int currentNode = 0;
   private int listLength = 0;

   /**
    * @param list the NodeList containing all the nodes to be iterated
    */
   public ElementIterator(NodeList list) {
      filterTextNodes(list);
      // The count is fixed here from the filtered copy, so later changes to the DOM do not change
      // what is iterated or how many nodes are reported.
      listLength = elements.size();
   }

   public ElementIterator(Element parent) {
      filterTextNodes(parent.getChildNodes());
      listLength = elements.size();
   }

   public ElementIterator(Element parent, String tagName) {
      filterTextNodes(parent.getElementsByTagName(tagName));
      listLength = elements.size();
   }

   /**
    * Only nodes of type TEXT_NODE are dropped; comments, CDATA sections and other node types stay
    * in the list, in document order.
    */
   private void filterTextNodes(NodeList nodes) {
      int nodeCount = nodes.getLength();
      elements = new Vector<Node>(nodeCount);
      for (int i=0; i<nodeCount; ++i) {
         Node tempNode = nodes.item(i);
         if (tempNode.getNodeType() != Node.TEXT_NODE) {
            elements.add(tempNode);
         }
      }
   }

   /**
    * Returns true if there are still more elements in the list from the
    * current element to the end of the list.
    */
   public boolean hasNext() {
      return (currentNode != listLength);
   }

   /**
    * Returns the next non-text node in the list as an object
    */
   public Object next() {
      return elements.get(currentNode++);
   }

   /**
    * Operation not supported by this iterator!
    */
   public void remove() {
   }

   /**
    * Returns the next non-text node in the list as an Element
    */
   public Element nextElement() {
      // Casts the next kept node, so a non-element node such as a comment throws
      // ClassCastException here.
      return (Element)elements.get(currentNode++);
   }

   /**
    * Returns the current non-text node in the list
    */
   public Element currentElement() {
      // Reads the node at the next index without advancing, which is the node nextElement() would
      // return next.
      return (Element)elements.get(currentNode);
   }

   /**
    * Returns the number of nodes being iterated
    */
   public int elementCount() {
      return listLength;
   }

   /**
    * Returns the index of the node returned by nextElement()
    */
   public int getCurrentNodeIndex() {
      // Returns 0 both before the first call and after it; after three calls currentNode is 3 and
      // this returns 2.
      if (currentNode > 0) {
         return (currentNode-1);
      } else {
         return (0);
      }
   }

   /**
    * Returns the index of the next node to be returned by nextElement()
    */
   public int getNextIndex() {
      return (currentNode);
   }


}
