/*
 * Runs the page breaker in a separate JVM on a scenario tree inside a temporary folder, then
 * checks the paged report it writes. The report and info file sit under
 * data/scenario/<name>/verify below the directory named by JTLSHOME. The Classification attribute
 * of the info file is the marking printed around each break.
 */
package com.obmelor.util.xml;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PageBreakerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void pagesAReportWithTheClassificationAroundEachBreak() throws Exception {
    File verify = new File(tmp.getRoot(), "data/scenario/s1/verify");
    verify.mkdirs();
    Files.write(new File(verify, "report.temp").toPath(),
        "Title\nline a\n more\nline b\n-dash\nline c\nline d\n".getBytes(StandardCharsets.UTF_8));
    Files.write(new File(verify, "info.xml").toPath(),
        "<Report Classification='SAMPLE'/>".getBytes(StandardCharsets.UTF_8));

    // The child process needs the class path of the compiled main classes, taken from where
    // PageBreaker was loaded.
    String classes = Paths.get(PageBreaker.class.getProtectionDomain().getCodeSource().getLocation().toURI())
        .toString();
    String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
    ProcessBuilder builder = new ProcessBuilder(java, "-cp", classes, PageBreaker.class.getName(),
        "s1", "report.temp", "info.xml", "2");
    // The expected result is read back from report, the input name without .temp, in the same
    // verify directory.
    builder.environment().put("JTLSHOME", tmp.getRoot().getPath());
    builder.inheritIO();
    Process process = builder.start();
    // The timeout result is not checked; exitValue throws if the process is still running, which
    // fails the test.
    process.waitFor(60, TimeUnit.SECONDS);
    assertEquals(0, process.exitValue());

    String marking = "                                 SAMPLE\n"
        + "                            -----------------------\n";
    // Each break is a blank line, the marking, a form feed, the marking again and a blank line.
    String pageBreak = "\n" + marking + "\f\n" + marking + "\n";
    assertEquals("Title\nline a\n more\n" + pageBreak + "line b\n-dash\n" + pageBreak + "line c\nline d\n",
        new String(Files.readAllBytes(new File(verify, "report").toPath()), StandardCharsets.UTF_8));
  }
}
