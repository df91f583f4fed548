package signin;

import android.app.Activity;

/**
 * Stand-in for the host's sign-in service (not rebuilt): it signs in the user named by the system
 * property "tool.user" (default a made-up id) and reports back on the Activity's UI thread.
 */
public final class SignInStandIn {

    public interface Callback {
        void onSignedIn(int requestCode, String userId);
    }

    private SignInStandIn() {
    }

    public static void signIn(Activity activity, int requestCode, Callback callback) {
        String userId = System.getProperty("tool.user", "player-1001");
        activity.runOnUiThread(() -> callback.onSignedIn(requestCode, userId));
    }
}
