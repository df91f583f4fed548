/*
 * Passes picked photos to every registered upload form. Forms are held only through weak
 * references, so the manager does not keep a forgotten form from being garbage-collected.
 */
package app.tool.core.service.upload;

import com.ralrivia.tool.bean.community.PhotoBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图结果转给已注册的上传表单（弱引用；表单销毁时反注册）
 */
public class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();

    private final List<WeakReference<UploadListener>> listeners = new ArrayList<>();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void register(UploadListener listener) {
        // Removing first keeps a form from being listed twice, and also drops cleared references.
        unregister(listener);
        listeners.add(new WeakReference<>(listener));
    }

    public void unregister(UploadListener listener) {
        // Walks backward, so removing an entry does not shift the entries still to visit.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            UploadListener l = listeners.get(i).get();
            if (l == null || l == listener) {
                listeners.remove(i);
            }
        }
    }

    public void setPhotos(PhotoBean... photos) {
        // Loops over a copy, so a form may unregister while it receives photos; every live form
        // gets the same array.
        for (WeakReference<UploadListener> ref : new ArrayList<>(listeners)) {
            UploadListener l = ref.get();
            if (l != null) {
                l.setPhotos(photos);
            }
        }
    }

    public interface UploadListener {
        void setPhotos(PhotoBean... photos);
    }
}
