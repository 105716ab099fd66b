/*
 * Lifecycle callback that, once registered on the Application, reports every resumed activity to
 * SdkNavigator as the current one; the other events are ignored, so a paused or destroyed activity
 * stays current until another one resumes.
 */
package com.selrovan.usersdk.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录当前在前台的Activity
 */
class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SdkNavigator.setCurrentActivity(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
