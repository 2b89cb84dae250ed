// Stand-in for the NicePlay SDK's event codes: each event's code is its ordinal.
package com.niceplay.authclient_three;

public enum NPCallBackKeys {
    NPSignInSuccess, SwitchAccountSuccess, SwitchAccountError, AccountTransferSuccess, BindindSuccess;

    public static NPCallBackKeys valueOf(int code) {
        return values()[code];
    }
}
