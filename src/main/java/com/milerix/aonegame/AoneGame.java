/*
 * Serves as the static entry point a game calls into. It initializes the SDK (app info, device and
 * version snapshots, plugin and analytics SDKs, channel config), and routes login by a configured
 * login-way code to a login activity, a third-party flow or quick guest registration. It routes
 * payments to a national pay activity, an overseas pay object or a web view pay activity, based on
 * a server query and a configured pay-way code. All state sits in static fields shared by every
 * caller, so init must run before login or pay; several of those paths report SDK_NO_INIT when
 * mAppInfo is still null. Role data submitted with a "login" action can start in-app purchase SDKs
 * and replay unconsumed purchases through commitReceipt, and Android lifecycle calls are forwarded
 * to AoneProxy.
 */
package com.milerix.aonegame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.milerix.aonegame.login.AoneLoginActivity;
import com.milerix.aonegame.login.AoneOveaseasActivity;
import com.milerix.aonegame.login.AoneThirdPartyLogin;
import com.milerix.aonegame.message.AppVersionInfo;
import com.milerix.aonegame.message.DeviceInfo;
import com.milerix.aonegame.model.AoneAppInfo;
import com.milerix.aonegame.model.AoneChannelManager;
import com.milerix.aonegame.model.AoneDevice;
import com.milerix.aonegame.model.AoneKeeper;
import com.milerix.aonegame.model.AoneLoginManager;
import com.milerix.aonegame.model.AonePayKeeper;
import com.milerix.aonegame.model.AoneProductInfo;
import com.milerix.aonegame.model.AoneProductManager;
import com.milerix.aonegame.model.AoneShareDialogModel;
import com.milerix.aonegame.model.AoneStartKeeper;
import com.milerix.aonegame.net.AoneRequest;
import com.milerix.aonegame.net.AoneSocket;
import com.milerix.aonegame.pay.AoneNationalPayActivity;
import com.milerix.aonegame.pay.AoneOverseaPay;
import com.milerix.aonegame.pay.AonePayActivity;
import com.milerix.aonegame.pay.AonePayManager;
import com.milerix.aonegame.pay.AoneWebViewPayActivity;
import com.milerix.aonegame.share.AoneGenereateModels;
import com.milerix.aonegame.share.AoneShareDialogAdapter;
import com.milerix.aonegame.utils.AoneAdvertisingIdClient;
import com.milerix.aonegame.utils.AoneQuickRegisterUtils;
import com.milerix.aonegame.utils.AoneUiUtils;
import com.milerix.aonegame.utils.AoneUtils;
import com.milerix.plugin.AoneAfterQueryNoConsumeListener;
import com.milerix.plugin.AoneAonesdkManager;
import com.milerix.plugin.AoneConfigManager;
import com.milerix.plugin.AonePluginManager;
import com.milerix.plugin.AoneProxy;
import com.milerix.plugin.AonePurchaseData;
import com.milerix.plugin.AoneQueryNoListener;
import com.milerix.plugin.AoneShareResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AoneGame {
    private static final String TAG = "AoneGame";

    /**
     * Set only by init(Context) and by login; it is read by the receipt dialog, the record store,
     * isAppInstalled, createRole, onResume and getLoginContext, so those need one of the two
     * setters to have run first.
     */
    private static Context                 mContext;
    private static AoneAppInfo             mAppInfo;                                                        // 游戏的appid等基本信息
    private static DeviceInfo              mDeviceInfo      = new DeviceInfo();                             // 设备信息
    private static AppVersionInfo          mVersionInfo     = new AppVersionInfo();                         // 游戏的版本等信息

    /**
     * Guards only init(Context, AoneAppInfo); the string-based init overloads still redo their own
     * steps on every call.
     */
    private static boolean                 mInited          = false;                                        // 标记是否已经初始化，以免多次初始化
    /**
     * Starts as the SDK's own login type; quickLogin resets it to the same value after a new guest
     * account is registered.
     */
    private static String                  mLoginType       = AoneConstants.LOGINTYPE_AONE;                 // 当前用户的登陆方式
    private static String                  mPayType         = "";                                           //当前用户所使用的支付方式
    /**
     * The six cp* role fields are written by either submitRoleData overload (and the first two
     * also by setCpInfo), and are read back only through the getters below.
     */
    private static String                  cpRoleID         = "";
    private static String                  cpGroupID        = "";
    private static String                  cpRoleName       = "";
    private static int                     cpLevel          = 0;
    private static String                  cpGroupName      = "";
    private static int                     cpRoleVip        = 0;
    private static String                  mUserId;
    private static String                  mToken;
    private static boolean                 isTestMode       = false;
    private static boolean                 mClick           = false;
    private static boolean                 isPluginInited   = false;

    /**
     * Replaced by each login or quickLogin that gets past the init check, and by setLoginListener;
     * thirdPartyLogin passes its listener on directly and leaves this field unchanged.
     */
    private static AoneLoginListener       mLoginListener;                                                   // 登录的当前回调监听器
    private static AonePayListener         mPayListener;
    /**
     * Holds the listener of the latest queryPaynoStatus call, which may be null; commitReceipt
     * reads it when each asynchronous commit reply arrives.
     */
    private static AoneQueryNoListener     mQueryNoListener;
    /**
     * Reset to false by every login call; submitRoleData(JSONObject) sets it after the first
     * action containing "login", so repeated login actions are not sent again until the next
     * login.
     */
    private static boolean                 mActionIsLogin   = false;

    /**
     * Stays null unless the four-argument init was used.
     */
    private static Hashtable<String, String> mChannelParams;
    private static final int READ_PHONE_STATE_CODE = 1001;
    private static final int WRITE_EXTERNAL_STORAGE_CODE = 1002;
    private static final int READ_EXTERNAL_STORAGE_CODE = 1003;
    private static boolean                 mChannelInited = false;
    /**
     * mUid, mBindAccount and mBindPassword are filled from the quick-register reply;
     * onQuickLoginSuccess reads mBindAccount, not its own arguments, for the account it saves and
     * shows.
     */
    private static String                  mUid;
    private static String                  mBindAccount;
    private static String                  mBindPassword;
    private static AoneThirdPartyLogin     thirdPartyLogin;
    private static String                  test_deviceId;
    /**
     * Captured by login so that onQuickLoginSuccess can skip the success toast when the code is
     * "3".
     */
    private static String                  loginWay;
    private static boolean                 isLocalPay = false;
    /**
     * Can run before init; whichever of the two runs first performs the ad id and plugin manager
     * setup, and the other skips it.
     */
    public static void initAnalytics(Context ctx){
        System.out.println("AoneGame==initAnalytics");
        if (!isPluginInited) {
            AoneAdvertisingIdClient.initAdId(ctx);
            AonePluginManager.init(ctx);
            isPluginInited = true;
        }
    }
    /**
     * Steps run once per process, in order: store app info, start keepers and plugins, read device
     * data, build version info, then ask the server for channel config. setVersionInfo parses the
     * app id as an integer, so a non-numeric id throws before mInited is set, and a later call
     * will try again.
     */
    public static void init(final Context ctx,AoneAppInfo appInfo) {

        System.out.println("AoneGame init");
        if (! mInited) {
            mAppInfo = appInfo;

            AoneStartKeeper.init(ctx);
            // isPluginInited is shared with initAnalytics, so whichever runs first initializes
            // AonePluginManager and starts the ad id client.
            if (! isPluginInited) {
                isPluginInited = true;
                AoneAdvertisingIdClient.initAdId(ctx);
                AonePluginManager.init(ctx);
            }
            // Must come before setDeviceInfo, which copies its values out of AoneDevice.
            AoneDevice.init(ctx);
            AonePluginManager.initAnalyticsSdksParams();
            setDeviceInfo();
            setVersionInfo();
            // The reply code is ignored: overseas pay is initialized whenever the channel config
            // request calls back, whether or not it succeeded.
            AoneRequest.create().queryChannelConfig(new AoneRequest.RequestCallback2() {
                @Override
                public void onResponse(int retCode, Bundle data) {
                    AoneOverseaPay oPay = AoneOverseaPay.getInstance();
                    oPay.init(ctx);
                }
            });
            // Set as soon as the request is sent, not when it replies, so a second init during the
            // request still does nothing.
            mInited = true;
        }
    }
    /**
     * Only this init overload stores the context in mContext; the app id and key come from
     * AoneAonesdkManager, which has to be initialized before they are read.
     */
    public static void init(Context ctx) {
        System.out.println("init______________________");
        mContext = ctx;
        //加载AoneSdkManager，中间获取id等数据交由AoneSdkManager统一管理
        AoneAonesdkManager.init(ctx);
        String appId = AoneAonesdkManager.getAppId();
        System.out.println("appId===" + appId);
        String appKey = AoneAonesdkManager.getAppKey();
        init(ctx, appId, appKey);
    }
    /**
     * Creates a new AoneThirdPartyLogin on every call. init(Context, AoneAppInfo) does not create
     * one, so thirdPartyLogin needs one of the string-based overloads to have run.
     */
    public static void init(Context ctx, String appId, String appKey) {

        AoneAppInfo appInfo = new AoneAppInfo();
        thirdPartyLogin = new AoneThirdPartyLogin();
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);

        // Runs before the guarded init, and like share plugin loading below it is repeated on each
        // call of this overload.
        AoneQueryPayResult.getInstance().init(ctx);
        init(ctx, appInfo);

        //初始化分享平台
        AonePluginManager.loadSharePlugins(ctx);
    }

    /**
     * params must not be null, because Api_Host is read from it at once. The host is set before
     * the inner init so that the channel config request goes to it.
     */
    public static void init(Context context, String appId, String appKey, Hashtable<String, String> params) {

        mChannelParams = params;

        Log.d(TAG, "AoneGame init begin!!!");

        String tmp_api_host = mChannelParams.get("Api_Host");
        Log.d(TAG,"api host:"+tmp_api_host);

        // For a null or empty host AoneSocket.setHost is not called, so whatever host the socket
        // already had stays in use.
        if (tmp_api_host != null && tmp_api_host.length() > 0) {
            AoneSocket.setHost(tmp_api_host);
        } else {
            Log.e(TAG, "Error! not set the api host!!!");
        }

        init(context, appId, appKey);
        Log.d(TAG, "AoneGame init end!!!");
    }
    public interface QueryLocalpayRequest {
        void onResponse(boolean isSuccess);
    }
    public static void setIsLocalPay(boolean islocal) {
        isLocalPay = islocal;
    }
    /**
     * equalsIgnoreCase on the literal returns false for a null network type, so an unknown network
     * counts as not wifi.
     */
    public static boolean isWifi()
    {
        String netWorkType = AoneDevice.getNetworkType();

        Log.d(TAG, "netWorkType:" + netWorkType);

        return "wifi".equalsIgnoreCase(netWorkType);
    }


    /**
     * Dispatches on the configured login-way code: "0", "6" and "8" open AoneLoginActivity; "1"
     * runs the third-party flow; "2" runs quickLogin; "3", "4", "5" and "7" open
     * AoneOveaseasActivity. For any other code, including null, nothing happens and the listener
     * is never called.
     */
    public static void login(final Context context, AoneLoginListener listener) {

        mContext = context;
        // Cleared here so that the next role submission with a login action is sent to the server
        // again.
        mActionIsLogin = false;

        loginWay = AoneConfigManager.getLoginWay();
        if ("0".equals(loginWay) || "6".equals(loginWay) || "8".equals(loginWay)) {
            Intent intent = new Intent();
            // The raw code travels as an extra, e.g. "6" under hasRegAndQReg, so the activity can
            // tell which of its three variants to show.
            intent.putExtra("hasRegAndQReg", loginWay);
            // When init has not run, the listener gets SDK_NO_INIT and is not stored, so
            // mLoginListener keeps its previous value.
            if (mAppInfo == null) {
                AoneErrorInfo errorInfo = new AoneErrorInfo(AoneErrorCode.SDK_NO_INIT, AoneErrorCode.SDK_NO_INIT_MSG);
                listener.onLoginFailed(errorInfo);
            } else {
                mLoginListener = listener;
                intent.setClass(context, AoneLoginActivity.class);
                context.startActivity(intent);
            }
        }
        else if("1".equals(loginWay)){
            thirdPartyLogin(context, listener);
            return;
        }
        else if ("2".equals(loginWay)) {
            // 直接走游客账号登录
            quickLogin(context, listener);
        }
        else if ("3".equals(loginWay) || "4".equals(loginWay) || "5".equals(loginWay)  || "7".equals(loginWay)) {
            Intent intent = new Intent();
            // The overseas activity gets the code under hasGoogle, e.g. "4", and picks its variant
            // from it.
            intent.putExtra("hasGoogle",loginWay);
            if (mAppInfo == null) {
                AoneErrorInfo errorInfo = new AoneErrorInfo(AoneErrorCode.SDK_NO_INIT, AoneErrorCode.SDK_NO_INIT_MSG);
                listener.onLoginFailed(errorInfo);

            } else {
                mLoginListener = listener;
                intent.setClass(context, AoneOveaseasActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Uses the AoneThirdPartyLogin built by init(Context, String, String); the listener goes
     * straight to it.
     */
    public static void thirdPartyLogin(Context context, AoneLoginListener listener) {
        thirdPartyLogin.thirdPatyLogin(mAppInfo, context, listener);
    }

    /**
     * Same as thirdPartyLogin, with an explicit login type string passed through to the
     * third-party flow.
     */
    public static void thirdPartyLogin2(Context context, AoneLoginListener listener,String logintype) {
        thirdPartyLogin.thirdPatyLogin(mAppInfo, context, listener,logintype);
    }

    /**
     * Registers a guest account. A success reply with a non-empty password means a new account was
     * made: credentials, uid and token are stored and the login finishes at once. A success reply
     * with no password leads to a second request, quickLogin2, whose userId and token finish the
     * login. Any non-zero code shows a network error. The loading indicator is dismissed on each
     * path.
     */
    public static void quickLogin(final Context context, final AoneLoginListener listener) {
        // The static login context is not updated by quick login.
        if (mAppInfo == null) {
            AoneErrorInfo errorInfo = new AoneErrorInfo(AoneErrorCode.SDK_NO_INIT, AoneErrorCode.SDK_NO_INIT_MSG);
            listener.onLoginFailed(errorInfo);
        } else {
            mLoginListener = listener;
            AoneUiUtils.showLoading(context);
            AoneRequest.create().quickRegister(new AoneRequest.RequestCallback2() {
                @Override
                public void onResponse(int retCode, Bundle data) {
                    Log.d(TAG, "receive code:" + retCode);
                    if (retCode == 0) {
                        mBindAccount = data.getString("aoneAccount");
                        mBindPassword = data.getString("aonePassword");
                        // A missing or empty password decides between the new-account branch and
                        // the quickLogin2 follow-up.
                        if(mBindPassword != null && mBindPassword.length()>0) {
                            mUid = data.getString("userId");
                            mToken = data.getString("token");

                            Log.d(TAG, "quick login aone account:" + mBindAccount);
                            AoneGame.setToken(data.getString("token"));
                            AoneGame.setLoginType(AoneConstants.LOGINTYPE_AONE);

                            Map<String,String> maps = new HashMap<String,String>();
                            maps.put("account", mBindAccount);
                            maps.put("password", mBindPassword);
                            // Hands the new account and password to AoneQuickRegisterUtils as a
                            // two-entry map.
                            AoneQuickRegisterUtils.setQAccountInfo(maps);
                            onQuickLoginSuccess(context, mUid, mToken, AoneConstants.LOGINTYPE_AONE);
                            AoneUiUtils.dismissLoading(context);
                        }
                        else
                        {
                            AoneUiUtils.showLoading(context);
                            AoneRequest.create().quickLogin2(new AoneRequest.RequestCallback2() {
                                @Override
                                public void onResponse(int retCode, Bundle data) {
                                    Log.d(TAG, "receive code:" + retCode);
                                    if (retCode == 0) {
                                        mBindAccount = data.getString("aoneAccount");
                                        Log.d(TAG, "quick login aone account:" + mBindAccount);
                                        Log.d(TAG, "quick login aone userId:" + data.getString("userId"));
                                        // On this branch mUid and mToken are not updated; only
                                        // mBindAccount changes before the shared success handling.
                                        onQuickLoginSuccess(context, data.getString("userId"), data.getString("token"), AoneConstants.LOGINTYPE_AONE);

                                    } else {
                                        AoneUiUtils.showNetError(context, retCode);
                                    }
                                    AoneUiUtils.dismissLoading(context);
                                }
                            });
                        }
                    } else {
                        AoneUiUtils.showNetError(context, retCode);
                        AoneUiUtils.dismissLoading(context);
                    }
                }
            });
        }
    }

    /**
     * Records the guest login in AoneLoginManager, using mBindAccount for both temp-account
     * arguments and as the user account, then reports success with the given uid and token. After
     * that it sends a "Quick login" analytics event with the userId. mBindAccount must therefore
     * be set before this runs.
     */
    private static void onQuickLoginSuccess(Context context, String uid, String token, String loginType) {
        AoneLoginManager.saveTempAccount(mBindAccount, mBindAccount);

        AoneLoginManager.setLoginType(loginType);
        AoneLoginManager.setUserAccount(mBindAccount);
        AoneLoginManager.setLogined(true);

        AoneLoginManager.onLoginSuccess(context, uid, token);

        Hashtable<String,Object> datas = new Hashtable<String,Object>();
        datas.put("userId",uid);
        System.out.println("datas==="+datas);
        analytics("Quick login", datas);

        // Login way "3" skips the success toast; every other code shows it with the account name.
        if (!"3".equals(loginWay)){
            AoneUiUtils.showLoginSuccess(context, mBindAccount);
        }
        // When quick login was started from the overseas login screen, that screen is closed after
        // success.
        if (context instanceof AoneOveaseasActivity) {
            ((Activity)context).finish();
        }
    }

    public static AoneAppInfo getAppInfo() {
        return mAppInfo;
    }

    /**
     * Runs only inside the guarded init, so mDeviceInfo is a snapshot; a later setDeviceId call
     * goes to AoneDevice and is not copied into it.
     */
    private static void setDeviceInfo() {
        mDeviceInfo.device_id = AoneDevice.getDeviceId();
        mDeviceInfo.locale = AoneDevice.getCountry();
        mDeviceInfo.language = AoneDevice.getLanguage();
        mDeviceInfo.model = AoneDevice.getModel();
        mDeviceInfo.os = AoneDevice.getOS();
        mDeviceInfo.imei = AoneDevice.getIMEI();
        mDeviceInfo.ip = AoneDevice.getIp();
        mDeviceInfo.mac = AoneDevice.getMac();
        mDeviceInfo.idfa = AoneDevice.getIdfa();
    }

    public static void setDeviceId(String deviceId) {
        AoneDevice.setDeviceId(deviceId);
    }

    public static DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * Builds the version block sent with requests: the numeric app id, "zh-cn" as default
     * language, a fixed 1.1.1 version, the channel and an ext string. For ad channel "a" and
     * activity "b", ext becomes "ad_channel=a&ad_active=b"; a null value prints as "null" through
     * String.format.
     */
    private static void setVersionInfo() {
        // Throws NumberFormatException for a non-numeric app id, which aborts init before mInited
        // is set.
        mVersionInfo.app_id = Integer.parseInt(mAppInfo.getAppId());
        mVersionInfo.app_lang = "zh-cn";
        mVersionInfo.major_version = 1;
        mVersionInfo.minor_version = 1;
        mVersionInfo.revision_version = 1;
        //获取当前渠道
       mVersionInfo.channel = AoneAonesdkManager.getChannel();
        //获取当前广告渠道标志
        String adChannel = AoneAonesdkManager.getAdChannel();
        //获取当前活动标志
        String adActive = AoneAonesdkManager.getAdActivity();
        String extstr = String.format("ad_channel=%s&ad_active=%s",adChannel,adActive);
        mVersionInfo.ext = extstr;
        Log.d(TAG, "channel:" + mVersionInfo.channel);
    }

    public static AppVersionInfo getVersionInfo() {

        return mVersionInfo;
    }

    /**
     * A fixed string, separate from the major, minor and revision numbers in mVersionInfo.
     */
    public static String getVersion() {
        return "1.0.0";
    }

    public static void setUserId(String id) {
        mUserId = id;
    }

    public static String getUserId() {
        return mUserId;
    }

    public static void setToken(String token) {
        mToken = token;
    }

    public static String getToken() {
        return mToken;
    }

    public static AoneLoginListener getLoginListener() {
        return mLoginListener;
    }

    public static void setLoginListener(AoneLoginListener listener) {
        AoneGame.mLoginListener = listener;
    }

    /**
     * Stores the ids and calls the current login listener with null, so a listener must already be
     * set by login, quickLogin or setLoginListener.
     */
    public static void onLoginSuccess(String userId, String token) {
        mUserId = userId;
        mToken = token;
        getLoginListener().onLoginSucceed(null);
    }


    public static void setChannelInited(boolean inited) {
        mChannelInited = inited;
    }

    public static boolean isChannelInited() {

        Log.d(TAG, "is inited:" + mChannelInited);

        return mChannelInited;
    }

	// 外部订单号
    public static void setInnerOrder(String order) {
        AonePayActivity.setInnerOrder(order);
    }

    /**
     * Stores all six role fields, then sends the role data request on every call, without the
     * login de-duplication of the JSON overload. The "submit role data" analytics event, carrying
     * the role id, fires only for reply code 0.
     */
    public static void submitRoleData(final String roleID, String name, int level, String groupID, String groupName, int roleVip) {
        cpRoleID = roleID;
        cpGroupID = groupID;
        cpRoleName = name;
        cpLevel = level;
        cpGroupName = groupName;
        cpRoleVip = roleVip;
        Log.d(TAG, "sendRoleDataLogin begin");
        AoneRequest.create().sendRoleDataLogin(new AoneRequest.RequestCallback2() {
            @Override
            public void onResponse(int retcode, Bundle data) {
                Log.d(TAG, "sendRoleDataLogin---retCode=" + retcode);
                if (retcode == 0) {
                    Log.d(TAG, "submit role data successed");
                    Hashtable<String, Object> registerInfos = new Hashtable<String, Object>();
                    registerInfos.put("roleId", roleID);
                    analytics("submit role data", registerInfos);
                }
            }
        });
    }


    /**
     * mContext must be an Activity, for the dialog to show. The dialog cannot be cancelled, so
     * the user has to press one of the two buttons.
     */
    private static void showCommitReceiptDialog(final String roleId) {
        System.out.println("showCommitReceiptDialog");
        // Resources are looked up by name at run time through AoneUiUtils, so the style, layout,
        // ids and strings must exist in the host app's resources.
        int mAlertStyleId = AoneUiUtils.getResourceId(AoneGame.mContext, "style", "aone_dialog");
        final Dialog alert = new Dialog(mContext, mAlertStyleId);
        final View view = alert.getLayoutInflater().inflate(AoneUiUtils.getResourceId(mContext, "layout", "aone_showexit"), null);
        alert.setContentView(view);
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
        // 弹出框居中显示
        alert.getWindow().setGravity(Gravity.CENTER);
        Button mButtonExit = (Button) view.findViewById(AoneUiUtils.getResourceId(mContext, "id", "button_exit_true"));
        Button mButtonExitCancel = (Button) view.findViewById(AoneUiUtils.getResourceId(mContext, "id", "button_exit_false"));
        TextView mTextExitMsg = (TextView) view.findViewById(AoneUiUtils.getResourceId(mContext, "id", "text_exit_msg"));
        mTextExitMsg.setText(mContext.getString(AoneUiUtils.getResourceId(mContext, "string", "aone_webpay_exit_msg")));
        mButtonExit.setText(mContext.getString(AoneUiUtils.getResourceId(mContext, "string", "aone_confirmexit")));
        mButtonExitCancel.setText(mContext.getString(AoneUiUtils.getResourceId(mContext, "string", "aone_recharge")));
        mButtonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button starts the receipt retry for the role and then closes the
                // dialog; the other button only closes it.
                retryCommitReceipt(roleId);
                alert.dismiss();
            }
        });
        mButtonExitCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
    }

    /**
     * Scans every stored purchase record. For a record whose cp_role_id equals roleId (two nulls
     * count as equal) and whose receipt is non-empty, it starts a recheck: checkUncommitReceipts
     * when getAgainstFakePay is on, otherwise checkUncommitRecords. The call is made once per
     * matching record.
     */
    private static void retryCommitReceipt(String roleId) {
        List<HashMap<String, String>> records = AoneProductManager.loadAllRecords(mContext);
        for (HashMap<String, String> hashMap : records) {
            String cpRoleId = hashMap.get("cp_role_id");
            if (cpRoleId == null ? roleId == null : cpRoleId.equals(roleId)) {
                String receipt = hashMap.get("receipt");
                if (receipt != null && receipt.length() > 0) {
                    if (AoneAonesdkManager.getAgainstFakePay()) {
                        AoneProductManager.checkUncommitReceipts(mContext);
                    } else {
                        AoneProductManager.checkUncommitRecords(mContext);
                    }
                }
            }
        }
    }

    /**
     * Fires the "get hero" analytics event once per user id. A non-empty mUserId is required.
     * AoneKeeper stores a "1" flag after the first event, so a later call for the same user does
     * nothing, while a different mUserId is treated as first again.
     */
    public static void createRole(JSONObject cpInfo) {
        Log.d(TAG, "Aonegame createRole");
        if(mUserId != null && mUserId.length()>0) {
            Log.d(TAG, "Aonegame createRole 2");

            boolean isFirst = AoneKeeper.isFirstCreateRole(mContext,mUserId);

            Log.d(TAG, "Aonegame createRole 2 " + isFirst);
            if (isFirst) {
                Log.d(TAG, "Aonegame createRole 3");
                Hashtable<String, Object> info = new Hashtable<>();
                info.put("userId", mUserId);
                analytics("get hero", info);
                AoneKeeper.saveFirstCreateRole(mContext,mUserId,"1");//设置第一次创建角色的标志
            }
        }
    }

    /**
     * Gives the JSON to the plugin manager first, then reads the six role keys and "action". A
     * missing key, or a level or vip that is not an integer string, throws, and the catch stops
     * everything before the request. Plugins have then already seen the data, and any fields read
     * before the failing key stay updated.
     */
    public static void submitRoleData(JSONObject cpInfo){
        Log.d(TAG, "submitRoleData");
        AonePluginManager.setRoleData(cpInfo);
        try {
            cpRoleID = cpInfo.getString("aoneRoleId");
            cpGroupID = cpInfo.getString("aoneGroupId");
            cpRoleName = cpInfo.getString("aoneRoleName");
            cpLevel = Integer.parseInt(cpInfo.getString("aoneRoleLevel"));
            cpGroupName = cpInfo.getString("aoneGroupName");
            cpRoleVip = Integer.parseInt(cpInfo.getString("aoneRoleVip"));
            final String action = cpInfo.getString("action");
            if(action != null && action.length()>0) {
                // De-duplication uses contains: after one action containing "login" is sent, later
                // ones are skipped until login() resets the flag. For example "login" is sent, a
                // second "login" is skipped, and "levelup" is always sent.
                if (mActionIsLogin && action.contains("login")) {
                    Log.d(TAG, "submitRoleData2");
                } else {
                    if (action.contains("login")) {
                        Log.d(TAG, "submitRoleData3");
                        mActionIsLogin = true;
                    }

                    Log.d(TAG, "sendRoleDataLogin cpInfo begin");
                    AoneRequest.create().sendRoleDataLogin(new AoneRequest.RequestCallback2() {
                        @Override
                        public void onResponse(int retcode, Bundle data) {
                            Log.d(TAG, "sendRoleDataLogin--cpInfo-retCode=" + retcode);
                            if (retcode == 0) {
                                Log.d(TAG, "submit role data cpInfo successed");

                                Hashtable<String, Object> registerInfos = new Hashtable<String, Object>();
                                registerInfos.put("roleId", cpRoleID);
                                registerInfos.put("action", action);
                                analytics("submit role data", registerInfos);

                                System.out.println("======cpInfo=======");
                                // Purchase setup needs the action to equal "login" exactly, while
                                // the de-duplication above only needs it to contain it.
                                if(action.equals("login")){
                                    // Pay way "1" starts the in-app purchase SDKs with the channel
                                    // params and replays unconsumed purchases with no listener.
                                    // For one particular default pay SDK name, that happens only
                                    // if a given package is installed; any other SDK name starts
                                    // it without that check.
                                    if(AoneConfigManager.getPayWay().equals("1")){
                                        if("onestore".equals(AoneConfigManager.getDefaultPaySdkName())){
                                            if(isAppInstalled("com.skt.skaf.A000Z00040")){
                                                Log.d(TAG, "submitRoleData init pay");
                                                AonePluginManager.initIapSdksParams(AoneChannelManager.getChannelParams());
                                                queryPaynoStatus(null);
                                            }
                                        }else{
                                            AonePluginManager.initIapSdksParams(AoneChannelManager.getChannelParams());
                                            Log.d(TAG, "submitRoleData2 init pay");
                                            queryPaynoStatus(null);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }else{
                Log.e(TAG, "action is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which maps to false;
     * mContext must already be set.
     */
    private static boolean isAppInstalled(String uri) {
        PackageManager pm = mContext.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed =true;
        } catch(PackageManager.NameNotFoundException e) {
            installed =false;
        }
        return installed;
    }
    /**
     * Both ids are replaced together: if either is null, neither field changes.
     */
    public static void setCpInfo(String roleID,String groupID){
        if(roleID!= null && groupID != null) {
            cpRoleID = roleID;
            cpGroupID = groupID;
        }
    }

    public static String getcpRoleID() {
        return cpRoleID;
    }

    public static String getcpGroupID() {
        return cpGroupID;
    }

    public static String getCpRoleName() { return cpRoleName; }

    public static int getCpLevel() { return cpLevel; }

    public static String getCpGroupName() { return cpGroupName; }

    public static int getCpRoleVip() { return cpRoleVip; }

    // 支付商品, 需要传入商品ID和透传参数
    public static void pay(final Context context, final String productId, String order, AonePayListener listener) {
        AoneUtils.setLang(context, mVersionInfo.app_lang);
        analytics("Inital P");
        mPayListener = listener;
        final Intent intent = new Intent();
        Log.d(TAG, "queryIsEnabkeLocalPay begin ~");
        AoneRequest.create().queryisEnableLocalPay(new AoneRequest.RequestCallback2() {
            @Override
            public void onResponse(int retCode, Bundle data) {
                if (retCode == 0) {
                    // The init check here happens only after a successful query; the failure
                    // branch opens the web view pay activity without it.
                    if (mAppInfo == null) {
                        AoneErrorInfo errorInfo = new AoneErrorInfo(AoneErrorCode.SDK_NO_INIT, AoneErrorCode.SDK_NO_INIT_MSG);
                        listener.onPayFailed(errorInfo);
                    }else {
                        // Reads AoneProductManager's local-pay flag once the query has returned;
                        // any pay way other than "0" or "1" does nothing.
                        if (AoneProductManager.enableLocalPay() == false) {
                            if(AoneConfigManager.getPayWay().equals("0")){
                                // The stored pay status is cleared before the national pay
                                // activity opens.
                                AonePayKeeper.savePayStatus(mContext, false);
                                intent.setClass(context, AoneNationalPayActivity.class);
                                intent.putExtra("productId", productId);
                                intent.putExtra("order", order);
                                Log.d(TAG, "order:" + order);

                                context.startActivity(intent);
                            }else if(AoneConfigManager.getPayWay().equals("1")){
                                Hashtable<String, String> payInfo = new Hashtable<>();
                                payInfo.put("item", productId);
                                payInfo.put("order", order);
                                AoneOverseaPay.getInstance().pay(payInfo);
                            }
                        } else {
                            intent.setClass(context, AoneWebViewPayActivity.class);
                            intent.putExtra("productId", productId);
                            intent.putExtra("order", order);
                            Log.d(TAG, "order:" + order);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    Log.d(TAG, "queryisEnableLocalPay-----retCode=" + retCode);
                    intent.setClass(context, AoneWebViewPayActivity.class);
                    intent.putExtra("productId", productId);
                    intent.putExtra("order", order);
                    context.startActivity(intent);


                }
            }
        });
    }

    /**
     * Same routing as the productId overload, but the init check runs first, and payInfo is handed
     * to AonePayManager before the query. Its keys map to extras as id to productId, cp_ext to
     * order and purchase_num to num, while overseas pay gets the whole table.
     */
    public static void pay(final Context context, final Hashtable<String, String> payInfo, AonePayListener listener) {
        if (mAppInfo == null) {
            AoneErrorInfo errorInfo = new AoneErrorInfo(AoneErrorCode.SDK_NO_INIT, AoneErrorCode.SDK_NO_INIT_MSG);
            listener.onPayFailed(errorInfo);
        }else {
            AoneUtils.setLang(context, mVersionInfo.app_lang);
            mPayListener = listener;
            AonePayManager.setPayParams(payInfo);
            analytics("Inital P");
            final Intent intent = new Intent();
            Log.d(TAG, "queryIsEnabkeLocalPay begin ~");
            AoneRequest.create().queryisEnableLocalPay(new AoneRequest.RequestCallback2() {
                @Override
                public void onResponse(int retCode, Bundle data) {
                    if (retCode == 0) {
                        if (mAppInfo == null) {
                            AoneErrorInfo errorInfo = new AoneErrorInfo(AoneErrorCode.SDK_NO_INIT, AoneErrorCode.SDK_NO_INIT_MSG);
                            listener.onPayFailed(errorInfo);
                        }else {
                            if (AoneProductManager.enableLocalPay() == false) {

                                if(AoneConfigManager.getPayWay().equals("0")){
                                    AonePayKeeper.savePayStatus(mContext, false);
                                    intent.setClass(context, AoneNationalPayActivity.class);
                                    intent.putExtra("productId", payInfo.get("id"));
                                    intent.putExtra("order", payInfo.get("cp_ext"));
                                    intent.putExtra("num", payInfo.get("purchase_num"));

                                    context.startActivity(intent);
                                }else if(AoneConfigManager.getPayWay().equals("1")){
                                    AoneOverseaPay.getInstance().pay(payInfo);
                                }
                            } else {

                                intent.setClass(context, AoneWebViewPayActivity.class);
                                intent.putExtra("productId", payInfo.get("id"));
                                intent.putExtra("order", payInfo.get("cp_ext"));
                                intent.putExtra("num", payInfo.get("purchase_num"));
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        Log.d(TAG, "queryisEnableLocalPay-----retCode=" + retCode);
                        intent.setClass(context, AoneWebViewPayActivity.class);
                        intent.putExtra("productId", payInfo.get("id"));
                        intent.putExtra("order", payInfo.get("cp_ext"));
                        intent.putExtra("num", payInfo.get("purchase_num"));
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * A null info fails at once with code -1. Otherwise a fresh AoneRequest shares it, and only
     * success also sends a share analytics event before calling the caller's listener. onResult
     * replies are dropped.
     */
    public static void share(Hashtable<String, String> info, final AoneShareResultListener listener) {
        if (info == null) {
            listener.onFailed(-1, "params must be not null");
        }
        else {
            AoneRequest request = new AoneRequest();
            request.share(info, new AoneShareResultListener() {

                @Override
                public void onSuccessed() {
                    analytics("FB Share");
                    listener.onSuccessed();
                }

                @Override
                public void onFailed(int errCode, String message) {
                    listener.onFailed(errCode, message);
                }

                @Override
                public void onCanceled() {
                    listener.onCanceled();
                }

                @Override
                public void onResult(int retcode, String pckname) {
                }
            });
        }
    }

    /**
     * Branches on the number of loaded share SDKs. With none, it only logs and the listener is
     * never called. With one, it forces the option the dialog uses for its first entry and shares
     * directly. With more, it shows the picker dialog. info must be non-null on the single-SDK
     * path, since an entry is put into it.
     */
    public static void share(Context context,Hashtable<String, String> info, final AoneShareResultListener listener) {
        int shareSdkCount = AonePluginManager.getShareSdkCount();
        if (shareSdkCount <= 0) {
            Log.e(TAG, "Error! no share sdk");
        } else if (shareSdkCount == 1) {
            System.out.println("shareSdkCount == 1");
            info.put("option", "ShareFacebook");
            share(info, listener);
        } else if (shareSdkCount > 1) {
            System.out.println("shareSdkCount>1");
            showShareDialog(context, info, shareSdkCount, listener);
        }
    }

    public static AonePayListener getPayListener() {
        return mPayListener;
    }

    // 获取所有的商品信息，可以根据商品ID去取对应的商品显示
    public static List<AoneProductInfo> getProducts() {
        return AoneProductManager.getNormalProducts();
    }

    /**
     * Falls back to the configured language when the stored one is null or empty, and maps "zh-cn"
     * to "zhcn"; any other value is returned unchanged, e.g. "ko" stays "ko".
     */
    public static String getLang() {
        String lang = mVersionInfo.app_lang;
        System.out.println("mVersionInfo.app_lang");
        System.out.println(lang);
        if (lang == null || lang.length() <= 0) {
            lang = AoneConfigManager.getLanguage();
            System.out.println("AoneConfigManager.getLanguage");
            System.out.println(lang);
        }
        if(lang.equals("zh-cn")){
            return "zhcn";
        }
        else {
            return lang;
        }
    }

    public static String getLoginType() {
        return mLoginType;
    }

    public static void setLoginType(String type) {
        mLoginType = type;
    }

    public static String getPayType() {
        return mPayType;
    }

    public static void setPayType(String type) {
        mPayType = type;
    }

    public static Hashtable<String, String> getChannelParams() {
        return mChannelParams;
    }

    // 设置默认语言，该设置最终效果以是否提供了相应的语言文件为准
    public static void setLang(Context ctx, String lang) {
        mVersionInfo.app_lang = lang;
        AoneUtils.setLang(ctx, lang);
    }

    // 添加允许的支付渠道key
    public static void enablePayChannels(String channels)
    {
        AonePayManager.setEnabledPayChannels(channels);
    }

    // 设置后台API地址
    public static void setApiHost(String api_host) {
        AoneSocket.setHost(api_host);
    }

    public static void setChannel(String channel) {

        mVersionInfo.channel = channel;
    }
    public static void setTestMode(boolean isTest){
        isTestMode = isTest;
    }
    public static boolean getTestMode(){
        return isTestMode;
    }
    /**
     * Each call makes a new id from the current time in milliseconds, e.g. 123 gives "aone_123",
     * and keeps it in test_deviceId.
     */
    public static  String getTestDeviceId(){
         test_deviceId = "aone_"+System.currentTimeMillis();
        return test_deviceId;
    }
    // 查询是否开通本地支付
    public static void enableLocalPay(final QueryLocalpayRequest requestCallback){
        AoneRequest.create().queryisEnableLocalPay(new AoneRequest.RequestCallback2(){
            public void onResponse(int retCode, Bundle data){
                if (retCode == 0) {
                    String isEnable = data.getString("is_enable");
                    boolean isenable = Boolean.parseBoolean(isEnable);
                    requestCallback.onResponse(isenable);
                }
            }
        });
    }
    public static void analytics(String event) {
        analytics(event, new Hashtable<String, Object>());
    }
    /**
     * Sends the event to each analytics SDK name in turn; with an empty list nothing is sent.
     */
    public static void analytics(String event, Hashtable<String, Object> info) {
        ArrayList<String> sdknames = AonePluginManager.getAnalyticsSdkNames();
        for(String sdk_name : sdknames) {
            AonePluginManager.analytics(sdk_name, event, info);
        }
    }


    // android的生命周期，转发给各SDK

    public static void onCreate(Bundle savedInstance) {
        AoneProxy.onCreate(savedInstance);
    }

    public static void onStart() {
        AoneProxy.onStart();
    }

    /**
     * For login ways "3", "4" and "5", if the user is still not logged in and a listener exists,
     * login runs again with the stored context and listener. This happens before the resume is
     * forwarded, and brings the login screen back when the game resumes.
     */
    public static void onResume() {

        if("3".equals(AoneConfigManager.getLoginWay())
                && ! AoneLoginManager.isLogined()
                && mLoginListener != null) {
            System.out.println("AoneGame onResume login()");
            login(mContext, mLoginListener);
        }
        else if("4".equals(AoneConfigManager.getLoginWay())
                && ! AoneLoginManager.isLogined()
                && mLoginListener != null) {
            System.out.println("AoneGame onResume login()2");
            login(mContext, mLoginListener);
        }
        else if("5".equals(AoneConfigManager.getLoginWay())
                && ! AoneLoginManager.isLogined()
                && mLoginListener != null) {
            System.out.println("AoneGame onResume login()2");
            login(mContext, mLoginListener);
        }
        AoneProxy.onResume();
    }

    public static void onRestart() {
        AoneProxy.onRestart();
    }

    public static void onPause() {
        AoneProxy.onPause();
    }

    public static void onStop() {
        AoneProxy.onStop();
    }

    public static void onDestroy() {
        AoneProxy.onDestroy();
    }

    public static void onSaveInstanceState(Bundle savedInstance) {
        AoneProxy.onSaveInstanceState(savedInstance);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "AoneGame onActivityResult");
        AoneProxy.onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        AoneProxy.onNewIntent(intent);
    }


    /**
     * Only stores the flag; isThirdLoginClicked returns it to whoever reads it.
     */
    public static void setThirdLoginClicked(boolean isClick){
        mClick =isClick;
    }

    public static boolean isThirdLoginClicked(){
        return mClick;
    }


    public static void setActivityResult(int requestCode, int  resultCode, Intent data)
    {
        AonePluginManager.setActivityResult(requestCode,resultCode,data);
    }

    public static String getSDKVersion(String sdkName)
    {
        return AonePluginManager.getSDKVersion(sdkName);
    }

	/**
	 * Shows a bottom grid of share targets with one column per share SDK. The dialog is shown
	 * before its window content is replaced, since AlertDialog sets up its own layout on first
	 * show. context must be an Activity, because it is cast to one to read the display width that
	 * the dialog is stretched to.
	 */
	private static void showShareDialog(final Context context,final Hashtable<String, String> info,int shareSdkCount,final AoneShareResultListener listener) {

        setLang(context, "ko");

        final Dialog mDialog = new AlertDialog.Builder(context).create();
        mDialog.show();

        final View mDialogView = View.inflate(context, AoneUiUtils.getResLayoutId(context, "aone_share_dialog"), null);
        GridView gridView = (GridView) mDialogView.findViewById(AoneUiUtils.getResId(context, "aone_share_gridview"));

        List<AoneShareDialogModel> lists = AoneGenereateModels.getModels(context);

        AoneShareDialogAdapter adapter = new AoneShareDialogAdapter(mDialog.getContext(), lists);

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setNumColumns(shareSdkCount);
        gridView.setAdapter(adapter);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setContentView(mDialogView);

        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.windowAnimations = AoneUiUtils.getResStyleId(context, "aone_share_dialog_BottomInAndOutStyle");
        mDialog.getWindow().setAttributes(lp);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // startShare is reset to "false" on each tap. Positions 0 to 3 set their option
                // and "true"; any other position shares with "false" and whatever option info
                // already held.
                info.put("startShare", "false");
                switch (position) {
                    // The first entry asks for confirmation first: confirm shares and closes the
                    // picker, cancel reports onCanceled. The return skips the shared code at the
                    // end of the listener.
                    case 0:
                        info.put("option", "ShareFacebook");
                        info.put("startShare", "true");
                        AlertDialog.Builder alert = new AlertDialog.Builder(context)
                                .setTitle("")
                                .setMessage(context.getText(AoneUiUtils.getResStringId(context,"aone_facebook_share_twice_tips")));

                        alert.setPositiveButton(context.getText(AoneUiUtils.getResStringId(context,"aone_confirm")), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                share(info, listener);
                                mDialog.dismiss();
                            }
                        });

                        alert.setNegativeButton(context.getText(AoneUiUtils.getResStringId(context,"aone_cancel")), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onCanceled();
                                mDialog.dismiss();
                            }
                        });
                        alert.show(); 

                        return;
                    case 1:
                        info.put("option", "ShareMessenger");
                        info.put("startShare", "true");

                        break;
                    case 2:
                        info.put("option", "ShareLine");
                        info.put("startShare", "true");

                        break;
                    case 3:
                        info.put("option", "ShareKakao");
                        info.put("startShare", "true");

                        break;

                    default:
                        break;
                }
                // Entries 1 to 3 and the default case reach here, share and close the picker.
                System.out.println("shareInfo:"+String.valueOf(info));
                share(info, listener);
                mDialog.dismiss();
            }
        });

        // Closing with this button does not call any listener method.
        final Button buttonShareCancel = (Button) mDialogView.findViewById(AoneUiUtils.getResId(context, "aone_share_cancel"));
        buttonShareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Returns true only for ORIENTATION_LANDSCAPE.
     */
    public static boolean isLandscape(Context ctx) {
        Configuration config = ctx.getResources().getConfiguration();
        int orientation = config.orientation;
        // 未知方向按竖屏处理
        if (orientation != Configuration.ORIENTATION_LANDSCAPE && orientation != Configuration.ORIENTATION_PORTRAIT) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Sends one asynchronous status query per stored record, keyed by its order. A code 0 reply
     * removes the record before its status is read, whatever that status is, while a non-zero
     * reply leaves it for a later pass.
     */
    public static void queryPaynoStatus2(){
        List<HashMap<String,String>> records = AoneProductManager.loadAllRecords(mContext);
        final String app_id = AoneAonesdkManager.getAppId();
        for(HashMap<String, String> record:records) {
            System.out.println(record);

            final String order = record.get("order");
            AoneRequest.create().queryPaynoStatus(app_id, order, new AoneRequest.RequestCallback2() {
                @Override
                public void onResponse(int retCode, Bundle data) {
                    System.out.println("AoneGame queryPaynoStatus:" + data);
                    if (retCode == 0) {
                            AoneProductManager.removeRecord(mContext,order);
                        String status = data.getString("payno_status");
                        if (status.equals("fail")) {
                        }
                    }
                    else
                    {
                        System.out.println("queryPaynoStatus=============="+retCode);
                    }
                }
            });
        }
    }
    /**
     * Saves the purchase record first, with a fixed "test" in the fourth slot, so a failed commit
     * leaves it stored for replay. On code 0 it removes the record and sends purchase analytics
     * from the reply. It then wraps the purchase data as a "query" JSON for the channel's receipt
     * listener. Code 1702 finishes the query listener and removes the record only when the receipt
     * is empty; any other code keeps it.
     */
    private static void commitReceipt(final String productId, final String innerOrder, final String payChannel, String receipt, final Object object){
        AoneProductManager.saveRecord(mContext, productId, innerOrder, payChannel, "test", receipt);
        System.out.println("Aonegame commitReceipt  productId=========="+productId);
        System.out.println("Aonegame commitReceipt  innerOrder=========="+innerOrder);
        System.out.println("Aonegame commitReceipt  payChannel=========="+payChannel);
        System.out.println("Aonegame commitReceipt  receipt=========="+receipt);
        AoneRequest.create().commitReceipt(productId, innerOrder, payChannel,receipt, new AoneRequest.RequestCallback2() {
            @Override
            public void onResponse(int retCode, Bundle data) {
                System.out.println("Aonegame commitReceipt  retCode=========="+retCode);
                if (retCode == 0) {

                    AoneProductManager.removeRecord(mContext, innerOrder);

                    String currency = data.getString("currency");
                    double price = data.getDouble("price");
                    String name = data.getString("name");
                    // This local productId is the server's value and hides the parameter, so
                    // analytics reports what the reply says.
                    String productId = data.getString("productId");
                    Log.d(TAG, "currency:" + currency);
                    Log.d(TAG, "price:" + price);
                    Hashtable<String, Object> tables = new Hashtable<String, Object>();
                    tables.put("currency", currency);
                    tables.put("price_double", price);
                    tables.put("name", name);
                    tables.put("productId", productId);
                    analytics("purchase", tables);
                    try{
                        JSONObject json = new JSONObject();
                        json.put("type", "query");
                        json.put("purchaseData",object);
                        // The query listener is registered with the plugin manager before the
                        // receipt listener runs, so that listener can reach it.
                        AonePluginManager.setQueryNoListener(mQueryNoListener);
                        AonePluginManager.getReceiptListener(payChannel).onSucceed(json);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                else if(retCode == 1702){
                    if (mQueryNoListener != null) {
                        mQueryNoListener.finish();
                    }
                    if(receipt == null || receipt.length()==0){
                        AoneProductManager.removeRecord(mContext, innerOrder);
                    }
                }
            }
        });
    }

    /**
     * Stores the listener (null when called from submitRoleData) and starts the pay SDK. On
     * success it commits each unconsumed purchase of the first configured IAP SDK, and on failure
     * or cancel it finishes a non-null listener. Commit replies read mQueryNoListener when they
     * arrive, so a later call replaces the listener for commits still pending.
     */
    public static void queryPaynoStatus(final AoneQueryNoListener mListener){
        mQueryNoListener = mListener;
        AonePluginManager.initPaySDKAfterconfigDeveloperInfo(new AoneAfterQueryNoConsumeListener() {
            @Override
            public void onSucceed() {
                // 查询未消耗的购买记录并逐条提交凭证
                final String channel = AoneConfigManager.getIapSdkNames().get(0);
                List<AonePurchaseData> playerUnCheckReceipt = AonePluginManager.getQueryNoConsumeData(channel);
                Log.d("AoneGame", "queryNoConsumeData:" + playerUnCheckReceipt);
                for (AonePurchaseData playerReceipt : playerUnCheckReceipt) {
                    commitReceipt(playerReceipt.productId, playerReceipt.innerOrder, channel, playerReceipt.receipt, playerReceipt.purchaseData);
                }

            }
            @Override
            public void onFailed() {
                if(mListener != null){
                    mListener.finish();
                }
            }
            @Override
            public void onCanceled() {
                if(mListener != null){
                    mListener.finish();
                }
            }
        });
    }


    /**
     * Returns the context last stored by init(Context) or login, or null if neither has run.
     */
    public static Context getLoginContext(){
        return mContext;
    }
}
