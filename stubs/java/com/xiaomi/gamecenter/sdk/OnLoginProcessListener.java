// Stand-in for the Xiaomi game SDK's login callback. A plain stand-in written from this project's
// callers, not the vendor's code.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo info);
}
