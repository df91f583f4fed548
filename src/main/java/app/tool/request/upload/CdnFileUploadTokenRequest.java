/*
 * Requests a CDN upload token for files as an EntityCdnTokenBean. Nothing is filled at
 * construction, so setModulePath supplies the only field.
 */
package app.tool.request.upload;

import com.ralrivia.tool.bean.upload.EntityCdnTokenBean;

import app.tool.base.BaseRequest;

/**
 * cdn上传文件的token
 */
public class CdnFileUploadTokenRequest extends BaseRequest<EntityCdnTokenBean> {

    public void setModulePath(String modulePath) {
        requestBean.modulePath = modulePath;
    }

    @Override
    public String getApiPath() {
        return "v3.cdn.getFileUploadToken";
    }
}
