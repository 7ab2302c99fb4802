/*
 * Process-wide counter: each count_plus call returns the next value, starting at 1.
 */
package com.dorrorio.wifipasswordmap.utils;

public class count {

    static int c = 0;

    public static int count_plus() {
        c++;
        return c;
    }

}
