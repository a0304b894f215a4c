/*
 * A two-step dialog for typing a code into four fields. Step one joins and checks the code; step
 * two shows it for confirmation and then opens ExchangeDialog with it. The current step lives only
 * in view state, namely the input row's visibility and the cancel button's label, and switchStep
 * sets both. One TextWatcher and one click listener serve every field and button, choosing by view
 * id or by the focused view.
 */
package com.solrivo.swlauthnew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivo.swlauthnew.R;
import com.solrivo.swlauthnew.util.DialogStyle;
import com.solrivo.swlauthnew.util.HttpUtil;
import com.solrivo.swlauthnew.util.Logger;
import com.solrivo.swlauthnew.util.ToastUtils;

public class InputCodeDialog extends Dialog implements TextWatcher, View.OnClickListener {

    /**
     * Joined code, e.g. 1234-5678-9012-3456. It is built on Next, shown in step two and reset to
     * empty on re-enter.
     */
    private String code = "";
    private Context context;
    private DialogStyle style;

    private LinearLayout inputLayout, buttonLayout;
    private TextView titleText, showCodeText;
    private EditText firstCodeEdit, secondCodeEdit, thirdCodeEdit, fourthCodeEdit;
    private Button confirmButton, cancelButton;
    private String serialNumber;
    private String language;

    public InputCodeDialog(Context context, int style, String serialNumber, DialogStyle dialogStyle) {
        super(context, style);
        this.context = context;
        this.serialNumber = serialNumber;
        this.style = dialogStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout depends on the style and must contain every id looked up in initViews.
        setContentView(DialogStyle.getInputCodeLayout(style));

        // Views must be found first, because switchStep and bindListeners use them.
        initViews();
        bindListeners();
        initData();
    }

    public void initViews() {
        inputLayout = (LinearLayout) findViewById(R.id.mLayoutInputCode);
        buttonLayout = (LinearLayout) findViewById(R.id.mLayoutButton);
        titleText = (TextView) findViewById(R.id.mTextTitle);
        showCodeText = (TextView) findViewById(R.id.mTextShowCode);
        firstCodeEdit = (EditText) findViewById(R.id.mEditFirst);
        secondCodeEdit = (EditText) findViewById(R.id.mEditSecond);
        thirdCodeEdit = (EditText) findViewById(R.id.mEditThird);
        fourthCodeEdit = (EditText) findViewById(R.id.mEditFourth);
        confirmButton = (Button) findViewById(R.id.mButtonConfirm);
        cancelButton = (Button) findViewById(R.id.mButtonCancelOrReEnter);

        // Starts in step one with focus on the first field. The hidden input mode keeps the soft
        // keyboard closed when the dialog opens.
        switchStep(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public void switchStep(boolean isFirstStep) {
        titleText.setText(isFirstStep ? R.string.enter_code_new : R.string.confirm_again_new);
        inputLayout.setVisibility(isFirstStep ? View.VISIBLE : View.GONE);
        cancelButton.setText(isFirstStep ? R.string.button_cancel_new : R.string.button_re_enter_new);
        showCodeText.setVisibility(!isFirstStep ? View.VISIBLE : View.GONE);
        // Refreshed on every switch, so step two shows the code that onClick has just joined.
        showCodeText.setText(code);
        confirmButton.setText(isFirstStep ? R.string.button_next_new : R.string.button_confirm_new);
        if (isFirstStep)
            firstCodeEdit.requestFocus();
        else confirmButton.requestFocus();
    }

    public void bindListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        firstCodeEdit.addTextChangedListener(this);
        secondCodeEdit.addTextChangedListener(this);
        thirdCodeEdit.addTextChangedListener(this);
        fourthCodeEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mButtonConfirm) {
            // A visible input row means the dialog is in step one.
            if (inputLayout.getVisibility() == View.VISIBLE) {
                code = firstCodeEdit.getText() + "-" + secondCodeEdit.getText() + "-" + thirdCodeEdit.getText() + "-" + fourthCodeEdit.getText();
                code.trim();
                // Four groups of four plus three dashes: 4*4+3 = 19. Only the total length is
                // checked, so any split whose field lengths sum to 16 passes.
                if (code.length() == 19) switchStep(false);
                else
                    Toast.makeText(context, context.getString(R.string.input_num_error_new), Toast.LENGTH_SHORT).show();
                // Returning keeps this dialog open after Next, whether or not the length check
                // passed.
                return;
            } else {
                // Passes -1 together with the confirmed code, the serial number and the style.
                // After show(), control falls through to dismiss() below, so this dialog closes.
                ExchangeDialog dialog = new ExchangeDialog(
                        context,
                        R.style.dialog,
                        -1,
                        code,
                        serialNumber,
                        style
                );
                dialog.show();
            }
        } else if (id == R.id.mButtonCancelOrReEnter) {
            CharSequence str = cancelButton.getText();
            // The label decides the action: any text other than the cancel string means the
            // step-two re-enter button, so the two strings must differ.
            if (!str.equals(context.getString(R.string.button_cancel_new))) {
                Editable firstEdit = (Editable) firstCodeEdit.getEditableText();
                // Each clear fires afterTextChanged with length 0, which returns at once without
                // moving focus.
                firstEdit.clear();
                Editable secondEdit = (Editable) secondCodeEdit.getEditableText();
                secondEdit.clear();
                Editable thirdEdit = (Editable) thirdCodeEdit.getEditableText();
                thirdEdit.clear();
                Editable fourthEdit = (Editable) fourthCodeEdit.getEditableText();
                fourthEdit.clear();
                code = "";
                switchStep(true);
                return;
            }
        } else {
            // Views other than the two buttons leave the dialog open.
            return;
        }
        // Reached only by the cancel label and by the step-two confirm.
        dismiss();
    }

    public void initData() {
        // Any default language other than "zh" gives "en".
        language = HttpUtil.isNotChineseLocale() ? "en" : "zh";
        Logger.debug("InputCodeDialog", "sn: " + serialNumber);

        // This only warns; the dialog stays usable offline.
        if (!HttpUtil.isNetworkAvailable(context))
            ToastUtils.showToast(context, context.getString(R.string.net_state_tip_new));
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() != 4) return;
        // The watcher is not told which field changed, so the focused view identifies it. With no
        // focus, nothing moves.
        View focus = getCurrentFocus();

        if (focus == null) return;

        // 输满4位后焦点移到下一个输入框
        int id = focus.getId();
        if (id == R.id.mEditFirst) {
            secondCodeEdit.requestFocus();
        } else if (id == R.id.mEditSecond) {
            thirdCodeEdit.requestFocus();
        } else if (id == R.id.mEditThird) {
            fourthCodeEdit.requestFocus();
        } else if (id == R.id.mEditFourth) {
            // After the last group, focus lands on Next so that one press submits.
            confirmButton.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }
}
