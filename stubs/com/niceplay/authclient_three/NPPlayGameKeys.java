// Stand-in for the NicePlay SDK's account bundle keys.
package com.niceplay.authclient_three;

public enum NPPlayGameKeys {
    NPGameUid, TOKEN, IsGooglePlayBinding
}
