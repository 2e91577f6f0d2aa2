package com.milerix.aonegame.model;

import android.content.Context;
import android.os.Bundle;

import com.milerix.aonegame.AoneConstants;
import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.AoneLoginListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 当前登录状态与本机保存的账号
 */
public class AoneLoginManager {
    private static String sLoginType = AoneConstants.LOGINTYPE_AONE;
    private static String sUserAccount;
    private static boolean sLogined = false;
    private static boolean sCreateAccount = false;

    /** Saves the quick account, shown under savedName, as the newest entry. */
    public static void saveTempAccount(String savedName, String quickAccount) {
        saveAccount(savedName, "", AoneConstants.LOGINTYPE_AONE, quickAccount);
    }

    /** Replaces the newest quick-account entry with the account it was bound to. */
    public static void replaceTempAccount(String user, String password) {
        JSONArray accounts = AoneKeeper.loadAccounts();
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.optJSONObject(i).optString("quick").length() > 0) {
                accounts.remove(i);
                break;
            }
        }
        AoneKeeper.saveAccounts(accounts);
        saveAccount(user, password, AoneConstants.LOGINTYPE_AONE, "");
    }

    public static void saveAccount(String account, String password, String type, String quickAccount) {
        JSONArray old = AoneKeeper.loadAccounts();
        JSONArray accounts = new JSONArray();
        try {
            accounts.put(new JSONObject().put("account", account).put("password", password)
                    .put("type", type).put("quick", quickAccount));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < old.length(); i++) {
            if (!account.equals(old.optJSONObject(i).optString("account"))) {
                accounts.put(old.optJSONObject(i));
            }
        }
        AoneKeeper.saveAccounts(accounts);
    }

    public static void removeAccount(String account) {
        JSONArray accounts = AoneKeeper.loadAccounts();
        for (int i = 0; i < accounts.length(); i++) {
            if (account.equals(accounts.optJSONObject(i).optString("account"))) {
                accounts.remove(i);
                break;
            }
        }
        AoneKeeper.saveAccounts(accounts);
    }

    public static ArrayList<AoneAccountInfo> getAccounts() {
        ArrayList<AoneAccountInfo> list = new ArrayList<AoneAccountInfo>();
        JSONArray accounts = AoneKeeper.loadAccounts();
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.optJSONObject(i);
            list.add(new AoneAccountInfo(a.optString("account"), a.optString("password"), a.optString("type")));
        }
        return list;
    }

    /** Accounts are saved under the name they show, so none has a separate nick name. */
    public static String getNickName(String account) {
        return null;
    }

    /** The bound account's id and token: later requests go as it. */
    public static void saveUserId(String userId) {
        AoneGame.setUserId(userId);
    }

    public static void saveToken(String token) {
        AoneGame.setToken(token);
    }

    public static void setLoginType(String type) {
        sLoginType = type;
    }

    public static void setUserAccount(String account) {
        sUserAccount = account;
    }

    public static void setLogined(boolean logined) {
        sLogined = logined;
    }

    public static boolean isLogined() {
        return sLogined;
    }

    public static void isCreateAccount(boolean create) {
        sCreateAccount = create;
    }

    /** Hands uid and token to AoneGame, then tells the login listener. */
    public static void onLoginSuccess(Context ctx, String uid, String token) {
        sLogined = true;
        AoneGame.setUserId(uid);
        AoneGame.setToken(token);
        AoneGame.setLoginType(sLoginType);
        Bundle data = new Bundle();
        data.putString("displayName", sUserAccount);
        data.putString("pictureUrl", "");
        data.putBoolean("isCreateAccount", sCreateAccount);
        AoneLoginListener listener = AoneGame.getLoginListener();
        if (listener != null) {
            listener.onLoginSucceed(data);
        }
    }
}
