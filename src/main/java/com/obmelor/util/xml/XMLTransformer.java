package com.obmelor.util.xml;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stax.StAXResult;
import javax.xml.transform.stax.StAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * This class provides methods for converting one XML document into another.
 * Either the output is sent to a file (or standard output) or it is returned as
 * a string.  The define characteristics for the transformation can be
 * specified in a transformation file, or they can allow the transformer
 * to follow the "identity" transformation (i.e. to simply print the
 * xml document as is).
 */
public class XMLTransformer
{

  /**
   * Without a stylesheet this is an identity copy indented by two spaces; with a null output file
   * the result goes to System.out. Errors are printed rather than thrown, and if setup fails no
   * transform is run.
   */
  public static void transformStaxStream(
    File inXmlFile,
    File outXmlFile,
    File inXslFile)
  {

    XMLStreamReader streamXslReader = null;
    XMLStreamReader streamXmlReader = null;
    XMLStreamWriter streamWriter = null;
    // The files under the StAX readers and writer, whose close() leaves them open. The readers get
    // bytes, so they follow the encoding that each file declares.
    FileInputStream xmlStream = null;
    FileInputStream xslStream = null;
    FileOutputStream outStream = null;
    
    //StAX  - configure stream reading logic
    XMLInputFactory inputFactory = XMLInputFactory.newInstance();
    // These settings apply to both the document reader and the stylesheet reader created below.
    inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES,
                              Boolean.FALSE);
    inputFactory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
    // Entity references are expanded by the reader, so the transformer receives their text instead
    // of entity reference events.
    inputFactory.setProperty(XMLInputFactory.IS_REPLACING_ENTITY_REFERENCES,
                              Boolean.TRUE);
    //Configure Transformer
    TransformerFactory transfFactory = TransformerFactory.newInstance();
    Transformer transformer = null;
    try 
    {
      xmlStream = new FileInputStream(inXmlFile);
      streamXmlReader = inputFactory.createXMLStreamReader(xmlStream);
      if(inXslFile != null) 
      {
        xslStream = new FileInputStream(inXslFile);
        streamXslReader = inputFactory.createXMLStreamReader(xslStream);
        Source xslSource = new StAXSource(streamXslReader);
        transformer = transfFactory.newTransformer(xslSource);
      }
      else 
      {
        transformer = transfFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // This key is an extension property recognized by Xalan-based transformers, including the
        // one built into the JDK; other implementations may ignore it.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      }
    }
    catch (TransformerConfigurationException e) 
    {
      e.printStackTrace();
    } 
    catch (FileNotFoundException e) 
    {
      e.printStackTrace();
    } 
    catch(XMLStreamException e) 
    {
      e.printStackTrace();
    }  
    
    Result outputTarget = null;
    if(outXmlFile == null) 
    {
      outputTarget = new StreamResult(System.out);
    }
    else 
    {
      // Only the stylesheet path writes through a StAX writer; identity output goes to a plain
      // file stream.
      if (inXslFile != null) 
      {
        //config stream writer
        XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
        try 
        {
          outStream = new FileOutputStream(outXmlFile);
          streamWriter = outputFactory.createXMLStreamWriter(outStream);
          outputTarget = new StAXResult(streamWriter);
        } 
        catch(XMLStreamException e)
        {
          System.out.println(e.getMessage());
        }
        catch(FileNotFoundException e) 
        {
          e.printStackTrace();
        }
      } 
      else 
      {
        try
        {
          outStream = new FileOutputStream(outXmlFile);
          outputTarget = new StreamResult(outStream);
        }
        catch(FileNotFoundException e)
        {
          e.printStackTrace();
        }  
      }  
    }
    
    // Runs only when a transformer was built; the document is wrapped as a StAX source here, after
    // the output target is chosen.
    try
    {
      if(transformer != null) 
      {
        Source xmlSource = new StAXSource(streamXmlReader);
        transformer.transform(xmlSource, outputTarget);
      }
    }  
    catch(TransformerException e)
    {
      System.out.println(e.getMessage());
    }
    

    // Each close is guarded because any of the three may still be null after a setup failure.
    try 
    {
      if (streamXmlReader != null)
      {
        streamXmlReader.close(); 
      }
      if(streamWriter != null)
      {
        streamWriter.close();   
      }
      if(streamXslReader != null)
      {
        streamXslReader.close();
      } 
    }
    catch(XMLStreamException e) 
    {
      System.out.println(e.getMessage());
    }              
    close(xmlStream);
    close(xslStream);
    close(outStream);
  }

