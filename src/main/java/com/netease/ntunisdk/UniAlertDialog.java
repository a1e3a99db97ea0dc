/*
 * Shows a message dialog with optional OK and cancel buttons using a custom layout. alert can be
 * called from any thread because it posts alertImpl to the activity's UI thread. alertImpl builds
 * and shows the dialog, inflates the layout, and wires each button to its listener and then to
 * dismiss. When a cancel button exists, the back key is routed to the same cancel action.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.tmgp.vlfcn.R;

public class UniAlertDialog {
    private final Activity mContext;

    public UniAlertDialog(Activity context) {
        mContext = context;
    }

    /**
     * Passes a null cancel text, so only the OK button is shown and the back key keeps the
     * dialog's default handling.
     */
    public void alert(String str, String ok_text, DialogInterface.OnClickListener ok_listener, boolean cancelable) {
        alert(str, ok_text, null, ok_listener, null, cancelable);
    }

    public void alert(final String text, final String ok_text, final String cancel_text, final DialogInterface.OnClickListener ok_listener, final DialogInterface.OnClickListener cancel_listener, final boolean cancelable) {
        // Dialog creation must run on the UI thread, so the work is posted rather than done on the
        // calling thread.
        this.mContext.runOnUiThread(new Runnable() {
            public void run() {
                UniAlertDialog.this.alertImpl(text, ok_text, cancel_text, ok_listener, cancel_listener, cancelable);
            }
        });
    }

    public void alertImpl(String text, String ok_text, String cancel_text, final DialogInterface.OnClickListener ok_listener, final DialogInterface.OnClickListener cancel_listener, boolean cancelable) {
        // An empty or null message shows no dialog at all.
        if (!TextUtils.isEmpty(text)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
            builder.setCancelable(cancelable);
            final AlertDialog alert = builder.create();
            try {
                // The dialog is shown before setContentView, so the custom layout replaces the
                // default AlertDialog content. BadTokenException, thrown when the activity's
                // window is no longer valid, ends the call silently.
                alert.show();
            } catch (WindowManager.BadTokenException badTokenException) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            alert.setContentView(R.layout.ntunisdk_scanner_dialog);

            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alert.getWindow().setGravity(Gravity.CENTER);
            TextView messageView = alert.findViewById(R.id.ntunisdk_scanner_alert_message);
            messageView.setText(text);
            View sep = alert.findViewById(R.id.ntunisdk_scanner_alert_sep);
            TextView positiveBtn = alert.findViewById(R.id.ntunisdk_scanner_alert_btn_positive);
            // A null ok_text hides the OK button and the separator; an empty string still shows
            // the button with no label.
            if (ok_text != null) {
                positiveBtn.setText(ok_text);
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (ok_listener != null) {
                            ok_listener.onClick(alert, DialogInterface.BUTTON_POSITIVE);
                        }

                        // The dialog is dismissed after the listener runs, whether or not a
                        // listener was given.
                        alert.dismiss();
                    }
                });
                positiveBtn.setVisibility(View.VISIBLE);
            } else {
                sep.setVisibility(View.GONE);
                positiveBtn.setVisibility(View.GONE);
            }

            // Shared by the cancel button and the back key, so both report BUTTON_NEGATIVE and
            // then dismiss.
            final Runnable cancelRunnable = new Runnable() {
                public void run() {
                    if (cancel_listener != null) {
                        cancel_listener.onClick(alert, DialogInterface.BUTTON_NEGATIVE);
                    }
                    alert.dismiss();
                }
            };

            TextView negativeBtn = alert.findViewById(R.id.ntunisdk_scanner_alert_btn_negative);
            if (cancel_text != null) {
                negativeBtn.setText(cancel_text);
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        cancelRunnable.run();
                    }
                });
                negativeBtn.setVisibility(View.VISIBLE);
                // The back key is hooked only when a cancel button exists.
                this.addOnBackPressedListener(alert, cancelRunnable);
            } else {
                sep.setVisibility(View.GONE);
                negativeBtn.setVisibility(View.GONE);
            }
        }
    }

    private void addOnBackPressedListener(AlertDialog alert, final Runnable cancelRunnable) {
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelRunnable.run();
                    // Returning true consumes the back key, so the dialog's own cancel handling
                    // does not also run.
                    return true;
                }
                return false;
            }
        });
    }
}
