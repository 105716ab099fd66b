/*
 * Shows one web page in a WebView. The URL is passed to newInstance and stored in the fragment's
 * arguments. onCreate reads the URL, and onViewCreated finds the WebView, configures it in
 * setupWebView and then loads the page. Page-start and page-finish events go to the host activity
 * if it implements WebFragmentCallback. The back key steps through the WebView's history, and
 * onDestroyView detaches and destroys the WebView.
 */
package com.selrovan.usersdk.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrovan.support.v4.app.Fragment;
import com.selrovan.support.v4.app.FragmentActivity;
import com.selrovan.usersdk.utils.ResourceUtil;

/**
 * 网页Fragment
 */
public class WebFragment extends Fragment {
    /**
     * The arguments-bundle key written by newInstance and read by onCreate.
     */
    private static final String URL_EXTRA_KEY = "EXTRA_WEB_FRAGMENT_URL";

    private String url;
    private WebView webView;

    public static WebFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(URL_EXTRA_KEY, url);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns null when the activity is absent or does not implement the callback; page events are
     * then dropped without error.
     */
    private WebFragmentCallback getCallback() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (activity instanceof WebFragmentCallback) {
            return (WebFragmentCallback) activity;
        } else {
            return null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void setupWebView() {
        // A transparent background lets the fragment's container show through while a page has not
        // yet painted.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript is enabled for every page this view loads, including pages reached through
        // links.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Defers to the default handling, so alerts behave as in a plain WebChromeClient.
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press does not step back twice (once on down
                // and once on up). Returning false when there is no history lets the activity
                // handle the back key.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (goBackIfPossible())
                        return true;
                }
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                WebFragmentCallback callback = getCallback();
                if (callback != null) {
                    callback.onPageFinished();
                }

                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                WebFragmentCallback callback = getCallback();
                if (callback != null) {
                    callback.onPageStarted();
                }

                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true marks it handled,
                // so navigation stays in the fragment instead of going to an external browser.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private boolean goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; a fragment built any other way has no bundle to
        // read.
        url = getArguments().getString(URL_EXTRA_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yyh_fragment_webview"), container, false);
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The WebView is removed from its parent and stopped before destroy() is called on it.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(ResourceUtil.getViewId(getActivity(), "yyh_webview_fragment_content"));
        setupWebView();
        // The URL is loaded only after setupWebView, so the clients are in place and report the
        // first page's start and finish.
        webView.loadUrl(url);
    }

    /**
     * 回调
     * 
     */
    public interface WebFragmentCallback {
        void onPageFinished();

        void onPageStarted();
    }

}
