/*
 * Shows a paged list of archive entities and keeps each row's display in step with download,
 * unzip, use and upload events. As pages are appended or prepended, every bean goes into beanCache
 * under its id. While the view is attached to a window, the list is registered with
 * ArchiveStorage. Each status callback it receives is routed to refreshHolder, which copies
 * btnStatus onto the cached bean and redraws that row's holder. Subclasses supply the presenter,
 * which decides what gets loaded.
 */
package app.archive.list;

import android.content.Context;
import android.view.View;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;
import com.ralrivia.tool.bean.archive.EntityCategoryBean;
import com.ralrivia.tool.bean.resp.GameModuleItemBean;

import app.archive.item2.ArchiveItemView;
import app.archive.list2.ArchiveItemHolder;
import app.base.PagedListPresenter;
import app.core.archive.listener.ArchiveStatusListener;
import app.core.event.ListEventListener;
import app.core.list.item.ItemObserver;
import app.tool.core.module.archive.ArchiveStorage;
import app.tool.core.view.list.BaseHolder;
import app.util.Logger;

import java.util.HashMap;
import java.util.List;

public abstract class ArchiveBaseList<Presenter extends PagedListPresenter>
        extends BaseRecyclerList<Presenter, EntityArchiveBean>
        implements ItemObserver<EntityArchiveBean>
        , ListEventListener
        , ArchiveStatusListener {

    private static final String TAG = ArchiveBaseList.class.getSimpleName();
    /**
     * Rows are keyed by bean id. A later bean with the same id replaces the earlier one.
     * refreshHolder only touches beans found here, so a row is updated only if it arrived through
     * onDataAppended or onDataPrepended.
     */
    public HashMap<String, EntityArchiveBean> beanCache = new HashMap<>();
    /**
     * Read only in createHolder, so a change affects only holders created afterwards.
     */
    public boolean selectable;


    public ArchiveBaseList(Context context) {
        super(context);
    }

    // Copies the new button state onto the cached bean and redraws its holder.
    public void refreshHolder(GameModuleItemBean bean) {
        // View.post runs the body on the UI thread, where beanCache and holdersByKey are read. The
        // calls below pass EntityArchiveBean, so it must be assignable to GameModuleItemBean.
        post(new Runnable() {
            @Override
            public void run() {

                Logger.e(TAG, "refreshHolder", bean);

                EntityArchiveBean cacheBean = beanCache.get(bean.id);

                Logger.e(TAG, "refreshHolder", "cacheBean", cacheBean);

                // Events for ids this list never cached stop here, and no holder is touched.
                if (cacheBean == null) {
                    return;
                }
                // Only btnStatus is carried over. All other fields of the cached bean keep the
                // values they had when the page loaded.
                cacheBean.btnStatus = bean.btnStatus;
                // Holders are looked up by the same id as the cache. If no holder is registered
                // for it, only the cached bean changes.
                BaseHolder holder = holdersByKey.get(bean.id);

                Logger.e(TAG, "refreshHolder", "holder", holder);

                if (holder != null) {
                    holder.refresh();
                }
            }
        });
    }

    /**
     * The category argument is not used here; this only reloads. Subclasses put the category on
     * their presenter before calling this.
     */
    public void setCategory(EntityCategoryBean category) {
        loadData();
    }

    @Override
    public BaseHolder createHolder(View view, int viewType) {
        return new ArchiveItemHolder(view).setSelectable(selectable);
    }

    @Override
    public View createItemView(Context context, int viewType) {
        return new ArchiveItemView(context);
    }

    @Override
    public void onArchiveDownloadWaiting(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onArchiveDownloadStart(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onArchiveDownloadProgress(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onArchiveDownloadSuccess(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onArchiveDownloadPaused(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onArchiveDownloadFailed(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onArchiveDownloadCanceled(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onArchiveUnzipStart(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onArchiveUnzipSuccess(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onArchiveUnzipFailed(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onArchiveUseStart(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onArchiveUseSuccess(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onArchiveUseFailed(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    /**
     * Like the status callbacks, this only refreshes the row through refreshHolder.
     */
    @Override
    public void removeItem(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onArchiveUploadSuccess(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onArchiveUploadFailed(EntityArchiveBean bean) {
        refreshHolder(bean);
    }

    @Override
    public void onDataAppended(List<EntityArchiveBean> list) {
        // The parent handles the page first, then each bean is cached so later events can find it.
        super.onDataAppended(list);
        for (EntityArchiveBean bean : list) {
            beanCache.put(bean.id, bean);
        }
    }

    @Override
    public void onDataPrepended(List<EntityArchiveBean> list) {
        super.onDataPrepended(list);
        for (EntityArchiveBean bean : list) {
            beanCache.put(bean.id, bean);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window: added here and removed on detach, so ArchiveStorage
        // stops calling a list that is off screen.
        ArchiveStorage.getInstance().addListener(this);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ArchiveStorage.getInstance().removeListener(this);
    }


}
