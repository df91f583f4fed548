/*
 * Holds state sets for building ColorStateLists: selected, not selected, and pressed.
 */
package app.tool.core.util;

/**
 * 控件状态集合
 */
public final class StateColors {

    public static int[] selectedState = {android.R.attr.state_selected};
    /**
     * 未选中 (不是空集合), 放在列表首位时选中状态仍能匹配到 selectedState
     */
    public static int[] normalState = {-android.R.attr.state_selected};
    public static int[] activeState = {android.R.attr.state_pressed};
}
