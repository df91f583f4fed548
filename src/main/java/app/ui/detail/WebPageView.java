/*
 * Page that hosts a WebView under a small header with centered help text. loadUrl shows the
 * loading state before it starts a load, and the WebViewClient's onPageFinished clears it through
 * refreshLoadState, so every load started by loadUrl or retry sits between showLoading and
 * hideLoading; onReceivedError shows the load-failed text, whose click retries. The other client
 * and chrome callbacks only log through Logger under getLogTag.
 * evaluateScript runs script in the loaded page, and onDestroy tears the WebView down.
 */
package app.ui.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.archive.ArchiveDownloadPresenter;
import app.tool.core.res.Dimens;
import app.tool.core.res.StringConfig;
import app.ui.page.BasePage;
import app.ui.status.FrameContainer;
import app.tool.core.ui.widget.PlainTextView;
import app.tool.core.ui.header.HeaderView;
import app.tool.core.ui.header.PanelFactory;
import app.util.Logger;
import app.tool.core.util.ScreenUtil;

public class WebPageView extends BasePage<ArchiveDownloadPresenter> {
    /**
     * Log tag for every client callback; the static getLogTag exposes it so the anonymous clients
     * can reach it.
     */
    private static final String TAG = WebPageView.class.getSimpleName();
    public WebView wv;
    public WebSettings mSettings;
    public HeaderView header;
    public TextView helpText;
    public View backView;

    private WebPageView(Context context) {
        super(context);
    }

    public static WebPageView create(Context context) {
        return new WebPageView(context);
    }

    @Override
    public void addContent(Context context, LinearLayout contentLayout) {
        // Set before any views are built. The header is added first, so it sits above the web
        // container in the vertical content layout.
        closeEnabled = false;
        addHelpView(context);
        addContentLayout(context);
    }

    private void addHelpView(Context context) {
        FrameLayout headerView = new FrameContainer(context);
        // The fixed 20dp height is passed to PanelFactory.createHeader together with the frame it
        // builds into, and the returned header is kept in the header field.
        final int HEADER_HEIGHT = ScreenUtil.getInstance().dpToPx(20);
        contentLayout.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header = PanelFactory.createHeader(context, headerView, HEADER_HEIGHT);
        backView = header.backView;
        helpText = new PlainTextView(context);
        helpText.setGravity(Gravity.CENTER);
        helpText.setTextColor(Color.WHITE);
        helpText.setTypeface(null, Typeface.BOLD);
        helpText.setPadding(0, 0, 0, Dimens.spaceNormal);
        helpText.setText(StringConfig.getInstance().getStrings().helpCenter);
        headerView.addView(helpText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void addContentLayout(Context context) {
        FrameLayout webContainer = new FrameLayout(context);
        // A 5dp top padding separates the page from the header, and the container fills the
        // remaining width and height.
        webContainer.setPadding(0, ScreenUtil.getInstance().dpToPx(5), 0, 0);
        contentLayout.addView(webContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The WebView goes in first because a FrameLayout draws later children over earlier ones,
        // so any views the next two calls put into webContainer sit above the page.
        initWebView(context, webContainer);
        addProgressImage(context, webContainer);
        addMessageText(context, webContainer);

        // A click on the loading view calls retry, which shows loading again and reloads the
        // current page; onPageFinished hides it once more.
        setLoadingViewClickListener(this::retry);
    }

    private void retry(View view) {
        showProgress();
        wv.reload();
    }

    private void initWebView(Context context, ViewGroup parent) {
        wv = new WebView(context);
        parent.addView(wv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Layer type 1 is View.LAYER_TYPE_SOFTWARE, so the WebView renders without a hardware
        // layer.
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mSettings = wv.getSettings();
        mSettings.setAllowContentAccess(true);
        mSettings.setAllowFileAccess(true);
        // The two file-URL setters exist only from JELLY_BEAN. Both are turned off, so pages
        // loaded from file URLs cannot reach other file URLs or other origins, while the WebView's
        // own file and content access stay on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSettings.setAllowFileAccessFromFileURLs(false);
            mSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        mSettings.setAppCacheEnabled(true);
        mSettings.setLoadsImagesAutomatically(true);
        mSettings.setBlockNetworkImage(false);
        mSettings.setBlockNetworkLoads(false);
        mSettings.setDomStorageEnabled(true);
        mSettings.setJavaScriptEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setLoadsImagesAutomatically(true);
        // A wide viewport plus overview mode lays the page out at its declared viewport width and
        // zooms out to fit the view; SINGLE_COLUMN then moves content into one column the width of
        // the view.
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setPluginState(WebSettings.PluginState.ON);
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Logger.e(getLogTag(), "onLoadResource---url:" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears the loading state started by loadUrl or retry; a failed text set by
                // onReceivedError below stays shown.
                refreshLoadState(WebPageView.this);
                Logger.e(getLogTag(), "onPageFinished:" + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.e(getLogTag(), "onPageStarted:" + url);
            }

            @Override
            public void onReceivedError(final WebView view, final int errorCode, String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showLoadFailed();
                Logger.e(getLogTag(), "onReceivedError---errorCode:" + errorCode + ", description:" + description + ", failingUrl:" + failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning the default result lets the WebView load the navigated link itself
                // instead of handing it to another app.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Logger.e(getLogTag(), "message:" + message);
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Logger.e(getLogTag(), "message:" + message);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                Logger.e(getLogTag(), "onShowCustomView");
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.e(getLogTag(), "consoleMessage:" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    /**
     * Static so the anonymous WebViewClient can call it with WebPageView.this; it only hides the
     * loading state.
     */
    public static void refreshLoadState(WebPageView webPageView) {
       webPageView.hideProgress();
    }


    public void loadUrl(String url) {
        // Loading is shown before the request, so the indicator covers the whole load until
        // onPageFinished.
        showProgress();
        this.wv.loadUrl(url);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void evaluateScript(String script, ValueCallback<String> callback) {
        // evaluateJavascript passes the script's result to callback. Any exception is printed and
        // swallowed, so callers get no error signal.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.wv.evaluateJavascript(script, callback);
            } else {
                this.wv.loadUrl(script);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running before initWebView has created the view. destroy comes
        // last because the WebView must not be used after it.
        if (this.wv != null) {
            this.wv.loadUrl("");
            this.wv.removeAllViews();
            this.wv.stopLoading();
            this.wv.destroy();
        }
    }

    @Override
    public ArchiveDownloadPresenter createPresenter() {
        return null;
    }

    public static String getLogTag() {
        return TAG;
    }

}
