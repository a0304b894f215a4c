/*
 * Shows a modal prompt with an optional title, HTML-formatted tip text and up to two labelled
 * buttons. The constructors only store values, and onCreate later builds the views from them. Each
 * text is applied only when it is non-empty, and each listener only when it is non-null. Focus
 * goes to the first button that has a label.
 */
package com.fenrelia.marketframework.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenrelia.marketframework.R;

public class TipsDialog extends Dialog {

    private Context mContext;
    private String mTitle;
    private String mTips;
    private String mStrForBtn1;
    private String mStrForBtn2;
    /**
     * Click handlers for the two buttons. A null here means this class attaches no listener to
     * that button.
     */
    private View.OnClickListener mBtn1ClickListener;
    private View.OnClickListener mBtn2ClickListener;
    private TextView mTextTitle;
    private TextView mTextTips;
    private TextView mButton1;
    private TextView mButton2;

    /**
     * 只有一个按钮
     */
    public TipsDialog(Context context, String title, String strForBtn1,
                      View.OnClickListener btn1ClickListener) {
        // Tips text is not taken here, so mTips stays null and onCreate leaves the tips view as
        // the layout defines it.
        super(context, R.style.loading_dialog);
        mContext = context;
        mTitle = title;
        mStrForBtn1 = strForBtn1;
        mBtn1ClickListener = btn1ClickListener;
    }

    /**
     * 有两个按钮
     */
    public TipsDialog(Context context, String title, String tips, String strForBtn1, String strForBtn2,
                      View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener) {
        super(context, R.style.loading_dialog);
        mContext = context;
        mTitle = title;
        mTips = tips;
        mStrForBtn1 = strForBtn1;
        mStrForBtn2 = strForBtn2;
        mBtn1ClickListener = btn1ClickListener;
        mBtn2ClickListener = btn2ClickListener;
    }

    /**
     * Stores no title, tips, labels or listeners, so onCreate fills no text, attaches no listener
     * and focuses no button. The caller's theme replaces loading_dialog.
     */
    public TipsDialog(Context context, int theme) {
        super(context, theme);
    }

    protected TipsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws at
        // runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_tips);

        mTextTitle = (TextView)findViewById(R.id.mTextTitle);
        mTextTips = (TextView)findViewById(R.id.mTextTips);
        mButton1 = (TextView)findViewById(R.id.mButton1);
        mButton2 = (TextView)findViewById(R.id.mButton2);

        if (!TextUtils.isEmpty(mTitle)) {
            mTextTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mTips)) {
            // The tips are parsed as HTML, so markup such as <b>text</b> is shown bold instead of
            // as literal tags.
            mTextTips.setText(Html.fromHtml(mTips));
        }
        if (!TextUtils.isEmpty(mStrForBtn1)) {
            // A button is made visible only when its label is non-empty. An unlabelled button
            // keeps whatever visibility the layout gives it.
            mButton1.setVisibility(View.VISIBLE);
            mButton1.setText(mStrForBtn1);
        }
        if (!TextUtils.isEmpty(mStrForBtn2)) {
            mButton2.setVisibility(View.VISIBLE);
            mButton2.setText(mStrForBtn2);
        }
        if (mBtn1ClickListener != null) {
            mButton1.setOnClickListener(mBtn1ClickListener);
        }
        if (mBtn2ClickListener != null) {
            mButton2.setOnClickListener(mBtn2ClickListener);
        }

        // Moves focus to the first labelled button, which lets key or D-pad users act at once.
        // With both labels set, button 1 takes focus; with only the second label, button 2 does.
        if (!TextUtils.isEmpty(mStrForBtn1)) {
            mButton1.requestFocus();
        } else if (!TextUtils.isEmpty(mStrForBtn2)) {
            mButton2.requestFocus();
        }
    }
}
