/*
 * Data holder for a downloadable item parsed with fastjson, plus client-side state kept out of
 * serialization: button status, progress and cached display strings. The is-methods compare
 * btnStatus with the status constants. The id keys both the holder map entry and the download URL,
 * and ArchiveStorage decides the save file.
 */
package com.ralrivia.tool.bean.resp;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralrivia.tool.bean.request.HttpConstants;

import app.tool.core.bean.BaseBean;
import app.tool.core.module.archive.ArchiveStorage;
import app.tool.core.util.SizeFormatter;

import java.io.File;

public class GameModuleItemBean extends BaseBean {

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "imageUrl")
    public String url = "";

    @JSONField(serialize = false)
    public int btnStatus;

    @JSONField(name = "versionCode")
    public int versionCode = 1234;

    @JSONField(name = "fileSize")
    public long fileSize;

    @JSONField(name = "packageName")
    public String packageName;

    @Override
    public String getHolderMapKey() {
        return id;
    }

    @JSONField(name = "dateline")
    public String dateline;

    @JSONField(serialize = false)
    public String datelineStr;

    /**
     * Returns the current clock time on every call; no field is involved.
     */
    public long getTime1(){
    	return System.currentTimeMillis();
    }
    @JSONField(serialize = false)
    public long progress;

    public long getTotalBytes() {
        // A size of zero or less counts as Integer.MAX_VALUE, so the total is always positive; for
        // example, fileSize 0 returns 2147483647.
        return fileSize <= 0 ? Integer.MAX_VALUE : fileSize;
    }

    public boolean isIDE() {
        return TYPE_IDE == btnStatus;
    }

    public boolean isDowning() {
        return TYPE_DOWN_ING == btnStatus;
    }

    public boolean isDownSuc() {
        return TYPE_DOWN_SUC == btnStatus;
    }

    public boolean isZipSuc() {
        return TYPE_DOWN_ZIP_SUC == btnStatus;
    }

    @JSONField(serialize = false)
    private String sizeStr;

    public String getSizeStr() {
        // Formatted once and cached, so a later change to fileSize does not update the string.
        if (sizeStr == null) {
            sizeStr = SizeFormatter.formatSize(fileSize);
        }
        return sizeStr;
    }

    @JSONField(serialize = false)
    private String timeStr;

    
    public String getTime() {
        if (datelineStr == null) {
            if(TextUtils.isEmpty(dateline)) {
                datelineStr = "";
            } else {
                // Strings of 10 or more characters lose their first five, so "abcdefghij" gives
                // "fghij"; shorter ones are kept whole, and null or empty gives an empty string.
                // The result is cached in datelineStr.
                if(dateline.length()>=10) {
                    datelineStr = dateline.substring(5);
                }else{
                    datelineStr = dateline;
                }
            }
        }
        return datelineStr;
    }

    public static final int TYPE_IDE = 0;

    public static final int TYPE_DOWN_ING = 1;

    public static final int TYPE_DOWN_SUC = 3;

    public static final int TYPE_DOWN_ZIP_SUC=6;

    public static final int TYPE_DEL_ARCHIVE_SUC=9;

    public String getDownUrl() {
        // Joins the API base, a fixed path and the id; a null id becomes the text "null".
        return HttpConstants.getBUS_API() + "game/archive/download/" + id;
    }

    public File getSaveFile() {
        return ArchiveStorage.getInstance().getSaveFile(this);
    }

}
