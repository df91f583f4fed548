/*
 * Receives a load task's final result or its error message.
 */
package app.tool.core.net.task;

public interface LoadCallback<T> {

    void onError(String msg);

    void onSuccess(T result);
}
