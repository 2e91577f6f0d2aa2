/*
 * Routes in-app purchase requests to the AoneGame SDK and reports the outcome through
 * IAPWrapper.onPayResult: 0 for success, 1 for failure and 2 for cancel. The constructor reads a
 * hasPurchaseNum flag from the uuSdkConfig.json asset. payForProduct stores the product table in a
 * static field and adds purchase_num "1" when that flag is "false". It then calls pay, which posts
 * the SDK request to the main thread. isPaying stays true from pay until one of the three
 * callbacks fires. A successful payment records the currency and price for the getters.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.milerix.aonegame.AoneErrorInfo;
import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.AonePayListener;

import java.io.InputStream;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class IAPAonegame implements InterfaceIAP{

	private static final String TAG = "IAPAonegame";
	static Activity activity = null;
	/**
	 * Static so the static pay callbacks can reach it. The most recently constructed instance
	 * receives every result.
	 */
	public static InterfaceIAP mAdapter = null;

	static String currency;
	static String price = "0.0";

	static Hashtable<String, String> curProductInfo = null;
	public static boolean isPaying = false;

	/**
	 * Any value other than exactly "false" stops purchase_num from being added.
	 */
	private String hasPurchaseNum = "false";

	public IAPAonegame(Context context) {
		activity = (Activity) context;
		mAdapter = this;
		getParams();
	}

	@Override
	public boolean canRequestProducts() {
		return false;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {
		Log.d("IAPAonegame", "configDeveloperInfo IAPAonegame");
	}

	@Override
	public String getPluginVersion() {
		return "1.0.0";
	}

	@Override
	public String getSDKVersion() {
		return AoneGame.getVersion();
	}

	private static void payResult(int ret, String msg) {
		IAPWrapper.onPayResult(mAdapter, ret, msg);

	}


	@Override
	public void payForProduct(Hashtable<String, String> payInfo) {
		// kept in a static field so the pay callback on the main thread can reach it
		curProductInfo = payInfo;
		// The caller's table is modified in place.
		if(curProductInfo != null && hasPurchaseNum.equals("false")){
			curProductInfo.put("purchase_num","1");
		}
		
		// A null table is reported as failure code 1 and never reaches the SDK.
		if (curProductInfo == null) {
			payResult(1, "商品信息错误");
		}
		else {
			String productId;
			String cpExt;
			productId = payInfo.get("id");
			cpExt = payInfo.get("cp_ext");
			System.out.println("IAPAonegame---payInfo="+payInfo);
			System.out.println("IAPAonegame---productId="+productId);

			pay();
		}
	}

	@Override
	public void setDebugMode(boolean debug) {
	}



	public String getCurrency(){
		return currency;
	}

	public String getPrice(){
		return price;
	}

	private void getParams() {
		try {
			InputStream inputStream = activity.getAssets().open("uuSdkConfig.json");
			// The asset is read in one read call into a buffer sized by available(). Any
			// exception, such as a missing file, malformed JSON or an init_params entry without
			// hasPurchaseNum, is printed and leaves the default "false".
			int length =inputStream.available();
			byte [] buffer=new byte[length];
			inputStream.read(buffer);
			String json=new String(buffer,"utf-8");
			inputStream.close();
			JSONObject jsonObj=new JSONObject(json);
			if(jsonObj.has("sdks")){
				JSONArray sdks= jsonObj.getJSONArray("sdks");
				for(int i=0;i<sdks.length();i++){
					JSONObject sdkJson=sdks.getJSONObject(i);
					if(sdkJson.has("name")){
						String name=sdkJson.getString("name");
						// Only entries named IAPAonegame are applied; if several match, the last
						// one wins.
						if(name.equals("IAPAonegame")){
							JSONObject game_configs=sdkJson.getJSONObject("init_params");
							hasPurchaseNum=game_configs.getString("hasPurchaseNum");
							System.out.println("hasPurchaseNum:"+hasPurchaseNum);
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the static curProductInfo, so payForProduct must set it before this runs.
	 */
	public static void pay(){
		isPaying = true;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				AoneGame.pay(activity, curProductInfo, new AonePayListener() {
					@Override
					public void onPaySucceed(Bundle bundle) {
						isPaying = false;
						// The currency and price from the success bundle are kept for getCurrency and getPrice.
						currency = bundle.getString("currency");
						// String.valueOf accepts any stored type: a double 0.99 gives "0.99", and
						// a missing key gives "null".
						price = String.valueOf(bundle.get("price"));
						Log.d("IAPAonegame", "currency="+currency);
						Log.d("IAPAonegame", "price="+price);
						IAPWrapper.onPayResult(mAdapter,0, "Pay Successed !");
					}
		
					@Override
					public void onPayFailed(AoneErrorInfo errorInfo) {
						isPaying = false;
		
						Log.d("IAPAonegame", " errorInfo.getCode():"+errorInfo.getCode());
						Log.d("IAPAonegame", " errorInfo.getMessage():"+errorInfo.getMessage());
						IAPWrapper.onPayResult(mAdapter,1, "Pay Failed !");
					}
		
					@Override
					public void onPayCanceled() {
						isPaying = false;
						IAPWrapper.onPayResult(mAdapter,2, "Pay Canceled !");
					}
				});
			}
		});
	}
}
