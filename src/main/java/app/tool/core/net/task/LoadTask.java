/*
 * Uploads local image files, then runs subclass work that uses the returned file ids. execute gets
 * an upload token, from the cache when shouldCache allows, otherwise by request. upload then posts
 * each file in keys one after another on a TaskExecutor thread and stores the server's id in
 * resultMap under the file's path. Finally it calls doInBackground on that same thread.
 * publishResult and fail deliver to the callback on the UI thread, and token errors and upload
 * exceptions go to onError.
 */
package app.tool.core.net.task;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrivia.tool.application.ToolApplication;
import com.ralrivia.tool.bean.response.base.ResponseBean;
import com.ralrivia.tool.bean.upload.EntityCdnTokenBean;

import app.tool.core.manager.TaskExecutor;
import app.tool.core.net.base.ResponseCallback;
import app.tool.core.util.SizeFormatter;
import app.tool.request.upload.ImageUploadTokenRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片上传：取上传凭证，把每个 key（本地图片路径）的文件 POST 到 uploadUrl，
 * resultMap[key] = 服务端返回的文件 id，然后在后台执行 doInBackground。
 */
public abstract class LoadTask<T> {

    /**
     * Local file paths to upload; each one becomes a key of resultMap.
     */
    public List<String> keys = new ArrayList<>();
    public Map<String, String> resultMap = new HashMap<>();
    private Context context;
    private LoadCallback<T> callback;

    public void attach(Context context) {
        this.context = context;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public void setKey(String key) {
        keys = new ArrayList<>();
        keys.add(key);
    }

    public void setCallback(LoadCallback<T> callback) {
        this.callback = callback;
    }

    public abstract void doInBackground();

    /**
     * Off by default, so a token is requested for every run that has files.
     */
    public boolean shouldCache() {
        return false;
    }

    public void execute() {
        // Falls back to the application context when attach was never called.
        Context ctx = context != null ? context : ToolApplication.getIns();
        String cached = shouldCache() ? ImageUploadTokenRequest.getCachedImageToken(ctx) : "";
        // With no files, or with a cached token, the token request is skipped; an empty key list
        // still reaches doInBackground, with a null token that is never used.
        if (keys.isEmpty() || !TextUtils.isEmpty(cached)) {
            upload(TextUtils.isEmpty(cached) ? null : JSON.parseObject(cached, EntityCdnTokenBean.class));
            return;
        }
        ImageUploadTokenRequest request = new ImageUploadTokenRequest();
        request.setModulePath("image");
        request.setCallback(new ResponseCallback<EntityCdnTokenBean>() {
            @Override
            public void onSuccess(ResponseBean<EntityCdnTokenBean> responseBean) {
                super.onSuccess(responseBean);
                // Stores the fresh token as JSON, so later runs with caching on can reuse it.
                if (shouldCache()) {
                    ImageUploadTokenRequest.saveImageToken(ctx, JSON.toJSONString(responseBean.data));
                }
                upload(responseBean.data);
            }

            @Override
            public void onError(ResponseBean<EntityCdnTokenBean> responseBean) {
                super.onError(responseBean);
                fail(responseBean.msg);
            }
        });
        request.execute();
    }

    public void publishResult(T result) {
        ToolApplication.getIns().runOnUiThread(() -> {
            if (callback != null) {
                callback.onSuccess(result);
            }
        });
    }

    private void fail(String msg) {
        ToolApplication.getIns().runOnUiThread(() -> {
            if (callback != null) {
                callback.onError(msg);
            }
        });
    }

    private void upload(EntityCdnTokenBean token) {
        TaskExecutor.getInstance().execute(() -> {
            try {
                // Files upload one after another, and any failure stops the rest; a duplicate path
                // is uploaded again and its id overwrites the earlier one.
                for (String key : keys) {
                    resultMap.put(key, uploadFile(token, new File(key)));
                }
                doInBackground();
            } catch (Exception e) {
                e.printStackTrace();
                fail("图片上传失败，请稍后重试");
            }
        });
    }

    /**
     * 文件POST到凭证的uploadUrl，返回文件id
     */
    public static String uploadFile(EntityCdnTokenBean token, File file) throws IOException {
        // Sends the raw file bytes as the request body, with the token and the URL-encoded file
        // name in headers.
        HttpURLConnection conn = (HttpURLConnection) new URL(token.uploadUrl).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("token", token.token);
            conn.setRequestProperty("fileName", URLEncoder.encode(file.getName(), "UTF-8"));
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                SizeFormatter.copy(in, out, new byte[8192]);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // An HTTP error status makes getInputStream throw IOException, which the caller treats
            // as a failed upload.
            try (InputStream in = conn.getInputStream()) {
                SizeFormatter.copy(in, body, new byte[8192]);
            }
            JSONObject reply = JSON.parseObject(body.toString("UTF-8"));
            // A reply whose code is not 0 becomes an IOException carrying the server's msg;
            // otherwise data.id is the file id.
            if (reply.getIntValue("code") != 0) {
                throw new IOException(reply.getString("msg"));
            }
            return reply.getJSONObject("data").getString("id");
        } finally {
            conn.disconnect();
        }
    }
}
