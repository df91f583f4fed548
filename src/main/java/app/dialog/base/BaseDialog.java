/*
 * An abstract AlertDialog base that sizes its window from the screen, builds content through the
 * subclass's createView, and can wrap that content in a ToolBarContainer before handing it to
 * bindView. The final onCreate fixes the order: window params, then createView, then
 * setContentView, then bindView, then onViewReady. show notifies GameStateBus and registers the
 * dialog with ActivityRouter. dismiss runs onDestroy, closes the window and unregisters it. The
 * DialogActions methods open the other dialogs from this dialog's context.
 */
package app.dialog.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralrivia.tool.application.ToolApplication;

import app.ui.page.ToolBarContainer;
import app.dialog2.ArchiveDialog;
import app.dialog2.ContentLocationDialog;
import app.dialog2.DownloadDialog;
import app.dialog2.ArchiveUploadDialog;
import app.dialog2.FeedbackDialog;
import app.dialog2.MyCenterDialog;
import app.dialog2.MyUploadDialog;
import app.dialog2.WebDialog;
import app.tool.core.floating.action.DialogActions;
import app.tool.core.manager.ActivityRouter;
import app.tool.core.manager.ContextUtil;
import app.core.config.AppConfig;
import app.tool.core.listener.ConfirmCallback;
import app.tool.core.callback.Destroyable;
import app.tool.core.game.GameStateBus;
import app.tool.core.res.Dimens;
import app.tool.core.util.ScreenUtil;
import app.tool.core.util.HandlerUtil;

/**
 * 基于 AlertDialog 的窗口. <br/>
 */
public abstract class BaseDialog<V extends View> extends AlertDialog implements DialogActions, Destroyable {
    /**
     * 内容界面.
     */
    public V contentView;
    /**
     * 主要按钮回调接口.
     */
    public ConfirmCallback primaryListener;
    /**
     * 次要按钮回调接口.
     */
    public ConfirmCallback secondaryListener;

    /**
     * 处于水平方向.
     */
    public boolean landscape;
    /**
     * 上下文引用.
     */
    public Context context;

    /**
     * Stays null unless a subclass assigns it. getLocation returns it and onCreate passes it to
     * the ToolBarContainer, so it must be set before show.
     */
    public DialogLocation location;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the dialog.
     */
    public Handler handler = new Handler();
    public ToolBarContainer toolBar;
    public LayoutInflater inflater;
    /**
     * Zero means onCreate takes the width from computeDialogWidth; any other value is used as the
     * width in pixels.
     */
    public int fixedWidth;
    /**
     * When false, onCreate leaves the window's default height and does not call
     * computeDialogHeight.
     */
    public boolean fullHeight = true;

    public BaseDialog(Context context) {
        // Uses the platform Material dialog theme without an action bar.
        this(context, android.R.style.Theme_Material_Dialog_NoActionBar);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Read once at construction from the resource display metrics, so it is not updated if the
        // screen later rotates.
        landscape = displayMetrics.widthPixels > displayMetrics.heightPixels;
        inflater = LayoutInflater.from(this.context);
        // Starts non-cancelable, so back and outside touches do not close the dialog until
        // setBackCancelable(true) is called.
        this.setCancelable(false);
    }

    public static void dismissDialog(BaseDialog dialog) {
        if (dialog != null)
            dialog.dismiss();
    }

    private void onPrimaryClick(View view) {
        firePrimaryListener(view);
    }

    private void onSecondaryClick(View view) {
        fireSecondaryListener(view);
    }

    /**
     * The callback runs before dismiss, so it still sees a live dialog and content view. The
     * dialog is dismissed whether or not a listener is set.
     */
    public void firePrimaryListener(View view) {
        if (primaryListener != null)
            primaryListener.onClick(view, this);
        dismiss();
    }

    public void fireSecondaryListener(View view) {
        if (secondaryListener != null)
            secondaryListener.onClick(view, this);
        dismiss();
    }

