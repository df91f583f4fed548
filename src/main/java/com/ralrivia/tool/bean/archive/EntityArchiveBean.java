/*
 * JSON bean for an archive entry; its inherited id serves as the primary key. Text fields are kept
 * exactly as received, and helpers turn status, encryptStatus and updateDateTime into typed
 * answers. The list fields start as empty lists rather than null.
 */
package com.ralrivia.tool.bean.archive;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralrivia.tool.bean.community.PhotoBean;
import com.ralrivia.tool.bean.resp.GameModuleItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 云存档或内容
 */
public class EntityArchiveBean extends GameModuleItemBean {

    @JSONField(name = "title")
    public String title;
    @JSONField(name = "code")
    public String code;
    @JSONField(name = "archiveName")
    public String archiveName;
    @JSONField(name = "moduleDescription")
    public String moduleDescription;
    @JSONField(name = "userId")
    public String userId;
    @JSONField(name = "userName")
    public String userName;
    /**
     * draft / published / rejected / unpublished / fail
     */
    @JSONField(name = "status")
    public String status;
    @JSONField(name = "rejectReason")
    public String rejectReason;
    @JSONField(name = "versionName")
    public String versionName;
    /**
     * 毫秒时间戳字符串
     */
    @JSONField(name = "updateDateTime")
    public String updateDateTime;
    @JSONField(name = "standbyVals")
    public String standbyVals;
    @JSONField(name = "redirectUrl")
    public String redirectUrl;
    @JSONField(name = "encryptStatus")
    public int encryptStatus;
    @JSONField(name = "archiveSize")
    public long archiveSize;
    @JSONField(name = "archivePicList")
    public List<PhotoBean> archivePicList = new ArrayList<>();
    @JSONField(name = "positions")
    public List<PhotoBean> positions = new ArrayList<>();
    @JSONField(name = "categoryList")
    public List<EntityCategoryBean> categoryList = new ArrayList<>();

    /**
     * Returns the id inherited from GameModuleItemBean; ArchiveCardHolder.matchesKey compares keys
     * against this value.
     */
    public String getPrimaryKey() {
        return id;
    }

    /**
     * A null or non-numeric value yields 0 instead of throwing; "123" yields 123.
     */
    public long getUpdateDateTime() {
        try {
            return Long.parseLong(updateDateTime);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 驳回、下架、失败的存档只对作者可见
     */
    public boolean isForbid() {
        // Only these three values count as forbidden; draft, published, null and any unlisted
        // status do not.
        return "rejected".equals(status) || "unpublished".equals(status) || "fail".equals(status);
    }

    /**
     * Only the exact value 1 means encrypted; 0 and every other number do not.
     */
    public boolean isEncrypt() {
        return encryptStatus == 1;
    }
}
