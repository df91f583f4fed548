/*
 * Gives each game module the path of its archive zip file, and fans archive events out to
 * registered listeners on the main thread. Listeners are plain objects. Each fire method wraps its
 * event in dispatch, which posts one task to the main looper and checks every listener's type
 * there. An object that implements several listener interfaces therefore receives each matching
 * call.
 */
package app.tool.core.module.archive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralrivia.tool.application.ToolApplication;
import com.ralrivia.tool.bean.archive.EntityArchiveBean;
import com.ralrivia.tool.bean.resp.GameModuleItemBean;

import app.core.archive.listener.ArchiveStatusListener;
import app.core.event.ListEventListener;
import app.core.list.item.ItemObserver;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * 存档文件位置与存档状态监听
 */
public class ArchiveStorage {

    private static final ArchiveStorage instance = new ArchiveStorage();

    /**
     * Copy-on-write, so the posted loop iterates a stable snapshot even if listeners are added or
     * removed meanwhile.
     */
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ArchiveStorage getInstance() {
        return instance;
    }

    public File getSaveFile(GameModuleItemBean bean) {
        Context context = ToolApplication.getIns();
        // Prefers the app's external files directory; getExternalFilesDir returns null when shared
        // storage is unavailable, so internal storage is used instead.
        File dir = context.getExternalFilesDir("archive");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "archive");
        }
        dir.mkdirs();
        // For a bean with id 42 this gives archive/42.zip under the chosen directory.
        return new File(dir, bean.id + ".zip");
    }

    public void addListener(Object listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /**
     * 在主线程依次通知每个监听者
     */
    public void dispatch(Consumer<Object> call) {
        // Delivery is asynchronous: the calls run later on the main thread, never inside dispatch
        // itself.
        mainHandler.post(() -> {
            for (Object listener : listeners) {
                call.accept(listener);
            }
        });
    }

    public void fireStatus(EntityArchiveBean bean, BiConsumer<ArchiveStatusListener, EntityArchiveBean> call) {
        dispatch(listener -> {
            if (listener instanceof ArchiveStatusListener) {
                call.accept((ArchiveStatusListener) listener, bean);
            }
            // Also tells list listeners which primary key changed.
            if (listener instanceof ListEventListener) {
                ((ListEventListener) listener).onKeyUpdated(bean.getPrimaryKey());
            }
        });
    }

    public void fireProgress(String key, long progress, long total) {
        dispatch(listener -> {
            if (listener instanceof ListEventListener) {
                ((ListEventListener) listener).onProgress(key, progress, total);
            }
        });
    }

    public void fireRemoved(EntityArchiveBean bean) {
        dispatch(listener -> {
            if (listener instanceof ItemObserver) {
                ((ItemObserver<?>) listener).removeItem(bean);
            }
            if (listener instanceof ListEventListener) {
                ((ListEventListener) listener).onKeyRemoved(bean.getPrimaryKey());
            }
        });
    }
}
