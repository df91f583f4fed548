/*
 * Receives the red-dot show and hide broadcasts sent by MenuEventBus.
 */
package app.main.core.notice.listener;

public interface RedDotHideable {

    void showDot();

    void hideDot();
}
