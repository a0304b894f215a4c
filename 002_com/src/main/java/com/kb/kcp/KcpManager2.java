/*
 * Runs a bundled tunnel client executable as a child process in one of two modes, live or the
 * other, and relaunches it once on the next port up when it fails. A caller first runs initialize
 * to set the handler, port and mode, then setKcpParams to store the URL pieces and status. After
 * that, loadKcptun either reports the current state or starts startKcp on a background thread.
 * That thread copies the asset, runs it with KcpManager's port, posts a delayed handler message
 * and blocks until the process exits. The Process references and their ready and stopped flags
 * live on BaseApplication and are shared by the destroy methods, isInitialized and the launch
 * thread.
 */
package com.kb.kcp;

import android.os.Handler;
import android.text.TextUtils;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.SpUtils;
import com.kb.util.AssetFileCopier;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Singleton holding one mode at a time; the process handles it manages are application-wide, so a
 * live and a non-live process can run side by side while this object only tracks whichever mode
 * initialize last set.
 */
public class KcpManager2 {
    private String tag = "KcpService";
    private static volatile KcpManager2 instance;

    /**
     * Reset to 0 by initialize and raised by each retryInitKcp call; a relaunch happens only when
     * the increment gives 1, and loadKcptun refuses to start once it reaches 2.
     */
    public int retryCount = 0;

    /**
     * initialize must run before loadKcptun, because startKcp and retryInitKcp clear and post
     * messages on this handler.
     */
    private Handler handler;//kcp初始化时占用的handler
    private KcpManager.KcpSource mode; //区分cdn播放与live播放
    private final String liveFileName = "kcptun-client-live";
    private final String fileName = "kcptun-client";
    /**
     * Serves both as the asset name and as the file name under the app's files directory;
     * updateFileName picks it from mode.
     */
    private String currentFileName = fileName;
    /**
     * Set while the error stream of an exited process is drained; the finally block in startKcp
     * consumes it and triggers one retry.
     */
    private boolean hasError = false;
    /**
     * argOne, argTwo and argFour are appended after the base URL when retryInitKcp rebuilds
     * kcpUrl.
     */
    private String argOne = "";
    private String argTwo = "";
    private String kcpUrl = "";
    private String argFour = "";
    private int portSetting = 0;
    private KcpCallback callback;
    /**
     * Starts as a copy of SessionState.kcpStatus; loadKcptun acts only when it is 1 or 2.
     */
    private int kcpStatus = SessionState.kcpStatus;

    /**
     * Receives true when the process is already running and false once retries are used up; for a
     * fresh launch startKcp stores it in the callback field before posting the delayed message.
     */
    public interface KcpCallback {
        void onResult(boolean success);
    }

    /**
     * Lazily created singleton with double-checked locking on the volatile instance field.
     */
    public static KcpManager2 getInstance() {

        if (instance == null) {
            synchronized (KcpManager2.class) {
                if (instance == null) {
                    instance = new KcpManager2();
                }
            }
        }
        return instance;
    }

    private KcpManager2() {/* cannot be instantiated */}

