/*
 * Rounded pill-shaped text button, at least 45dp by 22dp with 11sp centred text, whose text and
 * fill colours switch with the selected state.
 */
package app.ui.page;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;

import app.tool.core.res.ColorConstants;
import app.tool.core.ui.widget.RoundTextView;
import app.tool.core.util.ScreenUtil;
import app.tool.core.util.StateColors;

/**
 * 功能按钮
 */
public class PillButton extends RoundTextView {

    public PillButton(Context context) {
        super(context);
        setCircle(true);
        setMinimumWidth(ScreenUtil.getInstance().dpToPx(45));
        setMinimumHeight(ScreenUtil.getInstance().dpToPx(22));
        setTextSize(11);
        ColorStateList textColorStateList = new ColorStateList(ColorConstants.selectedStates, new int[]{0xFFF57E50, 0xFFFFFFFF});
        // A state list takes its first matching entry, so the selected state is listed before the
        // normal one. ArchiveActionView drives the switch through setSelected.
        ColorStateList colorStateList = new ColorStateList(new int[][]{StateColors.selectedState, StateColors.normalState}, new int[]{0xFF663726, 0xFFF57E50});
        setTextColor(textColorStateList);
        setColorStateList(colorStateList);
        setGravity(Gravity.CENTER);
    }
}
