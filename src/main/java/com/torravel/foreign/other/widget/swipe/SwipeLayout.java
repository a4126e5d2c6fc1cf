package com.torravel.foreign.other.widget.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yolanda.foreign.R;

/**
 * A list row whose content slides left to uncover a delete button on its right. The sliding is
 * driven by the {@link SlideHelper} the row is given (which watches the RecyclerView's touches);
 * a tap on the uncovered button is reported to that helper.
 */
public class SwipeLayout extends FrameLayout {

    private static final long SETTLE_MS = 200;

    private final View deleteView;
    private View contentView;
    private SlideHelper slideHelper;
    private boolean itemCanSlide = true;
    /** How far the content is slid left, 0 (closed) .. the delete button's width (open). */
    private float offset;
    private ValueAnimator animator;

    public SwipeLayout(Context context) {
        super(context);
        deleteView = LayoutInflater.from(context).inflate(R.layout.widgets_swipe_delete, this, false);
        deleteView.setVisibility(INVISIBLE);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideHelper != null && offset > 0) {
                    slideHelper.onDeleteClicked(SwipeLayout.this);
                }
            }
        });
        addView(deleteView);
    }

    /** The row's own view; it covers the delete button until slid. */
    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        ViewGroup.LayoutParams given = view.getLayoutParams();
        LayoutParams params;
        if (given instanceof MarginLayoutParams) {
            params = new LayoutParams((MarginLayoutParams) given);
        } else {
            params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    given != null ? given.height : LayoutParams.WRAP_CONTENT);
        }
        params.width = LayoutParams.MATCH_PARENT;
        addView(view, params);
        applyOffset();
    }

    public View getContentView() {
        return contentView;
    }

    public void setOnSlideListener(SlideHelper slideHelper) {
        this.slideHelper = slideHelper;
    }

    /** A row that cannot slide is closed at once. */
    public void setItemCanSlide(boolean canSlide) {
        itemCanSlide = canSlide;
        if (!canSlide) {
            close(false);
        }
    }

    public boolean isItemCanSlide() {
        return itemCanSlide;
    }

    /** Width of the delete button: how far the row opens. */
    public int getMenuWidth() {
        int width = deleteView.getWidth();
        return width > 0 ? width : deleteView.getLayoutParams().width;
    }

    public float getOffset() {
        return offset;
    }

    public boolean isOpen() {
        return offset > 0;
    }

    /** Moves the content to the given offset (clamped to 0..menu width), without animation. */
    public void setOffset(float offset) {
        cancelAnimation();
        this.offset = Math.max(0, Math.min(getMenuWidth(), offset));
        applyOffset();
    }

    public void open(boolean animate) {
        settleTo(getMenuWidth(), animate);
    }

    public void close(boolean animate) {
        settleTo(0, animate);
    }

    /** Whether a point in this view's coordinates lies on the uncovered delete button. */
    public boolean isOnDeleteButton(float x, float y) {
        return offset > 0 && x >= getWidth() - offset && x <= getWidth() && y >= 0 && y <= getHeight();
    }

    /** Adapter position of this row in its RecyclerView, or NO_POSITION. */
    public int getItemPosition() {
        if (getParent() instanceof RecyclerView) {
            return ((RecyclerView) getParent()).getChildAdapterPosition(this);
        }
        return RecyclerView.NO_POSITION;
    }

    private void settleTo(float target, boolean animate) {
        cancelAnimation();
        if (!animate || offset == target) {
            offset = target;
            applyOffset();
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(SETTLE_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void applyOffset() {
        if (contentView != null) {
            contentView.setTranslationX(-offset);
        }
        deleteView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A slide still running ends where it was going.
        if (animator != null) {
            animator.end();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
