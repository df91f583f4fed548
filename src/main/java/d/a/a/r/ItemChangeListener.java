/*
 * Receives one callback for each kind of change to an archive, such as favourite, like, comment,
 * vote, status, deletion, pinning and report, and each callback carries the changed bean.
 */
package d.a.a.r;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

/**
 * 存档数据变化的通知
 */
public interface ItemChangeListener {

    void onFavoriteChanged(EntityArchiveBean bean);

    void onLikeChanged(EntityArchiveBean bean);

    void onCommentChanged(EntityArchiveBean bean);

    void onShareChanged(EntityArchiveBean bean);

    void onCollectChanged(EntityArchiveBean bean);

    void onFollowChanged(EntityArchiveBean bean);

    void onArchiveChanged(EntityArchiveBean bean);

    void onVoteChanged(EntityArchiveBean bean);

    void onPraiseChanged(EntityArchiveBean bean);

    /**
     * Every method receives only the bean, so a listener reads the new state from its fields.
     */
    void onStatusChanged(EntityArchiveBean bean);

    void onDeleteChanged(EntityArchiveBean bean);

    void onTopChanged(EntityArchiveBean bean);

    void onEditChanged(EntityArchiveBean bean);

    void onHideChanged(EntityArchiveBean bean);

    void onPinChanged(EntityArchiveBean bean);

    void onReportChanged(EntityArchiveBean bean);
}
