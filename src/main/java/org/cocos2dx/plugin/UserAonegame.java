/*
 * Adapts a mobile login and analytics SDK (the AoneGame API) to the cocos2dx InterfaceUser plugin
 * contract, and reports every outcome through UserWrapper.onActionResult with code 0 for success,
 * 1 for failure, 2 for cancel and 3 for logout. The constructor forwards the host activity's
 * lifecycle to the SDK. configDeveloperInfo must succeed before login is attempted. It reads appId
 * and appKey from a bundled JSON asset on the main thread, then initializes the SDK. LoginListener
 * writes the shared login state that the getters return.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.milerix.aonegame.AoneErrorInfo;
import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.AoneLoginListener;
import com.milerix.plugin.AonePluginManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAonegame implements InterfaceUser{

	/**
	 * Stays null until the asset JSON is parsed in configDeveloperInfo.
	 */
	private String appId;

	private String appKey;

	/**
	 * Static, so setDebugMode on any instance affects LogD for all of them.
	 */
	private static boolean isDebug = false;
	private static String TAG = "UserAonegame";
	private Activity activity = null;
	/**
	 * Becomes true only inside the posted init runnable, so a call after a failed init tries
	 * again.
	 */
	private boolean isInited = false;
	/**
	 * Set by onLoginSucceed and cleared by logout; while true, login reports code 0 without
	 * contacting the SDK.
	 */
	private boolean isLogined = false;
	AoneLoginListener listener = null;
	/**
	 * Set just before AoneGame.login and cleared by each of the three listener callbacks.
	 */
	private static boolean isLogining = false;
	/**
	 * Returned by getSessionID as "" until the first successful login; uid stays null until then.
	 */
	private String session = "";
	private String uid;
	private JSONObject jsonExData;
	private String mDisplayName ="";
	private boolean mIsCreateAccount = false;
	
	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	public UserAonegame(Context context){
		activity = (Activity)context;
		listener = new LoginListener();
		// The mAdapter declared further down has its null initializer run before this constructor
		// body, so this assignment is the value that stays.
		this.mAdapter = this;
		AoneGame.initAnalytics(context);
		Log.d(TAG, "UserAonegame");
		PluginWrapper.getActivityEventListener().addListener(new OnegameActivityEventListener());
	}
	
	/**
	 * Passes each host activity lifecycle event to the matching static AoneGame hook; resume and
	 * pause call super first.
	 */
	private class OnegameActivityEventListener extends ActivityEventListener {
		@Override
		public void onActivityCreate(Bundle savedInstanceState) {
			Log.d(TAG, "onCreate");
			AoneGame.onCreate(savedInstanceState);
		}

		@Override
		public void onActivityDestroy() {
			AoneGame.onDestroy();
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			Log.d(TAG, "UserAonegame onActivityResult");
			AoneGame.onActivityResult(requestCode, resultCode, data);
		}
		
		public void onActivityResume() {
			super.onActivityResume();
			Log.d(TAG, "onResume");
			AoneGame.onResume();
		}
		
		public void onActivityPause() {
			super.onActivityPause();
			Log.d(TAG, "onPause");
			AoneGame.onPause();
		}
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		if (!isInited) {
		    AonePluginManager.setConfingInfo(cpInfo);
			    PluginWrapper.runOnMainThread(new Runnable() {
			      public void run() {
			        try
			        {
			          // A missing asset yields "", and new JSONObject("") throws JSONException, so
			          // it ends in the catch with code 1; a missing key does the same.
			          String configStr = UserAonegame.this.getStringFromFile("aonesdk.json");
			          JSONObject json = new JSONObject(configStr);
			          UserAonegame.this.appId = ((String)json.get("appId"));
			          UserAonegame.this.appKey = ((String)json.get("appKey"));
			        }
			        catch (JSONException e)
			        {
			          e.printStackTrace();
			          UserWrapper.onActionResult(UserAonegame.this.mAdapter, 1, "init failed! json format error!");
			          return;
			        }
			        if ((UserAonegame.this.appId != null) && (UserAonegame.this.appKey != null))
			        {
			          System.out.print("appId:11::" + UserAonegame.this.appId);
			          // The key itself is masked in output.
			          System.out.print("appKey:11::***");
			          // The flag is set and code 0 reported only after AoneGame.init returns.
			          AoneGame.init(UserAonegame.this.activity, UserAonegame.this.appId, UserAonegame.this.appKey);
			          UserAonegame.this.isInited = true;
			          System.out.print("---------------init ok");
			          UserWrapper.onActionResult(UserAonegame.this.mAdapter, 0, "init success");
			        }
			        else
			        {
			          UserWrapper.onActionResult(UserAonegame.this.mAdapter, 1, "init failed! appId or appKey is null!");
			        }
			      }
			    });
			  }
	}

	/**
	 * Returns "" if the asset cannot be opened or read. The bytes are decoded as UTF-8, and the
	 * buffer size comes from available().
	 */
	private String getStringFromFile(String fileName) {
		String content = "";
		try {
			InputStream is = activity.getAssets().open(fileName);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			content = new String(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	@Override
	public String getPluginVersion() {
		// Fixed plugin version, separate from getSDKVersion, which asks the SDK.
		return "1.0.0";
	}

	@Override
	public String getSDKVersion() {
		return AoneGame.getVersion();
	}

	@Override
	public String getSessionID() {
		
		// Keeps the last token after logout, because logout only clears isLogined.
		return this.session;
	}

	@Override
	public String getUId() {
		return this.uid;
	}

	@Override
	public boolean isLogined() {
		return isLogined;
	}

	public String getUserAccount() {
		
		System.out.println("getUserAccount==mDisplayName=="+mDisplayName);
		// Stays "" until a login succeeds with a non-null bundle.
		return mDisplayName;
	}
	
	public boolean isCreateAccount()
	{
		
		System.out.println("getUserAccount==isCreateAccount=="+mIsCreateAccount);
		return this.mIsCreateAccount;
	}
	
	/**
	 * Static, so it can be called before any instance exists.
	 */
	public static void setDeviceId(String deviceId)
	{
	      AoneGame.setDeviceId(deviceId);
	}
	
	@Override
	public void login() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The checks run on the main thread in order: no init gives code 1, already logged
				// in gives code 0, and otherwise the SDK login starts and LoginListener reports
				// later.
				if (!isInited) {
					UserWrapper.onActionResult(mAdapter, 1, "SDK init failed");
				}else if (isLogined()) {
					UserWrapper.onActionResult(mAdapter, 0, "SDK already logined");
				}else {
					System.out.println("listener-------------------");
					System.out.println(listener);
					isLogining = true;
					
					AoneGame.login(activity, listener);
				}
			}
		});
	}

	@Override
	public void logout() {
		
		// Local only: the SDK is not called, uid and session are kept, and code 3 is reported on
		// the calling thread.
		isLogined=false;
		UserWrapper.onActionResult(mAdapter, 3, "logout succeed");
	}

	@Override
	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}
	
	/**
	 * Unlike LogD, this logs whether or not debug mode is on.
	 */
	protected static void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}
	
	protected static void LogD(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}
	
	private InterfaceUser mAdapter = null;
	
	
	public void selectLang(String lang)
	{
		AoneGame.setLang(activity, lang);
	}
	public String getLoginType()
	{
		
		return AoneGame.getLoginType();
	}
	public String getPayType()
	{
		return AoneGame.getPayType();
	}
	public void enablePayChannels(String path)
	{
		AoneGame.enablePayChannels(path);
	}
	public void createRole(JSONObject extdata)
	{
			AoneGame.createRole(extdata);
	}
	
	  public void submitRoleData(JSONObject cpInfo)
	  {
	    // A final copy lets the anonymous Runnable capture the object.
	    final JSONObject curInfo = cpInfo;
	    try
	    {
	         Log.d(TAG, "submitRoleData before");  
	         Log.d(TAG, "submitRoleData cpInfo=="+cpInfo);
	         // Each getString throws JSONException if its key is missing. parseInt accepts a level
	         // such as "12" but throws an uncaught NumberFormatException for "12a".
	         curInfo.getString("aoneRoleId");curInfo.getString("aoneRoleName");String roleLevel = curInfo.getString("aoneRoleLevel");
	         Integer.parseInt(roleLevel);
	         curInfo.getString("aoneGroupId");
	         curInfo.getString("aoneGroupName");
	         String roleVip = curInfo.getString("aoneRoleVip");
	         Integer.parseInt(roleVip);
	         // Submission is posted only after every check passes; on JSONException nothing is
	         // sent.
	         PluginWrapper.runOnMainThread(new Runnable()
	         {
	           public void run()
	           {
	             AoneGame.submitRoleData(curInfo);
	           }
	         });
	    }
	    catch (JSONException e)
	    {
	      e.printStackTrace();
	    }
	  }
	  public void logEvent(String eventName)
	  {
	    System.out.println("UserAoneGame---logEvent:" + eventName);
	    // Runs on the calling thread, not the main thread.
	    AoneGame.analytics(eventName);
	  }
	  
	

	/**
	 * Each callback clears isLogining and reports its own result code.
	 */
	class LoginListener implements AoneLoginListener {

		@Override
		public void onLoginSucceed(Bundle bundle) {
			
			  isLogined=true;
			  isLogining =false;
			  // uid and session come from the SDK, not from the bundle.
			  uid=AoneGame.getUserId();
			  session= AoneGame.getToken();
			
			  // With a null bundle, the display name and the create-account flag keep their
			  // previous values; a missing isCreateAccount reads as false.
			  if(bundle!=null)
			  {
				  mDisplayName = bundle.getString("displayName");
			      String pictureUrl = bundle.getString("pictureUrl");
			      mIsCreateAccount = bundle.getBoolean("isCreateAccount");
			      AonegameWrapper.setDisplayName(mDisplayName);
			      AonegameWrapper.setPictureUrl(pictureUrl);
			  }
			  
			  System.out.println("succeed-uid:::"+uid); 
			  System.out.println("succeed-session:::***"); 
			  System.out.println("succeed-arg0:::"+bundle);
			  System.out.println(activity);
			  System.out.println(activity.isFinishing());
			  
			  Log.d("xyh", "---------------------------------------------------uuuu=" + uid);
			  Log.d("xyh", "bnb nb nb  mnb vvbn445---uuuu=***");
			  Log.d("xyh", "---------------------------------------------------uuuu=" + bundle);
			  String userinfo =AonegameWrapper.getUserInfo();
			  Log.d("xyh", "---------------------------------------------------userInfo=" + userinfo);
			  
			  // Reported after every field is set, so a handler calling getUId or getSessionID
			  // sees the new values.
			  UserWrapper.onActionResult(mAdapter, 0, "Login successed");

		}

		@Override
		public void onLoginFailed(AoneErrorInfo errorInfo) {
			System.out.print("ErrorInfo-arg0:::" +errorInfo);
			isLogining =false;
			// Leaves isLogined, uid and session as they were.
			UserWrapper.onActionResult(mAdapter, 1, "Login failed");		
		}

		@Override
		public void onLoginCanceled() {
			isLogining =false;
			UserWrapper.onActionResult(mAdapter, 2, "Login cancel");
		}
		
	}
}
