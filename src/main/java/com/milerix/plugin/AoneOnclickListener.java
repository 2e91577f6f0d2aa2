package com.milerix.plugin;

import android.view.View;

import java.util.Hashtable;

/** Click listener of a pay button; when isAnalysis() it reports the pay start to the analytics plug-ins. */
public abstract class AoneOnclickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }

    public abstract Hashtable<String, Object> getPayStartInfos();

    public boolean isAnalysis() {
        return false;
    }
}
