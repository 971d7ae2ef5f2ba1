/*
 * Returns the text between the first "[" and the last "]", so "x[a]b]" gives "a]b"; a string
 * lacking either bracket comes back unchanged.
 */
package com.talvaZa.biorhythms.util;

public class CPaidResultManager {
    private static final String LEFT = "[";
    private static final String RIGHT = "]";
    public static String dealWithResult(String result){
        if(result.contains(LEFT) && result.contains(RIGHT)){
            result = result.substring(result.indexOf(LEFT) + 1, result.lastIndexOf(RIGHT));
        }
        return result;
    }
}
