/*
 * Turns a category list into pill chips in a flow layout and lets the user toggle them, keeping
 * the checked categories in tap order. setData rebuilds everything and resets the selection. Each
 * accepted toggle runs onChanged. getCheckedCategoryBeans returns the live list, so later taps
 * keep changing the list a caller holds.
 */
package app.ui.category;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;

import com.ralrivia.tool.bean.archive.EntityCategoryBean;

import java.util.ArrayList;
import java.util.List;

import app.tool.core.res.ColorConstants;
import app.tool.core.ui.widget.RoundTextView;
import app.tool.core.util.ScreenUtil;
import app.ui.flow.TagFlowView;

/**
 * 分类多选: 可切换的标签, 最多选中 maxChecked 个.
 */
public class CategoryCheckView extends TagFlowView {
    private final List<EntityCategoryBean> checkedBeans = new ArrayList<>();

    public CategoryCheckView(Context context) {
        super(context);
    }

    public void setData(List<EntityCategoryBean> categories, int maxChecked, Runnable onChanged) {
        removeAllViews();
        // Calling setData again drops earlier picks along with the old chips.
        checkedBeans.clear();
        int padH = ScreenUtil.getInstance().dpToPx(12);
        int padV = ScreenUtil.getInstance().dpToPx(4);
        for (EntityCategoryBean bean : categories) {
            RoundTextView chip = new RoundTextView(getContext());
            chip.setText(bean.categoryName);
            chip.setTextSize(11);
            chip.setTextColor(Color.WHITE);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(padH, padV, padH, padV);
            chip.setCircle(true);
            // The fill color follows the chip's selected state, which the click listener toggles.
            chip.setColorStateList(new ColorStateList(ColorConstants.selectedStates, new int[]{0xFFF57E50, 0xFF663726}));
            // Unchecking is still allowed at the limit: with maxChecked 2 and two chips on, a
            // third chip ignores taps, while either checked chip can be turned off.
            chip.setOnClickListener(v -> {
                // A tap past the limit leaves the chip unchecked.
                if (!chip.isSelected() && checkedBeans.size() >= maxChecked) {
                    return;
                }
                chip.setSelected(!chip.isSelected());
                if (chip.isSelected()) {
                    checkedBeans.add(bean);
                } else {
                    checkedBeans.remove(bean);
                }
                onChanged.run();
            });
            addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public List<EntityCategoryBean> getCheckedCategoryBeans() {
        return checkedBeans;
    }
}
