/*
 * Tracks, per Context, the dialogs opened on it in opening order. Callers can look one up by type,
 * dismiss all of one type, or dismiss all of them, always newest first. Lookups and dismissals
 * only see dialogs that were passed to addDialog and not yet to removeDialog.
 */
package app.tool.core.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.dialog.base.BaseDialog;
import app.dialog2.TipDialog;

/**
 * 记录每个 Activity 上打开的窗口 (按打开顺序)
 */
public class ActivityRouter {

    private static final ActivityRouter INSTANCE = new ActivityRouter();

    /**
     * Keys are held weakly, so an entry can vanish once its Context is garbage collected, with no
     * explicit cleanup call.
     */
    private final Map<Context, List<BaseDialog>> dialogs = new WeakHashMap<>();

    public static ActivityRouter getInstance() {
        return INSTANCE;
    }

    public void addDialog(Context context, BaseDialog dialog) {
        List<BaseDialog> list = dialogs.get(context);
        if (list == null) {
            list = new ArrayList<>();
            dialogs.put(context, list);
        }
        // A dialog added twice keeps its first position.
        if (!list.contains(dialog))
            list.add(dialog);
    }

    /**
     * No Context is given, so every list is scanned and the dialog is removed wherever it appears.
     */
    public void removeDialog(BaseDialog dialog) {
        for (List<BaseDialog> list : dialogs.values())
            list.remove(dialog);
    }

    public void dismissDialog(Context context, Class<? extends BaseDialog> cls) {
        // Dismisses every matching dialog, newest first, not only the top one; iterating a copy
        // keeps dismissal side effects on the real list from disturbing the loop.
        for (BaseDialog dialog : topFirst(context)) {
            if (cls.isInstance(dialog))
                dialog.dismiss();
        }
    }

    /**
     * 从最上层开始关闭该 Activity 的所有窗口
     */
    public void dismissAll(Context context) {
        for (BaseDialog dialog : topFirst(context))
            dialog.dismiss();
    }

    /**
     * Returns the most recently opened dialog assignable to cls, or null when there is none.
     */
    public <T extends BaseDialog> T getDialog(Context context, Class<T> cls) {
        for (BaseDialog dialog : topFirst(context)) {
            if (cls.isInstance(dialog))
                return cls.cast(dialog);
        }
        return null;
    }

    /**
     * 显示加载提示 (TipDialog.hideTip 关闭)
     */
    public void showLoading(Context context) {
        TipDialog.showWithText(context, null);
    }

    /**
     * Reversed copy: newest first, and safe to iterate while dialogs leave the real list; an
     * unknown Context gives an empty list.
     */
    private List<BaseDialog> topFirst(Context context) {
        List<BaseDialog> list = dialogs.get(context);
        List<BaseDialog> copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }
}
