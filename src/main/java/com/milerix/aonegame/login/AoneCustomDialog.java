/*
 * Builds a plain dialog from a layout resource looked up by name at runtime, with title and
 * content text views and an OK button that only dismisses the dialog.
 */
package com.milerix.aonegame.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.milerix.aonegame.utils.AoneUiUtils;

/**
 * A notice dialog with a title, a text and an OK button. Type 1, the only one the screens use, is
 * that single-button notice.
 */
public class AoneCustomDialog extends Dialog {
	private TextView mTitle;
	private TextView mContent;

	public AoneCustomDialog(Context context, int type) {
		super(context);
		// The window title bar must be turned off before setContentView, because window features
		// can only be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AoneUiUtils.getResLayoutId(context, "aone_custom_dialog"));
		mTitle = (TextView) findViewById(AoneUiUtils.getResId(context, "text_dialog_title"));
		mContent = (TextView) findViewById(AoneUiUtils.getResId(context, "text_dialog_content"));
		findViewById(AoneUiUtils.getResId(context, "button_dialog_ok")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Overridden so the title goes into the layout's own title view, since the system title bar is
	 * hidden in the constructor.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	public void setContentText(String text) {
		mContent.setText(text);
	}
}
