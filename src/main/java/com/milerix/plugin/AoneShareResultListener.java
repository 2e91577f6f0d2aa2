/*
 * Four callbacks for a share's outcome: success, failure with code and message, cancel, and raw
 * result.
 */
package com.milerix.plugin;

/** Result of a share through a share plug-in (AoneRequest.share). */
public interface AoneShareResultListener {

	void onSuccessed();

	void onFailed(int errCode, String message);

	void onCanceled();

	/** The code and package of the app that shared. */
	void onResult(int retcode, String pckname);
}
