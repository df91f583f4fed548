/*
 * Records on the server that a content item was copied. The tool id and this app's package name
 * are fixed at construction. The caller sets the content id and user id, and can mark the copy
 * source.
 */
package app.tool.request;

import com.ralrivia.tool.application.ToolApplication;

import app.core.config.AppConfig;
import app.tool.base.BaseRequest;

/**
 * 对内容复制的记录去请求接口
 */
public class InsertContentCopyLogRequest extends BaseRequest<String> {

    public InsertContentCopyLogRequest() {
        requestBean.toolId = AppConfig.getInstance().getToolId();
        requestBean.packageName = ToolApplication.getIns().getPackageName();
    }

    /**
     * The source is set to the fixed code 2, and this method is the only place in the class that
     * sets it.
     */
    public void setSourceCopy() {
        requestBean.source = 2;
    }

    public void setId(String id) {
        requestBean.id = id;
    }

    public void setUserId(String userId) {
        requestBean.userId = userId;
    }

    @Override
    public String getApiPath() {
        return "v4.commonTool.insertContentCopyLog";
    }
}
