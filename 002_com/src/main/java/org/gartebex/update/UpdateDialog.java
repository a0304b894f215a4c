/*
 * Shows a dialog that offers an update for an application, with its name, release notes and
 * confirm and cancel buttons taken from the given layout. Confirm installs apkFile in one of two
 * ways. When the native version check passes, it goes through UpdateHelper and falls back to the
 * system installer on a reported failure; otherwise it opens the system installer directly. After
 * handing off to UpdateHelper, the dialog posts a message to its own handler, which shows a short
 * toast only while this application's task is in front.
 */
package org.gartebex.update;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.binder.NativeInfo;
import app.util.ApkIntentFactory;

import java.io.File;
import java.util.List;

import org.gartebex.applicationupdate.R;
import org.gartebex.applicationupdate.UpdateHelper;
import org.gartebex.log.AdLog;

@SuppressLint("ResourceAsColor")
public class UpdateDialog extends Dialog implements View.OnClickListener {
	Context context;
	int layoutId;
	private Button confirmButton;

	private Button cancelButton;
	private TextView appNameView, releaseNoteView;
	private String appName, releaseNote;
	private File apkFile;

	/**
	 * @param context
	 * @param theme
	 *            dialog theme
	 * @param layoutId
	 *            layout of the dialog
	 * @param appName
	 *            application name shown in the title
	 * @param releaseNote
	 *            release notes text
	 * @param apkFile
	 *            apk file to install
	 */
	public UpdateDialog(Context context, int theme, final int layoutId,
			String appName, String releaseNote, File apkFile) {
		super(context, theme);
		this.layoutId = layoutId;
		this.context = context;
		this.appName = appName;
		this.releaseNote = releaseNote;

		this.apkFile = apkFile;
	}

	private Toast notifyToast;
	private TextView notifyView;

	public void showDownloadNotice() {
		try {
			// The toast and its text view are built once and reused on later calls.
			if (notifyToast == null) {
				notifyToast = new Toast(context);
				notifyToast.setGravity(0x55, 100, 0);
				notifyView = new TextView(context);
				notifyView.setTextColor(0xff00ff00);
				notifyView.setTextSize(19f);
				notifyToast.setView(notifyView);
				notifyToast.setDuration(Toast.LENGTH_SHORT);
			}
			notifyView.setText(context.getString(R.string.download_over_notify1));
			notifyView.setVisibility(View.VISIBLE);
			// The text view is hidden again after three seconds, whatever the toast's own
			// duration.
			notifyView.postDelayed(new Runnable() {
				@Override
				public void run() {
					notifyView.setVisibility(View.INVISIBLE);
				}
			}, 3000);
			if (isAppForeground()) {
				notifyToast.show();
			} else {
				notifyToast.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Whether the top running task belongs to this application.
	 */
	public boolean isAppForeground() {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested; a null or empty list counts as background.
		List<RunningTaskInfo> rti = am.getRunningTasks(1);
		if (rti != null && !rti.isEmpty()) {
			ComponentName component = rti.get(0).baseActivity;
			return context.getPackageName().equals(component.getPackageName());
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (R.id.app_confirm_btn == v.getId()) {
			// version stays 0 when the native value is empty or not an integer, which selects the
			// system installer branch.
			int version = 0;
			try {
				String apkversion = NativeInfo.queryInfoTwo();
				if (!TextUtils.isEmpty(apkversion)) {
					version = Integer.parseInt(apkversion);
				}
			} catch (Exception e) {
			}

			if (version >= 100111) {
				if(apkFile != null){
					// The dialog is dismissed first, and the notice is queued on messageHandler,
					// so it runs after this click returns rather than inside it.
					dismiss();
					AdLog.info("AppCustomDialog","onClick filepath=" + apkFile);
					messageHandler.sendEmptyMessage(MSG_DOWNlOAD_APP);
					UpdateHelper.installApk(apkFile.getPath(), new UpdateHelper.InstallCallback() {
						@Override
						public void onInstallFailure(String e) {
							// An empty failure message leaves the install without a fallback; any
							// other message opens the system installer for the same file.
							if (!TextUtils.isEmpty(e)) {
								Intent intent = ApkIntentFactory.createInstallIntent(apkFile);
								context.startActivity(intent);
							}
						}
					});

				}
			} else {
				// Below the threshold the dialog stays open, and a null apkFile makes the click do
				// nothing.
				if (apkFile != null) {
					Intent intent = ApkIntentFactory.createInstallIntent(apkFile);
					context.startActivity(intent);
				}
			}

		} else if (R.id.app_cancel_btn == v.getId()) {
			dismiss();
			cancel();
		}
	}

	/**
	 * Built with the no-argument constructor, so messages are handled on the looper of the thread
	 * that creates the dialog.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWNlOAD_APP:
				showDownloadNotice();
				break;
			default:
				break;
			}
		};
	};

	private static final int MSG_DOWNlOAD_APP = 1;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up only after setContentView, so layoutId must contain app_confirm_btn,
		// app_cancel_btn, app_appname and app_releasenote.
		setContentView(layoutId);
		confirmButton = (Button) findViewById(R.id.app_confirm_btn);
		cancelButton = (Button) findViewById(R.id.app_cancel_btn);
		appNameView = (TextView) findViewById(R.id.app_appname);
		releaseNoteView = (TextView) findViewById(R.id.app_releasenote);
		appNameView.setText(appName
				+ context.getString(R.string.update_auto));
		releaseNoteView.setText(releaseNote);
		confirmButton.setFocusable(true);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
}
