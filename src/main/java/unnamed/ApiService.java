/*
 * Builds and sends signed POST requests to a fixed set of server endpoints, and reports each
 * outcome through a ResponseCallback. A lazily created singleton holds the endpoint URLs. The
 * constructor first derives them from the application's HOST, and setHost can replace them all at
 * once. Most request methods fill a parameter map, add a sign computed as the MD5 hex of the
 * payload's MD5 hex followed by signKey, and post it through HttpClient. Replies are parsed with
 * AppUtils.parseResponse and passed on as the raw message on success, or as the server's errno and
 * info on error; transport failures mostly become error code 1001.
 */
package unnamed;

import android.util.Log;

import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.model.response.ResultResponse;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

public class ApiService {
    /**
     * Set by getInstance on first use. It is public and not final, so outside code can replace it
     * or reset it to null, and the next getInstance call then builds a new instance that reads
     * HOST again.
     */
    public static ApiService instance = null;
    /**
     * Candidate base hosts held as public mutable statics. A host given to setHost should have no
     * trailing slash, because every path appended below begins with "/".
     */
    public static String HOST_ONE = "http://api1.example";
    public static String HOST_TWO = "http://api2.example";
    public static String HOST_THREE = "http://api3.example";

    /**
     * The private URLs are used only by the request methods of this class. The public ones below
     * can also be read by callers; policyUrl, setInfoUrl and goldSoundUrl are not posted to by any
     * method here.
     */
    private String initUrl;
    private String verifyCodeUrl;
    private String registerUrl;
    private String loginUrl;
    private String articleListUrl;
    private String resetPasswordUrl;
    private String followUrl;
    /**
     * Stays empty until getInstance creates the first instance. An ApiService made directly
     * through the public constructor leaves it untouched, so login and register would then encode
     * an empty device id.
     */
    private static String deviceId = "";
    public String policyUrl;
    public String shareCallbackUrl;
    public String setInfoUrl;
    public String goldSoundUrl;
    public String shareInfoUrl;
    public String sweetListUrl;
    public String needVpnUrl;
    public String msgTokenUrl;

    /**
     * Reads HOST from the application singleton, so the application instance must exist before the
     * first getInstance call. The path list is repeated in setHost; a new endpoint must be added
     * to both places, or it keeps the constructor's host after a host switch.
     */
    public ApiService() {
        initUrl = GoldenApplication.getInstance().HOST + "/sys/init.php";
        verifyCodeUrl = GoldenApplication.getInstance().HOST + "/user/verifycode.php";
        loginUrl = GoldenApplication.getInstance().HOST + "/user/login.php";
        registerUrl = GoldenApplication.getInstance().HOST + "/user/register.php";
        articleListUrl = GoldenApplication.getInstance().HOST + "/article/article_list.php";
        resetPasswordUrl = GoldenApplication.getInstance().HOST + "/user/resetpwd.php";
        followUrl = GoldenApplication.getInstance().HOST + "/article/follow.php";
        policyUrl = GoldenApplication.getInstance().HOST + "/user/policy.html";
        shareCallbackUrl = GoldenApplication.getInstance().HOST + "/article/callback.php";
        // This URL already carries a query string, so any code that appends further parameters to
        // it must join them with "&", not "?".
        setInfoUrl = GoldenApplication.getInstance().HOST + "/user/setinfo.php?func_name=save_userinfo()&func_text=保存";
        goldSoundUrl = GoldenApplication.getInstance().HOST + "/static/sound/gold.mp3";
        shareInfoUrl = GoldenApplication.getInstance().HOST + "/article/getarticle.php";
        sweetListUrl = GoldenApplication.getInstance().HOST + "/tangguo/tangguo_list.php";
        needVpnUrl = GoldenApplication.getInstance().HOST + "/tangguo/needvpn.php";
        msgTokenUrl = GoldenApplication.getInstance().HOST + "/user/update_msgtoken.php";
    }

    String TAG = ApiService.class.getSimpleName();
    String signKeyPrefix = "YOUR_SIGN_KEY_PREFIX";
    String signKeySuffix = "YOUR_SIGN_KEY_SUFFIX";
    /**
     * Field initializers run before the constructor body, even though they appear after it, so
     * signKey is ready before any request method runs. It is the plain concatenation of the two
     * parts and serves both as the repeating XOR key and as the suffix hashed into each sign.
     */
    String signKey = signKeyPrefix + signKeySuffix;

