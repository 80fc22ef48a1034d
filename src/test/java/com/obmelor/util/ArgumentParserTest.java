/*
 * Checks how ArgumentParser routes a command line. Defined switches go to their handler with the
 * stated number of following tokens. Other tokens go to the data handler or to a null-named
 * catch-all. Unknown switches and short parameter lists raise IllegalArgumentException with fixed
 * messages.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ArgumentParserTest {

  private final List<String> seen = new ArrayList<String>();

  /**
   * Records each call as the argument followed by its parameters, so the order of the handler
   * calls can be compared as one list.
   */
  private final ArgumentParser.ArgumentHandler recorder = new ArgumentParser.ArgumentHandler() {
    public void process(String arg, String[] params) {
      seen.add(arg + Arrays.toString(params));
    }
  };

  @Test
  public void argumentsAndDataGoToTheirHandlers() {
    ArgumentParser parser = new ArgumentParser();
    parser.defineArg("-v", recorder);
    parser.defineArg("-o", 2, recorder);
    parser.setDataHandler(new ArgumentParser.DataHandler() {
      public void process(String datum) {
        seen.add("data " + datum);
      }
    });
    parser.processArgs(new String[] {"in.txt", "-o", "a", "b", "-v", "more"});
    // -o consumes a and b, and -v, defined with no count, takes none, which leaves more for the
    // data handler.
    assertEquals(Arrays.asList("data in.txt", "-o[a, b]", "-v[]", "data more"), seen);
  }

  @Test
  public void theNullDefinitionTakesUnknownTokens() {
    ArgumentParser parser = new ArgumentParser();
    // The null name catches x as the argument, and with a count of 1 it takes y as its parameter.
    parser.defineArg(null, 1, recorder);
    parser.processArgs(new String[] {"x", "y"});
    assertEquals(Arrays.asList("x[y]"), seen);
  }

  @Test
  public void unknownArgumentsAndMissingParametersAreErrors() {
    ArgumentParser parser = new ArgumentParser();
    parser.defineArg("-o", 2, recorder);
    try {
      parser.processArgs(new String[] {"-x"});
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("Unknown argument -x.", e.getMessage());
    }
    try {
      parser.processArgs(new String[] {"-o", "a"});
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("-o takes 2 parameters.", e.getMessage());
    }
  }
}
