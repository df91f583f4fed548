/*
 * JSON bean pairing the two directory configurations of a game package, mapped from downloadConfig
 * and removeConfig.
 */
package com.ralrivia.tool.bean.archive;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 游戏包的存档配置：下载前清理的目录、删除存档时还原的目录
 */
public class ArchiveConfigMainBean {

    @JSONField(name = "downloadConfig")
    public NormalArchiveUploadBean downloadConfig;
    @JSONField(name = "removeConfig")
    public NormalArchiveUploadBean removeConfig;
}
