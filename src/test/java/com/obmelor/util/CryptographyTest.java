/*
 * Checks that Cryptography.decode reverses encode, for a fixed text and for a mixed one. It also
 * checks that main begins by printing a sample, its encoding and its decoding.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CryptographyTest {

  @Test
  public void decodeUndoesEncode() {
    assertEquals("6b71766c7a67", Cryptography.encode("joshua"));
    assertEquals("joshua", Cryptography.decode("6b71766c7a67"));
    assertEquals("Pass word 42!", Cryptography.decode(Cryptography.encode("Pass word 42!")));
  }

  @Test
  public void mainPrintsExamples() throws Exception {
    String out = OutputCapture.of(() -> Cryptography.main(new String[0]));
    assertEquals("joshua\n6b71766c7a67\njoshua\n", out.substring(0, 27));
  }
}
