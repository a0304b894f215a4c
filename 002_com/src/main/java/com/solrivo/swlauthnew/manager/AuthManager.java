/*
 * Shows an authorization notice in the placement chosen by the type code. The placement is either
 * a centered AppAuthDialog or a bottom-right BottomInfoDialog that closes after a timeout or turns
 * into the centered dialog when Menu is pressed. The constructor queues MSG_SHOW_INFO on handler,
 * which builds the tip text from the days remaining. Every later step also runs as a handler
 * message. Each dialog is built once and reused, and the bottom one is reset to null when it
 * closes.
 */
package com.solrivo.swlauthnew.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solrivo.swlauthnew.R;
import com.solrivo.swlauthnew.dialog.AppAuthDialog;
import com.solrivo.swlauthnew.dialog.BottomInfoDialog;
import com.solrivo.swlauthnew.util.DialogStyle;
import com.solrivo.swlauthnew.util.Logger;
import com.solrivo.swlauthnew.util.ShowType;

public class AuthManager {
    private Context context;

    // 关闭弹窗的超时时间，单位为秒
    private long timeoutSeconds = 10;
    private int retryCount = 4;

    private String tag = "AuthManager";
    private AppAuthDialog authDialog;
    private BottomInfoDialog bottomDialog;

    private ShowType showType;

    private String message = "";
    private int daysRemaining = -1;
    private String serialNumber = "";
    private String qrCodeLink = "";

    private DialogStyle dialogStyle;

    public AuthManager(Context context, String type, String message, int daysRemaining, DialogStyle dialogStyle, String sn) {
        // Delegates with a null QR link.
        this(context, type, message, daysRemaining, dialogStyle, sn, null);
    }

    /**
     * @param qrCodeLink    二维码链接，为空时，不显示二维码
     */
    public AuthManager(Context context, String type, String message, int daysRemaining, DialogStyle dialogStyle, String sn, String qrCodeLink) {
        super();
        this.context = context;
        // Any type code other than "1", null included, gives the centered placement.
        this.showType = ShowType.fromCode(type, dialogStyle);// 展示弹窗的策略
        this.message = message;// 展示弹窗时需要的提示信息
        this.daysRemaining = daysRemaining;// 剩余天数
        this.dialogStyle = dialogStyle;
        this.serialNumber = sn;
        this.qrCodeLink = qrCodeLink;

        Logger.info(tag, "剩余天数days=" + daysRemaining);
        Logger.info(tag, "展示类型type=" + type);
        Logger.info(tag, "sn=" + sn);
        Logger.info(tag, "是否展示二维码=" + !TextUtils.isEmpty(qrCodeLink));
        Logger.info(tag, "二维码链接=" + qrCodeLink);
        // message为空，不弹框
        if (TextUtils.isEmpty(message)) {
            Logger.info(tag, "无提示消息，不展示弹窗");
            // Nothing is queued, so this instance shows no dialog.
            return;
        }

        // Field initializers run before this body, so handler already exists here. The message is
        // handled later on the handler's thread, not inside the constructor.
        Message msg = handler.obtainMessage(MSG_SHOW_INFO);
        handler.sendMessage(msg);
    }

    private static final int MSG_DISMISS = 0x10;
    private static final int MSG_SHOW_INFO = 0x20;
    private static final int MSG_USER_DISMISS = 0x30;


