/*
 * Base for RecyclerView content feeds that page as the user scrolls. When more data exists and the
 * last row is fully visible, it asks for the next page. getLayoutManager builds a
 * GridLayoutManager when getSpanCount is positive and a vertical LinearLayoutManager otherwise.
 * This base returns 0, so it gets the linear one. That linear manager catches and prints
 * exceptions thrown during child layout. Its smooth scrolling uses a scroller whose time per
 * distance stops growing past 3000 pixels.
 */
package app.archive.list;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.base.PagedListPresenter;
import app.tool.core.bean.BaseBean;

public abstract class BaseRecyclerList<Presenter extends PagedListPresenter, T extends BaseBean>
        extends ContentFeed<Presenter, T, LinearLayoutManager> {


    public BaseRecyclerList(Context context) {
        super(context);
    }

    @Override
    public void onListScrolled(RecyclerView view, int dx, int dy) {
        // Loads more whenever the last row is fully visible, so this can fire on every scroll
        // event while it stays visible. With an empty adapter both sides are -1, because
        // findLastCompletelyVisibleItemPosition returns NO_POSITION, so scrolling still triggers
        // loadMoreIfNeeded.
        if (hasMore && layoutManager.findLastCompletelyVisibleItemPosition() == view.getAdapter().getItemCount() - 1) {
            loadMoreIfNeeded();
        }
    }

    /**
     * Nothing happens here when a request starts.
     */
    @Override
    public void onRequestStart() {

    }

    @Override
    public int getSpanCount() {
        // 0 selects the linear manager in getLayoutManager; a subclass returning a positive count
        // gets a grid with that many spans.
        return 0;
    }

    @Override
    public int getOrientation() {
        return LinearLayoutManager.VERTICAL;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        // An existing manager is reused.
        if (layoutManager != null) {
            return layoutManager;
        }
        if (getSpanCount() > 0) {
            // GridLayoutManager is a LinearLayoutManager, so it fits the return type. Its
            // smoothScrollToPosition only delegates, so grids use the default scroller and keep
            // layout exceptions uncaught.
            return new GridLayoutManager(context, getSpanCount(), getOrientation(), false) {
                @Override
                public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                    super.smoothScrollToPosition(recyclerView, state, position);
                }
            };
        } else {
            return new LinearLayoutManager(context, getOrientation(), false) {

                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    // An exception during layout is printed and dropped, so the pass ends without
                    // crashing the app.
                    try {
                        super.onLayoutChildren(recycler, state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                    LinearSmoothScroller linearSmoothScroller
                            = new LinearSmoothScroller(BaseRecyclerList.this.context) {

                        @Override
                        public int calculateTimeForScrolling(int distance) {
                            // Long distances are timed as 3000 pixels. A scroll of 9000 pixels
                            // gets the same time value as one of 3000.
                            if (distance > 3000) {
                                distance = 3000;
                            }
                            return super.calculateTimeForScrolling(distance);
                        }

                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            // Asks the enclosing list's layoutManager field for the direction, not
                            // this manager instance.
                            return BaseRecyclerList.this.layoutManager.computeScrollVectorForPosition(targetPosition);
                        }
                    };
                    // The target must be set before the scroll starts, because the scroller moves
                    // toward that position.
                    linearSmoothScroller.setTargetPosition(position);
                    startSmoothScroll(linearSmoothScroller);
                }
            };
        }
    }
}
