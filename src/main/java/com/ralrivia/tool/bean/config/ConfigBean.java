/*
 * Maps the server's per-tool configuration onto fields through fastjson key names, and adds
 * helpers that turn integer flags into yes/no answers. Most flags count as on only when they equal
 * 1, delType and mArchiveUploadType when they equal 2, and restartSwitch when it equals 0. Fields
 * left out of the JSON keep their Java defaults or the initial values given here, and these
 * defaults decide what the helpers return. canCopy combines the trial-limit flag with the count
 * limit or with the remaining time from StatsTracker.
 */
package com.ralrivia.tool.bean.config;

import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralrivia.tool.bean.community.PhotoBean;

import app.tool.core.bean.BaseBean;
import app.tool.core.manager.config.StatsTracker;

import java.util.ArrayList;
import java.util.List;

public class ConfigBean extends BaseBean {

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, used for picSizeLimit when the JSON has no
     * picLimitSize.
     */
    private static final long PIC_PER_SIZE_LIMIT_DEFAULT = 1024 * 1024 * 10;
    /**
     * 10 × 60 = 600, used for trialDuration when the JSON has no trialDurationLimit.
     */
    private static final long EXPE_DEFAULT_DURATION = 10 * 60;

    public static final int MAX_UPLOAD_PIC_SIZE = 6;
    public static final int LIMIT_DESCRIPTION_MAX_LENGTH = 100;
    public static final int LIMIT_LIST_TEXT_DISPLAY_LENGTH = 100;
    /**
     * Config id
     */
    @JSONField(name = "id")
    public String id;

    /**
     * 软件包名
     */
    @JSONField(name = "packageName")
    public String packageName;
    @JSONField(name = "packageGfTitle")
    public String packageTitle;
    @JSONField(name = "packageIcon")
    public String packageIcon;
    /**
     * 支持的游戏包名
     */
    @JSONField(name = "supportPackageNames")
    public String supportGamePackages;

    /**
     * With serialize = false, fastjson leaves this field and srcPackageInfo out when writing JSON,
     * but still fills them when reading.
     */
    @JSONField(serialize = false)
    public String dstPackageInfo;
    @JSONField(serialize = false)
    public String srcPackageInfo;
    /**
     * 是否支持低版本
     */
    @JSONField(name = "supportLowVersion")
    public boolean supportLowVersion;

    @JSONField(name = "bannerStaticUrl")
    public String cover;
    @JSONField(name = "bannerVideoStaticUrl")
    public String video;

    /**
     * 试用限制类型: 0不限制 1次数 2时长
     */
    @JSONField(name = "trialLimitFlag")
    public int trialDurationLimitFlag = 1;
    /**
     * 试用次数限制
     */
    @JSONField(name = "trialTimesLimit")
    public int trialDownloadLimit;
    @JSONField(name = "trialDurationLimit")
    public long trialDuration = EXPE_DEFAULT_DURATION;
    @JSONField(name = "picLimitSize")
    public long picSizeLimit = PIC_PER_SIZE_LIMIT_DEFAULT;

    @JSONField(name = "installerTips")
    public String installerTips;
    @JSONField(name = "trialEndTips")
    public String trialEndTips;

    @JSONField(name = "contentListStyle")
    public int contentListStyle;

    /**
     * 版本检查类型
     */
    @JSONField(name = "versionCheckType")
    public int versionCheckType;

    /**
     * 是否需要重启
     */
    @JSONField(name = "needRestart")
    public boolean needRestart = true;

    @JSONField(name = "archiveUploadType")
    public int mArchiveUploadType;

    @JSONField(name = "hasUploadAbilityArchive")
    public int mHasUploadAbilityArchive;

    /**
     * 重启开关
     */
    @JSONField(name = "restartSwitch")
    public int restartSwitch = 0;

    @JSONField(name = "checkStatusArchive")
    public int mCheckStatusArchive;


