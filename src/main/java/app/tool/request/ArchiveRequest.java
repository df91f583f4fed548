/*
 * Request whose body carries one id, sent to the API path below, with its result typed as
 * EntityArchiveBean.
 */
package app.tool.request;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.tool.base.BaseRequest;

/**
 * 单个云存档详情
 */
public class ArchiveRequest extends BaseRequest<EntityArchiveBean> {

    public void setId(String id) {
        requestBean.id = id;
    }

    @Override
    public String getApiPath() {
        return "v4.archiveShare.queryById4commonTool";
    }
}
