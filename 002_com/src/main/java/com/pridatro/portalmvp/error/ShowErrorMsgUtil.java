/*
 * Keeps at most one error dialog in a static field and shows error strings through it, replacing
 * the current dialog unless the same text is already up.
 */
package com.pridatro.portalmvp.error;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pridatro.portalmvp.R;

public class ShowErrorMsgUtil {
	private static Dialog dialog;
	private static String TAG = "ShowErrorMsgUtil";
	public static void show(Context context, final String errorStr, int resId, int dialogWidth, int dialogHeigh) {
		if (!TextUtils.isEmpty(errorStr)) {
			// Empty strings are ignored, and a dialog already showing an equal message is left in
			// place, so repeating the same error does not recreate it.
			if(dialog == null || !dialog.isShowing() || TextUtils.isEmpty((((ErrorDialogImpl)dialog).getMessage())) || !((ErrorDialogImpl)dialog).getMessage().equals(errorStr)){
				dismiss();
				
				dialog = new ErrorDialogImpl(context, errorStr, R.style.style_dialog_error, resId, dialogWidth, dialogHeigh);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				
				((ErrorDialogImpl)dialog).setMessage(errorStr);
				dialog.show();
				Log.d(TAG, "显示播放失败错误码errorStr=" + errorStr);
			}
		}
	}

	public static boolean isShowing() {
		if (dialog != null && dialog.isShowing()) {
			return true;
		}
		return false;
	}

	/**
	 * The reference is cleared only when the dialog was showing; a hidden one stays stored until
	 * show replaces it.
	 */
	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public static void dismissAndCancel() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog.cancel();
			dialog = null;
		}
	}
}
