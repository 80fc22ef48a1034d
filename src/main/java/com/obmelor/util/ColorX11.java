package com.obmelor.util;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

public class ColorX11 {

  private LinkedHashMap<String, Color> nameToColorMap = new LinkedHashMap<String, Color>();
  private LinkedHashMap<Color, String> colorToNameMap = new LinkedHashMap<Color, String>();

  /**
   * Created lazily by whichever static method runs first, so rgb.txt is parsed once.
   */
  private static ColorX11 _instance;

  /**
   * Given an X11 color name or an encoded 8-bit RGB value in the format #rrggbb
   * (or #rrggbbaa, or #0 for transparent), returns the matching Color.
   * Unknown names give black.
   */
  public static Color get(String colorName) {
    colorName = colorName.trim();
    if (_instance == null) _instance = new ColorX11();
    Color c = Color.black;
    if (colorName.startsWith("#")) {
      String cs = colorName.substring(1);
      // "#0" is the only short form: fully transparent black.
      if (cs.equals("0")) return new Color(0,0,0,0);
      // Eight digits carry alpha last, and six give an opaque color. Other lengths fall through to
      // black. Non-hex digits throw NumberFormatException.
      if (cs.length() == 8) {
        String tr = cs.substring(0,2);
        String tg = cs.substring(2,4);
        String tb = cs.substring(4,6);
        String ta = cs.substring(6,8);
        int r = Integer.parseInt(tr, 16);
        int g = Integer.parseInt(tg, 16);
        int b = Integer.parseInt(tb, 16);
        int a = Integer.parseInt(ta, 16);
        return new Color(r,g,b,a);
      }
      else
      if (cs.length() == 6) {
        String tr = cs.substring(0,2);
        String tg = cs.substring(2,4);
        String tb = cs.substring(4,6);
        int r = Integer.parseInt(tr, 16);
        int g = Integer.parseInt(tg, 16);
        int b = Integer.parseInt(tb, 16);
        return new Color(r,g,b);
      }
    }
    else {
      // The loader stores names in lowercase, so lookups are lowercased too.
      c = _instance.nameToColorMap.get(colorName.toLowerCase());
      if (c == null) c = Color.black;
    }
    return c;
  }

  /**
   * Retrieves the associated X11 name of the Color c, or its #rrggbb notation
   * if it has no name.
   */
  public static String getName(Color c) {
    if (_instance == null) _instance = new ColorX11();
    // Color equality includes alpha, so translucent colors have no name and come back as hex.
    String name = _instance.colorToNameMap.get(c);
    if (name != null) return name;
    else return getRGBHexadecimalNotation(c);
  }
  
  /**
   * Each component is padded to two hex digits, so red 10 gives "0a". Alpha is left out.
   */
  public static String getRGBHexadecimalNotation(Color c) {
    String name = "#";
    String tr = Integer.toHexString(c.getRed());
    if (tr.length() == 1) tr = '0' + tr;
    name += tr;
    String tg = Integer.toHexString(c.getGreen());
    if (tg.length() == 1) tg = '0' + tg;
    name += tg;
    String tb = Integer.toHexString(c.getBlue());
    if (tb.length() == 1) tb = '0' + tb;
    name += tb;
    return name;
  }

  /**
   * Tells whether or not the specified name matches one of the defined X11 colors.
   * @param colorName The name of the color.
   * @return True if is defined X11 color. False otherwise.
   */
  public static boolean contains(String colorName) {
    if (_instance == null) _instance = new ColorX11();
    return _instance.nameToColorMap.containsKey(colorName.toLowerCase());
  }

  private ColorX11() {
    // Resolved relative to this class's package.
    InputStream is = this.getClass().getResourceAsStream("rgb.txt");
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    try {
      String line = br.readLine();
      while (line != null) {
        line = line.trim();
        if (line.length() == 0) {
        }
        else if (line.substring(0,1).equals("!")) {
          // ignore comments
        }
        else {
          StringTokenizer st = new StringTokenizer(line);
          // The first three tokens are r, g and b. The remaining tokens are joined by single
          // spaces, so multi-word names keep their spaces.
          String r = st.nextToken();
          String g = st.nextToken();
          String b = st.nextToken();
          String name = "";
          while (st.hasMoreTokens()) {
            name += " " + st.nextToken();
          }
          name = name.trim().toLowerCase();
          try {
            Color c = new Color(Integer.parseInt(r),
                Integer.parseInt(g),
                Integer.parseInt(b));
            nameToColorMap.put(name, c);
            // A later name with the same RGB replaces the earlier one, so getName returns the last
            // name listed for that color.
            colorToNameMap.put(c, name);
          }
          catch (NumberFormatException e) {
            // A malformed line is reported and skipped, and loading continues.
            System.err.println("Bad format in X11 color file rgb.txt: "
                + line);
            e.printStackTrace();
          }

        }
        line = br.readLine();
      }
      br.close();
    }
    catch (IOException ioe) {
      // a read error keeps the colors loaded so far
    }
  }

}
