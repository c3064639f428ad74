/*
 * Reads a license text file, groups its lines into one record per "Product: " header, and writes
 * the chosen product's key as a byte array in a generated _Rtkey.java in the working directory.
 * main first locates the file, then parses it into a map of instances keyed by product name,
 * selects one, and calls generateRtkeyFile on it. Each instance holds the product name, the header
 * lines copied into the generated comment, and the concatenated hex key text. Every failure prints
 * a message and exits with status 1.
 */
package com.solnero.asn1j.runtime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Asn1GenRtkey {
    private String productName;
    /**
     * Raw list of String lines, starting with the "Product: " line, each echoed as one line of the
     * generated class comment.
     */
    private ArrayList licenseLines;
    /**
     * Hex digits of the key, two per byte, built by appending every line that follows "Key:" up to
     * the next blank line.
     */
    private String keyHex;

    private Asn1GenRtkey(String productName)
    {
        this.productName = productName;
        licenseLines = new ArrayList();
    }

    private static void printUsage()
    {
        new Asn1GenRtkey("usage");
	System.out.println("Usage: " + Asn1GenRtkey.class.getName() +
			   " [path_to_osyslic_file [product]]");
    }

    private void generateRtkeyFile()
        throws IOException
    {
        // Relative name, so the output lands in the current working directory and overwrites any
        // existing file there.
        FileWriter file = new FileWriter("_Rtkey.java");
        String NL = System.getProperty("line.separator");

        file.write(NL + "package com.solnero.asn1j.runtime;" + NL + NL);
        file.write("public class _Rtkey {" + NL + NL);
        file.write("\t/*" + NL);
        for (Iterator i = licenseLines.iterator(); i.hasNext();)
        {
            file.write("\t * " + ((String)i.next()) + NL);
        }
        file.write("\t */" + NL + NL);
        file.write("\tpublic static final byte _rtkey[] = {" + NL);

        int i;
        // Byte count is half the hex length rounded up, so 10 hex characters give (10+1)>>1 = 5
        // bytes.
        for (i=0; i<((keyHex.length()+1)>>1); i++)
        {
            // Four bytes per row: a tab indent before bytes 0, 4, 8, and so on, and a line break
            // after bytes 3, 7, 11, and so on.
            int remainder = i%4;
            if (remainder == 0) file.write("\t\t");
            // Byte i is taken from hex characters 2i and 2i+1, emitted as a Java byte literal with
            // a trailing comma.
            file.write("(byte)0x" + keyHex.substring(i<<1,(i<<1)+2) + ", ");
            if (remainder == 3) file.write(NL);
        }

        // Closes a partial last row; with 5 bytes the loop ends at i = 5, 5 % 4 = 1, so one line
        // break is added after the lone fifth byte.
        if ((i%4) != 0) file.write(NL);

        file.write("\t};" + NL + "}" + NL + NL);

        file.close();
    }

    public static void main(String args[])
    {
        // Accepts at most a license path and a product name.
        if (args.length > 2)
        {
            printUsage();
            System.exit(1);
        }

        String licPath = null;

        if (args.length > 0)
        {
            licPath = args[0];

            // If we've been given a path, convert it from a directory to
            // a file if appropriate.

            if (new File(licPath).isDirectory())
            {
                // Avoids a doubled separator when the directory argument already ends with one.
                if (!licPath.endsWith(File.separator))
                {
                    licPath += File.separator;
                }
                licPath += "osyslic.txt";
            }

            // If the file doesn't exist, we can't go further

            if (!new File(licPath).isFile())
            {
                System.err.println(licPath + " is not available.");
                System.exit(1);
            }
        }

        // We weren't given a path on the command line.  Check the
        // OSLICDIR property first.

        else
        {
            // Without an argument, the OSLICDIR system property takes priority, and if it is set,
            // its file must exist or the tool stops.
            String licDir = System.getProperty("OSLICDIR");
            if (licDir != null && licDir.length() > 0)
            {
                File f = new File(licDir + File.separator + "osyslic.txt");
                if (!f.isFile())
                {
                    System.err.println
                        ("OSLICDIR defined but does not contain a "+
                         "license file.");
                    System.exit(1);
                }
                licPath = f.toString();
            }

            else
            {
                // Candidate directories in search order: the current directory, a sibling bin
                // directory, then each entry of the PATH system property.
                ArrayList al = new ArrayList();

                al.add(".");
                al.add(".." + File.separator + "bin");

                // Now let's check relative to anywhere in the path.

                String path = System.getProperty("PATH");
                if (path != null && path.length() > 0)
                {
                    // A separator is appended so the loop below also emits the last entry; "a:b"
                    // becomes "a:b:" and yields "a" then "b".
                    String space = path + File.pathSeparator;
                    int startIndex = 0, endIndex = 0;
                    while (endIndex < space.length())
                    {
                        if (space.charAt(endIndex) == File.pathSeparator.charAt(0))
                        {
                            al.add(space.substring(startIndex, endIndex));
                            startIndex = endIndex + 1;
                        }
                        endIndex++;
                    }
                }

                // Alright, which one of these exists?  (Note, the first one
                // wins if multiple are there.)

                for (Iterator i = al.iterator(); i.hasNext();)
                {
                    // First directory holding the license file wins; if none does, licPath stays
                    // null and usage is printed.
                    String dir = (String)i.next();
                    File f = new File(dir + File.separator + "osyslic.txt");
                    if (f.isFile())
                    {
                        licPath = f.toString();
                        break;
                    }
                }

                if (licPath == null)
                {
                    printUsage();
                    System.exit(1);
                }
            }
        }

        String product = null;

        if (args.length == 2)
        {
            product = args[1];
        }

        // We should have a valid path.  Let's read the license file.

        BufferedReader in = null;

        try
        {
            in = new BufferedReader(new FileReader(licPath));
        }

        catch (FileNotFoundException fnfex)
        {
            System.err.println("Unable to read license file.");
            System.exit(1);
        }

        // Okay.  Read the file line-by-line.

        String line = null;
        Asn1GenRtkey rtkey = null;
        StringBuffer allkeys = new StringBuffer();
        Map rtkeys = new HashMap();

        try
        {
            // Lines starting with "#" are skipped; other lines are sorted as a product header, a
            // key marker, or a colon-bearing field.
            while (in.ready())
            {
                line = in.readLine();

                // Skip comment lines.

                if (line.startsWith("#"))
                {
                    continue;
                }

                // Looks like it must be a product line.

                if (line.startsWith("Product: "))
                {
                    // Drops the 9-character "Product: " prefix to get the map key.
                    String productName = line.substring(9);

                    // Store this rtkey off for later use and start collecting
                    // lines for this one.

                    if (rtkey != null)
                    {
                        // The previous record is stored only when the next header starts; a later
                        // header with the same name replaces the earlier record in the map.
                        rtkeys.put(rtkey.productName, rtkey);
                    }

                    rtkey = new Asn1GenRtkey(productName);
                    rtkey.licenseLines.add(line);
                    continue;
                }

                // Looks like a key is about to follow.

                else if (line.compareTo("Key:") == 0)
                {
                    if (rtkey == null)
                    {
                        System.err.println("Malformed license file.");
                        System.exit(1);
                    }
                    // Resets the key text so several hex lines can be concatenated below.
                    rtkey.keyHex = new String();

                    // The key block ends at the first empty line or at the end of the input.
                    while (in.ready())
                    {
                        line = in.readLine();
                        if (line.length() == 0)
                        {
                            break;
                        }

                        allkeys.append(line);
                        rtkey.keyHex += line;
                    }
                }

                // Collect this line basically.

                else if (line.indexOf(':') > 0)
                {
                    // Keeps lines whose colon is past the first character, such as "Name: value";
                    // lines with no colon are dropped.
                    rtkey.licenseLines.add(line);
                }
            }

            // The last product has no following header, so it is stored here.
            if (rtkey != null)
            {
                rtkeys.put(rtkey.productName, rtkey);
            }
        }

        catch (IOException ioex)
        {
            System.err.println("Unable to read license file.");
            System.exit(1);
        }

        if (rtkeys.isEmpty())
        {
            System.err.println("No license data found in this file.");
            System.exit(1);
        }

        // A product argument is required when the file lists more than one product; the available
        // names are printed in map order.
        if (rtkeys.size() > 1 && product == null)
        {
            System.err.println
                ("Please specify a product name at the command line.");
            System.err.print("Possible values are: ");
            for (Iterator i = rtkeys.keySet().iterator(); i.hasNext();) {
		System.err.print(((String)i.next())+" ");
	    }
            System.err.println();
            System.exit(1);
        }

        if (product != null && !rtkeys.containsKey(product))
        {
            System.err.println("No license data found for '" + product + "'.");
            System.exit(1);
        }

        if (product == null)
        {
            // Reached only when the map holds exactly one product, so the first key is that
            // product.
            rtkey = (Asn1GenRtkey)rtkeys.get(rtkeys.keySet().iterator().next());
        }
        else
        {
            rtkey = (Asn1GenRtkey)rtkeys.get(product);
        }

        try
        {
            rtkey.generateRtkeyFile();
        }
        catch (IOException ioex)
        {
            System.err.println("Unable to write license java file.");
            System.exit(1);
        }

        System.exit(0);
    }
}
