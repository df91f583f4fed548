/*
 * Carries the parameters of API requests. fastjson writes them under the names in each @JSONField
 * annotation, which often differ from the Java field names. Fields that are still null are left
 * out by fastjson's default settings, whereas page and page_size start as empty strings and so are
 * always written. The class has no methods; callers set only the fields that their endpoint uses.
 */
package com.ralrivia.tool.bean.request;

import com.alibaba.fastjson.annotation.JSONField;

import org.json.JSONArray;

public class RequestBean {

    /**
     * An org.json array, sent under the key apps_json, not under the field's own name.
     */
    @JSONField(name = "apps_json")
    public JSONArray apps_check_json;
    @JSONField(name = "id")
    public String id;

    @JSONField(name = "commonToolId")
    public String commonToolId;

    @JSONField(name = "toolId")
    public String toolId;

    @JSONField(name = "userId")
    public String userId;

    @JSONField(name = "apiKey")
    public String apiKey = "YOUR_API_KEY";
    /**
     * Starts at 1, so the key is sent even when a caller never sets it.
     */
    @JSONField(name = "xApiHost")
    public int xApiHost = 1;

    /**
     * These order codes are ints, while sortBy holds a String, so they are not assigned to it
     * directly here.
     */
    public static final int TYPE_ORDER_HOT = 1;
    public static final int TYPE_ORDER_NEW = 2;

    @JSONField(name = "page")
    public String page = "";
    @JSONField(name = "page_size")
    public String page_size = "";
    @JSONField(name = "archivePic")
    public String archivePic;
    @JSONField(name = "sortBy")
    public String sortBy;
    /**
     * 搜索类型
     */
    @JSONField(name = "searchType")
    public String searchType;
    /**
     * Sent as searchValue.
     */
    @JSONField(name = "searchValue")
    public String keyword;
    @JSONField(name = "source")
    public int source;
    /**
     * 文章类别ID
     */
    @JSONField(name = "categoryId")
    public String categoryIdContent;
    /**
     * 分类ID
     */
    @JSONField(name = "categoryIds")
    public String categoryIds;

    @JSONField(name = "commonCategoryId")
    public String categoryId;
    @JSONField(name = "appName")
    public String appName;
    @JSONField(name = "modulePath")
    public String modulePath;

    @JSONField(name = "imgs")
    public String imgs;
    /**
     * Sent under the plain key title.
     */
    @JSONField(name = "title")
    public String contentTitle;
    @JSONField(name = "code")
    public String code;
    @JSONField(name = "archiveSize")
    public String archiveSize;
    @JSONField(name = "archiveName")
    public String archiveName;
    @JSONField(name = "description")
    public String description;

    /**
     * 置顶状态
     */
    @JSONField(name = "topFlag")
    public String topFlag;
    /**
     * 发布状态
     */
    @JSONField(name = "publishStatus")
    public String publishStatus;
    /**
     * 推荐状态
     */
    @JSONField(name = "recommendStatus")
    public String recommendStatus;
    /**
     * 状态
     */
    @JSONField(name = "status")
    public String status;
    /**
     * 排序
     */
    @JSONField(name = "ordering")
    public String ordering;
    /**
     * 单机类型
     */
    @JSONField(name = "singletonType")
    public String singletonType;


    @JSONField(name = "moduleVideo")
    public String moduleVideo;
    @JSONField(name = "moduleVideoIcon")
    public String moduleVideoIcon;

    /**
     * 备用字段值
     */
    @JSONField(name = "standbyVals")
    public String standbyVals;

    /**
     * 位置ID
     */
    @JSONField(name = "positionIds")
    public String positionIds;


    /**
     * 作者用户ID
     */
    @JSONField(name = "creatorId")
    public String creatorId;

    /**
     * 包名
     */
    @JSONField(name = "packageName")
    public String packageName;
    /**
     * 存档文件地址
     */
    @JSONField(name = "archiveUrl")
    public String archiveFile;
    @JSONField(name = "versionCode")
    public String versionCode;
    @JSONField(name = "versionName")
    public String versionName;
    /**
     * 加密状态
     */
    @JSONField(name = "encryptStatus")
    public String encryptStatus;

    /**
     * Like the other status fields, this is sent as a String, not a number.
     */
    @JSONField(name = "allCheckStatus")
    public String allCheckStatus;

}
