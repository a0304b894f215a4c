/*
 * Fetches the task's URL with HttpURLConnection and streams the body into getFile(), reporting to
 * DownloadTask through start and updateProgress. Connect failures, a status other than 200 and
 * read failures all surface as NetworkErrorException. A failed write surfaces as
 * WriteAbortedException carrying the file path.
 */
package app.download;

import android.accounts.NetworkErrorException;

import app.download.handler.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.WriteAbortedException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an http:// URL into the task's file.
 */
public class HttpDownloadTask extends DownloadTask {
    /**
     * The 15 s limit applies to the connection and separately to each read, not to the whole
     * download.
     */
    private static final int TIMEOUT_MS = 15000;
    private final String url;

    public HttpDownloadTask(String url, Handler handler) {
        super(url, handler);
        this.url = url;
    }

    @Override
    protected void doDownload() throws NetworkErrorException, WriteAbortedException {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                throw new NetworkErrorException("HTTP " + code);
            }
            in = conn.getInputStream();
            // getContentLength returns -1 when the response has no known length, and that value is
            // passed on unchanged.
            start(conn.getContentLength());
        } catch (IOException e) {
            if (conn != null) {
                conn.disconnect();
            }
            throw new NetworkErrorException(e);
        }
        File file = getFile();
        long done = 0;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                // The result of mkdirs is not checked. If the directory is still missing, the
                // FileOutputStream below throws and the failure becomes a WriteAbortedException.
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while (true) {
                try {
                    // Read errors are caught here so they count as network failures. Without this
                    // inner try, the outer catch would report them as aborted writes.
                    count = in.read(buffer);
                } catch (IOException e) {
                    throw new NetworkErrorException(e);
                }
                if (count == -1) {
                    break;
                }
                out.write(buffer, 0, count);
                done += count;
                // The count passed on is the running total, not the chunk size. For example, reads
                // of 8192 and then 100 bytes report 8192 and then 8292.
                updateProgress(done);
            }
        } catch (IOException e) {
            throw new WriteAbortedException(file.getPath(), e);
        } finally {
            // Errors while closing are swallowed, so they cannot replace an exception already on
            // its way out of the try.
            try {
                if (out != null) {
                    out.close();
                }
                in.close();
            } catch (IOException ignored) {
            }
            conn.disconnect();
        }
    }
}
