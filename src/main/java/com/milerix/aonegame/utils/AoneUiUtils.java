/*
 * Looks up this app's resources by type and name at run time, and drives one shared loading dialog
 * plus short and long toasts. showLoading and dismissLoading share the static dialog, so each show
 * needs a matching dismiss.
 */
package com.milerix.aonegame.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 按名字取资源id，加载框和提示
 */
public class AoneUiUtils {
    private static ProgressDialog sLoading;
    private static int sLoginState;

    public static int getResourceId(Context ctx, String defType, String name) {
        // Resources.getIdentifier gives 0 when no resource of that name and type exists in the
        // app's package.
        return ctx.getResources().getIdentifier(name, defType, ctx.getPackageName());
    }

    public static int getResId(Context ctx, String name) {
        return getResourceId(ctx, "id", name);
    }

    public static int getResLayoutId(Context ctx, String name) {
        return getResourceId(ctx, "layout", name);
    }

    public static int getResStringId(Context ctx, String name) {
        return getResourceId(ctx, "string", name);
    }

    public static int getResDrawableId(Context ctx, String name) {
        return getResourceId(ctx, "drawable", name);
    }

    public static int getResDimenId(Context ctx, String name) {
        return getResourceId(ctx, "dimen", name);
    }

    public static int getResStyleId(Context ctx, String name) {
        return getResourceId(ctx, "style", name);
    }

    /** One loading dialog at a time: a second call while it shows does nothing. */
    public static void showLoading(Context ctx) {
        // A dialog that exists but is no longer showing is replaced by a new one.
        if (sLoading != null && sLoading.isShowing()) {
            return;
        }
        sLoading = new ProgressDialog(ctx);
        sLoading.setMessage(ctx.getString(getResStringId(ctx, "aone_loading")));
        // Not cancelable, so the user cannot close it; only dismissLoading removes it.
        sLoading.setCancelable(false);
        sLoading.show();
    }

    public static void dismissLoading(Context ctx) {
        if (sLoading != null) {
            if (sLoading.isShowing()) {
                sLoading.dismiss();
            }
            // Clearing the reference lets the next showLoading build a fresh dialog for its own
            // context.
            sLoading = null;
        }
    }

    public static void showNetError(Context ctx, int retCode) {
        // The retCode fills the format argument of the aone_net_error string.
        showToast(ctx, ctx.getString(getResStringId(ctx, "aone_net_error"), retCode));
    }

    public static void showNetSuccess(Context ctx, String msg) {
        showToast(ctx, msg);
    }

    public static void showLoginSuccess(Context ctx, String account) {
        showToast(ctx, ctx.getString(getResStringId(ctx, "aone_login_success"), account));
    }

    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }

    public static void isViewCanClick(View view, boolean canClick) {
        // Both flags get the same value, so the view looks disabled and ignores clicks together.
        view.setEnabled(canClick);
        view.setClickable(canClick);
    }

    /** The login screen now shown (1 login, 4 bind, 8 bind own account). */
    public static void setLoginState(int state) {
        sLoginState = state;
    }
}
