/*
 * Base page view that builds its presenter and content panel during construction, and draws and
 * handles a close icon over its children. The constructor creates the presenter through
 * createPresenter and attaches this view, the main-thread handler and the activity, then calls
 * onCreate. Only after that does it build a vertical ContentLayout and hand it to addContent, so
 * addContent can use the presenter. onLayout positions the close icon, draw paints it, and
 * onTouchEvent turns a press and release inside it into a closeClickListener call.
 */
package app.ui.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrivia.tool.application.ToolApplication;

import app.tool.core.view.base.ActivityAware;
import app.base.BaseTitlePresenter;
import app.tool.core.res.Dimens;
import app.tool.core.res.IconProvider;
import app.tool.core.ui.panel.ContentLayout;
import app.ui.status.StatusView;
import app.util.Logger;
import app.tool.core.util.ScreenUtil;

/**
 * 基础界面
 */
public abstract class BasePage<Presenter extends BaseTitlePresenter> extends StatusView implements ActivityAware {
    private static final String TAG = BasePage.class.getSimpleName();

    /**
     * 上下文
     */
    public Context context;

    /**
     * 主线程handler
     */
    public Handler mainHandler;

    /**
     * 内容面板
     */
    public ContentLayout contentLayout;

    /**
     * 关闭按钮
     */
    public Drawable closeIcon;

    /**
     * 关闭按钮大小
     */
    public int closeSize;

    /**
     * 关闭按钮点击区域
     */
    public Rect closeBounds = new Rect();

    /**
     * 关闭按钮点击
     */
    public View.OnClickListener closeClickListener;

    /**
     * 是否能关闭
     */
    public boolean closeEnabled = true;

    private boolean pressed;

    /**
     * 是否已加载数据
     */
    public boolean loaded;

    public Rect tempBounds = new Rect();

    public Presenter presenter;

    /**
     * When a presenter exists, the context is cast to Activity for it, so any other kind of
     * context throws ClassCastException here.
     */
    public BasePage(Context context) {
        super(context);
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        setBackgroundColor(Color.TRANSPARENT);
        closeIcon = IconProvider.getInstance().getCloseDrawable();
        closeSize = ScreenUtil.getInstance().dpToPx(17);
        setPaddingRelative(0, 0, 0, 0);
        setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        // createPresenter and addContent run inside this constructor, before a subclass's own
        // field initializers and constructor body, so they cannot rely on values those set.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.setHandler(mainHandler);
            presenter.setActivity((Activity) context);
            presenter.onCreate();
        }
        addContentLayout(this.context);
    }

    public abstract Presenter createPresenter();

    private void addContentLayout(Context context) {
        contentLayout = new ContentLayout(context);
        LayoutParams contentLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentLayout, contentLayoutParams);

        contentLayout.setOrientation(VERTICAL);
        int paddingSize = ScreenUtil.getInstance().dpToPx(13);
        int pushSize = ScreenUtil.getInstance().dpToPx(17);
        // The 17dp top padding equals closeSize.
        contentLayout.setPaddingRelative(paddingSize, pushSize, paddingSize, 0);
        addContent(context, contentLayout);
    }

    /**
     * 添加内容
     *
     * @param context
     * @param parent
     */
    public abstract void addContent(Context context, LinearLayout parent);

    @Override
    public void draw(Canvas canvas) {
        // The icon is drawn after super.draw, so it sits over the background and all children.
        super.draw(canvas);
        if (closeIcon != null && closeEnabled) {
            closeIcon.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 更新关闭按钮区域
        if (closeIcon != null) {
            // In right-to-left layout the icon hugs the left edge with no inset; otherwise it sits
            // edgePadding in from the right. For example, width 1000, closeSize 50 and edgePadding
            // 20 give left 930 and right 980. The top is always edgePadding, so the box is
            // closeSize square, and it is only recomputed on layout.
            if (ToolApplication.getIns().isRtl()) {
                closeBounds.left = 0;
                closeBounds.right = closeSize;
            } else {
                closeBounds.left = getWidth() - closeSize - Dimens.edgePadding;
                closeBounds.right = getWidth() - Dimens.edgePadding;
            }

            closeBounds.top = Dimens.edgePadding;
            closeBounds.bottom = closeBounds.top + closeSize;
            closeIcon.setBounds(closeBounds);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closeIcon != null) {
            int action = event.getAction();

            int tX = (int) event.getX();
            int tY = (int) event.getY();
            // 是否点中了关闭按钮
            if (closeEnabled && action == MotionEvent.ACTION_DOWN) {
                pressed = closeBounds.contains(tX, tY);
                if (pressed) {
                    return true;
                }
            }

            // While pressed, every event is consumed. The listener fires only if the finger lifts
            // inside the box, so dragging out and releasing drops the click.
            if (pressed) {
                if (MotionEvent.ACTION_UP == action) {
                    if (closeBounds.contains(tX, tY)) {
                        if (closeClickListener != null) {
                            closeClickListener.onClick(this);
                        }
                    }
                    // 取消按下
                    pressed = false;
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setCloseClickListener(View.OnClickListener l) {
        closeClickListener = l;
    }

    /**
     * loaded is set only after loadData returns, so the load runs once until loaded is cleared; if
     * loadData throws, loaded stays false and the next call tries again.
     */
    public void lazyLoad() {
        Logger.e(TAG, "lazyLoad", "mHasLoad", loaded);
        if (!loaded) {
            loadData();
        }
        loaded = true;
    }

    /**
     * 加载数据
     */
    public void loadData() {
        presenter.loadData();
    }

}
