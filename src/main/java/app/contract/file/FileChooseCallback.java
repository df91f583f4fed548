package app.contract.file;

import app.main.core.request.callback.FileSelectCallback;

/**
 * 上传存档时选择文件的结果
 */
public abstract class FileChooseCallback implements FileSelectCallback {
}
