/*
 * Shows one goal-settings row with an icon, a name, a title and an optional days-left line, in one
 * of two modes. The constructor inflates its layout into itself, binds the child views and loads
 * all label strings once. After that, bindWeightState fills the row for a weight goal and
 * bindDateState fills it for a goal date, and each sets the visibility of the date text and the
 * long line. The short line is not changed here.
 */
package com.torravel.foreign.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.foreign.domain.util.date.DateUtil;
import com.torravel.foreign.service.view.contract.SetGoalView;
import com.yolanda.foreign.R;

import java.util.Date;

public class SetGoalOptionsView extends FrameLayout {
    @Bind(R.id.goalsSetOptionsIv)
    ImageView goalsSetOptionsIv;
    @Bind(R.id.goalsSetNameTv)
    TextView goalsSetNameTv;
    @Bind(R.id.goalsTitleTv)
    TextView goalsTitleTv;
    @Bind(R.id.goalsSetDateTv)
    TextView goalsSetDateTv;
    @Bind(R.id.goalsLineShort)
    View goalsLineShort;
    @Bind(R.id.goalsLineLong)
    View goalsLineLong;

    private String[] weightTexts;
    private String[] goalTexts;
    private String[] dateTexts;
    /**
     * Index 0 is the weight-row icon and index 1 the date-row icon.
     */
    private int[] iconIds = {R.drawable.goals_blue_flag, R.drawable.goals_clock};

    public SetGoalOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.set_goals_options_view, this, true);
        ButterKnife.bind(this, view);

        weightTexts = new String[]{getResources().getString(R.string.SetGoalViewController_setWeight),
                getResources().getString(R.string.SetGoalViewController_setWeightDate)};

        goalTexts = new String[]{getResources().getString(R.string.SetGoalViewController_setGoal),
                getResources().getString(R.string.SetGoalViewController_goalweight),
                getResources().getString(R.string.SetGoalViewController_goalOver)};

        // Order matters: bindDateState picks entries 0 to 3 by the goal state's ordinal and uses
        // entries 4 and 5 to build the days-left text.
        dateTexts = new String[]{getResources().getString(R.string.SetGoalViewController_noGoaldate),
                getResources().getString(R.string.SetGoalViewController_passedGoaldate),
                getResources().getString(R.string.SetGoalViewController_goalOver),
                getResources().getString(R.string.SetGoalViewController_goalDate),
                getResources().getString(R.string.SetGoalViewController_distance),
                getResources().getString(R.string.SetGoalViewController_day)
        };
    }

    /**
     * Fills the icon's background with the given color int rather than tinting the image.
     */
    public void setIconTint(int coloId) {
        goalsSetOptionsIv.setBackgroundColor(coloId);
    }

    public void bindWeightState(String goalWeightText, SetGoalView.GoalState state) {
        goalsSetOptionsIv.setImageResource(iconIds[0]);
        goalsSetNameTv.setText(weightTexts[0]);

        String weightGoalStr = "";
        // Any state other than these three leaves the title empty.
        switch (state) {
            case FIRST_STATE:
                weightGoalStr = goalTexts[0];
                break;
            case NORMAL_STATE:
                // The goal text is appended directly after the label, with no separator added
                // here.
                weightGoalStr = goalTexts[1] + goalWeightText;
                break;
            case FINISHED:
                weightGoalStr = goalTexts[2];
                break;
            default:
                break;
        }

        goalsTitleTv.setText(weightGoalStr);
        goalsSetDateTv.setVisibility(GONE);
        goalsLineLong.setVisibility(GONE);
    }

    public void bindDateState(Date goalDate, SetGoalView.GoalState state) {
        goalsSetOptionsIv.setImageResource(iconIds[1]);
        goalsSetNameTv.setText(weightTexts[1]);
        // The GoalState constants must be declared in the same order as dateTexts, and a state
        // with ordinal 6 or more throws ArrayIndexOutOfBoundsException.
        String goalStr = dateTexts[state.ordinal()];
        goalsSetDateTv.setVisibility(GONE);
        // states from the "goal date" entry onwards show the date and the remaining days
        if (state.ordinal() >= 3 && goalDate != null) {
            // A null goalDate skips this block, so the title shows only the state label.
            goalStr += DateUtil.formatDate(goalDate);
            // This is negative once the date has passed, and then the days text stays hidden.
            int diffDay = DateUtil.daysBetween(DateUtil.today(), goalDate);
            if (diffDay >= 0) {
                // For a goal 3 days ahead this joins dateTexts[4], a colon, 3 and dateTexts[5],
                // with no spaces added.
                goalsSetDateTv.setText(dateTexts[4] + ":" + diffDay + dateTexts[5]);
                goalsSetDateTv.setVisibility(VISIBLE);
            }
        }
        goalsTitleTv.setText(goalStr);
        // bindWeightState hides this long line and bindDateState shows it, so its visibility
        // changes with the mode.
        goalsLineLong.setVisibility(VISIBLE);
    }
}
