/*
 * getSharePlugin returns a share_sdks entry only when it implements this interface; entries of
 * other types give null.
 */
package com.milerix.plugin;

import java.util.Hashtable;

/**
 * A share plug-in, one per "share_sdks" entry of aoneconfig.json. AoneRequest.share hands it the
 * share info whose "option" is the entry's name, and it reports to the listener.
 */
public interface AoneInterfaceShare {

	void share(Hashtable<String, String> info, AoneShareResultListener listener);
}
