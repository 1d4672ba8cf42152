/*
 * Shows a simple screen whose return button, when the layout has one, closes it. It also holds a
 * routine that lists every distinct subset of a multiset of ints and logs each step.
 */
package com.mirazo.fitness.women.workout.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.mirazo.fitness.women.workout.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PushActivity extends Activity
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        View returnBtn=findViewById(R.id.returnBtn);
        if(returnBtn!=null){
            returnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();

                }
            });
        }
    }

    /**
     * Runs the subset routine on fixed sample values and discards the result.
     */
    public void runSubsetsDemo()
    {
        subsetsWithDup(10, 25, 3, 0, 1, 63);
    }

    /**
     * Sorts the varargs array in place, then walks it from the largest value down, prepending each
     * value to copies of earlier subsets. For a run of equal values, temp keeps only the subsets
     * made in the previous step, so the duplicate is prepended only to those and no subset
     * repeats. Example [1,2,2]: i=2 gives [2], i=1 extends only [2] to [2,2], and i=0 prefixes 1
     * to copies of both and adds [1]. The empty set is added last, for six in all. A null input
     * returns null.
     */
    public ArrayList<ArrayList<Integer>> subsetsWithDup(int
                                                                ... nums) {
        if (nums == null) return null;
        Arrays.sort(nums);
        ArrayList<ArrayList<Integer>> result = new ArrayList<>();
        ArrayList<ArrayList<Integer>> temp = new ArrayList<>();
        for (int i = nums.length - 1; i >= 0; i--) {
            if (i == nums.length - 1 || nums[i] != nums[i + 1] || temp.size() == 0) {
                temp = new ArrayList<>();
                for (int j = 0; j < result.size(); j++) {
                    temp.add(new ArrayList<>(result.get(j)));
                    Log.e("TAG","subsetsWithDup: " + j);
                }
            }
            for (ArrayList<Integer> item : temp) {
                item.add(0, nums[i]);
                Log.e("TAG","temp: " + 0);
            }
            if (i == nums.length - 1 || nums[i] != nums[i + 1]) {
                ArrayList<Integer> single = new ArrayList<>();
                single.add(nums[i]);
                temp.add(single);
                Log.e("TAG","i == num.length");
            }
            for (ArrayList<Integer> item : temp) {
                // Copies go into result so later prepends to temp's lists do not change stored
                // subsets.
                result.add(new ArrayList<>(item));
                Log.e("TAG","result");
            }
        }
        result.add(new ArrayList<>());
        return result;
    }

}
