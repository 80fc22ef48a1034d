package com.obmelor.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

/**
 * OSEnvironment Class. Determines the operating system the JVM runs on, so
 * callers don't have to write their own checks for Unix or Windows.
 */
public class OSEnvironment {

  /**
   * These are the codes returned by getOS(). isWindows() covers 0 to 5 and isAnyUnix() covers 6 to
   * 9.
   */
  public static final int WINDOWS = 0;
  public static final int WINDOWS_9x = 1;
  public static final int WINDOWS_NT = 2;
  public static final int WINDOWS_2000 = 3;
  public static final int WINDOWS_XP = 4;
  public static final int WINDOWS_VISTA = 5;
  public static final int SUNOS = 6;
  public static final int LINUX = 7;
  public static final int UNIX = 8;
  public static final int MACOSX = 9;

  // Class Attributes
  private static int OS;

  // determine the OS on OSEnvironment class initialization
  static {
    // This gets the OS being used
    String OSname = System.getProperty("os.name").toLowerCase();

    // Specifics if this is Windows
    if (OSname.indexOf("windows 9") > -1) {
      // The checks run in order and the first match wins, so the specific Windows versions must
      // stay above the plain "windows" test.
      OS = WINDOWS_9x;
    } else if (OSname.indexOf("windows me") > -1) {
      OS = WINDOWS_9x;
    } else if (OSname.indexOf("nt") > -1) {
      OS = WINDOWS_NT;
    } else if (OSname.indexOf("2000") > -1) {
      OS = WINDOWS_2000;
    } else if (OSname.indexOf("xp") > -1) {
      OS = WINDOWS_XP;
    } else if (OSname.indexOf("vista") > -1) {
      OS = WINDOWS_VISTA;
    } else if (OSname.indexOf("windows") > -1) {
      OS = WINDOWS;
    } else if (OSname.indexOf("sunos") > -1) {
      OS = SUNOS;
    } else if (OSname.indexOf("linux") > -1) {
      OS = LINUX;
    } else if (OSname.indexOf("unix") > -1) {
      OS = UNIX;
    } else if (OSname.indexOf("mac os x") > -1) {
      OS = MACOSX;
    } else {
      // This is thrown during class initialization, so every later use of OSEnvironment fails.
      throw new RuntimeException("os.name='" + OSname + "' not known. Cannot configure OSEnvironment");
    }
  }

  private OSEnvironment() {
    // Not to be instantiated
  }

  // Methods ---------------------------------------------------
  public static int getOS() {
    return OS;
  }

  // is this a Windows OS?
  public static boolean isWindows() {
    switch (OS) {
      case WINDOWS:
      case WINDOWS_9x:
      case WINDOWS_NT:
      case WINDOWS_2000:
      case WINDOWS_XP:
      case WINDOWS_VISTA:
        return true;
      default:
        return false;
    }
  }

  // Specific types of Windows
  public static boolean isWindows9x() {
    return OS == WINDOWS_9x;
  }

  public static boolean isWindowsNT() {
    return OS == WINDOWS_NT;
  }

  public static boolean isWindows2000() {
    return OS == WINDOWS_2000;
  }

  public static boolean isWindowsXP() {
    return OS == WINDOWS_XP;
  }

  public static boolean isWindowsVista() {
    return OS == WINDOWS_VISTA;
  }

  // Specific types of *NIX
  public static boolean isLinux() {
    return OS == LINUX;
  }

  public static boolean isUnix() {
    return OS == UNIX;
  }

  public static boolean isMacOsX() {
    return OS == MACOSX;
  }

  public static boolean isSunOs() {
    return OS == SUNOS;
  }

  // is this *NIX?
  public static boolean isAnyUnix() {
    switch (OS) {
      case SUNOS:
      case LINUX:
      case UNIX:
      case MACOSX:
        return true;
      default:
        return false;
    }
  }

  /**
   * Returns the directories holding an a.toc file, joined with ";", or an empty string if none are
   * found. Home and /usr/share are searched to any depth, the other places to a fixed depth.
   */
  public static String getCADRGPath() {
    String cadrgPath = "";
    if (isAnyUnix()) {
      cadrgPath = collectPaths(new JFile(System.getProperty("user.home"), "CADRG"), cadrgPath);
      cadrgPath = collectPaths(new JFile("/usr/share/CADRG"), cadrgPath);
      cadrgPath = collectPaths(new JFile("/mnt/cdrom/RPF"), cadrgPath, 2);
      cadrgPath = collectPaths(new JFile("/media"), cadrgPath, 5);
    } else if (isWindows()) {
      cadrgPath = collectPaths(new JFile(System.getProperty("user.home"), "CADRG"), cadrgPath);
      // scan all windows-drives for the CADRG database
      for (char drive = 'C'; drive <= 'Z'; drive++) {
        // Each drive from C to Z is tried. RPF is searched two levels deep and CADRG fully.
        cadrgPath = collectPaths(new JFile(drive + ":", "RPF"), cadrgPath, 2);
        cadrgPath = collectPaths(new JFile(drive + ":", "CADRG"), cadrgPath);
      }
    } else {
      // Every code the static block sets belongs to one of the two groups, so this is reached only
      // if a new code joins neither.
      throw new RuntimeException("I'm so confused!!!!");
    }
    return cadrgPath;
  }

  private static String collectPaths(File dir, String path, int maxDepth) {
    // Depth 1 checks only dir, and depth 2 also checks its subdirectories. -1 never reaches 0, so
    // the search is unbounded. Subdirectories of a directory holding a.toc are not searched.
    if (maxDepth == 0)
      return path;
    if (dir.exists() && dir.isDirectory()) {
      // check if this dir contains the CADRG database
      File list[] = dir.listFiles(new FilenameFilter() {
        public boolean accept(File dir, String name) {
          return "a.toc".equalsIgnoreCase(name);
        }
      });
      if (list == null)
        return path;
      if (list.length > 0) {
        // if present, add the directory to the path
        if (path.length() > 0)
          path += ";";
        path += dir.toString();
        return path;
      }
      // do a depth search
      list = dir.listFiles(new FileFilter() {
        public boolean accept(File pathname) {
          return pathname.isDirectory();
        }
      });
      for (File subdir : list) {
        path = collectPaths(subdir, path, maxDepth - 1);
      }
    } else {
      // not my cup of tea
      return path;
    }
    return path;
  }

  private static String collectPaths(File dir, String path) {
    return collectPaths(dir, path, -1);
  }
}
