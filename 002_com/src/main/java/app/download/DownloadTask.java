/*
 * Base class for one download. Subclasses implement doDownload, call start once the total length
 * is known and updateProgress as bytes arrive, while execute drives the run and reports the
 * outcome. Each event is posted to the handler as a message whose what code is 1 started, 2
 * progress, 3 finished or 4 failed. Every message carries the same TaskInfo object, so receivers
 * read its current fields rather than a snapshot. Exceptions from doDownload are mapped to error
 * codes 3 for a write abort, 1 for a network error and 2 for a timeout.
 */
package app.download;

import android.accounts.NetworkErrorException;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;

import app.download.handler.Handler;
import app.util.CallerTracer;

import java.io.File;
import java.io.WriteAbortedException;
import java.util.concurrent.TimeoutException;

public abstract class DownloadTask {
	private static final String tag = CallerTracer.getCallerClassName();
	
	public static class TaskInfo {
		private String url;
		private File file;
		private long length;
		private long progress;
		
		public String getUrl() {
			return url;
		}
		public File getFile() {
			return file;
		}
		public long getProgress() {
			return progress;
		}
		public long getLength() {
			return length;
		}
	}

	enum State {
		STARTED,
		FINISHED,
		PAUSED,
		CANCELED,
		FAILED
	};
	
	public State state;

	private TaskInfo info = new TaskInfo();	
	private Handler handler;

	public DownloadTask(String url, Handler handler) {
		info.url = url;
		this.handler = handler;
	}

	/**
	 * Sends the failure message with the error as arg1, then clears file and sends the finished
	 * message, so a failed task also ends with message 3 but with a null file.
	 */
	private void fail(int error)
	{
		setState(State.FAILED);
		// message 4: failed, 3: finished
		handler.obtainMessage(4, error, 0, info).sendToTarget();
		info.file = null;
		handler.obtainMessage(3, info).sendToTarget();
	}

	private void setState(State state)
	{
		Log.i(tag, "state changed: " + this.state + " -> " + state);
		this.state = state;
		
		// Only FINISHED posts a message here; start announces STARTED itself and fail sends its
		// own messages.
		switch (state) {
		case FINISHED:
			handler.obtainMessage(3, info).sendToTarget();
		break;
		}
	}

	public File getFile()
	{
		// The path is computed once, from the public Downloads directory and a file name guessed
		// from the URL, then cached in info.
		if (info.file == null) {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			String filename = URLUtil.guessFileName(info.url, null, null);
			info.file = new File(dir, filename);
		}
		return info.file;
	}

	/**
	 * Implementations report through start and updateProgress; throwing either declared exception
	 * ends the task as failed.
	 */
	protected abstract void doDownload() throws NetworkErrorException, WriteAbortedException;
	
	protected void start(long length)
	{
		info.length = length;
		setState(State.STARTED);
		// message 1: started
		handler.obtainMessage(1, info).sendToTarget();
	}

	public void execute()
	{
		try {
			// keeps the TimeoutException handler reachable for the compiler
			if (false) {
				throw (TimeoutException) null;
			}
			doDownload();
		} catch (WriteAbortedException e) {
			e.printStackTrace();
			fail(3);
			return;
		} catch (NetworkErrorException e) {
			e.printStackTrace();
			fail(1);
			return;
		} catch (TimeoutException e) {
			e.printStackTrace();
			fail(2);
			return;
		}
		
		// Reached only when doDownload returned normally; unchecked exceptions propagate out of
		// execute without any message.
		setState(State.FINISHED);
	}

	protected void updateProgress(long bytes)
	{
		info.progress = bytes;
		// message 2: progress
		handler.obtainMessage(2, info).sendToTarget();
	}
}
