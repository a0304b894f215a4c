/*
 * Keeps a background connection to a filesystem Unix socket and turns its HTTP/1.1-style responses
 * into PcdnBaseResult objects. onCreate starts the read loop, which connects and then reads line
 * by line. Each status line, header block and optional body becomes one result with status 200,
 * 409 or 400. The subscriber pairs each result with the oldest tag in tagQueue, and dispatchResult
 * parses the body into a typed result for the PcdnResultDispatcher singleton. onDestroy clears the
 * tags and closes everything.
 */
package com.kb.pcdn;

import android.app.Service;
import android.content.Intent;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.IBinder;
import android.util.Log;

import com.pridatro.portalmvp.common.SchedulerTransformers;
import com.pridatro.portalmvp.mvp.beanResult.PcdnBaseResult;
import com.pridatro.portalmvp.mvp.beanResult.PcdnDebugInfoResult;
import com.pridatro.portalmvp.mvp.beanResult.PcdnMediaInfoResult;
import com.pridatro.portalmvp.mvp.beanResult.PcdnPeerInfoResult;
import com.pridatro.portalmvp.mvp.beanResult.PcdnStationInfoResult;
import com.pridatro.portalmvp.util.AppUtils;
import com.kb.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.Queue;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public abstract class LocalSocketService extends Service {

    /**
     * Set from socket.isConnected() after each connect attempt and reset to false in onDestroy;
     * disconnected becomes true only when the read loop ends with an IOException, and
     * connectSocket and closeSocket clear it.
     */
    protected boolean connected = false;
    protected boolean disconnected = false;

    private LocalSocket socket;
    private PrintWriter writer;
    private BufferedReader reader;
    private Subscription subscription;
    /**
     * FIFO of request tags. Every result emitted by the read loop polls exactly one tag, so tags
     * must be queued in the same order the responses come back. A result that arrives while the
     * queue is empty is only logged.
     */
    private Queue<String> tagQueue = new LinkedList<>();


    /**
     * Chooses the body type by tag and passes the result's status through unchanged. For 409 and
     * 400 results the data is null, so the parse receives null. Tags not listed here are dropped
     * without a notification.
     */
    private void dispatchResult(String mQueueTag, PcdnBaseResult result) {
        Log.d("LocalSocketService", "mQueueTag=" + mQueueTag);
        switch (mQueueTag) {
            case "TAG_DEBUG_INFO":
                PcdnDebugInfoResult debugInfoResult = AppUtils.parseJson(result.getData(), PcdnDebugInfoResult.class);
                PcdnResultDispatcher.getInstance().notifyDebugInfo(result.getStatus(), debugInfoResult);
                break;
            case "PEER_INFO":
                PcdnPeerInfoResult peerInfoResult = AppUtils.parseJson(result.getData(), PcdnPeerInfoResult.class);
                PcdnResultDispatcher.getInstance().notifyPeerInfo(result.getStatus(), peerInfoResult);
                break;
            case "PCDN_INFO":
                PcdnStationInfoResult stationInfoResult = null;
                PcdnResultDispatcher.getInstance().notifyStationInfo(result.getStatus(), stationInfoResult);
                break;
            case "START_PULL_STREAM":
                PcdnResultDispatcher.getInstance().notifyStartPullStream(result.getStatus());
                break;
            case "QUERY_PULL_STREAM":
                PcdnMediaInfoResult mediaInfoResult = AppUtils.parseJson(result.getData(), PcdnMediaInfoResult.class);
                PcdnResultDispatcher.getInstance().notifyMediaInfo(result.getStatus(), mediaInfoResult);
                break;
            case "STOP_PULL_STREAM":
                PcdnResultDispatcher.getInstance().notifyStopPullStream(result.getStatus());
                break;
        }
    }

    private boolean isHttp200(String readString) {
        if (readString.startsWith("HTTP/1.1 200")) {
            return true;
        }
        return false;
    }

    private boolean isHttp409(String readString) {
        if (readString.startsWith("HTTP/1.1 409")) {
            return true;
        }
        return false;
    }


    /**
     * Negative or non-numeric values become 0, and the read loop treats 0 as "no body". For
     * example, "-5" and "abc" both give 0.
     */
    private int parseLength(String length) {
        try {
            int num = Integer.valueOf(length);
            return num < 0 ? 0 : num;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads chars until they add up to length UTF-8 bytes, waiting for a body that arrives in
     * pieces.
     */
    private String readBody(int length) throws IOException {
        StringBuilder body = new StringBuilder();
        char[] chunk = new char[Math.min(length, 1024)];
        int bytes = 0;
        while (bytes < length) {
            // Asks for at most a third of the remaining byte count in chars, but never fewer than
            // 1, so a short body is read in small steps. For example, with length 10 and 4 bytes
            // counted, it requests max(1, 6/3) = 2 chars.
            int count = reader.read(chunk, 0, Math.min(chunk.length, Math.max(1, (length - bytes) / 3)));
            if (count == -1) break;
            body.append(chunk, 0, count);
            // Progress is counted in estimated UTF-8 bytes rather than chars, because
            // Content-Length gives the body size in bytes.
            bytes += utf8Length(chunk, count);
        }
        // Returns null only when EOF comes before any char is read; the caller then skips the
        // response.
        return body.length() == 0 ? null : body.toString();
    }

    /**
     * Each surrogate half counts as 2, so a surrogate pair counts as the 4 bytes UTF-8 uses for
     * it. For example, "aé€" gives 1 + 2 + 3 = 6.
     */
    private static int utf8Length(char[] chars, int count) {
        int bytes = 0;
        for (int i = 0; i < count; i++) {
            char c = chars[i];
            boolean surrogate = Character.isHighSurrogate(c) || Character.isLowSurrogate(c);
            bytes += c < 0x80 ? 1 : (c < 0x800 || surrogate) ? 2 : 3;
        }
        return bytes;
    }

    private long bytesSent = 0;
    private long bytesReceived = 0;

    /**
     * Clears both flags, then connects to the fixed path in the FILESYSTEM namespace and wraps the
     * streams. Any exception is only printed, which leaves connected false and the streams unset
     * by this call.
     */
    private void connectSocket() {
        disconnected = false;
        Log.d("LocalSocketService", "connectSocket");
        try {
            connected = false;

            socket = new LocalSocket();
            socket.connect(
                    new LocalSocketAddress("/sdcard/.ps/.sock/ps.sock", LocalSocketAddress.Namespace.FILESYSTEM));
            connected = socket.isConnected();
            Logger.info("LocalSocketService", "pcdn.isConnected = " + connected);
            // The buffer sizes are set only after the connect, because they apply to the socket
            // that is already open.
            socket.setReceiveBufferSize(1024);
            socket.setSendBufferSize(1024);
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            writer = new PrintWriter(out);
            reader = new BufferedReader(new InputStreamReader(in));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs the connect and the blocking read on the thread chosen by newThreadTransformer. The
     * returned subscription is kept so that closeSocket can unsubscribe it.
     */
    protected void startReadLoop() {
        subscription = Observable.create(new Observable.OnSubscribe<PcdnBaseResult>() {
            @Override
            public void call(Subscriber<? super PcdnBaseResult> subscriber) {
                try {
                    connectSocket();
                    if (!connected) {
                        Logger.error("LocalSocketService", "startAcceptThread unix socket connect error....");
                        subscriber.onCompleted();
                    }

                    boolean isRequestOk = false;
                    int contentLength = 0;

                    String readString;
                    while (reader != null && (readString = reader.readLine()) != null) {
                        Logger.info("LocalSocketService", "read string: " + readString);
                        // A status line begins a new response: contentLength is reset and
                        // isRequestOk is decided. Any non-200 code is emitted at once without a
                        // body, as 409 for 409 and as 400 for every other code.
                        if (readString.startsWith("HTTP/1.1")) {
                            contentLength = 0;
                            isRequestOk = isHttp200(readString);
                            if (!isRequestOk) {
                                subscriber.onNext(isHttp409(readString) ?
                                        new PcdnBaseResult(409, null) :
                                        new PcdnBaseResult(400, null));
                            }
                        }
                        if (isRequestOk) {
                            // Content-Length is read only inside a 200 response. The line is split
                            // on ':' and the second piece is taken, so "Content-Length: 42" gives
                            // 42.
                            if (readString.contains("Content-Length")) {
                                String[] splits = readString.split(":");
                                contentLength = parseLength(splits[1].trim());
                            }
                        }

                        Logger.info("LocalSocketService", isRequestOk + ",read string: " + readString);
                        // an empty line ends the header block; the body follows
                        if (isRequestOk && android.text.TextUtils.isEmpty(readString)) {
                            // contentLength is reset at each status line, so 0 means this
                            // response had no Content-Length header.
                            if (contentLength == 0) {
                                subscriber.onNext(new PcdnBaseResult(200, null));
                            } else {
                                // The body is read through the same reader, so the next readLine
                                // starts right after it. The read blocks until contentLength bytes
                                // are counted or the stream ends.
                                String data = readBody(contentLength);
                                if (data == null) continue;
                                Logger.info("LocalSocketService", "isRequestOkdata : " + data);
                                subscriber.onNext(new PcdnBaseResult(200, data));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An IOException ends the loop and marks the connection as lost; other
                    // exceptions leave the flag unchanged. In both cases the subscriber gets
                    // neither onCompleted nor onError.
                    if (e instanceof IOException) {
                        disconnected = true;
                    }
                }
            }
        })
                .compose(SchedulerTransformers.newThreadTransformer())
                .subscribe(new Action1<PcdnBaseResult>() {
                    @Override
                    public void call(PcdnBaseResult result) {
                        // Takes the oldest pending tag for this result, so the pairing depends
                        // only on arrival order.
                        String mQueueTag = tagQueue.poll();
                        Logger.info("LocalSocketService", mQueueTag + "pcdn response status : " + result.toString());
                        if (!android.text.TextUtils.isEmpty(mQueueTag)) {
                            dispatchResult(mQueueTag, result);
                        } else {
                            Logger.warn("LocalSocketService", "mQueueTag : null");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Unsubscribes first, then closes the writer, reader and socket in that order. Each one is set
     * to null after closing, so calling this again does nothing more.
     */
    protected void closeSocket() {
        disconnected = false;
        try {
            Logger.info("LocalSocketService", "close unix socket...");

            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }

            if (writer != null) {
                writer.close();
                writer = null;
            }

            if (reader != null) {
                reader.close();
                reader = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this base service refuse binding; subclasses can override onBind to
        // return a binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("LocalSocketService", "LocalSocketServiceonCreate: ");
        startReadLoop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("LocalSocketService", "LocalSocketServiceonDestroy");
        connected = false;
        // Pending tags are cleared before the socket is closed.
        tagQueue.clear();
        closeSocket();
    }
}
