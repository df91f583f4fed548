package app.tool.core.ui.header;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Page header built by PanelFactory. backView is the back control at its start.
 */
public class HeaderView extends FrameLayout {
    public View backView;

    public HeaderView(Context context) {
        super(context);
    }
}
