/*
 * Shows one web page in a WebView, taking its address from the intent extra keyed by
 * Constants.url. initView looks up the views and initData configures the WebView and starts the
 * load, so initData needs initView to have run first. The chrome client feeds load progress and
 * the page title into the header. The back key walks the page history before leaving, and
 * onDestroy releases the WebView.
 */
package com.pelbero.obsbot.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.interfaces.IwebViewContract;
import com.pelbero.obsbot.presenter.WebViewActivityPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;

/**
 * Shows the web page whose address comes in the extra Constants.url (user agreement, privacy policy).
 */
@CreatePresenter(WebViewActivityPresenter.class)
public class WebViewActivity extends BaseAbstractMvpActivity<IwebViewContract.View, WebViewActivityPresenter> implements IwebViewContract.View {

    private ImageView backButton;
    private TextView titleText;
    private ProgressBar progressBar;
    private WebView webView;

    @Override
    public int contentLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.web_view_back);
        titleText = findViewById(R.id.web_view_title);
        progressBar = findViewById(R.id.web_view_progress);
        webView = findViewById(R.id.web_view_content);
    }

    @Override
    public void initData() {
        // JavaScript is switched on so script-driven pages render, and a plain WebViewClient makes
        // link clicks load inside this WebView instead of going to an outside browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar tracks each load and hides only at 100; for example, 40 shows it at 40%
                // and 100 hides it, and a later load reporting less shows it again.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleText.setText(title);
            }
        });
        String url = getIntent().getStringExtra(Constants.url);
        // A missing or empty extra leaves the view blank rather than calling loadUrl.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's own resources before the activity is torn down.
        if (!CheckNotNull.isNull(webView)) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
