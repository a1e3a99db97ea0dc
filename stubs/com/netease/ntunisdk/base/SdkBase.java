// Stand-in for the channel host framework's SdkBase (the framework is not to be had here):
// the props, config hand-over and game callbacks that a channel plug-in uses.
package com.netease.ntunisdk.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class SdkBase {
    public interface GameListener {
        void loginDone(int code);

        void extendFuncCall(String json);
    }

    private final Map<String, String> props = new HashMap<>();
    private GameListener gameListener;

    public SdkBase(Context context) {
        SdkMgr.inst = this;
    }

    public abstract void init(OnFinishInitListener listener);
    public abstract void login();
    public abstract void logout();
    public abstract void checkOrder(OrderInfo order);
    public abstract String getLoginUid();
    public abstract String getLoginSession();
    public abstract String getChannel();
    public abstract String getSDKVersion();
    protected abstract String getUniSDKVersion();
    protected abstract void doSepcialConfigVal(JSONObject config);
    public abstract void extendFunc(String json);
    public abstract void upLoadUserInfo();
    public abstract void openManager();

    /** The host hands the SDK its config. */
    public void setConfig(JSONObject config) {
        doSepcialConfigVal(config);
    }

    public void setGameListener(GameListener listener) {
        gameListener = listener;
    }

    protected void doConfigVal(JSONObject config, String key) {
        if (config.has(key)) {
            setPropStr(key, config.optString(key));
        }
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public String getPropStr(String key) {
        String value = props.get(key);
        return value == null ? "" : value;
    }

    public void setPropInt(String key, int value) {
        props.put(key, String.valueOf(value));
    }

    public int getPropInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getPropStr(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean hasLogin() {
        return getPropInt("LOGIN_STAT", 0) == 1;
    }

    protected void loginDone(int code) {
        if (gameListener != null) {
            gameListener.loginDone(code);
        }
    }

    protected void extendFuncCall(String json) {
        if (gameListener != null) {
            gameListener.extendFuncCall(json);
        }
    }
}
