/*
 * Supplies UI text through one shared Strings object with Chinese defaults. Its fields are public
 * and mutable, so assigning one changes the text for every later reader. Callers fill the %s and
 * %d slots with String.format.
 */
package app.tool.core.res;

/**
 * 界面文案 (中文默认值)
 */
public class StringConfig {

    private static final StringConfig INSTANCE = new StringConfig();

    private final Strings strings = new Strings();

    public static StringConfig getInstance() {
        return INSTANCE;
    }

    public Strings getStrings() {
        return strings;
    }

    /**
     * 文案包; 带 %s/%d 的文案由调用方 String.format
     */
    public static class Strings {
        /**
         * Fields without placeholders are shown as they are.
         */
        public String helpCenter = "帮助中心";
        /**
         * %s receives the name of the thing being described; String.format(mTextArchiveCatogery,
         * "存档") gives 存档分类.
         */
        public String mTextArchiveCatogery = "%s分类";
        public String mTextArchiveDesc = "%s描述";
        public String mTextArchiveDetails = "详情";
        public String mTextArchiveFileUp = "%s文件";
        public String mTextArchiveImageUp = "%s图片";
        public String mTextArchiveTitle = "%s标题";
        /**
         * Wraps text in full-width parentheses, for example （选填）.
         */
        public String mTextBrackets = "（%s）";
        public String mTextCancel = "取消";
        public String mTextChooseFile = "选择文件";
        public String mTextChooseFileInfo = "请选择要上传的文件";
        public String mTextChoosePhoto = "选择图片";
        /**
         * The arguments go in order, a size string and then an integer count: format(s, "5MB", 9)
         * gives 单张图片不超过5MB，最多9张, and a non-integer second argument throws
         * IllegalFormatConversionException.
         */
        public String mTextChoosePhotoInfo = "单张图片不超过%s，最多%d张";
        public String mTextChooseVideo = "选择视频";
        public String mTextClose = "关闭";
        public String mTextConfirm = "确定";
        public String mTextConfirmAndRestart = "确定删除";
        public String mTextConfirmExitAccount = "确定要退出当前账号吗？";
        public String mTextConfirmSubmit = "确认提交";
        public String mTextCopy = "复制";
        public String mTextDataNone = "暂无数据";
        public String mTextDlgTitle = "温馨提示";
        public String mTextDownload = "下载";
        public String mTextDownloaded = "我下载的";
        public String mTextDownloading = "下载中";
        public String mTextExit = "退出";
        public String mTextExitAccount = "退出账号";
        public String mTextExitNotice = "退出后已填写的内容不会保存，确定退出吗？";
        public String mTextFeedBack = "反馈";
        public String mTextHintArchiveDesc = "请输入描述";
        public String mTextHintArchiveTitle = "请输入标题，至少4个字";
        public String mTextHintContentCode = "请输入代码";
        public String mTextHintContentTitle = "请输入标题";
        public String mTextKeepGoing = "继续填写";
        public String mTextLoadingDataFail = "加载失败，点击重试";
        public String mTextNoticeArchiveDel = "确定删除该存档吗？";
        public String mTextNoticeArchiveFileAllDel = "确定删除全部下载的存档吗？重启游戏后生效";
        public String mTextNoticeArchiveFileDel = "删除后游戏中该存档的文件也会清除，确定删除吗？";
        public String mTextOptional = "选填";
        public String mTextRequired = "必填";
        /**
         * The count comes from the %d argument; formatting with 5 gives 必填，最多5个.
         */
        public String mTextRequiredMost3 = "必填，最多%d个";
        public String mTextSelectAll = "全选";
        public String mTextSubmit = "提交";
        public String mTextSure = "好的";
        public String mTextUpload = "上传";
        public String mTextUploaded = "我上传的";
        public String mTextUse = "使用";
        public String mTextVideo = "视频";
        public String mTextWaterMark = "存档分享";
        public String mTextZipping = "解压中";
        /**
         * Takes the name of the thing being searched, as in 搜索存档.
         */
        public String searchHint = "搜索%s";
        public String searchResultNone = "没有找到相关内容";
    }
}
