/*
 * Shows a full-screen dialog with a four-column grid of device pictures, and hands the ticked ones
 * to UploadManager on confirm. open gets the pictures through queryPhotos and builds one
 * ChoicePhotoModel holding the limit and the pre-selected photos. It gives that same model to
 * every grid holder and to the confirm button, so both work on one selection. Cancel closes the
 * dialog without touching UploadManager.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.tool.bean.community.PhotoBean;

import java.util.ArrayList;

import app.photo.list.PhotoPickHolder;
import app.tool.core.media.picker.item.PhotoPickView;
import app.tool.core.model.photo.ChoicePhotoModel;
import app.tool.core.res.CornerBackground;
import app.tool.core.service.upload.UploadManager;
import app.tool.core.util.ScreenUtil;

/**
 * 图片选择: 列出设备图片 (MediaStore), 勾选至多 maxCount 张, 确定后交给 UploadManager.
 */
public class PhotoPicker {
    /**
     * Pictures larger than maxFileSize bytes are left out. Photos of selected that are still on
     * the device start ticked. mode is not used.
     */
    public static void open(Context context, boolean supportCamera, int mode, int maxCount, long maxFileSize, ArrayList<PhotoBean> selected) {
        ArrayList<PhotoBean> photos = queryPhotos(context, maxFileSize);
        ChoicePhotoModel model = new ChoicePhotoModel();
        model.max = maxCount;
        // Matches each queried picture by file path against every entry of selected. A previously
        // selected picture that the query no longer returns cannot start ticked.
        for (PhotoBean photo : photos) {
            for (PhotoBean old : selected) {
                if (TextUtils.equals(photo.filePath, old.filePath)) {
                    model.selected.add(photo);
                }
            }
        }
        if (supportCamera) {
            // Position 0 is the camera cell.
            photos.add(0, null);
        }

        // A full-screen black theme with no title bar; the root layout paints its own background
        // over it.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF854630);
        // This 10 dp value pads the root on all sides and is reused as the grid's top margin below
        // the title bar.
        int padding = ScreenUtil.getInstance().dpToPx(10);
        root.setPadding(padding, padding, padding, padding);

        FrameLayout titleBar = new FrameLayout(context);
        // FrameLayout gravities place cancel at the left edge, the title in the centre and confirm
        // at the right edge of the same bar.
        TextView cancelView = createBarButton(context, "取消", 0xFF663726);
        cancelView.setOnClickListener(v -> dialog.dismiss());
        titleBar.addView(cancelView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        TextView titleView = new TextView(context);
        // With maxCount 9, the title reads 选择图片（最多9张）.
        titleView.setText(String.format("选择图片（最多%d张）", maxCount));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        titleBar.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView confirmView = createBarButton(context, "确定", 0xFFF57E50);
        confirmView.setOnClickListener(v -> {
            // Passes an array of the selection as it stands at confirm time; later changes to the
            // model's list do not change that array.
            UploadManager.getInstance().setPhotos(model.selected.toArray(new PhotoBean[0]));
            dialog.dismiss();
        });
        titleBar.addView(confirmView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        RecyclerView grid = new RecyclerView(context);
        // Four columns; each cell fills its column width.
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        grid.setAdapter(new RecyclerView.Adapter<PhotoPickHolder>() {
            @Override
            public PhotoPickHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                PhotoPickView view = new PhotoPickView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                // The 2-pixel padding is raw pixels, not dp, and separates neighbouring cells.
                view.setPadding(2, 2, 2, 2);
                // Every holder gets the camera flag and the shared model, the same model the
                // confirm button reads.
                return new PhotoPickHolder(view).setSupportCamera(supportCamera).setChoiceModel(model);
            }

            @Override
            public void onBindViewHolder(PhotoPickHolder holder, int position) {
                // With the camera cell on, position 0 binds null, and the photo at query index i
                // appears at position i + 1.
                holder.bind(photos.get(position), position);
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        });
        // Zero height with weight 1 lets the grid take all the height left under the title bar.
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        gridParams.topMargin = padding;
        root.addView(grid, gridParams);

        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * Shared builder for the cancel and confirm buttons; only the label and the fill color differ.
     */
    private static TextView createBarButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(12);
        int padH = ScreenUtil.getInstance().dpToPx(14);
        int padV = ScreenUtil.getInstance().dpToPx(5);
        button.setPadding(padH, padV, padH, padV);
        button.setBackground(new CornerBackground(color).rounded(true));
        return button;
    }

    /**
     * Newest first; filePath and thumbnail are both the picture's file path.
     */
    private static ArrayList<PhotoBean> queryPhotos(Context context, long maxFileSize) {
        ArrayList<PhotoBean> photos = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
        // try-with-resources closes the cursor. A null cursor gives an empty list because the loop
        // checks for null before moving.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the columns array: 0 is the name, 1 the path and 2 the
                // size. A maxFileSize of 0 or less turns the filter off; with 5000000, a
                // 6000000-byte picture is skipped.
                if (maxFileSize > 0 && cursor.getLong(2) > maxFileSize) {
                    continue;
                }
                PhotoBean photo = new PhotoBean();
                photo.name = cursor.getString(0);
                photo.filePath = cursor.getString(1);
                photo.thumbnail = photo.filePath;
                photos.add(photo);
            }
        }
        return photos;
    }
}
