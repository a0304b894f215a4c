/*
 * Passes every argument unchanged to ErrorDialog; ShowErrorMsgUtil creates this type and casts its
 * dialog to it.
 */
package com.pridatro.portalmvp.error;

import android.content.Context;

/**
 * 错误提示的Dialog
 */
public class ErrorDialogImpl extends ErrorDialog {
	public ErrorDialogImpl(Context context, String errorMsg, int themeResId, int resId, int dialogWidth, int dialogHeigh) {
		super(context, errorMsg, themeResId, resId, dialogWidth, dialogHeigh);
	}

}
