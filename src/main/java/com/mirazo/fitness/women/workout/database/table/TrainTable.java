/*
 * Keeps one SQLite row per date, holding a has-record flag and one progress column each for
 * whole-body, abs, belly and leg training. Callers use the shared instance from get().
 * updateProgress checks isExist for the day's date, then either inserts a new row or rewrites one
 * column. getToday returns the stored row for today's date, or the fresh DateInfo from
 * DateRepository if none exists. The class also holds standalone string and array algorithms that
 * do not touch the table.
 */
package com.mirazo.fitness.women.workout.database.table;

import app.util.DateRepository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirazo.fitness.women.workout.app.Logger;
import com.mirazo.fitness.women.workout.model.DateInfo;
import com.mirazo.fitness.women.workout.model.TrainningType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrainTable extends BaseTable {

    private String TAG = TrainTable.class.getSimpleName();

    private static final String TABLE_NAME = "trainrecord";

    private static final String COL_DATE = "date";

    private static final String COL_WHOLEBODY_PROGRESS = "col_wholebody_progress";
    private static final String COL_ABS_PROGRESS = "col_abs_progress";
    private static final String COL_BELLY_PROGRESS = "col_belly_progress";
    private static final String COL_LEG_PROGRESS = "col_leg_progress";
    private static final String COL_HAS_RECORD = "col_has_record";

    /**
     * The date column is UNIQUE, so a second insert for the same formatted date fails;
     * updateProgress therefore decides between insert and update.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME +"( _id INTEGER PRIMARY KEY,"+COL_DATE+" TEXT UNIQUE "+",col_wholebody_progress INTEGER "+",col_abs_progress INTEGER "
    + ",col_belly_progress INTEGER "+",col_leg_progress INTEGER "+",col_has_record TEXT);";

    /**
     * When this flag is false, getAllSize returns the cached mSize instead of counting rows again.
     */
    private boolean mDataIsChange = true;
    private int mSize ;

    private static TrainTable sInstance = null;

    /**
     * Creates the single instance lazily on first call, and every later call returns that same
     * object.
     */
    public static synchronized TrainTable get() {
        if (sInstance == null) {
            synchronized (TrainTable.class) {
                if (sInstance == null) {
                    sInstance = new TrainTable();
                }
            }
        }
        return sInstance;
    }

    private SQLiteDatabase getReadableDB() {
        return getHelper().getReadableDatabase();
    }

    private SQLiteDatabase getWriteableDB() {
        return getHelper().getWritableDatabase();
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        Logger.logInfo(TAG, "createTable");
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.logInfo(TAG, "upgradeTable");
        // Only re-runs CREATE TABLE IF NOT EXISTS, so an existing table and its rows stay
        // unchanged across versions.
        db.execSQL(CREATE_TABLE);
    }


    public List<DateInfo> getAll() {
        List<DateInfo> list = new ArrayList<>();
        SQLiteDatabase db = getHelper().getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // The cursor starts before the first row, so the moveToNext loop visits every row
                // exactly once.
                cursor.moveToPrevious();
                while (cursor.moveToNext()) {
                    String date = cursor.getString(cursor.getColumnIndex(COL_DATE));
                    DateInfo dateInfo = new DateInfo(date);
                    // The flag is stored as text; only "true" (ignoring case) reads back as true,
                    // and NULL or any other text becomes false.
                    dateInfo.hasRecord = Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_HAS_RECORD)));
                    dateInfo.wholeBodyProgress = cursor.getInt(cursor.getColumnIndex(COL_WHOLEBODY_PROGRESS));
                    dateInfo.absProgress = cursor.getInt(cursor.getColumnIndex(COL_ABS_PROGRESS));
                    dateInfo.bellyProgress = cursor.getInt(cursor.getColumnIndex(COL_BELLY_PROGRESS));
                    dateInfo.legProgress = cursor.getInt(cursor.getColumnIndex(COL_LEG_PROGRESS));
                    list.add(dateInfo);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    public int getAllSize(){
        if (mDataIsChange == false) {
            return mSize;
        }
        // Counts rows by fetching every row and taking the cursor's count, then caches that count
        // in mSize.
        SQLiteDatabase db = getHelper().getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(query, null);
        if (null == cursor){
            return 0;
        }
        mSize = cursor.getCount();
        cursor.close();
        return mSize;
    }

    private void insert(TrainningType trainningType, DateInfo today) {
        int progress;
        String progressName;
        // Any type other than WholeBody, Abs or Leg falls through to the belly column.
        if (trainningType == TrainningType.WholeBody) {
            progress = today.wholeBodyProgress;
            progressName = COL_WHOLEBODY_PROGRESS;
        } else if (trainningType == TrainningType.Abs) {
            progress = today.absProgress;
            progressName = COL_ABS_PROGRESS;
        } else if (trainningType == TrainningType.Leg) {
            progress = today.legProgress;
            progressName = COL_LEG_PROGRESS;
        } else {
            progress = today.bellyProgress;
            progressName = COL_BELLY_PROGRESS;
        }
        // Writes only the date, the flag "true" and one progress column, so the other three
        // progress columns start as NULL. For Abs with progress 3, this runs INSERT INTO
        // trainrecord (date, col_has_record, col_abs_progress) VALUES ('<date>', 'true', 3).
        execSQL(String.format("INSERT INTO %s (%s, %s, %s) VALUES ('%s', '%s', %s)", TABLE_NAME, COL_DATE, COL_HAS_RECORD, progressName, today.format(), "true", progress));
    }

    /**
     * Opens the writable database, runs the statement and closes the connection right after.
     */
    private void execSQL(String sql){
        SQLiteDatabase db = getWriteableDB();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Uses the same type-to-column mapping as insert, but leaves the has-record flag and the other
     * progress columns untouched.
     */
    private void update(TrainningType trainningType, DateInfo today) {
        int progress;
        String progressName;
        if (trainningType == TrainningType.WholeBody) {
            progress = today.wholeBodyProgress;
            progressName = COL_WHOLEBODY_PROGRESS;
        } else if (trainningType == TrainningType.Abs) {
            progress = today.absProgress;
            progressName = COL_ABS_PROGRESS;
        } else if (trainningType == TrainningType.Leg) {
            progress = today.legProgress;
            progressName = COL_LEG_PROGRESS;
        } else {
            progress = today.bellyProgress;
            progressName = COL_BELLY_PROGRESS;
        }

        // 覆盖这个数据
        execSQL(String.format("UPDATE %s SET %s=%s WHERE %s='%s'", TABLE_NAME, progressName, progress, COL_DATE, today.format()));
    }

    public DateInfo getToday() {
        DateInfo today = DateRepository.getToday();

        // Matches on the formatted date string, so the row is found only if format() gives the
        // same text it gave at insert time.
        String query = String.format("SELECT * FROM %s WHERE %s='%s'", TABLE_NAME, COL_DATE, today.format());
        SQLiteDatabase db = getHelper().getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToPrevious();
                cursor.moveToFirst();
                String date = cursor.getString(cursor.getColumnIndex(COL_DATE));
                DateInfo dateInfo = new DateInfo(date);
                dateInfo.hasRecord = Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_HAS_RECORD)));
                dateInfo.wholeBodyProgress = cursor.getInt(cursor.getColumnIndex(COL_WHOLEBODY_PROGRESS));
                dateInfo.absProgress = cursor.getInt(cursor.getColumnIndex(COL_ABS_PROGRESS));
                dateInfo.bellyProgress = cursor.getInt(cursor.getColumnIndex(COL_BELLY_PROGRESS));
                dateInfo.legProgress = cursor.getInt(cursor.getColumnIndex(COL_LEG_PROGRESS));

                // Replaces the repository object with one built from the stored row, so callers
                // see the saved progress values.
                today = dateInfo;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return today;
    }

    public void updateProgress(TrainningType trainningType, DateInfo today) {
        // 如果数据存在就用update的方法,如果数据是不存在的,那么就用insert的方法
        boolean exist = isExist(today);
        if (exist){
            update(trainningType, today);
        }else {
            insert(trainningType, today);
        }
    }

    public void clear() {
        // A null where clause deletes every row in the table.
        getWriteableDB().delete(TABLE_NAME, null, null);
    }

    /**
     * Returns false when the cursor is null or the date has no row; otherwise it returns true.
     */
    public boolean isExist(DateInfo today){
        String query = String.format("SELECT * FROM %s WHERE %s='%s'", TABLE_NAME, COL_DATE, today.format());
        SQLiteDatabase db = getReadableDB();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor == null){
            return false;
        }
        int count = cursor.getCount();
        cursor.close();

        return count > 0;
    }

    /**
     * @param s : BBBCDCF
     * @param b : ["AAF","FFF", ...]
     */
    public boolean pyramidTransition(String s, List<String> b) {
        // Each rule's first two characters map to the list of third characters they can produce,
        // and duplicates are kept. For ["ABC","ABD"], "AB" maps to [C, D]. A rule shorter than
        // three characters throws.
        Map<String, List<Character>> transitions = new HashMap<>();
        for (String string : b) {
            String from = string.substring(0, 2);
            char to = string.charAt(2);
            if(!transitions.containsKey(from)) {
                transitions.put(from, new ArrayList<>());
            }
            transitions.get(from).add(to);
        }
        return dfs(s, transitions);
    }

    /**
     * Returns true once a word shrinks to one character. Otherwise it builds every possible next
     * row, which is one character shorter, and tries each in turn.
     */
    private boolean dfs(String word, Map<String, List<Character>> transitions) {
        if(word.length() == 1) return true;
        List<List<Character>> nextChars = new ArrayList<>();
        // Each adjacent pair needs a rule; "ABC" checks "AB" and then "BC".
        for(int i = 1; i < word.length(); i++) {
            String str = word.substring(i - 1, i + 1);
            // A single pair with no rule makes this row a dead end, so no candidates are
            // generated.
            if (!transitions.containsKey(str)) return false;
            nextChars.add(transitions.get(str));
        }
        List<String> nextWords = new ArrayList<>();
        // This call can produce the product of all list sizes, which makes the search exponential
        // in the word length.
        help(nextChars, nextWords, 0, "");
        for (String nextWord : nextWords) {
            if (dfs(nextWord, transitions)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the Cartesian product one position at a time and adds a finished word once index
     * reaches the list count. [[C,D],[E]] yields "CE" and "DE".
     */
    private void help(List<List<Character>> nextChars, List<String> nextWords, int index, String word) {
        if (index == nextChars.size()) {
            nextWords.add(word);
        } else {
            List<Character> chars = nextChars.get(index);
            for (char c : chars) {
                help(nextChars, nextWords, index + 1, word + c);
            }
        }
    }

    /**
     * Both calls run only for their effects; their results are discarded.
     */
    public void findRepeatedDnaSequences(String s) {
        findRepeatedDnaSequences2(s);

        // 小偷家族问题
        rob(1, 2, 3, 4, 5, 6, 12);
    }

    public int rob(int ...nums) {
        if (nums == null || nums.length == 0) return 0;
        if (nums.length == 1) return nums[0];
        // dp[i] holds the best sum from nums[0..i] with no two adjacent values taken.
        int[] dp = new int[nums.length];
        dp[0] = nums[0];
        dp[1] = Math.max(nums[0], nums[1]);

        // For 1,2,3,4,5,6,12, dp becomes 1,2,4,6,9,12,21, so the result is 21.
        for (int i = 2; i < nums.length; i++) {
            // dp[i-2]要不要考虑偷上去, 如果说要考虑偷的话
            dp[i] = Math.max(dp[i-2] + nums[i], dp[i-1]);
        }
        return dp[nums.length - 1];
    }

    public List<String> findRepeatedDnaSequences2(String s) {

        List<String> ans = new ArrayList<>();
        if (s == null || s.length() < 10) {
            return ans;
        }
        // Each base takes 2 bits, so 10 bases fit in 20 bits. A character outside A, C, G and T
        // makes dict.get return null, and unboxing it throws NullPointerException.
        Map<Character, Integer> dict = new HashMap<>();
        dict.put('A', 0);
        dict.put('C', 1);
        dict.put('G', 2);
        dict.put('T', 3);
        Set<Integer> seen = new HashSet<>();
        Set<Integer> repeated = new HashSet<>();
        int right = 0;
        int hash = 0;
        while(right < s.length()) {
            // Shifting left pushes older bases out of the low bits. Overflow past 32 bits cannot
            // change the 20 bits the mask keeps.
            hash = (hash << 2) + dict.get(s.charAt(right));
            if (right >= 9) {
                // Keeps only the last 10 bases, the window from right-9 to right.
                int hashCopy = hash & 0xfffff;
                // The repeated set makes each sequence appear once in the answer. For eleven A's,
                // the window ending at index 10 matches the one ending at index 9 and adds
                // "AAAAAAAAAA".
                if (seen.contains(hashCopy) && !repeated.contains(hashCopy)) {
                    ans.add(s.substring(right - 9, right + 1));
                    repeated.add(hashCopy);
                }
                seen.add(hashCopy);
            }
            right++;
        }
        return ans;
    }
}
