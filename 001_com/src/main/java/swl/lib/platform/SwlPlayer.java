/*
 * Java front end for a native media player in the SwlJni library. Instance methods forward to
 * native calls, passing the pid that open got from setMedia. Native code reports progress through
 * the static onUpdatePlayerInfo, which turns each report into Messages for the Messenger set by
 * registerClientMessager. The client, last status and last time are static, so every instance
 * shares them.
 */
package swl.lib.platform;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class SwlPlayer {
    private static Messenger mClient = null;
    private static int player_status = 0;
    private static int last_cur_time = -1;
    private static final String TAG = "SwlPlayer";
    private String mPlayUrl;
    /**
     * A value of -1 means no media is open; start, pause and the others pass it to native code
     * without checking it.
     */
    private int mPid = -1;

    static {
        System.loadLibrary("SwlJni");
    }

    private static native int native_init();

    private static native int native_uninit();

    private native int setMedia(String url, int pid, int mime, int reserve);

    private native int close(int pid);

    private native int start(int pid);

    private native int pause(int pid);

    private native int resume(int pid);

    private native int seek(int pid, int second);

    private native int stop(int pid);

    private native int fastforward(int pid, int second);

    private native int fastrewind(int pid, int second);

    private native int setRepeat(int pid, int repeat);

    public int init() {
        return native_init();
    }

    public int uninit() {
        mClient = null;
        mPlayUrl = null;
        return native_uninit();
    }

    public void registerClientMessager(Messenger msg) {
        mClient = msg;
    }

    public int open(String url) {
        mPlayUrl = url;
        // A negative pid is only logged, and open returns 0 either way.
        mPid = setMedia(url, 0, 0, 0);
        if (mPid < 0) {
            Log.e(TAG, "get pid failed after setMedia");
        }
        return 0;
    }

    public int close() {
        // With no pid held the native close is skipped, so a second call does nothing.
        if (mPid >= 0) {
            close(mPid);
            mPid = -1;
        }

        return 0;
    }

    public int start() {
        return start(mPid);
    }

    public int pause() {
        return pause(mPid);
    }

    public int resume() {
        return resume(mPid);
    }

    public int seek(int second) {
        return seek(mPid, second);
    }

    public int stop() {
        return stop(mPid);
    }

    public int fastforward(int second) {
        return fastforward(mPid, second);
    }

    public int fastrewind(int second) {

        return fastrewind(mPid, second);
    }

    public int setRepeat(int repeat) {
        return setRepeat(mPid, repeat);
    }

    /**
     * Each report can send up to three messages: 1001 on a state change, 1000 with current and
     * total time when total_time is nonzero, and 1003 when error_info is nonzero.
     */
    public static void onUpdatePlayerInfo(int pid, int state, int total_time,
                                          int current_time, int fftr_fsrt_speed, int error_info,
                                          int video_info) {
        Log.i(TAG, "onUpdatePlayerInfo, state is : " + Integer.toHexString(state));

        // mClient is read once into a local, so this call keeps using the same client even if
        // uninit clears the field during it.
        Messenger client = mClient;
        if (client == null) {
            Log.i(TAG, "RegisterClientMessager has not be called. ");
            return;
        }

        //1, 状态发生变化
        if (player_status != state) {
            // The previous state is kept so that repeated reports of the same state send only one
            // 1001 message.
            player_status = state;

            Message msg = Message.obtain();
            msg.what = 1001;
            msg.arg1 = player_status;
            msg.arg2 = video_info;

            // For this state the error code goes in arg2 of the 1001 message in place of
            // video_info and is then zeroed, so step 3 sends no separate 1003.
            if (player_status == 0x30001) {
                msg.arg2 = error_info;
                error_info = 0;
            }

            if (player_status == 0x40001) {
                Log.d(TAG, "Divx author failed");
            }
            if (player_status == 0x40002) {
                Log.d(TAG, "Divx expired");
            }

            Log.d(TAG, "player status changed to: " + Integer.toHexString(player_status));

            try {
                client.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        //2, 当播放器播放时，有时间变化
        if (total_time != 0) {
            Message msg = Message.obtain();
            msg.what = 1000;
            msg.arg1 = current_time;
            msg.arg2 = total_time;
            try {
                client.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            last_cur_time = current_time;
        }

        //3, 播放器发生错误
        if (error_info != 0) {
            Message msg = Message.obtain();
            msg.what = 1003;
            msg.arg2 = error_info;
            Log.d(TAG, "player has error: " + error_info);

            try {
                client.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
