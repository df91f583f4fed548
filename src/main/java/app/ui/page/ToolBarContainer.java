/*
 * Floating tool bar frame: a ToolBarContent holding the menu, followed by a fold button that posts
 * a fold event. The four-argument constructor sets the orientation, adds the content with weight 1
 * so it takes the free space along the bar, and then adds the fold button at the end.
 * addContentView forwards extra views into that content at a given index.
 */
package app.ui.page;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.dialog.base.DialogLocation;
import app.tool.core.event.ResumeEventBus;
import app.tool.core.floating.action.DialogActions;
import app.tool.core.res.Dimens;
import app.tool.core.res.IconProvider;
import app.ui.status.StatusView;

/**
 * 工具条内容属性
 */
public class ToolBarContainer extends StatusView {

    private ToolBarContent toolBarContent;

    private Context context;

    /**
     * This constructor leaves toolBarContent unset, so addContentView is only usable on bars built
     * with the four-argument constructor.
     */
    public ToolBarContainer(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 添加收起按钮
     *
     * @param context
     */
    private void addSideButton(Context context, boolean horizontal) {
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setGravity(Gravity.CENTER);

        ImageView sideButtonImage = new ImageView(context);
        IconProvider iconProvider = IconProvider.getInstance();
        Drawable closeDrawable;
        // A vertical bar uses the vertical fold icon and a horizontal bar uses the horizontal one.
        if (!horizontal) {
            closeDrawable = iconProvider.getVerticalFoldDrawable();
        } else {
            closeDrawable = iconProvider.getHorizontalFoldDrawable();
        }
        sideButtonImage.setBackgroundDrawable(closeDrawable);
        // A tap calls fold on the shared ResumeEventBus instance.
        sideButtonImage.setOnClickListener(v -> ResumeEventBus.getInstance().fold());
        // In a vertical bar the image wraps its width and fills the
        // height; in a horizontal bar the reverse.
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(!horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, !horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.gravity = !horizontal ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL;
        buttonLayout.addView(sideButtonImage, imageLayoutParams);

        // The button layout fills the bar's cross axis and wraps along its main axis, so it takes
        // only the room its icon needs.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(!horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, !horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        addView(buttonLayout, buttonLayoutParams);
    }

    /**
     * 设置内容view
     *
     * @param child
     * @param width
     * @param index
     */
    public void addContentView(View child, int width, int index) {
        toolBarContent.addViewAt(child, width, index);
    }

    /**
     * 工具条尺寸
     *
     * @return
     */
    public int getToolBarSize() {
        // Bar thickness plus its margin; for example, barSize 40 and barMargin 8 give 48.
        return Dimens.barSize + Dimens.barMargin;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param isHorizontal 是否是水平方向
     * @param session
     * @param l
     */
    public ToolBarContainer(Context context, boolean isHorizontal, DialogLocation session, DialogActions l) {
        super(context);
        this.context = context;
        setOrientation(!isHorizontal ? VERTICAL : HORIZONTAL);
        toolBarContent = new ToolBarContent(this.context, isHorizontal, session, l);
        // In a vertical bar the content has height 0 and weight 1, so it fills the height the fold
        // button leaves. In a horizontal bar it wraps its width and the weight hands it the extra
        // width.
        LinearLayout.LayoutParams toolBarContentLayoutParams = new LinearLayout.LayoutParams(isHorizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, !isHorizontal ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        addView(toolBarContent, toolBarContentLayoutParams);
        // Added after the content, so the button sits at the bottom of a vertical bar and at the
        // end of a horizontal one.
        addSideButton(context, isHorizontal);
    }
}
