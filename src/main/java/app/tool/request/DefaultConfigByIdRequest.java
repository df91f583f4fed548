/*
 * Fetches the default cloud configuration as a ConfigBean. Its id is read from ConfigManager when
 * the request is built, so a later change to that id needs a new request. The result is not
 * cached.
 */
package app.tool.request;

import com.ralrivia.tool.bean.config.ConfigBean;

import app.tool.core.module.config.ConfigManager;
import app.tool.base.BaseRequest;

/**
 * 默认云配置
 */
public class DefaultConfigByIdRequest extends BaseRequest<ConfigBean> {

    public DefaultConfigByIdRequest() {
        requestBean.id = ConfigManager.getInstance().getDefaultConfigId();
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
        return "v3.toolDefaultConfig.queryById";
    }

}
