/*
 * Builds a non-cancelable form dialog whose title, submit label and help line are chosen by an
 * integer type, and passes that type on to the embedded form view. The constructor stores the type
 * before inflating so that createView can branch on it, then sizes the content by screen
 * orientation. Pressing submit asks the form to validate. Only when it passes does the dialog
 * forward the button and form to the listener set through setSubmitListener. The dialog stays open
 * after submit, so the listener decides when to dismiss it.
 */
package com.selrovan.usersdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrovan.usersdk.utils.DisplayUtils;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.widget.WidgetYYHFormView;
import com.yyh.sdk.YYHSDKAPI;

public class FormDialog extends Dialog {

    private int formType;
    private OnSubmitListener submitListener;

    public FormDialog(Activity ctx, final int type) {
        super(ctx, ResourceUtil.getStyleId(ctx, "YYHDialogTheme"));
        // Must be set before createView runs below, since the branches there read it.
        this.formType = type;
        if(YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
            addContentView(createView(), DisplayUtils.createLayoutParams(ctx, 0.45, 0.71, 320, 0));
        }else{
            addContentView(createView(), DisplayUtils.createLayoutParams(ctx, 0.8888888888888888, 0.3611111111111111, 0, 260));
        }
        // Back presses and outside touches are both disabled, leaving the close view, or a dismiss
        // from the submit listener, as the way to close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private View createView() {
        View contentView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "yyh_widget_dialog"), null);
        final WidgetYYHFormView formView = (WidgetYYHFormView) contentView.findViewById(ResourceUtil.getViewId(getContext(), "yyh_view_widget_dialog_content"));
        TextView submitBtn = (TextView) contentView.findViewById(ResourceUtil.getViewId(getContext(), "yyh_button_widget_dialog_submit"));
        TextView titleView = (TextView) contentView.findViewById(ResourceUtil.getViewId(getContext(), "yyh_text_widget_dialog_title"));
        ViewGroup closeView = (ViewGroup) contentView.findViewById(ResourceUtil.getViewId(getContext(), "yyh_layout_widget_dialog_close"));

        TextView tvHelpQQ = (TextView)contentView.findViewById(ResourceUtil.getViewId(getContext(), "yyh_text_widget_dialog_help_qq"));
        // use types: 1 bind phone, 2 bind new phone, 3 verify phone, 4 modify password, 5 set password
        if(this.formType == 3){
            titleView.setText(ResourceUtil.getStringId(titleView.getContext(), "yyh_title_form_verify_phone"));
            submitBtn.setText(ResourceUtil.getStringId(submitBtn.getContext(), "yyh_btn_form_verify_phone"));
            String helpPrefix = getContext().getString(ResourceUtil.getStringId(getContext(),"yyh_text_help_qq_prefix"));
            String helpQQ = getContext().getString(ResourceUtil.getStringId(getContext(),"yyh_text_help_qq"));
            SpannableStringBuilder builder = new SpannableStringBuilder(helpPrefix);
            builder.append(helpQQ);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(ResourceUtil.getColor(getContext(), "yyh_blue"));
            // Colors only the appended help text: the span starts at the prefix length and runs to
            // the end. A five-character prefix and nine-character help text give a blue range from
            // five to fourteen.
            builder.setSpan(blueSpan,helpPrefix.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            tvHelpQQ.setText(builder);
            tvHelpQQ.setVisibility(View.VISIBLE);
        }else if(this.formType == 2){
            titleView.setText(ResourceUtil.getStringId(titleView.getContext(), "yyh_title_form_bind_new_phone"));
            submitBtn.setText(ResourceUtil.getStringId(submitBtn.getContext(), "yyh_btn_form_confirm_bind"));
            tvHelpQQ.setVisibility(View.GONE);
        }else if(this.formType == 4){
            titleView.setText(ResourceUtil.getStringId(titleView.getContext(), "yyh_title_form_modify_password"));
            submitBtn.setText(ResourceUtil.getStringId(submitBtn.getContext(), "yyh_btn_form_confirm_modify"));
            tvHelpQQ.setVisibility(View.GONE);
        }else if(this.formType == 5){
            titleView.setText(ResourceUtil.getStringId(titleView.getContext(), "yyh_title_form_set_password"));
            submitBtn.setText(ResourceUtil.getStringId(submitBtn.getContext(), "yyh_btn_form_confirm_set"));
            tvHelpQQ.setVisibility(View.GONE);
        }else if(this.formType == 1){
            titleView.setText(ResourceUtil.getStringId(titleView.getContext(), "yyh_title_form_bind_phone"));
            submitBtn.setText(ResourceUtil.getStringId(submitBtn.getContext(), "yyh_btn_form_confirm_bind"));
            tvHelpQQ.setVisibility(View.GONE);
        }
        // Called for every type, including ones that match no branch above.
        formView.setUseType(this.formType);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkInput runs only when a listener is set, because the null check comes first
                // and short-circuits.
                if (submitListener != null && formView.checkInput()) {
                    submitListener.onSubmit(v, formView);
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return contentView;
    }

    /**
     * Returns this for chaining. The submit handler reads the field at click time, so setting the
     * listener after construction still takes effect.
     */
    public FormDialog setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    public interface OnSubmitListener {
        public void onSubmit(View view, WidgetYYHFormView form);
    }
}
