package com.obmelor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.zip.Checksum;

/**
 * A File with helpers for joining path parts, changing the extension, recursive copy and delete,
 * symlink detection and checksumming.
 */
public class JFile extends File {

  private static final long serialVersionUID = 4255463664978930504L;

  /**
   * Create this JFile object from the File parent object
   * 
   * @param parent
   */
  public JFile(File parent) {
    super(parent.toString());
  }

  /**
   * Create this JFile object from the File parent object and the name of a
   * directory or a file in the parent directory
   * 
   * @param parent
   * @param path
   */
  public JFile(File parent, String... path) {
    this(makeFile(parent, path));
  }

  public JFile(String... path) {
    this(makeFile(null, path));
  }

  public JFile append(String... path) {
    return new JFile(makeFile(this, path));
  }

  public JFile changeExtension(String extension) {
    String name = getName();
    int lastDot = name.lastIndexOf(".");
    // A name with no dot, or with only a leading dot, has no extension, so ".profile" with "txt"
    // gives ".profile.txt". Only the last extension is replaced, so "a.tar.gz" with "zip" gives
    // "a.tar.zip".
    if (lastDot <= 0) {
      name += "."+extension;
      return new JFile(getParentFile(), name);
    }
    name = name.substring(0, lastDot)+"."+extension;
    return new JFile(getParentFile(), name);
  }

  /**
   * Create the file (parent) or (parent + directory + path) or
   * (directory+path). Do not allow any FileNotFoundException here
   * 
   * @param parent
   * @param path
   * @return the joined file
   */
  private static File makeFile(File parent, String... path) {
    // Joining the parent and the path
    StringBuilder sb = new StringBuilder();
    // With a parent, a separator is added only if the text doesn't already end in one, so "/tmp/"
    // + "a" gives "/tmp/a". Without a parent, separators go only between parts, so ("usr","lib")
    // gives "usr/lib".
    if (parent != null)
      sb.append(parent.toString());
    for (int i = 0; i < path.length; i++) {
      // Add the file.separatorChar where neccessary!
      if (parent != null && sb.charAt(sb.length() - 1) != File.separatorChar) {
        sb.append(File.separator);
      } else if (parent == null && i > 0) {
        sb.append(File.separator);
      }
      sb.append(path[i]);
    }

    return new File(sb.toString());
  }

  public JFile(URI uri) {
    super(uri);
  }

  /**
   * Copy a File recursively with a buffer of 4K
   * 
   * @param destination
   * @throws IOException
   * @throws FileNotFoundException
   */
  public void copyTo(File destination) throws IOException, FileNotFoundException {
    byte[] copyBuffer = new byte[4096];
    // A directory's content is copied into destination, which is created with its parents.
    destination.getAbsoluteFile().getParentFile().mkdirs();
    if (isDirectory()) {
      destination.mkdirs();
      File[] subFiles = listFiles();
      if (subFiles == null)
        return;
      for (File subFile : subFiles) {
        JFile jFile = new JFile(subFile);
        File newDest = new File(destination, subFile.getName());
        jFile.copyTo(newDest);
      }
    } else {
      try (FileInputStream fis = new FileInputStream(this);
          FileOutputStream fos = new FileOutputStream(destination)) {
        int bytesRead = fis.read(copyBuffer);
        while (bytesRead > -1) {
          fos.write(copyBuffer, 0, bytesRead);
          bytesRead = fis.read(copyBuffer);
        }
      }
      // This runs after both streams are closed, so the final write doesn't change the timestamp
      // again.
      destination.setLastModified(lastModified());
    }
  }

  /**
   * Check whether this file is a symbolic link, by comparing its canonical
   * and absolute paths
   * 
   * @return <code>true</code> if this file is a symbolic link
   * @throws IOException
   */
  public boolean isSymlink() throws IOException {
    File canon;
    if (getParent() == null) {
      canon = this;
    } else {
      // The parent is canonicalized first so links higher up cancel out. Only a link at the last
      // element makes the two paths differ.
      File canonDir = getParentFile().getCanonicalFile();
      canon = new File(canonDir, getName());
    }
    return !canon.getCanonicalFile().equals(canon.getAbsoluteFile());
  }

  /**
   * Check whether the given file is a symbolic link, by comparing its
   * canonical and absolute paths
   * 
   * @param file
   * @return <code>true</code> if the file is a symbolic link
   * @throws IOException
   */
  public static boolean isSymlink(File file) throws IOException {
    if (file == null) {
      throw new NullPointerException("File must not be null");
    }
    File canon;
    if (file.getParent() == null) {
      canon = file;
    } else {
      File canonDir = file.getParentFile().getCanonicalFile();
      canon = new File(canonDir, file.getName());
    }
    return !canon.getCanonicalFile().equals(canon.getAbsoluteFile());
  }

  /**
   * Returns the byte count. The checksum is reset first, so it covers only this file.
   */
  public long getChecksumAndSize(Checksum checksum) throws IOException, FileNotFoundException {
    long size = 0;
    checksum.reset();
    byte[] readBuffer = new byte[4096];
    try (FileInputStream fis = new FileInputStream(this)) {
      int bytesRead = fis.read(readBuffer);
      while (bytesRead > -1) {
        checksum.update(readBuffer, 0, bytesRead);
        size += bytesRead;
        bytesRead = fis.read(readBuffer);
      }
    }
    return size;
  }


  /**
   * Delete the file whether a directory and / or file with names. Do not follow
   * the SymLinks
   * 
   * @return the result of deleting this file
   */
  public boolean deleteAll() {
    if (isDirectory()) {
      File[] files = listFiles();
      if (files != null) {
        for (File file : files) {
          if (file.getName().equals(".") || file.getName().equals(".."))
            continue;
          try {
            // Linked children are deleted as links and not followed. If the check throws, the
            // child is recursed into instead.
            if (isSymlink(file)) {
              file.delete();
              continue;
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
          JFile pfile = new JFile(file);
          pfile.deleteAll();
        }
      }
    }
    // This fails while anything inside remains, so a failed child delete shows up only here.
    return delete();
  }
}
