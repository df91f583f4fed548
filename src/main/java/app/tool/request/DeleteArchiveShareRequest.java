/*
 * Request whose body carries an id and a user id for the API path below; its result is typed as a
 * String.
 */
package app.tool.request;

import app.tool.base.BaseRequest;

/**
 * 删除自己上传的云存档
 */
public class DeleteArchiveShareRequest extends BaseRequest<String> {

    public void setId(String id) {
        requestBean.id = id;
    }

    public void setUserId(String userId) {
        requestBean.userId = userId;
    }

    @Override
    public String getApiPath() {
        return "v4.archiveShare.delete4commonTool";
    }
}
