/*
 * Looks up a game package's configuration for the common tool and returns an
 * ArchiveConfigMainBean. Nothing is filled at construction, so the tool id is set only when
 * fillCommonToolId is called.
 */
package app.tool.request;

import com.ralrivia.tool.bean.archive.ArchiveConfigMainBean;

import app.core.config.AppConfig;
import app.tool.base.BaseRequest;

public class CommonToolByPackageRequest extends BaseRequest<ArchiveConfigMainBean> {

    public void setPackageName(String packageName) {
        requestBean.packageName = packageName;
    }

    public void fillCommonToolId() {
        requestBean.commonToolId = AppConfig.getInstance().getToolId();
    }

    @Override
    public String getApiPath() {
        return "v3.tool.PackageConfig.queryByPackageName4commonTool";
    }

}