    @JSONField(name = "categoryTotalLimit")
    public int mCategoryTotalLimit;
    /**
     * 标题长度限制
     */
    @JSONField(name = "titleLengthLimit")
    public int mTitleLengthLimit;

    /**
     * 存档最低版本号
     */
    @JSONField(name = "archiveMinVersionCode")
    public long minVersionCode;

    @JSONField(name = "packageId")
    public int packageId;

    @JSONField(name = "goCcplayUrl")
    public String goCcplayUrl;

    // -----------------------------------------存档上传--------------------------------------

    /**
     * 版本号
     */
    @JSONField(name = "versionCode")
    public int versionCode;
    /**
     * 备用字段名称
     */
    @JSONField(name = "standbyName")
    public String standbyName;
    /**
     * 备用字段值
     */
    @JSONField(name = "standbyVals")
    public String standbyVals;

    /**
     * 专用开关：上传存档，是否收集自定义字段
     */
    @JSONField(name = "standbySwitch")
    public boolean standbySwitch;
    /**
     * 专用值，用户自定义填写的字段
     */
    @JSONField(name = "standbyValList")
    public List<PhotoBean> standbyValList;

    /**
     * 工具名称
     */
    @JSONField(name = "toolName")
    public String toolName;

    /**
     * 低版本提示
     */
    @JSONField(name = "lowVersionTips")
    public String lowVersionTips;

    /**
     * 存档反馈提示
     */
    @JSONField(name = "archiveFeedbackTips")
    public String archiveFeedbackTips;
    @JSONField(name = "archiveFeedbackEmail")
    public String feedbackEmail;

    /**
     * 使用存档前是否清除缓存
     */
    @JSONField(name = "clearCacheSwitch")
    public boolean clearCacheSwitch;
    @JSONField(name = "verticalLineMin")
    public int codeMaxLength;
    @JSONField(name = "clearCacheVersions")
    public String clearCacheVersions;

    /**
     * 是否开启帮助中心
     */
    @JSONField(name = "helpCenterStatus")
    public boolean helpCenterStatus;
    /**
     * 帮助中心地址
     */
    @JSONField(name = "helpCenterUrl")
    public String helpCenterUrl;

    //--------------------------------------   保存后缺省参数    --------------------------------------

    /**
     * SDK是否使用
     */
    @JSONField(name = "sdkSwitch")
    public boolean sdkSwitch;
    @JSONField(name = "recommentMewsTagSwitch")
    public boolean recommentMewsTagSwitch;

    @JSONField(name = "delType")
    public int delType;

    @JSONField(name = "downloadSize")
    public long downloadSize;
    @JSONField(name = "downloadUrl")
    public String downloadUrl;

    //-------------------------存档---------------------------------------
    @JSONField(name = "archiveClaimButtonName")
    public String archiveClaimButtonName;
    @JSONField(name = "openClaimArchive")
    public int openClaimArchive;

    @JSONField(name = "contentUploadButtonName")
    public String contentUploadButtonName;
    @JSONField(name = "contentModuleName")
    public String contentModuleName;
    @JSONField(name = "detailRedirectType")
    public int contentDetailType;

    @JSONField(name = "archiveModuleName")
    public String mArchiveModuleName;
    @JSONField(name = "archivePathTips")
    public String mArchivePathTips;
    @JSONField(name = "archiveDetailTips")
    public String mArchiveDetailTips;
    //-------------------------------------------------------------------

    public boolean needDeleteArchiveFile() {
        // Only the value 2 asks for the archive file to be deleted; any other value, including the
        // default 0, keeps it.
        return delType == 2;
    }

    public boolean isShowRestart() {
        return restartSwitch == 0;
    }

    /**
     * 是否开启存档上传
     */
    public boolean isUploadOpen() {
        return mHasUploadAbilityArchive == 1;
    }

    public boolean supportChooseFile() {
        return mArchiveUploadType == 2;
    }

