/*
 * Adds a UniSDK channel that fetches a player's used names from a remote service. Initialization
 * and login complete at once with a fixed uid and session, so the channel needs no real account
 * step. A game triggers the lookup through extendFunc with methodId getUsUsedNames. getUsUsedNames
 * reads US_* settings and player ids from SdkMgr, signs and encrypts the parameters, and queues a
 * POST. httpCb decrypts the reply, stores it as the SdkMgr property US_USED_NAMES and hands it
 * back through extendFuncCall.
 */
package com.netease.ntunisdk;

import android.content.Context;
import android.text.TextUtils;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.utils.HTTPCallback;
import com.netease.ntunisdk.base.utils.HTTPQueue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkUsUsedNames extends SdkBase {
    private static final String TAG = "UniSDK us_used_names";
    private static final String CHANNEL = "us_used_names";
    private static final String SDK_VERSION = "1.0.1";

    static {
        try {
            System.loadLibrary("ususednames");
        } catch (Throwable t) {
            UniSdkUtils.w(TAG, "loadUsUsedNamesSo: " + t.getMessage());
        }
    }
    
    public SdkUsUsedNames(Context myContext) {
        super(myContext);
        setPropInt("INNER_MODE_SECOND_CHANNEL", 1);
        setPropInt("INNER_MODE_NO_PAY", 1);
    }

    @Override
    public void init(OnFinishInitListener myListener) {
        UniSdkUtils.d(TAG,"init...");
        myListener.finishInit(0);
    }

    @Override
    public void login() {
        // Login always succeeds with these fixed values, and loginDone(0) reports completion
        // synchronously to the caller of login().
        setPropStr("UIN","UsUsedNamesUid");
        setPropStr("SESSION", "UsUsedNamesSession");
        setPropInt("LOGIN_STAT", 1);
        loginDone(0);
    }

    @Override
    public void logout() {

    }
    
    @Override
    public void checkOrder(OrderInfo myOrder) {

    }
    
    @Override
    public String getLoginUid(){
        // Before login the uid is an empty string while the session below is "not_login", so
        // callers must check each value separately.
        if(hasLogin()){
            return getPropStr("UIN");
        }else{
            return "";
        }
    }
    @Override
    public String getLoginSession(){
        if(hasLogin()){
            return getPropStr("SESSION");
        }else{
            return "not_login";
        }
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public String getSDKVersion() {
        return SDK_VERSION;
    }

    @Override
    protected String getUniSDKVersion() {
        return SDK_VERSION;
    }
    
    @Override
    protected void doSepcialConfigVal(JSONObject config) {
        // These keys are the settings that getUsUsedNames later reads back through SdkMgr.
        doConfigVal(config, "US_APP_ID");
        doConfigVal(config, "US_APP_SECRET");
        doConfigVal(config, "US_ONLY_RANDOM_NAMES");
        doConfigVal(config, "US_MAX_NAME_SIZE");
        doConfigVal(config, "US_REGION");
        doConfigVal(config, "US_URL");
        doConfigVal(config, "US_OPTIONS");
    }

    @Override
    public void extendFunc(String myParamStr) {
        UniSdkUtils.d(TAG, "extendFunc, json=" + myParamStr);
        try {
            JSONObject myJson = new JSONObject(myParamStr);
            // getString throws when methodId is absent, which lands in the catch below; any other
            // methodId is silently ignored.
            String methodId = myJson.getString("methodId");
            if ("getUsUsedNames".equalsIgnoreCase(methodId)) {
                getUsUsedNames();
            }
        } catch (JSONException e) {
            UniSdkUtils.d(TAG, "extendFunc json parse error");
            e.printStackTrace();
        }
    }

    @Override
    public void upLoadUserInfo() {

    }

    @Override
    public void openManager() {

    }

    private void getUsUsedNames() {
        // The URL is chosen in order: the SdkMgr property, then this channel's own property, then
        // a built-in default endpoint.
        String base_url = SdkMgr.getInst().getPropStr("US_URL");
        if (!TextUtils.isEmpty(base_url)) {
            base_url = SdkMgr.getInst().getPropStr("US_URL");
        } else if (!TextUtils.isEmpty(getPropStr("US_URL"))) {
            base_url = getPropStr("US_URL");
        } else {
            base_url = "https://names.example/api/rest/v2/namesex";
        }
        String appId = SdkMgr.getInst().getPropStr("US_APP_ID");
        // Each required value (appId, appSecret, FULL_UIN, APPID) aborts the request with only a
        // log line when empty, so nothing reaches the callback.
        if (TextUtils.isEmpty(appId)) {
            UniSdkUtils.w(TAG, "us appId is empty");
            return;
        }
        String appSecret = SdkMgr.getInst().getPropStr("US_APP_SECRET");
        if (TextUtils.isEmpty(appSecret)) {
            UniSdkUtils.w(TAG, "us appSecret is empty");
            return;
        }
        String methodName = "used_names";
        long timestamp = System.currentTimeMillis();
        String accountId = SdkMgr.getInst().getPropStr("FULL_UIN");
        if (TextUtils.isEmpty(accountId)) {
            UniSdkUtils.w(TAG, "us accountId is empty");
            return;
        }
        int onlyRandomNames = SdkMgr.getInst().getPropInt("US_ONLY_RANDOM_NAMES", 0);
        // With no configured value, maxNameSize is 10 and onlyRandomNames is 0.
        int maxNameSize = SdkMgr.getInst().getPropInt("US_MAX_NAME_SIZE", 10);
        String region = SdkMgr.getInst().getPropStr("US_REGION");
        String options = SdkMgr.getInst().getPropStr("US_OPTIONS");
        String channelGameId = SdkMgr.getInst().getPropStr("APPID");
        if (TextUtils.isEmpty(channelGameId)) {
            UniSdkUtils.w(TAG, "us channelGameId is empty");
            return;
        }
        String sauth_json = SdkMgr.getInst().getPropStr("SAUTH_JSON");
        String url = "";
        // 签名
        Map<String, String> params = new TreeMap<String, String>();
        // The TreeMap sorts keys by natural String order, so signing and the query string share
        // one fixed order: accountId, appId, game_id, maxNameSize, methodName, onlyRandomNames,
        // options, region, sauthJson, timestamp.
        params.put("methodName", methodName);
        params.put("appId", appId); 
        params.put("timestamp", String.valueOf(timestamp));
        params.put("accountId", accountId);
        params.put("onlyRandomNames", String.valueOf(onlyRandomNames));
        params.put("maxNameSize", String.valueOf(maxNameSize));
        // region and options are left out entirely when empty, so they take no part in the
        // signature.
        if (!TextUtils.isEmpty(region)) {
            params.put("region", region);
        }
        if (!TextUtils.isEmpty(options)) {
            params.put("options", options);
        }
        params.put("game_id", channelGameId);
        params.put("sauthJson", sauth_json);
        String signContent = "";
        // Keys and raw values are joined with no separators, for example "accountIdA1appIdX..."
        // followed by the secret, so the signature covers the unencoded values.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            signContent += entry.getKey() + entry.getValue();
        }
        signContent += appSecret;
        String sign = "";
        try {
            sign = Crypto.md5Encrypt(signContent);
            // The hash is upper-cased before it is sent in the header; if hashing throws, sign
            // stays empty and the request is dropped further down.
            sign = sign.toUpperCase();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each value is URL-encoded in UTF-8 after signing, so the payload is a form-style
                // query string.
                String value = URLEncoder.encode(entry.getValue(), "utf-8");
                url += entry.getKey() + "=" + value + "&";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Removes the trailing "&" that the loop leaves after the last pair.
        if (url.lastIndexOf("&") > 0) {
            url = url.substring(0, url.lastIndexOf("&"));
        }

        String iv = UsKk.getPLIV();
        String sk = UsKk.getPLSK();
        String encryptData = "";
        try {
            // The whole query string becomes the encrypted payload, using the same UsKk key and iv
            // that httpCb uses for decryption.
            encryptData = Crypto.aesEncrypt(url, sk, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(sign)) {
            UniSdkUtils.w(TAG, "us md5 is empty");
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("UData-Api-Sign", sign);
        if (TextUtils.isEmpty(encryptData)) {
            UniSdkUtils.w(TAG, "us aes is empty");
            return;
        }
        final Map<String, String> body = new HashMap<String, String>();
        body.put("payload", encryptData);
        HTTPQueue.QueueItem item= HTTPQueue.NewQueueItem();
        item.method = "POST";
        item.url = base_url;
        // transParam tags the item so httpCb can tell this reply apart from other traffic on the
        // shared "UniSDK" queue.
        item.bSync = true;
        item.setHeaders(headers);
        item.setBody(body);
        item.callback = httpCb;
        item.transParam = "US_USED_NAMES";
        // checkResend is called on the queue before the new item is added.
        HTTPQueue.getInstance("UniSDK").checkResend();
        HTTPQueue.getInstance("UniSDK").addItem(item);
    }

    /**
     * Shared callback for every request queued by getUsUsedNames; it runs once per HTTP reply.
     */
    private HTTPCallback httpCb=new HTTPCallback() {
        @Override
        public boolean processResult(String result, String transParam) {
            UniSdkUtils.i(TAG,String.format("processResult result=%s, transParam=%s", result, transParam));
            // An empty reply returns true straight away, before any transParam check.
            if(TextUtils.isEmpty(result)) {
                return true;
            }
            if("US_USED_NAMES".equals(transParam)) {
                String iv = UsKk.getPLIV();
                String sk = UsKk.getPLSK();
                try {
                    JSONObject resultJO = new JSONObject(result);
                    // The reply must be JSON with an encryptData field. A missing field yields an
                    // empty string and the reply is ignored.
                    String encryptData = resultJO.optString("encryptData");
                    if(!TextUtils.isEmpty(encryptData)) {
                        String plainData = Crypto.aesDecrypt(encryptData, sk, iv);
                        // The decrypted text is stored and also pushed back through extendFuncCall
                        // with the same methodId, as
                        // {"methodId":"getUsUsedNames","us_used_names":...}.
                        SdkMgr.getInst().setPropStr("US_USED_NAMES",  plainData);
                        JSONObject params = new JSONObject();
                        try {
                            params.put("methodId","getUsUsedNames");
                            params.put("us_used_names", plainData);
                            extendFuncCall(params.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    };

}
