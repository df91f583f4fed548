/*
 * Shows downloaded archive files through an ArchiveFilePresenter, one ArchiveFileItemHolder per
 * row in download mode. Those holders report delete and use actions back to this list, which
 * passes them to the presenter. Loaded beans go into beanCache under their holder map key.
 * removeItem takes an archive out of the cache and drops its row from items, notifying the
 * adapter. Of the ArchiveStorage status callbacks, only download success does anything: it redraws
 * the row through refreshHolder. The list listens to ArchiveStorage only while attached to a
 * window.
 */
package app.archive.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;
import com.ralrivia.tool.bean.archive.EntityArchiveBean;
import com.ralrivia.tool.bean.resp.GameModuleItemBean;

import app.archive.item2.ArchiveItemView;
import app.archive.list2.ArchiveItemHolder;
import app.core.archive.holder.ArchiveFileItemHolder;
import app.core.archive.listener.ArchiveStatusListener;
import app.core.event.ListEventListener;
import app.core.list.action.ArchiveActionListener;
import app.core.list.item.ItemObserver;
import app.core.presenter.archive.ArchiveFilePresenter;
import app.tool.core.module.archive.ArchiveStorage;
import app.tool.core.view.list.BaseHolder;
import app.util.Logger;
import d.a.a.a0.g.m.ItemDecorationAdapter;

import java.util.HashMap;
import java.util.List;

public class ArchiveDownloadList
        extends BaseRecyclerList<ArchiveFilePresenter, ArchiveDownloadFileBean>
        implements ItemObserver<ArchiveDownloadFileBean>
        , ArchiveActionListener
        , ArchiveStatusListener
        , ListEventListener {

    private static final String TAG = ArchiveDownloadList.class.getSimpleName();
    public boolean selectable;
    /**
     * Filled under getHolderMapKey(), but removeItem and refreshHolder look entries up by bean.id.
     * An entry is found only when those two values are equal.
     */
    public HashMap<String, ArchiveDownloadFileBean> beanCache = new HashMap<>();

    public ArchiveDownloadList(Context context) {
        super(context);
    }

    @Override
    public ArchiveFilePresenter createPresenter() {
        return new ArchiveFilePresenter();
    }

    @Override
    public void removeItem(EntityArchiveBean bean) {
        post(new Runnable() {
            @Override
            public void run() {
                // Removing from the cache doubles as the guard. An id that was never cached, or
                // one already removed by an earlier call, ends the work here before items is
                // searched.
                ArchiveDownloadFileBean removedBean = beanCache.remove(bean.id);
                if (removedBean == null) {
                    return;
                }
                // The row is found by primaryKey, not through the cache. Null rows are skipped and
                // the first match wins. With items [A, B, C] and B matching, index is 1: B is
                // removed, notifyItemRemoved(1) is sent, and C moves up to position 1.
                int index = -1;
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    ArchiveDownloadFileBean ref = items.get(i);
                    if (ref != null) {
                        if (TextUtils.equals(ref.primaryKey, bean.getPrimaryKey())) {
                            index = i;
                            break;
                        }
                    }
                }
                if (index >= 0) {
                    items.remove(index);
                    adapter.notifyItemRemoved(index);
                }
                // Runs even when no row matched, as long as a cache entry was removed.
                updateEmptyState();
            }
        });
    }

    public void refreshHolder(GameModuleItemBean bean) {
        post(new Runnable() {
            @Override
            public void run() {

                Logger.e(TAG, "refreshHolder", bean);

                ArchiveDownloadFileBean cacheBean = beanCache.get(bean.id);

                Logger.e(TAG, "refreshHolder", "cacheBean", cacheBean);

                if (cacheBean == null) {
                    return;
                }
                // Unlike the archive list, nothing is copied onto the cached bean; the holder is
                // just redrawn.
                BaseHolder holder = holdersByKey.get(bean.id);

                Logger.e(TAG, "refreshHolder", "holder", holder);

                if (holder != null) {
                    holder.refresh();
                }
            }
        });
    }

    /**
     * Every loaded page fills the cache by archive id: the first page before it replaces the
     * rows, later pages before they are added.
     */
    @Override
    public void onBeforeAppend(List<ArchiveDownloadFileBean> beanList) {
        for (ArchiveDownloadFileBean bean : beanList) {
            beanCache.put(bean.getHolderMapKey(), bean);
        }
    }

    @Override
    public void onDataPrepended(List<ArchiveDownloadFileBean> beanList) {
        // Prepended beans are only cached here. super.onDataPrepended is not called.
        onBeforeAppend(beanList);
    }

    @Override
    public BaseHolder createHolder(View view, int viewType) {
        // Download mode is set, and this list is passed as the action listener, so delete and use
        // taps arrive at onDeleteArchive and onUseArchive.
        return new ArchiveFileItemHolder(view)
                .setDownloadMode(true)
                .setActionListener(this);
    }

    @Override
    public View createItemView(Context context, int viewType) {
        return new ArchiveItemView(context);
    }

    @Override
    public boolean shouldDrawDivider(int position, RecyclerView view) {
        // Returns false for every position.
        return false;
    }

    @Override
    public ItemDecorationAdapter getItemDecorationAdapter() {
        return new DividerDecorationAdapter();
    }

    @Override
    public void onDeleteArchive(Context context, EntityArchiveBean bean) {
        // Only the request is forwarded; nothing in the list changes here.
        presenter.deleteArchive(bean);
    }

    @Override
    public void onSelectionChanged() {

    }

    @Override
    public void onUseArchive(Context context, EntityArchiveBean bean) {
        presenter.useArchive(bean);
    }

    @Override
    public void onArchiveSelected(EntityArchiveBean bean, ArchiveItemHolder holder) {

    }

    @Override
    public void onShareArchive(Context context, EntityArchiveBean bean) {

    }

    @Override
    public boolean isShareMode() {
        // Share and edit modes are fixed off for this list.
        return false;
    }

    @Override
    public void onOpenArchiveManager(Context context) {

    }

    @Override
    public boolean isEditMode() {
        return false;
    }

    @Override
    public void onArchiveDownloadWaiting(EntityArchiveBean bean) {

    }

    @Override
    public void onArchiveDownloadStart(EntityArchiveBean bean) {

    }

    @Override
    public void onArchiveDownloadProgress(EntityArchiveBean bean) {

    }

    /**
     * The only status event that redraws a row in this list.
     */
    @Override
    public void onArchiveDownloadSuccess(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onArchiveDownloadPaused(EntityArchiveBean bean) {

    }

    @Override
    public void onArchiveDownloadFailed(EntityArchiveBean bean) {

    }

    @Override
    public void onArchiveDownloadCanceled(EntityArchiveBean bean) {

    }

    @Override
    public void onArchiveUnzipFailed(EntityArchiveBean bean) {

    }

    @Override
    public void onArchiveUnzipStart(EntityArchiveBean bean) {

    }

    @Override
    public void onArchiveUnzipSuccess(EntityArchiveBean bean) {

    }

    @Override
    public void onArchiveUseStart(EntityArchiveBean bean) {

    }

    @Override
    public void onArchiveUseSuccess(EntityArchiveBean bean) {

    }

    @Override
    public void onArchiveUseFailed(EntityArchiveBean bean) {

    }

    @Override
    public void onArchiveUploadSuccess(EntityArchiveBean bean) {

    }

    @Override
    public void onArchiveUploadFailed(EntityArchiveBean bean) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so status events reach the list only while
        // it is in a window.
        ArchiveStorage.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ArchiveStorage.getInstance().removeListener(this);
    }
}
