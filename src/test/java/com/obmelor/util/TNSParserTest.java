/*
 * Checks the tnsnames parser both through the directory that TNS_ADMIN names and through an
 * explicit path or File, covering alias lookup, host, port, service name and connection strings.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class TNSParserTest {

  /** The surefire configuration points TNS_ADMIN here. */
  private static final String TNS_FILE = "src/test/resources/tns/tnsnames.ora";

  @Test
  public void readsAliasesFromTnsAdmin() throws Exception {
    TNSParser parser = new TNSParser();
    assertEquals(new HashSet<String>(Arrays.asList("ORCL", "DEV")), parser.aliasList());
    // Alias lookups ignore case: Dev and dev both match the DEV entry, while prod is absent.
    assertTrue(parser.isExistsAlias("Dev"));
    assertFalse(parser.isExistsAlias("prod"));
    assertEquals("devhost", parser.getHost("dev"));
    assertEquals(1522, parser.getPort("dev"));
    assertEquals("DEV", parser.getServiceName("dev"));
    // The connection string is built in the //host:port/service form from the entry's fields.
    assertEquals("jdbc:oracle:thin:@//dbhost:1521/orcl.example", parser.getConnectionString("orcl"));
  }

  @Test
  public void readsAFileByPathAndRejectsAnUnknownAlias() throws Exception {
    TNSParser parser = new TNSParser(TNS_FILE);
    assertEquals(new TNSParser(new File(TNS_FILE)).aliasList(), parser.aliasList());
    try {
      // An unknown alias is expected to throw IllegalArgumentException with the alias in its
      // message.
      parser.getConnectionString("prod");
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("Invalid SID prod.", e.getMessage());
    }
  }
}
