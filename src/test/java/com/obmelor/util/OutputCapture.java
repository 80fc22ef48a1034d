package com.obmelor.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Runs a program's main and returns what it printed to standard output and standard error. */
public class OutputCapture {

  public interface Main {
    void run() throws Exception;
  }

  public static String of(Main main) throws Exception {
    PrintStream out = System.out;
    PrintStream err = System.err;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream capture = new PrintStream(bytes, true);
    System.setOut(capture);
    System.setErr(capture);
    try {
      main.run();
    } finally {
      capture.flush();
      System.setOut(out);
      System.setErr(err);
    }
    return bytes.toString();
  }
}
