/*
 * Shows a fixed-size, non-cancelable progress dialog whose message text can be replaced through
 * setMessage.
 */
package com.selrovan.usersdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.SdkInfo;

public class LoadingDialog extends Dialog {

    private TextView messageView;

    @SuppressWarnings("deprecation")
    public LoadingDialog(Context ctx) {
        super(ctx, ResourceUtil.getStyleId(ctx, "YYHDialogTheme"));
        // Sizes of 240 by 56 dp are passed through SdkInfo.dpToPx to get the layout size in
        // pixels.
        int width = SdkInfo.dpToPx(ctx, 240);
        int height = SdkInfo.dpToPx(ctx, 56);
        setContentView(createView(ctx), new ViewGroup.LayoutParams(width, height));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private View createView(Context ctx) {
        View contentView = LayoutInflater.from(ctx).inflate(ResourceUtil.getLayoutId(ctx, "yyh_dialog_progress"), null);
        messageView = (TextView) contentView.findViewById(ResourceUtil.getViewId(ctx, "yyh_text_dialog_progress"));
        return contentView;
    }

    /**
     * messageView is looked up in the constructor, so this can be called any time afterwards,
     * before or while the dialog shows.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }
}
