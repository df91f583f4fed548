/*
 * Search-bar dialog at the archive location whose show and dismiss also drive app-wide side
 * effects. show refreshes the app config before it displays the dialog, then reports a show to
 * StatsTracker. dismiss re-shows the floating window for the stored activity and reports a hide.
 * showByConfig picks which dialog to open from the current config.
 */
package app.dialog2;

import android.app.Activity;
import android.view.View;

import app.dialog.base.BaseDialog;
import app.dialog.base.DialogLocation;
import d.a.a.l.FloatWindowManager;
import app.core.config.AppConfig;
import app.tool.core.manager.config.StatsTracker;
import app.archive.category.search.SearchBar;

public class ArchiveDialog extends BaseDialog<SearchBar> {
    /**
     * Kept as an Activity for the floating-window call in dismiss.
     */
    private Activity activity;
    public ArchiveDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public DialogLocation getLocation() {
        return DialogLocation.LOCATION_ARCHIVE;
    }

    @Override
    public SearchBar createView() {
        return SearchBar.create(context);
    }

    @Override
    public void bindView(SearchBar contentView) {
        contentView.setCloseClickListener(view -> onCloseClick(view));
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * With the archive flag set this dialog opens, and with only the content flag set
     * ContentLocationDialog opens. With neither flag set it falls back to this dialog, so each
     * call opens one of the two.
     */
    public static void showByConfig(Activity activity) {
        if (AppConfig.getInstance().getConfig().showArchive()) {
            new ArchiveDialog(activity).show();
        } else if (AppConfig.getInstance().getConfig().showContent()) {
            new ContentLocationDialog(activity).show();
        } else {
            new ArchiveDialog(activity).show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        FloatWindowManager.getInstance().showWindow(activity);
        StatsTracker.getInstance().onHide();
    }

    @Override
    public void show() {
        AppConfig.getInstance().refreshConfig();
        super.show();
        StatsTracker.getInstance().onShow();
    }
}
