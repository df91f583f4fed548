/*
 * Holds the shared, mutable state of one archive operation: the selected archive and the list it
 * came from, unzip counters and buffer, upload fields, the progress dialog and the result
 * listener. Callers read and write the public fields directly while they move through the steps.
 * The constructor fixes the virtual storage roots for the given package once. Because nothing here
 * guards the fields, each stage relies on the fields that earlier stages set: context has to be
 * set before finish is called, and the listener before onFail.
 */
package com.ralrivia.tool.bean.archive;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.ralrivia.tool.application.ToolApplication;

import app.dialog2.ProgressTextDialog;
import app.tool.core.manager.ActivityRouter;
import app.tool.core.module.config.ConfigManager;
import app.tool.core.manager.archive.ActionType;
import app.core.listener.archive.ArchiveActionListener;
import app.core.listener.archive.ArchiveUnZipListener;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ArchiveActionBean {

    public Activity context;

    public ActionType actionEnum;
    //操作类型
    public ActionType actionType;
    //我的存档列表
    public List<EntityArchiveBean> archiveBeanList = new ArrayList<>();
    //本次选择的存档
    public EntityArchiveBean archiveBean;
    //解压过程 解压文件匹配存档自定义路径下的名称. 本地存储专用
    public String archiveName;
    //解压过程 压缩包存档名称,在 压缩包相对路径下, 上传存档专用
    public String realName;
    //解压过程 解压文件数量, 压缩包/存档->data文件下的文件数量
    public int zipCount;
    //解压过程 解压文件名称, 解压文件/存档->data文件下的文件名
    public File zipFile;
    //在线存档 文件
    public File archiveFile;
    public InputStream zis;
    //解压过程 可压缩文件的 字节数组 最大值 : 8192
    public byte[] bytes = new byte[8192];
    //操作结果
    public boolean isSuccess, isFail;
    //存档描述
    public String archiveDesc;
    //存档大小
    public long totalSize, archiveSize;
    public int jzIndex = -1, rwIndex = -1;
    //zipFile的 包名
    public String packageName;
    //替换data文件内的 标记包名用的 indexOf
    public int oriIndex = -1, newIndex = -1;
    //取消
    public boolean cancel;
    public long time = System.currentTimeMillis();

    public ProgressTextDialog dlgProgress;
    public int progress;//绘制进度
    /**
     * Progress is measured against MAX, which is 100, so these bounds are the levels that the
     * search and upload stages reach out of 100.
     */
    public final static int SEARCH_MAX_PROGRESS = 20;
    public final static int UPLOAD_MAX_PROGRESS = 70;
    public final static int MAX = 100;

    //分类
    public String categorys;
    //位置
    public String positions;
    //图片
    public String pics;
    public List<String> uploadFileList = new ArrayList<>();
    //上传文件失败
    public boolean isUploadFail;
    public ArchiveUnZipListener onArchiveUnZipListener;
    //操作结果回调接口
    public ArchiveActionListener mOnArchiveActionListener;
    //供各子类 上传存档实例使用 参数拼接的
    public NormalArchiveUploadBean archiveUploadBeanNormal;
    //供sdcard 通用赋值
    public String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
    public String vData;
    public String vDataExt;
    //虚拟目录,
    public String vSdcard;
    public String vSdcardUser;
    public ArchiveConfigMainBean mainBean;

    /**
     * vSdcard and vSdcardUser start with the same value from ConfigManager for pkg, and vData and
     * vDataExt start with the same data path, so they differ only if a caller reassigns one of
     * them. getDataDir exists only from API 24 (N) on. Older devices fall back to getFilesDir,
     * which is the "files" folder inside the app data directory, not the directory itself.
     */
    public ArchiveActionBean(String pkg) {
        vSdcard = vSdcardUser = ConfigManager.getInstance().getVirtualSdcard(pkg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            vData = vDataExt = ToolApplication.getIns().getDataDir().getAbsolutePath();
        } else {
            vData = vDataExt = ToolApplication.getIns().getFilesDir().getAbsolutePath();
        }
    }

    public void finish() {
        // Closes the progress dialog through the router, using the activity held in context.
        ActivityRouter.getInstance().dismissDialog(context, ProgressTextDialog.class);
    }

    /**
     * The base class answers false to all three flags; since they are public and not final,
     * subclasses can override them.
     */
    public boolean isTK() {
        return false;
    }

    public boolean isYH() {
        return false;
    }

    public boolean forceShare() {
        return false;
    }


    /**
     * @param defaultVal archiveBean 无包名时返回的值
     * @return archiveBean 的包名, 为空时返回 defaultVal
     */
    public String getMultiPackage(String defaultVal) {
        // Example: with archiveBean null or its packageName "", getMultiPackage("com.a") returns
        // "com.a"; with packageName "com.b", it returns "com.b".
        return null != archiveBean && !TextUtils.isEmpty(archiveBean.packageName) ? archiveBean.packageName : defaultVal;
    }

    public boolean isEncrypt() {
        // Returns false when no archive has been selected yet.
        return null != archiveBean && archiveBean.isEncrypt();
    }

    public void onFail() {
        // Any exception thrown by the listener is swallowed, so reporting a failure never throws
        // back into the caller.
        try {
            if (null != mOnArchiveActionListener) {
                mOnArchiveActionListener.onFail();
            }
        } catch (Exception e) {
        }
    }
}
