// Stand-in for the outside BGARefreshLayout library (not served): vertical layout with a pull-down-to-refresh header over a scrolling content view, written from its callers.
package com.chaychan.uikit.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import unnamed.RefreshViewHolder;

public class BGARefreshLayout extends LinearLayout {

    public enum RefreshStatus { IDLE, PULL_DOWN, RELEASE_REFRESH, REFRESHING }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * Nothing in this stub ever calls the load-more callback; the library calls it when the
         * content is scrolled to its end.
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate delegate;
    private RefreshViewHolder refreshViewHolder;
    private View headerView;
    private View contentView;
    private RefreshStatus status = RefreshStatus.IDLE;
    private final int touchSlop;
    private final int refreshThreshold;
    private float downY;
    private boolean pulling;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(RefreshViewHolder holder) {
        if (headerView != null) {
            removeView(headerView);
        }
        refreshViewHolder = holder;
        headerView = holder.getRefreshHeaderView();
        headerView.setVisibility(GONE);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Registers the scrolling content view whose top position allows a pull. */
    public void setScrollingView(View contentView) {
        this.contentView = contentView;
    }

    /** Begins refreshing. */
    public void beginRefreshing() {
        if (status == RefreshStatus.REFRESHING) {
            return;
        }
        changeStatus(RefreshStatus.REFRESHING);
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    /** Ends refreshing. */
    public void endRefreshing() {
        changeStatus(RefreshStatus.IDLE);
    }

    public RefreshStatus getCurrentRefreshStatus() {
        return status;
    }

    private void changeStatus(RefreshStatus newStatus) {
        status = newStatus;
        if (refreshViewHolder == null) {
            return;
        }
        refreshViewHolder.changeToStatus(newStatus);
        // This stub only shows or hides the header; the library moves the header into view by its
        // top padding as the finger moves.
        headerView.setVisibility(newStatus == RefreshStatus.IDLE ? GONE : VISIBLE);
    }

    private boolean canPull() {
        return refreshViewHolder != null && status != RefreshStatus.REFRESHING
                && (contentView == null || !contentView.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && ev.getY() - downY > touchSlop && canPull()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && ev.getY() - downY > touchSlop && canPull()) {
                    pulling = true;
                }
                if (pulling) {
                    float dy = ev.getY() - downY;
                    if (dy <= 0) {
                        changeStatus(RefreshStatus.IDLE);
                    } else {
                        changeStatus(dy >= refreshThreshold ? RefreshStatus.RELEASE_REFRESH : RefreshStatus.PULL_DOWN);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (status == RefreshStatus.RELEASE_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        beginRefreshing();
                    } else if (status != RefreshStatus.REFRESHING) {
                        changeStatus(RefreshStatus.IDLE);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
