// Stand-in for com.futuremind:recyclerviewfastscroll (not served), written from its callers in the online-storage screens.
package com.futuremind.recyclerviewfastscroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical scroll handle beside a RecyclerView: dragging it scrolls the list to the matching position, and the
 * bubble shows the adapter's section title when the adapter is a SectionTitleProvider.
 */
public class FastScroller extends LinearLayout {
    private ScrollerViewProvider viewProvider;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View handle;
    private View bubble;
    private TextView bubbleText;

    public FastScroller(Context context) {
        this(context, null);
    }

    /**
     * Here attrs only reaches LinearLayout, while the library also reads its own styling
     * attributes from it, such as the handle and bubble colours and the bubble text appearance.
     */
    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    public void setViewProvider(ScrollerViewProvider viewProvider) {
        removeAllViews();
        this.viewProvider = viewProvider;
        viewProvider.setFastScroller(this);
        bubble = viewProvider.provideBubbleView(this);
        handle = viewProvider.provideHandleView(this);
        bubbleText = viewProvider.provideBubbleTextView();
        if (bubble != null) {
            addView(bubble);
        }
        if (handle != null) {
            addView(handle);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                updateHandlePosition();
            }
        });
    }

    public void setLinearLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    private void updateHandlePosition() {
        if (handle == null || recyclerView == null) {
            return;
        }
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        float fraction = range <= 0 ? 0f : recyclerView.computeVerticalScrollOffset() / (float) range;
        handle.setY(fraction * (getHeight() - handle.getHeight()));
        if (bubble != null) {
            bubble.setY(Math.max(0, handle.getY() - viewProvider.getBubbleOffset()));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || viewProvider == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                viewProvider.onHandleGrabbed();
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                viewProvider.onHandleReleased();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollTo(float y) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        float fraction = getHeight() == 0 ? 0f : Math.max(0f, Math.min(1f, y / getHeight()));
        int position = Math.min(adapter.getItemCount() - 1, (int) (fraction * adapter.getItemCount()));
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (bubbleText != null && adapter instanceof SectionTitleProvider) {
            bubbleText.setText(((SectionTitleProvider) adapter).getSectionTitle(position));
        }
        updateHandlePosition();
    }
}
