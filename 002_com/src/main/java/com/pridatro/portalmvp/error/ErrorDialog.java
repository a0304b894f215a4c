/*
 * Shows one error text inside a styled box inflated from layout_error_dialog. The text can be read
 * back and replaced after construction, and the Back key cancels the dialog while it is visible.
 */
package com.pridatro.portalmvp.error;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatro.portalmvp.R;
import com.pridatro.portalmvp.util.AppUtils;

public class ErrorDialog extends Dialog {

	private TextView tv;
	private LinearLayout ll;
	public ErrorDialog(Context context, String errorMsg, int themeResId, int resId, int dialogWidth,
						  int dialogHeight) {
		super(context, themeResId);

		View view = LayoutInflater.from(context).inflate(R.layout.layout_error_dialog, null);
		ll = (LinearLayout) view.findViewById((R.id.ll_error_msg));
		// Width and height are given in dp and are applied only when both are positive; for
		// example, 300 by 0 keeps the layout's own size.
		if (dialogWidth > 0 && dialogHeight > 0) {
			int width = AppUtils.dpToPx(context, dialogWidth);
			int height = AppUtils.dpToPx(context, dialogHeight);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			ll.setLayoutParams(params);
		}

		ll.setBackgroundResource(resId);
		tv = (TextView) view.findViewById((R.id.tv_error_msg));
		setContentView(view);

		tv.setText(errorMsg);

		getWindow().setFlags(8, 8);
	}

	public String getMessage() {
		String resultStr = "";
		// Returns an empty string instead of null when there is no text view or no text.
		if (tv == null || tv.getText() == null) {
			return resultStr;
		}
		return tv.getText().toString();
	}

	public void setMessage(String message) {
		tv.setText(message);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the dialog is showing; every other key goes to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isShowing()) {
			this.cancel();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
