/*
 * Builds a paged query for the current tool's content list, with ten items per page by default and
 * results parsed as EntityArchiveBean items. The filter setters write into the request bean as
 * strings. Several setters skip out-of-range input so that the earlier value stays, and the
 * constants give values for the publish, recommend and sort filters.
 */
package app.tool.request;

import android.text.TextUtils;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.core.config.AppConfig;
import app.tool.base.BaseListRequest;

/**
 * 内容列表
 */
public class ContentListRequest extends BaseListRequest<EntityArchiveBean> {

    public static final int PUBLISH_STATUS_NONE = 0;
    public static final int PUBLISH_STATUS_PENDING = 1;
    public static final int PUBLISH_STATUS_REJECTED = 2;
    public static final int PUBLISH_STATUS_PASSED = 3;
    public static final int PAGE_SIZE_LIMIT = 44;

    public static final String RECOMMEND_STATUS_YES = "2";

    public static final String SORT_HOT = "hot";
    /**
     * Passing PUBLISH_STATUS_PASSED to setPublishStatus stores the same text "3" as this string.
     */
    public static final String PUBLISH_STATUS_OFFLINE = "3";
    public static final String PUBLISH_STATUS_ONLINE = "4";


    public ContentListRequest() {
        setPageSize(10);
        requestBean.toolId = AppConfig.getInstance().getToolId();
    }

    /**
     * 分类Id
     */
    public void setCategoryIdContent(int categoryId) {
        // Ids of 0 or less are ignored, so categoryIdContent keeps its earlier value; for example,
        // 7 becomes "7".
        if (categoryId > 0) {
            requestBean.categoryIdContent = String.valueOf(categoryId);
        }
    }

    /**
     * 用户Id（查找用户自己的内容）
     */
    public void setCreatorId(String creatorId) {
        requestBean.creatorId = creatorId;
    }

    /**
     * 搜索关键字
     */
    public void setKeyword(String keyword) {
        // Null or empty input becomes "", so keyword is never null after this call.
        if (!TextUtils.isEmpty(keyword)) {
            requestBean.keyword = keyword;
        }else{
            requestBean.keyword = "";
        }
    }

    /**
     * 排序
     */
    public void setOrdering(String ordering) {
        requestBean.ordering = ordering;
    }

    /**
     * 查询上下线
     */
    public void setPublishStatus(int publishStatus) {
        // Every int is stored, including PUBLISH_STATUS_NONE, which becomes "0".
        requestBean.publishStatus = String.valueOf(publishStatus);
    }

    /**
     * 推荐状态
     */
    public void setRecommendStatus(int recommendStatus) {
        // Only the value 1 is stored, as "1"; any other value, such as 2, leaves recommendStatus
        // unchanged.
        if (recommendStatus == 1) {
            requestBean.recommendStatus = String.valueOf(recommendStatus);
        }
    }

    /**
     * 内容类型
     */
    public void setTopFlag(int topFlag) {
        // A topFlag of 0 or less is skipped, keeping the earlier value.
        if (topFlag > 0) {
            requestBean.topFlag = String.valueOf(topFlag);
        }
    }

    /**
     * 用户Id
     */
    public void setUserId(String userId) {
        requestBean.userId = userId;
    }

    public void setSortBy(String sortBy) {
        requestBean.sortBy = sortBy;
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
        return "v4.content.list4commonTool";
    }
}
