/*
 * Plain JSON bean whose three string fields are each mapped under their own name.
 */
package com.ralrivia.tool.bean.community;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 图片：本地选择的 filePath，或远程图片的 thumbnail 地址
 */
public class PhotoBean {

    @JSONField(name = "name")
    public String name;
    @JSONField(name = "filePath")
    public String filePath;
    @JSONField(name = "thumbnail")
    public String thumbnail;
}
