/*
 * Builds the request that saves a new cloud archive from the tool, with a String result. The
 * constructor fills the tool id and logged-in user id in the shared request bean. Each setter
 * copies one caller value into that bean, and numeric values are turned into strings.
 * fillPackageInfo reads the installed game's package data to fill the package, version and app
 * name fields.
 */
package app.tool.request;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.core.config.AppConfig;
import app.core.user.LoginManager;
import app.tool.base.BaseRequest;
import app.util.PackageUtils;

/**
 * 保存新的云存档
 */
public class AddArchiveShareRequest extends BaseRequest<String> {

    /**
     * The user id is read once here, so a later login change only reaches a newly built request.
     */
    public AddArchiveShareRequest() {
        requestBean.toolId = AppConfig.getInstance().getToolId();
        requestBean.userId = LoginManager.getInstance().getUserId();
    }

    /**
     * 云存档文件地址
     */
    public void setArchiveFile(String archiveFile) {
        requestBean.archiveFile = archiveFile;
    }

    /**
     * 云存档文件大小
     */
    public void setArchiveSize(long archiveSize) {
        // The size is sent as a decimal string, so 2048 becomes "2048".
        requestBean.archiveSize = String.valueOf(archiveSize);
    }

    /**
     * 云存档标题
     */
    public void setArchiveName(String archiveName) {
        requestBean.archiveName = archiveName;
    }

    /**
     * 云存档分类Id
     */
    public void setCategoryIds(String categoryIds) {
        requestBean.categoryIds = categoryIds;
    }

    /**
     * 云存档描述
     */
    public void setDescription(String description) {
        requestBean.description = description;
    }

    /**
     * 云存档对应游戏的包名
     */
    public void fillPackageInfo(String packageName) {
        // Fields are assigned in order, so an exception partway leaves the earlier fields set and
        // the later ones unset. The exception is only printed and never reaches the caller.
        try {
            PackageInfo pInfo = PackageUtils.getPackageInfo(packageName);
            requestBean.packageName = packageName;
            // versionCode is the int field of PackageInfo and is stored as text, so 15 becomes
            // "15".
            requestBean.versionCode = String.valueOf(pInfo.versionCode);
            requestBean.versionName = pInfo.versionName;
            requestBean.appName = PackageUtils.getAppName(pInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单机游戏类型
     */
    public void setSingletonType(int singletonType) {
        requestBean.singletonType = String.valueOf(singletonType);
    }

    /**
     * 单机存档图片（封面）
     */
    public void setArchivePic(String archivePic) {
        requestBean.archivePic = archivePic;
    }

    /**
     * 插位id
     */
    public void setPositionIds(String positionIds) {
        requestBean.positionIds = positionIds;
    }

    /**
     * 备用字段
     */
    public void setStandbyVals(String standbyVals) {
        requestBean.standbyVals = standbyVals;
    }

    /**
     * 模块视频
     */
    public void setModuleVideo(String moduleVideo) {
        // Null or empty input leaves moduleVideo as it was instead of clearing it.
        if (TextUtils.isEmpty(moduleVideo)) {
            return;
        }
        requestBean.moduleVideo = moduleVideo;
    }

    /**
     * 模块视频icon
     */
    public void setModuleVideoIcon(String moduleVideoIcon) {
        // As with the video, null or empty input keeps the previous icon value.
        if (TextUtils.isEmpty(moduleVideoIcon)) {
            return;
        }
        requestBean.moduleVideoIcon = moduleVideoIcon;
    }

    @Override
    public String getApiPath() {
        return "v4.archiveShare.addArchiveShareFromTool";
    }
}
