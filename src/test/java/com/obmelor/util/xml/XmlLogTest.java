/*
 * Checks a log file of XML elements, one per line, that is read incrementally with each entry
 * reported to registered listeners. A read of a file that got shorter or is gone reports a clear
 * instead of entries, and the following read starts again from the top. Each log reports only to
 * its own listeners.
 */
package com.obmelor.util.xml;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.Attributes;

public class XmlLogTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Records each entry as its tag and n attribute, and each clear as "cleared". */
  static class Recorder implements XmlLog.Listener {
    List<String> seen = new ArrayList<String>();

    public void logEvent(String tagName, Attributes attributes) {
      // Only the n attribute is recorded, so an entry is compared as its tag plus that value, for
      // example e1.
      seen.add(tagName + attributes.getValue("n"));
    }

    public void logCleared() {
      seen.add("cleared");
    }

    /**
     * Returns what was recorded since the last call and then resets, so each assertion sees the
     * events of one read only.
     */
    List<String> take() {
      List<String> copy = new ArrayList<String>(seen);
      seen.clear();
      return copy;
    }
  }

  private static void write(File file, String text, boolean append) throws Exception {
    FileWriter w = new FileWriter(file, append);
    w.write(text);
    w.close();
  }

  @Test
  public void aLogRewrittenShorterOrGoneIsCleared() throws Exception {
    File file = tmp.newFile("log.xml");
    write(file, "<e n='1'/>\n<e n='2'/>\n<e n='3'/>\n", false);
    XmlLog log = new XmlLog(file);
    Recorder recorder = new Recorder();
    log.addListener(recorder);
    log.read();
    assertEquals(Arrays.asList("e1", "e2", "e3"), recorder.take());

    write(file, "<e n='4'/>\n", false);
    // The file is rewritten as one line, then extended to two, so it ends shorter than what was
    // already read; the next read reports only the clear, and the one after rereads e4 and e5.
    write(file, "<e n='5'/>\n", true);
    log.read();
    assertEquals(Arrays.asList("cleared"), recorder.take());
    log.read();
    assertEquals(Arrays.asList("e4", "e5"), recorder.take());

    file.delete();
    log.read();
    assertEquals(Arrays.asList("cleared"), recorder.take());
  }

  @Test
  public void eachLogReachesItsOwnListeners() throws Exception {
    File fileA = tmp.newFile("a.xml");
    File fileB = tmp.newFile("b.xml");
    write(fileA, "<a n='1'/>\n", false);
    write(fileB, "<b n='2'/>\n", false);
    XmlLog logA = new XmlLog(fileA);
    XmlLog logB = new XmlLog(fileB);
    Recorder recorderA = new Recorder();
    Recorder recorderB = new Recorder();
    logA.addListener(recorderA);
    logB.addListener(recorderB);

    logA.read();
    logB.read();
    assertEquals(Arrays.asList("a1"), recorderA.take());
    assertEquals(Arrays.asList("b2"), recorderB.take());
  }
}
