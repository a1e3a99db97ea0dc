/*
 * Native getters: NamesServer uses getPLSK as the AES key and getPLIV as the iv.
 */
package com.netease.ntunisdk;

/** The payload keys, held by the native library ususednames that SdkUsUsedNames loads. */
public class UsKk {
    public static native String getPLIV();

    public static native String getPLSK();
}