    public boolean isClearCacheBeforeUseArchive(String currentVersionName) {
        // The check is a substring test on one string. For example, clearCacheVersions
        // "1.2.10,2.0" contains "1.2.1", so version "1.2.1" also matches. When clearCacheSwitch is
        // false, clearCacheVersions is not read at all.
        return clearCacheSwitch && clearCacheVersions.contains(currentVersionName);
    }

    public boolean showArchive() {
        return mCheckStatusArchive == 1;
    }

    public boolean showMy() {
        // Example: with mCheckStatusArchive 0, checkStatusContent 1 and hasUploadAbilityContent 0,
        // all three terms are false, so the "my" section is hidden. Setting any one of them the
        // other way makes it visible.
        return showArchive() || !showContent() || canContentUpload();
    }
    
    public boolean isExperienceDownloadLimit() {
        return trialDurationLimitFlag == 1;
    }

    public boolean isExperienceTimeLimit() {
        return trialDurationLimitFlag == 2;
    }


    public boolean showContent() {
        // checkStatusContent is declared further down the class; fastjson fills it whatever its
        // position in the class.
        return checkStatusContent == 1;
    }

    @JSONField(name = "hasUploadAbilityContent")
    public int hasUploadAbilityContent;

    public boolean canContentUpload() {
        return hasUploadAbilityContent == 1;
    }

    public boolean isHelperCenterOpen() {
        return helpCenterStatus;
    }

    /**
     * 是否显示文章
     */
    @JSONField(name = "checkStatusContent")
    public int checkStatusContent;

    /**
     * 是否显示复制按钮
     */
    @JSONField(name = "hasCopyAbilityContent")
    public int hasCopyAbilityContent;

    public boolean canCopy(int clickTimes) {
        // 0 means no limit. For 1, clickTimes is compared with the allowed count: with
        // trialDownloadLimit 3, clicks 0, 1 and 2 are allowed and the fourth attempt, at 3, is
        // refused. For 2, the answer comes from StatsTracker's remaining trial time. Any other
        // flag value refuses.
        if (0 == trialDurationLimitFlag) {
            return true;
        }
        if (1 == trialDurationLimitFlag) {
            return clickTimes < trialDownloadLimit;
        }
        if (2 == trialDurationLimitFlag) {
            return StatsTracker.getInstance().hasTrialTimeLeft();
        }
        return false;
    }

    public boolean contentHasCopyBtn() {
        return hasCopyAbilityContent == 1;
    }

    public boolean contentItemLayoutSingle() {
        return contentListStyle == 1;
    }

    public CharSequence getLowVersionTips() {
        // A null or empty value is returned unchanged, without HTML parsing; any other text is
        // parsed as HTML, so tags in the server text become styled spans.
        return TextUtils.isEmpty(lowVersionTips) ? lowVersionTips : Html.fromHtml(lowVersionTips);
    }

    public boolean isVideo() {
        return !TextUtils.isEmpty(video);
    }

    public boolean hasCover() {
        return !TextUtils.isEmpty(cover);
    }

    @JSONField(name = "staticHowToUseExampleImg")
    public ArrayList<PhotoBean> staticHowToUseExampleImg;
    @JSONField(name = "staticHowToGetExampleImg")
    public ArrayList<PhotoBean> staticHowToGetExampleImg;
    @JSONField(name = "staticUserUploadExampleImg")
    public ArrayList<PhotoBean> staticUserUploadExampleImg;

    public ArrayList<PhotoBean> getHow2UseExampleImg() {
        // These getters return the deserialized lists themselves, which are null when the JSON has
        // no such key.
        return staticHowToUseExampleImg;
    }

    public ArrayList<PhotoBean> getHow2GetExampleImg() {
        return staticHowToGetExampleImg;
    }

    public ArrayList<PhotoBean> getHow2UploadExampleImg() {
        return staticUserUploadExampleImg;
    }

    public boolean showClaimArchive() {
        // Only 1 turns the claim entry on; the default 0 keeps it off.
        return openClaimArchive == 1;
    }

}