    /**
     * 拷贝kcptun可执行文件并在后台线程中启动kcp进程
     */
    private void startKcp(final KcpCallback callback) {
        // A separate thread is needed because waitFor below blocks until the executable exits.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String savePath = BaseApplication.getInstance().getFilesDir().getAbsolutePath();
                Logger.d(tag, "savePath==" + savePath);

                // The stored version string is keyed by package name, and an empty value counts as
                // 0. With "41" stored and installed version 42, the old executable is deleted so a
                // fresh copy is written, and "42" is saved.
                String versionCodeStr = SpUtils.getString(BaseApplication.getAppContext(),
                        BaseApplication.getAppContext().getPackageName());
                Integer versionCodeTemp = Integer.valueOf(TextUtils.isEmpty(versionCodeStr) ? "0" : versionCodeStr);
                Integer versionCode = Integer.valueOf(AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionCode());
                String pathName = savePath + "/" + currentFileName;
                if (versionCodeTemp < versionCode) {
                    File file = new File(pathName);
                    if (file.exists()) {
                        file.delete();
                    }
                    SpUtils.putString(BaseApplication.getAppContext(), BaseApplication.getAppContext().getPackageName(), AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionCode());
                }

                try {
                    // Launch only when this mode's Process is null; otherwise the existing process
                    // is reported as ready in the else branch.
                    if ((BaseApplication.getInstance().kcpProcess == null && mode != KcpManager.KcpSource.LIVE) ||
                            (BaseApplication.getInstance().liveKcpProcess == null && mode == KcpManager.KcpSource.LIVE)) { // 如果是第一次运行,则kcpProcess为null
                        AssetFileCopier.copyAssetToFile(BaseApplication.getInstance(), currentFileName, savePath, currentFileName);
                        pathName = savePath + "/" + currentFileName;
                        // The copied file is made executable for its owner only before exec.
                        new File(pathName).setExecutable(true, true);

                        // The port comes from KcpManager, not portSetting, and is passed as the
                        // executable's single argument.
                        int kcpPort = KcpManager.getInstance().getPort();
                        String str_kcp_port = String.valueOf(kcpPort);
                        String[] cmdarray = {pathName, str_kcp_port};
                        Logger.d(tag, "path==" + pathName + "--str_kcp_port=" + str_kcp_port);

                        if (mode == KcpManager.KcpSource.LIVE) {
                            BaseApplication.getInstance().liveKcpProcess = Runtime.getRuntime().exec(cmdarray);
                        } else {
                            BaseApplication.getInstance().kcpProcess = Runtime.getRuntime().exec(cmdarray);
                        }

                        Logger.d(tag, "after exec");
                        // 等待kcp初始化时间
                        KcpManager2.this.callback = callback;
                        Logger.d(tag, "打印Kcphandler=" + KcpManager2.this.handler);
                        // Each mode has its own message code, and removing it first leaves at most
                        // one pending message per mode, sent after 220 ms.
                        if (mode == KcpManager.KcpSource.LIVE) {
                            KcpManager2.this.handler.removeMessages(10000004);
                            KcpManager2.this.handler.sendEmptyMessageDelayed(10000004, 220);
                        } else {
                            KcpManager2.this.handler.removeMessages(10000003);
                            KcpManager2.this.handler.sendEmptyMessageDelayed(10000003, 220);
                        }

                        // Before waiting, only the non-live stopped flag is read for both modes;
                        // after waitFor returns, the flag of the current mode decides whether the
                        // exit counts as a failure.
                        if (!BaseApplication.getInstance().kcpStopped) {
                            if ((BaseApplication.getInstance().kcpProcess != null && mode != KcpManager.KcpSource.LIVE) || (BaseApplication.getInstance().liveKcpProcess != null && mode == KcpManager.KcpSource.LIVE)) {
                                if (mode == KcpManager.KcpSource.LIVE) {
                                    Logger.d(tag, "befor waitFor process_live=" + BaseApplication.getInstance().liveKcpProcess);
                                    BaseApplication.getInstance().liveKcpProcess.waitFor();//阻塞在这里
                                } else {
                                    Logger.d(tag, "befor waitFor process=" + BaseApplication.getInstance().kcpProcess);
                                    BaseApplication.getInstance().kcpProcess.waitFor();//阻塞在这里
                                }

                                Logger.d(tag, "打印waitFor..." + BaseApplication.getInstance().kcpStopped + ",process=" + BaseApplication.getInstance().kcpProcess + ",process_live=" + BaseApplication.getInstance().liveKcpProcess);
                                // A process ended through a destroy method has its stopped flag
                                // set, so its exit is not treated as an error.
                                boolean stopped = mode == KcpManager.KcpSource.LIVE ? BaseApplication.getInstance().liveKcpStopped : BaseApplication.getInstance().kcpStopped;
                                if (!stopped) {
                                    if ((BaseApplication.getInstance().kcpProcess != null && mode != KcpManager.KcpSource.LIVE) || (BaseApplication.getInstance().liveKcpProcess != null && mode == KcpManager.KcpSource.LIVE)) {
                                        if ((mode == KcpManager.KcpSource.LIVE ? BaseApplication.getInstance().liveKcpProcess : BaseApplication.getInstance().kcpProcess).getErrorStream() != null) {
                                            Logger.d(tag, "after waitFor");
                                            BufferedReader bufferedReader;
                                            if (mode == KcpManager.KcpSource.LIVE) {
                                                bufferedReader = new BufferedReader(new InputStreamReader(BaseApplication.getInstance().liveKcpProcess.getErrorStream()));
                                            } else {
                                                bufferedReader = new BufferedReader(new InputStreamReader(BaseApplication.getInstance().kcpProcess.getErrorStream()));
                                            }
                                            StringBuilder errorMsg = new StringBuilder();
                                            String line;
                                            // Every line read until end of stream sets hasError;
                                            // if there is no error output, hasError stays false
                                            // and no retry follows.
                                            while ((line = bufferedReader.readLine()) != null) {
                                                errorMsg.append(line);
                                                hasError = true;
                                            }
                                            Logger.d(tag, "kcp启动失败errorMsg.toString() =" + errorMsg.toString());
                                            // Returning still runs the finally block, which
                                            // performs the retry when hasError is set.
                                            return;

                                        }

                                    }

                                }
                            }
                        }

                    } else {
                        // The process already exists, so this mode is marked ready and success is
                        // reported at once.
                        if (mode != KcpManager.KcpSource.LIVE) {
                            BaseApplication.getInstance().kcpReady = true;
                        } else {
                            BaseApplication.getInstance().liveKcpReady = true;
                        }
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                } catch (Exception e) {
                    // Clearing hasError before retrying keeps the finally block from starting a
                    // second retry in the same pass.
                    hasError = false;
                    retryInitKcp(callback);
                    Logger.e(tag, "kcp catch = " + e.toString());
                } finally {

                    Logger.i(tag, "finally");
                    if (hasError == true) {
                        hasError = false;
                        retryInitKcp(callback);
                    }

                    try {
                        // A stopped flag set by a destroy method is handled here by destroying
                        // again and clearing the flag; destroy on a null process only logs.
                        if (BaseApplication.getInstance().kcpStopped) {
                            destroyKcpProcess();
                            BaseApplication.getInstance().kcpStopped = false;
                            Logger.i(tag, "finally process destroy");
                        }
                        if (BaseApplication.getInstance().liveKcpStopped) {
                            Logger.i(tag, "finally:destoryLiveKcpProcess");
                            destroyLiveKcpProcess();
                            BaseApplication.getInstance().liveKcpStopped = false;
                            Logger.i(tag, "finally process_live destroy");
                        }
                        Logger.i(tag, "finally try");
                    } catch (Exception e2) {
                        Logger.i(tag, "finally catch");
                        Logger.e(tag, e2.toString());
                    }
                }
            }
        }).start();
    }

    /**
     * kcp启动失败，换端口号重试
     */
    private void retryInitKcp(KcpCallback callback) {

        // Drop this mode's pending delayed message so it cannot fire for the failed launch.
        if (mode == KcpManager.KcpSource.LIVE) {
            handler.removeMessages(10000004);
        } else {
            handler.removeMessages(10000003);
        }
        int num = ++retryCount;
        if (num < 2) {
            int changedPort = KcpManager.getInstance().getPort();
            changedPort = changedPort + 1;
            KcpManager.getInstance().setPort(changedPort);

            Logger.i(tag, "retryInitKcp before mKcpUrl=" + kcpUrl);
            // This local variable shadows the field; the field is reassigned below from the new
            // base URL.
            String kcpUrl = "http://" + KcpManager.getInstance().getHost() + ":" + KcpManager.getInstance().getPort();
            KcpManager.getInstance().setBaseUrl(kcpUrl);
            if (mode == KcpManager.KcpSource.LIVE) {
                Logger.i(tag, "retryInitKcp:destoryLiveKcpProcess");
                destroyLiveKcpProcess();
                // In live mode with SessionState.skipFirstLiveArg set, argOne is left out of the
                // URL.
                this.kcpUrl = SessionState.skipFirstLiveArg ?
                        (KcpManager.getInstance().getBaseUrl() + argTwo + argFour) : (KcpManager.getInstance().getBaseUrl() + argOne + argTwo + argFour);
                // The destroy call just set this stopped flag to true; resetting it lets the
                // relaunched thread wait on its new process instead of destroying it in finally.
                BaseApplication.getInstance().liveKcpStopped = false;
            } else {
                destroyKcpProcess();
                this.kcpUrl = KcpManager.getInstance().getBaseUrl() + argOne + argTwo + argFour;
                BaseApplication.getInstance().kcpStopped = false;
            }
            Logger.i(tag, "retryInitKcp after mKcpUrl=" + this.kcpUrl);
            // The destroy call cleared the ready flag, so this check passes unless another path
            // marked the mode ready in the meantime.
            if (!isInitialized()) {
                Logger.i(tag, "启动kcp失败，换端口号重试");
                startKcp(callback);
            }
        } else {
            Logger.i(tag, "启动kcp失败，换端口号重试后还是失败");
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    private void updateFileName() {
        currentFileName = mode == KcpManager.KcpSource.LIVE ? liveFileName : fileName;
    }

    public void setKcpStatus(int status) {
        kcpStatus = status;
    }

    /**
     * Clears both message codes on the previous handler so its timers cannot fire after the
     * switch, and resets retryCount so loadKcptun may launch again.
     */
    public void initialize(Handler handler, KcpManager.KcpSource mode, int port) {
        retryCount = 0;
        if (this.handler != null) {
            this.handler.removeMessages(10000004);
            this.handler.removeMessages(10000003);
        }
        this.handler = handler;
        this.portSetting = port;
        this.mode = mode;
        updateFileName();
    }

    /**
     * Does nothing unless kcpStatus is 1 or 2. Otherwise it launches, reports false once retries
     * are used up, or reports true when the mode is already ready.
     */
    public void loadKcptun(KcpCallback callback) {
        if (kcpStatus == 1 || kcpStatus == 2) {
            Logger.i(tag, "loadkcptun");
            // Both stopped flags and this mode's ready flag are cleared so that the new launch
            // thread waits on its process and is not seen as ready.
            if (!isInitialized() && retryCount < 2) {
                BaseApplication.getInstance().liveKcpStopped = false;
                BaseApplication.getInstance().kcpStopped = false;
                if (mode == KcpManager.KcpSource.LIVE) {
                    BaseApplication.getInstance().liveKcpReady = false;
                } else {
                    BaseApplication.getInstance().kcpReady = false;
                }
                Logger.i(tag, "开始初始化kcp,file_name=" + currentFileName + "--kcp_status=" + kcpStatus);
                startKcp(callback);
            } else if (!isInitialized()) {
                Logger.i(tag, "kcp初始化失败重试超过2次，不重试，用cdn播放");
                if (callback != null) {
                    callback.onResult(false);
                }
            } else {
                Logger.i(tag, "已经初始化过kcp");
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        }
    }

    /**
     * kcpUrl set here is replaced when retryInitKcp rebuilds it on a new port.
     */
    public void setKcpParams(String argOne, String argTwo, String kcpUrl, String argFour, int status) {
        this.argOne = argOne;
        this.argTwo = argTwo;
        this.kcpUrl = kcpUrl;
        this.argFour = argFour;
        this.kcpStatus = status;
    }

    public String getKcpUrl() {
        return kcpUrl;
    }

    /**
     * Reads the application-wide ready flag for the current mode only.
     */
    public boolean isInitialized() {
        return (BaseApplication.getInstance().kcpReady && mode != KcpManager.KcpSource.LIVE) || (BaseApplication.getInstance().liveKcpReady && mode == KcpManager.KcpSource.LIVE);
    }

    /**
     * Setting kcpStopped before destroy lets the thread blocked in waitFor see the exit as
     * intended, so it skips reading the error stream.
     */
    public void destroyKcpProcess() {
        BaseApplication.getInstance().kcpReady = false;

        if (BaseApplication.getInstance().kcpProcess != null) {
            BaseApplication.getInstance().kcpStopped = true;
            Logger.i(tag, "destoryKcpProcess");
            BaseApplication.getInstance().kcpProcess.destroy();
            BaseApplication.getInstance().kcpProcess = null;
        } else {
            Logger.i(tag, "kcp process is null");
        }
    }

    public void destroyLiveKcpProcess() {
        // The ready flag is cleared even when no live process exists, so isInitialized reports
        // false afterwards.
        BaseApplication.getInstance().liveKcpReady = false;

        if (BaseApplication.getInstance().liveKcpProcess != null) {
            Logger.i(tag, "destoryLiveKcpProcess=" + true);
            BaseApplication.getInstance().liveKcpStopped = true;
            BaseApplication.getInstance().liveKcpProcess.destroy();
            BaseApplication.getInstance().liveKcpProcess = null;
        } else {
            Logger.i(tag, "kcp process is null");
        }
    }

}
