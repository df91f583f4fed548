/*
 * Eight no-argument show methods, one per dialog kind; each implementer decides how its dialogs
 * open.
 */
package app.tool.core.floating.action;

/**
 * 工具条菜单的动作, 由当前窗口实现
 */
public interface DialogActions {
    void showContentDialog();

    void showFeedbackDialog();

    void showArchiveDialog();

    void showArchiveUploadDialog();

    void showTutorialDialog();

    void showMyCenterDialog();

    void showMyUploadDialog();

    void showDownloadDialog();
}
