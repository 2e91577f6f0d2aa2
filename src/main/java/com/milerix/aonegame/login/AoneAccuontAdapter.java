/*
 * Fills a dropdown with saved accounts, one row per AoneAccountInfo, showing a nickname or the
 * account name plus an icon picked by login type. The constructor keeps the caller's list itself,
 * so a row's delete button removes the entry from that same list, tells the registered
 * OnDeleteListItemListener which index went, and redraws. setOnDeleteItemListener must be called
 * before any delete is tapped, since the click handler calls the listener without a check.
 */
package com.milerix.aonegame.login;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milerix.aonegame.AoneConstants;
import com.milerix.aonegame.model.AoneAccountInfo;
import com.milerix.aonegame.model.AoneLoginManager;
import com.milerix.aonegame.utils.AoneUiUtils;

import java.util.ArrayList;

public class AoneAccuontAdapter extends BaseAdapter {
	public static final String TAG = "AoneAccuontAdapter";
	private Context mContext;
	private ArrayList<AoneAccountInfo> mDataList;
	private InputUserFragment.OnDeleteListItemListener mDeleteListener;

	public AoneAccuontAdapter(Context context,
			ArrayList<AoneAccountInfo> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated once and its text and icon views cached in a ViewHolder stored as
		// the row's tag; a recycled row just takes that holder back.
		ViewHolder holder = null;
		if (convertView == null) {
			int res = getResLayoutId("aone_spinner_item");
			convertView = LayoutInflater.from(mContext).inflate(res, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(getResId("textView"));
			holder.imageView = (ImageView) convertView.findViewById(getResId("image_account"));
			ImageView remove = (ImageView) convertView.findViewById(getResId("image_delete"));
			remove.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The tag unboxes to int, so remove uses the positional overload rather than
					// remove(Object); tag 2 deletes the third entry, and the listener gets 2 after
					// it is already gone.
					int index = (Integer) view.getTag();
					Log.d(TAG, "remove:" + index);
					mDataList.remove(index);
					mDeleteListener.onDelete(index);
					notifyDataSetChanged();
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A reused row deletes the entry it shows now.
		convertView.findViewById(getResId("image_delete")).setTag(position);

		AoneAccountInfo info = mDataList.get(position);

		// A non-empty nickname wins; null or empty falls back to the raw account name.
		String nickName = AoneLoginManager.getNickName(info.getAccount());
		if (nickName != null && nickName.length() > 0) {
			holder.textView.setText(nickName);
		} else {
			holder.textView.setText(info.getAccount());
		}

		// A null, empty or "aone" type gets the default icon; any other type t picks the drawable
		// named "aone_account_" + t, so type "x" gives aone_account_x.
		if (null==info.getType() || info.getType().length()<=0 || info.getType().equals(AoneConstants.LOGINTYPE_AONE)) {
			System.out.println("AoneAccountAdapter==" + "aone_account");
			holder.imageView.setImageResource(getResDrawableId("aone_account"));
		} else {
			System.out.println("AoneAccountAdapter==" + "aone_account_");
			holder.imageView.setImageResource(getResDrawableId("aone_account_" + info.getType()));
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView textView;
		public ImageView imageView;
	}




	public void setOnDeleteItemListener(InputUserFragment.OnDeleteListItemListener listener) {
		mDeleteListener = listener;
	}

	private int getResId(String name) {
		return AoneUiUtils.getResId(mContext, name);
	}

	private int getResDrawableId(String name) {
		return AoneUiUtils.getResDrawableId(mContext, name);
	}

	private int getResLayoutId(String name) {
		return AoneUiUtils.getResLayoutId(mContext, name);
	}
}
