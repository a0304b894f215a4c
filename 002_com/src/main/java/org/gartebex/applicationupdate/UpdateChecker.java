/*
 * Asks an update server whether a package has a newer version, parses the XML reply and, if so,
 * downloads the APK and reports the file. checkUpdate wraps the caller's listener in a
 * ListenerForwarder, builds the query URL from the retry index and runs the query on an AsyncTask.
 * The parsed UpdateInfo returns on the main thread to the forwarder, which compares it with the
 * version code stored by startQuery and either starts the Downloader or reports a null file.
 * Download events pass through downloadCallback to the same forwarder, and a failed download also
 * ends as a null file.
 */
package org.gartebex.applicationupdate;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import app.binder.NativeInfo;
import app.util.download.Downloader;
import app.util.CallerTracer;
import org.gartebex.log.AdLog;
import org.gartebex.log.AppDebugHelper;
import org.gartebex.log.UpdateSettings;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateChecker {

	private static final String logTag = CallerTracer.getCallerClassName();
	/**
	 * The three slots take package, version code and language; the first two fill the
	 * comma-separated pair, and buildUrl prefixes the scheme and a host.
	 */
	private static final String updatePath = "/MarketServer/update?action=checkUpdate&packagenamesAndVersioncodes=%1$s,%2$s&language=%3$s"
					+ UpdateSettings.getChannelSuffix();
		private static final String serverUrl = "http://192.168.10.101:80/MarketServer/update?action=checkUpdate&packagenamesAndVersioncodes=%1$s,%2$s&language=%3$s"
              + UpdateSettings.getChannelSuffix();

	/**
	 * Read once at class load; buildUrl uses them for retry indexes 1 and 2.
	 */
	private static final String mainHost = AppDebugHelper.getPushFirstValue();
	private static final String secondaryHost  =  AppDebugHelper.getPushSecondValue();
	private static String vHost() { return System.getProperty("update.host", "192.168.10.101:80"); } // the setting "update.host" points it elsewhere, read at each check

	private QueryTask queryTask;
	private Downloader downloader;
    private Context context;

	private String currentUrl;
	private String currentPackage;
	private int currentVersionCode;

    public String packageName;

	/**
	 * Applied separately to connect and read, so each phase may wait up to 10 seconds; it is
	 * static and shared by every instance.
	 */
	private static int timeoutMillis = 10000;

	/**
	 * Set only by checkUpdate; while it is null, query results and download events are dropped.
	 */
	private UpdateCallback callback;

	private Downloader.DownloadCallback downloadCallback = new Downloader.DownloadCallback() {
		// Size announced at download start; progress events are ignored while it is 0, so the
		// division below never divides by zero.
		long totalSize;

		@Override
		public void onDownloadFailed(String downloadUrl,int resid) {
			if (callback != null) {
				// The toast needs the context from the Context constructor; the null file that
				// follows is treated by listeners the same as no new release.
				Toast.makeText(context,R.string.fail_update,Toast.LENGTH_LONG).show();
				callback.onDownloadFinished(currentPackage, null);
			}
		}

		@Override
		public void onDownloadStarted(String downloadUrl, long size) {
			totalSize = size;

			if (callback != null) {
				callback.onDownloadProgress(currentPackage, 0); // 下载开始.
			}
		}

		@Override
		public void onDownloadFinished(String downloadUrl, File file) {
			if (callback != null) {
				callback.onDownloadFinished(currentPackage, file);
			}
		}

		@Override
		public void onDownloadProgress(String downloadUrl, long downloadSize) {
			if(totalSize == 0)
                return;

            // Multiplying in long before dividing keeps precision: 512 of 2048 bytes gives 51200 /
            // 2048 = 25.
            int progress = (int) (downloadSize * 100 / totalSize);
			if (callback != null) {
				callback.onDownloadProgress(currentPackage, progress);
			}
		}
	};

	/**
	 * One App entry of the server reply, filled field by field by parseUpdateXml; fields absent
	 * from the reply keep 0 or null.
	 */
	public static class UpdateInfo {
		public int id;
		public int appDownloadCount;
		public String packageName;
		public int versionCode;
		public String versionName;
		public String releaseNote;
		public String releaseNoteHtmlUrl;
		public String url;
		public int forceUpdate; //是否强制升级：0->否；1->是

		@Override
		public String toString() {
			return "newPackage=" + packageName + " newVersionCode="
					+ versionCode + " newVersionName=" + versionName + " url="
					+ url + " releaseNote=" + releaseNote + " releaseNoteHtmlUrl=" + releaseNoteHtmlUrl ;
		}
	}

	/**
	 * Carries the package, the parsed info (null on any failure) and the caller's download flag
	 * from the background thread to onPostExecute.
	 */
	private class QueryResult {
		private String packageName;
		private UpdateInfo updateInfo;
		private boolean downloadFlag;

		public QueryResult(String packageName, UpdateInfo updateInfo, boolean flag) {
			this.packageName = packageName;
			this.updateInfo = updateInfo;
			this.downloadFlag = flag;
		}
	}

	/**
	 * start packs the four arguments into an Object array, doInBackground runs doQuery off the
	 * main thread and onPostExecute delivers on the main thread. An AsyncTask runs only once, so
	 * each UpdateChecker, which creates a single task in its constructor, can run one query.
	 */
	@SuppressWarnings("rawtypes")
	class QueryTask extends AsyncTask {
		public AsyncTask<Object, Object, QueryResult> start(String packageName,
				String url, int versionCode, boolean isDownload) {
			return super.execute(packageName, url, versionCode, isDownload);
		}

		protected QueryResult doQuery(Object[] params) {
			String packageName = (String) params[0];
			String url = (String) params[1];
			// The casts must follow the argument order used in start.
			int versionCode = (Integer) params[2];
			boolean isDownload = (Boolean)params[3];

			UpdateInfo updateInfo = fetchUpdateInfo(url, versionCode);
			AdLog.debug(logTag, "doInBackground(), isDownload=" + isDownload);
			return new QueryResult(packageName, updateInfo, isDownload);
		}

		@SuppressWarnings("unchecked")
		protected void deliverResult(QueryResult result) {
			if (callback != null) {
				callback.onQueryComplete2(result.packageName, result.updateInfo, result.downloadFlag);
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return doQuery(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			deliverResult((QueryResult) result);
		}
	}

	public UpdateChecker() {
		queryTask = new QueryTask();
		downloader = new Downloader();
	}

    /**
     * Only this constructor sets the context that the failure and forced-update toasts use.
     */
    public UpdateChecker(Context context){
        this.context = context;
        queryTask = new QueryTask();
        downloader = new Downloader();

        AdLog.debug(logTag, "UPDATE_MAIN=" + mainHost);
        AdLog.debug(logTag, "UPDATE_SECOND=" + secondaryHost);
    }

    private static final String buildUrl(int retries, String packageName, int currentVersionCode, String language){
        String url;
        String host = "";
        switch (retries){
            case 0:
                host = vHost();
                break;
            case 1:
                host = mainHost;
                break;
            case 2:
                host = secondaryHost;
                break;
        }

        url = String.format("http://"+host+updatePath, packageName, currentVersionCode, language);
        return  url;
    }

	/**
	 * TEXT events carry no name, so tag keeps the last element name seen and decides which field
	 * the text fills. An App start tag at depth 3 creates the UpdateInfo, text at depth 4 is
	 * stored by tag, and the ApkInfo end tag at depth 1 returns it. Example: ApkInfo, one element
	 * at depth 2, App, then versionCode holding 57 sets versionCode to 57.
	 */
	private UpdateInfo parseUpdateXml(InputStream inputXml)
			throws XmlPullParserException, IOException {
		String tag = "";
		UpdateInfo updateInfo = null;
		long parseComeInTime = System.currentTimeMillis();

		XmlPullParser parser = Xml.newPullParser();

		parser.setInput(inputXml, "utf-8");
		int type = parser.getEventType();

		while (type != XmlPullParser.END_DOCUMENT) {
			this.onXmlEvent(parser, type);

			String token = parser.getName();
			if (token != null)
				tag = token;

			int depth = parser.getDepth();
			switch (type) {
			case XmlPullParser.START_TAG: //开始标签
				if (depth == 3 && tag.equals("App")) {
					updateInfo = new UpdateInfo();
				}
				break;

			case XmlPullParser.END_TAG: //结束标签
				if (depth == 1 && tag.equals("ApkInfo")) {
					long parseOutTime = System.currentTimeMillis();
					AdLog.info(logTag, "parse xml: parser Duration(millSecond)="+(parseOutTime-parseComeInTime));
					return updateInfo;
				}
				break;

			case XmlPullParser.TEXT: //文本
                // Only text directly inside a child of App counts; whitespace between those
                // children sits at depth 3 and is skipped.
                if(depth != 4)
                    break;

                if (tag.equals("packageName")){
                    updateInfo.packageName = parser.getText();
                    break;
                }

                if (tag.equals("versionCode")) {
                    updateInfo.versionCode = Integer.parseInt(parser.getText());
                    AdLog.debug(logTag, "newVersionCode="+updateInfo.versionCode);
                    break;
                }

                if (tag.equals("versionName")){
                    updateInfo.versionName = parser.getText();
                    break;
                }



                if (tag.equals("url")) {
                    updateInfo.url = parser.getText();
                    AdLog.debug(logTag, "url="+updateInfo.url);
                    break;
                }

                if (tag.equals("note")) {
                    updateInfo.releaseNote = parser.getText();
                    break;
                }

                if (tag.equals("noteHtml")) {
                    updateInfo.releaseNoteHtmlUrl = parser.getText();
                    break;
                }

                if(tag.equals("minSdk")){
                    break;
                }

                if (tag.equals("id")) {
                    updateInfo.id = Integer.parseInt(parser.getText());
                    break;
                }

                if(tag.equals("appDownloadCount")){
                    updateInfo.appDownloadCount = Integer.parseInt(parser.getText());
                    break;
                }

                if(tag.equals("forceUpdate")){
                    updateInfo.forceUpdate = Integer.parseInt(parser.getText());
                    // Also copied to the static UpdateSettings.forceUpdate, which
                    // UpdateDelegation's progress handling reads while the download runs.
                    UpdateSettings.forceUpdate = updateInfo.forceUpdate;
					Log.d(logTag, "forceUpdate=" + updateInfo.forceUpdate);
                }

                break;
			}

			type = parser.next();
		}

		// Reached only when the document ends without the closing ApkInfo tag.
		updateInfo = null;
		return updateInfo;
	}

	/**
	 * Returns null when the connection or parsing fails; the finally block closes the stream in
	 * every case once it has opened.
	 */
	private UpdateInfo fetchUpdateInfo(String downloadUrl, int currentVersionCode) {
		InputStream inputXml = openUrlStream(downloadUrl);
		if (inputXml == null) {
			AdLog.error(logTag, "Download xml error!");
			return null;
		}

		UpdateInfo updateInfo;
		try {
			updateInfo = this.parseUpdateXml(inputXml);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				inputXml.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return updateInfo;
	}

	private void onXmlEvent(XmlPullParser parser, int eventType) {

	};

	/**
	 * Returns null for a malformed URL or any I/O failure, including HTTP error statuses, for
	 * which getInputStream throws.
	 */
	public static InputStream openUrlStream(String urlString) {
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);

			InputStream inputStream = conn.getInputStream();
			return inputStream;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Call at most once per instance, because the single QueryTask can run only once; the callback
	 * is replaced by a new forwarder around listener.
	 */
	public void checkUpdate(int retries, String packageName, int currentVersionCode, String language, UpdateListener listener, boolean isDownload) {
		this.callback = new ListenerForwarder(listener);
		queryUpdate(retries, packageName, currentVersionCode, language, isDownload);
	}

    public void queryUpdate(int retries, String packageName, int currentVersionCode, String language, boolean isDownload){
        String url = buildUrl(retries, packageName, currentVersionCode, language);
        this.startQuery(packageName, url, currentVersionCode, isDownload);
    }

	/**
	 * Progress, completion and failure come back through downloadCallback, tagged with
	 * currentPackage rather than the URL.
	 */
	public void download(String url) {
		this.currentUrl = url;
		downloader.start(url, downloadCallback);
	}

	/**
	 * The stored version code is what the forwarder compares against when the result arrives;
	 * called without checkUpdate first, the result has no callback to reach.
	 */
	public void startQuery(String packageName, String url,
			int currentVersionCode, boolean isDownload) {
		this.currentPackage = packageName;
		this.currentUrl = url;
		this.currentVersionCode = currentVersionCode;
		AdLog.debug(logTag, "update url=" + url);

		queryTask.start(packageName, url, currentVersionCode, isDownload);
	}

	public interface UpdateCallback {
		void onDownloadProgress(String packageName, int progress);

		void onDownloadFinished(String packageName, File file);

		void onQueryComplete2(String packageName, UpdateInfo updateInfo, boolean downloadFlag);
	}

	public interface UpdateListener {
		void onProgress(int progress);

		void onDownloaded(String packageName, UpdateInfo newApkInfo, File file);
	}

	/**
	 * Turns checker callbacks into the two UpdateListener calls and keeps the UpdateInfo of a
	 * found update so onDownloaded can pass it with the file.
	 */
	private class ListenerForwarder implements UpdateCallback {
		private UpdateListener listener;
		private UpdateInfo updateInfo;
		
		public ListenerForwarder(UpdateListener listener) {
			this.listener = listener;
			UpdateChecker.this.packageName = "";
		}

		@Override
		public void onDownloadProgress(String packageName, int progress) {
			AdLog.info(logTag, "download progress: " + progress
					+ "%%");
			this.listener.onProgress(progress);
		}

		@Override
		public void onDownloadFinished(String packageName, File file) {
			AdLog.info(logTag, "download finished: packageName=" + packageName + " filePath=" + file);
			// A failed download arrives with a null file but still carries the stored info.
			if(this.listener != null)
                listener.onDownloaded(packageName, updateInfo, file);
		}

		@Override
		public void onQueryComplete2(String packageName, UpdateInfo updateInfo, boolean flag) {
	    	AdLog.info(logTag, "onQueryComplete");
			// Only a reply with a url and a versionCode strictly above currentVersionCode starts a
			// download: with current 57, reply 58 downloads and reply 57 reports no update.
			if (updateInfo != null && updateInfo.url != null) {
				// determine whether the new version is higher
				if (updateInfo.versionCode > currentVersionCode) { // has
																	// new
																	// version
					this.updateInfo = updateInfo;
					AdLog.debug(logTag,
							"onQueryComplete(), update, isDownload=" + flag);
					int versionCodeInt = 0;
					String strVersionCode = NativeInfo.queryInfoTwo();
					if (!TextUtils.isEmpty(strVersionCode))
						versionCodeInt = Integer.parseInt(strVersionCode);
					// The same 100111 threshold as elsewhere; the forced-update toast is skipped
					// for the launcher package.
					if (versionCodeInt >= 100111) {
						if (!updateInfo.packageName.equals("org.gartebex.htvlauncher"))
							UpdateDelegation.showToast(UpdateChecker.this.context, R.string.force_update, Toast.LENGTH_LONG);
					}
						
					download(updateInfo.url);
					return;
				}
			}
			AdLog.info(logTag, "There isn't any new versions");
			// A null file tells the listener there is nothing to install; updateInfo may itself be
			// null here.
			listener.onDownloaded(packageName, updateInfo, null);
		}
	}
}
