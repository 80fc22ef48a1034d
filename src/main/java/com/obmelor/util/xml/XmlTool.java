package com.obmelor.util.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * XmlTool encompasses commonly used XML functions.  All functions are
 * "static", so no instantiation is necessary.
 */

public class XmlTool
{
	private SAXParserFactory saxParserFactory;
	
	/**
	 * Created when the class loads, so the factory is configured once for all static calls.
	 */
	private static XmlTool toolbox = new XmlTool();
	
	
	
	private XmlTool()
	{
		try
		{
			saxParserFactory = SAXParserFactory.newInstance();
			// Every parser made by newSAXParser and newXMLReader inherits these two settings from
			// this shared factory.
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e)
		{
			// A failure is only logged. The field keeps whatever was assigned first, so it is null
			// if newInstance failed, and the getters then return null.
			System.err.println("Failed to intialize SAX parser factory.");
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Returns the singleton SAX parser factory.
	 * @return The SAX parser factory.
	 */
	public static SAXParserFactory getSAXParserFactory()
	{
		return toolbox.saxParserFactory;
	}
	
	
	
	/**
	 * Creates a new SAX parser.
	 * @return An XML SAX parser.
	 */
	public static SAXParser newSAXParser()
	{
		try
		{
			// Returns null on any failure, so callers must check the result.
			return toolbox.saxParserFactory.newSAXParser();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	/**
	 * Generates a SAX XML reader.
	 * @return A SAX XML reader.
	 */
	public static XMLReader newXMLReader()
	{
		try
		{
			return toolbox.saxParserFactory.newSAXParser().getXMLReader();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	
	/**
	 * Writes an XML element attribute to the given print stream.
	 * Note that if value is null, nothing will be written.
	 * @param ps The PrintStream to be used on output.
	 * @param key The key String for the attribute.
	 * @param value The value String for the attribute.
	 */
	public static void writeAttribute(PrintStream ps, String key, String value) throws IOException
	{
		// A null value leaves the attribute out entirely, rather than writing an empty one.
		if (value == null)
			return;
		
		ps.print(" ");
		ps.print(key);
		ps.print("=\"");
		escapeString(value, ps);
		ps.print("\"");
	}
	
	
	
	/**
	 * Escape the String value before saving to XML.
	 * @param str The String that may contain escapable characters.
	 * @param os The stream to which the escaped String is written.
	 */
	public static void escapeString(String str, OutputStream os) throws IOException
	{
		// All five predefined entities are escaped, so "a<b & 'c'" is written as "a&lt;b &amp;
		// &apos;c&apos;".
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			
			switch (c)
			{
				case '\'':
					os.write("&apos;".getBytes());
					break;
				
				case '"':
					os.write("&quot;".getBytes());
					break;
				
				case '>':
					os.write("&gt;".getBytes());
					break;
				
				case '<':
					os.write("&lt;".getBytes());
					break;
				
				case '&':
					os.write("&amp;".getBytes());
					break;
				
				default:
					// Encoded like the entities above, so a character beyond one byte stays whole.
					os.write(String.valueOf(c).getBytes());
			}
		}
	}
	
	
	
	/**
	 * Escape the String value before saving to XML.
	 * @param str The String that may contain escapable characters.
	 * @param sb The buffer to which the escaped String is appended.
	 */
	public static void escapeString(String str, StringBuffer sb)
	{
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			
			switch (c)
			{
				case '\'':
					sb.append("&apos;");
					break;
				
				case '"':
					sb.append("&quot;");
					break;
				
				case '>':
					sb.append("&gt;");
					break;
				
				case '<':
					sb.append("&lt;");
					break;
				
				case '&':
					sb.append("&amp;");
					break;
				
				default:
					sb.append(c);
			}
		}
	}

	
	
	/**
	 * Translate the escaped String(read from XML) to the unescaped String value.
	 * @param str The String that may contain escaped characters.
	 * @param sb The String buffer containing the unescaped String value.
	 */
	public static void unescapeString(String str, StringBuffer sb)
	{
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			
			if (c != '&')
			{
				sb.append(c);
				continue;
			}
			
			// An entity counts only if it starts exactly at i. No entity is a prefix of another,
			// so the order of these tests does not matter.
			if (str.indexOf("&amp;", i) == i)
			{
				sb.append('&');
				// Each step skips the entity length minus one, because the loop adds one more. For
				// "a&lt;b", i goes from 1 to 4 and then to 5, so the result is "a<b".
				i = i + 4;
			}
			else if (str.indexOf("&lt;", i) == i)
			{
				sb.append('<');
				i = i + 3;
			}
			else if (str.indexOf("&gt;", i) == i)
			{
				sb.append('>');
				i = i + 3;
			}
			else if (str.indexOf("&quot;", i) == i)
			{
				sb.append('"');
				i = i + 5;
			}
			else if (str.indexOf("&apos;", i) == i)
			{
				sb.append('\'');
				i = i + 5;
			}
			else
				sb.append("!{UNESCAPED CHAR}!");
		}
	}
	
	
	
	
	/**
	 * Generates an array of the attributes specified by attribute, one from each of the 
	 * nodes in the given NodeList.
	 * @param nodelist The list of element nodes.
	 * @param attribute The tag used to identify the attribute for which the strings are desired.
	 * @return A parallel array of the requested attributes.
	 */
	public static String[] getAttributeArray(NodeList nodelist, String attribute)
	{
		return getAttributeArray(new ElementIterator(nodelist), attribute);
	}
	
	
	
	/**
	 * Generates an array of the attributes specified by attribute, from the set of <code>parent</code>
	 * children.  
	 * @param parent The parent whose children are searched.
	 * @param attribute The tag used to identify the attribute for which the strings are desired.
	 * @return A parallel array of the requested attributes.
	 */
	public static String[] getAttributeArray(Element parent, String attribute)
	{
		return getAttributeArray(new ElementIterator(parent), attribute);
	}
	
	
	
	/**
	 * Generates an array of the attributes specified by attribute, from the set of <code>parent</code>
	 * children.  
	 * @param parent The parent whose children are searched.
	 * @param tagName The tag name of the elements to filter for
	 * @param attribute The tag used to identify the attribute for which the strings are desired.
	 * @return A parallel array of the requested attributes.
	 */
	public static String[] getAttributeArray(Element parent, String tagName, String attribute)
	{
		return getAttributeArray(new ElementIterator(parent, tagName), attribute);
	}
	
	
	
	/**
	 * Generates an array of the attributes specified by attribute, one from each of the 
	 * elements traversed by the given iterator.
	 * @param elementIt The ElementIterator traversing the set of element candidates.
	 * @param attribute The tag used to identify the attribute for which the strings are desired.
	 * @return A parallel array of the requested attributes.
	 */
	public static String[] getAttributeArray(ElementIterator elementIt, String attribute) 
	{
		String[] attributes = new String[elementIt.elementCount()];

		while (elementIt.hasNext())
		{
			// The index of the element nextElement is about to return, so the array is parallel to
			// the iterated elements. A missing attribute gives "" by DOM rules.
			int index = elementIt.getNextIndex();
			Element element = elementIt.nextElement();
			attributes[index] = element.getAttribute(attribute);
		}
		
		return attributes;		
	}
	

	
	/**
	 * Generates a vector of the attributes specified by attribute, one from each of the 
	 * nodes in the given NodeList.
	 * @param nodelist The list of element nodes.
	 * @param attribute The tag used to identify the attribute for which the strings are desired.
	 * @return A parallel vector of the requested attributes.
	 */
	public static Vector<String> getAttributeVector(NodeList nodelist, String attribute)
	{
		return getAttributeVector(new ElementIterator(nodelist), attribute);
	}
	
	
	
	/**
	 * Generates a vector of the attributes specified by attribute, from the set of <code>parent</code>
	 * children.  
	 * @param parent The parent whose children are searched.
	 * @param attribute The tag used to identify the attribute for which the strings are desired.
	 * @return A parallel vector of the requested attributes.
	 */
	public static Vector<String> getAttributeVector(Element parent, String attribute)
	{
		return getAttributeVector(new ElementIterator(parent), attribute);
	}
	
	
	
	/**
	 * Generates a vector of the attributes specified by attribute, from the set of <code>parent</code>
	 * children.  
	 * @param parent The parent whose children are searched.
	 * @param tagName The tag name of the elements to filter for
	 * @param attribute The tag used to identify the attribute for which the strings are desired.
	 * @return A parallel vector of the requested attributes.
	 */
	public static Vector<String> getAttributeVector(Element parent, String tagName, String attribute)
	{
		return getAttributeVector(new ElementIterator(parent, tagName), attribute);
	}
	
	
	
	/**
	 * Generates a vector of the attributes specified by attribute, one from each of the 
	 * elements traversed by the given iterator.
	 * @param elementIt The ElementIterator traversing the set of element candidates.
	 * @param attribute The tag used to identify the attribute for which the strings are desired.
	 * @return A parallel vector of the requested attributes.
	 */
	public static Vector<String> getAttributeVector(ElementIterator elementIt, String attribute) 
	{
		Vector<String> attributes = new Vector<String>(elementIt.elementCount());

		while (elementIt.hasNext())
		{
			Element element = elementIt.nextElement();
			attributes.add(element.getAttribute(attribute));
		}
		
		return attributes;		
	}



	/**
	 * Returns the first descendant element with the given tag name, or null if there is none.
	 * @param parent The element whose descendants are searched.
	 * @param tagName The tag name to look for.
	 * @return The first matching element, or null.
	 */
	public static Element getOnlyChild(Element parent, String tagName)
	{
		// This searches every descendant in document order, not only direct children. With several
		// matches, the first is returned.
		NodeList matches = parent.getElementsByTagName(tagName);
		if (matches.getLength() == 0)
			return null;
		return (Element)matches.item(0);
	}
	
	
	
	/**
	 * Generates a new element with the given tag name holding a text child with the given content.
	 * The element is not added to any parent.
	 * @param doc The document used to create the nodes.
	 * @param tagName The tag to be used by the created element.
	 * @param content The text to be used by the created element.
	 * @return The new element.
	 */
	public static Element createTextContainer(Document doc, String tagName, String content)
	{
		Element container = doc.createElement(tagName);
		Text textNode = doc.createTextNode(content);
		container.appendChild(textNode);
		return container;
	}
	
	
	/**
	 * Set the text in the container element.
	 * @param container XML element whose first child is the Text node to be set.
	 * @param newContent Text to be set as the new content of the container.
	 */
	public static void setTextInContainer(Element container, String newContent)
	{
		// The first child must be a Text node. A missing child throws NullPointerException, and
		// any other node type throws ClassCastException.
		Text textNode = (Text)container.getFirstChild();
		textNode.setData(newContent);
	}
	
	
	/**
	 * Appends the string newContent to the end of the data contained in the Text node
	 * that is the first child of element 'container'.
	 * @param container element whose first child is a Text node.
	 * @param newContent new string to be appended to the current Text data.
	 */
	public static void appendTextInContainer(Element container, String newContent)
	{
		Text textNode = (Text)container.getFirstChild();
		textNode.appendData(newContent);
	}
	
	
	
	/**
	 * Returns the text in the given container, by querying the data of its first child.
	 * Returns an empty string if the value is empty or otherwise unobtainable.
	 * @param container The container element.
	 * @return The String content of the container.
	 */
	public static String getTextInContainer(Node container)
	{
		// Only the first child is read, so text split across several nodes returns just its first
		// part. Any exception yields "".
		try
		{
			Node textNode = container.getFirstChild();
			return ((Text)textNode).getData();
		}
		catch (Exception e)
		{
			return "";
		}
	}
	
	
	
	public static int getAttributeAsInt(Element e, String attributeName)
	{
		// A missing attribute reads as "", which makes parseInt throw NumberFormatException. The
		// float and double readers behave the same way.
		return Integer.parseInt(e.getAttribute(attributeName));
	}
	
	
	
	public static void setAttribute(Element e, String attribute, int value)
	{
		e.setAttribute(attribute, Integer.toString(value));
	}

	
	public static float getAttributeAsFloat(Element e, String attributeName)
	{
		return Float.parseFloat(e.getAttribute(attributeName));
	}
	
	
	
	public static void setAttribute(Element e, String attribute, float value)
	{
		// Large or small values are written in exponent form, such as "1.0E10", which parseFloat
		// reads back.
		e.setAttribute(attribute, Float.toString(value));
	}
	
	
	
	public static double getAttributeAsDouble(Element e, String attributeName)
	{
		return Double.parseDouble(e.getAttribute(attributeName));
	}
	
	
	
	public static void setAttribute(Element e, String attribute, double value)
	{
		e.setAttribute(attribute, Double.toString(value));
	}

	
	
	
	/**
	 * Generates a DOM document from the file specified by path, obtaining the resources
	 * from the class of the given object.
	 * @param path The local path of the file, relative to the directory of the object's class.
	 * @param o An object residing in the java runtime environment.
	 * @return The document.
	 */
	public static Document getAsResource(String path, Object o)
	{
		// A resource that cannot be found is logged and gives null, as in getResource.
		InputStream is = o.getClass().getResourceAsStream(path);
		if (is == null)
			System.out.println("Input Stream is null\n");
		return is == null ? null : parse(is);
	}
	
	
	
	/**
	 * Generates a DOM document from the file specified by path, obtaining the resources
	 * from the class named by 'className'.
	 * @param path The local path of the file, relative to the directory of the named class.
	 * @param className The name of a class residing in the java runtime environment.
	 * @return The document or null if the class or resource could not be located.
	 */
	public static Document getResource(String path, String className)
	{
		Document doc = null;
		try
		{
			// A class or resource that cannot be found gives null instead of throwing.
			InputStream is = Class.forName(className).getResourceAsStream(path);
			if (is == null)
				System.out.println("Input Stream is null\n");
			else
				doc = parse(is);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return doc;
	}
	
	
	
	/**
	 * Generates a DOM document from the file specified by path, obtaining the resources
	 * from the XmlTool class itself.
	 * @param path The local path of the file, relative to the directory of XmlTool.
	 * @return The document.
	 */
	public static Document getAsResource(String path)
	{
		// The singleton is passed so the path resolves against this class's package.
		return getAsResource(path, toolbox);
	}
	
	
	
	/**
	 * Parses the given stream into an XML document.
	 * @param input An InputStream instance.
	 * @return The parsed document.
	 */
	public static Document parse(InputStream input)
	{
		Document doc = null;
		
		try
		{
			// Whitespace-only text is stripped so that getFirstChild on a text container returns
			// its content, not indentation. Element content made only of spaces is stripped as
			// well, and getTextInContainer then returns "". Returns null on SAX or IO errors;
			// other exceptions are not caught here.
			doc = createDocumentBuilder().parse(input);
			trimEmptyTextNodes(doc.getDocumentElement());
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return doc;
	}
	
	
	
	/**
	 * Generates a new XML document.
	 * @return The new document.
	 */
	public static Document newDocumentModel()
	{
		// A null builder from createDocumentBuilder makes this throw NullPointerException.
		return createDocumentBuilder().newDocument();
	}
	
	
	
	private static DocumentBuilder createDocumentBuilder()
	{
		try
		{
			// A fresh factory is made on each call, with the same external-entity settings as the
			// SAX factory.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			return factory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			// Callers receive null when the features cannot be set.
			return null;
		}
	}
	
	/**
	 *	Transforms an XML document into a string and writes it to disk.
	 *	Throws a RuntimeException if the transformation fails.
	 *	
	 * @param inDoc  the XML document to transform
	 * @param outFile  the file to write to
	 */
	public static void writeDocumentToFile(Document inDoc, File outFile)
	{
		
		TransformerFactory tFactory = TransformerFactory.newInstance();
		
		try
		{
			Transformer transformer = tFactory.newTransformer();

			// Indentation writes whitespace-only text nodes, which parse removes again when the
			// file is read back.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			
			DOMSource source = new DOMSource(inDoc);
			StreamResult result = new StreamResult(outFile);

			transformer.transform(source,result);
		}
		catch (TransformerException e)
		{
			// On failure this prints a message and hands the error to the caller.
			System.out.println("IMTScreenDefParser:writeDocumentToFile error.");
			throw new RuntimeException(e);
		}
	}
	
	
	private static void trimEmptyTextNodes(Element parent)
	{
		// Each node's next sibling is read before it is removed, because a removed node has no
		// siblings and the walk would stop early. Text nodes with content stay, and elements are
		// walked recursively.
		Node n = parent.getFirstChild();
		while (n != null)
		{
			// CDATA sections are Text nodes too, so whitespace-only CDATA is also removed.
			if (n instanceof Text)
			{
				String t = ((Text)n).getData().trim();
				if (t.length() == 0)
				{
					Node tn = n;
					n = n.getNextSibling();
					parent.removeChild(tn);
					continue;
				}
			}
			else if (n instanceof Element)
				trimEmptyTextNodes((Element)n);
			n = n.getNextSibling();
		}
	}
	
}
