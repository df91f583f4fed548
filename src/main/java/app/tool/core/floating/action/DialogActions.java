package app.tool.core.floating.action;

/**
 * 工具条菜单的动作, 由当前窗口实现
 */
public interface DialogActions {
    void showSelectDialog();

    void showConfirmDialog();

    void showPermissionDialog();

    void showExitDialog();

    void showTutorialDialog();

    void showFeedbackDialog();

    void showMyUploadDialog();

    void showNoticeDialog();
}
