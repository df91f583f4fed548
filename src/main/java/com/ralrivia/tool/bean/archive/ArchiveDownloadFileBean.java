/*
 * Download record whose holder-map key is the archive's id, so it has no key while archiveBean is
 * null; primaryKey is a separate stored field.
 */
package com.ralrivia.tool.bean.archive;

import app.tool.core.bean.BaseBean;

import java.io.File;

/**
 * 本地下载记录；progress 达到 archiveBean.archiveSize 即下载完成
 */
public class ArchiveDownloadFileBean extends BaseBean {

    public String primaryKey;
    public String pkgName;
    public File archiveFile;
    public EntityArchiveBean archiveBean;
    public long progress;

    public long getProgress() {
        return progress;
    }

    @Override
    public String getHolderMapKey() {
        return archiveBean == null ? null : archiveBean.id;
    }
}
