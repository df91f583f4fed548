/*
 * Gives every ResponseHandler method an empty body, so subclasses override only the callbacks they
 * need and can call super safely.
 */
package app.tool.core.net.base;

import com.ralrivia.tool.bean.response.base.ResponseBean;

public abstract class ResponseCallback<D> implements ResponseHandler<D> {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseBean<D> responseBean) {
    }

    @Override
    public void onError(ResponseBean<D> responseBean) {
    }

    @Override
    public void onFinish(ResponseBean<D> responseBean) {
    }
}
