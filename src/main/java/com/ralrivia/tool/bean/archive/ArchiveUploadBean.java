package com.ralrivia.tool.bean.archive;

/**
 * 存档目录配置的基类
 */
public abstract class ArchiveUploadBean {
}
