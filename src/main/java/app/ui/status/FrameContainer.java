package app.ui.status;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Plain frame that stacks its children.
 */
public class FrameContainer extends FrameLayout {
    public FrameContainer(Context context) {
        super(context);
    }
}
