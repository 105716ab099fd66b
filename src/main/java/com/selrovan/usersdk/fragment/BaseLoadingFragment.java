/*
 * Gives fragments one LoadingDialog, created on first use: showProgress and showLoadingProgress
 * create it if needed, then reuse it with a new message, and onDestroy closes it.
 */
package com.selrovan.usersdk.fragment;

import com.selrovan.support.v4.app.Fragment;
import com.selrovan.usersdk.dialog.LoadingDialog;
import com.selrovan.usersdk.utils.ResourceUtil;

public abstract class BaseLoadingFragment extends Fragment {

    private LoadingDialog progressDialog;

    protected void showProgress(String message) {
        if (progressDialog == null)
            progressDialog = new LoadingDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgress() {
        // Checks isShowing so that a call with no dialog yet, or none on screen, does nothing.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showLoadingProgress(){
        if (progressDialog == null)
            progressDialog = new LoadingDialog(getActivity());
        progressDialog.setMessage(getString(ResourceUtil.getStringId(getActivity(),"yyh_text_progress_loading")));
        progressDialog.show();
    }

    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

}
