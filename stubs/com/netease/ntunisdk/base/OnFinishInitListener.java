// Stand-in for the channel host framework's OnFinishInitListener.
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
    void finishInit(int code);
}
