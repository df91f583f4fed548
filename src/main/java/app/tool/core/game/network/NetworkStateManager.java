/*
 * Relays connectivity changes to listeners. The first addListener lazily registers one
 * BroadcastReceiver on the application context for the connectivity broadcast. Each later change
 * is turned into a connected flag plus matching text and sent to every listener. Listeners are
 * kept in registration order without duplicates.
 */
package app.tool.core.game.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ralrivia.tool.application.ToolApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络连接变化通知 (首次注册时的当前状态不通知)
 */
public class NetworkStateManager {

    public interface Listener {
        /**
         * result is "connected" or "disconnected", and status is true exactly when it is
         * "connected".
         */
        void onResultReceived(String result, boolean status);
    }

    private static final NetworkStateManager INSTANCE = new NetworkStateManager();

    private final List<Listener> listeners = new ArrayList<>();
    /**
     * Created once by register; non-null means the receiver is already registered.
     */
    private BroadcastReceiver receiver;

    public static NetworkStateManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        // Registers before storing the listener; later calls return early, so the receiver is
        // registered only once however many listeners are added.
        register();
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void register() {
        if (receiver != null)
            return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The connectivity broadcast is sticky, so registering delivers the last state at
                // once; that replay is dropped so that only later changes are reported.
                if (isInitialStickyBroadcast())
                    return;
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                // A missing ConnectivityManager and no active network both count as disconnected.
                boolean connected = info != null && info.isConnected();
                // Iterates a copy, so a listener can remove itself while being notified.
                for (Listener listener : new ArrayList<>(listeners))
                    listener.onResultReceived(connected ? "connected" : "disconnected", connected);
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The flag-taking overload and RECEIVER_EXPORTED exist from API 33; earlier versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= 33)
            ToolApplication.getIns().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else
            ToolApplication.getIns().registerReceiver(receiver, filter);
    }
}
