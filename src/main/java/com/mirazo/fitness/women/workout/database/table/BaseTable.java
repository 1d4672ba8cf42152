/*
 * Sorts a fixed sample array in place with a recursive quicksort and prints it, while also giving
 * subclass tables one shared way to reach the app's DatabaseHelper. Subclasses supply the create
 * and upgrade steps.
 */
package com.mirazo.fitness.women.workout.database.table;

import util.DatabaseHelper;

import android.database.sqlite.SQLiteDatabase;

import com.mirazo.fitness.women.workout.app.VApp;

import java.util.Arrays;

public abstract class BaseTable {

    public static DatabaseHelper getHelper() {
        return DatabaseHelper.getInstance(VApp.getInstance());
    }

    public abstract void createTable(SQLiteDatabase database);

    public abstract void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Sorts the whole sample range, indices 0 through 5, and writes the result to standard output.
     */
    public void mainSort() {

        int[] arr = {4, 5, 1, 2, 3, 3};
        int l = 0;
        int h = arr.length - 1;
        quickSort(arr, l, h);
        System.out.println(Arrays.toString(arr));
    }

    /**
     * Uses the value at high as the pivot and moves every smaller value to the front, then puts
     * the pivot at storeIndex and returns that index. For {4,5,1,2,3,3} over 0..5, this gives
     * {1,2,3,5,3,4} and returns 2.
     */
    public int partition(int[] arr, int low, int high) {
        int p = arr[high];
        int storeIndex = low;
        int i = low;
        int j = high;
        int temp;
        while (i < j) {
            if (i < j) {
                if (arr[i] < p) {
                    temp = arr[storeIndex];
                    arr[storeIndex] = arr[i];
                    arr[i] = temp;
                    storeIndex++;

                }
            }
            i++;
        }
        temp = arr[storeIndex];
        arr[storeIndex] = p;
        arr[high] = temp;
        return storeIndex;
    }

    public void quickSort(int[] arr, int low, int high) {
        int p = partition(arr, low, high);
        // It recurses only on a side that still holds at least two elements.
        if (p - 1 > low) {
            quickSort(arr, low, p - 1);
        }

        if (p + 1 < high) {
            quickSort(arr, p + 1, high);
        }
    }
}
