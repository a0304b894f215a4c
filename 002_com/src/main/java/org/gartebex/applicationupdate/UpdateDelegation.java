/*
 * Drives a self-update of the running app: create builds an instance and starts a check with the
 * app's own package and version code through UpdateChecker. When no file arrives it queries the
 * next host, up to maxRetries more times; when a file arrives it installs silently, runs the
 * bundled launcher install, or shows a confirmation dialog. A Handler turns message codes into UI
 * work, and during forced downloads showProgress polls the shared progress field once a second.
 * The static context and customToast are shared by every instance.
 */
package org.gartebex.applicationupdate;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import app.binder.NativeInfo;
import org.gartebex.log.AdLog;
import org.gartebex.log.UpdateSettings;
import org.gartebex.toast.TimedToast;
import org.gartebex.update.UpdateDialog;

public class UpdateDelegation {
	
	/**
	 * Static yet assigned by each constructor, so every instance uses the context of the most
	 * recently created one.
	 */
	private static Context context;
	private Toast toast;
	/**
	 * Latest percentage from the checker; the 769 refresh loop reads it here instead of from the
	 * message.
	 */
	private int progress;
	private boolean completeNoticeEnabled = true;
	private TextView progressText;
	private String language;
	public static TimedToast customToast;
	public static String appInfoKey = "app_info";

    String downloadedPath = null;

	// number of retries, each one against the next update host
	private int retryCount = 0;
	/**
	 * With retryCount starting at 0, a value of 2 allows three queries in all, against host
	 * indexes 0, 1 and 2.
	 */
	public static int maxRetries = 2;


