/*
 * Keeps one process-wide instance whose context the host sets and callers read back later.
 * getContext gives null until setContext runs.
 */
package com.tencent.ysdk.shell.framework;

import android.content.Context;

/** Holds the application context that the SDK was started with. */
public class SdkRuntime {
    private static final SdkRuntime instance = new SdkRuntime();
    private Context context;

    public static SdkRuntime getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        // Only the application context is kept, so no activity is held. A null argument throws
        // here.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
