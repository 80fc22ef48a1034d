/*
 * Wraps JAXP XML plumbing: parsing streams or files into DOM trees, serializing DOM nodes to
 * files, streams, writers or other DOM nodes, building and editing elements, and querying with
 * XPath. One shared helper comes from get(), while newHelper() builds an independent one with its
 * own builder, transformer, XPath and lock. Every parse strips whitespace-only text nodes before
 * the document is returned, so the navigation methods can walk children without skipping
 * indentation. setIndent and setIgnoreComments replace the shared transformer or builder, so they
 * affect every later call on the same helper.
 */
package com.obmelor.util;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Wraps one JAXP parser, transformer and XPath. DocumentBuilder, Transformer and XPath are not
 * thread-safe, so the methods that use them are synchronized on the helper.
 */
public class DomHelper 
{
    /**
     * Lazily created by get(); the static synchronized get() locks the class, while the instance
     * methods lock the helper itself.
     */
    static private DomHelper helper = null;

    /**
     * Kept so setIgnoreComments can change a factory setting and build a fresh builder from it.
     */
    private DocumentBuilderFactory 	documentBuilderFactory = null;
    private DocumentBuilder 		documentBuilder = null;
    private TransformerFactory 		transformerFactory = null;
    /**
     * Replaced by setIndent and may be null when creation failed; the transform methods that check
     * it print an error and return in that case.
     */
    private Transformer 			transformer = null;
    private XPath					xpath = null;
    
    private DomHelper() 
    {}
    
    synchronized public static DomHelper get() 
    {
        if (helper == null) 
        {
            // initialize() runs before the helper is published, so the first caller never sees
            // null fields.
            helper = new DomHelper();
            helper.initialize();
        }
        
        return helper;
    }
    
    /**
     * Called on any existing helper; the result shares no parser, transformer, XPath or lock with
     * it, so threads can work in parallel.
     */
    public DomHelper newHelper() 
    {
        DomHelper nh = new DomHelper();
        nh.initialize();
        return nh;
    }
    
    private void initialize() 
    {
        try 
        {
			// Comments are dropped and namespaces kept by default; setIgnoreComments can change
			// the former later.
			documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setIgnoringComments(true);
			documentBuilderFactory.setNamespaceAware(true);
			
        	documentBuilder = documentBuilderFactory.newDocumentBuilder();
        	// The builder itself carries the resolver, so each new builder must be given it again,
        	// as setIgnoreComments does.
        	documentBuilder.setEntityResolver(new DTDDumper());
        	
        	// The factory must exist before newTransformer() runs, because that method reads this
        	// field.
        	transformerFactory = TransformerFactory.newInstance();
        	transformer = newTransformer();
        	xpath = XPathFactory.newInstance().newXPath();
        	xpath.setNamespaceContext(getNamespaceContext());
        	
		} 
        catch (ParserConfigurationException e) 
		{
			// On this failure the steps after the throwing call are skipped, leaving the
			// transformer and XPath fields null.
			e.printStackTrace();
		}
        
    }
    
    /**
     * Only resolveEntity is used; the class is handed to the builder as its entity resolver.
     */
    class DTDDumper extends DefaultHandler
    {
    	// DTDs and other external entities are replaced by empty input, so nothing external is loaded
    	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException
    	{
    		return new InputSource(new ByteArrayInputStream("".getBytes()));
    	}
    }
    
    public Document newDocument()
    {
    	// Unsynchronized, and throws if initialize failed before the builder was created.
    	return documentBuilder.newDocument();
    }
    
    public DocumentBuilderFactory getDocumentBuilderFactory() 
    {
        return documentBuilderFactory;
    }
    
    public DocumentBuilder getDocumentBuilder() 
    {
        return documentBuilder;
    }
    
    public TransformerFactory getTransformerFactory() 
    {
        return transformerFactory;
    }
    
    public Transformer getTransformer() 
    {
        return transformer;
    }
    
  
    /**
     * Creates a new one (does not redefine main instance),
     * uses default 	indentation = 3
     * 					encoding = UTF-8
     */
    public Transformer newTransformer() 
    {
    	// Same as newTransformer(true), with the XML output properties set below.
    	return newTransformer(true);
    }
    
