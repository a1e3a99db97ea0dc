/*
 * Checks the plug-in end to end under Robolectric against a local NamesServer. start builds it the
 * host's way and records every listener call in heard. fetch adds the player props, clears heard
 * and makes the getUsUsedNames extend call. Each test reads the outcome from the US_USED_NAMES
 * prop and from the json handed to the listener.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;

import com.netease.ntunisdk.base.SdkBase;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import names.NamesServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkUsUsedNamesTest {
    /**
     * JUnit makes a new test object per test, but within one test heard grows over several start
     * calls, which is why fetch clears it.
     */
    private final List<String> heard = new ArrayList<>();

    /** The plug-in as the host sets it up: config, init, then login. */
    private SdkUsUsedNames start(String url) throws Exception {
        SdkUsUsedNames sdk = new SdkUsUsedNames(RuntimeEnvironment.getApplication());
        sdk.setGameListener(new SdkBase.GameListener() {
            public void loginDone(int code) {
                heard.add("loginDone " + code);
            }

            public void extendFuncCall(String json) {
                heard.add(json);
            }
        });
        sdk.setConfig(new JSONObject().put("US_APP_ID", "app1").put("US_APP_SECRET", "secret1")
                .put("US_MAX_NAME_SIZE", 2).put("US_URL", url));
        sdk.init(code -> heard.add("finishInit " + code));
        // Before login the session reads not_login, which proves login is what sets it.
        assertEquals("not_login", sdk.getLoginSession());
        sdk.login();
        return sdk;
    }

    @Test
    public void configInitAndLogin() throws Exception {
        // Port 1 has no server behind it; this test makes no request and checks only config, init
        // and login.
        SdkUsUsedNames sdk = start("http://127.0.0.1:1/");
        assertEquals("us_used_names 1.0.1", sdk.getChannel() + " " + sdk.getSDKVersion());
        assertEquals(2, sdk.getPropInt("US_MAX_NAME_SIZE", 10));
        assertEquals("UsUsedNamesUid UsUsedNamesSession", sdk.getLoginUid() + " " + sdk.getLoginSession());
        // init answers 0 before login answers 0, and heard keeps that order.
        assertEquals(Arrays.asList("finishInit 0", "loginDone 0"), heard);
    }

    /** Asks for the used names with one prop set to the given value after the host's own. */
    private SdkUsUsedNames fetch(String url, String key, String value) throws Exception {
        SdkUsUsedNames sdk = start(url);
        sdk.setPropStr("FULL_UIN", "player1");
        sdk.setPropStr("APPID", "game1");
        // The given key is set last, so it overrides the valid value set just above it, or the
        // config value from start.
        sdk.setPropStr(key, value);
        heard.clear();
        sdk.extendFunc("{\"methodId\":\"getUsUsedNames\"}");
        return sdk;
    }

    @Test
    public void usedNamesArriveFromTheServer() throws Exception {
        Properties names = new Properties();
        names.setProperty("player1", "Aria,Borin,Cale");
        // Port 0 lets the system pick a free port, which is read back from the server address.
        HttpServer server = NamesServer.start(0, "secret1", names);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Each missing value stops the request, and a wrong secret gets no names back.
        String[][] faults = {{"US_APP_ID", ""}, {"US_APP_SECRET", ""}, {"FULL_UIN", ""}, {"APPID", ""}, {"US_APP_SECRET", "other"}};
        for (String[] fault : faults) {
            // The fault key doubles as the assertion message, so a failure names the case that
            // broke.
            assertEquals(fault[0], "", fetch(url, fault[0], fault[1]).getPropStr("US_USED_NAMES"));
            assertEquals(fault[0], 0, heard.size());
        }
        // US_REGION is a prop the request does not depend on, so this is the good case; the three
        // stored names come back as two.
        assertEquals("[\"Aria\",\"Borin\"]", fetch(url, "US_REGION", "eu").getPropStr("US_USED_NAMES"));
        // The same list is also pushed to the listener, as json under us_used_names.
        assertEquals("[\"Aria\",\"Borin\"]", new JSONObject(heard.get(0)).getString("us_used_names"));
        server.stop(0);
    }
}
