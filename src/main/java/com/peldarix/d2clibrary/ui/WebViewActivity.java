/*
 * Hosts a web page in a WebView, where the on-screen back arrow and the system back both step back
 * through the page history before the screen closes. The title view shows the fixed title extra
 * when there is one; otherwise each title the page reports replaces it. A page's file chooser
 * request is parked in the WebCameraHelper singleton, and the callback stored in onShowFileChooser
 * is answered through this activity's onActivityResult, which forwards to that helper.
 */
package com.peldarix.d2clibrary.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.utils.Constant;
import com.peldarix.d2clibrary.utils.WebCameraHelper;

/**
 * Shows an H5 page: extra "url", and the title from Constant.WEBVIEW_TITLE_KEY (else the page's
 * own). A file input on the page picks a photo from the camera or the gallery.
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supersdk_activity_webview);
        title = findViewById(R.id.tv_layer_head);
        webView = findViewById(R.id.web_view);
        findViewById(R.id.back_layout).setOnClickListener(v -> onBackPressed());
        // This is final so the chrome client below can read it; a null extra lets the page's own
        // titles through.
        final String fixedTitle = getIntent().getStringExtra(Constant.WEBVIEW_TITLE_KEY);
        if (fixedTitle != null) {
            title.setText(fixedTitle);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (fixedTitle == null) {
                    title.setText(pageTitle);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                WebCameraHelper.getInstance().mUploadCallbackAboveL = callback;
                WebCameraHelper.getInstance().showOptions(WebViewActivity.this);
                // Returning true tells the WebView the request is handled here, so the stored
                // callback is left to the helper to answer.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, since the helper holds the pending
        // file callback.
        WebCameraHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the activity itself is torn down.
        webView.destroy();
        super.onDestroy();
    }
}
