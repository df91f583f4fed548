/*
 * Opens a full-screen dialog holding a horizontal RecyclerView that pages through the given photos
 * one at a time, starting at index. Each page is an ImageView that loads the photo's thumbnail and
 * dismisses the dialog when tapped.
 */
package app.tool.core.media.viewer;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.tool.bean.community.PhotoBean;

import java.util.List;

import app.tool.core.image.ImageLoader;

/**
 * 全屏看图: 左右翻页, 点击图片关闭.
 */
public class ImageViewer {
    public static void show(Activity activity, List<PhotoBean> photos, int index) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        RecyclerView pager = new RecyclerView(activity);
        pager.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Snaps each fling to a single item, so the list behaves like a pager.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(activity);
                imageView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                // Every page closes the same dialog, so a tap anywhere on the image exits the
                // viewer.
                imageView.setOnClickListener(v -> dialog.dismiss());
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ImageLoader.load(photos.get(position).thumbnail, (ImageView) holder.itemView, ImageLoader.defaultOptions());
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        });
        // Jumps straight to the requested photo before the dialog is shown, without a scroll
        // animation.
        pager.scrollToPosition(index);
        dialog.setContentView(pager);
        dialog.show();
    }
}
