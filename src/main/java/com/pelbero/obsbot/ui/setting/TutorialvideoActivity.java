/*
 * Plays a tutorial page in a WebView, loading the URL from the Tutorial_Video_Path extra. initData
 * configures the WebView and then either shows the error panel (ConnectManager reports a
 * connection and the Wi-Fi work mode is 1) or loads the URL. PageClient and ChromeClient drive the
 * progress bar, the title, the error panel and full-screen video. Each page start queues message
 * 1000, which makes MessageHandler show the WebView 200 ms later; host-lookup errors cancel that
 * message and show the error panel instead. The reload button requests an internet-capable
 * network, rebuilds the WebView once one is bound, and retries the load after 300 ms.
 */
package com.pelbero.obsbot.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.lang.ref.WeakReference;

/**
 * 功能教学视频的界面
 * Tutorial_Video_Path
 */
public class TutorialvideoActivity extends BaseAbstractMvpActivity implements BaseMvpView {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleView;
    private ImageView backView;
    private RelativeLayout errorLayout;
    private TextView reloadView;
    /**
     * Becomes true on the first page start and is never reset; reloadPage uses it to choose
     * between reload() and loading videoPath from scratch.
     */
    private boolean pageStarted;
    /**
     * Stays null when the intent has no extra; in that case neither initData nor reloadPage loads
     * anything.
     */
    private String videoPath;
    private TextView tipView;
    /**
     * Created in initData and read in onPageStarted, so it must exist before the first page
     * starts. Each new initData call replaces it.
     */
    private MessageHandler messageHandler;

    @Override
    public int contentLayoutId() {
        return R.layout.activity_tutorialvideo;
    }

    @Override
    public void saveInstanceState(Bundle savedState) {

    }

