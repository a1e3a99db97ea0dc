/*
 * Drives UniAlertDialog through Robolectric. show builds a fresh activity, raises an alert with
 * the shared record listener on both buttons, and returns the latest dialog so its views can be
 * clicked or inspected. clicks gathers the which value of each press, and the first test checks
 * their order at the end.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.tmgp.vlfcn.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UniAlertDialogTest {
    private final List<Integer> clicks = new ArrayList<>();
    /**
     * Both buttons share one listener, so only which tells them apart: -1 is
     * DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE.
     */
    private final DialogInterface.OnClickListener record = (dialog, which) -> clicks.add(which);

    private AlertDialog show(String text, String cancelText) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UniAlertDialog(activity).alert(text, "OK", cancelText, record, record, true);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void twoButtonsAnswerAndClose() {
        // Each case gets its own dialog, since a click closes the one it lands on.
        AlertDialog positive = show("Take this name?", "Cancel");
        assertEquals("Take this name?", ((TextView) positive.findViewById(R.id.ntunisdk_scanner_alert_message)).getText().toString());
        positive.findViewById(R.id.ntunisdk_scanner_alert_btn_positive).performClick();
        AlertDialog negative = show("Take this name?", "Cancel");
        negative.findViewById(R.id.ntunisdk_scanner_alert_btn_negative).performClick();
        AlertDialog back = show("Take this name?", "Cancel");
        // The back key reaches the negative listener, which is why clicks ends -1, -2, -2.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(Arrays.asList(-1, -2, -2), clicks);
        for (AlertDialog dialog : Arrays.asList(positive, negative, back)) {
            // Each of the three ways, positive, negative and back, also dismisses its dialog.
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void emptyTextShowsNothingAndOneButtonHidesTheRest() {
        // Empty text raises no dialog, so the latest dialog is still null in this fresh test.
        assertNull(show("", "Cancel"));

        // A null cancel text gives a one-button dialog: the negative button and the separator
        // between the buttons are set to GONE.
        AlertDialog dialog = show("Done", null);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ntunisdk_scanner_alert_btn_positive).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ntunisdk_scanner_alert_btn_negative).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ntunisdk_scanner_alert_sep).getVisibility());
    }
}
