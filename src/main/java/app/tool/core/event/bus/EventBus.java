/*
 * Fans download and unzip events out to subscribers on the UI thread. Each post method wraps one
 * DownloadListener call in an Event and hands it to post, which switches to the UI thread and
 * invokes it on every registered subscriber that implements DownloadListener. Subscribers are
 * registered as plain Objects and kept in registration order without duplicates.
 */
package app.tool.core.event.bus;

import com.ralrivia.tool.application.ToolApplication;

import app.tool.core.download.listener.DownloadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把 DownloadManager / ZipTaskQueue 的事件在主线程分发给已注册的 DownloadListener
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * Copy-on-write, so register and unregister from any thread never disturb an iteration already
     * running on the UI thread.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void postProgress(String key, long current, long total) {
        post(l -> l.onDownloadProgress(key, current, total));
    }

    public void postComplete(String key) {
        post(l -> l.onDownloadComplete(key));
    }

    public void postFailed(String key) {
        post(l -> l.onDownloadFailed(key));
    }

    public void postStateChanged(String key) {
        post(l -> l.onDownloadStateChanged(key));
    }

    /**
     * Subscribers are read when the UI-thread task runs, not when post is called, so a subscriber
     * unregistered in between is skipped.
     */
    private void post(Event event) {
        ToolApplication.getIns().runOnUiThread(() -> {
            for (Object subscriber : subscribers) {
                // Other subscriber types are accepted but never receive events.
                if (subscriber instanceof DownloadListener) {
                    event.send((DownloadListener) subscriber);
                }
            }
        });
    }

    private interface Event {
        void send(DownloadListener listener);
    }
}
