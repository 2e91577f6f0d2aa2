/*
 * Builds the share dialog's list of label-and-icon models, one per loaded share plug-in, for
 * AoneShareDialogAdapter to show.
 */
package com.milerix.aonegame.share;

import android.content.Context;

import com.milerix.aonegame.model.AoneShareDialogModel;
import com.milerix.aonegame.utils.AoneUiUtils;
import com.milerix.plugin.AonePluginManager;

import java.util.ArrayList;
import java.util.List;

/** The share dialog's targets, one per share plug-in. */
public class AoneGenereateModels {

	// In the order of the dialog's positions 0-3 in AoneGame: Facebook, Messenger, Line, Kakao.
	private static final String[] TARGETS = {"facebook", "messenger", "line", "kakao"};

	public static List<AoneShareDialogModel> getModels(Context context) {
		List<AoneShareDialogModel> models = new ArrayList<AoneShareDialogModel>();
		// Caps the count at the four known targets; for example, three share plug-ins give three
		// models and six give four.
		int count = Math.min(AonePluginManager.getShareSdkCount(), TARGETS.length);
		for (int i = 0; i < count; i++) {
			// One resource name serves both the label string and the icon drawable.
			String res = "aone_share_" + TARGETS[i];
			models.add(new AoneShareDialogModel(context.getString(AoneUiUtils.getResStringId(context, res)),
					AoneUiUtils.getResDrawableId(context, res)));
		}
		return models;
	}
}
