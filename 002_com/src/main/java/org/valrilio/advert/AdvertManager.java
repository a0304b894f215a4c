/*
 * Periodically fetches an ad configuration over HTTP, caches it through the store, preloads its
 * picture ads, then notifies listeners and a handler. It also merges per-ad browse counters into a
 * local record and uploads them as a JSON report. One shared instance is used, and init must run
 * before start, because init sets the context, store, image loader and the primary and backup URLs
 * that the timer task reads. The timer task fetches the config on every tick and uploads the
 * report on every second tick.
 */
package org.valrilio.advert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.gartebex.domain.AdverBrowseStateInfo;
import org.gartebex.domain.AdvertConfgInfo;
import org.gartebex.domain.AdvertPosAllAdsInfo;
import org.gartebex.domain.AdvertPostionInfo;
import org.gartebex.domain.AdvertposEventInfo;
import org.gartebex.log.AdInfoStore;
import org.gartebex.log.HttpPoster;
import org.gartebex.log.ImageLoader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertManager {

	/**
	 * Config URL in use: it starts as configUrl and becomes backupConfigUrl once fallbackToBackup
	 * runs.
	 */
	private String adUrl;
	private String configUrl;
	// 广告报告链接
	private String reportUrl;
	// 备份报告链接
	private String backupReportUrl;
	// 备份数据链接
	private String backupConfigUrl;
	// 广告事件链接
	private String adEventUrl;

	/**
	 * Set by init and passed to every store call.
	 */
	private Context context;
	private Timer timer;
	/**
	 * Timer period in minutes, kept at 30 unless start receives a positive value.
	 */
	private int intervalMinutes = 30;
	private ImageLoader imageLoader;
	// 广告配置信息
	private AdvertConfgInfo adConfig;
	// 广告位事件信息
	private List<AdvertposEventInfo> browseEvents;
	// 广告位表
	private List<Map<String, String>> adTypeList = new ArrayList<Map<String, String>>();

	private static List<Listener> listeners;
	/**
	 * Given to start; after each successful fetch it receives a message with what set to 161.
	 */
	private static Handler callbackHandler;

	// 广告统计数据
	private AdverBrowseStateInfo browseState;
	/**
	 * Request body posted to the config URL, set by init.
	 */
	private static String advertParams;

	private AdvertManager() {
	}

	private AdInfoStore adStore;

	/**
	 * The holder class is initialized on first access, so the instance is created once, lazily,
	 * under the JVM's class-initialization locking.
	 */
	public static final AdvertManager getInstance() {
		return AdvertManager.SingletonHolder.INSTANCE;
	}

	public static interface Listener {

		public void onRefresh();
	}

	private static class SingletonHolder {

		private static final AdvertManager INSTANCE = new AdvertManager();
	}

	/**
	 * The task runs immediately (delay 0), then every intervalMinutes; for example, 15 gives
	 * 15*60*1000 = 900000 ms, while 0 or a negative value keeps the current period (30 gives
	 * 1800000 ms).
	 */
	public void start(int minutes, Handler handler) {

		callbackHandler = handler;
		if (minutes > 0) {
			intervalMinutes = minutes;
		}

		timer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				fetchAdConfig();
				// upload the report every second tick
				timerTicks++;
				// Since init sets timerTicks to 1, the first tick reaches 2 and uploads at once;
				// after that, uploads happen on ticks 3, 5, 7 and so on.
				if (timerTicks >= 2) {
					timerTicks = 0;
					uploadReport();
				}
			}
		};
		timer.schedule(timerTask, 0,  intervalMinutes  * 60 * 1000);

	}

	private int timerTicks = 1;
	/**
	 * Stays true until the first fallback, so the switch to the backup host and its retry happen
	 * only once; this also ends the mutual calls between fetchAdConfig and fallbackToBackup when
	 * the backup also returns nothing.
	 */
	private boolean configFetched = true;

	/**
	 * Runs on the Timer thread, so listeners' onRefresh is called on that background thread, not
	 * the UI thread.
	 */
	private void fetchAdConfig() {

		Logger.debug("Advertisement", "Params = " + advertParams);
		Logger.debug("Advertisement", "AD_URL=" + adUrl);
		Logger.debug("Advertisement", "AD_EVENT_URL=" + adEventUrl);
		String json = HttpPoster.post(adUrl, advertParams);
		// Covers both a null and an empty response; in either case nothing is cached or notified.
		if (TextUtils.isEmpty(json)) {
			fallbackToBackup();
			return;
		}

		Logger.debug("Advertisement", "Params = " + advertParams);
		Logger.debug("Advertisement", "json = " + json);
		Gson gson = new Gson();

		// If parsing fails, adConfig keeps its previous value, and the steps below run again with
		// that older config.
		try {
			adConfig = gson.fromJson(json, AdvertConfgInfo.class);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Logger.debug("Advertisement", "ad_result=" + json);
		Logger.debug("Advertisement", "ad_model=" + adConfig);
		if (adConfig != null) {
			List<AdvertPostionInfo> ads = adConfig.getAd_positions();
			// Rebuilt from scratch on each fetch, with one map per position holding its type and
			// update time.
			if (ads != null && adTypeList != null) {
				adTypeList.clear();
				for (int i = 0; i < ads.size(); i++) {
					// HashMap不允许重复键
					Map<String, String> ad = new HashMap<String, String>();
					ad.put("ad_type", ads.get(i).getAd_type());
					ad.put("ad_updat_time", ads.get(i).getUpdate_time());
					adTypeList.add(ad);
				}
			}
		}

		// The config is saved before listeners hear of it, so a lookup made in onRefresh can also
		// fall back to the store.
		saveConfig();
		preloadPictures();
		// notify listeners
		this.notifyListeners(listeners);
		// notify event callback handler
		if (callbackHandler != null) {
			Message msg = callbackHandler.obtainMessage(161);
			callbackHandler.sendMessage(msg);
		}
	}

	private void preloadPictures() {

		if (adConfig == null) {
			return;
		}
		List<AdvertPostionInfo> adPosInfs = adConfig.getAd_positions();
		if (adPosInfs == null) {
			return;
		}
		for (int i = 0; i < adPosInfs.size(); i++) {
			List<AdvertPosAllAdsInfo> ads = adPosInfs.get(i).getAds();
			if (ads == null) {
				continue;
			}
			for (int j = 0; j < ads.size(); j++) {
				// Only ads whose media type is exactly "picture" are prefetched.
				if (ads.get(j).getMedia_type().equals("picture")) {
					imageLoader.loadImage(ads.get(j).getUrl(), null);
				}
			}
		}
	}

	/**
	 * Does nothing before init, because adStore is still null then.
	 */
	private void saveConfig() {
		if (adConfig == null || adStore == null) {
			return;
		}
		adStore.saveAdvertConfig(context, adConfig);
	}

	/**
	 * Resets the tick counter, loads the debug flag, deletes expired cached images, and builds
	 * primary URLs from the first host of the ad domain pair and backup URLs from the second.
	 */
	public void init(Context ctx, String parameters) {

		timerTicks = 1;
		context = ctx;
		advertParams = parameters;
		AppUtils.loadDebugFlag(context);
		imageLoader = new ImageLoader();
		adStore = new AdInfoStore();
		imageLoader.deleteExpiredFiles();

		configUrl = "http://" + AppUtils.getPushTitle()
				+ "/ADServer/v1.0/get_config";
		reportUrl = "http://" + AppUtils.getPushTitle()
				+ "/ADServer/v1.0/send_report";
		backupConfigUrl = "http://" + AppUtils.getPushContent()
				+ "/ADServer/v1.0/get_config";
		backupReportUrl = "http://" + AppUtils.getPushContent()
				+ "/ADServer/v1.0/send_report";

		// Requests start on the primary host until fallbackToBackup switches them.
		adUrl = configUrl;
		adEventUrl = reportUrl;

	}

	/**
	 * Walks from the last index down, so a listener that removes itself from the list during
	 * onRefresh does not shift the ones still to be called.
	 */
	public void notifyListeners(List<Listener> list) {
		if (list != null) {
			for (int i = list.size() - 1; i >= 0; i--) {
				list.get(i).onRefresh();
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void recordEvent(AdvertposEventInfo curEvent) {

		if (browseState == null) {
			browseState = new AdverBrowseStateInfo();
			// The date is set only when browseState is created, so later events keep this date
			// until a successful upload resets browseState to null.
			browseState.setDate(new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date()));
			if (adConfig != null) {
				browseState.setUser_group_id(adConfig.getUser_group_id());
			} else {
				browseState.setUser_group_id(getUserGroupId());
			}
		}

		// 加载本地的数据
		if (browseEvents == null) {
			// Loaded from the store only once, when the list is first needed; after that, the
			// in-memory list is the source.
			browseEvents = new ArrayList<AdvertposEventInfo>();
			if (adStore != null) {
				AdverBrowseStateInfo tmp = adStore.getBrowseState(context);
				if (tmp != null && tmp.getAds() != null
						&& tmp.getAds().size() > 0) {
					browseEvents.addAll(tmp.getAds());
				}
			}
		}
		if (browseEvents.size() > 0) {
			for (int i = 0; i < browseEvents.size(); i++) {
				AdvertposEventInfo event = browseEvents.get(i);
				// Only the first event with the same ad_id is updated, and each counter is added
				// only when both sides are non-empty; for example, stored show_times "3" plus
				// incoming "2" gives "5".
				if (event.getAd_id().equals(curEvent.getAd_id())) {
					if (!TextUtils.isEmpty(event.getAction_times())
							&& !TextUtils.isEmpty(curEvent.getAction_times())) {
						// Counters are decimal strings, so a non-numeric value throws
						// NumberFormatException out of recordEvent.
						int actionTimes = Integer.valueOf(
								event.getAction_times()).intValue()
								+ Integer.valueOf(
										curEvent.getAction_times()).intValue();
						event.setAction_times(actionTimes + "");
					}
					if (!TextUtils.isEmpty(event.getOut_times())
							&& !TextUtils.isEmpty(curEvent.getOut_times())) {
						int outTimes = Integer.valueOf(
								event.getOut_times()).intValue()
								+ Integer.valueOf(curEvent.getOut_times())
										.intValue();
						event.setOut_times(outTimes + "");

					}
					if (!TextUtils.isEmpty(event.getShow_times())
							&& !TextUtils.isEmpty(curEvent.getShow_times())) {
						int showTimes = Integer.valueOf(
								event.getShow_times()).intValue()
								+ Integer.valueOf(
										curEvent.getShow_times()).intValue();
						event.setShow_times(showTimes + "");
					}
					if (!TextUtils.isEmpty(event.getStay_time())
							&& !TextUtils.isEmpty(curEvent.getStay_time())) {
						int stayTimes = Integer.valueOf(event.getStay_time())
								.intValue()
								+ Integer.valueOf(curEvent.getStay_time())
										.intValue();
						event.setStay_time(stayTimes + "");
					}
					Logger.verbose("Advertisement",
							"find record and update......");
					break;
				} else {
					// An event is appended only after the last element has been compared without a
					// match, and the loop stops right after.
					if (i >= browseEvents.size() - 1) {
						Logger.verbose("Advertisement",
								"insert record......");
						browseEvents.add(curEvent);
						break;
					}
				}

			}
		} else {
			Logger.verbose("Advertisement",
					"insert record......");
			browseEvents.add(curEvent);
		}
		// 更新一条未上传的广告(browseState)
		browseState.setAds(browseEvents);

		// The merged state is written back after every event, so counts survive a restart until
		// they are uploaded.
		if (adStore != null) {
			adStore.saveBrowseState(context, browseState);
		}

	}

	/**
	 * Switches both URLs to the backup host and retries the fetch and the upload at once.
	 */
	public void fallbackToBackup() {
		if (configFetched) {
			configFetched = false;
			adUrl = backupConfigUrl;
			adEventUrl = backupReportUrl;
			fetchAdConfig();
			uploadReport();
		}
	}

	/**
	 * Builds an object with user_group_id, date and an ads array of per-ad counters; if a
	 * JSONException occurs, the empty string is returned.
	 */
	public String toReportJson(AdverBrowseStateInfo browseState) {
		String jsonString = "";
		JSONObject jsonObj = new JSONObject();
		JSONArray ads = new JSONArray();
		try {
			jsonObj.put("user_group_id", browseState.getUser_group_id());
			jsonObj.put("date", browseState.getDate());

			for (int i = 0; i < browseState.getAds().size(); i++) {
				JSONObject jsonAd = new JSONObject();
				jsonAd.put("ad_id", browseState.getAds().get(i).getAd_id());
				jsonAd.put("show_times", browseState.getAds().get(i)
						.getShow_times());
				jsonAd.put("action_times", browseState.getAds().get(i)
						.getAction_times());
				jsonAd.put("out_times", browseState.getAds().get(i)
						.getOut_times());
				jsonAd.put("stay_time", browseState.getAds().get(i)
						.getStay_time());
				ads.put(jsonAd);
			}
			jsonObj.put("ads", ads);
			jsonString = jsonObj.toString();
			Logger.verbose("Advertisement",
					"jsonresult = " + jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Searches the live config first, then falls back to the stored copy; the first position with
	 * an equal ad_type wins, and null means neither has a match.
	 */
	public AdvertPostionInfo getAdPosition(String type) {

		if (adConfig != null) {
			List<AdvertPostionInfo> ads = adConfig.getAd_positions();
			for (int i = 0; ads != null && i < ads.size(); i++) {
				if (ads.get(i).getAd_type().equals(type)) {
					return ads.get(i);
				}
			}
			return findPositionInStore(type);
		} else {
			return findPositionInStore(type);
		}
	}

	private AdvertPostionInfo findPositionInStore(String type) {

		AdvertConfgInfo config = null;
		if (adStore != null) {
			config = adStore
					.getAdvertConfig(context);
		}
		if (config != null) {
			List<AdvertPostionInfo> ads = config.getAd_positions();
			if (ads != null) {
				for (int i = 0; i < ads.size(); i++) {
					if (ads.get(i).getAd_type().equals(type)) {
						return ads.get(i);
					}
				}
			}
		}

		return null;
	}

	/**
	 * Used by recordEvent when no config has been fetched yet in this process.
	 */
	private String getUserGroupId() {
		if (adStore != null) {
			AdvertConfgInfo config = adStore.getAdvertConfig(context);
			if (config != null) {
				return config.getUser_group_id();
			}
		}
		return null;
	}

	/**
	 * Returns without a request when there are no recorded events.
	 */
	public void uploadReport() {

		AdverBrowseStateInfo curBrowseState = getBrowseState();
		if (curBrowseState == null || curBrowseState.getAds() == null) {
			return;
		}
		if (curBrowseState.getAds().size() == 0) {
			return;
		}

		try {
			String result = HttpPoster.post(adEventUrl,
					toReportJson(curBrowseState));

			// A response counts as accepted if it contains "Success"; a null response throws
			// inside the try, so the events stay stored for the next attempt.
			if (result.contains("Success")) {
				if (browseEvents != null && browseEvents.size() > 0) {
					browseEvents.clear();
				}

				if (browseState != null) {
					browseState = null;
				}
				// 上传成功, 清空browseState文件
				if (adStore != null) {
					adStore.clearBrowseState(context);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Prefers the in-memory state while it holds events; otherwise it reads the stored copy, and
	 * it returns null before init.
	 */
	public AdverBrowseStateInfo getBrowseState() {
		if (browseEvents != null && browseEvents.size() > 0
				&& browseState != null) {
			return browseState;
		} else {
			if (adStore != null) {
				return adStore.getBrowseState(context);
			}
		}
		return null;
	}

}
