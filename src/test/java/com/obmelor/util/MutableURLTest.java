/*
 * Checks how MutableURL edits a URL. Query parameters are set, replaced, removed, cleared and
 * built from lists. The setters for protocol, host, port and file keep the query, and a connection
 * to a file URL can be opened.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MutableURLTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void setQueryParameterMatchesWholeNames() throws Exception {
    MutableURL url = new MutableURL("http://h/p?userid=7");
    // id has to match a whole parameter name, so userid is left alone and id is appended.
    url.setQueryParameter("id", "3");
    assertEquals("http://h/p?userid=7&id=3", url.toString());
    // Setting an existing name replaces its value in place, and an int value is accepted.
    url.setQueryParameter("id", 4);
    assertEquals("http://h/p?userid=7&id=4", url.toString());
  }

  @Test
  public void settersKeepTheOtherParts() throws Exception {
    MutableURL url = new MutableURL("http", "h", "p?a=1");
    url.setProtocol("https");
    url.setHost("example.org");
    url.setPort(8443);
    // setFile replaces only the path, and the query from the original file part remains.
    url.setFile("q");
    assertEquals("https://example.org:8443/q?a=1", url.toString());
  }

  @Test
  public void queryParametersAreRemovedClearedAndListed() throws Exception {
    MutableURL url = new MutableURL("http://h/p?a=1&b=2&a=3");
    // Removing a drops every occurrence, not just the first.
    url.removeQueryParameter("a");
    assertEquals("http://h/p?b=2", url.toString());
    // A list is joined with commas after the prefix, and an empty list gives an empty value that
    // still keeps the name.
    url.setQueryParameter("ids", "n:", Arrays.asList(1, 2));
    url.setQueryParameter("b", Collections.emptyList());
    assertEquals("http://h/p?b=&ids=n:1,2", url.toString());
    // A null value removes the parameter.
    url.setQueryParameter("ids", (String) null);
    assertEquals("http://h/p?b=", url.toString());
    url.clearQuery();
    assertEquals("http://h/p", url.toString());
  }

  @Test
  public void openConnectionReadsTheTarget() throws Exception {
    File file = tmp.newFile("page.txt");
    Files.write(file.toPath(), "content".getBytes("UTF-8"));
    InputStream in = new MutableURL(file.toURI().toURL()).openConnection().getInputStream();
    assertEquals("content", new String(in.readAllBytes(), "UTF-8"));
    in.close();
  }
}