    /**
     * Only the call that creates the instance reads the device id. Later calls return the existing
     * instance and leave deviceId as it was.
     */
    public static ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
            deviceId = DeviceUtils.getDeviceId();
        }
        return instance;
    }

    /**
     * Rebuilds every endpoint URL from the given host and overwrites the constructor's values on
     * this instance only; the application's HOST is not changed. Requests already handed to
     * HttpClient keep the URL they were posted with.
     */
    public void setHost(String host) {
        initUrl = host + "/sys/init.php";
        verifyCodeUrl = host + "/user/verifycode.php";
        loginUrl = host + "/user/login.php";
        registerUrl = host + "/user/register.php";
        articleListUrl = host + "/article/article_list.php";
        resetPasswordUrl = host + "/user/resetpwd.php";
        followUrl = host + "/article/follow.php";
        policyUrl = host + "/user/policy.html";
        shareCallbackUrl = host + "/article/callback.php";
        setInfoUrl = host + "/user/setinfo.php?func_name=save_userinfo()&func_text=保存";
        goldSoundUrl = host + "/static/sound/gold.mp3";
        shareInfoUrl = host + "/article/getarticle.php";
        sweetListUrl = host + "/tangguo/tangguo_list.php";
        needVpnUrl = host + "/tangguo/needvpn.php";
        msgTokenUrl = host + "/user/update_msgtoken.php";

    }

    public void initSystem(final ResponseCallback<String> callback) {
        // The init request carries no parameters and no sign, unlike the signed requests below.
        HashMap<String, String> params = new HashMap<>();
        HttpClient.post(initUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String message) throws Exception {
                Log.i(TAG, "systemInitReq ok = " + message);
                ResultResponse response = AppUtils.parseResponse(message);
                // On success the caller receives the raw message string, not the parsed
                // ResultResponse, so it has to parse the message itself if it needs fields.
                if (response.isSuccess()) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(response.getErrno(), response.getInfo());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Log.i(TAG, "systemInitReq error = " + request);
                // A host-resolution failure while NetworkState reports a usable network yields
                // -1007, so the caller can tell an unreachable host apart from being offline. Any
                // other IO failure, or an unknown host while offline, yields 1001. The check
                // matches on the text of e.toString(), which includes the exception's class name.
                if (e.toString().indexOf("UnknownHostException") != -1 &&
                        NetworkState.isNetworkAvailable()) {
                    callback.onError(-1007, e.toString());
                } else {
                    callback.onError(1001, e.toString());
                }
            }
        });
    }

    public void requestAuthCode(String type, String areacode, String mobile, final ResponseCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("areacode", areacode);
        params.put("mobile", mobile);
        // The sign input is type, areacode and mobile joined in that order with no separators, and
        // the server must rebuild the same string. Example: type "1", areacode "86" and mobile
        // "5550100" give data "1865550100", then sign = md5hex(md5hex("1865550100") + signKey).
        String data = type + areacode + mobile;
        params.put("sign", SignUtils.toMd5Hex(SignUtils.toMd5Hex(data) + signKey));

        HttpClient.post(verifyCodeUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String message) throws Exception {
                Log.i(TAG, "getAuthCode ok = " + message);
                ResultResponse response = AppUtils.parseResponse(message);
                if (response.isSuccess()) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(response.getErrno(), response.getInfo());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Log.i(TAG, "getAuthCode error = " + request);
                callback.onError(1001, e.toString());
            }
        });
    }

    /**
     * [areaCode, mobile, password, device]
     *
     * @param areaCode         area code
     * @param mobile           mobile number
     * @param loginPass        encrypted login pass or entered login pass
     * @param passEncrypt      whether loginPass is already encrypted
     * @param authcallback     listener to achieve the result and update ui
     */
    public void login(String areaCode, String mobile, String loginPass, boolean passEncrypt, final ResponseCallback<String> authcallback) {
        // The device id is XORed with signKey, repeating the key over the id's length, then Base64
        // encoded. register applies the same transform, so both requests send the same device
        // value for one device id.
        String device = new String(CryptoUtils.base64EncodeString(CryptoUtils.xorWithRepeatingKey(deviceId, signKey)));
        // When passEncrypt is true, loginPass is taken to be already in this XOR-plus-Base64 form
        // and is sent as is; encoding it a second time would send a different value.
        if (!passEncrypt) {
            loginPass = new String(CryptoUtils.base64EncodeString(CryptoUtils.xorWithRepeatingKey(loginPass, signKey)));
        }

        HashMap<String, String> params = new HashMap<>();
        // This is the inner MD5, and the outer one is applied when the sign is put into the map.
        // The result is md5hex(md5hex(areaCode + mobile + loginPass + device) + signKey), the same
        // scheme as the other methods. It hashes the encoded password and device, not the raw
        // ones.
        String sign = SignUtils.toMd5Hex(areaCode + mobile + loginPass + device);
        params.put("areacode", areaCode);
        params.put("mobile", mobile);
        params.put("password", loginPass);
        params.put("device", device);
        params.put("sign", SignUtils.toMd5Hex(sign + signKey));

        HttpClient.post(loginUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String message) throws Exception {
                Log.i(TAG, "loginReq ok = " + message);
                ResultResponse response = AppUtils.parseResponse(message);
                // Login treats errno == 0 as success, while the other methods ask
                // response.isSuccess().
                if (response.getErrno() == 0) {
                    authcallback.onSuccess(message);
                } else {
                    authcallback.onError(response.getErrno(), response.getInfo());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Log.i(TAG, "loginReq error = " + request);
                authcallback.onError(1001, e.toString());
            }
        });
    }

    /**
     * [typeId, offset]
     */
    public void getNewsList(String typeId, String offset, final ResponseCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The sign covers typeId then offset. For example, typeId "5" and offset "20" hash the
        // string "520".
        String data = typeId + offset;
        params.put("typeid", typeId);
        params.put("offset", offset);
        params.put("sign", SignUtils.toMd5Hex(SignUtils.toMd5Hex(data) + signKey));

        HttpClient.post(articleListUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String message) throws Exception {
                Log.i(TAG, "getNewListReq ok = " + message);
                ResultResponse response = AppUtils.parseResponse(message);
                if (response.isSuccess()) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(response.getErrno(), response.getInfo());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Log.i(TAG, "getNewListReq error = " + request);
                callback.onError(1001, e.toString());
            }
        });
    }

    /**
     * [areaCode, mobile, verifyCode, password, device]
     */
    public void register(String areacode, String mobile, String verifycode, String password, final ResponseCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();

        // The password and device id are encoded the same way as in login, and the sign is built
        // from the encoded values.
        String device = new String(CryptoUtils.base64EncodeString(CryptoUtils.xorWithRepeatingKey(deviceId, signKey)));
        String encryPassword = new String(CryptoUtils.base64EncodeString(CryptoUtils.xorWithRepeatingKey(password, signKey)));

        // The sign order is areacode, mobile, verifycode, encoded password, device. Reordering it
        // here without matching the server would make the sign disagree.
        String data = areacode + mobile + verifycode + encryPassword + device;
        params.put("areacode", areacode);
        params.put("mobile", mobile);
        params.put("verifycode", verifycode);
        params.put("password", encryPassword);
        params.put("device", device);
        params.put("sign", SignUtils.toMd5Hex(SignUtils.toMd5Hex(data) + signKey));

        HttpClient.post(registerUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String message) throws Exception {
                Log.i(TAG, "regisgerReq ok = " + message);
                ResultResponse response = AppUtils.parseResponse(message);
                if (response.isSuccess()) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(response.getErrno(), response.getInfo());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Log.i(TAG, "regisgerReq error = " + request);
                callback.onError(1001, e.toString());
            }
        });
    }

    /**
     * [areaCode, mobile, verifyCode, password]
     */
    public void resetPassword(String areacode, String mobile, String verifycode, String password, final ResponseCallback<String> callback) {
        String encryPassword = new String(CryptoUtils.base64EncodeString(CryptoUtils.xorWithRepeatingKey(password, signKey)));
        HashMap<String, String> params = new HashMap<>();

        // This follows the register layout without the device field: areacode, mobile, verifycode,
        // encoded password.
        String data = areacode + mobile + verifycode + encryPassword;
        params.put("areacode", areacode);
        params.put("mobile", mobile);
        params.put("verifycode", verifycode);
        params.put("password", encryPassword);
        params.put("sign", SignUtils.toMd5Hex(SignUtils.toMd5Hex(data) + signKey));

        HttpClient.post(resetPasswordUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String message) throws Exception {
                Log.i(TAG, "resetPasswordReq ok = " + message);
                ResultResponse response = AppUtils.parseResponse(message);
                if (response.isSuccess()) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(response.getErrno(), response.getInfo());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Log.i(TAG, "resetPasswordReq error = " + request);
                callback.onError(1001, e.toString());
            }
        });
    }

    /**
     * [ authorid]
     */
    public void followAuthor(String authorid, final ResponseCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();

        // The sign covers authorid alone. shareSuccess and getShareInfo use the same single-field
        // form for articleid.
        String data = authorid;
        params.put("authorid", authorid);
        params.put("sign", SignUtils.toMd5Hex(SignUtils.toMd5Hex(data) + signKey));

        HttpClient.post(followUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String message) throws Exception {
                Log.i(TAG, "followAuthorReq ok = " + message);
                ResultResponse response = AppUtils.parseResponse(message);
                if (response.isSuccess()) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(response.getErrno(), response.getInfo());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Log.i(TAG, "followAuthorReq error = " + request);
                callback.onError(1001, e.toString());
            }
        });
    }

    /**
     * [typeId, keyword, offset]
     */
    public void getSearchList(String typeId, String keyword, String offset, final ResponseCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The sign order is typeId, offset, keyword, which differs from the order the parameters
        // are put. The request goes to the same URL as getNewsList and differs only by the extra
        // keyword parameter.
        String data = typeId + offset + keyword;
        params.put("typeid", typeId);
        params.put("offset", offset);
        params.put("keyword", keyword);
        params.put("sign", SignUtils.toMd5Hex(SignUtils.toMd5Hex(data) + signKey));

        HttpClient.post(articleListUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String message) throws Exception {
                Log.i(TAG, "getSearchListReq ok = " + message);
                ResultResponse response = AppUtils.parseResponse(message);
                if (response.isSuccess()) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(response.getErrno(), response.getInfo());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Log.i(TAG, "getSearchListReq error = " + request);
                callback.onError(1001, e.toString());
            }
        });
    }

    /**
     * [artcileId]
     */
    public void shareSuccess(String articleid, final ResponseCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();

        String data = articleid;
        params.put("articleid", articleid);
        params.put("sign", SignUtils.toMd5Hex(SignUtils.toMd5Hex(data) + signKey));

        // This shares its parameters and sign with getShareInfo; only the target URL differs.
        HttpClient.post(shareCallbackUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String message) throws Exception {
                Log.i(TAG, "shareSuccessReq ok = " + message);
                ResultResponse response = AppUtils.parseResponse(message);
                if (response.isSuccess()) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(response.getErrno(), response.getInfo());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Log.i(TAG, "shareSuccessReq error = " + request);
                callback.onError(1001, e.toString());
            }
        });
    }

    /**
     * [artcileId]
     */
    public void getShareInfo(String articleid, final ResponseCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();

        String data = articleid;
        params.put("articleid", articleid);
        params.put("sign", SignUtils.toMd5Hex(SignUtils.toMd5Hex(data) + signKey));

        HttpClient.post(shareInfoUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String message) throws Exception {
                Log.i(TAG, "getShareInfoReq ok = " + message);
                ResultResponse response = AppUtils.parseResponse(message);
                if (response.isSuccess()) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(response.getErrno(), response.getInfo());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Log.i(TAG, "getShareInfoReq error = " + request);
                callback.onError(1001, e.toString());
            }
        });
    }

    /**
     * [offset]
     */
    public void getSweetList(String offset, final ResponseCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();

        // The sign covers offset alone, for example "0" for the first page.
        String data = offset;
        params.put("offset", offset);
        params.put("sign", SignUtils.toMd5Hex(SignUtils.toMd5Hex(data) + signKey));

        HttpClient.post(sweetListUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String message) throws Exception {
                Log.i(TAG, "getSweetListReq ok = " + message);
                ResultResponse response = AppUtils.parseResponse(message);
                if (response.isSuccess()) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(response.getErrno(), response.getInfo());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Log.i(TAG, "getSweetListReq error = " + request);
                callback.onError(1001, e.toString());
            }
        });
    }

    public void getNeedVpn(final ResponseCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();

        // With no payload, the sign is the MD5 hex of signKey alone rather than the nested form,
        // so it is the same value on every call.
        params.put("sign", SignUtils.toMd5Hex(signKey));

        HttpClient.post(needVpnUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String message) throws Exception {
                Log.i(TAG, "getNeedVPNReq ok = " + message);
                ResultResponse response = AppUtils.parseResponse(message);
                if (response.isSuccess()) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(response.getErrno(), response.getInfo());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Log.i(TAG, "getNeedVPNReq error = " + request);
                callback.onError(1001, e.toString());
            }
        });
    }

    public void sendMessageToken(String msgtoken, final ResponseCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();

        String data = msgtoken;
        // The sign is computed before the map is filled. The order of these steps does not matter,
        // because the sign depends only on msgtoken and signKey.
        String sign = SignUtils.toMd5Hex(SignUtils.toMd5Hex(data) + signKey);
        params.put("msgtoken", msgtoken);
        params.put("sign", sign);
        HttpClient.post(msgTokenUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String message) throws Exception {
                Log.i(TAG, "sendMessageTokenNReq ok = " + message);
                ResultResponse response = AppUtils.parseResponse(message);
                if (response.isSuccess()) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(response.getErrno(), response.getInfo());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Log.i(TAG, "sendMessageTokenReq error = " + request);
                // Transport failures are reported as 1001, as in every method except initSystem.
                callback.onError(1001, e.toString());
            }
        });
    }
}
