package com.obmelor.util.xml;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.w3c.dom.Document;

public class XmlToolTest {

  static Document parse(String xml) {
    return XmlTool.parse(new ByteArrayInputStream(xml.getBytes()));
  }

  @Test
  public void attributeArrayIsParallelToTheElements() {
    Document doc = parse("<r><e n='a'/><e n='b'/><e n='c'/></r>");
    assertArrayEquals(new String[] {"a", "b", "c"},
        XmlTool.getAttributeArray(doc.getDocumentElement(), "n"));
  }
}
