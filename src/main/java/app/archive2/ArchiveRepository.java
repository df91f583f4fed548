/*
 * Loads the per-package archive config from the server and gives the listener either the download
 * config or the remove config from the same response. The two public entry points differ only in
 * the flag they pass to load. The listener gets onFail when the request errors, the response has
 * no data, or the chosen config is missing; otherwise it gets onSuccess with both the main bean
 * and the chosen part.
 */
package app.archive2;

import com.ralrivia.tool.application.ToolApplication;
import com.ralrivia.tool.bean.archive.ArchiveConfigMainBean;
import com.ralrivia.tool.bean.archive.ArchiveUploadBean;
import com.ralrivia.tool.bean.archive.NormalArchiveUploadBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;

import app.base.core.request.listener.ArchiveResultListener;
import app.tool.core.net.base.ResponseCallback;
import app.tool.request.CommonToolByPackageRequest;

/**
 * 按包名读取存档配置（下载前清理 / 删除时还原的目录）
 */
public class ArchiveRepository {

    /**
     * Single shared instance created when the class loads; it holds no state of its own.
     */
    private static final ArchiveRepository instance = new ArchiveRepository();

    public static ArchiveRepository getInstance() {
        return instance;
    }

    public void loadForDownload(String pkg, ArchiveResultListener<ArchiveUploadBean> listener) {
        load(pkg, true, listener);
    }

    public void loadForRemove(String pkg, ArchiveResultListener<ArchiveUploadBean> listener) {
        load(pkg, false, listener);
    }

    private void load(String pkg, boolean download, ArchiveResultListener<ArchiveUploadBean> listener) {
        CommonToolByPackageRequest request = new CommonToolByPackageRequest();
        request.setPackageName(pkg);
        request.fillCommonToolId();
        request.attach(ToolApplication.getIns());
        request.setCallback(new ResponseCallback<ArchiveConfigMainBean>() {
            @Override
            public void onSuccess(ResponseBean<ArchiveConfigMainBean> responseBean) {
                super.onSuccess(responseBean);
                ArchiveConfigMainBean main = responseBean.data;
                // A null main bean and a null chosen config both lead to onFail, so onSuccess
                // never receives a null bean.
                NormalArchiveUploadBean bean = main == null ? null : (download ? main.downloadConfig : main.removeConfig);
                if (bean == null) {
                    listener.onFail();
                } else {
                    listener.onSuccess(main, bean);
                }
            }

            @Override
            public void onError(ResponseBean<ArchiveConfigMainBean> responseBean) {
                super.onError(responseBean);
                listener.onFail();
            }
        });
        request.execute();
    }
}
