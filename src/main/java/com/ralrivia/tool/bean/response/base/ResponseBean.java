/*
 * Generic response envelope with a status code, message, payload and paging numbers. The nested
 * Builder produces one from a local list without any server call.
 */
package com.ralrivia.tool.bean.response.base;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class ResponseBean<D> {

    @JSONField(name = "code")
    public int code;
    @JSONField(name = "msg")
    public String msg;
    @JSONField(name = "data")
    public D data;
    @JSONField(name = "curPage")
    public int curPage;
    @JSONField(name = "totalPages")
    public int totalPages;

    /**
     * 把本地列表包装成分页结果，data 总是非空的 ArrayDataBean。
     */
    public static class Builder<D> {
        /**
         * Typed as ArrayDataBean<Object> whatever D is, so build only makes sense when D is an
         * ArrayDataBean.
         */
        private final ArrayDataBean<Object> page = new ArrayDataBean<>();

        @SuppressWarnings("unchecked")
        public Builder<D> setList(List<?> list) {
            // A null list becomes an empty list; any other list is stored by reference, not
            // copied.
            page.list = list == null ? new ArrayList<>() : (List<Object>) list;
            return this;
        }

        public Builder<D> setCurrentPage(int currentPage) {
            page.curr_page = currentPage;
            return this;
        }

        public Builder<D> setTotalCount(int totalCount) {
            page.total = totalCount;
            return this;
        }

        public Builder<D> setTotalPage(int totalPage) {
            page.total_page = totalPage;
            return this;
        }

        @SuppressWarnings("unchecked")
        public ResponseBean<D> build() {
            ResponseBean<D> bean = new ResponseBean<>();
            // The cast is unchecked, so a mismatched D fails only later, where the caller reads
            // data.
            bean.data = (D) page;
            // The page numbers are copied to both levels, so curPage matches data.curr_page and
            // totalPages matches data.total_page.
            bean.curPage = page.curr_page;
            bean.totalPages = page.total_page;
            return bean;
        }
    }
}
