/*
 * Base for the standard dialog with a title, a message and two buttons. onCreate sets the shared
 * layout, binds the views through ButterKnife and hides the title until a text title is set.
 * Subclasses call the protected setters to fill the title, the body and the buttons. The body is
 * either a read-only tip or an editable field. Subclasses also implement ok and onCancel, which
 * the bound click handler dispatches to. Every setter touches bound views, so it works only after
 * onCreate has run.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltazo.iweight.R;

public abstract class SetBaseDialog extends BaseDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_dialog_tips)
    TextView tvDialogTips;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.et_dialog_tips)
    protected EditText etDialogTips;

    /**
     * Bound to both buttons; the view id picks which abstract hook runs.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                onCancel();
                break;


            case R.id.btn_ok:
                ok();
                break;
        }
    }

    /**
     * Used to resolve color and drawable resources.
     */
    protected Context context;

    public SetBaseDialog(Context context) {
        super(context);

        this.context = context;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_set);

        ButterKnife.bind(this);

        // The title starts hidden; only the String setters below make it visible again.
        tvTitle.setVisibility(View.GONE);

    }

    protected void setTvTitle(String title) {
        // -1 keeps the current color, because only positive resource ids are resolved.
        setTvTitle(title, -1);
    }

    protected void setTvTitle(String title, @ColorRes int colorRes) {
        tvTitle.setText(title);

        if (colorRes > 0)
            tvTitle.setTextColor(ContextCompat.getColor(context, colorRes));

        tvTitle.setVisibility(View.VISIBLE);
    }

    protected void setTitleBold(boolean isBold) {
        // Passing false leaves an earlier bold setting in place.
        if (isBold) tvTitle.getPaint().setFakeBoldText(true);
    }

    protected void setBtnCancelTextColor() {
        btnCancel.setTextColor(this.context.getResources().getColorStateList(R.drawable.dialog_set_ok_text_color));
    }

    protected void setTvTitleGone() {
        tvTitle.setVisibility(View.GONE);
    }

    /**
     * Sets the text only and leaves visibility alone, so after onCreate a title set this way stays
     * hidden.
     */
    protected void setTvTitle(int title) {
        tvTitle.setText(title);
    }

    /**
     * Showing a tip hides the input field; the body shows one or the other.
     */
    protected void setTvDialogTips(int tips) {
        tvDialogTips.setText(tips);

        etDialogTips.setVisibility(View.GONE);
    }

    protected void setTvDialogTips(String tips) {
        tvDialogTips.setText(tips);

        etDialogTips.setVisibility(View.GONE);
    }

    protected void setTvDialogTips(CharSequence tips) {
        tvDialogTips.setText(tips);

        etDialogTips.setVisibility(View.GONE);
    }

    /**
     * -1 keeps the button's current text color.
     */
    protected void setBtnCancelText(int GoRedeem) {
        setBtnCancelText(GoRedeem, -1);
    }

    protected void setBtnCancelText(int text, @ColorRes int color) {
        if (color > 0)
            btnCancel.setTextColor(ContextCompat.getColor(context, color));

        btnCancel.setText(text);
    }

    protected void setBtnCancelText(String text, @ColorRes int color) {
        if (color > 0)
            btnCancel.setTextColor(ContextCompat.getColor(context, color));

        btnCancel.setText(text);
    }

    protected void setBtnOkText(int recharge, @ColorRes int color) {
        if (color > 0)
            btnOk.setTextColor(ContextCompat.getColor(context, color));

        btnOk.setText(recharge);
    }

    protected void setBtnOkText(String recharge, @ColorRes int color) {
        if (color > 0)
            btnOk.setTextColor(ContextCompat.getColor(context, color));

        btnOk.setText(recharge);
    }

    protected void setBtnOkText(int recharge) {
        setBtnOkText(recharge, -1);
    }

    protected void setBtnCancelText(String resetPassword) {
        setBtnCancelText(resetPassword, -1);
    }

    protected void setBtnOkText(String recharge) {
        setBtnOkText(recharge, -1);
    }

    /**
     * The CharSequence overloads set the text only and never change the color.
     */
    protected void setBtnCancelText(CharSequence text) {
        btnCancel.setText(text);
    }

    protected void setBtnOkText(CharSequence text) {
        btnOk.setText(text);
    }

    /**
     * With cancel hidden, OK takes the single-button background.
     */
    protected void setBtnCancelGone() {
        btnCancel.setVisibility(View.GONE);

        btnOk.setBackground(this.context.getResources().getDrawable(R.drawable.dialog_set_btn_bg));
    }

    /**
     * With OK hidden, cancel takes the single-button background.
     */
    protected void setBtnOkGone() {
        btnOk.setVisibility(View.GONE);

        btnCancel.setBackground(this.context.getResources().getDrawable(R.drawable.dialog_set_btn_bg));
    }

    /**
     * Prefilled text puts the cursor at its end. Empty or null text leaves the field as it is, so
     * only the hint shows. This also hides the tip text.
     */
    protected void setEtDialogTips(String toastUpdateName, String hintText) {
        etDialogTips.setHint(hintText);
        if (!TextUtils.isEmpty(toastUpdateName)) {
            etDialogTips.setText(toastUpdateName);
            etDialogTips.setSelection(toastUpdateName.length());
        }

        tvDialogTips.setVisibility(View.GONE);
    }

    /**
     * Leaves a dialog that the buttons cannot close.
     */
    protected void setNoBtn() {
        btnCancel.setVisibility(View.GONE);
        btnOk.setVisibility(View.GONE);
    }

    protected abstract void ok();

    protected abstract void onCancel();
}
