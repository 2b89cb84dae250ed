// Stand-in for the NicePlay SDK's VIP screen types; NPPlayGameSDK.showVIPDialog shows it.
package com.niceplay.vip_three;

public class NPVIPDialog {
    public static final int NP_LANDSCAPE_ORIENTATION = 0;

    public interface OnVIPBindingListener {
        void onEvent(int status, String description);
    }
}
