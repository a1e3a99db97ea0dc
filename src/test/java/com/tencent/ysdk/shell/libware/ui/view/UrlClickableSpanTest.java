/*
 * Checks both things UrlClickableSpan does. A click starts a view intent for its url from the
 * context set on SdkRuntime first. Drawing takes the paint's link colour and removes the
 * underline.
 */
package com.tencent.ysdk.shell.libware.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.widget.TextView;

import com.tencent.ysdk.shell.framework.SdkRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlClickableSpanTest {
    @Test
    public void clickOpensTheUrlAndTheLinkIsDrawnInLinkColour() {
        Application app = RuntimeEnvironment.getApplication();
        // The span reads its context from SdkRuntime, so the context is set before the click.
        SdkRuntime.getInstance().setContext(app);
        UrlClickableSpan span = new UrlClickableSpan("https://names.example/help");

        span.onClick(new TextView(app));
        // Robolectric records the intent on the application, which is the context SdkRuntime
        // holds.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://names.example/help"), intent.getData());

        TextPaint paint = new TextPaint();
        paint.linkColor = 0xFF1565C0;
        // The underline is turned on beforehand so that the assertion below proves updateDrawState
        // turns it off.
        paint.setUnderlineText(true);
        span.updateDrawState(paint);
        assertEquals(0xFF1565C0, paint.getColor());
        assertFalse(paint.isUnderlineText());
    }
}
