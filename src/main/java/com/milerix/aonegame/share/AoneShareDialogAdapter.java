/*
 * Feeds a list of AoneShareDialogModel to a grid as one TextView per item. Each view is inflated
 * from the aone_share_item layout, or reused when the grid hands back a view.
 */
package com.milerix.aonegame.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milerix.aonegame.model.AoneShareDialogModel;
import com.milerix.aonegame.utils.AoneUiUtils;

import java.util.List;

/** Shows each share target of the share dialog's grid as its icon over its label. */
public class AoneShareDialogAdapter extends BaseAdapter {
	private Context mContext;
	private List<AoneShareDialogModel> mModels;

	public AoneShareDialogAdapter(Context context, List<AoneShareDialogModel> models) {
		mContext = context;
		// The list is kept, not copied; after changing it, notifyDataSetChanged makes the grid
		// show the change.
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
		// Both the recycled view and the inflated layout root must be TextViews, or the casts
		// throw.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(
					AoneUiUtils.getResLayoutId(mContext, "aone_share_item"), parent, false);
		}
		AoneShareDialogModel model = mModels.get(position);
		view.setText(model.name);
		// Only the top slot is set, so the icon sits above the label; an icon id of 0 sets no
		// drawable.
		view.setCompoundDrawablesWithIntrinsicBounds(0, model.icon, 0, 0);
		return view;
	}
}
