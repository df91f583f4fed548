/*
 * Asks whether the logged-in user has tool-level offline tips. It uses the same fixed user and
 * tool ids as the content query, and the Boolean result is not cached.
 */
package app.tool.request;

import app.core.config.AppConfig;
import app.core.user.LoginManager;
import app.tool.base.BaseRequest;

public class QueryUserTipsRequest extends BaseRequest<Boolean> {

    public QueryUserTipsRequest() {
        requestBean.userId = LoginManager.getInstance().getUserId();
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
        return "v3.toolUserOfflineTips.queryByToolIdWithUserId";
    }

}
