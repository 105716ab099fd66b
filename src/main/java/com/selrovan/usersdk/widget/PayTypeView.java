/*
 * Pay method row built in code: the constructor centres its children vertically, inflates the item
 * layout into itself and keeps the icon and title views that setIcon and setTitle update. Resource
 * ids are looked up by name at runtime, so the layout must keep those names.
 */
package com.selrovan.usersdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrovan.usersdk.utils.ResourceUtil;

/**
 * 支付方式条目
 */
public class PayTypeView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;

    public PayTypeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, ResourceUtil.getLayoutId(context, "yyh_pay_type_item"), this);
        iconView = (ImageView) findViewById(ResourceUtil.getViewId(context, "yyh_image_payTypeItem_icon"));
        titleView = (TextView) findViewById(ResourceUtil.getViewId(context, "yyh_text_payTypeItem_title"));
    }

    public void setIcon(int drawableId) {
        iconView.setImageResource(drawableId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
