/*
 * Shows the user's own content uploads as tabs, each tab backed by one of two stacked lists.
 * onInit wires the upload button and hides it when the config disallows content upload.
 * addStatusLists creates both lists with the given status inside one frame: the filter list is
 * loaded and visible, and the search list starts hidden. switchStatus then restyles the tabs and
 * shows whichever list matches the new status. The list fields stay null until addStatusLists
 * runs.
 */
package app.archive.upload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.archive.list.ArchiveFilterList;
import app.archive.list.ArchiveSearchList;
import app.archive.upload2.MyUploadView;
import app.core.config.AppConfig;
import app.dialog2.ContentUploadDialog;
import app.ui.status.FrameContainer;

import java.util.Objects;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class ArchiveUploadTabs extends MyUploadView {

    public ArchiveSearchList publishedList;
    public ArchiveFilterList draftList;

    public ArchiveUploadTabs(Context context) {
        super(context);
    }

    public static ArchiveUploadTabs newInstance(Context context) {
        return new ArchiveUploadTabs(context);
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        uploadButton.setOnClickListener(this::onUploadClick);
        // GONE rather than INVISIBLE, so a hidden button also gives up its layout space.
        uploadButton.setVisibility(AppConfig.getInstance().getConfig().canContentUpload() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addStatusLists(Context context, ViewGroup contentLayout, String status, View selection) {
        // 承载两个列表的容器
        FrameContainer listContainer = new FrameContainer(context);
        // Height 0 with weight 1 makes the container take whatever height contentLayout has left
        // after its other children.
        contentLayout.addView(listContainer, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));

        draftList = new ArchiveFilterList(context);
        draftList.setSearch(false);
        draftList.setIsMine(true);
        draftList.setStatus(status);
        // Only the passed tab is marked selected here, matching the filter list that is shown and
        // loaded first. The other tabs keep their state until switchStatus.
        selection.setSelected(true);
        draftList.loadData();

        listContainer.addView(draftList, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        publishedList = new ArchiveSearchList(context);
        publishedList.setSearch(false);
        publishedList.setIsMine(true);
        publishedList.setStatus(status);
        // Starts hidden, and no loadData call is made for it here. switchStatus shows it for
        // "published".
        publishedList.setVisibility(View.GONE);

        listContainer.addView(publishedList, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
    }

    @Override
    public void switchStatus(View selection, String status) {

        // 切换tab的样式
        pendingTab.setSelected(pendingTab.equals(selection));
        passedTab.setSelected(passedTab.equals(selection));
        rejectedTab.setSelected(rejectedTab.equals(selection));

        // 切换列表
        if (Objects.equals(status, "published")) {
            if (publishedList != null) {
                publishedList.setStatus(status);
                publishedList.setCategory(null);
                publishedList.setVisibility(View.VISIBLE);
                draftList.setVisibility(View.INVISIBLE);
            }
        } else {
            if (draftList != null) {
                draftList.setStatus(status);
                draftList.setCategory(null);
                draftList.setVisibility(View.VISIBLE);
                publishedList.setVisibility(View.INVISIBLE);
            }
            AppConfig.getInstance().refreshConfig();
        }
    }

    private void onUploadClick(View view) {
        ContentUploadDialog.showIfLoggedIn(context);
    }

}
