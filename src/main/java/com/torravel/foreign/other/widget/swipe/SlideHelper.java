package com.torravel.foreign.other.widget.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch handling for a RecyclerView whose rows are {@link SwipeLayout}s: a horizontal drag on a
 * row slides it left (uncovering its delete button) or back; on release it settles open or
 * closed. At most one row is open: touching anywhere else first closes it (that touch does
 * nothing more). A tap on the uncovered button is reported to the listener.
 * Add it with {@code recyclerView.addOnItemTouchListener(helper)} and give it to each row with
 * {@code row.setOnSlideListener(helper)}.
 */
public class SlideHelper implements RecyclerView.OnItemTouchListener {

    private SlideListener listener;

    /** The row left open, if any. */
    private SwipeLayout opened;
    /** While locked, no row moves and the open row stays open. */
    protected boolean locked;

    // State of the gesture in progress.
    private SwipeLayout touched;
    private float downX, downY, dragStartX, dragStartOffset;
    private boolean dragging;
    private boolean vertical;
    private VelocityTracker velocityTracker;
    private int touchSlop = -1;
    private int minFlingVelocity;

    private RecyclerView.Adapter watchedAdapter;
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onDataChanged();
        }
    };

    public interface SlideListener {
        /** The delete button of the row at this adapter position was tapped. */
        void onDeleteItem(SwipeLayout swipeLayout, int position);
    }

    public void setListener(SlideListener listener) {
        this.listener = listener;
    }

    /** Slides the open row (if any) back closed. */
    public void closeOpened() {
        if (opened != null) {
            opened.close(true);
            opened = null;
        }
    }

    /** Called by a row when its delete button is tapped. */
    void onDeleteClicked(SwipeLayout row) {
        dispatchDelete(row, row.getItemPosition());
    }

    /** Hands a delete tap to the listener; subclasses with another listener type override it. */
    protected void dispatchDelete(SwipeLayout row, int position) {
        if (listener != null) {
            listener.onDeleteItem(row, position);
        }
    }

    /** Rows were rebound: the open row (whose item may be gone) closes and any lock ends. */
    protected void onDataChanged() {
        locked = false;
        if (opened != null) {
            opened.close(false);
            opened = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        watchAdapter(rv);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                resetGesture();
                downX = e.getX();
                downY = e.getY();
                touched = findRow(rv, downX, downY);
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(e);
                if (opened != null && !opened.isOpen()) {
                    opened = null;
                }
                if (opened != null && !locked) {
                    if (touched == opened && opened.isOnDeleteButton(
                            downX - opened.getLeft(), downY - opened.getTop())) {
                        // Let the button have its click.
                        return false;
                    }
                    closeOpened();
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker != null) velocityTracker.addMovement(e);
                if (locked || touched == null || !touched.isItemCanSlide() || vertical) {
                    return false;
                }
                float dx = e.getX() - downX;
                float dy = e.getY() - downY;
                int slop = slop(rv);
                if (Math.abs(dy) > slop && Math.abs(dy) >= Math.abs(dx)) {
                    vertical = true;
                    return false;
                }
                if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    dragStartX = e.getX();
                    dragStartOffset = touched.getOffset();
                    if (rv.getParent() != null) {
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetGesture();
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (velocityTracker != null) velocityTracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging && touched != null) {
                    touched.setOffset(dragStartOffset - (e.getX() - dragStartX));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && touched != null) {
                    settle(rv, e.getActionMasked() == MotionEvent.ACTION_UP);
                }
                resetGesture();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** Open when flung left or released past half way; closed otherwise. */
    private void settle(RecyclerView rv, boolean released) {
        float velocity = 0;
        if (released && velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getXVelocity();
        }
        boolean open;
        if (velocity < -minFlingVelocity) {
            open = true;
        } else if (velocity > minFlingVelocity) {
            open = false;
        } else {
            open = touched.getOffset() > touched.getMenuWidth() / 2f;
        }
        if (open) {
            if (opened != null && opened != touched) {
                opened.close(true);
            }
            touched.open(true);
            opened = touched;
        } else {
            touched.close(true);
            if (opened == touched) {
                opened = null;
            }
        }
    }

    private void resetGesture() {
        touched = null;
        dragging = false;
        vertical = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int slop(RecyclerView rv) {
        if (touchSlop < 0) {
            ViewConfiguration config = ViewConfiguration.get(rv.getContext());
            touchSlop = config.getScaledTouchSlop();
            minFlingVelocity = Math.max(config.getScaledMinimumFlingVelocity(), 400);
        }
        return touchSlop;
    }

    private void watchAdapter(RecyclerView rv) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter == watchedAdapter) return;
        if (watchedAdapter != null) {
            watchedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        watchedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    private static SwipeLayout findRow(RecyclerView rv, float x, float y) {
        View child = rv.findChildViewUnder(x, y);
        return child instanceof SwipeLayout ? (SwipeLayout) child : null;
    }
}
