// Stand-in for the channel host framework's HTTPCallback.
package com.netease.ntunisdk.base.utils;

public interface HTTPCallback {
    /** @return true to keep the item for a resend */
    boolean processResult(String result, String transParam);
}
