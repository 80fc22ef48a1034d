/*
 * Copies a report file and adds page breaks. It reads a temporary report from the scenario's
 * verify directory under the JTLSHOME environment variable and writes each line to a file of the
 * same name minus its last five characters. Once a set number of lines has gone by, it inserts a
 * footer, a form feed and a header before the next line that starts a new block. Footers and
 * headers carry the Classification attribute of the root element of an XML file in the same
 * directory. getClassification runs first, so that value is known before any line is copied.
 */
package com.obmelor.util.xml;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds only static methods; the package-private constructor is never used by this code.
 */
public class PageBreaker {
        
    
    PageBreaker(){};

	public static void getPageBreaker(String scenario,
                        String tempFile,
                        String xmlFile,
                        int newLineNumber)
		throws FileNotFoundException, IOException {
        
        // A parse failure is printed inside getClassification and does not stop the copy.
        String classificationStr = getClassification(scenario, xmlFile);

        // Drops the last five characters, so "report.temp" (11 characters) gives "report"; a name
        // shorter than five characters throws StringIndexOutOfBoundsException.
        String outputFile = tempFile.substring(0, tempFile.length()-5);         
        String line=null;
        StringBuffer buffer = new StringBuffer();
        //number of lines written since the last page break
        int line_counter=0;
        // If JTLSHOME is unset, getenv returns null and the path begins with the text "null".
        try(BufferedReader fileIn = new BufferedReader(new FileReader(new File(System.getenv("JTLSHOME") + "/data/scenario/"+ scenario + "/verify/" + tempFile)));
            Writer fileOut = new BufferedWriter(new FileWriter(new File(System.getenv("JTLSHOME") + "/data/scenario/"+ scenario + "/verify/" + outputFile)))){

            while ((line = fileIn.readLine()) != null)  {
            buffer.append(line + "\n");
                
            // Breaks only on a line that starts with neither a space nor '-', so indented or ruled
            // lines stay with the lines before them. With newLineNumber 3, lines one to three are
            // copied and the break comes before the fourth line if it qualifies; otherwise it
            // waits for the next one that does.
            if((line_counter>=newLineNumber)&&(!line.startsWith(" "))&&(!line.startsWith("-")))
                {
                    //write the classification footers, header and page break
                    fileOut.write("\n");
                    fileOut.write("                                 "+classificationStr+"\n");
                    fileOut.write("                            -----------------------\n");
                    // Writer.write(int) writes one character; 12 is the form feed that starts a
                    // new printed page.
                    fileOut.write(12);
                    fileOut.write("\n");
                    fileOut.write("                                 "+classificationStr+"\n");
                    fileOut.write("                            -----------------------\n");
                    fileOut.write("\n");

                    // The counter is reset before the current line is written, so after the
                    // increment below the new page counts that line as 1.
                    line_counter=0;   
                }
               
            fileOut.write(line);
            fileOut.flush();
            fileOut.write("\n");
            fileOut.flush();
            //increments the processed line counter            
            line_counter++;
            }
        }
        catch (FileNotFoundException e) {
            // Errors are printed and then rethrown, so the caller and main's exit status see them.
            System.err.println("File " + e + " is not found.");
            throw e;
        } catch (IOException e) {
            System.err.println("File " + e);
            throw e;
        }


	}

//gets classification for the current scenario
    public static String getClassification(String scenario, String xmlFile) {

        String classification="";
        try{
        File file = new File(System.getenv("JTLSHOME") + "/data/scenario/"+ scenario + "/verify/" + xmlFile);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // do not resolve external entities
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(file);
        Element element = doc.getDocumentElement();
        classification=element.getAttribute("Classification");             
         }
        catch(Exception e) {
            e.printStackTrace();
        }

         return classification;
     }

	/**
	 * @param argv scenario name, temp file name, xml file name, lines per page
     * @throws java.io.IOException
	 */
	public static void main(String[] argv) throws IOException {


    // Fewer than four arguments throw ArrayIndexOutOfBoundsException, and a non-numeric fourth
    // argument throws NumberFormatException.
    if(argv!=null)
    {
    String scenario_name=argv[0];
    String temp_file_name=argv[1];
    String xml_file_name=argv[2];
    int line_num=Integer.parseInt(argv[3]);

    getPageBreaker(scenario_name,temp_file_name, xml_file_name, line_num);
    }
	}
}
