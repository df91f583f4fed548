/*
 * Shows a grid of archives whose query is built through ArchiveListPresenter: ownership, status,
 * keyword, sort order and category. The constructor clears the divider height and width and turns
 * on centered drawing. In search mode with an empty keyword, setCategory stores the category but
 * shows the empty state instead of loading. The empty text then becomes the search hint. Once a
 * keyword is set, an empty result shows the no-result text.
 */
package app.archive.list;

import android.content.Context;
import android.text.TextUtils;

import com.ralrivia.tool.bean.archive.EntityCategoryBean;

import app.tool.core.res.StringConfig;
import app.core.presenter.archive.ArchiveListPresenter;

public class ArchiveFilterList extends ArchiveGridList<ArchiveListPresenter> {

    /**
     * Only affects getNoneText and setCategory; setting it does not reload.
     */
    private boolean searchMode;
    private String keyword;

    public ArchiveFilterList(Context context) {
        super(context);
        setDividerHeight(0);
        listView.setDrawCenter(true);
        listView.setDividerWidth(0);
    }

    @Override
    public ArchiveListPresenter createPresenter() {
        return new ArchiveListPresenter();
    }

    public void setIsMine(boolean isMine) {
        presenter.setMine(isMine);
    }

    public void setStatus(String status) {
        // A status string not listed here, or null, leaves the presenter's status unchanged.
        if ("draft".equals(status)) {
            presenter.setStatus(0);
        } else if ("published".equals(status)) {
            presenter.setStatus(1);
        } else if ("fail".equals(status)) {
            presenter.setStatus(44);
        } else if ("rejected".equals(status)) {
            presenter.setStatus(2);
        } else if ("unpublished".equals(status)) {
            presenter.setStatus(3);
        }
    }

    @Override
    public CharSequence getNoneText() {
        if (searchMode) {
            if (TextUtils.isEmpty(keyword)) {
                return StringConfig.getInstance().getStrings().searchHint;
            }
            return StringConfig.getInstance().getStrings().searchResultNone;
        }
        return super.getNoneText();
    }

    public void setSearch(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // No load starts here; the keyword takes effect when setCategory next loads.
        presenter.setKeyword(keyword);
    }

    public void setOrder(String selSort) {
        presenter.setOrder(selSort);
    }

    @Override
    public void setCategory(EntityCategoryBean category) {
        // The category is stored before the branch, so an empty search still keeps it for the next
        // load.
        presenter.setCategory(category);
        if (searchMode && TextUtils.isEmpty(keyword)) {
            showEmpty();
        } else {
            super.setCategory(category);
        }
    }
}
