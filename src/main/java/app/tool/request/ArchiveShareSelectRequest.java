/*
 * Builds a paged query for the current tool's shared cloud archives, with ten items per page and
 * results parsed as EntityArchiveBean items. The tool id is fixed at construction. The optional
 * filters are copied into the request bean only when they carry a usable value. The string
 * constants hold values for status and listing filters, and results are neither cached nor silent.
 */
package app.tool.request;

import android.text.TextUtils;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.core.config.AppConfig;
import app.tool.base.BaseListRequest;

/**
 * 需要云存档的工具
 */
public class ArchiveShareSelectRequest extends BaseListRequest<EntityArchiveBean> {

    /**
     * 草稿
     */
    public static final String STATUS_DRAFT = "draft";

    /**
     * 审核驳回
     */
    public static final String STATUS_REJECTED = "rejected";

    /**
     * 发布
     */
    public static final String STATUS_PUBLISHED = "published";

    /**
     * 下架
     */
    public static final String STATUS_UNPUBLISHED = "unpublished";

    /**
     * 失败
     */
    public static final String STATUS_FAIL = "fail";

    public static final String STATUS_NEW = "new";

    public static final String HOT = "hot";
    public static final String STATUS_AUDIT = "audit";
    /**
     * This holds the same text "new" as STATUS_NEW, so the two compare equal and can be used
     * interchangeably.
     */
    public static final String STATUS_NEW_ALIAS = "new";
    public static final String TOP = "top";

    public ArchiveShareSelectRequest() {
        setPageSize(10);
        requestBean.toolId = AppConfig.getInstance().getToolId();
    }

    public void setCategoryId(int categoryId) {
        // Zero or negative ids are ignored and leave categoryId as it was; for example, 5 is
        // stored as "5".
        if (categoryId > 0) {
            requestBean.categoryId = String.valueOf(categoryId);
        }
    }

    public void setKeyword(String keyword) {
        // Null or empty input is normalised to "", so keyword is never null after this call.
        if (!TextUtils.isEmpty(keyword)) {
            requestBean.keyword = keyword;
        } else {
            requestBean.keyword = "";
        }
    }

    public void setOrdering(String ordering) {
        requestBean.ordering = ordering;
    }

    public void setStatus(String status) {
        requestBean.status = status;
    }

    public void setTopFlag(int topFlag) {
        // A topFlag of 0 or less is ignored, keeping any earlier value.
        if (topFlag > 0) {
            requestBean.topFlag = String.valueOf(topFlag);
        }
    }

    public void setUserId(String userId) {
        requestBean.userId = userId;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public boolean isSilent() {
        return false;
    }

    @Override
    public String getApiPath() {
        return "v4.archiveShare.select4commonTool";
    }

}
