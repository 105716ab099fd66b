/*
 * In-app web page screen: the start helpers put a URL and a title into an Intent, and onCreate
 * sets the title bar, loads the URL in a JavaScript-enabled WebView and ties page start and finish
 * to the base class loading dialog. Back steps through the WebView history before the screen
 * closes.
 */
package com.selrovan.usersdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selrovan.usersdk.utils.ResourceUtil;

/**
 * 网页界面
 */
public class YYHWebActivity extends BaseActivity {

    private static final String EXTRA_URL = "EXTRA_WEB_URL";
    private static final String EXTRA_TITLE = "EXTRA_WEB_TITLE";

    private WebView webView;

    public static void start(Context context, String url, String title) {
        Intent intent = createIntent(context, url, title);
        // Starting an Activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK; Activity contexts keep the caller's task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, String url, String title) {
        start(context, url, title);
    }

    public static void startForResult(Activity activity, String url, String title, int requestCode) {
        // Takes an Activity because the result returns to it through onActivityResult with
        // requestCode.
        activity.startActivityForResult(createIntent(activity, url, title), requestCode);
    }

    private static Intent createIntent(Context context, String url, String title) {
        return new Intent(context, YYHWebActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "yyh_activity_webview"));
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A null or empty title falls back to the default string resource.
        if (TextUtils.isEmpty(title)) {
            title = getString(ResourceUtil.getStringId(this, "yyh_title_webview_default"));
        }
        ((TextView) findViewById(ResourceUtil.getViewId(this, "yyh_text_webview_activity_title"))).setText(title);

        webView = (WebView) findViewById(ResourceUtil.getViewId(this, "yyh_webview_activity_content"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each started load shows the shared loading dialog and each finished load hides
                // it, so the dialog follows the WebView's navigation.
                YYHWebActivity.this.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                YYHWebActivity.this.onPageFinished();
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        // 以 startForResult 打开时，关闭后通知调用方刷新
        setResult(RESULT_OK);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while the WebView has history; only on the first page
        // does the activity itself close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
