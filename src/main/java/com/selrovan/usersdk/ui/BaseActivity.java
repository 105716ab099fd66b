/*
 * Activity base with one lazily created loading dialog shared by every show and hide method; the
 * progress and page methods are aliases that call showLoading or hideLoading. Showing again only
 * updates the message on the same dialog.
 */
package com.selrovan.usersdk.ui;

import com.selrovan.support.v4.app.FragmentActivity;
import com.selrovan.usersdk.dialog.LoadingDialog;
import com.selrovan.usersdk.utils.ResourceUtil;

/**
 * 界面基类：所有显示/隐藏加载的方法共用一个加载弹窗
 */
public class BaseActivity extends FragmentActivity {

    private LoadingDialog loadingDialog;

    public void showLoading(String message) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void showLoading() {
        showLoading(getString(ResourceUtil.getStringId(this, "yyh_text_progress_loading")));
    }

    public void hideLoading() {
        // A hide before any show, or a second hide, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void showProgress() {
        showLoading();
    }

    public void showProgress(String message) {
        showLoading(message);
    }

    public void hideProgress() {
        hideLoading();
    }

    public void showProgressDialog(String message) {
        showLoading(message);
    }

    public void dismissProgressDialog() {
        hideLoading();
    }

    public void onPageStarted() {
        showLoading();
    }

    public void onPageFinished() {
        hideLoading();
    }
}
