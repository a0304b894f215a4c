/*
 * Shows a title, tips and an optional QR code in a caller-supplied layout, then hands off to the
 * next code-entry step. The constructor only stores values. onCreate inflates the layout and then
 * runs findViews, bindListeners and showContent in that order, because the later two use the views
 * the first looks up. Both buttons dismiss this dialog, and the use-code button first opens
 * ExchangeDialog or InputCodeDialog.
 */
package com.solrivo.swlauthnew.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrivo.swlauthnew.R;
import com.solrivo.swlauthnew.util.DialogStyle;
import com.solrivo.swlauthnew.util.HttpUtil;
import com.solrivo.swlauthnew.util.QrCodeUtil;
import com.solrivo.swlauthnew.util.ToastUtils;

/**
 * 激活码提示框
 */

@SuppressLint("ResourceAsColor")
public class AppAuthDialog extends Dialog implements View.OnClickListener {
    private String tag = "AppAuthDialog";
    private Context context;
    private String title, tips, code, qrContent;
    private TextView titleText, tipsText, useCodeButton, continueButton;
    private ImageView qrImage;
    private DialogStyle callback;
    private int layoutId;

    public AppAuthDialog(Context context, int theme, int layoutId, String title, String tips, String code, DialogStyle cb, String qrContent) {
        super(context, theme);
        this.layoutId = layoutId;
        this.context = context;
        this.title = title;
        this.tips = tips;
        // code must be non-null because it is trimmed here; an all-whitespace code becomes empty
        // and so takes the ExchangeDialog branch in onClick.
        this.code = code.trim();
        this.callback = cb;
        this.qrContent = qrContent;
    }

    private void findViews() {
        titleText = (TextView) findViewById(R.id.mTextTitle);
        tipsText = (TextView) findViewById(R.id.mTextTips);
        useCodeButton = (TextView) findViewById(R.id.mTextUseCode);
        continueButton = (TextView) findViewById(R.id.mTextContinue);

        qrImage = (ImageView) findViewById(R.id.mImageQRCode);
    }

    private void bindListeners() {
        useCodeButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    private void showContent() {
        titleText.setText(title);
        tipsText.setText(tips);
        // With no QR text the image is set to GONE, so it takes no space in the layout.
        if (!TextUtils.isEmpty(qrContent)) {
            qrImage.setVisibility(View.VISIBLE);
            qrImage.setImageBitmap(QrCodeUtil.createQrCode(qrContent, 180, 180));
        } else {
            qrImage.setVisibility(View.GONE);
        }
        // Key navigation starts on the use-code button.
        useCodeButton.requestFocus();

        if (!HttpUtil.isNetworkAvailable(context))
            ToastUtils.showToast(context, context.getString(R.string.net_state_tip_new));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mTextUseCode) {
            // ExchangeDialog is given state 7, which its handleState shows as the exit panel with
            // the empty-serial hint; the code goes in its serial-number slot.
            if (TextUtils.isEmpty(code)) {
                new ExchangeDialog(context, R.style.dialog, 7, "", code, callback).show();
            } else {
                new InputCodeDialog(context, R.style.dialog, code, callback).show();
            }
        } else if (v.getId() == R.id.mTextContinue) {

        } else {
            // Clicks from any other view leave the dialog open.
            return;
        }
        dismiss();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        findViews();
        bindListeners();
        showContent();
    }

}
