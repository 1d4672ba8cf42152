/*
 * onCreate wires the three tab views and the settings view to this activity's onClick, then opens
 * the plan tab. selectTab records currentTab and marks which tab is selected. It then either shows
 * the plan list, which lives in this layout and is rebuilt by refreshPlan, or puts one of two
 * fragments into fragment_container; both fragments are created once with the activity. onResume
 * reloads whichever page currentTab points to. Rows for training days carry their day number as a
 * tag, and onClick's default branch opens MotionListActivity for that day.
 */
package com.mirazo.fitness.women.workout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.app.BaseFragmentActivity;
import com.mirazo.fitness.women.workout.app.PlanManager;
import com.mirazo.fitness.women.workout.fragment.HomeCourseFragment;
import com.mirazo.fitness.women.workout.fragment.HomePersonalFragment;
import com.mirazo.fitness.women.workout.model.TrainningType;
import com.mirazo.fitness.women.workout.view.CycleProgressView;

/**
 * Home screen: the plan days, the course list and the personal page as tabs, and the way into
 * the settings.
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private View planView;
    private LinearLayout planDaysLayout;
    private View fragmentContainer;
    private View planTab;
    private View courseTab;
    private View meTab;
    /**
     * Holds one of the three tab views. selectTab sets it and onResume reads it to decide what to
     * reload.
     */
    private View currentTab;

    /**
     * Both fragments are created with the activity and reused, so each tab switch puts the same
     * instance back into the container.
     */
    private final HomeCourseFragment courseFragment = new HomeCourseFragment();
    private final HomePersonalFragment personalFragment = new HomePersonalFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        planView = findViewById(R.id.sv_plan);
        planDaysLayout = findViewById(R.id.ll_plan_days);
        fragmentContainer = findViewById(R.id.fragment_container);
        planTab = findViewById(R.id.tv_tab_plan);
        courseTab = findViewById(R.id.tv_tab_course);
        meTab = findViewById(R.id.tv_tab_me);
        planTab.setOnClickListener(this);
        courseTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        findViewById(R.id.tv_settings).setOnClickListener(this);
        // Starts on the plan tab, which also builds the day rows.
        selectTab(planTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a training or a reset: the shown page reloads what it displays.
        if (currentTab == planTab) {
            refreshPlan();
        } else if (currentTab == courseTab) {
            courseFragment.refresh();
        } else if (personalFragment.getView() != null) {
            // refresh() works on the fragment's views, which exist only once it is shown.
            personalFragment.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.tv_tab_plan:
            case R.id.tv_tab_course:
            case R.id.tv_tab_me:
                selectTab(v);
                break;
            // Any view that reaches this branch must carry an Integer tag. Rest-day rows get no
            // click listener, so only training-day rows reach it.
            default:
                // A plan day row, tagged with its day.
                openPlanDay((Integer) v.getTag());
                break;
        }
    }

    /**
     * The plan tab lives in this layout; the other two are fragments in fragment_container.
     */
    private void selectTab(View tab) {
        currentTab = tab;
        // Exactly one of the three tabs ends up marked as selected.
        planTab.setSelected(tab == planTab);
        courseTab.setSelected(tab == courseTab);
        meTab.setSelected(tab == meTab);
        if (tab == planTab) {
            fragmentContainer.setVisibility(View.GONE);
            planView.setVisibility(View.VISIBLE);
            refreshPlan();
            return;
        }
        planView.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        // replace() removes whichever fragment was in the container before adding the chosen one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, tab == courseTab ? courseFragment : personalFragment)
                .commit();
    }

    /**
     * One row per plan day (1-based): its whole-body progress, or the rest mark on a day off.
     * Only training days open their motion list.
     */
    private void refreshPlan() {
        // Rows are rebuilt from scratch on each call, so changed progress or a changed cycle shows
        // up in full.
        planDaysLayout.removeAllViews();
        // Days run from 1 to the cycle's size. For example, a cycle of 28 entries gives rows for
        // days 1 to 28.
        int dayCount = PlanManager.getInstance().getCycle().size();
        for (int day = 1; day <= dayCount; day++) {
            View row = getLayoutInflater().inflate(R.layout.item_plan_day, planDaysLayout, false);
            CycleProgressView progressView = row.findViewById(R.id.cpv_day);
            ((TextView) row.findViewById(R.id.tv_day)).setText(getString(R.string.home_plan_day, day));
            if (!PlanManager.getInstance().isDayEnabled(day)) {
                progressView.setIsRest(true);
            } else {
                int progress = AppConfig.getProgress(TrainningType.WholeBody, day);
                // getProgress returns 0 when nothing is stored, so a day that has never been
                // trained shows the invalid state rather than an empty ring.
                if (progress > 0) {
                    progressView.setProgress(progress);
                } else {
                    progressView.setInvalid();
                }
                // The day is autoboxed to an Integer here, and onClick unboxes it from the tag.
                row.setTag(day);
                row.setOnClickListener(this);
            }
            planDaysLayout.addView(row);
        }
    }

    private void openPlanDay(int day) {
        Intent intent = new Intent(this, MotionListActivity.class);
        // The type and the "istry" value are fixed; only the day changes from row to row.
        intent.putExtra("type", TrainningType.WholeBody);
        intent.putExtra("day", day);
        intent.putExtra("istry", false);
        startActivity(intent);
    }
}
