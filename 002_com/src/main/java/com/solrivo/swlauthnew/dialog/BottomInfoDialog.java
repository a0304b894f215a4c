/*
 * Displays an authorization time and a tips string in the layout that
 * DialogStyle.getBottomInfoLayout picks for the given config. The values are fixed at construction
 * and written to the views only in onCreate, so the getters return them whether or not the dialog
 * was shown.
 */
package com.solrivo.swlauthnew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.solrivo.swlauthnew.R;
import com.solrivo.swlauthnew.util.DialogStyle;

public class BottomInfoDialog extends Dialog {
    private final String tag = "BottomInfoDialog";
    private Context context;
    private String authTime = "", tips = "";
    private TextView authTimeText, tipsText, pressMenuText;
    private DialogStyle layoutConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DialogStyle.getBottomInfoLayout(layoutConfig));
        authTimeText = (TextView) findViewById(R.id.mTextAuthTime);
        tipsText = (TextView) findViewById(R.id.mTextTips);
        pressMenuText = (TextView) findViewById(R.id.mTextPressMenu);
        // The text is set right after lookup, so the layout must contain these ids or setText is
        // called on null.
        authTimeText.setText(authTime);
        tipsText.setText(tips);
    }

    public String getAuthTime() {
        return authTime;
    }

    public String getTips() {
        return tips;
    }

    public BottomInfoDialog(Context context, int theme, String authTime, String tips, DialogStyle config) {
        super(context, theme);
        this.context = context;
        this.authTime = authTime;
        this.tips = tips;
        this.layoutConfig = config;
    }
}
