package com.obmelor.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Class to parse a Oracle SQLNet/Net8 configuration file for the available TNS
 * entries.
 */
public class TNSParser 
{
    private static final String PROTOCOL_KEY = "PROTOCOL";
    private static final String HOST_KEY = "HOST";
    private static final String PORT_KEY = "PORT";
    private static final String SID_KEY = "SERVICE_NAME";
    /**
     * Only these keys are read from lines that start with '('; any other key there is skipped. The
     * match is exact and case-sensitive, so lower-case keys are ignored.
     */
    static Set<String> keySet = new TreeSet<String>();

    /**
     * Entry class for holding read tnsnames.ora entries
     */
    private class TnsEntry
    {
        public String name;
        public String host;
        public String port;
        public String service_name;
    }

    /**
     * Get host name of the alias.
     */
    public String getHost(String alias)
    {
        // The alias is upper-cased to match the stored names. For an unknown alias the map returns
        // null and this throws NullPointerException; getPort and getServiceName behave the same.
        return tnsEntryMap.get(alias.toUpperCase()).host;
    }

    /**
     * Get port number of the alias.
     */
    public int getPort(String alias)
    {
        // A port text that is not a decimal integer throws NumberFormatException.
        return (Integer.valueOf(tnsEntryMap.get(alias.toUpperCase()).port)).intValue();
    }

    /**
     * Get service name of the alias.
     */
    public String getServiceName(String alias)
    {
        return tnsEntryMap.get(alias.toUpperCase()).service_name;
    }

    //Keys in protocol, host, port, sid order
    public int PROTOCOL = 0;
    public int HOST = 1;
    public int PORT = 2;
    public int SID = 3;

    // The mapping of sids to TNS entries.
    private Map<String, TnsEntry> tnsEntryMap = new HashMap<String, TnsEntry>();

    static
    {
        keySet.add(PROTOCOL_KEY);
        keySet.add(HOST_KEY);
        keySet.add(PORT_KEY);
        keySet.add(SID_KEY);
    }
    
    /**
     * Try to find the TNS file according to the process environment.
     * @throws IOException
     */
    public TNSParser() throws IOException
    {
        String tnsfile = getTnsPath();
        try (BufferedReader tnsFile = new BufferedReader(new FileReader(tnsfile)))
        {
            parseTNSFile(tnsFile);
        }
    }
    
    /**
     * Load entries from TNS file
     * @param tnsfile
     * @throws IOException 
     */
    public TNSParser(String tnsfile) throws IOException
    {
        this(new File(tnsfile));
    }
    
    public TNSParser(File tnsfile) throws IOException
    {
        try (BufferedReader tnsFile = new BufferedReader(new FileReader(tnsfile)))
        {
            parseTNSFile(tnsFile);
        }

    }

    /*
     * private procedures
     */
    
    /**
     * Load tnsnames file path value from the "TNS_ADMIN" environment variable.
     */
    private String getTnsPath() throws IOException
    {
    	String tnsDir ;
    	tnsDir = System.getenv().get("TNS_ADMIN");
        if (tnsDir == null)
        	throw new IOException("TNS_ADMIN is not defined.");
        
        // Check for tnsnames.ora existence
        String tnsPath = tnsDir + "/tnsnames.ora";
        // Directory and file name are joined with '/', e.g. TNS_ADMIN=/opt/net gives
        // /opt/net/tnsnames.ora.
        File tnsFile = new File(tnsPath);
        if (!tnsFile.exists())
        	throw new IOException("Can't open the " + tnsPath + " file.");
        
        return tnsPath;
    }

    /**
     * Get all existing aliases
     */
    public Set<String> aliasList()
    {
        // Names are upper case. This is the map's live key view, so removing from it removes
        // entries.
        return tnsEntryMap.keySet();
    }
    
    /**
     * Checks whether tnsnames.ora contains a particular alias.
     */
    public boolean isExistsAlias(String alias)
    {
        return tnsEntryMap.containsKey(alias.toUpperCase());
    }

