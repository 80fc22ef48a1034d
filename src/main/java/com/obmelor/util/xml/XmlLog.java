package com.obmelor.util.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the entries appended to an XML log file since the last read and
 * reports each element to the registered listeners.  The new part of the
 * file is wrapped in a dummy root tag before it is parsed.
 */
public class XmlLog {

  /**
   * Number of bytes of the log file that have already been read.
   */
  private long offset;
  /**
   * Wraps the appended entries, which may hold several top-level elements, into one well-formed
   * document; LogHandler skips this tag so listeners never see it.
   */
  static String DUMMY_TAG = "_DUMMY_TAG_";

  /**
   * The XML file used to store the data.
   */
  private File logFile;

  class LogHandler extends DefaultHandler {

    public void startElement(String uri,
                             String localName,
                             String qName, // qualified name
                             Attributes attributes) throws SAXException {
      if(qName.equals(DUMMY_TAG))
        return;
      fireLogEvent(qName, attributes);
    }

  }

  private SaxHelper saxHelper;

  public XmlLog() {
    saxHelper = new SaxHelper(new LogHandler());
  }

  public XmlLog(File logFile) {
    this();
    setLogFile(logFile);
  }

  public void addListener(Listener listener) {
    // A listener already present is not added again, so it gets each event once.
    if (listeners.contains(listener)) return;
    listeners.add(listener);
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }


  /**
   * Things that listen for new log items
   */
  public interface Listener {
    public void logEvent(String tagName, Attributes attributes);
    public void logCleared();
  }

  private List<Listener> listeners = new ArrayList<Listener>(2);

  void fireLogEvent(String tagName, Attributes attributes) {
    for(Listener listener : listeners) {
      listener.logEvent(tagName, attributes);
    }
  }

  private void fireLogCleared() {
    for(Listener listener : listeners) {
      listener.logCleared();
    }
  }

  public void setLogFile(File logFile) {
    this.logFile = logFile;
  }

  public void read()
    throws IOException
  {
    try {
      InputStream is = getLogInputStream();
      // Null means nothing to parse this time: the file could not be opened or was treated as
      // reset.
      if(is == null)
        return;
      saxHelper.parse(is);
    }
    catch(SAXException e) {
      e.printStackTrace();
    }
  }

  /**
   * The XML declaration must come first in a document, so it belongs to this prefix and the log's
   * own entries must not carry one.
   */
  private String beginDummyString =
     "<?xml version='1.0'?>\n"
   + "<" + DUMMY_TAG + ">\n";
  private ByteArrayInputStream beginDummy
   = new ByteArrayInputStream(beginDummyString.getBytes());

  private String endDummyString =
   "</" + DUMMY_TAG + ">\n";
  private ByteArrayInputStream endDummy
   = new ByteArrayInputStream(endDummyString.getBytes());

  private InputStream[] streams = new InputStream[3];

  private FileInputStream fis;

  private InputStream getLogFileInputStream() {
    try {
      fis = new FileInputStream(logFile);

      // Skip over the stuff we've already read.
      long skipped = fis.skip(offset);
      // skip passes the end of a file without complaint, so a file now shorter than what was
      // already read is taken as a reset; offset 500 with a 200-byte file takes this path.
      if(skipped != offset || fis.getChannel().size() < offset)
        throw new IOException("Log reset");

      // The next read starts after every byte present when the file was opened here.
      offset = fis.getChannel().size();
    }
    catch(IOException e) {
      // If the file changed size out from under us...
      try {
        if(fis != null)
          fis.close();
      }
      catch(IOException ignored) {
      }
      fireLogCleared();
      // Any open or skip failure, including a missing file, tells listeners the log was cleared
      // and restarts from byte 0 on the next read.
      fis = null;
      offset = 0;
    }
    return fis;
  }


  private InputStream getLogInputStream() {
    InputStream is = getLogFileInputStream();
    if(is == null)
      return null;

    // The prefix and suffix streams are reused, so they are rewound to their start because the
    // previous read consumed them.
    beginDummy.reset();
    endDummy.reset();
    streams[0] = beginDummy;
    streams[1] = is;
    streams[2] = endDummy;
    SequenceInputStream seqInputStream =
     new SequenceInputStream(Collections.enumeration(Arrays.asList(streams)));
    return seqInputStream;
  }
}
