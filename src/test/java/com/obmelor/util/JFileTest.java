/*
 * Checks JFile against files in a temporary folder. It covers recursive copying of a directory
 * under a new name and of a file to a bare relative name, and path joining and extension changes.
 * It also covers a recursive delete that removes a symbolic link without touching its target, and
 * a checksum that adds the file's bytes to a CRC already in progress.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JFileTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static void write(File f, String text) throws Exception {
    // Creates any missing parent folders, so nested paths can be written directly.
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

    // The contents of src land directly in dst, not in dst/src, and the source is left in place.
    new JFile(root, "src").copyTo(new File(root, "dst"));

    assertEquals("alpha", read(new File(root, "dst/a.txt")));
    assertEquals("beta", read(new File(root, "dst/sub/b.txt")));
    assertEquals("alpha", read(new File(root, "src/a.txt")));
    assertEquals("beta", read(new File(root, "src/sub/b.txt")));

    // A name with no parent folder, made unique by the nanosecond clock, resolves against the
    // working directory and is deleted afterwards.
    File bare = new File("jfile-test-" + System.nanoTime() + ".txt");
    try {
      new JFile(root, "src/a.txt").copyTo(bare);
      assertEquals("alpha", read(bare));
    } finally {
      bare.delete();
    }
  }

  @Test
  public void joinsPathsAndChangesExtensions() {
    assertEquals("usr" + File.separator + "lib", new JFile("usr", "lib").getPath());
    File tmpDir = new File(File.separator + "tmp" + File.separator);
    // The varargs names are joined as nested folders under the parent.
    assertEquals(new File(tmpDir, "a/b"), new JFile(tmpDir, "a", "b"));
    assertEquals(new File("usr/lib/x.so"), new JFile("usr").append("lib", "x.so"));
    // Only the last extension is replaced, so a.tar.gz becomes a.tar.zip, and a leading dot is not
    // treated as an extension, so .profile gains .txt.
    assertEquals(new File("d/a.tar.zip"), new JFile("d", "a.tar.gz").changeExtension("zip"));
    assertEquals(new File("d/.profile.txt"), new JFile("d", ".profile").changeExtension("txt"));
  }

  @Test
  public void deleteAllRemovesLinksWithoutFollowingThem() throws Exception {
    File root = tmp.getRoot();
    File kept = new File(root, "outside/kept.txt");
    write(kept, "kept");
    write(new File(root, "tree/sub/a.txt"), "a");
    File link = new File(root, "tree/link");
    // The link inside tree points at a folder outside it, so following it during the delete would
    // remove kept.txt.
    Files.createSymbolicLink(link.toPath(), kept.getParentFile().toPath());

    assertTrue(JFile.isSymlink(link));
    assertTrue(new JFile(link).isSymlink());
    assertFalse(new JFile(kept).isSymlink());
    // deleteAll returns true once the whole tree, link included, is gone.
    assertTrue(new JFile(root, "tree").deleteAll());
    assertFalse(new File(root, "tree").exists());
    assertTrue(kept.exists());
  }

  @Test
  public void checksumAndSizeCoverOnlyTheFile() throws Exception {
    File file = new File(tmp.getRoot(), "hello.txt");
    write(file, "hello");
    CRC32 crc = new CRC32();
    crc.update(new byte[] {1, 2, 3});
    // Returns the file's size, 5 bytes, and continues the CRC already fed 1, 2, 3, so the expected
    // value covers those bytes followed by hello.
    assertEquals(5, new JFile(file).getChecksumAndSize(crc));
    assertEquals(0x3610a686L, crc.getValue());
  }
}
