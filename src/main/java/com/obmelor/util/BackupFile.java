package com.obmelor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Formatter;
import java.util.List;

/**
 * A File object that can copy its original content to a backup directory.
 * Accepts a root dir and mirrors the file's directories below it inside a backup
 * directory tree.  Maintains a number of file backups in directories that mirror the root dir.
 * For example, if you have a log/report.log, then any backups of this log would exist in
 * the backup directory as 001_report.log, 002_report.log and so on.
 */
public class BackupFile extends File {

  private static final long serialVersionUID = 8963687244075475556L;

  /**
   * Backup names are a three-digit index, an underscore, then the file name. NAME_OFFSET skips the
   * index and the underscore, so "001_report.log" gives "report.log".
   */
  static int INDEX_WIDTH = 3;
  static int NAME_OFFSET = INDEX_WIDTH + 1;

  File backupDir = null;
  ArrayList<File> backups = new ArrayList<File>();
  int maxBackups = 5;

  public BackupFile(URI uri) {
    super(uri);
  }

  public BackupFile(File parent, String child) {
    super(parent, child);
  }

  public BackupFile(String parent, String child) {
    super(parent, child);
  }

  public BackupFile(String pathname) {
    super(pathname);
  }

  public void setMaxBackups(int maxBackups) {
    this.maxBackups = maxBackups;
  }

  public int getMaxBackups() {
    return maxBackups;
  }

  /**
   * Uses the specified archive root path as backup dir for this file,
   * mirroring the file's parent dir.
   * @param backupDir the archive root dir.
   */
  public void setBackupDir(File backupDir) {
    this.setBackupDir(backupDir, getParentFile());
  }

  /**
   * Create a backup dir that mirrors the current root dir,
   * in the specified archive root path.
   * @param backupRootDir the archive root dir.
   * @param rootDir the dir that the backupDir mirrors
   * @throws IllegalArgumentException if the file is
   * not a descendant of the rootDir
   */
  public void setBackupDir(File backupRootDir, File rootDir) {
    if (!backupRootDir.exists()) {
      backupRootDir.mkdir();
    }
    else {
      if (!backupRootDir.isDirectory()) {
        throw new IllegalArgumentException("backupDir is not a directory.");
      }
    }
    backupDir = backupRootDir;
    ArrayList<String> subDirs = new ArrayList<String>();
    File parent = getParentFile();
    // Collects directory names from the file's parent upward. Reaching null means rootDir is not
    // an ancestor of this file.
    while ((parent != null) && (!rootDir.equals(parent))) {
      subDirs.add(parent.getName());
      parent = parent.getParentFile();
    }
    // A file given by a bare name has no parent, and neither has the rootDir that
    // setBackupDir(File) passes for it: its backups go straight into backupRootDir.
    if (parent == null && rootDir != null) {
      throw new IllegalArgumentException(
          this.getName()  + " is not a child of " + rootDir.getAbsoluteFile());
    }
    // Names were collected deepest first, so taking from the end builds the mirror top-down, and
    // each mkdir has an existing parent.
    while (subDirs.size() > 0) {
      int last = subDirs.size() - 1;
      backupDir = new File(backupDir, subDirs.get(last));
      if (!backupDir.exists()) {
        backupDir.mkdir();
      }
      subDirs.remove(last);
    }
    // Loads any backups already present in the mirrored directory.
    getBackups();
  }

  public List<File> getBackupFiles() { return backups; }

  private void getBackups() {
    backups.clear();
    File[] buFiles = backupDir.listFiles(new FilenameFilter() {

      @Override
      public boolean accept(File dir, String name) {
        try {
          String namePart = name.substring(NAME_OFFSET);
          if (!namePart.equals(getName())) {
            return false;
          }
          // Only the first character is checked to be a digit.
          Integer.parseInt(name.substring(0, 1));
          return true;
        }
        catch (Exception e) {
        }
        return false;
      }

    });
    if (buFiles.length > 0) {
      // newest first, matching the MRU order kept by backupFile()
      Arrays.sort(buFiles, new Comparator<File>() {

        @Override
        public int compare(File o1, File o2) {
          // Newer files sort first. Returning the sign avoids truncating the long difference to an
          // int.
          long diff = o2.lastModified() - o1.lastModified();
          if (diff < 0) {
            return -1;
          }
          else if (diff > 0) {
            return 1;
          }
          else {
            return 0;
          }
        }


      });
      for (File f : buFiles) {
        backups.add(f);
        // Keeps at most the maxBackups newest files. Older matching files stay on disk but are
        // ignored.
        if (backups.size() == maxBackups) break;
      }
    }
  }

  /**
   * Creates a backup of the file associated with this file object. This reuses the file in the oldest position if maxBackups has been reached. Otherwise
   * a new numbered file is created. The backup is put at the front of the MRU list of file backups.
   * @throws IOException
   */
  public void backupFile() throws IOException {
    // setBackupDir must run first.
    if (backupDir == null) {
      throw new IllegalStateException("You must call setBackupDir first.");
    }
    File backupFile = null;
    // When the list is full, the last and oldest file is overwritten and moved to the front.
    if (backups.size() == maxBackups) {
      // reuse the oldest file
      backupFile = backups.get(maxBackups - 1);
      backups.remove(maxBackups - 1);
    }
    else {
      StringWriter sw = new StringWriter();
      Formatter formatter = new Formatter(sw);
      // For example, index 2 with report.log gives 002_report.log.
      formatter.format("%03d_%s",getNextIndex(),getName());
      backupFile = new File(backupDir, sw.toString());
    }

    doBackup(backupFile);
    // The newest backup is always at position 0, which getNextIndex reads.
    backups.add(0, backupFile);
  }

  private void doBackup(File toFile) throws IOException {
    byte[] copyBuffer = new byte[4096];
    try (FileInputStream fis = new FileInputStream(this);
        FileOutputStream fos = new FileOutputStream(toFile)) {
      int bytesRead = fis.read(copyBuffer);
      while (bytesRead > -1) {
        fos.write(copyBuffer, 0, bytesRead);
        bytesRead = fis.read(copyBuffer);
      }
    }

  }

  private int getNextIndex() {
    if (backups.size() == 0) {
      return 1;
    }
    else {
      File newest = backups.get(0);
      int index = Integer.parseInt(newest.getName().substring(0, INDEX_WIDTH));
      // Continues from the newest file's prefix. With maxBackups 5, (4+1)%6 = 5 and (5+1)%6 = 0.
      index = (index + 1) % (maxBackups+1);
      return index;
    }
  }

}
