/*
 * Writes info-level messages under the tag xNative only when the constant DEBUG is true; while it
 * is false, every log call does nothing.
 */
package com.evvario.main;

import android.util.Log;

public class Logger {
    private static final String TAG = "xNative";
    private static final boolean DEBUG = false;

    public static void log(String message){
        if(DEBUG){
            Log.i(TAG,message);
        }
    }

}
