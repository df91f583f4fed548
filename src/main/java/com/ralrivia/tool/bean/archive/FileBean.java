/*
 * Selectable file entry. filePath holds an absolute path or a content Uri string depending on the
 * factory that built it, so callers must not assume either form. The same string is the holder-map
 * key, so two beans for the same file share one key.
 */
package com.ralrivia.tool.bean.archive;

import app.base.core.document.DocumentNode;
import app.tool.core.bean.BaseBean;

import java.io.File;

/**
 * 游戏目录下的一个文件（路径，或 content Uri 字符串）
 */
public class FileBean extends BaseBean {

    public String name;
    public String filePath;
    public boolean selected;

    public static FileBean buildFileBean(File file) {
        FileBean bean = new FileBean();
        bean.name = file.getName();
        bean.filePath = file.getAbsolutePath();
        return bean;
    }

    public static FileBean buildFileBean(DocumentNode node) {
        FileBean bean = new FileBean();
        bean.name = node.getName();
        // Stores the Uri's string form, so this value cannot be opened as a java.io.File.
        bean.filePath = node.getUri().toString();
        return bean;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getHolderMapKey() {
        return filePath;
    }
}
