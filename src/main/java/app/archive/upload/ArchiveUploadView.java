/*
 * Builds a scrollable content-upload form page and submits it through a PhotoUploadPresenter.
 * addContent creates the title, description and category sections, then an optional name-and-code
 * section when contentHasCopyBtn is set, then the photo section, and finally appends a submit bar
 * after the scroll view. The form widgets are fields filled during that build, so isFormEmpty and
 * submitContent assume it has run; codeInput alone may stay null. The photo picker is handed the
 * presenter's photo list, and showPhotos refreshes a grid whose adapter shares that list.
 * submitContent checks title, categories and code in order, shows a toast on the first failure,
 * and otherwise calls presenter.publish.
 */
package app.archive.upload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrivia.tool.bean.archive.EntityCategoryBean;
import com.ralrivia.tool.bean.community.PhotoBean;

import app.tool.core.view.upload.UploadView;
import app.tool.core.manager.ContextUtil;
import app.core.config.AppConfig;
import app.listener.SafeClickListener;
import app.tool.core.media.viewer.ImageViewer;
import app.media.PhotoPicker;
import app.photo.list.PhotoListAdapter;
import app.tool.core.res.CornerBackground;
import app.tool.core.res.Dimens;
import app.tool.core.res.StringConfig;
import app.tool.core.res.ColorConstants;
import app.ui.category.CategoryCheckView;
import app.ui.page.TitleBarPage;
import app.ui.view.FullGridView;
import app.ui.status.StatusView;
import app.tool.core.ui.widget.PlainTextView;
import app.ui.widget.LimitEditText;
import app.upload.PhotoUploadPresenter;
import app.tool.core.util.Analytics;
import app.tool.core.util.ScreenUtil;
import app.tool.core.util.SizeFormatter;
import app.tool.core.util.Toaster;

import java.util.ArrayList;
import java.util.List;

