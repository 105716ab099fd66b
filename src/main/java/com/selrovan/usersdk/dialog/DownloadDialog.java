/*
 * Dialog with a title, a message and one action button that opens a fixed download URL through an
 * ACTION_VIEW intent. The close area cancels the dialog; the button dismisses it only after the
 * intent starts, and shows a toast instead when no activity can handle the URL. The setters change
 * the three texts after construction.
 */
package com.selrovan.usersdk.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.SdkInfo;

/**
 * 引导下载应用汇客户端的弹窗
 */
public class DownloadDialog extends Dialog {

    private static final String MARKET_DOWNLOAD_URL = "http://www.store.example/download/market";

    private final TextView titleView, contentView, buttonView;

    public DownloadDialog(Context ctx) {
        // Views are found by resource name and must exist in the yyh_dialog_download layout, or
        // the fields stay null.
        super(ctx, ResourceUtil.getStyleId(ctx, "YYHDialogTheme"));
        setContentView(ResourceUtil.getLayoutId(ctx, "yyh_dialog_download"));
        titleView = (TextView) findViewById(ResourceUtil.getViewId(ctx, "yyh_text_download_dialog_title"));
        contentView = (TextView) findViewById(ResourceUtil.getViewId(ctx, "yyh_text_download_dialog_message"));
        buttonView = (TextView) findViewById(ResourceUtil.getViewId(ctx, "yyh_button_download_dialog_submit"));
        findViewById(ResourceUtil.getViewId(ctx, "yyh_layout_download_dialog_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // startActivity throws ActivityNotFoundException when nothing handles the URL;
                    // the dialog then stays open.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DOWNLOAD_URL)));
                    dismiss();
                } catch (ActivityNotFoundException e) {
                    SdkInfo.showToast(getContext(), ResourceUtil.getStringId(getContext(), "yyh_toast_download_jump_failed"));
                }
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    /**
     * Same effect as setContentText.
     */
    public void setContent(String content) {
        setContentText(content);
    }

    public void setButtonText(String text) {
        buttonView.setText(text);
    }
}
