// Stand-in for the NicePlay SDK's log switch.
package com.niceplay.auth.util;

public class NPGameLog {
    public static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}
