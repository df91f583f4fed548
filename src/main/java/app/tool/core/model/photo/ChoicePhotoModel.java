package app.tool.core.model.photo;

import com.ralrivia.tool.bean.community.PhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器的选中状态, 最多 max 张.
 */
public class ChoicePhotoModel {
    public List<PhotoBean> selected = new ArrayList<>();
    public int max;

    /**
     * Unselects a selected photo, else selects it while fewer than max are chosen.
     */
    public void toggle(PhotoBean photo) {
        if (!selected.remove(photo) && selected.size() < max) {
            selected.add(photo);
        }
    }
}
