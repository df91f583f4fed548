/*
 * Builds a profile page section: a rounded panel of tappable rows for uploaded archives,
 * downloaded archives and the user's content, followed by an account button. The addContent
 * override runs the base page's content first, then adds the panel, then the button. Which rows
 * appear depends on flags in the shared AppConfig config, read each time the panel is built. Row
 * taps open dialogs with this view's context. The account button either confirms logout or starts
 * login, depending on LoginManager state.
 */
package app.profile.archive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.tool.bean.config.ConfigBean;

import app.ui.page.TitleBarPage;
import app.base.BaseTitlePresenter;
import app.core.main.ui.widget.ButtonFactory;
import app.dialog2.DownloadDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.MyUploadDialog;
import app.dialog2.UploadDialog;
import app.core.user.LoginManager;
import app.tool.core.res.CornerBackground;
import app.tool.core.res.IconProvider;
import app.tool.core.res.Dimens;
import app.tool.core.res.StringConfig;
import app.tool.core.util.Analytics;
import app.tool.core.util.ScreenUtil;
import app.core.config.AppConfig;

/**
 * 档案库视图
 * 展示档案、内容与账号的功能入口
 */
public class ArchiveView extends TitleBarPage<BaseTitlePresenter> {

    /**
     * Vertical orientation makes the panel and the account button stack top to bottom, in the
     * order addContent adds them.
     */
    public ArchiveView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 添加档案功能区域
     */
    private void addArchiveSection(ViewGroup parent) {
        // 外层容器：圆角背景
        LinearLayout sectionLayout = new LinearLayout(context);
        sectionLayout.setOrientation(LinearLayout.VERTICAL);

        // The 14dp corner radius is converted to pixels, so the rounding looks the same on any
        // screen density.
        Drawable bg = new CornerBackground(0xFF914D33).withRadius(ScreenUtil.getInstance().dpToPx(14.0f));
        sectionLayout.setBackgroundDrawable(bg);

        // One params object serves every row: full width, with height set by the text and its
        // padding.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ConfigBean config = AppConfig.getInstance().getConfig();
        // The archive rows need showArchive, and the upload row also needs isUploadOpen. For
        // example, with showArchive true, isUploadOpen false and showContent true, the panel holds
        // download row, divider, content row.
        if (config.showArchive()) {
            // 我上传的档案库
            if (config.isUploadOpen()) {
                TextView uploadText = new TextView(context);
                uploadText.setText(String.format("我上传的%s", config.mArchiveModuleName));
                uploadText.setTextSize(13);
                uploadText.setTextColor(Color.WHITE);
                uploadText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        IconProvider.getInstance().arrow(),
                        null
                );
                uploadText.setGravity(Gravity.START);
                uploadText.setPadding(Dimens.paddingH, Dimens.paddingV, Dimens.paddingH, Dimens.paddingV);
                uploadText.setOnClickListener(this::onUploadArchiveClick);
                sectionLayout.addView(uploadText, params);
                // This divider sits between the upload row and the download row that always
                // follows it inside this branch.
                addDivider(sectionLayout);
            }

            // 我下载的档案库
            TextView downloadText = new TextView(context);
            downloadText.setText(String.format("我下载的%s", config.mArchiveModuleName));
            downloadText.setTextSize(13);
            downloadText.setTextColor(Color.WHITE);
            downloadText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    IconProvider.getInstance().arrow(),
                    null
            );
            downloadText.setGravity(Gravity.START);
            downloadText.setPadding(Dimens.paddingH, Dimens.paddingV, Dimens.paddingH, Dimens.paddingV);
            downloadText.setOnClickListener(this::onDownloadArchiveClick);
            sectionLayout.addView(downloadText, params);
        }

        // 我的内容
        if (config.showContent()) {
            // The divider is added whenever the content row is shown, whatever the archive flags
            // are.
            addDivider(sectionLayout);
            TextView contentText = new TextView(context);
            contentText.setText(String.format("我的%s", config.contentModuleName));
            contentText.setTextSize(13);
            contentText.setTextColor(Color.WHITE);
            contentText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    IconProvider.getInstance().arrow(),
                    null
            );
            contentText.setGravity(Gravity.START);
            contentText.setPadding(Dimens.paddingH, Dimens.paddingV, Dimens.paddingH, Dimens.paddingV);
            contentText.setOnClickListener(this::onContentClick);
            sectionLayout.addView(contentText, params);
        }

        // 添加到父容器
        LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The panel is added with these margins even when every flag is false and it holds no
        // rows.
        sectionParams.bottomMargin = Dimens.sectionBottomMargin;
        sectionParams.topMargin = Dimens.sectionTopMargin;

        parent.addView(sectionLayout, sectionParams);
    }

    /**
     * 添加分隔线
     */
    private void addDivider(ViewGroup parent) {
        View divider = new View(context);
        divider.setBackgroundColor(0xFFA3563C);

        // A 0.5dp line at full width, coloured to stand out slightly from the panel background.
        int height = ScreenUtil.getInstance().dpToPx(0.5f);
        parent.addView(divider, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height
        ));
    }

    /**
     * 添加账号按钮
     */
    private void addAccountButton(LinearLayout parent) {
        // The click listener is set on the view that ButtonFactory returns for this parent.
        ButtonFactory.createAccountButton(context, parent)
                .setOnClickListener(this::onAccountClick);
    }

    /**
     * 上传档案
     */
    private void onUploadArchiveClick(View view) {
        // Tapping the upload row passes this view's context to MyUploadDialog.showIfLoggedIn.
        MyUploadDialog.showIfLoggedIn(context);
    }

    /**
     * 下载档案
     */
    private void onDownloadArchiveClick(View view) {
        // Tapping the download row passes this view's context to DownloadDialog.showIfLoggedIn.
        DownloadDialog.showIfLoggedIn(context);
    }

    /**
     * 上传内容
     */
    private void onContentClick(View view) {
        // The analytics event is recorded on every tap, before the dialog call.
        Analytics.onEvent("我上传的内容");
        UploadDialog.showIfLoggedIn(context);
    }

    /**
     * 账号点击
     */
    private void onAccountClick(View view) {
        // When logged in, the negative button ("exit account") runs logout and the positive button
        // only closes the dialog. When logged out, the context must be an Activity for the cast;
        // login is started with request code 1001.
        if (LoginManager.getInstance().isLoggedIn()) {
            // 已登录，显示退出确认对话框
            new ConfirmDialog(context)
                    .setTitle(StringConfig.getInstance().getStrings().mTextDlgTitle)
                    .setMessage(StringConfig.getInstance().getStrings().mTextConfirmExitAccount)
                    .setNegativeText(StringConfig.getInstance().getStrings().mTextExitAccount)
                    .setPositiveText(StringConfig.getInstance().getStrings().mTextClose)
                    .setNegativeListener((v, dialog) -> LoginManager.getInstance().logout())
                    .show();
        } else {
            // 跳转到登录页面
            LoginManager.getInstance().login((Activity) context, 1001);
        }
    }

    /**
     * 创建实例
     */
    public static ArchiveView create(Context context) {
        // Same as calling the constructor; the page's content is still built later through
        // addContent.
        return new ArchiveView(context);
    }

    @Override
    public void addContent(Context context, LinearLayout container) {
        // Calling super first keeps the base page's content above the archive panel, with the
        // account button placed last.
        super.addContent(context, container);
        addArchiveSection(container);
        addAccountButton(container);
    }

    @Override
    public BaseTitlePresenter createPresenter() {
        // No presenter is supplied for this page.
        return null;
    }
}
