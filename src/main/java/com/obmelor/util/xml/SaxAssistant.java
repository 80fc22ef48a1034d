/*
 * Serves as a SAX base class that routes each parse event to an optional delegate ContentHandler.
 * Element start and end events also go to a TagHandler registered under the element's qualified
 * name. A stack of property maps grows by one map per open element, so code run at an element's
 * start can store values that its end handler, or a nested element, can read back. Text can be
 * collected in a buffer while buffering is switched on. parse or parseWithExceptions reset the
 * stack before each document, so put must not be called before a parse starts.
 */
package com.obmelor.util.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This is an attempt to demystify and make more useful the use of SAX
 * parsers.  Use it as a convenient base class.  Apply as a delegate for a
 * particular input source and parse it.  Use this class during parsing to pass
 * information between start- and end-tag handlers (which is a pain when
 * parsing with SAX, since you can't hold state info between calls) and use its
 * character buffer when appropriate.
 *
 * @see org.xml.sax.helpers.DefaultHandler
 */

public class SaxAssistant
  extends DefaultHandler
{

  /**
   * A no-op TagHandler. It is an inner class, so it can only be created through a SaxAssistant
   * instance.
   */
  public class DefaultTagHandler implements TagHandler {
    public void startElement(String uri,
                             String localName,
                             String qName, // qualified name
                             Attributes attributes    ) throws SAXException {}

    public void endElement(String uri,
                           String localName,
                           String qName // qualified name
    ) throws SAXException {}

  }

  /**
   * Called from startElement and endElement for the qualified name it is registered under, after
   * the delegate ContentHandler.
   */
  public interface TagHandler {
    public void startElement(String uri,
                             String localName,
                             String qName, // qualified name
                             Attributes attributes    ) throws SAXException;

    public void endElement(String uri,
                           String localName,
                           String qName // qualified name
    ) throws SAXException;
  }

  /**
   * Shared by every instance. If newInstance fails here, it stays null, and the constructor's
   * newSAXParser call fails; that error is printed and saxParser is left null.
   */
  static SAXParserFactory parserFactory;

  static {
    try {
      parserFactory = SAXParserFactory.newInstance();
      // do not resolve external entities
      parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (Exception se) {
      System.err.println("Failed to configure the SAX Parser.");
      se.printStackTrace(System.err);
    }
  }

  /** Use me, have fun! */
  SAXParser saxParser;

  /**
   * "Flow" state variables
   */
  private boolean buffering = false;
  private StringBuffer characterBuffer = new StringBuffer();
  /**
   * The bottom map is pushed by parse; startElement adds one map for each open element and
   * endElement removes it.
   */
  private Stack<HashMap<String, Object>> propertyStack
      = new Stack<HashMap<String, Object>>();

  /**
   * For delegation (feel free to have a stack of handler instances!)
   */
  private ContentHandler handler = null;
  /**
   * When null, error, fatalError and warning fall back to DefaultHandler, which ignores errors and
   * warnings and throws on fatal errors.
   */
  private ErrorHandler errorHandler = null;

  private Map<String, TagHandler> tagHandlers
      = new HashMap<String, TagHandler>();

  /**
   * Keyed by qualified name; registering the same name again replaces the earlier handler.
   */
  protected void registerTagHandler(String tagName, TagHandler tagHandler) {
    tagHandlers.put(tagName, tagHandler);
  }

  public SaxAssistant() {
    try {
      saxParser = parserFactory.newSAXParser();
    } catch (Exception se) {
      System.err.println("Failed to configure the SAX Parser.");
      se.printStackTrace(System.err);
    }
  }

  /**
   * Errors are printed rather than thrown; the file stream is closed by try-with-resources.
   */
  public void parse(File inputFile) {
    try (FileInputStream in = new FileInputStream(inputFile)) {
      parseWithExceptions(in);
    } catch (org.xml.sax.SAXException se) {
      System.err.println("Failed to parse XML.");
      se.printStackTrace(System.err);
    } catch (IOException ioe) {
      System.err.println("Failed to parse XML.");
      ioe.printStackTrace(System.err);
    }
  }

  public void parse(InputStream is) {
    try {
      // Clearing drops maps left by a parse that failed partway, and the base map lets put work
      // before the root element opens.
      propertyStack.clear();
      propertyStack.push(new HashMap<String, Object>());
      saxParser.parse(is, this);
    } catch (org.xml.sax.SAXException se) {
      System.err.println("Failed to parse XML.");
      se.printStackTrace(System.err);
    } catch (IOException ioe) {
      System.err.println("Failed to parse XML.");
      ioe.printStackTrace(System.err);
    }
  }

  public void parseWithExceptions(InputStream is)
      throws
      SAXException,
      IOException
  {
    propertyStack.clear();
    propertyStack.push(new HashMap<String, Object>());
    saxParser.parse(is, this);
  }

  /**
   * Searches from the innermost element outward, so a value put at the root is seen in every child
   * unless a child puts the same key. A stored null counts as absent, so the search goes on to
   * outer maps.
   */
  public Object get(String key) {
    Object o = null;
    if (propertyStack.size() == 0) {
      return o;
    }
    for (int position = propertyStack.size() - 1;
         position >= 0;
         position--) {
      HashMap<String, Object> hash = propertyStack.get(position);
      o = hash.get(key);
      if (o != null) {
        break;
      }
    }
    return o;
  }

  public void put(String key, Object value) {
    // Throws NoSuchElementException if no parse has started, because the stack is empty until
    // then.
    HashMap<String, Object> top = propertyStack.lastElement();
    top.put(key, value);
  }

  public boolean isBuffering() {
    return buffering;
  }

  /**
   * Turning buffering off keeps the text, so getString can still read it afterwards.
   */
  public void setBuffering(boolean buffering) {
    this.buffering = buffering;
    if (buffering) {
      characterBuffer.setLength(0);
    }
  }

  /**
   * Returns the live buffer, whose contents change as parsing goes on.
   */
  public CharSequence getCharacters() {
    return characterBuffer;
  }

  public String getString() {
    return characterBuffer.toString();
  }

  public org.xml.sax.ErrorHandler getErrorHandler() {
    return errorHandler;
  }

  public void setErrorHandler(org.xml.sax.ErrorHandler errorHandler) {
    this.errorHandler = errorHandler;
  }

  public org.xml.sax.ContentHandler getHandler() {
    return handler;
  }

  public void setHandler(org.xml.sax.ContentHandler handler) {
    this.handler = handler;
  }

  public void characters(char ch[], int start, int length)
      throws org.xml.sax.SAXException
  {
    if (buffering) {
      // A parser may deliver one text run in several calls, so pieces are appended rather than
      // replaced.
      characterBuffer.append(ch, start, length);
    }
    if (handler != null) {
      handler.characters(ch, start, length);
    }
  }

  public void endDocument()
      throws org.xml.sax.SAXException
  {
    if (handler != null) {
      handler.endDocument();
    }
  }

  public void endElement(String uri, String localName, String qName)
      throws org.xml.sax.SAXException
  {
    if (handler != null) {
      handler.endElement(uri, localName, qName);
    }
    // The tag handler runs before the pop, so its end handler still sees the properties its start
    // handler stored.
    TagHandler tagHandler = tagHandlers.get(qName);
    if (tagHandler != null) {
      tagHandler.endElement(uri, localName, qName);
    }
    propertyStack.pop();
  }

  public void endPrefixMapping(String prefix)
      throws org.xml.sax.SAXException
  {
    if (handler != null) {
      handler.endPrefixMapping(prefix);
    }
  }

  public void error(SAXParseException e)
      throws org.xml.sax.SAXException
  {
    if (errorHandler == null) {
      super.error(e);
    } else {
      errorHandler.error(e);
    }
  }

  public void fatalError(SAXParseException e)
      throws org.xml.sax.SAXException
  {
    if (errorHandler == null) {
      super.fatalError(e);
    } else {
      errorHandler.fatalError(e);
    }
  }

  public void ignorableWhitespace(char ch[], int start, int length)
      throws org.xml.sax.SAXException
  {
    if (handler != null) {
      handler.ignorableWhitespace(ch, start, length);
    }
  }

  public void processingInstruction(String target, String data)
      throws org.xml.sax.SAXException
  {
    if (handler != null) {
      handler.processingInstruction(target, data);
    }
  }

  public void skippedEntity(String name)
      throws org.xml.sax.SAXException
  {
    if (handler != null) {
      handler.skippedEntity(name);
    }
  }

  public void startDocument()
      throws org.xml.sax.SAXException
  {
    if (handler != null) {
      handler.startDocument();
    }
  }

  public void startElement(
      String uri,
      String localName, // simple name
      String qName, // qualified name
      Attributes attrs)
      throws org.xml.sax.SAXException
  {
    // Pushed before any handler runs, so values that start handlers put belong to this element.
    propertyStack.push(new HashMap<String, Object>());
    if (handler != null) {
      handler.startElement(uri, localName, qName, attrs);
    }
    TagHandler tagHandler = tagHandlers.get(qName);
    if (tagHandler != null) {
      tagHandler.startElement(uri, localName, qName, attrs);
    }
  }

  public void startPrefixMapping(String prefix, String uri)
      throws org.xml.sax.SAXException
  {
    if (handler != null) {
      handler.startPrefixMapping(prefix, uri);
    }
  }

  public void warning(SAXParseException e)
      throws org.xml.sax.SAXException
  {
    if (errorHandler == null) {
      super.warning(e);
    } else {
      errorHandler.warning(e);
    }
  }

}
