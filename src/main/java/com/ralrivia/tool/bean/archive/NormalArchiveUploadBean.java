/*
 * JSON bean splitting the included directory templates into a data group and an sdcard group, each
 * wrapping an include list.
 */
package com.ralrivia.tool.bean.archive;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 存档包含的目录：include 为 String.format 模板，%s 为包名；data 的模板以 /data/data 开头
 */
public class NormalArchiveUploadBean extends ArchiveUploadBean {

    @JSONField(name = "data")
    public ConfigItemBean data;
    @JSONField(name = "sdcard")
    public ConfigItemBean sdcard;

    public static class ConfigItemBean {
        @JSONField(name = "include")
        public List<String> include;
    }
}
