/*
 * Builds a file-picking page: a header line, a FileListView filling the middle, and a bottom row
 * holding a select-all toggle and a confirm button. Selection lives on the FileBean items. Confirm
 * gathers the paths of the selected items and passes them to the presenter's submitFiles, or shows
 * a one-button dialog when nothing is selected. onFileChosen and onError forward to the caller's
 * callback and then close the page through closeClickListener. The request lifecycle callbacks do
 * nothing here.
 */
package app.archive.files;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.tool.bean.archive.FileBean;
import com.ralrivia.tool.bean.response.base.ArrayDataBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;

import app.dialog2.ConfirmDialog;
import app.main.core.presenter.files.FileListPresenter;
import app.main.core.request.callback.FileSelectCallback;
import app.tool.core.res.ColorConstants;
import app.tool.core.res.CornerBackground;
import app.tool.core.res.Dimens;
import app.tool.core.res.IconProvider;
import app.tool.core.res.StringConfig;
import app.ui.page.TitleBarPage;
import app.ui.status.FrameContainer;
import app.tool.core.ui.widget.PlainTextView;
import app.tool.core.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class FileSelectView extends TitleBarPage<FileListPresenter> implements FileSelectCallback {
    private FileSelectCallback callback;
    private FileListView fileList;

    public FileSelectView(Context context) {
        super(context);
        closeEnabled = false;
    }

    private void addActionRow(Context context, LinearLayout contentLayout) {
        FrameLayout frameLayout = new FrameContainer(context);
        frameLayout.setPadding(0, Dimens.ROW_PADDING_V, 0, Dimens.ROW_PADDING_V);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = Dimens.ITEM_MARGIN;
        contentLayout.addView(frameLayout, layoutParams);

        TextView leftTextView = new PlainTextView(context);
        leftTextView.setGravity(Gravity.CENTER);
        leftTextView.setTextColor(-2780293);
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(IconProvider.getInstance().getUnselectedIcon(), null, null, null);
        leftTextView.setCompoundDrawablePadding(ScreenUtil.getInstance().dpToPx(7));
        leftTextView.setText(StringConfig.getInstance().getStrings().mTextSelectAll);
        leftTextView.setTextSize(13);
        // Colour comes from a state list built on ColorConstants.selectedStates, so it follows the
        // view's state instead of being set on each toggle.
        leftTextView.setTextColor(new ColorStateList(ColorConstants.selectedStates, new int[]{Color.WHITE, -2780293}));
        // The clicked view and leftTextView are the same view. Both are passed so the handler can
        // change the state and swap the icon.
        leftTextView.setOnClickListener(v -> onSelectAllClick(leftTextView, v));
        frameLayout.addView(leftTextView, new FrameLayout.LayoutParams(-2, -2, Gravity.START | Gravity.CENTER_VERTICAL));

        TextView rightButton = new PlainTextView(context);
        rightButton.setText(StringConfig.getInstance().getStrings().mTextConfirmSubmit);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setTextColor(Color.WHITE);
        rightButton.setTextSize(13);
        rightButton.setPadding(Dimens.PX_15, Dimens.PX_6, Dimens.PX_15, Dimens.PX_6);

        // A ripple over the rounded fill gives press feedback. With a null mask, the ripple is
        // clipped to the fill.
        rightButton.setBackgroundDrawable(new RippleDrawable(ColorConstants.RIPPLE, new CornerBackground(-688560).rounded(true), null));

        rightButton.setOnClickListener(view -> onConfirmClick(view));
        frameLayout.addView(rightButton, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private void addFileList(Context context, LinearLayout contentLayout) {
        fileList = new FileListView(context);
        // Match-parent height with weight 1 makes the list take the space between the header and
        // the action row.
        contentLayout.addView(fileList, new LinearLayout.LayoutParams(-1, -1, 1.0f));
    }

    /*
        添加表头
     */
    private void addHeader(Context context, LinearLayout contentLayout) {
        TextView textView = new PlainTextView(context);
        textView.setTextSize(13);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(null, Typeface.BOLD);

        textView.setText(StringConfig.getInstance().getStrings().mTextChooseFileInfo);
        contentLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
    }

    private void onSelectAllClick(TextView v, View v1) {
        // Flips the toggle, swaps the icon to match, then applies the new state to every file. For
        // example, clicking an unselected toggle once selects every item in the list.
        v1.setSelected(!v1.isSelected());
        v.setCompoundDrawablesWithIntrinsicBounds((v1.isSelected() ? IconProvider.getInstance().getSelectedIcon() : IconProvider.getInstance().getUnselectedIcon()), null, null, null);
        fileList.setAllSelected(v1.isSelected());
    }

    /*
        确定
     */
    private void onConfirmClick(View view) {
        // Collects the file paths of selected beans. These paths are what gets submitted.
        List<FileBean> beans = fileList.getBeans();
        ArrayList<String> paths = new ArrayList<>();
        for (FileBean item : beans) {
            if (item.isSelected()) {
                paths.add(item.getFilePath());
            }
        }

        // With nothing selected, a cancelable dialog with only the sure button appears and nothing
        // is submitted.
        if (paths.isEmpty()) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setTitle(StringConfig.getInstance().getStrings().mTextDlgTitle);
            dialog.setNegativeText(StringConfig.getInstance().getStrings().mTextSure);
            dialog.setCancelable(true);
            dialog.hidePositiveButton();
            dialog.setMessage("请至少选择一个模组文件！");
            dialog.show();
        } else {
            // Reached only with at least one selected path.
            presenter.submitFiles(paths);
        }
    }

    /**
     * The callback is kept apart from the presenter and is used only by onError and onFileChosen.
     */
    public static FileSelectView create(Context context, FileSelectCallback callback) {
        return new FileSelectView(context).setCallback(callback);
    }

    @Override
    public void onRequestEnd(ResponseBean<ArrayDataBean<FileBean>> arrayDataBeanResponseBean) {
    }

    @Override
    public void onRequestFail(ResponseBean<ArrayDataBean<FileBean>> arrayDataBeanResponseBean) {
    }

    @Override
    public void onRequestSuccess(ResponseBean<ArrayDataBean<FileBean>> bean, boolean isEmpty) {
    }

    @Override
    public void onError(int code, String message) {
        // The caller is told first and the page closes second. Each step is skipped when its
        // listener is null.
        if (null != callback) {
            callback.onError(code, message);
        }
        if (null != closeClickListener) {
            closeClickListener.onClick(this);
        }
    }

    /**
     * The packed archive goes to the caller's callback, then the page closes, as onError does.
     */
    @Override
    public void onFileChosen(int type, String path) {
        // Same order as onError: the type and path are forwarded, then the page closes.
        if (null != callback) {
            callback.onFileChosen(type, path);
        }
        if (null != closeClickListener) {
            closeClickListener.onClick(this);
        }
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public FileListPresenter createPresenter() {
        return new FileListPresenter();
    }

    /**
     * Returns this so create can chain it straight after construction.
     */
    public FileSelectView setCallback(FileSelectCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public String getTitle() {
        return StringConfig.getInstance().getStrings().mTextChooseFile;
    }

    @Override
    public void addContent(Context context, LinearLayout contentLayout) {
        super.addContent(context, contentLayout);
        // Forces vertical stacking so the header, list and action row appear top to bottom in the
        // order they are added below.
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // 添加表头
        addHeader(context, contentLayout);
        // 添加列表
        addFileList(context, contentLayout);
        // 添加底部操作栏
        addActionRow(context, contentLayout);
    }
}
