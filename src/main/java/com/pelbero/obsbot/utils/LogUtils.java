/*
 * Holds the static debug switch and per-level logging entry points; IpScanner reports its errors
 * through logError, and each level method checks isDebug first.
 */
package com.pelbero.obsbot.utils;

public class LogUtils {
    public static boolean isDebug = true;
    private static final String TAG = "remo";

    
    public static void logErrorMessage(Class type,String message){
    }
    
    public static void logInfo(String message){
        if (isDebug){
        }
        
    }
    public static void logDebug(String message){
        if (isDebug){
        }

    }
    public static void logWarn(String message){
        if (isDebug){
        }

    }

    public static void logError(String message){
        if (isDebug){
        }

    }

}
