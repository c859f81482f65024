/*
 * Pull-to-refresh frame that also detects the end of a list to load more. Pull-down is allowed
 * only while refresh is on and the content is at its top. Refresh and load-more requests both go
 * to one MyPtrHandler. Callers finish a refresh with OnRefreshComplete and call initListCount
 * after replacing the list data.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 包住列表：下拉刷新，列表滑到底时加载更多
 */
public class MyPtrRefresh_LoadView extends PtrClassicFrameLayout {

    private boolean refresh = true;
    private boolean loadMore = true;
    private MyPtrHandler myPtrHandler;
    private MyOnScrollListener myScrollListener;
    //    上次加载更多时列表的条数，条数变了才再次加载
    private int listCount = -1;

    public MyPtrRefresh_LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return refresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (myPtrHandler != null) {
                    myPtrHandler.onRefreshBegin(frame);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The scroll hook needs the content to be an AbsListView; other content gets refresh only.
        // This listener takes the list's single scroll-listener slot, so other code should use
        // setMyScrollListener instead of replacing it.
        if (!(getContentView() instanceof AbsListView)) {
            return;
        }
        ((AbsListView) getContentView()).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (myScrollListener != null) {
                    myScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Header and footer rows count in totalItemCount, so a ListView with one header,
                // one footer and no data reports 2. Requiring more than that keeps an empty list
                // from loading more.
                int extra = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount() : 0;
                if (loadMore && myPtrHandler != null && totalItemCount > extra
                        && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != listCount) {
                    // Take 20 rows plus a footer, a total of 21: when the first visible row is 15
                    // and 6 are visible, the sum reaches 21, so load more fires and stores 21.
                    // Later scroll events at 21 do nothing until a load adds rows or initListCount
                    // resets the count.
                    listCount = totalItemCount;
                    myPtrHandler.onLoadMoreBegin(MyPtrRefresh_LoadView.this);
                }
            }
        });
    }

    //    是否支持下拉刷新、上拉加载
    public void ChangeMode(boolean refresh, boolean loadMore) {
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    public void setMyPtrHandler(MyPtrHandler myPtrHandler) {
        this.myPtrHandler = myPtrHandler;
    }

    public void setMyScrollListener(MyOnScrollListener myScrollListener) {
        this.myScrollListener = myScrollListener;
    }

    public void OnRefreshComplete() {
        refreshComplete();
    }

    //    列表重新加载后调用，使滑到底时能再次加载更多
    public void initListCount() {
        // Without this, a reload that ends with the same row count as before would never trigger
        // load more again.
        listCount = -1;
    }

    public interface MyPtrHandler {
        void onRefreshBegin(PtrFrameLayout frame);

        void onLoadMoreBegin(PtrFrameLayout frame);
    }

    public interface MyOnScrollListener {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
