/*
 * On click, sends a "pay start" event to every loaded analytics plug-in, but only when a subclass
 * turns isAnalysis on.
 */
package com.milerix.plugin;

import android.view.View;

import java.util.Hashtable;

/** A pay button's click listener: when isAnalysis(), the click sends "pay start" with the pay's infos. */
public abstract class AoneOnclickListener implements View.OnClickListener {

    public abstract Hashtable<String, Object> getPayStartInfos();

    public boolean isAnalysis() {
        // False by default, so the base click does nothing.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isAnalysis()) {
            Hashtable<String, Object> infos = getPayStartInfos();
            // Sends one event per plug-in; analytics logs a plug-in's failure and goes on to the
            // next.
            for (String sdkName : AonePluginManager.getAnalyticsSdkNames()) {
                AonePluginManager.analytics(sdkName, "pay start", infos);
            }
        }
    }
}