    @Override
    public void initView() {
        webView = findViewById(R.id.wv_video);
        // Overlay scrollbars draw over the content, so the page keeps its full width.
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(true);

        progressBar = findViewById(R.id.progress_pg);
        titleView = findViewById(R.id.title_tv);
        backView = findViewById(R.id.view_videoencoding_back);
        errorLayout = findViewById(R.id.error_layout_rl);
        TextView errorTipView = findViewById(R.id.error_tip_tv);
        tipView = findViewById(R.id.error_tip_network_tv);
        reloadView = findViewById(R.id.reload_tv);


        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleView);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), errorTipView, tipView, reloadView);


    }

    @Override
    public void initData() {
        // Built before loadUrl because PageClient.onPageStarted dereferences messageHandler.
        messageHandler = new MessageHandler(this);
        // Matches the 0–100 range that WebChromeClient.onProgressChanged reports, so newProgress
        // can be passed straight to the bar.
        progressBar.setMax(100);
        Intent intent = getIntent();
        // With a null intent, videoPath keeps its current value.
        if (!(CheckNotNull.isNull(intent))) {
            videoPath = intent.getStringExtra("Tutorial_Video_Path");
        }
        //初始化webView相关设置
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);

        // Both conditions must hold to block loading. Example: connected with work mode 0 takes
        // the else branch and loads videoPath; connected with mode 1 shows only the error panel
        // with its reload button.
        if (ConnectManager.getInstance().isConnected() && (DeviceConfigStore.getInstance().getWifiWorkMode() == 1)) {
            webView.setVisibility(View.INVISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.INVISIBLE);
            // An empty or missing path leaves the WebView visible but blank.
            if (!TextUtils.isEmpty(videoPath)) {
                webView.loadUrl(videoPath);
            }
        }

        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());
    }

    @Override
    public void eventLinster() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through WebView history first; the activity finishes only when there
                // is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                finish();
            }
        });
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadPage();
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (!(CheckNotNull.isNull(webView))) {
            // The current page is replaced with an empty document and the history cleared before
            // the view is detached and destroyed. The field is then nulled, so the delayed task in
            // reloadPage and the network callback in requestWifiNetwork see null and skip their
            // work.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            RelativeLayout frameLayout = findViewById(R.id.wv_parent);
            frameLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the on-screen back button: a back key with page history navigates back and
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers acts on every WebView in the process, not only this one, and onResume
        // re-enables the timers.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    /**
     * Returning false from shouldOverrideUrlLoading keeps every navigation inside this WebView
     * instead of handing it to another app.
     */
    public class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is hidden when loading ends; showWebView makes it visible again on the next
            // start.
            progressBar.setVisibility(View.INVISIBLE);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Any pending 1000 is removed first, so only one show runs, 200 ms after the most
            // recent start. Example: a start at 0 ms and a redirect start at 150 ms give a single
            // show at 350 ms.
            pageStarted = true;
            if (messageHandler.hasMessages(1000)) {
                messageHandler.removeMessages(1000);
            }
            //开始加载后延迟200ms显示webView
            messageHandler.sendEmptyMessageDelayed(1000, 200);

        }

        /**
         * Legacy error path for SDK levels up to M, where only host-lookup failures count. The
         * WebView is detached from its parent, so showWebView re-adds it if a page later starts.
         * Cancelling message 1000 keeps a pending show from hiding the error panel.
         */
        @Deprecated
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && errorCode == android.webkit.WebViewClient.ERROR_HOST_LOOKUP) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (!(CheckNotNull.isNull(parent))) {
                    parent.removeView(webView);
                }
                webView.setVisibility(View.INVISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                if (messageHandler.hasMessages(1000)) {
                    messageHandler.removeMessages(1000);
                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Request-based path for M and above. Only main-frame requests count, so a failed
            // sub-resource such as an image does not replace the page with the error panel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame() &&
                    error.getErrorCode() == android.webkit.WebViewClient.ERROR_HOST_LOOKUP) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (!(CheckNotNull.isNull(parent))) {
                    parent.removeView(webView);
                }
                webView.setVisibility(View.INVISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                if (messageHandler.hasMessages(1000)) {
                    messageHandler.removeMessages(1000);
                }
            }
        }
    }

    /**
     * Handles full-screen video, progress and the title. customView holds the full-screen view
     * while it is shown and is null otherwise.
     */
    public class ChromeClient extends WebChromeClient {

        private View customView = null;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The WebView is swapped out of wv_parent for the supplied view and the window goes
            // full screen; onHideCustomView reverses both steps.
            super.onShowCustomView(view, callback);
            RelativeLayout frameLayout = findViewById(R.id.wv_parent);
            frameLayout.removeView(webView);
            frameLayout.addView(view);
            customView = view;
            enterFullScreen();
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // A hide without a matching show does nothing.
            if (!(CheckNotNull.isNull(customView))) {
                RelativeLayout frameLayout = findViewById(R.id.wv_parent);
                frameLayout.removeView(customView);
                // addView with no index appends the WebView as the last child of wv_parent, not at
                // the slot after the progress bar that showWebView uses.
                frameLayout.addView(webView);
                customView = null;
                exitFullScreen();
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are ignored, so the previous text remains.
            if (!(TextUtils.isEmpty(title))) {
                titleView.setText(title);
            }
        }
    }

    /**
     * On every focus gain the navigation bar is hidden again. For any language other than "zh",
     * error_tip_network_tv gets new params: wrap-content, the same start and end edges as
     * error_tip_tv, placed below it and centred horizontally.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Window window = getWindow();
            if (!(CheckNotNull.isNull(window))) {
                SystemUtils.hideNavigationNotFullScreenBar(window);
            }
            if (!("zh".equals(SystemUtils.queryPhotoLanguage()))) {
                PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_START, R.id.error_tip_tv);
                params.addRule(RelativeLayout.ALIGN_END, R.id.error_tip_tv);
                params.addRule(RelativeLayout.BELOW, R.id.error_tip_tv);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tipView.setLayoutParams(params);
            }
        }
    }

    //设置全屏
    private void enterFullScreen() {
        Window window = getWindow();
        // Passing FLAG_FULLSCREEN as both value and mask sets only that bit and leaves the other
        // window flags unchanged.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //退出全屏
    private void exitFullScreen() {
        Window window = getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();
        // Clears the bit through the attribute copy, writes it back, and then also drops
        // FLAG_LAYOUT_NO_LIMITS.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attrs);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    @Override
    public void setWindowParam() {
        super.setWindowParam();
        Window window = getWindow();
        if (!(CheckNotNull.isNull(window))) {
            // Unlike the other setting screens, this listener re-hides the bar on every visibility
            // change, whatever value is reported.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int source) {
                    SystemUtils.hideNavigationNotFullScreenBar(window);
                }
            });
        }
    }

    /**
     * Static, with a weak reference, so pending delayed messages do not keep a finished activity
     * alive. A message that arrives after the activity is collected is dropped. The no-argument
     * Handler constructor binds to the Looper of the thread that runs initData.
     */
    private static class MessageHandler extends Handler {

        private WeakReference<TutorialvideoActivity> activityRef;

        public MessageHandler(TutorialvideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TutorialvideoActivity activity = activityRef.get();
            if (!(CheckNotNull.isNull(activity))) {
                switch (msg.what) {
                    // 1000 is the only code handled; any other what value is ignored.
                    case 1000:
                        activity.showWebView();
                        break;
                }
            }
        }
    }

    /**
     * If an error handler detached the WebView, it is put back into wv_parent right after the
     * progress bar. Example: with the bar at index 0 the WebView goes to index 1. The WebView and
     * progress bar are then shown and the error panel is hidden.
     */
    private void showWebView() {
        ViewGroup groupParent = (ViewGroup) webView.getParent();
        if (CheckNotNull.isNull(groupParent)) {
            RelativeLayout relativeLayout = findViewById(R.id.wv_parent);
            int index = relativeLayout.indexOfChild(progressBar);
            //添加进webview
            relativeLayout.addView(webView, index + 1);
        }
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Requests a network first, then retries after 300 ms. The retry runs only when ConnectManager
     * reports no connection or the work mode is 0. It also returns when the WebView has been
     * destroyed or the current SSID starts with the fixed prefix in the code. The delayed task and
     * the network callback run independently, so the task acts on whichever WebView exists when it
     * fires.
     */
    private void reloadPage() {
        requestWifiNetwork();
        HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(ConnectManager.getInstance().isConnected()) || (DeviceConfigStore.getInstance().getWifiWorkMode() == 0)) {
                    if (CheckNotNull.isNull(webView) || SystemUtils.getWIFISSID(EESmartAppContext.getContext()).startsWith("OBSBOT_Tail")) {
                        return;
                    }
                    if (pageStarted) {
                        webView.reload();
                    } else {
                        if (!(TextUtils.isEmpty(videoPath))) {
                            webView.loadUrl(videoPath);
                        }
                    }
                }
            }
        }, 300);

    }

    /**
     * Below API 21 this returns without doing anything. Otherwise, when a matching network becomes
     * available, the whole process is bound to it, the callback unregisters itself so binding
     * happens once, and the WebView is rebuilt.
     */
    private void requestWifiNetwork() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(CheckNotNull.isNull(connectivityManager))) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            try {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                //允许移动网络和WIFI，需要可访问互联网
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // bindProcessToNetwork exists from M; older levels use the static
                            // setProcessDefaultNetwork.
                            connectivityManager.bindProcessToNetwork(network);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                        connectivityManager.unregisterNetworkCallback(this);
                        // The view changes are posted to the HandlerManager handler instead of
                        // running inside the network callback.
                        HandlerManager.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // A null WebView (after onDestroy) or a detached one (after a
                                // host-lookup error) has no parent, so nothing is rebuilt.
                                ViewGroup viewGroup = CheckNotNull.isNull(webView) ? null : (ViewGroup) webView.getParent();
                                if (!(CheckNotNull.isNull(viewGroup))) {
                                    viewGroup.removeView(webView);
                                    webView.destroy();
                                    // The fresh WebView goes into the slot after the progress bar,
                                    // fills the parent below progress_pg, and initData runs again.
                                    // That call reapplies settings and clients, creates a new
                                    // MessageHandler, and repeats the connection check before
                                    // loading.
                                    webView = new WebView(TutorialvideoActivity.this);
                                    int position = viewGroup.indexOfChild(progressBar) + 1;
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    layoutParams.addRule(RelativeLayout.BELOW, R.id.progress_pg);
                                    viewGroup.addView(webView, position, layoutParams);
                                    initData();
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                LogUtils.logError("band wifi progress default error "+e.toString());
            }

        }
    }

}
