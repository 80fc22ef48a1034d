/*
 * Checks BackupFile against a temporary folder. Backups go into an archive tree that mirrors the
 * file's place under a root. They are numbered with the newest first, are limited to the set
 * maximum, and are found again by a fresh instance with the same settings. It also checks that a
 * bare name maps to the archive root and that misuse raises exceptions.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BackupFileTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static void write(File f, String text) throws Exception {
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  private static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void backupsMirrorTheTreeAndReuseTheOldest() throws Exception {
    File root = tmp.newFolder("root");
    File archive = new File(tmp.getRoot(), "archive");
    new File(root, "log").mkdir();
    // The file lives in root/log, so its backups are expected in archive/log.
    BackupFile file = new BackupFile(new File(root, "log"), "report.log");
    file.setMaxBackups(2);
    file.setBackupDir(archive, root);
    for (String version : new String[] {"v1", "v2", "v3"}) {
      write(file, version);
      file.backupFile();
      Thread.sleep(20);
    }
    List<File> backups = file.getBackupFiles();
    File mirror = new File(archive, "log");
    // With a maximum of 2, no copy of v1 remains: the newest content, v3, is in 001 and v2 is in
    // 002.
    assertEquals(new File(mirror, "001_report.log"), backups.get(0));
    assertEquals(new File(mirror, "002_report.log"), backups.get(1));
    assertEquals(2, backups.size());
    assertEquals("v3", read(backups.get(0)));
    assertEquals("v2", read(backups.get(1)));

    // A new instance for the same path, given the same archive and root, lists the same files, so
    // the backups are found from disk.
    BackupFile again = new BackupFile(file.getPath());
    again.setBackupDir(archive, root);
    assertEquals(backups, again.getBackupFiles());
  }

  @Test
  public void aFileGivenByABareNameHasItsBackupsInTheArchiveRoot() {
    File archive = new File(tmp.getRoot(), "archive");
    BackupFile file = new BackupFile("report.log");
    file.setBackupDir(archive);
    // setBackupDir creates the archive folder even though nothing has been backed up yet.
    assertTrue(archive.isDirectory());
    assertEquals(0, file.getBackupFiles().size());
  }

  @Test
  public void errorsOutsideTheRootAndBeforeSetBackupDir() throws Exception {
    BackupFile file = new BackupFile(tmp.newFile("a.txt").getPath());
    try {
      // Backing up before setBackupDir throws IllegalStateException, and a root that does not
      // contain the file throws IllegalArgumentException.
      file.backupFile();
      fail();
    } catch (IllegalStateException expected) {
    }
    try {
      file.setBackupDir(new File(tmp.getRoot(), "archive"), tmp.newFolder("elsewhere"));
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }
}
