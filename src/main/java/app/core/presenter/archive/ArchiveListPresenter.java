/*
 * Builds one ContentListRequest per page from filter fields set earlier through the setters, and
 * runs it with the inherited page callback. The setters only store values, so a change takes
 * effect on the next requestData call. The category supplies the content category id, and the
 * recommend category also asks for recommended items. Owner filtering uses the logged-in user id.
 */
package app.core.presenter.archive;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;
import com.ralrivia.tool.bean.archive.EntityCategoryBean;

import app.base.PagedListPresenter;
import app.core.user.LoginManager;
import app.tool.core.view.base.ListView;
import app.tool.request.ContentListRequest;

/**
 * 内容列表（浏览、搜索、我的内容）
 */
public class ArchiveListPresenter extends PagedListPresenter<ListView, EntityArchiveBean> {

    private boolean mine;
    /**
     * Publish status is sent with every request; it defaults to 1 until setStatus changes it.
     */
    private int status = 1;
    private String keyword;
    private String order;
    private EntityCategoryBean category;

    public ArchiveListPresenter() {
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setCategory(EntityCategoryBean category) {
        this.category = category;
    }

    @Override
    public void requestData(int page) {
        ContentListRequest request = new ContentListRequest();
        if (category != null) {
            request.setCategoryIdContent(category.categoryId);
            // Compares against the id of a freshly built recommend bean, so only that category
            // turns on the recommend-status filter.
            if (category.categoryId == EntityCategoryBean.buildRecommendBean().categoryId) {
                request.setRecommendStatus(1);
            }
        }
        request.setKeyword(keyword);
        request.setOrdering(order);
        request.setPublishStatus(status);
        if (mine) {
            // When no one is logged in, this sends the empty id that LoginManager returns.
            request.setCreatorId(LoginManager.getInstance().getUserId());
        }
        request.setPage(page);
        executeRequest(request, pageCallback);
    }
}
