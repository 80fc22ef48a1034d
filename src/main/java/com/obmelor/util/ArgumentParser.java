package com.obmelor.util;

import java.util.HashMap;

/**
 * Simplifies parsing of command-line arguments.
 *
 */
public class ArgumentParser {

  /**
   * Parses arguments and extracts values from those arguments using a
   * handler.
   */
  public static interface ArgumentHandler {
    /**
     * Processes the command argument along with its respective parameters.
     *
     * @param arg The argument name.
     * @param params The parameters that followed the argument.
     */
    public void process(String arg, String[] params);
  }

  /**
   * Allows you to extract a data value from the command line as you parse for arguments.
   */
  public static interface DataHandler {
    public void process(String datum);
  }

  /**
   * Encapsulates the arguments and an argument handler
   */
  private class ArgumentDefinition {
    private String arg = null;
    private String[] params = new String[0];
    private ArgumentHandler handler = null;

    public ArgumentDefinition(String arg, ArgumentHandler handler) {
      this.arg = arg;
      this.handler = handler;
    }

    public ArgumentDefinition(String arg, ArgumentHandler handler, int paramCount) {
      this.arg = arg;
      this.handler = handler;
      this.params = new String[paramCount];
    }

    /**
     * Fills the shared params array from the following args and returns the index after the last
     * one consumed. The same array is overwritten on every call, so a handler that keeps the
     * values must copy them.
     */
    public int processArgs(String[] args, int index) {
      int nextIndex = index;
      try {
        for (int p=0; p<params.length; p++) {
          params[p] = args[nextIndex++];
        }
      }
      catch (Exception e) {
        throw new IllegalArgumentException(arg + " takes " +
            params.length + " parameters.");
      }
      handler.process(arg, params);
      return nextIndex;
    }
  }

  private DataHandler dataHandler = null;
  private HashMap<String,ArgumentDefinition> argDefs = new HashMap<String,ArgumentDefinition>();

  /**
   * Define a command-line argument without any parameters.
   *
   * @param arg The argument name.
   * @param handler Handles the processing for the argument.
   */
  public void defineArg(String arg, ArgumentHandler handler) {
    // Defining the same name again replaces the earlier definition.
    argDefs.put(arg, new ArgumentDefinition(arg, handler));
  }

  /**
   * Define a command-line argument with parameters
   *
   * @param arg The argument name.
   * @param paramCount The number of parameters that follows the argument.
   * @param handler Handles the processing for the argument.
   */
  public void defineArg(String arg, int paramCount, ArgumentHandler handler) {
    argDefs.put(arg, new ArgumentDefinition(arg, handler, paramCount));
  }

  /**
   * Sets a handler that receives every command-line value that is not a
   * defined argument.
   *
   * @param dataHandler A handler for interpreting the undefined values.
   */
  public void setDataHandler(DataHandler dataHandler) {
    this.dataHandler = dataHandler;
  }

  /**
   * Parses the raw command-line arguments, calling the appropriate argument handlers
   * for each of the command-line arguments.
   *
   * @param args The user-supplied command-line arguments.
   */
  public void processArgs(String[] args) {
    int index = 0;
    // Each matched argument advances index past its parameters, so they are never read as argument
    // names.
    while (index < args.length) {
      String arg = args[index++];
      ArgumentDefinition argDef = argDefs.get(arg);
      // An unknown token goes to the data handler first, then to a definition registered under the
      // null key, which HashMap allows. If neither exists, it is an error.
      if (argDef == null) {
        if (dataHandler != null) {
          dataHandler.process(arg);
        }
        else {
          if (argDefs.get(null) != null) {
            ArgumentDefinition argDefDefault = argDefs.get(null);
            // Its handler gets the unknown token as the argument name, then that definition's parameters.
            index = new ArgumentDefinition(arg, argDefDefault.handler, argDefDefault.params.length)
                .processArgs(args, index);
          }
          else {
            throw new IllegalArgumentException("Unknown argument " + arg + ".");
          }
        }
      }
      else {
        index = argDef.processArgs(args, index);
      }
    }

  }




}
