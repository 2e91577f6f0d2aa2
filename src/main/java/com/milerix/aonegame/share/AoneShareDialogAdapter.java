package com.milerix.aonegame.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.milerix.aonegame.model.AoneShareDialogModel;

import java.util.List;

/**
 * The share dialog's grid items.
 */
public class AoneShareDialogAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AoneShareDialogModel> mModels;

    public AoneShareDialogAdapter(Context context, List<AoneShareDialogModel> models) {
        mContext = context;
        mModels = models;
    }

    @Override
    public int getCount() {
        return mModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(mContext);
    }
}