  /** Closes a file opened here, if it was; a failure is printed like the other errors. */
  private static void close(Closeable file)
  {
    try
    {
      if (file != null)
      {
        file.close();
      }
    }
    catch(IOException e)
    {
      System.out.println(e.getMessage());
    }
  }
    
  /**
   * Same defaults as transformStaxStream for a null stylesheet or output file, but failures reach
   * the caller: FileNotFoundException when an input is missing or the output cannot be created,
   * TransformerException when the stylesheet or the transform fails.
   */
  public static void transformXmlFile(
    File inXmlFile,
    File outXmlFile,
    File inXslFile) throws FileNotFoundException, TransformerException
  {
    Source xmlSource = null;
    Result outputTarget = null;
    Source xslSource = null;

    TransformerFactory factory = TransformerFactory.newInstance();
    Transformer transformer = null;

    // The inputs are read as bytes, so the parser follows the encoding that each file declares;
    // every file opened here is closed at the end, whatever happens.
    FileInputStream xmlStream = new FileInputStream(inXmlFile);
    FileInputStream xslStream = null;
    FileOutputStream outStream = null;
    try
    {
      xmlSource = new StreamSource(xmlStream);
      if(inXslFile == null)
      {
        transformer = factory.newTransformer();
        // make the identity transformation
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(
          "{http://xml.apache.org/xslt}indent-amount", "2");
      }
      else
      {
        xslStream = new FileInputStream(inXslFile);
        xslSource = new StreamSource(xslStream);
        transformer = factory.newTransformer(xslSource);
      }

      if(outXmlFile != null)
      {
        outStream = new FileOutputStream(outXmlFile);
        outputTarget = new StreamResult(outStream);
       }
      else
      {
        outputTarget = new StreamResult(System.out);
      }

      if(transformer != null)
      {
        transformer.transform(xmlSource, outputTarget);
      }
    }
    finally
    {
      close(xmlStream);
      close(xslStream);
      close(outStream);
    }
  }        

  /* Return the results of a transformation as a string */
  public static String transformXmlFile(
    File inXmlFile,
    File inXslFile) throws FileNotFoundException, TransformerException
  {
    Source xmlSource = null;
    Result outputTarget = null;
    Source xslSource = null;

    TransformerFactory factory = TransformerFactory.newInstance();
    Transformer transformer = null;

    // As above, the inputs are read as bytes and closed at the end.
    FileInputStream xmlStream = new FileInputStream(inXmlFile);
    FileInputStream xslStream = null;
    StringWriter strWriter = new StringWriter();
    try
    {
      xmlSource = new StreamSource(xmlStream);
      if(inXslFile == null)
      {
        transformer = factory.newTransformer();
        // make the identity transformation
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(
          "{http://xml.apache.org/xslt}indent-amount", "2");
      }
      else
      {
        xslStream = new FileInputStream(inXslFile);
        xslSource = new StreamSource(xslStream);
        transformer = factory.newTransformer(xslSource);
      }

      // The whole result is collected in memory and returned as one string.
      outputTarget = new StreamResult(strWriter);

      if(transformer != null)
      {
        transformer.transform(xmlSource, outputTarget);
      }
    }
    finally
    {
      close(xmlStream);
      close(xslStream);
    }

    strWriter.flush();
    return strWriter.toString();

  }

  /**
   * Copies the file to out in 1024-byte chunks; errors are printed, and the input is closed in
   * every case.
   */
  public static void readFromFile(File xmlFile, PrintStream out)
  {
    //create a byte array to read in the bytes
    BufferedInputStream bufferedInput = null;
    byte[] buffer = new byte[1024];

    try{
      bufferedInput = new BufferedInputStream(new FileInputStream(xmlFile));

      int bytesRead = 0;

      //Keep reading from the file chunk by chunk
      while ((bytesRead = bufferedInput.read(buffer)) != -1){
        // The bytes are copied as they are, so a character split between two chunks stays whole.
        //Output the chunks to the stream
        out.write(buffer, 0, bytesRead);
      }
    }
    catch (FileNotFoundException ex){
      ex.printStackTrace();
    }
    catch (IOException ex){
      ex.printStackTrace();
    }
    finally{
      try{
        if (bufferedInput != null)
          bufferedInput.close();
      }
      catch (IOException ex){
        ex.printStackTrace();
      }
    }
  }


}
