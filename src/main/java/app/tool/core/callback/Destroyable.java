/*
 * One-method contract: implementers receive a no-argument onDestroy call.
 */
package app.tool.core.callback;

public interface Destroyable {

    void onDestroy();
}
