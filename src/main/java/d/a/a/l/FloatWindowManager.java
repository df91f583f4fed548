/*
 * Keeps a single draggable 48 dp button labelled 存档 on the window of whichever Activity last
 * called showWindow. The singleton holds that Activity, the button and its layout params as shared
 * state, so the button and its dragged position outlive any one Activity. Moving to a new Activity
 * removes the button through the old window manager before adding it through the new one. A tap
 * removes the button and opens the archive dialog for the current Activity, while movement past
 * the touch slop drags the window instead.
 */
package d.a.a.l;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import app.dialog2.ArchiveDialog;
import app.tool.core.res.CornerBackground;
import app.tool.core.util.ScreenUtil;

/**
 * 悬浮球: 加在游戏 Activity 的窗口上, 可拖动, 点击打开主窗口
 */
public class FloatWindowManager {

    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    private Activity activity;
    /**
     * Public so callers can click it directly; it stays null until the first showWindow call that
     * gets past the early returns.
     */
    public TextView ball;
    /**
     * Created together with the button and reused afterwards, so a dragged x and y carry over when
     * the button is shown on another Activity.
     */
    private WindowManager.LayoutParams params;

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 显示悬浮球; 已显示在该 Activity 上时不做任何事
     */
    public void showWindow(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The button is already attached to this Activity's window, and adding an attached view to
        // a window manager again throws, so nothing is done.
        if (activity == this.activity && ball != null && ball.getParent() != null) {
            return;
        }
        // This must run before this.activity is replaced, because the button can only be removed
        // through the window manager it was added to.
        hideWindow();
        this.activity = activity;
        if (ball == null) {
            createBall(activity);
        }
        try {
            activity.getWindowManager().addView(ball, params);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private void hideWindow() {
        if (activity != null && ball != null && ball.getParent() != null) {
            try {
                activity.getWindowManager().removeViewImmediate(ball);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    private void createBall(Activity activity) {
        int size = ScreenUtil.getInstance().dpToPx(48);
        // Built on the application context, so the view's own context is not the Activity that
        // first showed it.
        ball = new TextView(activity.getApplicationContext());
        ball.setText("存档");
        ball.setTextSize(13);
        ball.setTextColor(Color.WHITE);
        ball.setGravity(Gravity.CENTER);
        ball.setBackgroundDrawable(new CornerBackground(0xE0854630).rounded(true));
        ball.setOnClickListener(v -> onBallClick());
        ball.setOnTouchListener(new DragListener());
        // TYPE_APPLICATION places the button in the Activity's own window stack, and
        // FLAG_NOT_FOCUSABLE leaves key input with the game window underneath.
        params = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // The button starts at the left edge, a third of the way down; on a display 1080 pixels
        // high, y is 360.
        params.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
    }

    private void onBallClick() {
        // The button stays off the screen while the dialog is open and returns only through
        // another showWindow call.
        hideWindow();
        ArchiveDialog.showByConfig(activity);
    }

    /**
     * 拖动时移动窗口, 未超过 touchSlop 视为点击
     */
    private class DragListener implements View.OnTouchListener {
        private float downX, downY;
        private int startX, startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // Distance is measured from the down point, so once dragging starts the window
                    // jumps by the full offset, slop included. With a 16 px slop, dx 10 and dy 10
                    // give about 14.1 px, which still counts as a tap.
                    if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                        dragging = true;
                    }
                    if (dragging && v.getParent() != null) {
                        params.x = startX + (int) dx;
                        params.y = startY + (int) dy;
                        activity.getWindowManager().updateViewLayout(v, params);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        v.performClick();
                    }
                    break;
            }
            // Every event is consumed, so the click listener runs only through performClick on
            // ACTION_UP.
            return true;
        }
    }
}
