package com.obmelor.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JFileTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static void write(File f, String text) throws Exception {
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  private static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void copyToPutsADirectoryUnderTheDestinationName() throws Exception {
    File root = tmp.getRoot();
    write(new File(root, "src/a.txt"), "alpha");
    write(new File(root, "src/sub/b.txt"), "beta");

    new JFile(root, "src").copyTo(new File(root, "dst"));

    assertEquals("alpha", read(new File(root, "dst/a.txt")));
    assertEquals("beta", read(new File(root, "dst/sub/b.txt")));
    assertEquals("alpha", read(new File(root, "src/a.txt")));
    assertEquals("beta", read(new File(root, "src/sub/b.txt")));
  }
}
