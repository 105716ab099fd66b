/*
 * Avatar image clipped to a circle: onSizeChanged rebuilds a circular path from the view size, and
 * onDraw clips the canvas to it before the normal ImageView drawing. setImageUrl shows a default
 * portrait at once and lets Volley's ImageLoader replace it.
 */
package com.selrovan.usersdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.selrovan.usersdk.utils.ResourceUtil;

/**
 * 圆形头像
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        int defaultId = ResourceUtil.getDrawableId(getContext(), "yyh_default_portrait");
        setImageResource(defaultId);
        if (!TextUtils.isEmpty(url)) {
            // The same default drawable is used while loading and on error; a null or empty url
            // keeps it and sends no request.
            imageLoader.get(url, ImageLoader.getImageListener(this, defaultId, defaultId));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The centre is at half the width and height and the radius is half the shorter side; for
        // example, 120 by 80 gives centre (60, 40) and radius 40.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
