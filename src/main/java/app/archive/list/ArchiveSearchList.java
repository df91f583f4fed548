/*
 * Shows a grid of archives for search, with the query held by ArchiveListPresenter: ownership,
 * status, keyword, sort order and category. Setters only update the presenter; setCategory is what
 * starts a load. In search mode with no keyword, setCategory skips the load and shows the empty
 * state with the search hint. Once a keyword is set, an empty result shows the no-result text.
 */
package app.archive.list;

import android.content.Context;
import android.text.TextUtils;

import com.ralrivia.tool.bean.archive.EntityCategoryBean;

import app.tool.core.res.StringConfig;
import app.core.presenter.archive.ArchiveListPresenter;

public class ArchiveSearchList extends ArchiveGridList<ArchiveListPresenter> {

    /**
     * Changes only the empty text and whether setCategory loads.
     */
    private boolean searchMode;
    private String keyword;

    public ArchiveSearchList(Context context) {
        super(context);
    }

    @Override
    public ArchiveListPresenter createPresenter() {
        return new ArchiveListPresenter();
    }

    public void setIsMine(boolean isMine) {
        presenter.setMine(isMine);
    }

    public void setStatus(String status) {
        // A null or unknown status string sends nothing to the presenter, so the previous status
        // stays.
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
        // Stored both here, for the empty checks, and on the presenter, for the query; no request
        // is made.
        presenter.setKeyword(keyword);
    }

    public void setOrder(String selSort) {
        presenter.setOrder(selSort);
    }

    @Override
    public void setCategory(EntityCategoryBean category) {
        // Set first, so the category is kept even when the load is skipped below.
        presenter.setCategory(category);
        if (searchMode && TextUtils.isEmpty(keyword)) {
            showEmpty();
        } else {
            super.setCategory(category);
        }
    }


}
