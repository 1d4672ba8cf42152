/*
 * Shows a finish layout and, on each resume, makes its rubish view visible if the layout has one.
 * It also holds a minimum search over a rotated ascending array and two identical builders of one
 * Pascal-triangle row.
 */
package com.mirazo.fitness.women.workout.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.mirazo.fitness.women.workout.R;

import java.util.ArrayList;
import java.util.List;

public class sety extends Activity
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_finish);
    }


    @Override
    protected void onResume() {
        super.onResume();
        View view = findViewById(R.id.rubish);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds two Pascal rows and discards them, then searches the whole array.
     */
    public int findMin(int[] nums) {
        pascalTriangleRow(5);
        pascalRow(6);
        return findMinInRange(nums, 0, nums.length - 1);
    }

    /**
     * Grows a single row in place. Each pass updates entries right to left so every sum still
     * reads the previous row's values, then appends the closing 1. Example rowIndex 4 gives
     * [1,4,6,4,1]; a negative index gives an empty list.
     */
    public List<Integer> pascalRow(int rowIndex) {
        List<Integer> list = new ArrayList<>();
        if (rowIndex < 0) return list;
        list.add(1);
        for(int i = 1; i <= rowIndex; i++) {
            for(int j = list.size() - 2; j >= 0; j--) {
                list.set(j + 1, list.get(j) + list.get(j + 1));
            }
            list.add(1);
        }
        return list;
    }

    /**
     * A range whose first value is below its last is already sorted, so its first value is the
     * minimum. Otherwise, if nums[mid] exceeds nums[left], the drop lies right of mid; else it
     * lies within left..mid. Example [4,5,6,1,2]: mid 2 holds 6 > 4, so the search moves to 2..4,
     * then 2..3, giving min(6,1) = 1.
     */
    public int findMinInRange(int[] nums, int left, int right) {
        if (left == right) return nums[left];
        if (right - left == 1) return Math.min(nums[left], nums[right]);

        int mid = (right - left) / 2 + left;
        if (nums[left] < nums[right]) {
            return nums[left];
        } else if (nums[mid] > nums[left]) {
            return findMinInRange(nums, mid, right);
        } else {
            return findMinInRange(nums, left, mid);
        }
    }

    /**
     * Same in-place row build as pascalRow; rowIndex 2 gives [1,2,1].
     */
    public List<Integer> pascalTriangleRow(int rowIndex) {
        List<Integer> list = new ArrayList<>();
        if (rowIndex < 0) return list;
        //rowIndex >= 0
        list.add(1);
        for(int i = 1; i <= rowIndex; i++) {
            for(int j = list.size() - 2; j >= 0; j--) {
                list.set(j + 1, list.get(j) + list.get(j + 1));
            }
            list.add(1);
        }
        return list;
    }

}
