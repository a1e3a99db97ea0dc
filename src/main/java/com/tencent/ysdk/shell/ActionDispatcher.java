/*
 * Turns an ActionRequest into a view intent for its url and starts it from the request's own
 * context.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.net.Uri;

/** Opens the url of an ActionRequest. */
public class ActionDispatcher {
    public static void dispatch(ActionRequest request) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.url));
        // NEW_TASK lets a context that is not an activity, such as an application context, start
        // the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.context.startActivity(intent);
    }
}
