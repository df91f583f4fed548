package app.tool.core.game;

import android.util.Log;

/**
 * Stand-in for the host game's state channel: a real host pauses input/audio when a tool dialog
 * opens; here the event is only logged.
 */
public class GameStateBus {

    private static final GameStateBus INSTANCE = new GameStateBus();

    public static GameStateBus getInstance() {
        return INSTANCE;
    }

    public void onDialogShow() {
        Log.i("GameStateBus", "tool dialog shown");
    }
}
