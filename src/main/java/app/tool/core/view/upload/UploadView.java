/*
 * View side of the upload form; the presenter hands it the current photo list through showPhotos.
 */
package app.tool.core.view.upload;

import com.ralrivia.tool.bean.community.PhotoBean;

import app.tool.core.view.base.ActivityAware;

import java.util.List;

/**
 * 上传表单view：图片列表变化时刷新
 */
public interface UploadView extends ActivityAware {
    void showPhotos(List<PhotoBean> photos);
}
