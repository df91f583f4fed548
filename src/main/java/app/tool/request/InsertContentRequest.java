/*
 * Builds the request that saves a new content item, with a String result. The tool id and the
 * logged-in user's id as creator are read at construction. Most setters copy their value straight
 * into the request bean, the video setters ignore empty input, and fillPackageInfo reads the
 * installed game's package data.
 */
package app.tool.request;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.core.config.AppConfig;
import app.core.user.LoginManager;
import app.tool.base.BaseRequest;
import app.util.PackageUtils;

/**
 * 保存新的内容
 */
public class InsertContentRequest extends BaseRequest<String> {

    public InsertContentRequest() {
        requestBean.toolId = AppConfig.getInstance().getToolId();
        requestBean.creatorId = LoginManager.getInstance().getUserId();
    }

    /**
     * 内容标题
     */
    public void setContentTitle(String contentTitle) {
        requestBean.contentTitle = contentTitle;
    }

    /**
     * 分类Id
     */
    public void setCategoryIds(String categoryIds) {
        requestBean.categoryIds = categoryIds;
    }

    /**
     * 工具内容
     */
    public void setCode(String code) {
        requestBean.code = code;
    }

    /**
     * 内容描述
     */
    public void setDescription(String description) {
        requestBean.description = description;
    }

    /**
     * 内容对应游戏的包名
     */
    public void fillPackageInfo(String packageName) {
        // Fields are assigned in order, so an exception partway leaves the earlier fields set and
        // the later ones unset. The exception is only printed and never reaches the caller.
        try {
            PackageInfo pInfo = PackageUtils.getPackageInfo(packageName);
            requestBean.packageName = packageName;
            // versionCode is an int in PackageInfo and is stored as text, so 120 becomes "120".
            requestBean.versionCode = String.valueOf(pInfo.versionCode);
            requestBean.versionName = pInfo.versionName;
            requestBean.appName = PackageUtils.getAppName(pInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片
     */
    public void setImgs(String imgs) {
        requestBean.imgs = imgs;
    }


    /**
     * 模块视频
     */
    public void setModuleVideo(String moduleVideo) {
        // Null or empty input leaves moduleVideo as it was.
        if (TextUtils.isEmpty(moduleVideo)) {
            return;
        }
        requestBean.moduleVideo = moduleVideo;
    }

    /**
     * 模块视频icon
     */
    public void setModuleVideoIcon(String moduleVideoIcon) {
        // Null or empty input keeps the earlier icon value.
        if (TextUtils.isEmpty(moduleVideoIcon)) {
            return;
        }
        requestBean.moduleVideoIcon = moduleVideoIcon;
    }


    @Override
    public String getApiPath() {
        return "v4.commonTool.insertContent";
    }
}
