/*
 * Binds NoteService results to up to two TextViews. The constructor loads the debug flag, then
 * creates a NoteService that posts to mHandler. On MSG_SHOW_NOTICE the handler hides the views
 * unless a system notice is active, then shows a channel notice's text if one is set, otherwise
 * the system notice's text, or hands the system notice to the listener when there is no tv_notice.
 * A positive duration schedules runnable to send MSG_HIDE_NOTICE after that many seconds.
 * CloseNotice stops the service and drops the handler.
 */
package org.model.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.model.util.LogUtil;
import org.model.util.NoticeAddressManager;

public class NoticeManager {

	final static public String TAG = "NoticeManager";
	private NoticeLinstener mNoticeListener;
	private TextView tv_notice;
	private TextView mLiveTextView;
	/**
	 * Last duration in seconds; only some branches assign it, so a message that sets no new value
	 * reuses the old one.
	 */
	private long time;
	/**
	 * Visibility applied when hiding; setTvHidMode accepts only GONE, VISIBLE or INVISIBLE and
	 * otherwise keeps INVISIBLE.
	 */
	private int tvHideMode = View.INVISIBLE;
	public interface NoticeLinstener {
		public void notice(String info, long t, String type);
	}

	public NoticeManager(Context context, TextView tv, String packageName,
                         int versionCode, TextView LiveTextView, String sn) {
		tv_notice = tv;
		mLiveTextView = LiveTextView;
		// Loaded before the service starts so its immediate first poll already logs under the
		// right flag.
		NoticeAddressManager.loadDebugFlag(context);
		// Field initializers run before the constructor body, so mHandler, declared further down,
		// is already set here; -1 selects the default 20-minute poll.
		notice = new NoteService(-1, packageName, versionCode, sn, mHandler);
	}
    
	/*
	 * 检测channel是否有公告信息
	 */
	public void CheckChannelNotice(String channel) {
		if (notice != null)
			notice.CheckChannelNote(channel);
	}

	public void CloseNotice() {
		if (notice != null) {
			notice.NoticeClose();
			notice = null;
			mHandler = null;
		}
	}

	public void addNoticeLinstener(NoticeLinstener listener) {
		mNoticeListener = listener;
	}

	public void setTvHidMode(int mode) {
		if(mode == View.GONE || mode == View.VISIBLE || mode == View.INVISIBLE)
			tvHideMode = mode;
		else
			LogUtil.print(TAG, "tvHideMode user default !!");
	}

	NoteService notice = null;

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NoteService.MSG_SHOW_NOTICE:
				// Without an active system notice both views are hidden and the method returns, so
				// no hide timer is scheduled.
				if(notice != null && notice.hasSystemNote())
				{
					if(tv_notice != null)	
					    tv_notice.setVisibility(View.VISIBLE);
		            if(mLiveTextView != null)   
		                mLiveTextView.setVisibility(View.VISIBLE);
				}
				else
				{
					if (tv_notice != null) 
						tv_notice.setVisibility(tvHideMode);
					if (mLiveTextView == null) 
						return;
					mLiveTextView.setVisibility(tvHideMode);
					return;
				}
				// A channel notice takes precedence over the system notice text.
				if (notice.hasChannelNote()) {
					NoteInner inner = notice.getChannelNote();
					if (inner == null || inner.getInfo().equals("")) {
						if (tv_notice != null) 
							tv_notice.setVisibility(tvHideMode);
						if (mLiveTextView != null) 
							mLiveTextView.setVisibility(tvHideMode);
					} else {
						if (tv_notice != null) 
							tv_notice.setText(inner.getInfo());
						if (mLiveTextView != null) 
							mLiveTextView.setText(inner.getInfo());
						time = inner.getDuration();
					}
				} else {
					if (mLiveTextView != null) 
						mLiveTextView.setVisibility(tvHideMode);
					if (notice != null
							&& notice.getSystemNote() != null
							&& notice.getSystemNote().getInfo() != null
							&& !notice.getSystemNote().getInfo().equals("")) {
						
						LogUtil.print(TAG, "显示公告");
						
						if(tv_notice != null)
						{
							tv_notice.setText(notice.getSystemNote().getInfo());
						    time = notice.getSystemNote().getDuration();

						}
						else
					    {
				            // The listener is called only when the notice has a non-empty type and
				            // a listener is registered.
				            if (notice.getSystemNote().getType() != null
							         && !notice.getSystemNote().getType().equals("")
							         && mNoticeListener != null)
							    mNoticeListener.notice(notice.getSystemNote().getInfo(), 
							   		  notice.getSystemNote().getDuration(),
							   		  notice.getSystemNote().getType());
					    }
							
					} else {
						LogUtil.print(TAG, "不显示公告");
						if (tv_notice != null) 
							tv_notice.setVisibility(tvHideMode);
					}
				}
				// Seconds become milliseconds, e.g. 15 gives 15000 ms; removing first leaves at
				// most one pending hide.
				if (time > 0L) {
					mHandler.removeCallbacks(runnable);
					mHandler.postDelayed(runnable, time * 1000);
				}
				break;
			case NoteService.MSG_HIDE_NOTICE:
				if (tv_notice != null) 
					tv_notice.setVisibility(tvHideMode);
				if (mLiveTextView == null) 
					return;
				mLiveTextView.setVisibility(tvHideMode);
				break;
			}
		};
	};

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Hiding goes through the handler as MSG_HIDE_NOTICE, so the views change only in
				// handleMessage.
				Message message = mHandler
						.obtainMessage(NoteService.MSG_HIDE_NOTICE);
				mHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
