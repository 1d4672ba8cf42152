/*
 * Shows the workout types in a vertical list whose adapter receives this fragment and calls
 * jumpMotionListPage to open MotionListActivity for a chosen type. initViews sets up the
 * RecyclerView and initListeners attaches the adapter, so initViews must run first. The class also
 * checks pyramid stacking: pyramidTransition indexes the allowed triples, and canSpell recursively
 * builds each possible row above until a single block remains.
 */
package com.mirazo.fitness.women.workout.fragment;

import util.RecyclerUtil;
import app.util.WorkoutTypeAdapter;
import app.util.CourseData;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.activity.MotionListActivity;
import com.mirazo.fitness.women.workout.app.BaseFragment;
import com.mirazo.fitness.women.workout.app.VApp;
import com.mirazo.fitness.women.workout.model.TrainningType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有课程
 */

public class HomeCourseFragment extends BaseFragment {

    private RecyclerView courseList;
    private WorkoutTypeAdapter courseAdapter;
    private CourseData courseData;

    /**
     * Each allowed string needs at least three chars: its first two are a base pair and its third
     * is a block that may sit on them. Example: bottom "BCD" with "BCG", "CDE" and "GEA" gives the
     * row "GE", then "A", so the result is true.
     */
    public boolean pyramidTransition(String bottom, List<String> allowed) {

        Map<String, List<Character>> map = new HashMap<>();

        for(String s: allowed){
            String left = s.substring(0, 2);
            char right = s.charAt(2);
            if(!map.containsKey(left)){
                map.put(left, new ArrayList<Character>());
            }
            map.get(left).add(right);
        }
        return canSpell(bottom, map);

    }

    /**
     * Returns false as soon as any adjacent pair has no allowed top. Otherwise it tries every
     * candidate next row, and the number of candidates grows as the product of the option counts.
     */
    private boolean canSpell(String word, Map<String,List<Character>> map){
        if( word.length() == 1 ) return true;

        List<List<Character>> combos = new ArrayList<>();
        for(int i = 1; i < word.length(); i++){
            String currentStr = word.substring(i-1,i+1);
            if( !map.containsKey(currentStr)) return false;
            combos.add(map.get(currentStr));
        }

        List<String> nextLevels = new ArrayList<String>();
        buildCombinations(combos,nextLevels,0,"");

        for(String s: nextLevels){
            if( canSpell(s,map)) return true;
        }
        return false;
    }

    /**
     * Appends to nextLevels every string that takes one char from each list, in order; the options
     * [G, H] and [E] give "GE" and "HE".
     */
    private void buildCombinations(List<List<Character>> combos, List<String> nextLevels, int startIdx, String current){
        if( startIdx == combos.size() ){
            nextLevels.add(current);
            return;
        }

        List<Character> nextChars = combos.get(startIdx);
        for(char ch : nextChars){
            buildCombinations(combos,nextLevels,startIdx+1,current + ch); //pick one and go to next
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initViews() {
        courseList = findView(R.id.listview_course);
        courseList.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerUtil.setOverScrollMode(courseList, View.OVER_SCROLL_ALWAYS);
    }

    @Override
    protected void initListeners() {
        courseAdapter = new WorkoutTypeAdapter();
        courseList.setAdapter(courseAdapter);
        // The adapter receives this fragment so that a tap can call jumpMotionListPage.
        courseAdapter.setCourseFragment(this);
    }

    public void jumpMotionListPage(TrainningType type) {
        // Starting an activity from the application context, a non-Activity context, requires
        // FLAG_ACTIVITY_NEW_TASK. The list opens at day 1 with istry set to true.
        Intent intent = new Intent(VApp.getInstance(), MotionListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("day", 1);
        intent.putExtra("istry", true);
        VApp.getInstance().startActivity(intent);
    }

    public void refresh() {

    }

    @Override
    public void onClick(View v) {
    }


}
