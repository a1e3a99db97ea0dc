/*
 * Carries a context and a url in package-private fields, which ActionDispatcher reads to start a
 * view intent.
 */
package com.tencent.ysdk.shell;

import android.content.Context;

/** A url to open, with the context to open it from. */
public class ActionRequest {
    final Context context;
    final String url;

    public ActionRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }
}
