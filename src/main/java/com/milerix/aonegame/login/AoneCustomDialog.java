package com.milerix.aonegame.login;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 提示对话框
 */
public class AoneCustomDialog extends Dialog {
    private final TextView mContent;

    public AoneCustomDialog(Context context, int type) {
        super(context);
        mContent = new TextView(context);
        setContentView(mContent);
    }

    public void setContentText(String text) {
        mContent.setText(text);
    }
}
