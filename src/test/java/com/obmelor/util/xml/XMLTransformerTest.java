/*
 * Checks XSLT transforms through both plain streams and StAX, using three files rebuilt before
 * each test: an input document, a stylesheet that counts /r/a, and an output path. A null
 * stylesheet is expected to give a copy indented by two spaces, and a null output file a returned
 * or printed string. Open file descriptors are counted before and after a run to show nothing
 * stays open.
 */
package com.obmelor.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.obmelor.util.OutputCapture;

public class XMLTransformerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File xml;
  private File xsl;
  private File out;

  private static final String INDENTED = "<r>\n  <a>1</a>\n  <a>2</a>\n</r>";

  private static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  private static int openFiles() {
    // Counts this process's open file descriptors by listing /proc/self/fd, so it works only where
    // that directory exists.
    return new File("/proc/self/fd").list().length;
  }

  @Before
  public void files() throws Exception {
    xml = tmp.newFile("in.xml");
    Files.write(xml.toPath(), "<r><a>1</a><a>2</a></r>".getBytes(StandardCharsets.UTF_8));
    xsl = tmp.newFile("count.xsl");
    Files.write(xsl.toPath(), ("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
        + "<xsl:template match='/'><count><xsl:value-of select='count(/r/a)'/></count></xsl:template>"
        + "</xsl:stylesheet>").getBytes(StandardCharsets.UTF_8));
    // The output file is only named, not created; the transform must create it.
    out = new File(tmp.getRoot(), "out.xml");
  }

  @Test
  public void throughStreams() throws Exception {
    int open = openFiles();
    XMLTransformer.transformXmlFile(xml, out, xsl);
    assertTrue(read(out).endsWith("<count>2</count>"));
    assertTrue(XMLTransformer.transformXmlFile(xml, null).endsWith(INDENTED + "\n"));
    assertEquals(open, openFiles());
    // With both the output file and the stylesheet null, the indented copy goes to standard output
    // instead.
    String printed = OutputCapture.of(() -> XMLTransformer.transformXmlFile(xml, null, null));
    assertTrue(printed.endsWith(INDENTED + "\n"));
  }

  @Test
  public void throughStax() throws Exception {
    int open = openFiles();
    XMLTransformer.transformStaxStream(xml, out, xsl);
    assertTrue(read(out), read(out).endsWith("<count>2</count>"));
    XMLTransformer.transformStaxStream(xml, out, null);
    assertTrue(read(out), read(out).endsWith(INDENTED + "\n"));
    assertEquals(open, openFiles());
  }

  @Test
  public void theDeclaredEncodingIsRead() throws Exception {
    // The input declares ISO-8859-1 and is stored in that encoding, so é reads back correctly only
    // if the declaration is honoured.
    Files.write(xml.toPath(), "<?xml version='1.0' encoding='ISO-8859-1'?><r>caf\u00e9</r>"
        .getBytes(StandardCharsets.ISO_8859_1));
    assertTrue(XMLTransformer.transformXmlFile(xml, null).endsWith("<r>caf\u00e9</r>\n"));
    XMLTransformer.transformStaxStream(xml, out, null);
    assertTrue(read(out), read(out).endsWith("<r>caf\u00e9</r>\n"));
  }

  @Test
  public void readFromFileCopiesTheFile() throws Exception {
    StringBuilder text = new StringBuilder("<r>");
    // 600 é characters take 1200 bytes in UTF-8, so the copy spans many multi-byte characters and
    // must keep each one whole.
    for (int i = 0; i < 600; i++) {
      text.append('\u00e9');
    }
    Files.write(xml.toPath(), text.append("</r>").toString().getBytes(StandardCharsets.UTF_8));
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    XMLTransformer.readFromFile(xml, new PrintStream(bytes, true));
    assertEquals(read(xml), bytes.toString("UTF-8"));
  }
}
