/*
 * Single entry point over the tool's config: reads config and categories from ConfigManager,
 * copies content codes under a locally counted trial limit, and tracks the red dot for failed
 * reviews. copyContent keeps its count in private preferences and logs each copy to the server.
 * refreshConfig reloads the config and, for logged-in users, asks the server whether to show the
 * dot; clearFailDot hides it locally and tells the server. failDot is held only in memory.
 */
package app.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrivia.tool.application.ToolApplication;
import com.ralrivia.tool.bean.archive.EntityCategoryBean;
import com.ralrivia.tool.bean.config.ConfigBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;

import java.util.List;

import app.core.user.LoginManager;
import app.main.core.event.bus.MenuEventBus;
import app.tool.core.manager.Navigator;
import app.tool.core.module.config.ConfigManager;
import app.tool.core.net.base.ResponseCallback;
import app.tool.core.util.Toaster;
import app.tool.request.CancelTipsRequest;
import app.tool.request.InsertContentCopyLogRequest;
import app.tool.request.QueryUserTipsRequest;

/**
 * 工具配置入口: 配置、内容分类、复制内容、审核不通过红点
 */
public class AppConfig {

    /**
     * 工具id (stand-in: the tool id of the stub server's seed)
     */
    private static final String TOOL_ID = "1";
    /**
     * Private preferences file that holds the lifetime copy counter under KEY_COPY_TIMES.
     */
    private static final String PREFS = "app_config";
    private static final String KEY_COPY_TIMES = "copy_times";

    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Memory only: false until refreshConfig gets a true answer, and reset by clearFailDot.
     */
    private boolean failDot;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public ConfigBean getConfig() {
        return ConfigManager.getInstance().getConfig();
    }

    public String getToolId() {
        return TOOL_ID;
    }

    /**
     * 内容分类, 每次返回新列表
     */
    public List<EntityCategoryBean> getCategories() {
        return ConfigManager.getInstance().getContentCategories();
    }

    public int getMaxCategoryCount() {
        return ConfigManager.getInstance().getMaxCategoryCount();
    }

    /**
     * 复制内容代码; 试用限制由 ConfigBean.canCopy 判断
     */
    public void copyContent(Context context, String id, String code) {
        SharedPreferences prefs = ToolApplication.getIns().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The count starts at 0 on a fresh install and is checked before it is raised: with a
        // stored count of 2, canCopy(2) is asked, and on success the stored count becomes 3.
        int copyTimes = prefs.getInt(KEY_COPY_TIMES, 0);
        ConfigBean config = getConfig();
        if (!config.canCopy(copyTimes)) {
            // Falls back to a fixed message when the config has no trial end text.
            Toaster.getInstance().show(TextUtils.isEmpty(config.trialEndTips) ? "试用已结束" : config.trialEndTips);
            return;
        }
        // The count rises before the text is copied, and only after the check has passed; apply
        // writes it asynchronously.
        prefs.edit().putInt(KEY_COPY_TIMES, copyTimes + 1).apply();
        Navigator.getInstance().copyText(code);
        Toaster.getInstance().show("复制成功");
        // The log request is sent after the local copy, and its empty callback ignores the result,
        // so a failed log does not undo the copy.
        InsertContentCopyLogRequest request = new InsertContentCopyLogRequest();
        request.setId(id);
        request.setUserId(LoginManager.getInstance().getUserId());
        request.setSourceCopy();
        request.setCallback(new ResponseCallback<String>() {
        });
        request.execute();
    }

    /**
     * 重新拉取配置, 登录时同时查询审核不通过提示
     */
    public void refreshConfig() {
        // The config reload starts for every user; only the review-tip query needs a login.
        ConfigManager.getInstance().load();
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        QueryUserTipsRequest request = new QueryUserTipsRequest();
        request.setCallback(new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(ResponseBean<Boolean> responseBean) {
                super.onSuccess(responseBean);
                // Boolean.TRUE.equals makes null data read as false.
                failDot = Boolean.TRUE.equals(responseBean.data);
                if (failDot) {
                    MenuEventBus.getInstance().showDot();
                } else {
                    MenuEventBus.getInstance().hideDot();
                }
            }
        });
        request.execute();
    }

    public boolean hasFailDot() {
        return failDot;
    }

    /**
     * The dot is hidden locally first, even for logged-out users; the server is only told when
     * logged in, and its reply is ignored.
     */
    public void clearFailDot() {
        failDot = false;
        MenuEventBus.getInstance().hideDot();
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        CancelTipsRequest request = new CancelTipsRequest();
        request.setCallback(new ResponseCallback<Boolean>() {
        });
        request.execute();
    }
}