import static android.view.Gravity.CENTER;
import static android.view.Gravity.CENTER_VERTICAL;
import static android.view.Gravity.START;
import static android.view.Gravity.TOP;
import static android.view.View.GONE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ArchiveUploadView extends TitleBarPage<PhotoUploadPresenter> implements UploadView {

    private LimitEditText titleInput;
    private LimitEditText descInput;
    /**
     * Assigned only in addExampleLink, so it stays null when the config has no copy button.
     * isFormEmpty and submitContent both test for null before reading it.
     */
    private EditText codeInput;

    private TextView categoryLabel;
    private CategoryCheckView categoryView;

    private TextView submitButton;

    /**
     * Its visibility also serves as the "has photos" signal that isFormEmpty reads, because
     * showPhotos shows it only for a non-empty list.
     */
    private FullGridView photoGrid;

    /**
     * Built in addPhotoSection over the presenter's own photo list, and refreshed by showPhotos
     * through notifyDataSetChanged.
     */
    private PhotoListAdapter photoAdapter;

    public ArchiveUploadView(Context context) {
        super(context);
        lazyLoad();
    }

    /**
     * Adds a label made of the configured button name in bold plus a small bracketed example tag,
     * then a spacer and a multi-line code input. The tag becomes a link only when example images
     * are configured.
     */
    private void addExampleLink(Context context, LinearLayout container, String moduleName) {
        TextView copyNotice = new PlainTextView(context);
        SpannableStringBuilder copySpan = new SpannableStringBuilder();

        copySpan.append(AppConfig.getInstance().getConfig().contentUploadButtonName);
        // Marks where the bold name ends and the bracketed tag begins. For example, a 4-character
        // name gives bold over [0,4), and the size and color spans run from 4 to copyEndIndex.
        int copyStartIndex = copySpan.length();
        copySpan.setSpan(new StyleSpan(Typeface.BOLD), 0, copyStartIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        copySpan.append(String.format(StringConfig.getInstance().getStrings().mTextBrackets, "查看示例"));
        int copyEndIndex = copySpan.length();

        copySpan.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance().dpToPx(9)), copyStartIndex, copyEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        copySpan.setSpan(new ForegroundColorSpan(-2780293), copyStartIndex, copyEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The list is read again inside onClick, so a tap does nothing if the list is empty at
        // that moment.
        if (toolConfig.getHow2GetExampleImg().size() > 0) {
            ContextUtil.setSpan(copySpan, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (toolConfig.getHow2GetExampleImg().size() > 0) {
                        // The cast requires the page's context to be an Activity; any other
                        // Context throws ClassCastException on tap.
                        ImageViewer.show((Activity) ArchiveUploadView.this.context, toolConfig.getHow2GetExampleImg(), 0);
                    }
                }
            }, copyStartIndex, copyEndIndex);

            ContextUtil.setSpan(
                    copySpan,
                    new ForegroundColorSpan(-688560),
                    copyStartIndex, copyEndIndex
            );
        }

        // LinkMovementMethod is what routes taps to the ClickableSpan. Without it the tag would
        // render but never respond.
        copyNotice.setMovementMethod(LinkMovementMethod.getInstance());
        copyNotice.setText(copySpan);
        copyNotice.setGravity(START);
        copyNotice.setTextColor(Color.WHITE);
        copyNotice.setTextSize(13);

        container.addView(copyNotice, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        addSpacer(context, container);

        codeInput = new EditText(context);
        codeInput.setHint(StringConfig.getInstance().getStrings().mTextHintContentCode);
        codeInput.setHintTextColor(-3487030);
        codeInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        codeInput.setSingleLine(false);//多行输入
        // With horizontal scrolling off, long text wraps onto new lines inside the 70dp-minimum
        // box instead of scrolling sideways.
        codeInput.setHorizontallyScrolling(false);
        codeInput.setGravity(START | TOP);
        codeInput.setTextSize(12);
        codeInput.setTextColor(Color.WHITE);
        codeInput.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        int padding = Dimens.inset;
        codeInput.setPadding(padding, padding, padding, padding);
        codeInput.setMinHeight(ScreenUtil.getInstance().dpToPx(70));
        codeInput.setBackgroundDrawable(new CornerBackground(-6072772).withRadius(21));

        container.addView(codeInput, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
    }

    /**
     * The label reads optional or required depending on contentItemLayoutSingle. The photo grid
     * starts hidden and is shown by showPhotos.
     */
    private void addPhotoSection(Context context, ViewGroup container, String moduleName) {
        TextView label = new PlainTextView(context);
        SpannableStringBuilder span = new SpannableStringBuilder();

        span.append(String.format(StringConfig.getInstance().getStrings().mTextArchiveImageUp, moduleName));
        int pos = span.length();
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, pos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.append(String.format(StringConfig.getInstance().getStrings().mTextBrackets,
                AppConfig.getInstance().getConfig().contentItemLayoutSingle() ? StringConfig.getInstance().getStrings().mTextOptional : StringConfig.getInstance().getStrings().mTextRequired));

        int pos1 = span.length();

        // The range pos..pos1 covers only the bracketed optional/required suffix, leaving the bold
        // heading at full size.
        span.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance().dpToPx(9)), pos, pos1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(-2780293), pos, pos1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        label.setText(span);
        label.setGravity(START);
        label.setTextColor(Color.WHITE);
        label.setTextSize(13);

        container.addView(label, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        TextView button = new PlainTextView(context);
        button.setText(StringConfig.getInstance().getStrings().mTextChoosePhoto);
        button.setGravity(CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(11);
        int padding = Dimens.gap;
        button.setPadding(padding, Dimens.verticalGap, padding, Dimens.verticalGap);
        button.setBackgroundDrawable(new RippleDrawable(ColorConstants.RIPPLE, new CornerBackground(-688560).rounded(true), null));
        button.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Drops focus from the title and description fields before the picker opens, the
                // same step onCategoriesChanged takes.
                clearInputFocus();

                ArrayList<PhotoBean> photos = presenter.getPhotos();
                // The 6 here matches the count formatted into the upload hint by setUploadHint.
                // Change both together so the hint stays accurate.
                PhotoPicker.open(context, false, 0, 6, AppConfig.getInstance().getConfig().picSizeLimit, photos);
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        layoutParams.topMargin = padding;
        layoutParams.bottomMargin = padding;
        container.addView(button, layoutParams);

        TextView notice = new PlainTextView(context);
        notice.setTextSize(10);
        notice.setTextColor(-2780293);
        notice.setLineSpacing(0, 1.2f);

        // Fills the notice with the size-limit text and, when example images exist, a tappable
        // example link.
        setUploadHint(notice);

        container.addView(notice, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        // The adapter gets the list once here, and showPhotos only notifies it. New photos
        // therefore show only if this same list is changed in place.
        photoAdapter = new PhotoListAdapter(this.context, presenter.getPhotos(), null);
        photoAdapter.setMultiSelect(true);
        photoGrid = new FullGridView(context);
        photoGrid.setAdapter(photoAdapter);
        // Hidden until showPhotos receives a non-empty list.
        photoGrid.setVisibility(GONE);
        photoGrid.setHorizontalSpacing(Dimens.itemSpacing);
        photoGrid.setNumColumns(3);
        photoGrid.setVerticalSpacing(Dimens.itemSpacing);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.topMargin = Dimens.inset;
        container.addView(photoGrid, params);
    }

    /**
     * The limit comes from config and is used both for the label text and for CategoryCheckView.
     */
    private void addCategorySection(Context context, ViewGroup container, String moduleName) {
        int maxCategoryCount = AppConfig.getInstance().getMaxCategoryCount();

        categoryLabel = new PlainTextView(context);
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(String.format(StringConfig.getInstance().getStrings().mTextArchiveCatogery, moduleName));
        int pos = span.length();
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, pos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The count placed in the bracket text is maxCategoryCount from config, the same limit
        // handed to categoryView below.
        String requiredMost3 = String.format(StringConfig.getInstance().getStrings().mTextRequiredMost3, maxCategoryCount);
        span.append(String.format(StringConfig.getInstance().getStrings().mTextBrackets, requiredMost3));
        int pos1 = span.length();
        span.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance().dpToPx(9)), pos, pos1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(-2780293), pos, pos1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        categoryLabel.setText(span);
        categoryLabel.setGravity(START);
        categoryLabel.setTextColor(Color.WHITE);
        categoryLabel.setTextSize(13);

        container.addView(categoryLabel, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        categoryView = new CategoryCheckView(context);
        categoryView.setHorizontalSpacing(ScreenUtil.getInstance().dpToPx(25));
        categoryView.setVerticalSpacing(ScreenUtil.getInstance().dpToPx(13));
        categoryView.setPadding(0, Dimens.gap, 0, 0);
        // onCategoriesChanged only clears text-field focus; the picker itself is read later
        // through getCheckedCategoryBeans.
        categoryView.setData(AppConfig.getInstance().getCategories(), maxCategoryCount, this::onCategoriesChanged);

        container.addView(categoryView, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        // With no configured categories, the label and picker are both hidden. submitContent also
        // skips its category check in that case, so the form can still be submitted.
        if (AppConfig.getInstance().getCategories().size() == 0) {
            categoryLabel.setVisibility(GONE);
            categoryView.setVisibility(GONE);
        }
    }

    /**
     * Builds a bold title heading marked required, a spacer, and a single-line title input.
     */
    private void addTitleSection(Context context, ViewGroup container, String moduleName) {
        TextView titleTag = new PlainTextView(context);
        SpannableStringBuilder titleSpan = new SpannableStringBuilder();
        titleSpan.append(String.format(StringConfig.getInstance().getStrings().mTextArchiveTitle, moduleName));
        int titleTagEnd = titleSpan.length();
        titleSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, titleTagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleSpan.append(String.format(StringConfig.getInstance().getStrings().mTextBrackets, StringConfig.getInstance().getStrings().mTextRequired));
        int requiredEnd = titleSpan.length();
        titleSpan.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance().dpToPx(9)), titleTagEnd, requiredEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleSpan.setSpan(new ForegroundColorSpan(-2780293), titleTagEnd, requiredEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleTag.setText(titleSpan);
        titleTag.setGravity(START);
        titleTag.setTextColor(Color.WHITE);
        titleTag.setTextSize(13);

        container.addView(titleTag, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        addSpacer(context, container);

        titleInput = new LimitEditText(context);
        // 30 is only the upper bound. submitContent separately rejects titles shorter than 3
        // characters after trimming.
        titleInput.setMaxLength(30);
        titleInput.setHint(StringConfig.getInstance().getStrings().mTextHintContentTitle);
        titleInput.setHintTextColor(-3487030);
        titleInput.setInputType(InputType.TYPE_CLASS_TEXT);
        titleInput.setSingleLine();
        titleInput.setGravity(START | CENTER_VERTICAL);
        titleInput.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        titleInput.setTextSize(12);
        int padding = Dimens.inset;
        titleInput.setPadding(padding, padding, padding, padding);

        container.addView(titleInput, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
    }

    /**
     * Builds a heading marked optional, a spacer, and a wrapping multi-line description input.
     */
    private void addDescSection(Context context, ViewGroup container, String moduleName) {
        TextView descLabel = new PlainTextView(context);
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(String.format(StringConfig.getInstance().getStrings().mTextArchiveDesc, moduleName));
        int pos = span.length();
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, pos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.append(String.format(StringConfig.getInstance().getStrings().mTextBrackets, StringConfig.getInstance().getStrings().mTextOptional));
        int pos1 = span.length();
        span.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance().dpToPx(9)), pos, pos1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(-2780293), pos, pos1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        descLabel.setText(span);
        descLabel.setGravity(START);
        descLabel.setTextColor(Color.WHITE);
        descLabel.setTextSize(13);

        container.addView(descLabel, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        addSpacer(context, container);

        descInput = new LimitEditText(context);
        // Capped at 128 characters. submitContent never validates the description and passes it on
        // even when empty.
        descInput.setMaxLength(128);
        descInput.setHint(StringConfig.getInstance().getStrings().mTextHintArchiveDesc);
        descInput.setHintTextColor(-3487030);
        descInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        descInput.setSingleLine(false);
        descInput.setHorizontallyScrolling(false);
        descInput.setGravity(START | TOP);
        descInput.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        descInput.setTextSize(12);
        int padding = Dimens.inset;
        descInput.setPadding(padding, padding, padding, padding);
        descInput.setMinHeight(ScreenUtil.getInstance().dpToPx(70));
        container.addView(descInput, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
    }

    /**
     * Builds the bottom bar: a gradient strip of Dimens.shadowHeight above a rounded submit button
     * with side and bottom margins.
     */
    private void addSubmitButton(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setBackgroundDrawable(new CornerBackground(0));
        container.setOrientation(LinearLayout.VERTICAL);
        // The first stop, 0x00ffffff, has zero alpha, so the strip fades from transparent at its
        // top edge into the second color.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00ffffff, -8042960});
        View shadow = new View(context);
        shadow.setBackground(gradient);
        container.addView(shadow, new LinearLayout.LayoutParams(MATCH_PARENT, Dimens.shadowHeight));

        submitButton = new PlainTextView(context);
        submitButton.setText(StringConfig.getInstance().getStrings().mTextSubmit);
        submitButton.setGravity(CENTER);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setTextSize(13);
        int padding = Dimens.buttonPadding;
        submitButton.setPadding(padding, padding, padding, padding);
        submitButton.setBackground(new CornerBackground(-688560).withRadius(100));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.leftMargin = params.rightMargin = Dimens.buttonMargin;
        params.bottomMargin = Dimens.gap;

        container.addView(submitButton, params);
        submitButton.setOnClickListener(this::onSubmitClicked);

        params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // A negative top margin equal to the strip height pulls the bar up, so the gradient lies
        // over the bottom edge of whatever sits above it.
        params.topMargin = -Dimens.shadowHeight;

        // addContent calls addContentLayout first, so this bar is appended after the scroll view
        // in contentLayout.
        contentLayout.addView(container, params);
    }

    /**
     * The null checks let it run safely even if the title or description section has not been
     * built. codeInput's focus is left unchanged.
     */
    private void clearInputFocus() {
        // 清除input的焦点
        if (titleInput != null) {
            titleInput.clearFocus();
        }
        if (descInput != null) {
            descInput.clearFocus();
        }
    }

    public static ArchiveUploadView newInstance(Context context) {
        return new ArchiveUploadView(context);
    }

    @Override
    public String getTitle() {
        return StringConfig.getInstance().getStrings().mTextUpload;
    }

    @Override
    public void addContent(Context context, LinearLayout container) {
        super.addContent(context, container);
        addContentLayout(context);
        addSubmitButton(context);

    }

    /**
     * The scroll view has weight 1, so it takes the height left over in contentLayout. Its single
     * StatusView child stacks the sections with a spacer between each pair.
     */
    private void addContentLayout(Context context) {
        ScrollView scroll = new ScrollView(context);
        scroll.setVerticalScrollBarEnabled(false);
        contentLayout.addView(scroll, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, 1));

        LinearLayout inner = new StatusView(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        inner.setPadding(0, 0, 0, Dimens.gap);
        scroll.addView(inner, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        // Every section heading is formatted with this module name.
        String moduleName = toolConfig.contentModuleName;

        addTitleSection(context, inner,  moduleName);
        addSpacer(context, inner);
        addDescSection(context, inner, moduleName);
        addSpacer(context, inner);
        addCategorySection(context, inner, moduleName);
        // When this is false, addExampleLink never runs and codeInput stays null. That null also
        // drops the code rule from submitContent and isFormEmpty.
        if (AppConfig.getInstance().getConfig().contentHasCopyBtn())
        {
            addSpacer(context, inner);
            addExampleLink(context, inner, moduleName);
        }
        addSpacer(context, inner);
        addPhotoSection(context, inner, moduleName);
    }

    /**
     * Formats the photo hint from HTML, using the readable size limit and the count 6, then
     * appends a tappable example phrase when example images exist.
     */
    private void setUploadHint(TextView label) {
        SpannableStringBuilder span = new SpannableStringBuilder();

        // Html.fromHtml returns a Spanned, so the HTML styling carries over into the builder.
        span.append(Html.fromHtml(String.format(StringConfig.getInstance().getStrings().mTextChoosePhotoInfo, SizeFormatter.formatSize(toolConfig.picSizeLimit), 6)));

        if (toolConfig.getHow2UploadExampleImg().size() > 0) {
            // The length is captured before the append, so the link covers only the new text. For
            // example, a 40-character hint puts the six-character phrase at [40,46).
            int pos = span.length();
            span.append("点击查看示例");
            int pos1 = span.length();
            ContextUtil.setSpan(span, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (toolConfig.getHow2UploadExampleImg().size() > 0) {
                        // Like the copy-tag link, this cast requires an Activity context.
                        ImageViewer.show((Activity) context, toolConfig.getHow2UploadExampleImg(), 0);
                    }
                }
            }, pos, pos1);

            ContextUtil.setSpan(
                    span,
                    new ForegroundColorSpan(-688560),
                    pos, pos1
            );
        }
        // Needed so the ClickableSpan above receives taps.
        label.setMovementMethod(LinkMovementMethod.getInstance());
        label.setText(span);
    }

    private void onCategoriesChanged() {
        clearInputFocus();
    }

    private void onSubmitClicked(View view) {
        submitContent();
    }

    @Override
    public PhotoUploadPresenter createPresenter() {
        return new PhotoUploadPresenter();
    }

    /**
     * Returns false at the first field holding anything. Trimmed whitespace counts as empty, and
     * photos count only through the grid's visibility, which showPhotos sets.
     */
    public boolean isFormEmpty() {
        if (!TextUtils.isEmpty(titleInput.getText().toString().trim())) return false;
        if (!TextUtils.isEmpty(descInput.getText().toString().trim())) return false;
        if (categoryView.getCheckedCategoryBeans().size() > 0) return false;
        if (photoGrid.getVisibility() == View.VISIBLE) return false;
        // 代码输入框只在有复制按钮时创建
        if (codeInput != null && !TextUtils.isEmpty(codeInput.getText().toString().trim())) return false;
        return true;
    }

    private void submitContent() {
        // The event is logged before validation, so taps that are then rejected are counted too.
        Analytics.onEvent("内容上传提交");
        String title = titleInput.getText().toString().trim();
        String desc = descInput.getText().toString().trim();
        // Without the code input the code is "", which is what presenter.publish receives.
        String code = codeInput != null ? codeInput.getText().toString().trim() : "";
        String moduleName = toolConfig.contentModuleName;

        // The title checks run on the trimmed text. For example, "   " becomes "" and hits this
        // toast, while "ab" has length 2 and hits the next one.
        if (title.length() < 1) {
            Toaster.getInstance().show(String.format("请填写%s名称~", moduleName));
            return;
        }
        if (title.length() < 3) {
            Toaster.getInstance().show(String.format("%s名称请输入至少3个字~", moduleName));
            return;
        }

        List<EntityCategoryBean> categories = categoryView.getCheckedCategoryBeans();
        // Categories are required only when the config provides some. Otherwise an empty list is
        // passed to publish.
        if (AppConfig.getInstance().getCategories().size() > 0 && categories.isEmpty()) {
            Toaster.getInstance().show("请选择分类~");
            return;
        }
        // The code is required only when its input exists. Photos are not checked anywhere in this
        // method.
        if (codeInput != null && code.isEmpty()) {
            Toaster.getInstance().show(String.format("请填写%s~", toolConfig.contentUploadButtonName));
            return;
        }

        // Reached only after every check passes.
        presenter.publish(title, desc, categories, code);
    }

    @Override
    public void showPhotos(List<PhotoBean> photos) {
        // 刷新显示的图片
        photoAdapter.notifyDataSetChanged();

        if (photos != null && !photos.isEmpty()) {
            photoGrid.setVisibility(View.VISIBLE);
        } else {
            photoGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the page's own teardown, so the presenter is destroyed last.
        presenter.onDestroy();
    }
}