    /**
     * Returns JDBC connection string mapped to the provided alias (SID). 
     * @param alias
     */
    public String getConnectionString(String alias) throws IllegalArgumentException
    {
        TnsEntry tnsEntry = getEntry(alias.toUpperCase());
        
        if (tnsEntry == null) 
            throw new IllegalArgumentException("Invalid SID " + alias + ".");

        // Thin URL in //host:port/service form, e.g. host dbhost, port 1521 and service ORCL give
        // jdbc:oracle:thin:@//dbhost:1521/ORCL. A field never read appears as the text null.
        String connectionString =
            "jdbc:oracle:thin:@//"+ tnsEntry.host + ":" + tnsEntry.port + "/" + tnsEntry.service_name;
            
        return connectionString;
    }
    
    /**
     * Returns one specific TnsEntry based on the provided alias
     * @param alias The alias of the tnsEntry to return
     * @return The specified TnsEntry object, or null if not found.
     */
    private TnsEntry getEntry(String alias)
    {
        return tnsEntryMap.get(alias.toUpperCase());
    }

    /**
     * Wrapper proc to parse a TNS file from a BufferedReader.
     *
     * @param tnsFile - An open BufferedReader to read the TNS file from.
     * @exception IOException - If reading the file fails.
     */
    private void parseTNSFile(BufferedReader tnsFile) throws IOException
    {
        String line = null;
        TnsEntry tnsEntry = null;
        String key;
        // Parsing is line based: a line not starting with '(' opens an entry, and lines starting
        // with '(' fill it in. Only a '#' at the start of a trimmed line marks a comment.
        while((line = tnsFile.readLine()) != null)
        {
            line = line.trim();

            //ignore comments and  pure white-space lines.
            if(line.startsWith("#") ||(line.length() == 0))
            {
                continue;
            }

            // Check to see if we are continueing an entry from the last line, or starting a new one
            if(line.startsWith("("))
            {
                // Need to eat multiple PROTOCOL, HOST, PORT and SID tags
                String value;
                int openIndex = 0;
                int equalIndex;
                int closeIndex;

                // Every '(' on the line is visited, so several groups on one line are all read,
                // e.g. (HOST = db1)(PORT = 1521).
                while((openIndex = line.indexOf("(", openIndex)) != -1)
                {
                    // Now increment open index to get next char
                    openIndex++;
                    // Now get the next grouping op from the string
                    equalIndex = line.indexOf('=', openIndex);
                    // This will give us the KEY
                    key = line.substring(openIndex, equalIndex);
                    key = key.trim();

                    if(keySet.contains(key))
                    {
                        closeIndex = line.indexOf(')', equalIndex);
                        value = line.substring(equalIndex + 1, closeIndex);
                        value = value.trim();

                        // Values with no open entry are dropped: those before the first name line
                        // and those after SERVICE_NAME has closed the entry.
                        if((tnsEntry != null))
                        {
                            if(key.equals(PROTOCOL_KEY))
                            {
                                // ignore the the protocol
                            }
                            else if(key.equals(HOST_KEY))
                            {
                                tnsEntry.host = value;
                            }
                            else if(key.equals(PORT_KEY))
                            {
                                tnsEntry.port = value;
                            }
                            else if(key.equals(SID_KEY))
                            {
                                // Set our name in the entry bean
                                tnsEntry.service_name = value;
                                // An entry reaches the map only once SERVICE_NAME is seen, keyed
                                // in upper case. A later entry with the same name replaces the
                                // earlier one, and the last HOST and PORT read before SERVICE_NAME
                                // win.
                                tnsEntryMap.put(tnsEntry.name.toUpperCase(), tnsEntry);
                                tnsEntry = null;
                            }
                        }
                    }
                }
            }

            // we haven't created a new tnsEntry to continue, so this
            // must be a new entry.
            else
            {
                // The name is the text before the first '='; the rest of this line is not scanned,
                // so groups written on the same line as the name are not read.
                int equalIndex = line.indexOf('=');

                // We've found a bad line. Skip to the next one.
                if(equalIndex == -1)
                {
                    continue;
                }

                key = line.substring(0, equalIndex);
                key = key.trim();

                // Create a new entry bean to hold the entry while we add to it.
                tnsEntry = new TnsEntry();
                tnsEntry.name = key;
            }
        }
    }
}
