/*
 * File-selection dialog in which the back view and the view's close control both just dismiss it.
 * The FileSelectCallback stored by setInfo is handed to FileSelectView.create when the view is
 * built, so setInfo has to be called before that.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import app.dialog.base.BaseDialog;
import app.main.core.request.callback.FileSelectCallback;
import app.archive.files.FileSelectView;

public class CloseableDialog extends BaseDialog<FileSelectView> {
    /**
     * Null until setInfo runs; createView passes whatever value it holds at build time.
     */
    private FileSelectCallback info;
    public CloseableDialog(Context context) {
        super(context);
    }

    @Override
    public FileSelectView createView() {
        return FileSelectView.create(context, info);
    }

    private void onBackClick(View view) {
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void bindView(FileSelectView contentView) {
        contentView.backView.setOnClickListener(view -> onBackClick(view));
        contentView.setCloseClickListener(view -> onCloseClick(view));
    }

    public CloseableDialog setInfo(FileSelectCallback info) {
        this.info = info;
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
