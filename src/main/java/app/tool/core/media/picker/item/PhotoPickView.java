/*
 * Draws one square cell of a photo picker grid. A photo cell shows a cropped thumbnail with a
 * round check badge at the top right. When the camera option is on, cell 0 is instead a camera
 * entry that starts the system image-capture activity. The owner sets supportCamera, forbidSelect
 * and the shared ChoicePhotoModel, then calls bindPhoto for each position; tapping a photo toggles
 * it in that model and redraws the badge from it. Because cells are reused, bindPhoto sets the
 * scale type and the click listener again on every call, and the badge visibility on every call
 * for a photo cell.
 */
package app.tool.core.media.picker.item;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.tool.bean.community.PhotoBean;

import app.tool.core.image.ImageLoader;
import app.tool.core.model.photo.ChoicePhotoModel;
import app.tool.core.res.ColorConstants;
import app.tool.core.res.IconProvider;
import app.tool.core.util.ScreenUtil;
import app.tool.core.util.Toaster;

/**
 * 图片选择格子: 图片 + 右上角选中标记; 支持拍照时第 0 格为拍照入口.
 */
public class PhotoPickView extends FrameLayout {
    private final ImageView imageView;
    private final TextView checkView;
    private boolean supportCamera;
    private boolean forbidSelect;
    /**
     * Shared selection state; it must be set before bindPhoto is called for a photo cell, since
     * the badge and the tap handler both read it.
     */
    private ChoicePhotoModel choicePhotoModel;

    public PhotoPickView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setBackgroundColor(0xFF663726);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        checkView = new TextView(context);
        checkView.setGravity(Gravity.CENTER);
        checkView.setTextColor(Color.WHITE);
        checkView.setTextSize(11);
        GradientDrawable checkBackground = new GradientDrawable();
        checkBackground.setShape(GradientDrawable.OVAL);
        checkBackground.setStroke(ScreenUtil.getInstance().dpToPx(1), Color.WHITE);
        // The state colors pair with ColorConstants.selectedStates by index: selected gives the
        // orange fill, and unselected gives the half-transparent black.
        checkBackground.setColor(new ColorStateList(ColorConstants.selectedStates, new int[]{0xFFF57E50, 0x80000000}));
        checkView.setBackground(checkBackground);
        int size = ScreenUtil.getInstance().dpToPx(20);
        LayoutParams checkParams = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
        checkParams.topMargin = checkParams.rightMargin = ScreenUtil.getInstance().dpToPx(4);
        addView(checkView, checkParams);
    }

    public void setSupportCamera(boolean supportCamera) {
        this.supportCamera = supportCamera;
    }

    public void setForbidSelect(boolean forbidSelect) {
        this.forbidSelect = forbidSelect;
    }

    public void setChoicePhotoModel(ChoicePhotoModel choicePhotoModel) {
        this.choicePhotoModel = choicePhotoModel;
    }

    public void bindPhoto(PhotoBean photo, int position) {
        // With the camera option on, position 0 ignores the photo and shows the picture icon with
        // no badge.
        if (supportCamera && position == 0) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageDrawable(IconProvider.getInstance().getPictureIcon());
            checkView.setVisibility(GONE);
            setOnClickListener(v -> getContext().startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)));
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(photo.thumbnail, imageView, ImageLoader.defaultOptions());
        // Restores the badge that a camera cell or forbidden mode may have hidden on this reused
        // view.
        checkView.setVisibility(forbidSelect ? GONE : VISIBLE);
        updateCheck(photo);
        setOnClickListener(v -> {
            if (forbidSelect) {
                return;
            }
            boolean wasSelected = choicePhotoModel.selected.contains(photo);
            choicePhotoModel.toggle(photo);
            // Not selected before and still not selected means toggle refused the add because the
            // limit was reached; with max 3 and three chosen, tapping a fourth photo shows
            // 最多选择3张图片.
            if (!wasSelected && !choicePhotoModel.selected.contains(photo)) {
                Toaster.getInstance().show(String.format("最多选择%d张图片", choicePhotoModel.max));
            }
            updateCheck(photo);
        });
    }

    private void updateCheck(PhotoBean photo) {
        boolean selected = choicePhotoModel.selected.contains(photo);
        checkView.setSelected(selected);
        checkView.setText(selected ? "✓" : "");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square cell: the height follows the column width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