	/**
	 * Cleared after the first 769 is sent, so onProgress starts the refresh loop only once and
	 * showProgress keeps it going.
	 */
	private boolean progressAllowed = true;
	/**
	 * Bound to the looper of the creating thread. 768 drops all pending messages, 769 refreshes
	 * the progress toast and 770 shows the storage failure toast.
	 */
	private Handler handler = new Handler() {
	
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 768:
					handler.removeCallbacksAndMessages(null);
					break;
				case 769:
					showProgress(progress);
					break;
				case 770:
					showInstallFailedToast();
					break;
				default:
					break;
				}
				
			}
			
		};

	private UpdateDelegation(Context context, String language){
		this.context = context;
		this.language = language;
	}



	/**
	 * Each call builds a fresh UpdateChecker because a checker's query task runs only once;
	 * retryCount picks the host. A missing own package is treated as fatal.
	 */
	private void checkUpdate(){
		final String packageName = context.getPackageName();
		int versionCode;
		try {
			versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("System fault!!!", e);
		}

		UpdateChecker updateChecker = new UpdateChecker(context);
		updateChecker.checkUpdate(retryCount, packageName, versionCode, language, new UpdateChecker.UpdateListener() {

			@Override
			public void onProgress(int progressValue) {
				progress = progressValue;
				if (progressAllowed) {
					int versionCode = 0;
					String versions = NativeInfo.queryInfoTwo();
					if (!TextUtils.isEmpty(versions))
						versionCode = Integer.parseInt(versions);
					if (versionCode >= 100111) {
						// UpdateSettings.forceUpdate is the static value the XML parser set, so it
						// is known once the query has been parsed.
						if (UpdateSettings.forceUpdate == 1 && !packageName.equals("org.gartebex.htvlauncher")) {
							handler.sendEmptyMessage(769);
							progressAllowed = false;
						}
					}

				}
			}

			@Override
			public void onDownloaded(String packageNameRef, UpdateChecker.UpdateInfo newApkInfo, File file) {
				if (file == null){
                    AdLog.info("UpdateDelegation", "Test no new release yet!");

                    // Example: host 0 finds nothing, retryCount becomes 1 and host 1 is queried,
                    // then host 2; at 2 no retry follows and the custom toast is dismissed. A
                    // failed download also arrives as a null file and moves on the same way.
                    if(retryCount < maxRetries){
                        retryCount++;
                        checkUpdate();
                        return;
                    }
                    UpdateDelegation.dismissToast();

                    return;
                }

				downloadedPath = file.getAbsolutePath();
				int androidVersionInt = Integer.parseInt(Build.VERSION.SDK);
				// The launcher package on API 17 installs the APK bundled in resources, not the
				// downloaded file.
				if (packageNameRef.equals("org.gartebex.htvlauncher") && androidVersionInt == 17){
					new Thread(new InstallTask()).start();
					return;
				}
				int versionCodeInt = 0;
				String strVersionCode = NativeInfo.queryInfoTwo();
				if (!TextUtils.isEmpty(strVersionCode))
					versionCodeInt = Integer.parseInt(strVersionCode);
				// Silent install only when the native value is at least 100111 and the server set
				// forceUpdate to 1; otherwise the user confirms through the dialog.
				if (versionCodeInt >= 100111 && newApkInfo.forceUpdate == 1) {
					AdLog.info("version update filePath", downloadedPath);
					UpdateHelper.installApk(downloadedPath, new UpdateHelper.InstallCallback(){
						@Override
						public void onInstallFailure(String messageCode){
							// Insufficient storage is shown through message 770 on the handler's
							// thread; a failed silent install falls back to the system installer.
							if("[INSTALL_FAILED_INSUFFICIENT_STORAGE]".equals(messageCode)){
								handler.sendEmptyMessage(770);
							}
							else if("status_failure_install".equals(messageCode))
							{
								AdLog.info("UpdateDelegation","静默安装失败，改成手动安装");
								try {
                                    openApkInstaller(context, downloadedPath);
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                }
							}
						}
					});
				} else {
					try {
						// Any exception while building or showing the dialog is logged and this
						// update is dropped.
						Dialog dialog = buildDialog(packageNameRef, newApkInfo, file);
						dialog.setCancelable(false);
						dialog.show();
					} catch (Exception e){
						AdLog.info("UpdateDelegation", "Activity is not running, ignore update");
						e.printStackTrace();
					}
				}
			}
		},true); 
	}

	/**
	 * Replaces the static customToast with one showing the string and hides it after 4 seconds;
	 * new Handler() needs the calling thread to have a looper. dismissToast can hide it sooner.
	 */
	public static void showToast(Context context, int like_tipresid, int time) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_toast,
				null);
		TextView textView = (TextView) view.findViewById(R.id.toasttext);
		textView.setText(context.getString(like_tipresid));
		customToast = new TimedToast(context);
		customToast.setToastView(view);
		customToast.setPosition(Gravity.BOTTOM, 0, 20);
		customToast.show(-1);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (customToast != null && customToast.isShowing())
					customToast.hide();
			}
		} , 4*1000);
	}

	/**
	 * Cancels the progress toast and the custom toast first; the new Toast is local, so the toast
	 * field keeps the progress toast.
	 */
	public void showInstallFailedToast(){
		if(toast != null){
			toast.cancel();
		}
		UpdateDelegation.dismissToast();
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.BOTTOM, 0, 20);
		View toastRoot = LayoutInflater.from(context).inflate(
				R.layout.layout_toast, null);
		TextView tv = (TextView) toastRoot.findViewById(R.id.toasttext);
		tv.setText(R.string.install_failed_insufficient_storage);
		toast.setView(toastRoot);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * The toast is built once and reused. Below 95 it shows the percentage and schedules another
	 * 769 a second later; at 95 or more it shows the done notice, hides the text after 3 seconds
	 * and stops rescheduling. Example: 40 shows 40% and refreshes in 1000 ms; 97 ends the loop. It
	 * is shown only while the app is in front.
	 */
	public void showProgress(final int progress) {
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 100, 0);
			progressText = new TextView(context);
			progressText.setTextColor(Color.GREEN);
			progressText.setTextSize(19F);
			toast.setView(progressText); 
			toast.setDuration(Toast.LENGTH_SHORT); 
			
		}
		if (progress >= 95 && completeNoticeEnabled) {
			// needn't show progress percent when it's downloaded over;
			this.progressText.setText(context.getString(R.string.download_over_notify));
			this.progressText.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					progressText.setVisibility(View.INVISIBLE);
				}
			}, 3000L);
		} else if (progress < 95){
			this.progressText.setText(context.getString(R.string.download_ing_notify) + progress + "%"); 
			this.handler.sendEmptyMessageDelayed(769, 1000L);
		}

		if (isAppInForeground()) {
			toast.show();
		} else {
			toast.cancel();
		}
	}

	public boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is fetched; its base activity's package must equal this app's.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
			return context.getPackageName().equals(runningTaskInfos.get(0).baseActivity.getPackageName());
		} else {
			return false;
		}
	}

	/** 
     * Copies the bundled launcher APK into the app's own files, where other apps can read it but not
     * replace it; true once the whole file is written.
     */ 
    public boolean copyLauncherApk() {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getResources().openRawResource(R.raw.launcherupdate);
            AdLog.info("UpdateDelegation", context.getFilesDir() + "");
            fos = context.openFileOutput("launcherupdate.apk", Context.MODE_WORLD_READABLE);
            byte[] buffer = new byte[1444];
            int byteCount=0;
            while((byteCount=is.read(buffer))!=-1) {//循环从输入流读取 buffer字节  
                fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流 
            }  
            // Closing and nulling on success lets the finally block skip streams already closed;
            // after a failure it closes whatever is still open.
            fos.close();
            fos = null;
            is.close();
            is = null;
            return true;
            
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (is != null) is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Only logs the result code; neither success nor failure changes any state.
	 */
	private class InstallObserver extends IPackageInstallObserver.Stub {
		@Override
		public void packageInstalled(String packageName, int returnCode) {
			AdLog.info("UpdateDelegation", "packageInstalled " + packageName + " returnCode=" + returnCode);
		}
	}
	/**
	 * Installs the file copyLauncherApk wrote, replacing any existing install, so it must run
	 * after the copy, the order InstallTask keeps.
	 */
	public void installInBackground() {  
		AdLog.info("UpdateDelegation", "installOnBackground()");
		File file = context.getFileStreamPath("launcherupdate.apk");

		InstallObserver mInstallObserver = new InstallObserver();
		PackageManager mPm = context.getPackageManager();
		Uri packageURI = Uri.fromFile(file);
		int flags = PackageManager.INSTALL_REPLACE_EXISTING;

		mPm.installPackage(packageURI, mInstallObserver, flags,
			"com.example.update");  
	}

	/**
	 * Called by DelegationUpdateListener when a check ends with no file.
	 */
	public interface FinishListener {
		void onFinished();
	}
    //region private methods

    Dialog buildDialog(String packageName, UpdateChecker.UpdateInfo newApkInfo, File file){
        String releaseNote = "";
        // Example: Fix A;Fix B becomes *Fix A and *Fix B on separate lines; a null or empty note
        // gives empty text.
        if(newApkInfo.releaseNote != null && !newApkInfo.releaseNote.equals("")){
            String releaseNoteTmp[] = newApkInfo.releaseNote.split(";");
            for (int i = 0; i < releaseNoteTmp.length; i++) {
                releaseNote+="*" + releaseNoteTmp[i] + "\n";
            }
        }

        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        String appName = null;
        try {
            // If the package is not installed, appName stays null and the dialog receives null.
            ai = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).applicationInfo;
            appName = ai.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        UpdateDialog updateDialog = new UpdateDialog(context, R.style.dialog_style,
                R.layout.application_customdialog, appName, releaseNote, file);

        updateDialog.setCanceledOnTouchOutside(false);
        return updateDialog;

    }

    //endregion

	//region private classes
	// copies the bundled launcher APK and installs it in the background
	class InstallTask implements Runnable{

		@Override
		public void run() {
			// The install runs only after the whole file was copied.
			if (UpdateDelegation.this.copyLauncherApk())
				UpdateDelegation.this.installInBackground();
		}
	}

	//endregion

	public static UpdateDelegation create(Context context, String language){
		// The check starts at once and runs asynchronously; results surface only through toasts,
		// dialogs or installs.
		UpdateDelegation updateDelegation = new UpdateDelegation(context, language);
		updateDelegation.checkUpdate();
		return updateDelegation;
	}

	/**
	 * Opens the system installer on the file through ACTION_VIEW with the APK MIME type, on its
	 * own thread.
	 */
	private void openApkInstaller(final Context context, final String apkPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apkFile = new File(apkPath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        }).start();
    }

    /**
     * Does nothing when no custom toast exists or it is already hidden.
     */
    public static void dismissToast(){
        if (customToast != null && customToast.isShowing())
            customToast.hide();
    }
}
