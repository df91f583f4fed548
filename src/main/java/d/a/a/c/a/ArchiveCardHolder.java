/*
 * Binds an archive to an ArchiveInfoView row and wires its taps. Each call to setData renders the
 * row, sets the action status, and makes a tap open the detail dialog. When an item listener is
 * set, setData also registers the holder with it, sends action-button taps to onItemAction, and
 * adds a long-press menu. unPass and loadingMore are passed to the view on each bind, so they must
 * be set before data is bound.
 */
package d.a.a.c.a;

import android.text.TextUtils;
import android.view.View;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.core.user.LoginManager;
import app.dialog2.ArchiveDetailDialog;
import app.dialog2.ConfirmDialog;
import app.tool.core.ui.content.archive.item.ArchiveInfoView;
import app.tool.core.view.list.BaseHolder;
import d.a.a.q.f.ItemActionListener;

/**
 * Archive row: a tap opens the detail, the action pill downloads or uses the archive, and a long
 * press on one's own archive offers edit and delete.
 */
public class ArchiveCardHolder extends BaseHolder<EntityArchiveBean, ArchiveInfoView> {
    private boolean unPass;
    private boolean loadingMore;
    private ItemActionListener itemListener;

    public ArchiveCardHolder(View itemView) {
        super(itemView);
    }

    public ArchiveCardHolder setUnPass(boolean unPass) {
        this.unPass = unPass;
        return this;
    }

    public ArchiveCardHolder setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        return this;
    }

    public ArchiveCardHolder setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }

    public boolean matchesKey(String key) {
        // Returns false before any data is bound; otherwise compares against the bound archive's
        // id.
        return data != null && data.getPrimaryKey().equals(key);
    }

    @Override
    public void setData(EntityArchiveBean bean) {
        super.setData(bean);
        contentView.bind(bean, loadingMore, unPass);
        contentView.statusView.setBtnStatus(bean);
        contentView.setOnClickListener(v -> ArchiveDetailDialog.showArchive(context, bean.id));
        if (itemListener == null) {
            return;
        }
        // Runs on every bind, so a recycled holder is registered again under its new archive.
        itemListener.registerHolder(bean, this);
        contentView.statusView.actionButton.setOnClickListener(v -> itemListener.onItemAction(context, bean));
        contentView.setOnLongClickListener(v -> {
            // For an archive without an author, or by another user, the handler returns false, so
            // the long press is not consumed and no menu appears.
            if (TextUtils.isEmpty(bean.userId) || !bean.userId.equals(LoginManager.getInstance().getUserId())) {
                return false;
            }
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setTitle(bean.archiveName);
            // The positive button calls onItemEdit and the negative button calls onItemDelete,
            // both with the bound archive.
            dialog.setPositiveText("编辑")
                    .setNegativeText("删除")
                    .setPositiveListener((view, d) -> itemListener.onItemEdit(context, bean))
                    .setNegativeListener((view, d) -> itemListener.onItemDelete(context, bean))
                    .show();
            return true;
        });
    }
}
