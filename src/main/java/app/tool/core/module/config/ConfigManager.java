/*
 * Loads the cloud config, the archive categories and the content categories through three
 * independent requests, and keeps the latest results in memory for the getters. Until load's
 * responses arrive, or when a response has no data, the getters see an empty ConfigBean and empty
 * lists. It also builds standby categories from a config text field. For a given package name it
 * returns the data directory and the external storage path.
 */
package app.tool.core.module.config;

import android.os.Environment;
import android.text.TextUtils;

import com.ralrivia.tool.application.ToolApplication;
import com.ralrivia.tool.bean.archive.EntityCategoryBean;
import com.ralrivia.tool.bean.community.PhotoBean;
import com.ralrivia.tool.bean.config.ConfigBean;
import com.ralrivia.tool.bean.response.base.ArrayDataBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.tool.core.net.base.ResponseCallback;
import app.tool.request.ContentCategoryListRequest;
import app.tool.request.DefaultConfigByIdRequest;
import app.tool.request.ShareCategoryListRequest;

/**
 * 云配置: 默认配置、存档分类、内容分类, 加载后保存在内存中
 */
public class ConfigManager {

    /**
     * 默认配置id (stand-in: the seed config of the stub server)
     */
    private static final String DEFAULT_CONFIG_ID = "1";

    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Starts non-null, so getters that read config fields work before any response arrives.
     */
    private ConfigBean config = new ConfigBean();
    private List<EntityCategoryBean> categories = new ArrayList<>();
    private List<EntityCategoryBean> contentCategories = new ArrayList<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * 拉取默认配置、存档分类和内容分类
     */
    public void load() {
        // The three requests are fired back to back without waiting, so they may complete in any
        // order; each callback replaces only its own field.
        DefaultConfigByIdRequest configRequest = new DefaultConfigByIdRequest();
        configRequest.setCallback(new ResponseCallback<ConfigBean>() {
            @Override
            public void onSuccess(ResponseBean<ConfigBean> responseBean) {
                super.onSuccess(responseBean);
                // A success without data keeps the previous config rather than clearing it.
                if (responseBean.data != null) {
                    config = responseBean.data;
                }
            }
        });
        configRequest.execute();

        ShareCategoryListRequest categoryRequest = new ShareCategoryListRequest();
        categoryRequest.setCallback(new ResponseCallback<ArrayDataBean<EntityCategoryBean>>() {
            @Override
            public void onSuccess(ResponseBean<ArrayDataBean<EntityCategoryBean>> responseBean) {
                super.onSuccess(responseBean);
                // Both the wrapper and its list must be present; otherwise the old categories
                // stay.
                if (responseBean.data != null && responseBean.data.list != null) {
                    categories = responseBean.data.list;
                }
            }
        });
        categoryRequest.execute();

        ContentCategoryListRequest contentCategoryRequest = new ContentCategoryListRequest();
        contentCategoryRequest.setCallback(new ResponseCallback<ArrayDataBean<EntityCategoryBean>>() {
            @Override
            public void onSuccess(ResponseBean<ArrayDataBean<EntityCategoryBean>> responseBean) {
                super.onSuccess(responseBean);
                if (responseBean.data != null && responseBean.data.list != null) {
                    contentCategories = responseBean.data.list;
                }
            }
        });
        contentCategoryRequest.execute();
    }

    public ConfigBean getConfig() {
        return config;
    }

    /**
     * 存档分类; 每次返回新列表, 调用方会往里插入"推荐"/"全部"
     */
    public List<EntityCategoryBean> getCategories() {
        return new ArrayList<>(categories);
    }

    /**
     * 内容分类 (AppConfig.getCategories)
     */
    public List<EntityCategoryBean> getContentCategories() {
        return new ArrayList<>(contentCategories);
    }

    /**
     * 备用字段值 standbyVals, 逗号分隔, 每项一个可选分类
     */
    public List<EntityCategoryBean> getStandbyCategories() {
        List<EntityCategoryBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(config.standbyVals)) {
            return list;
        }
        // Splits on either the ASCII comma or the full-width comma, skips blank pieces and numbers
        // the kept ones from 1 in order; "A, ,B，C" yields A=1, B=2 and C=3 for both categoryId and
        // commonCategoryId.
        for (String name : config.standbyVals.split("[,，]")) {
            if (TextUtils.isEmpty(name.trim())) {
                continue;
            }
            EntityCategoryBean bean = new EntityCategoryBean();
            bean.categoryName = name.trim();
            bean.categoryId = bean.commonCategoryId = list.size() + 1;
            list.add(bean);
        }
        return list;
    }

    public List<PhotoBean> getStandbyPhotos() {
        // Returns the config's own list when one is set, otherwise a new empty list, so the result
        // is never null.
        return config.standbyValList == null ? new ArrayList<>() : config.standbyValList;
    }

    public int getMaxCategoryCount() {
        // A zero or negative limit falls back to 3.
        return config.mCategoryTotalLimit > 0 ? config.mCategoryTotalLimit : 3;
    }

    public String getDefaultConfigId() {
        return DEFAULT_CONFIG_ID;
    }

    public String getVirtualSdcard(String pkg) {
        // Resolves through getSdcardDir, so the package name has no effect on the result.
        return getSdcardDir(pkg).getAbsolutePath();
    }

    /**
     * 工具运行在游戏进程中, 游戏自身包名的数据目录就是本应用的数据目录
     */
    public File getDataDir(String pkg) {
        ToolApplication app = ToolApplication.getIns();
        if (TextUtils.equals(pkg, app.getPackageName())) {
            return app.getDataDir();
        }
        // Any other package is taken to live under /data/data/<package>.
        return new File("/data/data", pkg);
    }

    public File getSdcardDir(String pkg) {
        // Returns the device's primary external storage root, whatever the package.
        return Environment.getExternalStorageDirectory();
    }

    public boolean isCustomStorage() {
        return false;
    }
}
