/*
 * Fetches ad images over HTTP and keeps each one as a JPEG file under adFolder on external
 * storage, named by the last path segment of its URL. loadImage checks the in-memory map, then the
 * file cache, and only then hands a download to AdThreadPool; that task saves the result and
 * reports it to the listener. Reading a cached file refreshes its modification time.
 * deleteExpiredFiles removes plain files not touched for more than seven days, so images still in
 * use survive cleanup.
 */
package org.gartebex.log;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.valrilio.advert.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.WeakHashMap;

public class ImageLoader {
	private WeakHashMap<String, Bitmap> memoryCache;
	private String logTag = "downLoadImage";
	// cached files older than seven days are deleted
	private long cacheExpiryMillis = 7L * 24 * 3600 * 1000;

	public ImageLoader() {
		if (memoryCache == null) {
			memoryCache = new WeakHashMap<String, Bitmap>();
		} else {
			for (int i = 0; i < memoryCache.size(); i++) {
				memoryCache.get(i).recycle();
			}
			memoryCache.clear();
		}
	}

	public Bitmap downloadBitmap(String path) {
		HttpURLConnection conn = null;
		BufferedInputStream in = null;
		InputStream is = null;
		Bitmap decodeStream = null;
		Logger.verbose(logTag, "\u4e0b\u8f7d---\u6587\u4ef6");
		try {
			// encode the whole URL, then restore spaces, the ':', '/', '?', '=' and '&' separators
			// and existing '%' escapes
			URL url = new URL(URLEncoder.encode(path, "UTF-8")
					.replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/")
					.replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&")
					.replaceAll("%25", "%"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			is = conn.getInputStream();
			in = new BufferedInputStream(is);
			// decodeStream yields null for data that is not a decodable image; any failure also
			// returns null, and loadImage then saves nothing.
			decodeStream = BitmapFactory.decodeStream(in);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return decodeStream;

	}

	public void deleteExpiredFiles() {
		// Nothing happens when the cache folder does not exist or cannot be listed, and
		// subdirectories inside it are never removed.
		if (!new File(cacheDir).isDirectory()) {
			return;
		}
		File[] files = new File(cacheDir).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (!f.isDirectory()) {
				// Age counts from the last write or touchFile call, so a file last read six days
				// ago is kept.
				if (System.currentTimeMillis() - f.lastModified() > cacheExpiryMillis) {
					Logger.verbose("AdvertiseImage", "name = " + f.getName()
							+ "--\u8fc7\u671f,\u8fdb\u884c\u5220\u9664");
					f.delete();
				}
			}
		}
	}
	private String cacheDir = Environment.getExternalStorageDirectory()
			+ "/adFolder/";

	public void saveBitmap(Bitmap bm, String url) {

		if (bm == null) {
			return;
		}
		String fileName = fileNameFromUrl(url);
		File file = new File(cacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		File file2 = new File(cacheDir + fileName);
		long lastModified = System.currentTimeMillis();
		if (file2.exists()) {
			Logger.verbose(logTag, "\u4e0b\u8f7d---\u6587\u4ef6\u5b58\u5728--\u5220\u9664");
			Logger.verbose(logTag, "\u4e0b\u8f7d---\u6587\u4ef6\u5b58\u5728--\u91cd\u65b0\u4fdd\u5b58");
			file2.delete();
			file2 = new File(cacheDir + fileName) ;
			file2.setLastModified(lastModified);
		} else {
			Logger.verbose(logTag, "\u4e0b\u8f7d---\u6587\u4ef6\u4e0d\u5b58\u5728--\u4fdd\u5b58");
		}

		boolean saved = false;
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(
					new FileOutputStream(file2));
			// The bitmap is written as a JPEG at quality 100. saved becomes true only when
			// compression reports success and the stream closes without error.
			boolean compressed = bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			saved = compressed;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!saved && bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A failed or partial write deletes the file, so isCached does not report a broken image
		// as present.
		if (!saved) {
			file2.delete();
		}

	}

	/**
	 * Sets inSampleSize to the larger of two values: the square root of the area ratio, rounded
	 * up, and the larger per-side ratio. A 1000x800 image with a 200x200 request gives
	 * ceil(sqrt(20)) = 5 and max(5, 4) = 5. A request size of zero or below, as decodeCachedFile
	 * passes, keeps full resolution.
	 */
	public void calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		options.inJustDecodeBounds = false;
		if (reqWidth > 0 && reqHeight > 0) {
			int scale = Math.max(
					(int) Math.ceil(Math.sqrt(options.outWidth
							* options.outHeight / (reqWidth * reqHeight))),
					Math.max(options.outWidth / reqWidth, options.outHeight
							/ reqHeight));
			if (scale < 1) {
				options.inSampleSize = 1;
			} else {
				options.inSampleSize = scale;
			}

			if (scale < 1) {
				options.inSampleSize = 1;
			} else {
				options.inSampleSize = scale;
			}
		} else {
			options.inSampleSize = 1;
		}
	}

	public void loadImage(final String url, final ImageLoadedListener listener) {

		if (memoryCache.containsKey(url)) {
			Bitmap bitmap = memoryCache.get(url);
			if (bitmap != null) {
				if (listener != null)
					listener.onImageLoaded(bitmap, url);
				return;
			}
		}
		// With a listener, the cached file is decoded and delivered at once; without one, the call
		// acts as a prefetch and only checks whether the file exists.
		if (listener != null) {
			Bitmap bitmap = decodeCachedFile(url);
			if (bitmap != null) {
				Logger.verbose(logTag, "\u663e\u793a---\u6587\u4ef6\u5b58\u5728");
				listener.onImageLoaded(bitmap, url);
				return;
			}
		} else {
			boolean cached = isCached(url);
			if (cached) {
				Logger.verbose(logTag, "\u9884\u4e0b\u8f7d---\u6587\u4ef6\u5b58\u5728");
				return;
			}
		}

		// Download, save and callback all run on the pool thread, so a listener that touches views
		// must switch threads itself; a failed download triggers no callback.
		Thread runnable = new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = downloadBitmap(url);
				if (bitmap != null) {
					saveBitmap(bitmap, url);
					if (listener != null)
						listener.onImageLoaded(bitmap, url);
				}
			}
		});
		AdThreadPool.execute(runnable);
	}

	/**
	 * Decodes the cached file for the given URL, or returns null if there is none.
	 */
	@SuppressWarnings("deprecation")
	public Bitmap decodeCachedFile(String url) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		String fileName = fileNameFromUrl(url);
		if (touchFile(cacheDir + fileName)) {
			Bitmap bm = null;
			try {
				// The first decode only fills outWidth and outHeight; calculateInSampleSize then
				// clears inJustDecodeBounds so the second decode returns pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(cacheDir + fileName, options);
				calculateInSampleSize(options, 0, 0);
				bm = BitmapFactory.decodeFile(cacheDir + fileName, options);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			return bm;
		} else {
			return null;
		}
	}

	public boolean isCached(String url) {
		String fileName = fileNameFromUrl(url);
		return touchFile(cacheDir + fileName);
	}

	/**
	 * Updates the file's modification time.
	 * @param file
	 * @return whether the file exists
	 */
	public boolean touchFile(String file) {
		File f = new File(file);
		// The timestamp is set before the existence check, so every cache hit restarts the
		// seven-day expiry.
		f.setLastModified(System.currentTimeMillis());
		return f.exists();
	}

	public String fileNameFromUrl(String url) {
		// Keeps everything after the last '/', including any query string; a URL without '/' is
		// used whole.
		return url.substring(url.lastIndexOf("/") + 1);
	}

	public interface ImageLoadedListener {
		public void onImageLoaded(Bitmap bitmap, String url);
	}

}
