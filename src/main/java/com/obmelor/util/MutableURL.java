/*
 * Holds one java.net.URL and lets its parts be changed one at a time by rebuilding it. Each setter
 * goes through setUrlProperty, which splits the current URL into protocol, host, port, path, query
 * and fragment, replaces one part and constructs a new URL, so the held instance is replaced
 * rather than edited. The query helpers parse and rejoin the "&"-separated query as plain strings
 * before handing the result to that same method.
 */
package com.obmelor.util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;

public class MutableURL {
  private URL url;

  public MutableURL() {
    try {
      url = new URL("http", "localhost", 80, "/");
    } catch (MalformedURLException ignore) {
    }
  }

  public MutableURL(URL url) {
    this.url = url;
  }

  public MutableURL(String url) throws MalformedURLException {
    this.url = new URL(url);
  }

  /**
   * The path gets a leading "/" when it has none, so "p" and "/p" give the same URL.
   */
  public MutableURL(String protocol, String host, String file) throws MalformedURLException {
    if (!file.startsWith("/"))
      file = "/" + file;
    url = new URL(protocol, host, file);
  }

  public MutableURL(String protocol, String host, int port, String file) throws MalformedURLException {
    if (!file.startsWith("/"))
      file = "/" + file;
    url = new URL(protocol, host, port, file);
  }

  public MutableURL(String protocol, String host, String port, String file) throws MalformedURLException, NumberFormatException {
    if (!file.startsWith("/"))
      file = "/" + file;
    // A non-numeric port string throws NumberFormatException here, not MalformedURLException.
    url = new URL(protocol, host, Integer.parseInt(port), file);
  }

  public URL getUrl() {
    return url;
  }

  public void setUrl(URL url) {
    this.url = url;
  }

  private void setUrlProperty(String property, String value) throws MalformedURLException {
    String url_protocol = url.getProtocol();
    String url_host = url.getHost();
    // getPort() is -1 when the URL names no port, and passing -1 back keeps the protocol's default
    // port.
    int url_port = url.getPort();
    // getFile() holds the path plus the query, so only the text before the first "?" is kept as
    // the path; the query is reattached below.
    String url_file = url.getFile().split("\\?")[0];
    String url_query = url.getQuery();

    // An unrecognised property name changes nothing, and the URL is rebuilt unchanged.
    if (property.equalsIgnoreCase("protocol")) {
      url_protocol = value;
    } else if (property.equalsIgnoreCase("host")) {
      url_host = value;
    } else if (property.equalsIgnoreCase("port")) {
      try {
        url_port = Integer.parseInt(value);
      } catch (NumberFormatException e) {
        throw new MalformedURLException(e.getMessage());
      }
    } else if (property.equalsIgnoreCase("file")) {
      if (!value.startsWith("/"))
        value = "/" + value;
      url_file = value;
    } else if (property.equalsIgnoreCase("query")) {
      url_query = value;
    }

    if (url_query != null)
      url_file += "?" + url_query;
    // The fragment goes last, after the query.
    if (url.getRef() != null)
      url_file += "#" + url.getRef();

    url = new URL(url_protocol, url_host, url_port, url_file);
  }

  public String getFile() {
    return url.getFile();
  }

  public void setFile(String file) throws MalformedURLException {
    setUrlProperty("file", file);
  }

  public String getProtocol() {
    return url.getProtocol();
  }

  public void setProtocol(String protocol) throws MalformedURLException {
    setUrlProperty("protocol", protocol);
  }

  public int getPort() {
    return url.getPort();
  }

  public void setPort(int port) throws MalformedURLException {
    setUrlProperty("port", "" + port);
  }

  public String getHost() {
    return url.getHost();
  }

  public void setHost(String host) throws MalformedURLException {
    setUrlProperty("host", host);
  }

  /**
   * The exception is swallowed, so a failed rebuild leaves the URL as it was.
   */
  public void clearQuery() {
    try {
      setUrlProperty("query", null);
    } catch (MalformedURLException e) {
    }
  }

  public void removeQueryParameter(String key) {
    String query = url.getQuery();

    if (query == null)
      return;

    try {
      key += "=";

      // The substring test is only a quick filter: "ba=1" passes it but survives, since removal
      // needs a segment that starts with "key=". Example: "a=1&b=2&a=3" without "a" becomes "b=2".
      if (query.indexOf(key) >= 0) {
        String[] parms = query.split("&");

        for (int i = 0; i < parms.length; i++)
          if (parms[i].startsWith(key))
            parms[i] = null;

        query = "";

        for (int i = 0; i < parms.length; i++)
          if (parms[i] != null) {
            if (query.length() > 0)
              query += "&";
            query += parms[i];
          }
      }

      // When no segment matched, the query is set back to its old text.
      setUrlProperty("query", query);
    } catch (MalformedURLException e) {
    }
  }

  public void setQueryParameter(String key, String value) throws MalformedURLException {
    if (value == null) {
      removeQueryParameter(key);
      return;
    }

    // Replaces every "key=" segment, or appends one. With "a=1&b=2", ("b","5") gives "a=1&b=5" and
    // ("c","x") gives "a=1&b=2&c=x"; "id" does not match "userid=7". Values are not URL-encoded.
    String query = url.getQuery();
    key += "=";

    if (query == null)
      query = key + value;
    else {
      // Prefixing "&" to both sides makes the test match only at the start of a segment.
      if (("&" + query).indexOf("&" + key) < 0) {
        query += "&" + key + value;
      } else {
        String[] parms = query.split("&");

        for (int i = 0; i < parms.length; i++) {
          if (parms[i].startsWith(key))
            parms[i] = key + value;
        }

        // Rejoining from the first segment keeps a leading "&" out of the result.
        query = parms[0];

        for (int i = 1; i < parms.length; i++)
          query += "&" + parms[i];
      }
    }

    setUrlProperty("query", query);
  }

  public void setQueryParameter(String key, int value) throws MalformedURLException {
    setQueryParameter(key, Integer.toString(value));
  }

  public void setQueryParameter(String key, Collection<?> list) throws MalformedURLException {
    setQueryParameter(key, "", list);
  }

  /**
   * Joins the elements' toString() values with commas after the prefix, so prefix "ids:" and [1,
   * 2] give "ids:1,2"; an empty list gives just the prefix, and a null list removes the parameter.
   */
  public void setQueryParameter(String key, String prefix, Collection<?> list) throws MalformedURLException {
    if (list != null) {
      StringBuilder sb = new StringBuilder();
      sb.append(prefix);

      for (Object o : list) {
        if (sb.length() > prefix.length())
          sb.append(",");
        sb.append(o.toString());
      }

      setQueryParameter(key, sb.toString());
    } else
      setQueryParameter(key, (String) null);
  }

  /**
   * The User-Agent header is set only when the http.agent system property is present, and then
   * takes its value.
   */
  public URLConnection openConnection() throws IOException {
    URLConnection connection = url.openConnection();
    if (System.getProperty("http.agent") != null)
      connection.setRequestProperty("User-Agent",
          System.getProperty("http.agent") == null ? "JTLS/generic" : System.getProperty("http.agent"));
    return connection;
  }

  @Override
  public String toString() {
    return url.toString();
  }
}
