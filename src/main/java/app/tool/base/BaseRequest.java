/*
 * Runs one JSON POST on a background executor and delivers the parsed ResponseBean on the UI
 * thread. post serialises requestBean, reads the whole body, and parses it with a type that
 * dataType builds from the subclass's generic argument. deliver then calls the inherited callback
 * in the order onStart, onSuccess or onError, onFinish. Any exception in the network step becomes
 * a code -1 response instead of escaping.
 */
package app.tool.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.ralrivia.tool.application.ToolApplication;
import com.ralrivia.tool.bean.request.HttpConstants;
import com.ralrivia.tool.bean.request.RequestBean;
import com.ralrivia.tool.bean.response.base.ArrayDataBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;

import app.tool.core.manager.TaskExecutor;
import app.tool.core.net.base.Request;
import app.tool.core.util.SizeFormatter;
import app.tool.core.util.Toaster;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 接口请求：后台 POST requestBean 的 JSON 到 BUS_API + getApiPath()，主线程回调结果。
 */
public abstract class BaseRequest<T> extends Request {

    /**
     * Subclasses fill this through setters before execute; post serialises it as the request body.
     */
    protected RequestBean requestBean = new RequestBean();

    public abstract String getApiPath();

    public boolean isCacheable() {
        return false;
    }

    /**
     * A silent request skips the error toast but still reaches onError.
     */
    public boolean isSilent() {
        return false;
    }

    @Override
    public void execute() {
        TaskExecutor.getInstance().execute(() -> {
            ResponseBean<T> response = post();
            ToolApplication.getIns().runOnUiThread(() -> deliver(response));
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(ResponseBean<T> response) {
        // A request cancelled while in flight delivers nothing, not even onFinish.
        if (cancelled) {
            return;
        }
        if (callback != null) {
            // onStart fires here, after the response has already arrived, just before the result
            // callbacks.
            callback.onStart();
        }
        // Code 0 is the only success value; the locally built failure response uses -1.
        if (response.code == 0) {
            if (callback != null) {
                callback.onSuccess(response);
            }
        } else {
            // The toast shows only for non-silent requests that carry a non-empty message.
            if (!isSilent() && !TextUtils.isEmpty(response.msg)) {
                Toaster.getInstance().show(response.msg);
            }
            if (callback != null) {
                callback.onError(response);
            }
        }
        if (callback != null) {
            callback.onFinish(response);
        }
    }

    private ResponseBean<T> post() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(HttpConstants.getBUS_API() + getApiPath()).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // 10 seconds to connect and 30 seconds for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(JSON.toJSONString(requestBean).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // For an HTTP error status, HttpURLConnection throws from getInputStream, which lands
            // in the catch and gives the -1 response.
            try (InputStream in = conn.getInputStream()) {
                SizeFormatter.copy(in, body, new byte[8192]);
            }
            // Builds ResponseBean of the data type at runtime, so fastjson fills data with the
            // subclass's concrete type instead of untyped JSON.
            Type type = new ParameterizedTypeImpl(new Type[]{dataType()}, null, ResponseBean.class);
            return JSON.parseObject(body.toString("UTF-8"), type);
        } catch (Exception e) {
            e.printStackTrace();
            ResponseBean<T> failed = new ResponseBean<>();
            failed.code = -1;
            failed.msg = "网络连接失败，请检查网络后重试";
            return failed;
        } finally {
            // Disconnecting in finally releases the connection on both success and failure.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 子类声明的 data 类型；BaseListRequest<X> 的 data 是 ArrayDataBean<X>。
     */
    private Type dataType() {
        // Walks up from the runtime class until a direct generic superclass is BaseListRequest or
        // BaseRequest, reading only its first type argument. A class extending
        // BaseListRequest<EntityArchiveBean> yields ArrayDataBean<EntityArchiveBean>, and one
        // extending BaseRequest<X> yields X.
        for (Class<?> c = getClass(); ; c = c.getSuperclass()) {
            if (c.getGenericSuperclass() instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) c.getGenericSuperclass();
                Type arg = p.getActualTypeArguments()[0];
                if (p.getRawType() == BaseListRequest.class) {
                    return new ParameterizedTypeImpl(new Type[]{arg}, null, ArrayDataBean.class);
                }
                if (p.getRawType() == BaseRequest.class) {
                    return arg;
                }
            }
        }
    }
}
