/*
 * Generic page of results from JSON: the items plus current page, page count and total item count;
 * the list starts empty.
 */
package com.ralrivia.tool.bean.response.base;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class ArrayDataBean<T> {

    @JSONField(name = "list")
    public List<T> list = new ArrayList<>();
    @JSONField(name = "curr_page")
    public int curr_page;
    @JSONField(name = "total_page")
    public int total_page;
    @JSONField(name = "total")
    public int total;
}
