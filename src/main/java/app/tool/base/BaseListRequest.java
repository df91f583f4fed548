/*
 * A list request whose response data is an ArrayDataBean of T. Paging values are stored in
 * requestBean as strings; setPage(3) stores "3".
 */
package app.tool.base;

import com.ralrivia.tool.bean.response.base.ArrayDataBean;

public abstract class BaseListRequest<T> extends BaseRequest<ArrayDataBean<T>> {

    public void setPage(int page) {
        requestBean.page = String.valueOf(page);
    }

    public void setPageSize(int pageSize) {
        requestBean.page_size = String.valueOf(pageSize);
    }
}