    public void postToMain(Runnable runnable) {
        HandlerUtil.post(handler, runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        HandlerUtil.postDelayed(handler, runnable, delay);
    }

    /**
     * findViewById only resolves views after onCreate has set the content view, so call this from
     * bindView or later.
     */
    public void setClickListenerById(int viewId) {
        setClickListener(findViewById(viewId));
    }

    public void setClickListener(View view) {
        // Every click goes through firePrimaryListener, so clicking the view also dismisses the
        // dialog.
        view.setOnClickListener(view1 -> onPrimaryClick(view1));
    }

    public BaseDialog setPrimaryListener(ConfirmCallback primaryListener) {
        this.primaryListener = primaryListener;
        return this;
    }

    public BaseDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.setOnDismissListener(dismissListener);
        return this;
    }

    public void setSecondaryClickListenerById(int viewId) {
        setSecondaryClickListener(findViewById(viewId));
    }

    public void setSecondaryClickListener(View view) {
        view.setOnClickListener(view1 -> onSecondaryClick(view1));
    }

    public BaseDialog setSecondaryListener(ConfirmCallback secondaryListener) {
        this.secondaryListener = secondaryListener;
        return this;
    }

    public BaseDialog setBackCancelable(boolean backCancelable) {
        this.setCancelable(backCancelable);
        return this;
    }

    public BaseDialog showOnMain() {
        // showSafely prints any exception thrown by show and does not rethrow it.
        Runnable runnable = () -> showSafely();
        // Off the main thread the show is handed to ToolApplication's runOnUiThread. On the main
        // thread it runs at once, so the dialog is already showing when this method returns.
        if (Looper.myLooper() != Looper.getMainLooper())
            ToolApplication.getIns().runOnUiThread(runnable);
        else
            runnable.run();
        return this;
    }

