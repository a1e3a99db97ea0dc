// Stand-in for the channel host framework's SdkMgr: answers the SDK that the host created.
package com.netease.ntunisdk.base;

public class SdkMgr {
    static SdkBase inst;

    public static SdkBase getInst() {
        return inst;
    }
}
