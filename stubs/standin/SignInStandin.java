// Stand-in for a third-party sign-in service (the user SDK behind AonePluginManager's "user_sdks"):
// it signs in the one account its init_params "account" names, with a new token each time.
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.milerix.plugin.AoneInterfaceUser;
import com.milerix.plugin.AoneResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class SignInStandin implements AoneInterfaceUser {
	private String mAccount;

	@Override
	public void init(JSONObject initParams) {
		mAccount = initParams.optString("account");
	}

	@Override
	public void login(Context context, final AoneResultListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mAccount.isEmpty()) {
					listener.onResult(AoneResultListener.ERROR, "no account to sign in");
					return;
				}
				try {
					listener.onResult(AoneResultListener.COMPLETE, new JSONObject().put("openId", mAccount)
							.put("token", UUID.randomUUID().toString()).toString());
				} catch (JSONException e) {
					listener.onResult(AoneResultListener.ERROR, e.toString());
				}
			}
		});
	}
}
