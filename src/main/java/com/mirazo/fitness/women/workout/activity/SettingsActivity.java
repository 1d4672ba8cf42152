/*
 * Runs the settings screen: a list of reminder times, a dialog to add one, a reset that clears
 * stored data and returns home, a feedback email and a rating dialog. Reminders are saved through
 * AppConfig. The list adapter is built during view setup; it is refreshed after each save and read
 * to reject a time already listed. One onClick keyed on view ids handles every button. The class
 * also holds standalone string and number helpers, some of which call each other and drop the
 * results.
 */
package com.mirazo.fitness.women.workout.activity;

import util.ErrorHandler;
import util.RecyclerUtil;
import util.ReminderAdapter;
import util.ReminderDialog;
import util.ResetDialog;
import util.ScoreDialog;
import util.ToastUtil;
import app.util.ViewFinder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.app.BaseActivity;
import com.mirazo.fitness.women.workout.app.VApp;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.model.ReminderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private View addView;
    private View resetView;
    private View feedbackView;
    private View scoreView;
    private RecyclerView recyclerView;
    private ReminderAdapter adapter;

    /**
     * setupList runs here, so the adapter exists before listeners are attached and before any
     * click can reach hasReminder.
     */
    private void initViews() {
        ViewFinder finder = new ViewFinder(this);
        backView = finder.findView(R.id.iv_back);
        recyclerView = finder.findView(R.id.listview);
        addView = finder.findView(R.id.ll_add);
        resetView = finder.findView(R.id.tv_reset);
        feedbackView = finder.findView(R.id.tv_feedback);
        scoreView = finder.findView(R.id.tv_score);
        setupList();
    }

    /**
     * Used after a reset so the user lands on the home screen instead of coming back to this one.
     */
    private void returnToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void setListeners() {
        backView.setOnClickListener(this);
        addView.setOnClickListener(this);
        resetView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        scoreView.setOnClickListener(this);
    }

    private void refreshList() {
        adapter.refresh();
    }

    private void sendFeedback() {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(String.format("mailto:%s", "feedback@mail.example")));
            intent.putExtra(Intent.EXTRA_SUBJECT,  getString(R.string.settings_feedback));
            intent.putExtra(Intent.EXTRA_TEXT,  getString(R.string.app_name));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starts only when some app handles mailto; otherwise, or if starting throws, the tip
            // shows.
            if (intent.resolveActivity(VApp.getInstance().getPackageManager()) != null){
                startActivity(intent);
            } else {
                ErrorHandler.showNoMailAppTip(this);
            }
        } catch (Exception e) {
            ErrorHandler.showNoMailAppTip(this);
        }
    }

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerUtil.setOverScrollMode(recyclerView, View.OVER_SCROLL_ALWAYS);
        adapter = new ReminderAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void showRepeatTip(){
        ToastUtil.show(VApp.getInstance(), R.string.settings_alarm_repeat_tips);
    }

    /**
     * Only confirming resets data; cancelling just closes the dialog.
     */
    private void showResetDialog() {
        ResetDialog dialog = new ResetDialog(this);
        dialog.setMessage(getString(R.string.settings_menu_reset_tips));
        dialog.setListener(new ResetDialog.Listener() {
            @Override
            public void onConfirm() {
                resetData();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    private void showScoreDialog() {
        new ScoreDialog(this).show();
    }

    private void showAddReminderDialog() {
        // Final so the listener can read the chosen hour and minute from the dialog when the user
        // confirms.
        final ReminderDialog dialog = new ReminderDialog(this);
        dialog.setListener(new ReminderDialog.Listener() {
            @Override
            public void onConfirm() {
                addReminder(dialog.getHour(), dialog.getMinute());
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_add:
                showAddReminderDialog();
                break;
            case R.id.tv_feedback:
                sendFeedback();
                break;
            case R.id.tv_reset:
                showResetDialog();
                break;
            case R.id.tv_score:
                showScoreDialog();
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViews();
        setListeners();
    }

    /**
     * Enumerates every upper/lower-case mix of the letters in s with a bitmask. tracks holds each
     * letter's index, and bit k of counter i picks upper case for the k-th letter. Non-letters are
     * copied once into res and never touched again. Example "a1b": the letters sit at 0 and 2, so
     * i runs 0 to 3 and yields a1b, A1b, a1B, A1B. A string with no letters yields one copy of
     * itself.
     */
    public List<String> letterCaseCombinations(String s) {
        List<String> result = new ArrayList<>();

        char[] chars = s.toCharArray();
        char[] res = new char[chars.length];

        List<Integer> tracks = new ArrayList<>();
        int one_num = 0;
        for (int i = 0; i < chars.length; i++) {
            if (!Character.isLetter(chars[i])) {
                res[i] = chars[i];
            } else {
                one_num += 1;
                tracks.add(i);
            }
        }

        for (int i = 0; i < (1 << one_num); i++) {
            for (int k = 0; k < one_num; k++) {
                int index = tracks.get(k);
                if ((i & (1 << k)) > 0) {
                    res[index] = Character.toUpperCase(chars[index]);
                } else {
                    res[index] = Character.toLowerCase(chars[index]);
                }
            }
            // new String copies res, so reusing the buffer for the next mask leaves stored results
            // intact.
            result.add(new String(res));
        }
        return result;
    }

    /**
     * Clears stored settings, shows a tip and returns home; called from the reset dialog's
     * confirm.
     */
    public void resetData() {
        AppConfig.reset();
        ToastUtil.show(VApp.getInstance(), R.string.settings_reset_finish_tips);
        returnToHome();
    }

    /**
     * Counts numbers from 1 to n whose digits include none of 3, 4, 7 and at least one of 2, 5, 6,
     * 9. A forbidden digit breaks out with temp still above zero, which fails the temp == 0 test.
     * Example n=10: only 2, 5, 6 and 9 qualify, so the result is 4. The two combination calls at
     * the end run on n's digits, and their results are unused.
     */
    public int countValidNumbers(int n) {
        int count = 0;
        for (int i = 1; i <= n ; i++) {
            int temp = i;
            boolean swap = false;
            while(temp > 0) {
                int currentDigits = temp % 10;
                if(currentDigits == 3 || currentDigits == 4 || currentDigits == 7) {
                    break;
                }
                if (currentDigits == 6 || currentDigits == 9 || currentDigits == 2 || currentDigits == 5) {
                    swap = true;
                }
                temp /= 10;
            }
            if (temp == 0 && swap == true) {
                count++;
            }
        }
        caseCombinations(String.valueOf(n));
        letterCaseCombinations(String.valueOf(n));
        return count;
    }

    /**
     * Calls three helpers on fixed samples; every result is dropped.
     */
    public void runSamples() {
        countUniqueEmails(new String[]{"abvcsda@fff.com", "aaaa@ssf.com"});
        sumEverySecond(new int[]{4,6,3,1,8,9,2,5,3,10,52});
        reverseWords("adasd");
    }

    /**
     * Reverses each space-separated run of characters in place while keeping word order and
     * spaces, so "ab cd" becomes "ba dc". The final call covers the last word, which has no space
     * after it; empty runs from repeated spaces change nothing.
     */
    public String reverseWords(String s) {
        char[] chars = s.toCharArray();
        int start = 0;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                reverseChars(chars, start, i - 1);
                start = i + 1;
            }
        }
        reverseChars(chars, start, chars.length - 1);
        return new String(chars);
    }

    /**
     * Swaps from both ends toward the middle over the inclusive range start..end; a range with end
     * <= start is left as is.
     */
    public void reverseChars(char[] chars, int start, int end) {
        while (start < end) {
            char temp = chars[start];
            chars[start] = chars[end];
            chars[end] = temp;
            start++;
            end--;
        }
    }

    /**
     * Recursive counterpart to letterCaseCombinations: digits are copied, and every other
     * character branches to lower case first, then upper case. Example "a1" gives ["a1", "A1"].
     */
    public List<String> caseCombinations(String s) {
        List<String> result = new ArrayList<>();
        buildCaseCombinations(s.toCharArray(), result, new char[s.length()], 0);
        return result;
    }

    /**
     * temp is a shared buffer. Each position is overwritten before each branch recurses, so
     * nothing needs undoing on return, and a full buffer is copied into result at pos == length.
     */
    private void buildCaseCombinations(char[] chars, List<String> result, char[] temp, int pos) {
        if (pos == chars.length) {
            result.add(new String(temp));
            return;
        }
        if (Character.isDigit(chars[pos])) {
            temp[pos] = chars[pos];
            buildCaseCombinations(chars, result, temp, pos + 1);
        } else {
            temp[pos] = Character.toLowerCase(chars[pos]);
            buildCaseCombinations(chars, result, temp, pos + 1);
            temp[pos] = Character.toUpperCase(chars[pos]);
            buildCaseCombinations(chars, result, temp, pos + 1);
        }
    }

    /**
     * Sorts the array in place and sums the values at even indices, which is the smaller value of
     * each adjacent sorted pair. Example from runSamples: sorted 1,2,3,3,4,5,6,8,9,10,52 gives
     * 1+3+4+6+9+52 = 75. With an odd length, the last and largest value is included.
     */
    public int sumEverySecond(int[] array) {
        Arrays.sort(array);
        int res = 0;
        int temp = 0;
        while (temp * 2 < array.length) {
            res += array[temp * 2];
            temp++;
        }
        return res;
    }

    public int countUniqueEmails(String[] emails) {
        Set<String> hash = new HashSet<>();
        for (String s:emails) {
            StringBuffer res = new StringBuffer();
            String[] chars = s.split("@");
            String name = chars[0];
            String ins = chars[1];
            // again becomes 1 at the first '+'; from then on every remaining local-part character
            // is skipped.
            int again = 0;
            for (char ch : name.toCharArray()) {
                if (ch == '.') {
                    continue;
                } else if (ch == '+' && again < 1) {
                    again++;
                } else if (again == 1) {
                    continue;
                } else {
                    res.append(ch);
                }
            }
            res.append('@');
            res.append(ins);
            hash.add(res.toString());
        }
        return hash.size();
    }

    /**
     * A time already listed is dropped, and hasReminder shows the tip. The new id is the number of
     * reminders already stored, so with three saved the next gets id 3. The reminder is saved to
     * AppConfig first, then the list reloads.
     */
    private void addReminder(int hour, int minute) {
        if (hasReminder(hour, minute)) {
            return;
        }
        ReminderInfo info = new ReminderInfo();
        info.setId(AppConfig.getReminders().size());
        info.setInvalid(false);
        info.setHour(hour);
        info.setMinute(minute);
        AppConfig.saveReminder(info);
        refreshList();
    }

    /**
     * Checks the adapter's current items rather than AppConfig, and shows the repeat tip as a side
     * effect on a match.
     */
    private boolean hasReminder(int hour, int minute){
        for(ReminderInfo info:adapter.getItems()){
            if(info.getHour() == hour && info.getMinute() == minute){
                showRepeatTip();
                return true;
            }
        }
        return false;
    }
}