    /**
     * Creates a new one (does not redefine main instance)
     */
    synchronized public Transformer newTransformer(boolean indent) 
    {
	    try 
	    {
	    	try
	    	{
	    		// Not every factory accepts this attribute; the exception is swallowed so other
	    		// factories still work. It stays set on the shared factory for later transformers.
	    		transformerFactory.setAttribute("indent-number", 3);
	    	} 
	    	catch (Exception e)
	    	{}
	    	
	    	Transformer transformer = transformerFactory.newTransformer();

	    	// With false, no output property is set, so the transformer keeps its defaults rather
	    	// than explicitly turning indentation off.
	    	if (indent)
	    	{
		    	transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		    	transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		    	transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
		    	// Processor-specific keys like this one and the content-handler key below set
		    	// indentation and serializer choice for the processor that recognises them.
		    	transformer.setOutputProperty("{http://saxon.sf.net/}indent-spaces", "3");
		    	transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		    	transformer.setOutputProperty(OutputKeys.STANDALONE, "no");
		    	transformer.setOutputProperty("{http://xml.apache.org/xslt}content-handler", "org.apache.xalan.serialize.SerializerToXML");
		    	transformer.setOutputProperty(OutputKeys.VERSION, "1.0");
		    	transformer.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/xml");
	    	}
	    	return transformer;
		} 
	    catch (TransformerConfigurationException e) 
		{
	    	System.err.println(
	            	"DomHelper: Error in inilialize(): " +
	            	"no transformer created, \n" + 
	                "will not be able to transform DOM documents."); 
			e.printStackTrace();
		} 
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    }
	    // Callers get null on any failure; setIndent then stores null, and the Element transforms
	    // report it and do nothing.
	    return null;
    }
    
    synchronized public void setIndent (boolean indent)
    {
    	// Replaces the shared transformer used by every later transform on this helper.
    	transformer = newTransformer(indent);
    }
    
    synchronized public void setIgnoreComments(boolean ignore) {
    	// A factory setting affects only builders created afterwards, so a new builder is built at
    	// once.
    	documentBuilderFactory.setIgnoringComments(ignore);
        try
        {
        	documentBuilder = documentBuilderFactory.newDocumentBuilder();
        	documentBuilder.setEntityResolver(new DTDDumper());
		} 
        catch (ParserConfigurationException e)
		{
			// On failure the previous builder stays in place, still using the old comment setting.
			e.printStackTrace();
		}
    }

    private NamespaceContext getNamespaceContext()
    {
    	 return new NamespaceContext()
    	 {
    	     // Only the prefix xsl is bound, to the XSLT namespace; every other prefix maps to
    	     // null, so XPath expressions may use only that prefix.
    	     public String getNamespaceURI(String prefix)
    	     {
    	         String uri;
    	         if (prefix.equals("xsl"))
    	             uri = "http://www.w3.org/1999/XSL/Transform";
    	         else
    	             uri = null;
    	         return uri;
    	     }
    	     // Dummy implementation
    	     public Iterator<String> getPrefixes(String val)
    	     {
    	         return null;
    	     }
    	     // Dummy implementation
    	     public String getPrefix(String uri)
    	     {
    	         return null;
    	     }   
    	 };
    }
    
    /**
     * Parse errors and I/O errors propagate; transformation errors are only printed by the Element
     * overload this reaches.
     */
    synchronized public void transform(InputStream input,OutputStream output) 
    	throws SAXException, IOException
    {
    	Document doc = parse(input);
    	transform(doc, output);
    }
    
    synchronized public void transform(Document input,File output) 
            throws FileNotFoundException, TransformerException
    { 
        DOMSource source = new DOMSource(input);
        StreamResult result = new StreamResult(output);
        // Unlike the Element overloads, this passes the whole document and throws
        // TransformerException instead of printing it.
        transformer.transform(source, result);
    }
    
    /**
     * Only the document element is serialized, so nodes outside it, such as top-level comments,
     * are not written.
     */
    synchronized public void transform(Document input,OutputStream output) 
    { transform(input.getDocumentElement(), output); }
    
    synchronized public void transform(Document input,Writer output) 
    { transform(input.getDocumentElement(), output); }
    
    synchronized public void transform(Element input, File output) 
    	throws FileNotFoundException
    { 
    	// UTF-8, as the transformer's XML declaration says.
    	PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(output), StandardCharsets.UTF_8));
    	// The writer is closed after transform returns, even when transform only printed an error,
    	// which also closes the file stream.
    	transform(input, pw);
    	pw.close();
    }
    
    synchronized public void transform(Element input,OutputStream output) 
    { transform(input, new PrintWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8))); }
    
    synchronized public void transform(Element input,Writer output) 
    {
        if (transformer == null) 
        {
        	Exception e = new Exception(
        			"DomHelper: Cannot transform Element, transformer is null");
        	e.printStackTrace();
            return;
        } 
        try 
        {
            DOMSource source = new DOMSource(input);
            // The transformer writes through a buffer over the caller's writer.
            StreamResult result = new StreamResult(new BufferedWriter(output));
            transformer.transform(source, result);
        } 
        catch (TransformerException e) 
        { e.printStackTrace(); }
    }
    
    synchronized public void transform(Element input, Document output) 
    {
        if (transformer == null) 
        {
        	Exception e = new Exception(
        			"DomHelper: Cannot transform Element, transformer is null");
        	e.printStackTrace();
            return;
        }
        try 
        {
            DOMSource source = new DOMSource(input);
            // The transformer adds the result nodes to the given document, so it must not already
            // have a document element.
            DOMResult result = new DOMResult(output);
            transformer.transform(source, result);
        } 
        catch (TransformerException e) 
        { e.printStackTrace(); }
    }
    
    synchronized public void transform(Element input, Element output) 
    {
        if (transformer == null) 
        {
        	Exception e = new Exception(
        			"DomHelper: Cannot transform Element, transformer is null");
        	e.printStackTrace();
            return;
        }
        try 
        {
            DOMSource source = new DOMSource(input);
            DOMResult result = new DOMResult(output);
            transformer.transform(source, result);
        } 
        catch (TransformerException e) 
        { e.printStackTrace(); }
    }

    synchronized public Document parse(InputStream input)
    	throws SAXException, IOException
    {
    	// Parse failures propagate to the caller as SAXException or IOException.
    	Document doc = documentBuilder.parse(input);
    	// Whitespace left by indentation is removed here, so child walks in getNodeValue see only
    	// content nodes.
    	trimEmptyTextNodes(doc.getDocumentElement());
    	return doc;
    }
    
    synchronized public Document parse(File input) throws IOException 
    {
    	Document doc = null;
        // try-with-resources closes the stream whether parsing succeeds or not.
        try (FileInputStream in = new FileInputStream(input))
        {
        	doc = documentBuilder.parse(in);
        	trimEmptyTextNodes(doc.getDocumentElement());
        } 
        catch (SAXException e) 
        {
        	// A malformed file is reported with its name and yields null, not an exception.
        	System.err.println(input.toString());
            e.printStackTrace();
        }
        
        return doc;
    }
    
    synchronized public String documentToString(Document input) 
    {
        StringWriter sw = new StringWriter();
        // Reaches transform(Document, Writer), so only the document element and its subtree are
        // written.
        transform(input, sw);
        return sw.getBuffer().toString();
    }
    
    synchronized public String elementToString(Element input) 
    {
        StringWriter sw = new StringWriter();
        transform(input, sw);
        return sw.getBuffer().toString();
    }
    
    public Element addElement(String tagName, Document doc)
    { return addElement(tagName, null, doc); }
    
    public Element addElement(String tagName, String content, Document doc)
    {
    	Element newElement = doc.createElement(tagName);
        // Appending to the document makes this element the root, so the document must not already
        // have a document element, or DOM throws.
        doc.appendChild(newElement);
        if (content != null)
        {
        	Text t = doc.createTextNode(content);
	        newElement.appendChild(t);
        }
        return newElement;
    }
    
    public Element addElement(String tagName, Element element)
    {
    	Document doc = element.getOwnerDocument();
        Element newElement = doc.createElement(tagName);
        element.appendChild(newElement);
        return newElement;
    }
    
    public Element addElement(String tagName, String content, Element element)
    {
    	Document doc = element.getOwnerDocument();
        Element newElement = doc.createElement(tagName);
        element.appendChild(newElement);
        if (content != null)
        {
        	Text t = doc.createTextNode(content);
	        newElement.appendChild(t);	
        }
        return newElement;	
    }
    
    public Element addElement(String tagName, int content, Element element)
    {
    	// Java's default number formatting is used, e.g. 7 becomes "7"; the float and double
    	// versions give e.g. 1.5f as "1.5" and 1e7 as "1.0E7".
    	return addElement(tagName, ""+content, element);
    }
    
    public Element addElement(String tagName, float content, Element element)
    {
    	return addElement(tagName, ""+content, element);
    }
    
    public Element addElement(String tagName, double content, Element element)
    {
    	return addElement(tagName, ""+content, element);	
    }
    
    public Comment addComment(String content, Element element)
    {
    	Document doc = element.getOwnerDocument();
        // null content becomes an empty comment instead of passing null to the DOM.
        Comment comment = doc.createComment((content != null ? content : ""));
        element.appendChild(comment);
        return comment;
    }
    
    public Text addText(String content, Element element)
    {
    	Document doc = element.getOwnerDocument();
        Text text = doc.createTextNode((content != null ? content : ""));
        element.appendChild(text);
        return text;
    }
    
    public Element renameElement(Element element, String newName)
    {
    	Document doc = element.getOwnerDocument();
        // The new element has no namespace, even if the old one had.
        Element elementNew = doc.createElement(newName);
    
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
            // Attributes are copied through importNode, so the old element keeps its own attribute
            // nodes.
            Attr attr2 = (Attr) doc.importNode(attrs.item(i), true);
            elementNew.getAttributes().setNamedItem(attr2);
        }
    
        // appendChild removes each node from its old parent, so the loop ends when the old element
        // is empty.
        while (element.hasChildNodes())
            elementNew.appendChild(element.getFirstChild());
    
        // Needs a parent; the old element is left detached and without children.
        element.getParentNode().replaceChild(elementNew, element);
        return elementNew;
    }
   
    synchronized public Element getElement(Node node, String spec)
    {
    	try
    	{
	    	// The expression must select an element or nothing: another node kind fails the cast.
	    	// It yields the first match in document order or null; a bad expression also yields
	    	// null.
	    	return (Element)xpath.evaluate(spec, node, XPathConstants.NODE);
    	}
    	catch (XPathExpressionException exep)
    	{
    		exep.printStackTrace();
    		return null;
    	}
    }
    
    synchronized public List<Element> getElementList(Node node, String spec) 
    {
    	try
    	{
    		List<Element> list = new ArrayList<> ();
	    	// Non-element results such as attributes or text nodes are skipped; no match gives an
	    	// empty list, a bad expression gives null.
	    	NodeList e = (NodeList)xpath.evaluate(spec, node, XPathConstants.NODESET);
	    	for (int i=0; i<e.getLength(); i++)
	    	{
	    		Node n = e.item(i);
	    		if (n instanceof Element)
	    			list.add((Element)n);
	    	}
	    	return list;
    	}
    	catch (XPathExpressionException exep)
    	{
    		exep.printStackTrace();
    		return null;
    	}
    }
        
    synchronized public NodeList getNodeList(Node node, String spec)
    {
    	try
    	{
	    	return (NodeList)
	    			xpath.evaluate(spec, node, XPathConstants.NODESET);
    	}
    	catch (XPathExpressionException exep)
    	{
    		exep.printStackTrace();
    		// null means a bad expression; no match gives an empty NodeList.
    		return null;
    	}
    }
    
    public String getNodeValue(Node node, String spec)
    {
    	Element e = getElement(node, spec);
    	if (e != null) 
        {
            if (e instanceof Text) 
            {	
                    Text t = (Text) e;
                    return t.getData();
            } 
            else 
            {
            	String value = "";
            	
                // Only direct text children are joined, e.g. <a>x<b>z</b>y</a> gives "xy"; text
                // inside child elements is ignored.
                for (Node nn = e.getFirstChild(); nn != null; nn = nn.getNextSibling()) 
                {
                    if (nn instanceof Text)
                    {
                        value += ((Text) nn).getData();
                    }
                }
                // An element with no non-empty text returns null, unlike the name-based overloads,
                // which return "".
                if (value.length() > 0)
                	return value;
            }
        }
    	return null;
    }
    
    /**
     * Resolves to the (String, Element) overload, so name is a direct child's name, not an XPath
     * expression.
     */
    public String getNodeValue(String name, Document doc)
    { return getNodeValue(name, doc.getDocumentElement()); }
    
    /**
     * returns a String value of a Node inside the parent Node given as argument;
     * if a Text node is not found just empty String is returned;
     * this expects that the target Node has Text subnode
     */
    public String getNodeValue(String name1, Element parent) 
    {
        // Matches any child node by name. If the first match has no text child, later same-named
        // siblings are tried; only the first text child's data is returned.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) 
        {
        	if (n.getNodeName().equals(name1))
        	{
        		for (Node nn = n.getFirstChild(); nn != null; nn = nn.getNextSibling()) 
        		{
                    if (nn instanceof Text) 
                    {
                        Text t = (Text) nn;
                        return t.getData();
                    }
        		}
        	}
        }
        return "";
    }
    
    public String getNodeValue(String name1, String name2, Element parent) 
    {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) 
        {
        	// Only the first element named name1 is searched; if it lacks name2, "" is returned
        	// without trying later siblings.
        	if (n.getNodeName().equals(name1) && n instanceof Element)
        	{
        		return getNodeValue(name2, (Element) n);
        	}
        }
        return "";
    }
    
    public String getNodeValue(String name1, String name2, String name3, Element parent) 
    {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) 
        {
        	if (n.getNodeName().equals(name1)&& n instanceof Element)
        	{
        		return getNodeValue(name2, name3, (Element) n);
        	}
        }
        return "";
    }

    /**
     * Recursively removes all Text nodes that contain only whitespace
     */
    public void trimEmptyTextNodes(Element parent)
    {
    	Node n = parent.getFirstChild();
    	while (n != null)
    	{
    		if (n instanceof Text)
    		{
    			// CDATA sections are Text nodes too, so whitespace-only CDATA is removed as well.
    			String t = ((Text) n).getData().trim(); 
    			if (t.length() == 0)
    			{
    				Node tn = n;
    				// The next sibling must be read before removal, because a removed node has no
    				// siblings and the loop would stop early.
    				n = n.getNextSibling();
    				parent.removeChild(tn);
    				continue;
    			}
    		}
    		else if (n instanceof Element)	
    		{
    			// Elements are searched recursively, so the whole subtree is cleaned.
    			trimEmptyTextNodes((Element) n);
    		}
    		n = n.getNextSibling();
    	}
    }

    public void trimCommentNodes(Element parent)
    {
    	Node n = parent.getFirstChild();
    	while (n != null)
    	{
    		// Comments reach the tree only after setIgnoreComments(false); the next sibling is
    		// read before removal for the same reason as above.
    		if (n instanceof Comment)
    		{
    			Node tn = n;
    			n = n.getNextSibling();
    			parent.removeChild(tn);
    			continue;
    		}
    		else if (n instanceof Element)	
    		{
    			trimCommentNodes((Element) n);
    		}
    		n = n.getNextSibling();
    	}
    }
    
    public static boolean getBooleanAttribute(Element node, String name)
    {
    	if (node.hasAttribute(name))  
    	{
    		// Only "true", in any letter case, gives true; any other value, or a missing
    		// attribute, gives false.
    		return Boolean.parseBoolean(node.getAttribute(name));
    	}
    	return false;
    }
    
    public void trimCommentNodes(Document doc)
    { trimCommentNodes(doc.getDocumentElement()); }
    
    public static void main(String[] args) 
    {
    	DomHelper dh = DomHelper.get();
    	// Reads the shared transformer field directly, so a failed initialize ends in an exception
    	// here.
    	Properties p = dh.transformer.getOutputProperties();
    	p.list(System.out);
    	System.out.println("content-handler="+dh.transformer.getOutputProperty("{http://xml.apache.org/xslt}content-handler"));
    	Document d = dh.newDocument();
    	Element e = dh.addElement("LevelOne", d);
    	e.setAttribute("name", "name");
    	e.setAttribute("alpha", "alpha");
    	e.setAttribute("zulu", "zulu");
    	e.setAttribute("delta", "delta");
    	dh.addElement("LevelTwo.1", "Level two text", e);
    	dh.addElement("LevelTwo.2", "Level two text", e);
    	dh.addElement("LevelTwo.3", "Level two text", e);
    	dh.addElement("LevelTwo.4", "Level two text", e);
    	// Rebuilds the transformer with indentation before the sample document is written to
    	// standard output.
    	dh.setIndent(true);
    	dh.transform(d, System.out);
 
    }

	/**
	 * @return the xpath
	 */
	public XPath getXpath() 
	{
		// Returns the shared XPath; calls made on it directly are outside the helper's lock,
		// unlike getElement and the list methods.
		return xpath;
	}
}
