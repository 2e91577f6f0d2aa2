/*
 * Stand-in for the share services behind the Aone share plug-ins (Facebook, Messenger, Line,
 * Kakao): one plain plug-in, loaded once per "share_sdks" entry of aoneconfig.json. It reports the
 * share done on the main thread.
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.milerix.plugin.AoneInterfaceShare;
import com.milerix.plugin.AoneShareResultListener;

import java.util.Hashtable;

public class ShareStandin implements AoneInterfaceShare {

    @Override
    public void share(final Hashtable<String, String> info, final AoneShareResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("ShareStandin", "shared through " + info.get("option") + ": " + info);
                listener.onSuccessed();
            }
        });
    }
}
