/*
 * Fetches the details of one content item as an EntityArchiveBean. Nothing is filled at
 * construction, so setId supplies the only field, and the result is not cached.
 */
package app.tool.request;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.tool.base.BaseRequest;

/**
 * 单个内容详情
 */
public class ContentByIdRequest extends BaseRequest<EntityArchiveBean> {

    public void setId(String id) {
        requestBean.id = id;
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
        return "v4.toolContent.queryById4commonTool";
    }
}
