/*
 * Shows a large dialog whose content text, when tapped, starts YYHMessageActivity through its
 * start method with the value 1 and then dismisses itself.
 */
package com.selrovan.usersdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrovan.usersdk.ui.YYHMessageActivity;
import com.selrovan.usersdk.utils.DisplayUtils;
import com.selrovan.usersdk.utils.ResourceUtil;

public class PersonalMessageDialog extends Dialog{
    public PersonalMessageDialog(final Context context) {
        super(context, ResourceUtil.getStyleId(context, "YYHDialogTheme"));
        addContentView(createView(context), DisplayUtils.createLayoutParams(context, 0.88, 0.88));
        // A back press closes it, but touching outside does not.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    private View createView(final Context context){
        // Inflates with getContext(), the dialog's themed context, while the click handler uses
        // the constructor's context to start the activity.
        View view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(),"yyh_widget_personal_dialog"),null);
        TextView tvContent = (TextView) view.findViewById(ResourceUtil.getViewId(getContext(), "yyh_dialog_content"));
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYHMessageActivity.start(context, 1);
                PersonalMessageDialog.this.dismiss();
            }
        });
        return view;
    }
}
