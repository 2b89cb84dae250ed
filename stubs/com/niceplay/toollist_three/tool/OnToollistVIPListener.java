// Stand-in for the NicePlay SDK's tool-list VIP listener.
package com.niceplay.toollist_three.tool;

public interface OnToollistVIPListener {
    void onEvent(int code, String message);
}
