/*
 * Shows a cancelable confirm dialog of fixed size with two buttons. The negative button dismisses
 * it, and the positive button forwards the click to the listener set through setConfirmListener.
 */
package com.selrovan.usersdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.SdkInfo;

public class PayCancelDialog extends Dialog{

    private OnConfirmListener confirmListener;
    @SuppressWarnings("deprecation")
    public PayCancelDialog(Context ctx) {
        super(ctx, ResourceUtil.getStyleId(ctx, "YYHDialogTheme"));
        int width = SdkInfo.dpToPx(ctx, 280);
        int height = SdkInfo.dpToPx(ctx, 160);
        addContentView(createView(), new ViewGroup.LayoutParams(width, height));
        // Unlike the other dialogs here, both back presses and outside touches close it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private View createView() {
        View contentView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "yyh_widget_pay_cancel_dialog"), null);

        Button positiveButton = (Button) contentView.findViewById(ResourceUtil.getViewId(getContext(), "yyh_pay_cancel_positive_button"));
        Button negativeButton = (Button) contentView.findViewById(ResourceUtil.getViewId(getContext(), "yyh_pay_cancel_negative_button"));

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does not dismiss the dialog itself, so the listener must close it if needed.
                // With no listener set, the click does nothing.
                if (confirmListener != null) confirmListener.onClick(view);
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return contentView;
    }

    /**
     * Returns this for chaining. The click handler reads the field at click time, so the listener
     * may be set after construction.
     */
    public PayCancelDialog setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public interface OnConfirmListener {
        void onClick(View view);
    }
}
