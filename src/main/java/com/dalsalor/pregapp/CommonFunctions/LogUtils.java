/*
 * Static debug hook that takes a tag and message and ignores both.
 */
package com.dalsalor.pregapp.CommonFunctions;

public class LogUtils {

    public static void debug(String TAG, String message) {
    }
}
