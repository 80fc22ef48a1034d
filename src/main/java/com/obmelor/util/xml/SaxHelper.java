package com.obmelor.util.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This is an attempt to demystify and make more useful the use of SAX
 *
 * Example usage:
 <pre>
   private SaxHelper xmlReader;

   public void runTest1() {
      try {
         xmlReader = new SaxHelper(new TestHandler(xmlReader));

         ByteArrayInputStream bInStream = getTestStream();

         xmlReader.parse(bInStream);
      }
        ...
   }

 -- and the handler --

   class TestHandler extends DefaultHandler {
      private SaxHelper xHelper;
      TestHandler(SaxHelper xmlHelper) {
         xHelper = xmlHelper;
      }

      public void startDocument() {
      }

      public void startElement(String uri, String name,
                               String qName, Attributes atts) {
         if (qName.equals("MESSAGE")) {
            testCount = Integer.parseInt(atts.getValue("testCount"));
         } else {
            // otherwise buffer the characters...
            xHelper.clearBuffer();
         }
      }

      public void endElement(String uri, String name, String qName) {
         // Retrieve the buffered characters...
         String data = xHelper.getString();
         // Parse it...
         ...
      }

      // Handler methods for other SAX events are trivial...
   }
   </pre>
 *
 *
 */
public class SaxHelper
{
   /**
    * Shared by all instances. On failure only a message is printed; the constructor then leaves
    * saxParser null and parse throws NullPointerException.
    */
   private static SAXParserFactory saxParserFactory = null;

   static {
      try {
         saxParserFactory = SAXParserFactory.newInstance();
         // do not resolve external entities
         saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch (Exception e) {
         System.err.println("SaxHelper: Failed to create SAX parser " +
                            "factory.");
      }
   }

   /** Use me, have fun! */
   private SAXParser saxParser = null;


   /**
    * The buffered string
    */
   private StringBuffer characters = new StringBuffer();


   /**
    * The content handler is set once on the parser's reader; every later parse() reuses that
    * reader and so the same handler.
    */
   public SaxHelper(ContentHandler contentHandler) {
      try {
         saxParser = saxParserFactory.newSAXParser();
         XMLReader reader = saxParser.getXMLReader();
         reader.setContentHandler(contentHandler);
      }
      catch (Exception e) {
         System.err.println("SaxHelper: Failed to create SAX parser.");
      }
   }


   /**
    * Parses through the XMLReader rather than SAXParser.parse, so the handler set in the
    * constructor receives the events.
    */
   public void parse(InputStream is) throws SAXException, IOException {
      XMLReader reader = saxParser.getXMLReader();
      InputSource iSrc = new InputSource(is);
      reader.parse(iSrc);
   }


   /**
    * Nothing is buffered automatically; the handler must call this from its characters() method.
    */
   public void bufferCharacters(char[] ch, int start, int length) {
      characters.append(ch, start, length);
   }

   public CharSequence getCharacters() {
      return characters;
   }

   /**
    * Copies the buffer, so the returned string does not change when the buffer is cleared.
    */
   public String getString() {
      return new String(characters);
   }

   public void clearBuffer() {
      characters.setLength(0);
   }


   /**
    * Case-insensitive: "true" and "yes" give true, "false" and "no" give false; null or anything
    * else, such as "1" or "on", gives defaultValue.
    */
   public static boolean getBoolean(String value, boolean defaultValue) {
      // Check the most likely case...

      if (value == null)
         return (defaultValue);
      if (value.equalsIgnoreCase("true"))
         return (true);
      if (value.equalsIgnoreCase("false"))
         return (false);
      if (value.equalsIgnoreCase("yes"))
         return (true);
      if (value.equalsIgnoreCase("no"))
         return (false);
      return (defaultValue);

   } // getBoolean()

}
