/*
 * Row holder for a selectable file. bind styles a RoundTextView with top padding, a leading
 * selection icon, single-line text cut off at the end, and a color list keyed on selected state,
 * then shows the file name. A click flips the selected flag on the FileBean itself, so the choice
 * survives rebinding, and then brings the view's selected state and icon in line.
 */
package app.file.list;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;

import com.ralrivia.tool.bean.archive.FileBean;

import app.tool.core.res.ColorConstants;
import app.tool.core.res.Dimens;
import app.tool.core.res.IconProvider;
import app.tool.core.ui.widget.RoundTextView;
import app.tool.core.view.list.BaseHolder;

public class FileItemHolder extends BaseHolder<FileBean, RoundTextView> {
    public FileItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * The model is flipped first, and the view's selected state and icon are then read back from
     * data, so view and bean stay in step.
     */
    private void toggleSelect(FileBean data, View view) {
        data.setSelected(!data.isSelected());
        view.setSelected(data.isSelected());

        contentView.setCompoundDrawablesWithIntrinsicBounds(
                data.isSelected() ? IconProvider.getInstance().getSelectedIcon() : IconProvider.getInstance().getUnselectedIcon()
                , null, null, null
        );
    }

    @Override
    public void bind(FileBean data, int position) {
        super.bind(data, position);

        contentView.setPadding(0, Dimens.itemPaddingTop, 0, 0);
        // The icon is chosen from the bean on each bind, so a recycled row shows the right state
        // for its new file.
        contentView.setCompoundDrawablesWithIntrinsicBounds(
                data.isSelected() ? IconProvider.getInstance().getSelectedIcon() : IconProvider.getInstance().getUnselectedIcon()
                , null, null, null
        );
        contentView.setCompoundDrawablePadding(Dimens.drawablePadding);

        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setSingleLine();

        // Two colors are given for ColorConstants.selectedStates; which one shows depends on the
        // view's selected state, set below.
        ColorStateList colorStateList = new ColorStateList(ColorConstants.selectedStates, new int[]{ 0xFFFFFFFF, 0xFFD5937B });
        contentView.setTextColor(colorStateList);
        contentView.setText(data.getName());
        // The selected state is set on each bind, so the matching text color applies to a reused
        // row.
        contentView.setSelected(data.isSelected());
        contentView.setOnClickListener(view -> toggleSelect(data, view));
    }
}
