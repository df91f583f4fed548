/*
 * Receives one request's callbacks: start, success, error and finish, each except start given the
 * parsed ResponseBean.
 */
package app.tool.core.net.base;

import com.ralrivia.tool.bean.response.base.ResponseBean;

public interface ResponseHandler<D> {

    void onStart();

    void onSuccess(ResponseBean<D> responseBean);

    void onError(ResponseBean<D> responseBean);

    void onFinish(ResponseBean<D> responseBean);
}
