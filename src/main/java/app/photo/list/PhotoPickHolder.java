/*
 * Grid holder for photo picking that forwards its configuration to PhotoPickView on each bind:
 * camera support, whether selection is forbidden and the ChoicePhotoModel, followed by the photo
 * and its position. The chained setters only store values, so a change takes effect at the next
 * bind.
 */
package app.photo.list;

import android.view.View;

import com.ralrivia.tool.bean.community.PhotoBean;

import app.tool.core.media.picker.item.PhotoPickView;
import app.tool.core.model.photo.ChoicePhotoModel;
import app.tool.core.view.list.BaseHolder;

public class PhotoPickHolder extends BaseHolder<PhotoBean, PhotoPickView> {
    /**
     * Defaults: camera supported and selection allowed. The choice model is null until
     * setChoiceModel runs.
     */
    private boolean supportCamera = true;
    private boolean forbidSelect = false;
    private ChoicePhotoModel choiceModel;
    public PhotoPickHolder(View itemView) {
        super(itemView);
    }

    public PhotoPickHolder setChoiceModel(ChoicePhotoModel choiceModel) {
        this.choiceModel = choiceModel;
        return this;
    }

    @Override
    public void bind(PhotoBean data, int position) {
        super.bind(data, position);
        contentView.setSupportCamera(supportCamera);
        contentView.setForbidSelect(forbidSelect);
        contentView.setChoicePhotoModel(choiceModel);
        contentView.bindPhoto(data, position);
    }

    public PhotoPickHolder setForbidSelect(boolean forbidSelect) {
        this.forbidSelect = forbidSelect;
        return this;
    }

    public PhotoPickHolder setSupportCamera(boolean supportCamera) {
        this.supportCamera = supportCamera;
        return this;
    }
}
