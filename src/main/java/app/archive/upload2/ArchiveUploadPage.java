/*
 * Builds a scrollable archive upload form and collects what the user enters so it can be passed to
 * the presenter on submit. initContentView fills contentLayout with a weighted ScrollView holding the
 * title, description, category, optional standby, photo and optional file sections, then appends a
 * submit bar below it. The input widgets are kept in fields, so submit and isFormEmpty can read
 * them after construction. The presenter owns the photo list and the chosen archive file. Its
 * showPhotos callback refreshes the grid, and submit validates the fields in a fixed order
 * before calling submitArchive.
 */
package app.archive.upload2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrivia.tool.bean.archive.EntityCategoryBean;
import com.ralrivia.tool.bean.community.PhotoBean;

import app.photo.list.PhotoListAdapter;
import app.tool.core.view.upload.UploadView;
import app.contract.file.FileChooseCallback;
import app.tool.core.module.config.ConfigManager;
import app.dialog2.CloseableDialog;
import app.listener.PermissionCallback;
import app.listener.SafeClickListener;
import app.module.permission.PermissionHelper;
import app.media.PhotoPicker;
import app.archive.upload3.ArchiveUploadPresenter;
import app.tool.core.res.ColorConstants;
import app.tool.core.res.Dimens;
import app.tool.core.res.StringConfig;
import app.tool.core.res.CornerBackground;
import app.ui.category.CategoryCheckView;
import app.ui.category.PhotoCheckView;
import app.ui.page.TitleBarPage;
import app.ui.view.ContentLinearLayout;
import app.ui.view.FullGridView;
import app.tool.core.ui.widget.PlainTextView;
import app.ui.widget.LimitEditText;
import app.tool.core.util.ScreenUtil;
import app.tool.core.util.SizeFormatter;
import app.tool.core.util.Analytics;
import app.tool.core.util.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 存档上传界面
 */
public class ArchiveUploadPage extends TitleBarPage<ArchiveUploadPresenter> implements UploadView {

    /**
     * 标题
     */
    private LimitEditText titleEdit;

    /**
     * 描述
     */
    private LimitEditText descEdit;

    /**
     * 分类标题
     */
    private TextView categoryTitleView;
    /**
     * 分类
     */
    private CategoryCheckView categoryView;

    /**
     * Created only when the config's standbySwitch is on, so it stays null otherwise. The standby
     * category or photo view is built beneath it, never both.
     */
    private TextView standbyTitleView;
    /**
     * 待命要求展示1
     */
    private CategoryCheckView standbyCategoryView;

    /**
     * 待命要求展示2
     */
    private PhotoCheckView standbyPhotoView;

    /**
     * 图片网格视图适配器
     */
    private PhotoListAdapter photoAdapter;

    /**
     * 图片网格视图
     */
    private FullGridView photoGridView;

    /**
     * 待命要求选中记录
     */
    private ArrayList<String> standbyPhotoNames = new ArrayList<>();

    /**
     * 待命项是否为图片选择
     */
    private boolean standbyIsPhoto;

    /**
     * 提交按钮
     */
    private TextView submitView;

    /**
     * 文件路径
     */
    private TextView filePathView;

    /**
     * Java runs field initializers after super(context) returns and before initPage, so
     * standbyPhotoNames is already a non-null empty list when initPage runs.
     */
    public ArchiveUploadPage(Context context) {
        super(context);
        initPage();
    }

    private void initPage() {
        initContentView(context, contentLayout);
    }

