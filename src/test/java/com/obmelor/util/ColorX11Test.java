/*
 * Checks ColorX11 lookups: names match regardless of case and spacing, unknown names give black,
 * colours map back to a name or to #rrggbb text, and hex forms with an optional alpha are parsed.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

public class ColorX11Test {

  @Test
  public void namesFromTheColourTable() {
    assertEquals(new Color(47, 79, 79), ColorX11.get(" Dark Slate Gray "));
    assertTrue(ColorX11.contains("NavyBlue"));
    assertFalse(ColorX11.contains("no such colour"));
    assertEquals(Color.black, ColorX11.get("no such colour"));
    // The last name listed for a value is the one given back.
    assertEquals("navyblue", ColorX11.getName(new Color(0, 0, 128)));
    assertEquals("#0a0b0c", ColorX11.getName(new Color(10, 11, 12)));
  }

  @Test
  public void hexadecimalForms() {
    assertEquals(new Color(255, 0, 16), ColorX11.get("#ff0010"));
    assertEquals(new Color(1, 2, 3, 128), ColorX11.get("#01020380"));
    // #0 parses to all zero, alpha included, while the three-digit #123 is not accepted and falls
    // back to black.
    assertEquals(new Color(0, 0, 0, 0), ColorX11.get("#0"));
    assertEquals(Color.black, ColorX11.get("#123"));
  }
}
