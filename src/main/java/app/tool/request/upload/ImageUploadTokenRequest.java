/*
 * Requests a CDN upload token for images under a module path. Static helpers keep one token string
 * in a private SharedPreferences file so it can be reused later. The helpers do not read or change
 * the request bean.
 */
package app.tool.request.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrivia.tool.bean.upload.EntityCdnTokenBean;

import app.tool.base.BaseRequest;

/**
 * cdn上传图片的token
 */
public class ImageUploadTokenRequest extends BaseRequest<EntityCdnTokenBean> {

    private static final String PREFS_NAME = "QI_NIU";
    private static final String TOKEN_KEY = "QI_NIU_TOKEN_BITMAP";

    public static final String getCachedImageToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when no token has been saved yet.
        return prefs.getString(TOKEN_KEY, "");
    }

    public static final void saveImageToken(Context context, String token) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously and blocks the caller until the value is stored, so a
        // following getCachedImageToken sees the new token.
        prefs.edit().putString(TOKEN_KEY, token).commit();
    }

    public void setModulePath(String modulePath) {
        requestBean.modulePath = modulePath;
    }

    @Override
    public String getApiPath() {
        return "v3.cdn.getImageUploadToken";
    }
}
