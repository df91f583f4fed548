/*
 * JSON bean carrying an upload token and the address it is used with.
 */
package com.ralrivia.tool.bean.upload;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * cdn上传凭证：文件以 POST 发往 uploadUrl
 */
public class EntityCdnTokenBean {

    @JSONField(name = "token")
    public String token;
    @JSONField(name = "uploadUrl")
    public String uploadUrl;
}
