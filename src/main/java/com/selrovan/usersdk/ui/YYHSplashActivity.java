/*
 * Splash screen whose caller turns a duration into an absolute end time stored in the Intent;
 * onCreate shows the layout and schedules finish for the time that remains.
 */
package com.selrovan.usersdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.selrovan.usersdk.utils.ResourceUtil;

/**
 * 闪屏：从 localTime（本地时间，毫秒）起显示 time 秒后关闭
 */
public class YYHSplashActivity extends Activity {

    private static final String EXTRA_END_TIME = "EXTRA_SPLASH_END_TIME";

    public static void start(Activity from, int time, long localTime) {
        Intent intent = new Intent(from, YYHSplashActivity.class);
        // Converts seconds to milliseconds in long arithmetic; for example, time 3 and localTime
        // 1000 give an end time of 4000.
        intent.putExtra(EXTRA_END_TIME, localTime + time * 1000L);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "yyh_activity_splash"));
        // An end time already passed, or a missing extra read as 0, gives a negative delay, and
        // finish runs without waiting.
        long delay = getIntent().getLongExtra(EXTRA_END_TIME, 0) - System.currentTimeMillis();
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delay);
    }
}
