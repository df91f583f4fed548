/*
 * Shows a web page under a title in a dialog. setPageTitle and setPageUrl must be called before
 * show, because bindView reads both during onCreate.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import app.ui.detail.WebPageView;
import app.dialog.base.BaseDialog;

/**
 * 基于 WebView 的窗口, 展示网页内容. <br/>
 */
public class WebDialog extends BaseDialog<WebPageView> {
    /**
     * Both fields stay null until their setters are called.
     */
    private String title;
    private String url;

    public WebDialog(Context context) {
        super(context);
    }

    private void onCloseClicked(View dialogView) {
        dismiss();
    }

    private void onBackOrDismiss(WebPageView webPageView, View view) {
        WebView webView = webPageView.wv;
        // Back walks the WebView's own history first and closes the dialog only when there is
        // nothing left to go back to.
        if (webView != null && webView.canGoBack())
            webPageView.wv.goBack();
        else dismiss();
    }

    @Override
    public WebPageView createView() {
        return WebPageView.create(context);
    }

    @Override
    public void bindView(WebPageView webPageView) {
        webPageView.setCloseClickListener(view -> onCloseClicked(view));
        webPageView.helpText.setText(title);
        webPageView.loadUrl(url);
        webPageView.backView.setOnClickListener(view -> onBackOrDismiss(webPageView, view));
    }

    public WebDialog setPageTitle(String title) {
        this.title = title;
        return this;
    }

    public WebDialog setPageUrl(String url) {
        this.url = url;
        return this;
    }
}
