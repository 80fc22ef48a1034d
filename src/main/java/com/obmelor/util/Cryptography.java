/*
 * Turns a string into hex text by adding a growing shift to each character (1 for the first, 2 for
 * the second, and so on), and reverses this by reading two hex digits per character. For "ab", the
 * shifted codes 0x62 and 0x64 give "6264".
 */
package com.obmelor.util;

import java.util.Random;

/**
 * Utility methods to provide extremely basic encryption (an in a word, the
 * security it offers is "illusionary").
 */
public class Cryptography
{
    static Random rand = new Random(System.currentTimeMillis());

    public static String encode(String password)
    {
        StringBuffer sb = new StringBuffer();
        char[] parr = password.toCharArray();
        int shift = 1;
        for (char c : parr)
        {
            c += shift;
            // %x adds no padding, so decode gives back the input only when every shifted code has
            // exactly two hex digits (0x10 to 0xFF); otherwise the digit pairs misalign.
            sb.append(String.format("%x", (int) c));
            shift++;
        }
        return sb.toString();
    }

    public static String decode(String encrypted_password)
    {
        StringBuffer sb = new StringBuffer();
        char[] parr = encrypted_password.toCharArray();
        int shift = 1;
        for (int i = 0; i < parr.length; i += 2)
        {
            String b = "" + parr[i] + parr[i + 1];
            char v = (char) Integer.valueOf(b, 16).intValue();
            v -= shift;
            sb.append(v);
            shift++;
        }
        return sb.toString();
    }

    public static void main(String[] args)
    {
        String password = "joshua";
        System.out.println(password);
        System.out.println(encode(password));
        System.out.println(decode(encode(password)));

        password = "" + System.currentTimeMillis();
        System.out.println(password);
        System.out.println(encode(password));
        System.out.println(decode(encode(password)));
    }

}
