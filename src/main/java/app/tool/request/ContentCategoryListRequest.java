/*
 * Requests the current tool's content categories as EntityCategoryBean items, starting at page 1
 * with up to 50 per page. The tool id is fixed at construction, and results are neither cached nor
 * silent.
 */
package app.tool.request;

import com.ralrivia.tool.bean.archive.EntityCategoryBean;

import app.core.config.AppConfig;
import app.tool.base.BaseListRequest;

/**
 * 内容管理分类
 */
public class ContentCategoryListRequest extends BaseListRequest<EntityCategoryBean> {

    public ContentCategoryListRequest() {
        setPage(1);
        setPageSize(50);
        requestBean.toolId = AppConfig.getInstance().getToolId();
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
        return "v3.toolContentCategory.listCategory4content";
    }

}