    /**
     * 图片上传
     *
     * @param itemName 存档模块名称
     */
    private void addPhotoSection(Context context, ViewGroup parent, String itemName) {
        TextView label = new PlainTextView(context);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The heading inserts the module name through a localized format string, bolds that part,
        // and appends a bracketed "required" suffix styled differently. For example, if the
        // formatted heading is 8 chars, bold covers [0,8) and the suffix spans from 8 to the new
        // length.
        builder.append(String.format(StringConfig.getInstance().getStrings().mTextArchiveImageUp, itemName));
        int end = builder.length();
        //加粗
        // The bold span is set before the suffix is appended, and its exclusive end keeps text
        // added at position end out of the span, so the suffix is not bold.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(String.format(StringConfig.getInstance().getStrings().mTextBrackets, StringConfig.getInstance().getStrings().mTextRequired));
        int aEnd = builder.length();
        // AbsoluteSizeSpan(int) takes pixels, hence the dp2px conversion. This overrides the 13sp
        // label size for the suffix only.
        builder.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance().dpToPx(9)), end, aEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xFFD5937B), end, aEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        label.setText(builder);
        label.setGravity(Gravity.START);
        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        parent.addView(label,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //点击按钮
        TextView chooseText = new PlainTextView(context);
        chooseText.setText(StringConfig.getInstance().getStrings().mTextChoosePhoto);
        chooseText.setGravity(Gravity.CENTER);
        chooseText.setTextColor(0xFFFFFFFF);
        chooseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        int ctPadding = Dimens.sectionSpace;
        int verticalPadding = Dimens.buttonVerticalPadding;
        chooseText.setPadding(ctPadding, verticalPadding, ctPadding, verticalPadding);
        chooseText.setBackgroundDrawable(new RippleDrawable(ColorConstants.RIPPLE,
                new CornerBackground(0xFFF57E50).rounded(true),
                null));
        chooseText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Focus is cleared before the picker opens so neither text field keeps the cursor
                // or keyboard while the page is left.
                clearInputFocus();
                // Hands the picker the presenter's current photo list, the same source the grid
                // adapter below is built from.
                ArrayList<PhotoBean> itemBeans = presenter.getPhotoBeans();
                // The literal 6 here also appears in setPhotoHint's hint text, so change the two
                // together. The size limit here comes from the archive config.
                PhotoPicker.open(context, false, 0, 6, ConfigManager.getInstance().getConfig().picSizeLimit, itemBeans);
            }
        });
        LinearLayout.LayoutParams ctParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ctParams.topMargin = ctParams.bottomMargin = ctPadding;
        parent.addView(chooseText, ctParams);
        //图片提示
        TextView hintText = new PlainTextView(context);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        hintText.setTextColor(0xFFD5937B);
        hintText.setLineSpacing(0.0f, 1.2f);
        setPhotoHint(hintText);
        parent.addView(hintText,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //初始化适配器等
        photoAdapter = new PhotoListAdapter(context, presenter.getPhotoBeans(), null);
        photoAdapter.setEditable(true);
        photoGridView = new FullGridView(context);
        photoGridView.setAdapter(photoAdapter);
        // Starts hidden and is shown by showPhotos once photos exist. isFormEmpty treats a
        // visible grid as "photos chosen".
        photoGridView.setVisibility(View.GONE);
        photoGridView.setHorizontalSpacing(Dimens.gridSpacing);
        // Three columns, with the same gridSpacing used horizontally and vertically.
        photoGridView.setNumColumns(3);
        photoGridView.setVerticalSpacing(Dimens.gridSpacing);
        //添加
        LinearLayout.LayoutParams dParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dParams.topMargin = Dimens.inputPadding;
        parent.addView(photoGridView, dParams);
    }

    /**
     * 待命项选择
     */
    private void addStandbySection(Context context, ViewGroup parent) {
        // When the switch is off, nothing is added, including the divider. standbyTitleView,
        // standbyCategoryView and standbyPhotoView all stay null and standbyIsPhoto stays false,
        // which submit relies on.
        if (!ConfigManager.getInstance().getConfig().standbySwitch) return;
        addSpacer(context, parent);
        standbyTitleView = new PlainTextView(context);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The heading uses the configured standbyName as is, bolded, followed by the same styled
        // "required" suffix as the other sections.
        builder.append(ConfigManager.getInstance().getConfig().standbyName);
        int end = builder.length();
        //加粗
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(String.format(StringConfig.getInstance().getStrings().mTextBrackets, StringConfig.getInstance().getStrings().mTextRequired));
        int aEnd = builder.length();
        builder.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance().dpToPx(9)), end, aEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xFFD5937B), end, aEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        standbyTitleView.setText(builder);
        standbyTitleView.setGravity(Gravity.START);
        standbyTitleView.setTextColor(0xFFFFFFFF);
        standbyTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        parent.addView(standbyTitleView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The widget type is chosen by data. A non-empty standby category list gives a category
        // checker. Otherwise a photo checker is built over getStandbyPhotos, even if that list is
        // empty too.
        if (ConfigManager.getInstance().getStandbyCategories().size() > 0) {
            standbyCategoryView = new CategoryCheckView(context);
            standbyCategoryView.setHorizontalSpacing(ScreenUtil.getInstance().dpToPx(25));
            standbyCategoryView.setVerticalSpacing(ScreenUtil.getInstance().dpToPx(13));
            standbyCategoryView.setPadding(0, Dimens.sectionSpace, 0, 0);
            // The selection limit equals the number of standby categories, so every one can be
            // checked. The callback only clears input focus.
            standbyCategoryView.setData(ConfigManager.getInstance().getStandbyCategories(), ConfigManager.getInstance().getStandbyCategories().size(), () -> clearInputFocus());
            parent.addView(standbyCategoryView,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Records which widget was built, so submit knows whether to validate
            // standbyPhotoNames or the checked standby categories.
            standbyIsPhoto = false;
        } else {
            standbyPhotoView = new PhotoCheckView(context);
            standbyPhotoView.setHorizontalSpacing(ScreenUtil.getInstance().dpToPx(10));
            standbyPhotoView.setVerticalSpacing(ScreenUtil.getInstance().dpToPx(13));
            standbyPhotoView.setPadding(0, Dimens.sectionSpace, 0, 0);
            standbyPhotoView.setData(context, ConfigManager.getInstance().getStandbyPhotos(), new PhotoCheckView.Binder<PhotoBean>() {
                @Override
                public String getImagePath(PhotoBean item) {
                    // Supplies the image path the photo checker displays for each standby photo.
                    return item.filePath;
                }

                @Override
                public void onCheckedChanged(PhotoBean item, boolean checked) {
                    // Selections are tracked by name, not by object. A name is added once even if
                    // checked again, and remove drops its single entry. Example: check A, check B,
                    // uncheck A leaves [B].
                    String name = item.name;
                    if (checked) {
                        if (!standbyPhotoNames.contains(name)) {
                            standbyPhotoNames.add(name);
                        }
                    } else {
                        standbyPhotoNames.remove(name);
                    }
                }
            });
            parent.addView(standbyPhotoView,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Photo mode: submit reads standbyPhotoNames instead of standbyCategoryView, which
            // stays null.
            standbyIsPhoto = true;
        }
        if (!ConfigManager.getInstance().getConfig().standbySwitch) {
            standbyTitleView.setVisibility(View.GONE);
            if (standbyCategoryView != null) {
                standbyCategoryView.setVisibility(View.GONE);
            }
            if (standbyPhotoView != null) {
                standbyPhotoView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 分类选择
     */
    private void addCategorySection(Context context, ViewGroup parent, String itemName) {
        // The maximum count is read once and used both in the heading text and as the checker's
        // selection limit, so the two always match.
        int limitCount = ConfigManager.getInstance().getMaxCategoryCount();
        categoryTitleView = new PlainTextView(context);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(String.format(StringConfig.getInstance().getStrings().mTextArchiveCatogery, itemName));
        int end = builder.length();
        //加粗
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The limit is formatted into the localized "required, at most N" text, then wrapped by
        // the bracket template. With limitCount 3, the suffix names 3.
        String requiredMost = String.format(StringConfig.getInstance().getStrings().mTextRequiredMost3, limitCount);
        builder.append(String.format(StringConfig.getInstance().getStrings().mTextBrackets, requiredMost));
        int aEnd = builder.length();
        builder.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance().dpToPx(9)), end, aEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xFFD5937B), end, aEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        categoryTitleView.setText(builder);
        categoryTitleView.setGravity(Gravity.START);
        categoryTitleView.setTextColor(0xFFFFFFFF);
        categoryTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        parent.addView(categoryTitleView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        categoryView = new CategoryCheckView(context);
        categoryView.setHorizontalSpacing(ScreenUtil.getInstance().dpToPx(25));
        categoryView.setVerticalSpacing(ScreenUtil.getInstance().dpToPx(13));
        categoryView.setPadding(0, Dimens.sectionSpace, 0, 0);
        // Category changes only clear focus from the text fields. The checked items are read back
        // later through getCheckedCategoryBeans.
        categoryView.setData(ConfigManager.getInstance().getCategories(), limitCount, () -> onCategoryChanged());
        parent.addView(categoryView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // categoryView is always created, even when hidden, so submit and isFormEmpty can call it
        // without null checks. submit only requires a category when this list is non-empty.
        if (ConfigManager.getInstance().getCategories().size() == 0) {
            categoryTitleView.setVisibility(View.GONE);
            categoryView.setVisibility(View.GONE);
        }
    }

    /**
     * 标题
     */
    private void addTitleSection(Context context, ViewGroup parent, String itemName) {
        //名称
        TextView label = new PlainTextView(context);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Same heading pattern as the other sections: bold module-based title plus a small
        // "required" suffix.
        builder.append(String.format(StringConfig.getInstance().getStrings().mTextArchiveTitle, itemName));
        int end = builder.length();
        //加粗
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(String.format(StringConfig.getInstance().getStrings().mTextBrackets, StringConfig.getInstance().getStrings().mTextRequired));
        int aEnd = builder.length();
        builder.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance().dpToPx(9)), end, aEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xFFD5937B), end, aEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        label.setText(builder);
        label.setGravity(Gravity.START);
        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        parent.addView(label,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //间隔
        addSpacer(context, parent);
        //输入框
        titleEdit = new LimitEditText(context);
        // Input is capped at 64 chars. submit also requires at least 4 chars after trimming, so
        // valid titles are 4 to 64 long.
        titleEdit.setMaxLength(64);
        titleEdit.setHint(StringConfig.getInstance().getStrings().mTextHintArchiveTitle);
        titleEdit.setHintTextColor(0xFFCACACA);
        titleEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Single line, text class input, vertically centred. Pressing enter does not add line
        // breaks to the title.
        titleEdit.setSingleLine();
        titleEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        titleEdit.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        titleEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = Dimens.inputPadding;
        titleEdit.setPadding(padding, padding, padding, padding);
        parent.addView(titleEdit,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }


    /**
     * 描述
     */
    private void addDescSection(Context context, ViewGroup parent, String itemName) {
        //名称
        TextView label = new PlainTextView(context);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The suffix here uses the "optional" text. submit never validates the description, it
        // only trims it.
        builder.append(String.format(StringConfig.getInstance().getStrings().mTextArchiveDesc, itemName));
        int end = builder.length();
        //加粗
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(String.format(StringConfig.getInstance().getStrings().mTextBrackets, StringConfig.getInstance().getStrings().mTextOptional));
        int aEnd = builder.length();
        builder.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance().dpToPx(9)), end, aEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xFFD5937B), end, aEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        label.setText(builder);
        label.setGravity(Gravity.START);
        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        parent.addView(label,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //间隔
        addSpacer(context, parent);
        //输入框
        descEdit = new LimitEditText(context);
        // Capped at 128 chars. An empty description is allowed.
        descEdit.setMaxLength(128);
        descEdit.setHint(StringConfig.getInstance().getStrings().mTextHintArchiveDesc);
        descEdit.setHintTextColor(0xFFCACACA);
        descEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Turning off single-line mode and horizontal scrolling makes long text wrap onto new
        // lines instead of scrolling sideways.
        descEdit.setSingleLine(false);
        descEdit.setHorizontallyScrolling(false);
        descEdit.setGravity(Gravity.TOP | Gravity.START);
        descEdit.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        descEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = Dimens.inputPadding;
        descEdit.setPadding(padding, padding, padding, padding);
        // Gives the description box a fixed minimum height of 70dp, converted to pixels, so it
        // looks like a text area even when empty.
        descEdit.setMinHeight(ScreenUtil.getInstance().dpToPx(70));
        parent.addView(descEdit,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 提交按钮
     */
    private void addSubmitButton(Context context) {
        // This wrapper goes into contentLayout, not into the scroll content, so the submit button
        // stays below the ScrollView rather than scrolling with the form.
        LinearLayout parent = new LinearLayout(context);
        parent.setBackgroundDrawable(new CornerBackground(0x00000000));
        parent.setOrientation(LinearLayout.VERTICAL);

        // The first color has a zero alpha byte, so the strip fades from fully transparent at the
        // top to the opaque lower color.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFFFFFF, 0xFF854630});
        View view = new View(context);
        view.setBackground(gradient);
        // The strip is exactly shadowHeight tall and sits above the button inside the wrapper.
        parent.addView(view,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Dimens.shadowHeight));


        submitView = new PlainTextView(context);
        submitView.setText(StringConfig.getInstance().getStrings().mTextSubmit);
        submitView.setGravity(Gravity.CENTER);
        submitView.setTextColor(0xFFFFFFFF);
        submitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = Dimens.submitPadding;
        submitView.setPadding(padding, padding, padding, padding);
        submitView.setOnClickListener(view1 -> onSubmitClick(view1));
        // A radius of 100 rounds the button ends into a pill for normal button heights.
        submitView.setBackground(new CornerBackground(0xFFF57E50).withRadius(100));
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        vParams.leftMargin = vParams.rightMargin = Dimens.submitHorizontalMargin;
        vParams.bottomMargin = Dimens.sectionSpace;
        parent.addView(submitView, vParams);

        LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The negative top margin equals the strip height, so the gradient overlaps the bottom of
        // the ScrollView instead of adding space above the button.
        pParams.topMargin = -Dimens.shadowHeight;
        this.contentLayout.addView(parent, pParams);
    }

    /**
     * 存档文件选择
     */
    private void addFileSection(Context context, ViewGroup parent, String itemName) {
        //名称
        TextView label = new PlainTextView(context);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The heading text comes from the file-upload template, with the usual bold part and
        // "required" suffix.
        builder.append(String.format(StringConfig.getInstance().getStrings().mTextArchiveFileUp, itemName));
        int end = builder.length();
        //加粗
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(String.format(StringConfig.getInstance().getStrings().mTextBrackets, StringConfig.getInstance().getStrings().mTextRequired));
        int aEnd = builder.length();
        builder.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance().dpToPx(9)), end, aEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xFFD5937B), end, aEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        label.setText(builder);
        label.setGravity(Gravity.START);
        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        parent.addView(label,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //路径提示
        TextView tipText = new PlainTextView(context);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tipText.setTextColor(0xFFD5937B);
        // The game's path tips are rendered as HTML. The tip view is hidden when the tips string
        // is empty or null, per TextUtils.isEmpty.
        tipText.setText(Html.fromHtml(TextUtils.isEmpty(toolConfig.mArchivePathTips) ? "" : toolConfig.mArchivePathTips));
        tipText.setVisibility(TextUtils.isEmpty(toolConfig.mArchivePathTips) ? View.GONE : View.VISIBLE);
        int padding = Dimens.inputPadding;
        // End padding uses endPadding instead of inputPadding, and the start padding is zero so
        // the tip lines up with the label.
        tipText.setPadding(0, padding, Dimens.endPadding, padding);
        parent.addView(tipText,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //点击按钮
        TextView chooseText = new PlainTextView(context);
        chooseText.setText(StringConfig.getInstance().getStrings().mTextChooseFile);
        chooseText.setGravity(Gravity.CENTER);
        chooseText.setTextColor(0xFFFFFFFF);
        chooseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        int ctPadding = Dimens.sectionSpace;
        int verticalPadding = Dimens.buttonVerticalPadding;
        chooseText.setPadding(ctPadding, verticalPadding, ctPadding, verticalPadding);
        chooseText.setBackgroundDrawable(new RippleDrawable(ColorConstants.RIPPLE,
                new CornerBackground(0xFFF57E50).rounded(true),
                null));
        chooseText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Logs a statistics event on every tap, before the permission check.
                Analytics.onEvent("存档上传");

                clearInputFocus();
                // The file dialog is opened only from onPermissionSuc, so nothing happens here
                // until permission is granted.
                PermissionHelper.request(context, new PermissionCallback() {
                    @Override
                    public void onPermissionSuc() {
                        super.onPermissionSuc();

                        CloseableDialog dialog = new CloseableDialog(context);
                        dialog.setInfo(new FileChooseCallback() {
                            @Override
                            public void onFileChosen(int type, String content) {
                                // The base callback runs first. This override then handles only
                                // non-empty content.
                                super.onFileChosen(type, content);
                                // Empty results are ignored, so a previous path and presenter file
                                // are kept. The path text is what isFormEmpty checks to detect a
                                // chosen file.
                                if (!TextUtils.isEmpty(content) && filePathView != null) {
                                    filePathView.setVisibility(View.VISIBLE);
                                    filePathView.setText(content);
                                    // Both the path and the dialog's type value go to the
                                    // presenter. The page itself keeps only the displayed text.
                                    presenter.setArchiveFile(content, type);
                                }
                            }
                        }).show();
                    }
                });
            }
        });
        parent.addView(chooseText,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //文件路径
        filePathView = new PlainTextView(context);
        // Start-aligned path text, padded on the end like the tip above it.
        filePathView.setGravity(Gravity.START);
        filePathView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        filePathView.setTextColor(0xFFFFFFFF);
        int topPadding = Dimens.smallPadding;
        filePathView.setPadding(0, topPadding, Dimens.endPadding, topPadding);
        // Hidden until a file is chosen. The dialog callback makes it visible at the same moment
        // it sets the text.
        filePathView.setVisibility(View.GONE);
        parent.addView(filePathView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 视频上传
     */
    private void addVideoSection(Context context, ViewGroup parent) {
        // Unlike the other headings, no bold span is applied. Only the bracketed "required" suffix
        // is resized and recolored.
        TextView title = new PlainTextView(context);
        SpannableStringBuilder vBuilder = new SpannableStringBuilder();
        vBuilder.append(StringConfig.getInstance().getStrings().mTextVideo);
        int vEnd = vBuilder.length();
        vBuilder.append(String.format(StringConfig.getInstance().getStrings().mTextBrackets, StringConfig.getInstance().getStrings().mTextRequired));
        int vAStart = vEnd;
        int vAEnd = vBuilder.length();
        vBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance().dpToPx(9)), vAStart, vAEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        vBuilder.setSpan(new ForegroundColorSpan(0xFFD5937B), vAStart, vAEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        title.setText(vBuilder);
        title.setGravity(Gravity.START);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        parent.addView(title,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        TextView chooseText = new PlainTextView(context);
        chooseText.setText(StringConfig.getInstance().getStrings().mTextChooseVideo);
        chooseText.setGravity(Gravity.CENTER);
        chooseText.setTextColor(0xFFFFFFFF);
        chooseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        int ctPadding = Dimens.sectionSpace;
        // This button uses smallPadding vertically, not buttonVerticalPadding as the photo and
        // file buttons do.
        int verticalPadding = Dimens.smallPadding;
        chooseText.setPadding(ctPadding, verticalPadding, ctPadding, verticalPadding);
        chooseText.setBackgroundDrawable(new RippleDrawable(ColorConstants.RIPPLE,
                new CornerBackground(0xFFF57E50).rounded(true),
                null));
        parent.addView(chooseText,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * Both fields are null-checked, so this is safe to call before the title and description
     * sections have assigned them.
     */
    private void clearInputFocus() {
        if (titleEdit != null) {
            titleEdit.clearFocus();
        }
        if (descEdit != null) {
            descEdit.clearFocus();
        }
    }

    private void submit() {
        // The event is logged on every submit tap, even if validation then fails.
        Analytics.onEvent("存档上传提交");

        // Both texts are trimmed before checking, so whitespace-only input counts as empty.
        // Example: "  ab  " becomes "ab" with length 2, which fails the 4-char check below.
        String archiveName = titleEdit.getText().toString().trim();
        String archiveDesc = descEdit.getText().toString().trim();
        // Checks run in order: title present, title length, category, standby. The first failure
        // shows its toast and returns, so only one message appears and nothing reaches the
        // presenter.
        if (archiveName.length() < 1) {
            // The toast message includes the game's archive module name, matching the name used in
            // the section headings.
            Toaster.getInstance().show(String.format("请填写%s名称~", toolConfig.mArchiveModuleName));
            return;
        }

        // length() counts UTF-16 chars, so this is the same counting unit as the 64-char maxLength
        // on the field.
        if (archiveName.length() < 4) {
            Toaster.getInstance().show(String.format("%s名称请输入至少4个字~", toolConfig.mArchiveModuleName));
            return;
        }

        // Read before the category check, because the same list is passed to submitArchive later.
        List<EntityCategoryBean> categoryBeans = categoryView.getCheckedCategoryBeans();

        // A category is required only when categories exist. When the list is empty the view is
        // hidden and an empty selection is accepted.
        if (ConfigManager.getInstance().getCategories().size() > 0) {
            if (categoryBeans.isEmpty()) {
                Toaster.getInstance().show("请选择分类~");
                return;
            }
        }

        // Stays empty in photo mode or when the standby section was never built, so the presenter
        // always gets a non-null list.
        List<EntityCategoryBean> standbyBeans = new ArrayList<>();
        if (standbyCategoryView != null) {
            standbyBeans.addAll(standbyCategoryView.getCheckedCategoryBeans());
        }
        // standbySwitch is checked again here because the standby fields exist only when it was on
        // during construction.
        if (ConfigManager.getInstance().getConfig().standbySwitch) {
            if (standbyIsPhoto) {
                // A choice is demanded only when there are standby photos to pick from. With an
                // empty photo list, submission goes through without one.
                if (ConfigManager.getInstance().getStandbyPhotos().size() > 0 && standbyPhotoNames.isEmpty()) {

                    Toaster.getInstance().show(String.format("请选择%s~", ConfigManager.getInstance().getConfig().standbyName));
                    return;
                }
            } else {
                // The category branch follows the same rule: a choice is required only when
                // standby categories exist.
                if (ConfigManager.getInstance().getStandbyCategories().size() > 0 && standbyBeans.isEmpty()) {

                    Toaster.getInstance().show(String.format("请选择%s~", ConfigManager.getInstance().getConfig().standbyName));
                    return;
                }
            }
        }

        // standbyPhotoNames is passed as the field itself. The supportChooseFile flag tells the
        // presenter whether this page offered a file section.
        presenter.submitArchive(archiveName, archiveDesc, categoryBeans, standbyBeans, standbyPhotoNames, standbyIsPhoto, toolConfig.supportChooseFile());
    }

    private void setPhotoHint(TextView tv) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The localized template receives the formatted size limit and the picker's count of 6.
        // The result is parsed as HTML so the template can carry styling. The size here comes from
        // toolConfig, not from the archive config used by the picker.
        builder.append(Html.fromHtml(String.format(StringConfig.getInstance().getStrings().mTextChoosePhotoInfo, SizeFormatter.formatSize(toolConfig.picSizeLimit), 6)));
        tv.setText(builder);
    }

    /**
     * Category changes only need focus cleared. Selection state stays inside categoryView until
     * submit reads it.
     */
    private void onCategoryChanged() {
        clearInputFocus();
    }

    /**
     * Kept separate from submit so the click lambda does not depend on the View argument.
     */
    private void onSubmitClick(View v) {
        submit();
    }

    /**
     * Factory that just calls the constructor. It has no setup of its own.
     */
    public static ArchiveUploadPage newInstance(Context context) {
        return new ArchiveUploadPage(context);
    }

    public void initContentView(Context context, LinearLayout parent) {
        // The title bar is already built by addContent. Then the scroll content, then the submit bar, must be
        // added in that order, because the bar's negative margin overlaps whatever comes right
        // before it in contentLayout.
        initContent(context);
        addSubmitButton(context);
    }

    private void initContent(Context context) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        // Weight 1 with MATCH_PARENT lets the ScrollView take the height left over after the
        // submit bar is measured, keeping the bar at the bottom.
        contentLayout.addView(scrollView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

        // This single vertical child of the ScrollView holds every section. Its bottom padding
        // leaves space above the overlapping shadow strip.
        LinearLayout parent = new ContentLinearLayout(context);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setPadding(0, 0, 0, Dimens.sectionSpace);
        scrollView.addView(parent,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // The module name is substituted into every section heading, and the title toast in submit
        // uses the same value.
        String itemName = toolConfig.mArchiveModuleName;
        // 标题
        addTitleSection(context, parent, itemName);

        // Dividers go between sections here. addStandbySection adds its own leading divider only
        // when it actually builds something.
        addSpacer(context, parent);
        //描述
        addDescSection(context, parent, itemName);

        addSpacer(context, parent);
        //分类
        addCategorySection(context, parent, itemName);

        //待命项
        addStandbySection(context, parent);

        // The photo section is always present, so a divider always precedes it.
        addSpacer(context, parent);
        //图片上传
        addPhotoSection(context, parent, itemName);

        // Without this flag filePathView stays null, which is why the file callback and
        // isFormEmpty both null-check it.
        if (toolConfig.supportChooseFile()) {
            addSpacer(context, parent);
            //文件选择
            addFileSection(context, parent, itemName);
        }
    }

    @Override
    public void showPhotos(List<PhotoBean> photoBeans) {
        //刷新适配器
        photoAdapter.notifyDataSetChanged();
        // A null or empty list hides the grid. Any photo shows it, and isFormEmpty reads that
        // visibility.
        if (photoBeans == null || photoBeans.isEmpty()) {
            photoGridView.setVisibility(View.GONE);
        } else {
            photoGridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ArchiveUploadPresenter createPresenter() {
        return new ArchiveUploadPresenter();
    }

    /**
     * 表单是否为空
     */
    public boolean isFormEmpty() {
        // Returns false at the first sign of input: title, description, checked categories,
        // photos, then file path. Standby selections are not part of this check.
        if (!TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            return false;
        }

        if (!TextUtils.isEmpty(descEdit.getText().toString().trim())) {
            return false;
        }

        if (categoryView.getCheckedCategoryBeans().size() > 0) {
            return false;
        }

        // Photo presence is read from the grid's visibility, which showPhotos keeps in sync
        // with the photo list.
        if (photoGridView.getVisibility() == View.VISIBLE) {
            return false;
        }

        // The file path is skipped when the file section was never built.
        if (filePathView != null && !TextUtils.isEmpty(filePathView.getText().toString().trim())) {
            return false;
        }

        return true;
    }

    @Override
    public String getTitle() {
        // The page title comes from the active language pack, like every other label on this page.
        return StringConfig.getInstance().getStrings().mTextUpload;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
