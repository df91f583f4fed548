package app.dialog.base;

/**
 * 窗口发生位置. <br/>
 */
public enum DialogLocation {
    /**
     * 从作品页面发生.
     */
    LOCATION_ARCHIVE,
    /**
     * 从内容页发生.
     */
    LOCATION_CONTENT,
    /**
     * 从我的页面发生.
     */
    LOCATION_MY,
    /**
     * 从反馈页面发生.
     */
    LOCATION_FEEDBACK
}
