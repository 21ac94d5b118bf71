// Stand-in for SmartRefreshLayout 1.x (no registry serves 1.x) on SwipeRefreshLayout; scrolling
// its list to the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean loading;
    private boolean noMoreData;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this::refresh);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((RecyclerView) getChildAt(getChildCount() - 1)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !loading && !noMoreData && listener != null) {
                    loading = true;
                    listener.n(SmartRefreshLayout.this);
                }
            }
        });
    }

    private void refresh() {
        noMoreData = false;
        if (listener != null) {
            listener.q(this);
        }
    }

    public void M(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void q() {
        setRefreshing(true);
        refresh();
    }

    public void x() {
        setRefreshing(false);
    }

    public void s() {
        loading = false;
    }

    public void w() {
        loading = false;
        noMoreData = true;
    }
}
