// Stand-in for the re-packaged support library's ViewPager: a thin subclass of support-v4 r7's,
// adding only addOnPageChangeListener(), which r7 has as setOnPageChangeListener().
package com.selrovan.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        setOnPageChangeListener(listener);
    }
}
