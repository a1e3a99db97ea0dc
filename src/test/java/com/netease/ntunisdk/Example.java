/*
 * Runs the plug-in under Robolectric the way a host would and prints each answer instead of
 * asserting. The order is: config, init, login, the getUsUsedNames extend call, then a
 * UniAlertDialog and a UrlClickableSpan click. The names server url comes from the names.url
 * system property and falls back to a fixed local address. A NamesServer can therefore be started
 * first, sharing demo-secret, and the run pointed at it.
 */
package com.netease.ntunisdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.TextView;

import com.netease.ntunisdk.base.SdkBase;
import com.tencent.tmgp.vlfcn.R;
import com.tencent.ysdk.shell.framework.SdkRuntime;
import com.tencent.ysdk.shell.libware.ui.view.UrlClickableSpan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start (see README): does the host's part for each job and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkUsUsedNames sdk = new SdkUsUsedNames(app);
        // The listener is set before init and login so that the loginDone and extendFuncCall
        // answers reach the prints.
        sdk.setGameListener(new SdkBase.GameListener() {
            public void loginDone(int code) {
                System.out.println("loginDone: " + code);
            }

            public void extendFuncCall(String json) {
                System.out.println("extendFuncCall: " + json);
            }
        });
        // The config goes in before init, as the host does it; the id and secret are the values
        // the names request is signed and sent with.
        sdk.setConfig(new JSONObject().put("US_APP_ID", "demo-app").put("US_APP_SECRET", "demo-secret")
                .put("US_URL", System.getProperty("names.url", "http://127.0.0.1:8765/")));
        System.out.println(sdk.getChannel() + " " + sdk.getSDKVersion());
        sdk.init(code -> System.out.println("finishInit: " + code));
        sdk.login();
        System.out.println("uid: " + sdk.getLoginUid() + ", session: " + sdk.getLoginSession());
        // FULL_UIN and APPID are player props set after login; the tests show that when either is
        // empty, the extend call sends no request.
        sdk.setPropStr("FULL_UIN", "player1");
        sdk.setPropStr("APPID", "demo-game");
        sdk.extendFunc("{\"methodId\":\"getUsUsedNames\"}");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // alert shows the dialog itself, so it is picked up from Robolectric's shadow rather than
        // returned.
        new UniAlertDialog(activity).alert("Take a used name?", "OK", "Cancel", null, null, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read back from the layout's own message view, the one UniAlertDialog
        // fills.
        System.out.println("dialog: " + ((TextView) dialog.findViewById(R.id.ntunisdk_scanner_alert_message)).getText());

        // The span opens its url through SdkRuntime's context, so that context must be set before
        // the click; the clicked view is passed as null here.
        SdkRuntime.getInstance().setContext(app);
        new UrlClickableSpan("https://names.example/help").onClick(null);
        // Robolectric records the started intent on the application instead of running it, so its
        // data is the span's url.
        System.out.println("opened: " + shadowOf(app).getNextStartedActivity().getData());
    }
}
