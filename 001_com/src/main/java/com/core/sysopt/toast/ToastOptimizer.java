/*
 * Wraps the internal handler of a Toast so that a WindowManager.BadTokenException thrown while it
 * handles a message is caught instead of crashing. fix reaches the handler by reflection through
 * the Toast's mTN field and its mHandler field. It then swaps in a FixToastHandler that forwards
 * every message to the original. Reflection failures are printed and reported through
 * EnsureManager.
 */
package com.core.sysopt.toast;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.core.api.ensure.EnsureManager;

import java.lang.reflect.Field;

/**
 * 在Android 8.0以下替换Toast内部的Handler，吞掉显示时抛出的BadTokenException
 */
public class ToastOptimizer {

	public static void fix(Toast toast){
		// On Android 8.0 (API 26) and above the toast is left untouched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return;
		}
		try {
			Field mTNField = toast.getClass().getDeclaredField("mTN");
			mTNField.setAccessible(true);
			Object mTN = mTNField.get(toast);
			Field mHandlerField = mTN.getClass().getDeclaredField("mHandler");
			mHandlerField.setAccessible(true);

			Handler originHandler = (Handler) mHandlerField.get(mTN);
			// A toast that is already wrapped is skipped, so calling fix twice does not stack
			// wrappers.
			if (originHandler instanceof FixToastHandler) {
				return;
			}
			FixToastHandler fixToastHandler = new FixToastHandler(originHandler);
			mHandlerField.set(mTN, fixToastHandler);
		} catch (Exception e) {
			e.printStackTrace();
			EnsureManager.ensureNotReachHere(e, "FIX TOAST FAIL");
		}
	}

	private static class FixToastHandler extends Handler {

		private final Handler mTnHandler;

		public FixToastHandler(Handler tNHandler) {
			// Binding to the original handler's looper keeps message handling on the same thread
			// as before.
			super(tNHandler.getLooper());
			mTnHandler = tNHandler;
		}

		@Override
		public void handleMessage(Message msg) {
			if (mTnHandler == null) {
				return;
			}
			try {
				// Only BadTokenException is caught; any other exception from the original handler
				// still propagates.
				mTnHandler.handleMessage(msg);
			} catch (WindowManager.BadTokenException ignore) {
				// window token is no longer valid
			}
		}
	}
}
