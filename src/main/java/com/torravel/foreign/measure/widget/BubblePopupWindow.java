/*
 * Shows a popup framed as a speech bubble that points at an anchor view. showAnchored pads the
 * content view to leave room for the rounded corners, border and arrow, then measures it. It picks
 * horizontal and vertical offsets that keep the popup inside the activity window's visible frame,
 * flipping between above and below the anchor when there is no room. It then installs a
 * BubbleDrawable as the window background, giving it the final arrow direction and the anchor
 * centre's x relative to the popup, and calls showAsDropDown. dpToPx, and through it the
 * drawable's drawing, reads the content view's context, so setContentView must come before any
 * show call.
 */
package com.torravel.foreign.measure.widget;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup dialog with speech bubble style frame.
 */
public class BubblePopupWindow extends PopupWindow {

    /**
     * Wraps the content in both directions. It is focusable and outside-touchable so the popup
     * takes focus and a touch outside it can dismiss it.
     */
    public BubblePopupWindow() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * The default placement is above the anchor with the arrow pointing down, but it still flips
     * below when there is no room above.
     */
    public void show(View anchor) {
        showAnchored(anchor, false);
    }

    /**
     * Should call setContentView() to set the dialog main content view before calling show
     *
     * @param anchor: The view that this popup window is anchored to
     * @param below:  whether to show the window below the anchored view, with the arrow pointing up
     */
    public void showAnchored(View anchor, boolean below) {
        View contentView = getContentView();
        int bubbleRadius = dpToPx(5);
        int arrowSize = dpToPx(8);
        int bubbleBorder = dpToPx(3);

        // Every side gets bubbleRadius of padding, and the arrow's side gets arrowSize more: below
        // puts the arrow on top, above puts it at the bottom. The border width is added on all
        // sides in the setPadding call below.
        int vPaddingTop = bubbleRadius;
        int vPaddingBottom = bubbleRadius;
        if (below) {
            vPaddingTop += arrowSize;
        } else {
            vPaddingBottom += arrowSize;
        }

        //make allowance for border width
        getContentView().setPadding(
                bubbleRadius + bubbleBorder,
                vPaddingTop + bubbleBorder,
                bubbleRadius + bubbleBorder,
                vPaddingBottom + bubbleBorder);

        // An UNSPECIFIED spec lets the padded content report its natural size, which the centring
        // and clamping below rely on.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        final int contentWidth = contentView.getMeasuredWidth();
        final int contentHeight = contentView.getMeasuredHeight();

        //get anchor screen location
        int anchorLeft = 0;
        int anchorTop = 0;
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int[] tmp = new int[2];
        // Screen coordinates are used so they compare directly with the visible display frame,
        // which is also in screen coordinates.
        anchor.getLocationOnScreen(tmp);
        anchorLeft = tmp[0];
        anchorTop = tmp[1];

        //bounds that the popup should stick to
        Rect rootScreenRect = new Rect();
        // The content view's context must be an Activity, or this cast throws.
        View rootView = ((Activity) contentView.getContext()).getWindow().getDecorView();
        rootView.getWindowVisibleDisplayFrame(rootScreenRect);

        // Keeps a 3dp margin inside each edge of the visible frame.
        int leftBound = rootScreenRect.left + dpToPx(3);
        int topBound = rootScreenRect.top + dpToPx(3);
        int rightBound = rootScreenRect.right - dpToPx(3);
        int bottomBound = rootScreenRect.bottom - dpToPx(3);

        //get root screen rect
        Rect screenRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(screenRect);

        //center the dialog roughly on the view, unless that places it off the screen
        int offsetX = (anchorWidth - contentWidth) / 2;
        int left = anchorLeft + offsetX;
        int right = left + contentWidth;
        if (left < leftBound) {
            offsetX = leftBound - anchorLeft;
        } else if (right > rightBound) {
            offsetX -= right - rightBound;
        }
        // This is the anchor's centre measured from the popup's left edge, since that edge sits at
        // anchorLeft+offsetX. In the clamped example it is 20-(-1)=21px. It is computed after
        // clamping so the arrow still points at the anchor.
        int arrowPosition = anchorWidth / 2 - offsetX;

        //position the dialog above or below the view, unless that places it off the screen
        int offsetY = 0;
        // showAsDropDown measures offsetY from the anchor's bottom, so subtracting
        // contentHeight+anchorHeight puts the popup's bottom on the anchor's top.
        if (!below) {
            offsetY = -(contentHeight + anchorHeight);
        }
        // This is the popup's top edge on screen for the chosen placement.
        int top = anchorTop + offsetY + anchorHeight;
        int bottom = top + contentHeight;
        // With no room above, the popup drops below the anchor. With overflow at the bottom, it
        // moves above. In both cases the vertical paddings are swapped so the arrow space moves to
        // the other side.
        if (top < topBound) {
            offsetY = 0;
            getContentView().setPadding(
                    bubbleRadius + bubbleBorder,
                    vPaddingBottom + bubbleBorder,
                    bubbleRadius + bubbleBorder,
                    vPaddingTop + bubbleBorder);
        } else if (bottom > bottomBound) {
            offsetY = -(contentHeight + anchorHeight);
            getContentView().setPadding(
                    bubbleRadius + bubbleBorder,
                    vPaddingBottom + bubbleBorder,
                    bubbleRadius + bubbleBorder,
                    vPaddingTop + bubbleBorder);
        }

        // The arrow direction follows the final placement, not the requested one. An offset of
        // zero or more means the popup sits below the anchor.
        boolean arrowUp = offsetY >= 0;

        //create bubble drawable
        BubbleDrawable bubble = new BubbleDrawable();
        bubble.setCornerRadius(bubbleRadius);
        bubble.setArrowSize(arrowSize);
        bubble.setArrowUp(arrowUp);
        bubble.setArrowOffset(arrowPosition);
        setBackgroundDrawable(bubble);

        showAsDropDown(anchor, offsetX, offsetY);

    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 5dp gives 7.5+0.5, which becomes 8. It reads
     * the content view's context, so the content view must already be set.
     */
    public int dpToPx(float dp) {
        float scale = getContentView().getContext()
                .getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static final int LIGHT_BORDER_COLOR = Color.argb(255, 204, 204, 204);
    public static final int DARK_BORDER_COLOR = Color.argb(255, 153, 153, 153);

    /**
     * A balloon-style bubble with an arrow, stretches to fill its bounds
     */
    public class BubbleDrawable extends Drawable {

        /**
         * One paint serves both fill and stroke. Colour, alpha and style are set again before each
         * draw call.
         */
        private Paint paint;
        /**
         * fillPath is a closed triangle. strokePath is an open line over the two slanted sides
         * only, so no line is drawn across the arrow's base.
         */
        private Path fillPath;
        private Path strokePath;
        private RectF rect;

        private int fillColor = Color.WHITE;
        private int strokeColor = LIGHT_BORDER_COLOR;
        /**
         * The drawable-wide alpha, 0 to 255, is multiplied into each colour's own alpha in
         * setPaintColor.
         */
        private int alpha = 255;

        private boolean arrowUp = true;
        /**
         * These defaults are raw pixels. showAnchored replaces the arrow size, corner radius,
         * arrow offset and direction with dp-scaled values before showing.
         */
        private int arrowSize = 24;
        private int cornerRadius = 15;
        /**
         * The x of the arrow tip, measured from the drawable's left edge.
         */
        private int arrowOffset = 60;

        public BubbleDrawable() {
            this.rect = new RectF();
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.fillPath = new Path();
            this.strokePath = new Path();
        }

        public BubbleDrawable setArrowSize(int value) {
            this.arrowSize = value;
            return this;
        }

        public BubbleDrawable setCornerRadius(int value) {
            this.cornerRadius = value;
            return this;
        }

        public BubbleDrawable setArrowUp(boolean value) {
            arrowUp = value;
            return this;
        }

        public BubbleDrawable setArrowOffset(int offset) {
            arrowOffset = offset;
            return this;
        }

        @Override
        public void draw(Canvas canvas) {
            // The body fills the bounds except an arrowSize strip on the arrow side and a 1dp
            // inset on the other edges, which keeps the stroke from being clipped.
            final int width = this.getBounds().width();
            final int height = this.getBounds().height();

            int top;
            int bottom;
            int left = dpToPx(1);
            int right = width - dpToPx(1);

            fillPath.reset();
            strokePath.reset();
            if (arrowUp) {
                top = arrowSize;
                bottom = height - dpToPx(1);
                strokePath.moveTo(arrowOffset - arrowSize, top);
                // The fill triangle's base sits 2dp inside the body. Drawn after the body's
                // border, it paints over that border under the arrow, joining arrow and body.
                fillPath.moveTo(arrowOffset - arrowSize, top + dpToPx(2));
                strokePath.lineTo(arrowOffset, 0);
                fillPath.lineTo(arrowOffset, 0);
                strokePath.lineTo(arrowOffset + arrowSize, top);
                fillPath.lineTo(arrowOffset + arrowSize, top + dpToPx(2));
                fillPath.close();
            } else {
                top = dpToPx(1);
                bottom = height - arrowSize;
                strokePath.moveTo(arrowOffset - arrowSize, bottom);
                // Same overlap for a downward arrow, here by 1dp above the body's bottom edge.
                fillPath.moveTo(arrowOffset - arrowSize, bottom - dpToPx(1));
                strokePath.lineTo(arrowOffset, height);
                fillPath.lineTo(arrowOffset, height);
                strokePath.lineTo(arrowOffset + arrowSize, bottom);
                fillPath.lineTo(arrowOffset + arrowSize, bottom - dpToPx(1));
                fillPath.close();
            }
            rect.set(left, top, right, bottom);

            paint.setStrokeWidth(dpToPx(0.5f));

            // Order matters: body fill, body border, then the arrow fill covering the border at
            // its base, then the arrow's two side strokes on top.
            setPaintColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            setPaintColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

            setPaintColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(fillPath, paint);
            setPaintColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(strokePath, paint);
        }

        private void setPaintColor(int color) {
            paint.setColor(color);
            // For example, an opaque colour with drawable alpha 128 gives 255*128/255 = 128.
            paint.setAlpha(Color.alpha(color) * alpha / 255);
        }

        @Override
        public void setAlpha(int alpha) {
            // The value is stored and applied through setPaintColor on the next draw, which resets
            // the paint's alpha for each colour.
            this.alpha = alpha;
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // The corners and the area beside the arrow are left unpainted, so the result is
            // translucent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
