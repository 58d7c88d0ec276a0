// Stand-in for the Xiaomi game SDK's payment callback. A plain stand-in written from this project's
// callers, not the vendor's code.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
