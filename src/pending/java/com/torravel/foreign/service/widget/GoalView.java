/*
 * Draws a horizontal goal track image with a flag near its right end, plus a person icon whose
 * position and pose show how close a goal value is to a target. It also draws the current and
 * target numbers and a goal-status line above the track. setProgress stores the values and runs
 * one of two mirror-image placement routines, chosen by whether the current value is above or
 * below the target, then calls invalidate. onDraw only reads the positions those routines left in
 * fields. setGoal and setHasGoal only store their flags and do not redraw, so their effect appears
 * on the next draw. Touches are forwarded to an optional GoalTouchListener.
 */
package com.torravel.foreign.service.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torravel.foreign.domain.util.unit.UnitConverter;
import com.torravel.foreign.domain.util.text.DeviceNameUtil;
import com.torravel.foreign.other.utils.DensityUtil;
import com.yolanda.foreign.R;

public class GoalView extends View implements View.OnTouchListener {
    private Paint paint;
    private float screenWidth;
    /**
     * targetValue stays 0 until setProgress runs, and onDraw skips the flag, the numbers and the
     * person while it is 0 or below.
     */
    private float targetValue = 0, currentValue = 0;
    private float goalValue = 0;
    private boolean hasGoal;
    private GoalTouchListener goalCallback;

    private Bitmap lineBitmap;
    private Bitmap redFlagBitmap;
    private Bitmap normalPeopleBitmap;
    private Bitmap sprintPeopleBitmap;
    private Bitmap victoryPeopleBitmap;
    private boolean showGoalText;
    private int goalDays;

    public GoalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    private float flagX;
    private float segmentWidth;
    private float lineLeft;

    private float middleLimit;
    private float upperLimit;
    private float lowerLimit;

    private float firstMarkX;
    private float secondMarkX;
    private float thirdMarkX;

    /**
     * Every x position is computed from the full screen width, not this view's width, so the
     * layout assumes the view starts at the screen's left edge and is as wide as the screen.
     */
    private void initResources() {
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;

        paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(Color.GRAY);

        lineY = DensityUtil.dpToPx(80.0F);
        lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.goalsline);

        redFlagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.redflag);
        normalPeopleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.normalpeople);

        sprintPeopleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sprintpeople);
        victoryPeopleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.victorypeople);

        // The bitmap width is divided as an int, so the remainder is dropped: a 700 px track gives
        // segments of 100 px, and so does a 705 px one.
        segmentWidth = lineBitmap.getWidth() / 7;
        // The flag sits at the track's right end, moved left by two-thirds of a segment and
        // another 2 dp; with a 1080 px screen and a 700 px track that is 1080 - 190 - 66.7 px
        // minus 2 dp.
        flagX = screenWidth - (screenWidth - lineBitmap.getWidth()) / 2 - (segmentWidth * 2 / 3) - DensityUtil.dpToPx(2.0F);

        lineLeft = (screenWidth - lineBitmap.getWidth()) / 2;

        // Three marks split the track into zones: the first sits a third of a segment in, the
        // second four segments later and the third one segment after that, so with lineLeft 190
        // and 100 px segments they fall at about 223, 623 and 723.
        firstMarkX = lineLeft + segmentWidth * 1 / 3;
        secondMarkX = firstMarkX + segmentWidth * 4;
        thirdMarkX = secondMarkX + segmentWidth;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(DensityUtil.spToPx(16.0F));
        if (showGoalText) {
            String goalString;
            if (!hasGoal) {
                goalString = getContext().getResources().getString(R.string.main_set_goal);
            } else if ((reachedGoal && currentValue > goalValue && goalValue <= targetValue) || (reachedGoal && currentValue < goalValue && goalValue >= targetValue)) {
                goalString = getContext().getResources().getString(R.string.SetGoalViewController_goalOver);
            } else if (goalDays < 0) {
                goalString = getContext().getResources().getString(R.string.SetGoalViewController_passedGoaldate);
            } else {
                goalString = DeviceNameUtil.format(getContext().getResources().getString(R.string.cm_goal_hit_day), "" + goalDays);
            }
            canvas.drawText(goalString, DensityUtil.dpToPx(30.0F), DensityUtil.dpToPx(15.0F), paint);
        }
        canvas.drawBitmap(lineBitmap, lineLeft, lineY, paint);

        // Only the status text and the track are drawn until setProgress has set a positive
        // target; setProgress sets unit in the same call, and the branch below reads it.
        if (targetValue > 0) {
            if (showFlag) {
                canvas.drawBitmap(redFlagBitmap, flagX, lineY - redFlagBitmap.getHeight(), paint);
            }

            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(DensityUtil.spToPx(14.0F));
            float valueY = lineY + lineBitmap.getHeight() + paint.getTextSize();
            // Values are converted only for display when the unit is "lb"; otherwise they are
            // printed as stored.
            if (unit.equals("lb")) {
                canvas.drawText("" + UnitConverter.convertToLb(currentValue), valueTextX, valueY, paint);
                canvas.drawText(UnitConverter.convertToLb(targetValue) + "", flagX + DensityUtil.dpToPx(22.0F), lineY - DensityUtil.dpToPx(2.0F), paint);
            } else {
                canvas.drawText("" + currentValue, valueTextX, valueY, paint);
                canvas.drawText(targetValue + "", flagX + DensityUtil.dpToPx(22.0F), lineY - DensityUtil.dpToPx(2.0F), paint);
            }
            // The person icon is centered horizontally on peopleX and stands on the track's top
            // edge.
            canvas.drawBitmap(peopleBitmap, peopleX - peopleBitmap.getWidth() / 2, lineY - peopleBitmap.getHeight(), paint);
        }
    }

    private boolean showFlag;
    private String unit;

    /**
     * Takes the current, goal and target values and the display unit. Each call resets showFlag
     * and reachedGoal, so both reflect only this call's values.
     */
    public void setProgress(float c, float g, float tv, String toU) {
        this.currentValue = c;
        this.goalValue = g;
        this.targetValue = tv;
        this.unit = toU;

        showFlag = true;
        reachedGoal = false;
        // A current value above the target uses computeIncreasing and one below it uses
        // computeDecreasing; equal values go straight to the victory pose at the flag, with the
        // flag hidden.
        if (targetValue < currentValue) {
            computeIncreasing();
        } else if (targetValue > currentValue) {
            computeDecreasing();
        } else {
            peopleBitmap = victoryPeopleBitmap;
            peopleX = flagX;
            showFlag = false;
        }

        invalidate();
    }

    /**
     * Used when the current value is above the target. Values from target+10 down to target map
     * onto three zones: target+10 to target+5 spans four segments from the first mark to the
     * second, target+5 to target+1 spans one segment to the third mark, and target+1 to target
     * spans one more segment. With target 60, 100 px segments and the first mark at 223, a goal of
     * 67 lands at (70-67)/5*400+223 = 463.
     */
    private void computeIncreasing() {
        upperLimit = targetValue + 10;
        middleLimit = upperLimit - 5;
        lowerLimit = middleLimit - 4;
        // Values beyond target+10 are clamped so that the icon never goes left of the first mark.
        // The goalValue field itself is overwritten, while the current value is clamped only in
        // the local copy cv, so its printed number stays unchanged.
        if (goalValue > upperLimit) {
            goalValue = upperLimit;
        }
        float cv = currentValue;
        if (cv > upperLimit) {
            cv = upperLimit;
        }
        if (goalValue > middleLimit) {
            peopleBitmap = normalPeopleBitmap;
            peopleX = (upperLimit - goalValue) / 5 * (segmentWidth * 4) + firstMarkX;
        } else if (goalValue > lowerLimit) {
            peopleBitmap = sprintPeopleBitmap;
            peopleX = (middleLimit - goalValue) / 4 * segmentWidth + secondMarkX;
        } else if (goalValue > targetValue) {
            peopleBitmap = sprintPeopleBitmap;
            peopleX = (lowerLimit - goalValue) * segmentWidth + thirdMarkX;
        } else {
            // A goal at or below the target counts as reached: the victory icon stands at the
            // flag, and the flag is hidden.
            peopleBitmap = victoryPeopleBitmap;
            peopleX = flagX;
            showFlag = false;
            reachedGoal = true;
        }


        // The current-value label follows the same zone mapping. A current value at the target
        // puts the label under the flag and also sets reachedGoal, even when the goal has not been
        // reached.
        if (cv > middleLimit) {
            valueTextX = (upperLimit - cv) / 5 * (segmentWidth * 4) + firstMarkX;
        } else if (cv > lowerLimit) {
            valueTextX = (middleLimit - cv) / 4 * segmentWidth + secondMarkX;
        } else if (cv > targetValue) {
            valueTextX = (lowerLimit - cv) * segmentWidth + thirdMarkX;
        } else {
            valueTextX = flagX;
            reachedGoal = true;
        }
    }

    private float lineY;
    private float peopleX;
    private Bitmap peopleBitmap;
    private float valueTextX;
    private boolean reachedGoal;

    /**
     * Mirror of computeIncreasing for a current value below the target: the limits are target-10,
     * target-5 and target-1, and the negated differences give the same left-to-right positions, so
     * a goal of 53 with target 60 also lands at (53-50)/5*400+223 = 463.
     */
    private void computeDecreasing() {
        upperLimit = targetValue - 10;
        middleLimit = upperLimit + 5;
        lowerLimit = middleLimit + 4;
        // Here clamping raises values below target-10 to that limit, again overwriting the
        // goalValue field but only the local copy cv of the current value.
        if (goalValue < upperLimit) {
            goalValue = upperLimit;
        }
        float cv = currentValue;
        if (cv < upperLimit) {
            cv = upperLimit;
        }
        if (goalValue < middleLimit) {
            peopleBitmap = normalPeopleBitmap;
            peopleX = -(upperLimit - goalValue) / 5 * (segmentWidth * 4) + firstMarkX;
        } else if (goalValue < lowerLimit) {
            peopleBitmap = sprintPeopleBitmap;
            peopleX = -(middleLimit - goalValue) / 4 * segmentWidth + secondMarkX;
        } else if (goalValue < targetValue) {
            peopleBitmap = sprintPeopleBitmap;
            peopleX = -(lowerLimit - goalValue) * segmentWidth + thirdMarkX;
        } else {
            peopleBitmap = victoryPeopleBitmap;
            peopleX = flagX;
            showFlag = false;
            reachedGoal = true;
        }

        if (cv < middleLimit) {
            valueTextX = -(upperLimit - cv) / 5 * (segmentWidth * 4) + firstMarkX;
        } else if (cv < lowerLimit) {
            valueTextX = -(middleLimit - cv) / 4 * segmentWidth + secondMarkX;
        } else if (cv < targetValue) {
            valueTextX = -(lowerLimit - cv) * segmentWidth + thirdMarkX;
        } else {
            valueTextX = flagX;
            reachedGoal = true;
        }
    }

    public void setGoal(boolean showGoalText, int goalDays) {
        this.showGoalText = showGoalText;
        this.goalDays = goalDays;
    }


    public void setHasGoal(boolean hasGoal) {
        this.hasGoal = hasGoal;
    }

    /**
     * Every event passed in calls the callback; returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.goalCallback != null) {
            this.goalCallback.onSetGoalClick();
        }
        return false;
    }

    public void setSetGoalCallBack(GoalTouchListener callBack) {
        this.goalCallback = callBack;
    }


    public interface GoalTouchListener {
        void onSetGoalClick();
    }
}
