// Stand-in for the Xiaomi game SDK's exit callback (the name keeps the SDK's spelling). A plain
// stand-in written from this project's callers, not the vendor's code.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
