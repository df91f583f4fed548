/*
 * Builds a bar of text buttons, one per dialog, and forwards each tap to the DialogActions given
 * later through setDialogActions. The upload, tutorial and restart buttons are added only when
 * their constructor flags are true, and the rest are always added in a fixed order. The button
 * whose DialogLocation equals the session passed in is drawn selected on a rounded background. The
 * restart button relaunches the host app's launch screen and kills the current process.
 */
package d.a.a.l.h;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.base.DialogLocation;
import app.tool.core.floating.action.DialogActions;
import app.tool.core.res.ColorConstants;
import app.tool.core.res.CornerBackground;
import app.tool.core.res.Dimens;
import app.tool.core.util.ScreenUtil;

/**
 * 工具条菜单: 每个按钮调用当前窗口的 DialogActions, 当前所在页面高亮
 */
public class FloatMenuView extends LinearLayout {

    private final boolean horizontal;
    private final DialogLocation session;
    private DialogActions listener;

    /**
     * horizontal 为 true 时工具条在窗口侧边, 按钮竖排
     */
    public FloatMenuView(Context context, boolean horizontal, boolean uploadOpen, boolean helperCenterOpen, boolean showRestart, DialogLocation session) {
        super(context);
        this.horizontal = horizontal;
        this.session = session;
        // When horizontal is true the bar sits at the side and stacks its buttons vertically;
        // otherwise it lines them up in a row.
        setOrientation(horizontal ? VERTICAL : HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The lambdas read listener when tapped, not when built, so the buttons can be created
        // before setDialogActions is called.
        addButton("存档", DialogLocation.LOCATION_ARCHIVE, () -> listener.showArchiveDialog());
        addButton("内容", DialogLocation.LOCATION_CONTENT, () -> listener.showContentDialog());
        if (uploadOpen)
            addButton("上传", null, () -> listener.showArchiveUploadDialog());
        if (helperCenterOpen)
            addButton("教程", null, () -> listener.showTutorialDialog());
        addButton("我的", DialogLocation.LOCATION_MY, () -> listener.showMyCenterDialog());
        addButton("反馈", DialogLocation.LOCATION_FEEDBACK, () -> listener.showFeedbackDialog());
        addButton("我上传的", null, () -> listener.showMyUploadDialog());
        addButton("我下载的", null, () -> listener.showDownloadDialog());
        if (showRestart)
            addButton("重启", null, this::restartHost);
    }

    public void setDialogActions(DialogActions l) {
        this.listener = l;
    }

    private void addButton(String text, DialogLocation location, Runnable action) {
        TextView button = new TextView(getContext());
        int padding = ScreenUtil.getInstance().dpToPx(6);
        button.setText(text);
        button.setTextSize(12);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        button.setTextColor(new ColorStateList(ColorConstants.selectedStates, new int[]{0xFFFFD54F, Color.WHITE}));
        // A button added with a null location is never highlighted, even when session is null.
        if (location != null && location == session) {
            button.setSelected(true);
            button.setBackgroundDrawable(new CornerBackground(0xFFB0603F).withRadius(ScreenUtil.getInstance().dpToPx(6)));
        }
        // A tap made before setDialogActions, or after it was given null, does nothing.
        button.setOnClickListener(v -> {
            if (listener != null)
                action.run();
        });
        // barSize fixes the size across the bar: the width in a side bar and the height in a top
        // bar.
        LayoutParams params = horizontal ? new LayoutParams(Dimens.barSize, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, Dimens.barSize);
        addView(button, params);
    }

    /**
     * 重启游戏: 重新打开游戏的启动界面并结束当前进程
     */
    private void restartHost() {
        Context context = getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // When the package has no launchable entry, nothing happens and the process keeps running.
        if (intent == null)
            return;
        // Combined with NEW_TASK, CLEAR_TASK drops the existing task's Activities, so the launch
        // screen starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).finish();
        // The process is killed after the launch request has been handed to the system, so the
        // launch screen comes up in a new process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
