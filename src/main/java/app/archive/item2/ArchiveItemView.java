/*
 * Builds a rounded card for one archive entry: a 60dp cover image with a picture-count badge in
 * its bottom-end corner, a title of up to two lines and, when the app config enables it at
 * construction, a full-width copy button. The constructor lays out the views once.
 * setContentItemBean then fills them and rebinds the card and copy-button click listeners to the
 * given bean, so one view can be reused for different entries. A card tap opens the detail dialog
 * for the bean's id, and a copy tap hands its id and code to AppConfig.
 */
package app.archive.item2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.base.ListUtils;
import app.core.config.AppConfig;
import app.dialog2.ContentDetailDialog;
import app.tool.core.image.ImageLoader;
import app.tool.core.res.ColorConstants;
import app.tool.core.res.CornerBackground;
import app.tool.core.res.Dimens;
import app.tool.core.res.StringConfig;
import app.ui.status.FrameContainer;
import app.ui.status.StatusView;
import app.tool.core.ui.widget.PlainTextView;
import app.tool.core.ui.widget.RoundTextView;
import app.tool.core.util.ScreenUtil;
import app.tool.core.util.StateColors;

public class ArchiveItemView extends StatusView {

    private ImageView coverImage;
    private TextView titleView;
    private TextView countView;
    private RoundTextView copyButton;

    public ArchiveItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundDrawable(new CornerBackground(-7254733).withRadius(ScreenUtil.getInstance().dpToPx(8.0f)));
        int padding = Dimens.cardPadding;
        setPadding(padding, padding, padding, padding);
        initCover(context);
        initTitle(context);
        // The copy button is created only here, so copyButton stays null for the life of the view
        // when the config disables it; setContentItemBean checks for that before attaching a
        // listener.
        if (AppConfig.getInstance().getConfig().contentHasCopyBtn()) {
            initCopyButton(context);
        }
    }

    private void onCopyClick(EntityArchiveBean entityArchiveBean, View view) {
        AppConfig.getInstance().copyContent(getContext(), entityArchiveBean.id, entityArchiveBean.code);
    }

    private void initCopyButton(Context context) {
        copyButton = new RoundTextView(context);
        copyButton.setTextColor(new ColorStateList(ColorConstants.selectedStates, new int[]{-688560, -1}));
        copyButton.setTextSize(10);
        copyButton.setGravity(Gravity.CENTER);
        // Both states map to the same fill color, so the button background stays fixed while the
        // text color set above switches with the selected states.
        copyButton.setColorStateList(new ColorStateList(new int[][]{StateColors.activeState, StateColors.normalState}, new int[]{-688560, -688560}));
        // A 100dp radius is far larger than the button's height, which rounds both ends into a
        // pill shape.
        copyButton.setRadius(ScreenUtil.getInstance().dpToPx(100.0f));
        copyButton.setPadding(0, Dimens.itemSpacing, 0, Dimens.itemSpacing);
        copyButton.setText(StringConfig.getInstance().getStrings().mTextCopy);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = Dimens.sectionMargin;
        layoutParams.bottomMargin = Dimens.smallMargin;
        addView(copyButton, layoutParams);
    }

    private void initCover(Context context) {
        FrameLayout frameLayout = new FrameContainer(context);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameLayout.addView(coverImage, new FrameLayout.LayoutParams(-1, ScreenUtil.getInstance().dpToPx(60.0f)));
        countView = new TextView(context);
        countView.setTextSize(7.0f);
        countView.setTextColor(-1);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Integer.MIN_VALUE);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so this
        // rounds the top-left and bottom-right corners and leaves the other two square.
        drawable.setCornerRadii(new float[]{18.0f, 18.0f, 0.0f, 0.0f, 18.0f, 18.0f, 0.0f, 0.0f});
        countView.setBackgroundDrawable(drawable);
        countView.setPadding(15, 6, 15, 6);
        // The badge shares the cover's frame and is anchored to its bottom-end corner; it is added
        // after the image, so the frame draws it on top.
        frameLayout.addView(countView, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.BOTTOM));
        addView(frameLayout);
    }

    private void initTitle(Context context) {
        titleView = new PlainTextView(context);
        titleView.setTextColor(-1);
        titleView.setTextSize(11);
        titleView.setMaxLines(2);
        titleView.setGravity(Gravity.START);
        titleView.setMinHeight(ScreenUtil.getInstance().dpToPx(25.0f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = Dimens.itemSpacing;
        addView(titleView, layoutParams);
    }

    private void onItemClick(EntityArchiveBean entityArchiveBean, View view) {
        ContentDetailDialog.showDetail(getContext(), entityArchiveBean.id);
    }

    /**
     * Any exception while binding is printed and swallowed, and fields set before it keep their
     * new values.
     */
    public void setContentItemBean(EntityArchiveBean entityArchiveBean) {
        try {
            titleView.setText(entityArchiveBean.title);
            // The listener captures this bean, so each call replaces the previous entry's handler
            // and a tap opens the detail for the entry bound last.
            setOnClickListener(view -> {
                onItemClick(entityArchiveBean, view);
            });
            if (!ListUtils.isEmpty(entityArchiveBean.archivePicList)) {
                // The badge shows the list size; for example, three pictures give 共3张.
                countView.setText(String.format("共%s张", entityArchiveBean.archivePicList.size()));
                countView.setVisibility(VISIBLE);
                // The cover uses the first picture's thumbnail. With no pictures the badge is
                // hidden and the cover is cleared.
                ImageLoader.load(entityArchiveBean.archivePicList.get(0).thumbnail, this.coverImage, ImageLoader.defaultOptions());
            } else {
                countView.setVisibility(GONE);
                // Loading null into the cover clears the image left from a previously bound entry
                // instead of leaving it visible.
                ImageLoader.load(null, this.coverImage, ImageLoader.defaultOptions());
            }
            if (copyButton != null) {
                copyButton.setOnClickListener(view -> {
                    onCopyClick(entityArchiveBean, view);
                });
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
