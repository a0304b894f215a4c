/*
 * Polls a notice server on a Timer, parses the JSON reply into NoteInfo with Gson, and sends
 * MSG_SHOW_NOTICE to the given Handler so the display refreshes. The constructor starts the timer
 * at once and repeats it every mLoopTime minutes. Each tick builds the URL from the current
 * NOTICE_SERVER, and an empty reply switches to the second server once and retries.
 * CheckChannelNote picks a channel notice from the parsed data and posts the same message. mTimer
 * and the server fields are static, so a new instance cancels the previous timer; NoticeClose
 * stops polling and clears both notices.
 */
package org.model.notice;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.model.util.HttpUtil;
import org.model.util.LogUtil;
import org.model.util.NoticeAddressManager;

public class NoteService {
	
	public final String TAG = "NoteService";
	/**
	 * Shared by every instance; the constructor cancels any timer a previous instance left
	 * running.
	 */
	public static Timer mTimer;
	/**
	 * Minutes between polls; stays 20 when loop is not positive, e.g. NoticeManager's -1 gives
	 * 20*60*1000 = 1,200,000 ms.
	 */
	public int mLoopTime = 20;
	
	// 业务参数
    private String mPackageName;
	private int mAppVerCode;
	private String mSn;
	
	// 公告内容
	private NoteInfo noteInfo = new NoteInfo();
	
    public final static int MSG_SHOW_NOTICE = 0x40;
    public final static int MSG_HIDE_NOTICE = 0x50;
    private Handler mHandler = null;
	
    public  static String NOTICE_SERVER_MAIN ;
	public  static String NOTICE_SERVER_SECOND ;
	public  static String NOTICE_SERVER ;
	public  static final String TEST_SERVER = "192.168.1.16:7000";
	
	/**
	 * Set by CheckChannelNote and cleared by NoticeClose; null means no channel notice applies.
	 */
	private NoteInner CurChannelNotice = null;
	
	public boolean hasChannelNote() {
		return CurChannelNotice != null;
	}
	
	/**
	 * A system notice counts as active only when its status is exactly the string "1".
	 */
	public boolean hasSystemNote() {
		if(noteInfo != null && noteInfo.getStatus() != null && noteInfo.getStatus().equals("1"))
				return true;
		else
				return false;
	}
	public NoteInner getChannelNote() {
		return CurChannelNotice;
	}
	
	public NoteInfo getSystemNote() {
		return noteInfo;
	}
	
    public static final String NOTICE_URL = "http://%s/notice/api/get_notice?pkg=%s&v=%s&sn=%s";	
    public static final String NOTICE_URL_EN = "http://%s/notice/api/get_notice?pkg=%s&v=%s&language=en";	
	
	/**
	 * Allows a single fallback per instance; it is never set back, so after the switch later polls
	 * keep using the second server.
	 */
	private boolean isChangeServer = true;
	
	/**
	 * @param loop
	 *            循环时间,单位min
	 */
	public NoteService(int loop, String packname, int versionCode, String sn, Handler mHandle) {
		
		this.mPackageName = packname;
		this.mAppVerCode  = versionCode;
		this.mSn          = sn;
		NOTICE_SERVER_MAIN = NoticeAddressManager.getMainServer();
		NOTICE_SERVER_SECOND = NoticeAddressManager.getSecondServer();
		NOTICE_SERVER = NOTICE_SERVER_MAIN;
		mHandler = mHandle;
        
		if (loop > 0) 
			mLoopTime = loop;
		
		if (mTimer != null)
			mTimer.cancel();
		// TimerTask runs on the Timer's own thread, so the network request and parsing stay off
		// the caller's thread.
		mTimer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
			     setRequsetUrl(mPackageName, mAppVerCode, mSn);
			}
		};
		// 延迟0(不延时)执行,loop分钟循环执行一次
		mTimer.schedule(task, 0, mLoopTime*60*1000);
	}
	
	private void setRequsetUrl(String packageName, int versionCode, String sn) {
		
		String url = null;
		String lan = Locale.getDefault().getLanguage();
		if(!TextUtils.isEmpty(lan))
			{
			    url = NOTICE_URL + "&language=" + lan;
			}
		
		// Locale.US keeps the formatted version code in ASCII digits whatever the device locale.
		url = String.format(Locale.US, url, NOTICE_SERVER, packageName, versionCode, sn);
		LogUtil.print(TAG, "url: " + url);
		downloadNoteInfo(url);
	}
	
	  private void downloadNoteInfo(String address) {
	        // fetchBody returns null for a non-200 status or any failure, so both cases take the
	        // empty branch.
	        final String noteInfoStr = HttpUtil.fetchBody(address);
	        // The flag is cleared before the recursive call so the retry cannot switch again;
	        // after the retry returns, this call still sees its own empty reply and returns.
	        if (TextUtils.isEmpty(noteInfoStr) && isChangeServer) {
	            isChangeServer = false;
	            NOTICE_SERVER = NOTICE_SERVER_SECOND;
	            setRequsetUrl(mPackageName, mAppVerCode, mSn);
	        }
	        if(TextUtils.isEmpty(noteInfoStr)) {
                LogUtil.print(TAG, "notice is null");
	    	    return;
	    	}
           else
               LogUtil.print(TAG, "notice="+noteInfoStr);
	    	
            Gson gson = new Gson();
            try {
				// A parse exception is swallowed, leaving the previous noteInfo in place and
				// sending no message.
				noteInfo = gson.fromJson(noteInfoStr, NoteInfo.class);
				executeInfo();
            } catch (Exception e) {
            	
			}

	    }
	
	private void executeInfo() {		
		
		if(mHandler != null)
		{
		   Message message = mHandler.obtainMessage(MSG_SHOW_NOTICE);
	       mHandler.sendMessage(message);
		}
	}
	
	
	public interface OnNoteInfoDataListener {

		public void OnNoteInfoDataReceived(NoteInfo data);
	}
	
	/*
	 * 检测channel是否有公告信息
	 */
	public void CheckChannelNote(String channel)
	{
		if(noteInfo == null)
			return ;
		List<NoteInner> noticeInner = noteInfo.getInner();
		if(noticeInner == null)
			return ;
		// The first entry whose channels hold the channel is the current channel notice; when no
		// entry's channels hold it, there is none.
		for(int i=0; i < noticeInner.size(); i++)
		{
			List<String> InnerChannels = noticeInner.get(i).getChannels();
			if(InnerChannels == null || InnerChannels.size() <= 0)
				continue;
			// binarySearch needs sorted input, so the channels are copied and sorted without
			// reordering the notice's own list; e.g. ["b","a"] becomes ["a","b"] and "a" is found
			// at index 0.
			final String[] strArray = new String[InnerChannels.size()];	
            for(int j=0; j< InnerChannels.size(); j++)
            {
            	strArray[j] = InnerChannels.get(j);
            }
            
            Arrays.sort(strArray);
            int index = Arrays.binarySearch(strArray, channel);
            // A miss clears any earlier match, while entries with null or empty channel lists are
            // skipped without touching it.
            if(index < 0)
            	CurChannelNotice = null;
            else {
                CurChannelNotice = noticeInner.get(i);
                break;
            }
		}
		// Reached only when noteInfo and its inner list exist; the message makes the handler
		// redraw with the new channel choice.
		executeInfo();
	}
	public void NoticeClose()
	{
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		
		noteInfo = null;
		CurChannelNotice = null;
	}
}
