/*
 * Checks OSEnvironment's detection of the running system against the os.name property. It also
 * checks that getCADRGPath returns a semicolon-separated list under the home CADRG folder
 * containing x, which holds a .toc file. The list leaves out z, which has none, and x/y, although
 * it holds one.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OSEnvironmentTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void detectsThisOperatingSystem() {
    boolean linux = System.getProperty("os.name").toLowerCase().contains("linux");
    assertEquals(linux, OSEnvironment.isLinux());
    assertEquals(linux, OSEnvironment.getOS() == OSEnvironment.LINUX);
    // The running system is reported as either Unix-like or Windows, never both and never neither.
    assertTrue(OSEnvironment.isAnyUnix() != OSEnvironment.isWindows());
  }

  @Test
  public void cadrgPathListsFoldersHoldingATocFile() throws Exception {
    File home = tmp.getRoot();
    new File(home, "CADRG/x/y").mkdirs();
    new File(home, "CADRG/x/a.toc").createNewFile();
    new File(home, "CADRG/x/y/a.toc").createNewFile();
    new File(home, "CADRG/z").mkdirs();
    String saved = System.getProperty("user.home");
    // user.home is pointed at the temporary folder for the lookup and restored in finally, so
    // later tests see the real home.
    System.setProperty("user.home", home.getPath());
    try {
      String path = OSEnvironment.getCADRGPath();
      assertTrue(path, Arrays.asList(path.split(";")).contains(home.getPath() + "/CADRG/x"));
      assertTrue(path, !path.contains("CADRG/x/y") && !path.contains("CADRG/z"));
    } finally {
      System.setProperty("user.home", saved);
    }
  }
}