    /**
     * new Handler() binds to the Looper of the thread that creates AuthManager, so that thread
     * needs one. All three cases run on it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_INFO:
                    Logger.info(tag, "MSG_SHOW_INFO");
                    String tips = "";
                    // Days of 0 or less give the expired text and exactly 1 gives the
                    // less-than-one-day text. Anything else is formatted in, e.g. 5 goes into
                    // days_remain_dialog_new.
                    if (daysRemaining <= 0) {
                        tips = context.getResources().getString(R.string.out_of_date_new);
                    } else if (daysRemaining == 1) {
                        tips = context.getResources().getString(R.string.less_than_one_day);
                    } else if (daysRemaining > 0) {
                        //${days}天授权到期提示
                        tips = String.format(context.getResources().getString(R.string.days_remain_dialog_new), daysRemaining);
                    }
                    String message1 = AuthManager.this.message;
                    if (showType == ShowType.SHOW_IN_CENTER) {
                        showCenterDialog(tips, message1, serialNumber);
                    } else if (showType == ShowType.SHOW_IN_BOTTOM) {
                        // Removing first means a repeated show restarts the countdown with one
                        // hide pending: 10 * 1000 = 10000 ms.
                        handler.removeCallbacks(hideRunnable);
                        handler.postDelayed(hideRunnable, timeoutSeconds * 1000);
                        showBottomDialog(tips, message1, serialNumber);
                    }
                    break;
                case MSG_USER_DISMISS:
                    // 用户按Menu键，关闭底部弹窗，弹中间的弹窗
                    if (bottomDialog != null) {
                        // Values read from the bottom dialog become the tips and message of the
                        // centered dialog.
                        showCenterDialog(bottomDialog.getAuthTime(), bottomDialog.getTips(), serialNumber);
                        bottomDialog.dismiss();
                        // Once nulled, a second Menu press or the pending timeout finds no bottom
                        // dialog and does nothing.
                        bottomDialog = null;
                    }
                    break;
                case MSG_DISMISS:
                    dismissBottomDialog();
                    break;
            }
        }
    };

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Hiding goes through MSG_DISMISS, so it runs in handleMessage like the other
                // steps.
                Message msg = handler.obtainMessage(MSG_DISMISS);
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void showCenterDialog(final String tips, final String message, final String sn) {
        Logger.debug(tag, "show Auth Dialog");
        // Posting to the main looper creates and shows the dialog on the UI thread, whatever
        // thread handler uses.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Built once. Later calls reshow it with the text from its first creation.
                if (authDialog == null) {
                    final int layoutId = DialogStyle.getAuthLayout(dialogStyle);
                    authDialog = new AppAuthDialog(context, R.style.dialog, layoutId, tips, message, sn, dialogStyle, qrCodeLink);
                    authDialog.setCanceledOnTouchOutside(false);
                    // The back key can close it; touching outside cannot.
                    authDialog.setCancelable(true);
                }
                authDialog.show();
            }
        });
    }

    private void dismissBottomDialog() {
        if (bottomDialog != null) {
            // 关闭底部弹窗，
            bottomDialog.dismiss();
            bottomDialog = null;
        }
    }

    private void showBottomDialog(final String tips, final String message, final String sn) {
        Logger.debug(tag, "show Bottom Dialog");
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bottomDialog == null) {
                    bottomDialog = new BottomInfoDialog(context, R.style.dialog, tips, message, dialogStyle);
                    bottomDialog.setCanceledOnTouchOutside(false);
                    // Not cancelable, so the back key does not close it. Only the timeout or Menu
                    // do.
                    bottomDialog.setCancelable(false);
                    Window w = bottomDialog.getWindow();
                    WindowManager.LayoutParams wl = w.getAttributes();
                    // With BOTTOM|RIGHT gravity these act as offsets in from the right and bottom
                    // edges.
                    wl.x = 11;
                    wl.y = 20;
                    w.setAttributes(wl);
                    w.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    bottomDialog.show();

                    // The key listener is attached after show() and only when the dialog is first
                    // built.
                    bottomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // 82 is KeyEvent.KEYCODE_MENU. Returning false lets the dialog still
                            // handle the key as usual.
                            if (keyCode == 82) {
                                Logger.info(tag, "press Menu");
                                requestDismiss();
                            }
                            return false;
                        }
                    });
                } else {
                    // Reshowing an existing dialog keeps its first text.
                    bottomDialog.show();
                }
            }
        });

    }

    /**
     * Also callable from outside. It has no effect when no bottom dialog exists.
     */
    public void requestDismiss() {
        Message msg = handler.obtainMessage(MSG_USER_DISMISS);
        handler.sendMessage(msg);
    }

}
