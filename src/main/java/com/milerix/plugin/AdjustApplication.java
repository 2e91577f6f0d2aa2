/*
 * Starts the Adjust SDK when the application process is created, using settings read from the
 * bundled asset aoneconfig.json. onCreate asks getConfigData for the init_params object of the
 * first analytics_sdks entry whose "name" is AnalyticsAdjust. It then lets any AppToken and
 * DebugMode found there override its built-in token and environment defaults. After
 * Adjust.onCreate, an activity lifecycle listener forwards each activity resume and pause to
 * Adjust, so session tracking follows whichever activity is in front.
 */
package com.milerix.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdjustApplication extends Application {

    private static final String TAG = AdjustApplication.class.getSimpleName();

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {

        super.onCreate();

        try {
            JSONObject jsonObject = getConfigData();
            // These defaults apply when the config has no such key. getConfigData never returns
            // null, because each of its paths returns an object, so the has() checks below need no
            // null guard.
            String appToken = "YOUR_ADJUST_APP_TOKEN";
            String environment = "sandbox";

            if (jsonObject.has("AppToken")) {
                appToken = jsonObject.getString("AppToken");
                Log.d(TAG, "appToken:" + appToken);
            }
            if (jsonObject.has("DebugMode")) {
                String debugMode = jsonObject.getString("DebugMode");
                Log.d(TAG, "debugMode:" + debugMode);
                // Only the exact string "false" selects production; "FALSE", "0" or any other
                // value keeps the sandbox environment.
                if (debugMode.equals("false")) {
                    environment = "production";
                }
            }
            AdjustConfig config = new AdjustConfig(this, appToken, environment, true);
            // Verbose logging is requested in both environments.
            config.setLogLevel(LogLevel.VERBOSE);
            Adjust.onCreate(config);
            registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
            Log.d("AdjustApplication", "onCreate");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns an empty object in several cases: the asset cannot be opened or parsed,
     * analytics_sdks is missing, no entry matches, or the matching entry lacks init_params, since
     * getJSONObject then throws into the JSONException branch.
     */
    private JSONObject getConfigData() {
        try {
            JSONObject jsonObject;
            InputStream inputStream = getAssets().open("aoneconfig.json");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String str = new String(buffer, "UTF-8");

            jsonObject = new JSONObject(str);
            JSONArray array = jsonObject.getJSONArray("analytics_sdks");
            for (int i = 0; i < array.length(); i++) {
                JSONObject sdksJson = array.getJSONObject(i);
                if (sdksJson.has("name")) {
                    String name = sdksJson.getString("name");
                    // Entries without a "name" key are skipped, and the first match wins even if
                    // later entries also match.
                    if (name.equals("AnalyticsAdjust")) {
                        return sdksJson.getJSONObject("init_params");
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "parse aoneconfig.json fail");
            e.printStackTrace();
            return new JSONObject();
        } catch (IOException e) {
            Log.e(TAG, "open aoneconfig.json fail");
            e.printStackTrace();
            return new JSONObject();
        }
        // No Adjust entry configured: fall back to the defaults
        return new JSONObject();
    }

    /**
     * Only resume and pause are forwarded; the other lifecycle events are ignored.
     */
    @SuppressLint("NewApi")
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }
}
