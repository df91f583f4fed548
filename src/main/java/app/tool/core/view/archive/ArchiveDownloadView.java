package app.tool.core.view.archive;

import app.tool.core.view.base.ListView;

/**
 * 存档下载页view
 */
public interface ArchiveDownloadView extends ListView {
}
