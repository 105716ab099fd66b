/*
 * Shows a non-cancelable message dialog with an optional title, HTML content and link. Each is set
 * through a chainable setter that hides its view when given null or empty text. When built with
 * the ignore option, closing it records the inverse of a checkbox under a preferences key through
 * AccountPrefs. Tapping the link opens it with an ACTION_VIEW intent and shows a toast when
 * nothing can handle it.
 */
package com.selrovan.usersdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrovan.usersdk.manager.AccountPrefs;
import com.selrovan.usersdk.utils.DisplayUtils;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.SdkInfo;
import com.yyh.sdk.YYHSDKAPI;

import java.util.List;

@SuppressWarnings("deprecation")
public class MessageDialog extends Dialog {

    private TextView contentView;
    private TextView titleView;
    private TextView linkView;
    private CheckBox ignoreCheckBox;
    private boolean showIgnoreOption;

    public MessageDialog(Context ctx, boolean showIgnoreOption) {
        super(ctx, ResourceUtil.getStyleId(ctx, "YYHDialogTheme"));
        // Assigned before createView, which reads it to set the checkbox visibility and again
        // inside the close handler.
        this.showIgnoreOption = showIgnoreOption;
        if(YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
            addContentView(createView(), DisplayUtils.createLayoutParams(ctx, 0.5555555555555556, 0.7222222222222222));
        }else{
            addContentView(createView(), DisplayUtils.createLayoutParams(ctx, 0.8888888888888888, 0.3888888888888889));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private View createView() {
        View contentView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "yyh_message_dialog"), null);
        this.contentView = (TextView) contentView.findViewById(ResourceUtil.getViewId(getContext(), "yyh_text_message_dialog_content"));
        this.titleView = (TextView) contentView.findViewById(ResourceUtil.getViewId(getContext(), "yyh_text_message_dialog_title"));
        this.linkView = (TextView) contentView.findViewById(ResourceUtil.getViewId(getContext(), "yyh_text_message_dialog_link"));
        this.ignoreCheckBox = (CheckBox) contentView.findViewById(ResourceUtil.getViewId(getContext(), "yyh_checkbox_message_dialog_ignore"));
        View closeView = contentView.findViewById(ResourceUtil.getViewId(getContext(), "yyh_layout_message_dialog_close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showIgnoreOption) {
                    // Stores the inverse of the checkbox: checking it saves false, and leaving it
                    // unchecked saves true. Nothing is written when the option is hidden.
                    AccountPrefs.putBoolean(getContext(), "key_if_show_cp_notification_dialog", !ignoreCheckBox.isChecked());
                }
                dismiss();
            }
        });
        // Lets links inside the HTML set by setContent respond to taps.
        this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        this.ignoreCheckBox.setVisibility(showIgnoreOption ? View.VISIBLE : View.GONE);
        return contentView;
    }

    /**
     * Returns true only when at least one activity resolves the intent and starting it does not
     * throw ActivityNotFoundException. Otherwise it returns false, so the caller can report the
     * failure.
     */
    private boolean tryStartActivity(Context ctx, Intent intent) {
        if (!(ctx instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs the new task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            try {
                ctx.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public MessageDialog setContent(String content) {
        // The view fields are filled by the constructor, so these null checks only return early
        // when the layout lacked the view.
        if (contentView == null)
            return this;

        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            //noinspection deprecation
            contentView.setText(Html.fromHtml(content));
            contentView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * This takes a String, so it overloads rather than overrides Dialog's setTitle(CharSequence).
     * A call with a String argument lands here and returns this dialog for chaining.
     */
    public MessageDialog setTitle(String title) {
        if (titleView == null)
            return this;
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public MessageDialog setLink(final String link) {
        if (linkView == null)
            return this;
        if (TextUtils.isEmpty(link)) {
            linkView.setVisibility(View.GONE);
        } else {
            // The link is captured by the listener. This view's text is not changed here, so the
            // layout supplies what is shown.
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    // Passes the dialog's context, which tryStartActivity checks to decide whether
                    // to add the new task flag.
                    if (!tryStartActivity(getContext(), intent)) {
                        SdkInfo.showToast(getContext(), ResourceUtil.getStringId(getContext(), "yyh_toast_jump_failed"));
                    }
                }
            });
            linkView.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