    private void showSafely() {
        try {
            this.show();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void showContentDialog() {
        // The context must be an Activity, or the cast throws ClassCastException.
        ContentLocationDialog.showIn((Activity) context);
    }

    @Override
    public void showFeedbackDialog() {
        FeedbackDialog.showFeedback(context);
    }

    @Override
    public void showArchiveDialog() {
        ArchiveDialog.showByConfig((Activity) context);
    }


    public abstract V createView();

    public abstract void bindView(V view);

    @Override
    public void dismiss() {
        try {
            // onDestroy runs first so the content view can release its resources before the window
            // closes. An exception from it skips super.dismiss but is swallowed.
            onDestroy();
            super.dismiss();
        } catch (Exception err) {
        }
        // Outside the try block, so the dialog is unregistered even when closing fails.
        ActivityRouter.getInstance().removeDialog(this);
    }

    @Override
    public void showArchiveUploadDialog() {
        // Passes this dialog's location on to the upload dialog.
        ArchiveUploadDialog.showIfLoggedIn(context, getLocation());
    }

    @Override
    public void showTutorialDialog() {
        // The page address comes from helpCenterUrl in the current AppConfig.
        new WebDialog(context)
                .setPageTitle("使用教程")
                .setPageUrl(AppConfig.getInstance().getConfig().helpCenterUrl)
                .show();
    }

    @Override
    public void showMyCenterDialog() {
        MyCenterDialog.showIfLoggedIn(context);
    }

    @Override
    public void showMyUploadDialog() {
        MyUploadDialog.showIfLoggedIn(context);
    }

    @Override
    public void showDownloadDialog() {
        DownloadDialog.showIfLoggedIn(context);
    }

    @Override
    public void onDestroy() {
        // Only content views that implement Destroyable are notified. Subclasses that override
        // this should call super.
        if (contentView instanceof Destroyable)
            ((Destroyable) contentView).onDestroy();
    }

    /**
     * Hook for subclasses, called last in onCreate, after bindView.
     */
    public void onViewReady() {
    }

    public boolean useToolBar() {
        return true;
    }

    /**
     * Calls AlertDialog.dismiss directly. This skips both the ActivityRouter removal and any
     * subclass override of dismiss, such as MyUploadDialog re-showing an ArchiveDialog.
     */
    public void dismissQuietly() {
        try {
            onDestroy();
            super.dismiss();
        } catch (Exception err) {
        }
    }

    public Context getHostContext() {
        return context;
    }

    public Resources getHostResources() {
        return context.getResources();
    }

    public Context getThemedContext() {
        return ContextUtil.wrap(context);
    }

    public DialogLocation getLocation() {
        return location;
    }

    public int computeDialogWidth() {
        DisplayMetrics defaultMetrics = context.getResources().getDisplayMetrics();
        int cw = defaultMetrics.widthPixels;
        int ch = defaultMetrics.heightPixels;
        // Landscape uses the full short side, the height. Portrait subtracts a margin on each
        // side. Example: 2340x1080 gives 1080; 1080x2340 gives 1080 - 2 * margin.
        if (cw > ch)
            return ch;
        else
            return cw - Dimens.margin * 2;
    }

    public int computeDialogHeight() {
        DisplayMetrics defaultMetrics = context.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getRealSize reports the whole display including system bars, unlike the resource metrics
        // used for the width.
        wm.getDefaultDisplay().getRealSize(size);
        int rw = size.x;
        int rh = size.y;
        // Returns the shorter real side minus two margins in either orientation. Example:
        // 1080x2340 gives 1080 - 2 * margin.
        if (rw > rh)
            return rh - Dimens.margin * 2;
        else
            return rw - Dimens.margin * 2;
    }

    @Override
    public void show() {
        // GameStateBus is told before the window appears. addDialog is reached only if super.show
        // returns normally.
        GameStateBus.getInstance().onDialogShow();
        super.show();
        ActivityRouter.getInstance().addDialog(context, this);
    }

    /**
     * 初始化对话窗口. <br/>
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // onCreate is final, so subclasses customise setup through createView, bindView,
        // onViewReady and useToolBar.
        super.onCreate(savedInstanceState);
        try {
            Window wnd = getWindow();
            // Clearing these flags makes the window focusable, so its input fields can take focus
            // and use the input method.
            wnd.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            WindowManager.LayoutParams params = wnd.getAttributes();
            // Touches outside the dialog are passed on to the windows behind it instead of being
            // consumed.
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            if (fixedWidth == 0)
                params.width = computeDialogWidth();
            else
                params.width = fixedWidth;
            if (fullHeight)
                params.height = computeDialogHeight();
            params.gravity = Gravity.CENTER;
            // A transparent background inset by the margin at top and bottom, so the content area
            // is margin shorter at each end.
            wnd.setBackgroundDrawable(new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), 0, Dimens.margin, 0, Dimens.margin));

            // contentView stays null until this point; methods that use it before onCreate see
            // null.
            contentView = createView();

            if (useToolBar()) {
                toolBar = new ToolBarContainer(context, landscape, getLocation(), this);
                // The content gets the width computed above, before the toolbar's size is added to
                // it.
                toolBar.addContentView(contentView, params.width, 2);

                // The window grows by the toolbar size along one axis and shifts by half of it.
                // With toolbar 100 and width 1000 in landscape, the width becomes 1100 and x moves
                // 50 right. In portrait the height grows and y moves up instead.
                if (landscape) {
                    params.x = params.x + toolBar.getToolBarSize() / 2;
                    params.width = params.width + toolBar.getToolBarSize();
                } else {
                    params.y = params.y - (toolBar.getToolBarSize() / 2);
                    params.height = params.height + toolBar.getToolBarSize();
                }
                // The same params object from the window attributes is given to the toolbar as its
                // layout params.
                toolBar.setLayoutParams(params);
                setContentView(toolBar);
            } else
                setContentView(contentView);
            // bindView always receives the content view, never the toolbar that wraps it.
            bindView(contentView);
            onViewReady();

        } catch (Exception err) {
            // Setup errors are printed and not rethrown, so setup can stop partway, for example
            // before bindView.
            err.printStackTrace();
        }
    }

    public void applyFourFifthsWidth(){
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The multiplication is done before the integer division. Example: width 1080 gives 4320 /
        // 5 = 864.
        params.width = ScreenUtil.getInstance().getScreenWidth() * 4 / 5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
