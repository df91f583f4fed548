package app.base.core.privacy;

import android.util.Log;

/**
 * Stand-in for the host's data-sync flag: the host re-syncs or backs up game data when it is set;
 * here the flag is only logged.
 */
public class PrivacyManager {

    private static final PrivacyManager INSTANCE = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public void setChanged(boolean changed) {
        Log.i("PrivacyManager", "game data changed: " + changed);
    }
}
