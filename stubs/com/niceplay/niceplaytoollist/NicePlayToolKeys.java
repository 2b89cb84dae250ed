// Stand-in for the NicePlay SDK's web-account bundle keys.
package com.niceplay.niceplaytoollist;

public enum NicePlayToolKeys {
    Account, Password
}
