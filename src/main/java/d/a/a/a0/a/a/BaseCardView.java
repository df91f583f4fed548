/*
 * CardView subclass that only adds a constructor taking a context, with no extra styling.
 */
package d.a.a.a0.a.a;

import android.content.Context;

import androidx.cardview.widget.CardView;

/**
 * Card shell of ContentFeed.
 */
public class BaseCardView extends CardView {
    public BaseCardView(Context context) {
        super(context);
    }
}
