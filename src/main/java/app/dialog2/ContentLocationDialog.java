/*
 * Dialog at the content location that shows a LocationView with nothing bound to it. showIn
 * creates and shows a new one for the given activity on each call.
 */
package app.dialog2;

import android.app.Activity;

import app.dialog.base.BaseDialog;
import app.dialog.base.DialogLocation;
import app.archive.item2.LocationView;

public class ContentLocationDialog extends BaseDialog<LocationView> {
    private Activity activity;
    public ContentLocationDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public DialogLocation getLocation() {
        return DialogLocation.LOCATION_CONTENT;
    }

    @Override
    public LocationView createView() {
        return LocationView.create(context);
    }

    /**
     * No listeners or data are bound; the view is shown as created.
     */
    @Override
    public void bindView(LocationView contentView) {
    }

    public static void showIn(Activity activity) {
        new ContentLocationDialog(activity).show();
    }
}
