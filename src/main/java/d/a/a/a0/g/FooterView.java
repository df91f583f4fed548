package d.a.a.a0.g;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Last row of a paged list: shows loading, or the retry text after a failed page.
 */
public class FooterView extends TextView {
    public FooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(12);
        setShowLoadFail(false);
    }

    public void setShowLoadFail(boolean failed) {
        setText(failed ? "加载失败，点击重试" : "加载中…");
    }
}
