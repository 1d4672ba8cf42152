/*
 * A fragment that shows the user's training totals, a BMI panel, a horizontal strip of dates and
 * per-type training progress for the chosen date. After initViews binds every view, initListeners
 * reads the selected date from the session and then refreshes the stats, the BMI panel, the date
 * list and the progress block, in that order. It runs again from refresh. A tap on a date replaces
 * selectedDate and redraws only the progress block. A month change only relabels the month, and
 * confirming the edit dialog stores the new weight and height in AppConfig before the BMI panel is
 * redrawn. The class also carries standalone string and array routines (repeated DNA windows, edit
 * distance done two ways, and the best sum of non-adjacent items) that touch none of the views.
 */
package com.mirazo.fitness.women.workout.fragment;

import app.util.AppSession;
import app.util.BmiUtils;
import app.util.BodyEditDialog;
import app.util.DateAdapter;
import app.util.DateRepository;
import app.util.DensityUtils;
import app.util.TimeUtils;
import app.util.ViewFinder;
import util.RecyclerUtil;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.app.BaseFragment;
import com.mirazo.fitness.women.workout.model.DateInfo;
import com.mirazo.fitness.women.workout.model.TimestampInfo;
import com.mirazo.fitness.women.workout.model.TrainningType;
import com.mirazo.fitness.women.workout.view.DayProgressView;
import com.mirazo.fitness.women.workout.view.HealthyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomePersonalFragment extends BaseFragment
        implements View.OnClickListener, DateAdapter.MonthChangeListener,
        DateAdapter.ItemClickListener {

    private TextView tvTime;
    private TextView tvTimeUnit;
    private TextView tvDays;
    private TextView tvContinueDays;
    private View vEdit;
    private TextView tvBmiValue;
    private TextView tvWeightValue;
    private TextView tvHeightValue;
    private HealthyView bmiView;
    private TextView tvBmiLevel;
    private TextView tvMonth;
    private RecyclerView taskListView;
    private TextView tvDate;
    private DayProgressView wholeBodyProgressView;
    private DayProgressView absProgressView;
    private DayProgressView legProgressView;
    private DayProgressView bellyProgressView;
    private View llProgress;

    /**
     * Set from the session in initListeners and replaced by onItemClick. refreshProgress and
     * setProgressView read it, so it must be non-null before either runs.
     */
    private DateInfo selectedDate;

    /**
     * Reads the day counts from the session and AppConfig. TimeUtils splits the stored timestamp
     * into a value and a unit, and each goes into its own view.
     */
    private void refreshStats() {
        int totalDays = AppSession.getInstance().getTotalDays();
        TimestampInfo timestampInfo = TimeUtils.getTimeInfo(AppConfig.getTimestamp());
        int continueDays = AppConfig.getContinueDays();
        tvDays.setText(String.valueOf(totalDays));
        tvTime.setText(String.valueOf(timestampInfo.timeValue));
        tvTimeUnit.setText(String.valueOf(timestampInfo.timeUnit));
        tvContinueDays.setText(String.valueOf(continueDays));
    }

    private void refreshProgress() {
        // A maximum progress of zero or less hides the whole block and leaves the date label and
        // the per-type views as they were.
        if (selectedDate.getMaxProgress() <= 0) {
            llProgress.setVisibility(View.GONE);
        } else {
            tvDate.setText(selectedDate.getFormatString());
            llProgress.setVisibility(View.VISIBLE);
            setProgressView(wholeBodyProgressView, TrainningType.WholeBody);
            setProgressView(absProgressView, TrainningType.Abs);
            setProgressView(legProgressView, TrainningType.Leg);
            // The Hip type feeds the view bound as bellyProgressView.
            setProgressView(bellyProgressView, TrainningType.Hip);
        }
    }

    /**
     * Computes the BMI from the weight and height stored in AppConfig. It also registers the edit
     * click listener on every call, and each new registration replaces the last one.
     */
    private void refreshBmi() {
        double curWeight = AppConfig.getWeight();
        double curHeight = AppConfig.getHeight();
        double bmiValue = BmiUtils.calculateBmi(curWeight, curHeight);
        tvBmiValue.setText(String.valueOf(bmiValue));
        setValueText(tvWeightValue, curWeight, "kg");
        setValueText(tvHeightValue, curHeight, "cm");
        bmiView.setBmi(bmiValue);
        // bmiView writes the matching level into tvBmiLevel.
        bmiView.setBmiStatus(bmiValue,tvBmiLevel);
        vEdit.setOnClickListener(this);
    }

    /**
     * On confirm, both values are saved before refreshBmi, so the redraw reads the new figures.
     * Cancel leaves everything unchanged.
     */
    private void showEditDialog() {
        BodyEditDialog bodyEditDialog = new BodyEditDialog(getActivity());
        bodyEditDialog.setOnConfirmListener(new BodyEditDialog.OnConfirmListener() {
            @Override
            public void onConfirm(double weight, double height) {
                AppConfig.setWeight(weight);
                AppConfig.setHeight(height);
                refreshBmi();
            }

            @Override
            public void onCancel() {

            }
        });
        bodyEditDialog.show();
    }

    /**
     * Builds a new DateAdapter on each call, so every refresh resets the list and its scroll
     * position. The fragment receives the adapter's month-change and item-click callbacks.
     */
    private void initTaskList() {
        taskListView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        RecyclerUtil.setOverScrollMode(taskListView, View.OVER_SCROLL_ALWAYS);
        DateAdapter adapter = new DateAdapter();
        adapter.setMonthChangeListener(this);
        adapter.setItemClickListener(this);
        taskListView.setAdapter(adapter);
        // This must come after setAdapter because scrollToToday uses the adapter's item count.
        scrollToToday(adapter);
    }

    /**
     * Runs minDistance on two fixed strings and discards the result.
     */
    public void callMinDistance(){
        String from = "asdsad";
        String to = "asdasdsad";
        minDistance(from,to);
    }

    /**
     * Calls the rolling-code routine and rob with fixed amounts and discards both results.
     */
    public void findRepeatedDnaSequences(String str) {
        findRepeatedDnaSequences2(str);
        rob(1,2,3,4,5,6,12);
    }

    /**
     * Returns each 10-character window that occurs more than once, listed once, in the order of
     * its second occurrence. Null input or input shorter than 10 gives an empty list. Any
     * character other than A, C, G or T makes codesMap.get return null, and unboxing that null
     * throws NullPointerException.
     */
    public List<String> findRepeatedDnaSequences2(String s) {
        List<String> ans = new ArrayList<>();
        if(s == null || s.length() < 10){
            return ans;
        }
        int rollingCode = 0;
        // 2 bits per base, keeps the last 10 bases
        int mask = 0x000FFFFF;
        Map<Character,Integer> codesMap = new HashMap<>();
        codesMap.put('A',0);
        codesMap.put('C',1);
        codesMap.put('G',2);
        codesMap.put('T',3);

        // seen holds codes already reported, so a third occurrence adds nothing. codevisit holds
        // every window code met so far.
        Set<Integer> seen = new HashSet<>();

        Set<Integer> codevisit = new HashSet<>();

        for(int i=0;i<s.length();i++){
            char c = s.charAt(i);
            rollingCode = (rollingCode << 2) + codesMap.get(c);

            if( i >= 9){
                // Masking after the shift drops the oldest base. At i = 9 the code has only 20
                // bits, so the first window is unchanged by the mask.
                rollingCode &= mask;

                // For eleven A's, the code at i = 9 is 0 and goes into codevisit. At i = 10 it is
                // 0 again and not yet in seen, so "AAAAAAAAAA" is added once.
                if( codevisit.contains(rollingCode) && !seen.contains(rollingCode)){
                    seen.add(rollingCode);
                    // These are the 10 characters ending at i.
                    String curr = s.substring(i-9,i+1);
                    ans.add(curr);
                }
                codevisit.add(rollingCode);
            }
        }

        return ans;

    }

    /**
     * Levenshtein distance: dp[i][j] is the distance between the first i characters of word1 and
     * the first j of word2, and null input throws. For "ab" and "b", dp[1][1] = min(1, 2, 2) = 1
     * because 'a' differs from 'b'. dp[2][1] copies dp[1][0] = 1 because 'b' matches, so the
     * result is 1.
     */
    public int minDistance(String word1, String word2){
        int len1 = word1.length();
        int len2 = word2.length();

        int[][] dp = new int[len1+1][len2+1];
        // Turning a prefix into the empty string, or the reverse, costs its length.
        for (int i = 0; i <= len1; i++) {
            dp[i][0] = i;
        }
        for (int i =0; i <= len2; i++) {
            dp[0][i] = i;
        }

        // The loops index characters from 0, while dp rows and columns are shifted by one for the
        // empty prefix.
        for (int i = 0; i < len1; i++) {
            char c1 = word1.charAt(i);
            for (int j = 0; j < len2; j++) {
                char c2 = word2.charAt(j);

                // 如果两个字符相同，则无须进行编辑操作；
                if (c1 == c2) {
                    dp[i + 1][j + 1] = dp[i][j];
                } else {

                    // 取以下三个操作中编辑距离最小的一个；
                    // 替换操作：dp[i + 1][j + 1] = dp[i][j] + 1;
                    // 删除操作：dp[i + 1][j + 1] = dp[i][j + 1] + 1;
                    // 插入操作：dp[i + 1][j + 1] = dp[i + 1][j] + 1;
                    int replace = dp[i][j] + 1;
                    int delete = dp[i][j + 1] + 1;
                    int insert = dp[i + 1][j] + 1;

                    // 选择距离较小的操作方式；
                    int min = replace > delete  ? delete  : replace;
                    dp[i + 1][j + 1] = min > insert ? insert : min;
                }
            }
        }
        return dp[len1][len2];
    }



    /**
     * Gives the same distance top-down. -1 marks an entry not yet computed, which works because
     * distances are never negative. An empty word gives a zero-length memo dimension, and the
     * helper's base cases return before it is indexed.
     */
    public int minDistance2(String word1, String word2) {
        int l1 = word1.length();
        int l2 = word2.length();
        int[][] memo = new int[l1][l2];
        for(int[] row : memo) {
            Arrays.fill(row, -1);
        }
        return editDistanceHelper(word1, word2, memo, l1 - 1, l2 - 1);
    }

    private int editDistanceHelper(String word1, String word2, int[][] memo, int i, int j) {
        // When word1's prefix is empty, the cost is the j + 1 characters of word2 up to j, and
        // likewise for an empty word2 prefix below.
        if(i < 0)
            return j + 1;
        if(j < 0)
            return i + 1;
        if(memo[i][j] != -1) {
            return memo[i][j];
        }
        if(word1.charAt(i) == word2.charAt(j)) {
            memo[i][j] = editDistanceHelper(word1, word2, memo, i - 1, j - 1);
        } else {
            // Each branch is one subproblem. The three shorten word2, shorten word1, or shorten
            // both, and the cheapest plus one is kept.
            int deleteOneTry = editDistanceHelper(word1, word2, memo, i, j - 1);
            int deleteTwoTry = editDistanceHelper(word1, word2, memo, i - 1, j);
            int replaceTry = editDistanceHelper(word1, word2, memo, i - 1, j - 1);
            memo[i][j] = Math.min(Math.min(deleteOneTry, deleteTwoTry), replaceTry) + 1;
        }
        return memo[i][j];
    }

    /**
     * Returns the largest sum of elements where no two are adjacent, and s[i] is the best over the
     * first i + 1 elements. For 1, 2, 3, 4, 5, 6, 12, s becomes 1, 2, 4, 6, 9, 12, 21, so the
     * result is 21.
     */
    public int rob(int... money){
        if (money == null || money.length == 0) {
            return 0;
        } else if(money.length == 1) {
            return money[0];
        }

        // 记录到当前元素位置时的截止当前的总利润最大值；
        int[] s = new int[money.length];

        s[0] = money[0];
        // s[1] has to be filled before the loop because the loop starts at 2 and reads s[i - 2].
        s[1] = Math.max(money[0], money[1]);

        for (int i = 2; i < money.length; i++) {
            s[i] = Math.max(
                    // 当前元素对应的偷取的利润 + 前1个之前偷取的最大利润；
                    // 当前元素没有被偷，即 s[i - 1]
                    s[i - 2] + money[i],
                    s[i - 1]);
        }
        return s[money.length - 1];
    }


    @Override
    public void onClick(View view) {
        // Only the edit view is handled, and clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.v_edit:
                showEditDialog();
                break;
        }
    }

    @Override
    public void onItemClick(DateInfo dateInfo) {
        selectedDate = dateInfo;
        refreshProgress();
    }

    @Override
    public void onMonthChange(String message) {
        tvMonth.setText(message);
    }

    /**
     * Reruns the full initListeners pass, which also rebuilds the date list.
     */
    public void refresh() {
        initListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initViews() {
        ViewFinder viewFinder = new ViewFinder(rootView);
        tvTime = viewFinder.findView(R.id.tv_time);
        tvTimeUnit = viewFinder.findView(R.id.tv_time_unit);
        tvDays = viewFinder.findView(R.id.tv_days);
        tvContinueDays = viewFinder.findView(R.id.tv_continue_days);
        vEdit = viewFinder.findView(R.id.v_edit);
        tvBmiValue = viewFinder.findView(R.id.tv_bmi_value);
        tvWeightValue = viewFinder.findView(R.id.tv_weight_value);
        tvHeightValue = viewFinder.findView(R.id.tv_height_value);
        bmiView = viewFinder.findView(R.id.bmiview);
        tvBmiLevel = viewFinder.findView(R.id.tv_bmi_level);
        tvMonth = viewFinder.findView(R.id.tv_month);
        taskListView = viewFinder.findView(R.id.task_listview);
        tvDate = viewFinder.findView(R.id.tv_date);
        wholeBodyProgressView = viewFinder.findView(R.id.wholebody_progressview);
        absProgressView = viewFinder.findView(R.id.abs_progressview);
        legProgressView = viewFinder.findView(R.id.leg_progressview);
        bellyProgressView = viewFinder.findView(R.id.belly_progressview);
        llProgress = viewFinder.findView(R.id.ll_progress);
        // This view is found through BaseFragment.findView, not viewFinder. Its over-scroll is
        // turned off, while the date strip is set to ALWAYS.
        ScrollView scrollView=findView(R.id.scrollview);
        RecyclerUtil.setOverScrollMode(scrollView, View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initListeners() {
        // selectedDate must be loaded before refreshProgress, which reads it.
        selectedDate = AppSession.getInstance().getSelectedDate();
        refreshStats();
        refreshBmi();
        initTaskList();
        refreshProgress();

    }

    /**
     * Hides the view when progress is zero or less, but still sets the type and progress either
     * way. postInvalidate queues a redraw.
     */
    private void setProgressView(DayProgressView progressView, TrainningType type) {
        int progress = selectedDate.getProgress(type);
        if (progress <= 0) {
            progressView.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.VISIBLE);
        }
        progressView.setType(type.value);
        progressView.setProgress(progress);
        progressView.postInvalidate();
    }

    /**
     * The formula puts DateRepository's current day at the last position and moves back one
     * position per unit of difference from today. With count 30, currentDay 20 and today 18, the
     * position is 30 - 2 - 1 = 27.
     */
    private void scrollToToday(DateAdapter adapter) {
        int count = adapter.getItemCount();
        int toDay = DateRepository.getToday().date;
        int currentDay = DateRepository.getCurrentDay();
        int todayPos = count - (currentDay - toDay) - 1;
        taskListView.scrollToPosition(todayPos);
    }

    /**
     * Colors the whole "value + unit" text, with the number at 20dp and the unit at 12dp. The
     * split point is String.valueOf(value).length(), which matches the number's part of str
     * because both use the same double-to-string conversion. For 55.5 and "kg", the large span
     * covers 0 to 4 and the small span covers 4 to 6.
     */
    private void setValueText(TextView textView, double value, String unit) {
        int bigTextSize = DensityUtils.dpToPx(getContext(), 20);
        int smallTextSize = DensityUtils.dpToPx(getContext(), 12);
        String str = value + unit;
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FC5C37"));
        ssb.setSpan(colorSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absSizeSpan = new AbsoluteSizeSpan(bigTextSize);
        ssb.setSpan(absSizeSpan, 0, String.valueOf(value).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan abssize = new AbsoluteSizeSpan(smallTextSize);
        ssb.setSpan(abssize, String.valueOf(value).length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }
}
