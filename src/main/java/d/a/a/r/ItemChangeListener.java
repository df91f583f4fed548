package d.a.a.r;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

/**
 * 存档数据变化的通知
 */
public interface ItemChangeListener {

    default void onFavoriteChanged(EntityArchiveBean bean) {
    }

    default void onLikeChanged(EntityArchiveBean bean) {
    }

    default void onCommentChanged(EntityArchiveBean bean) {
    }

    default void onShareChanged(EntityArchiveBean bean) {
    }

    default void onCollectChanged(EntityArchiveBean bean) {
    }

    default void onFollowChanged(EntityArchiveBean bean) {
    }

    default void onArchiveChanged(EntityArchiveBean bean) {
    }

    default void onVoteChanged(EntityArchiveBean bean) {
    }

    default void onPraiseChanged(EntityArchiveBean bean) {
    }

    default void onStatusChanged(EntityArchiveBean bean) {
    }

    default void onDeleteChanged(EntityArchiveBean bean) {
    }

    default void onTopChanged(EntityArchiveBean bean) {
    }

    default void onEditChanged(EntityArchiveBean bean) {
    }

    default void onHideChanged(EntityArchiveBean bean) {
    }

    default void onPinChanged(EntityArchiveBean bean) {
    }

    default void onReportChanged(EntityArchiveBean bean) {
    }
}
