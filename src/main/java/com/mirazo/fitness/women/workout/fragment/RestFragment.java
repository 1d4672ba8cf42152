/*
 * Shows the rest screen between exercises with the next motion's title, gif, position and a
 * countdown ring. The ring's length is taken from the previous motion's rest time. The activity
 * hands in the motion, index and total count through the setters. initViews sets the layout margin
 * and finds the views, and initListeners binds them and the host. Both skip and the ring's
 * countdown end pause the fragments and show the ready screen. The trie word routine, the array
 * rotation and the word-break check are separate routines with no tie to the screen state.
 */
package com.mirazo.fitness.women.workout.fragment;

import app.util.DensityUtils;
import app.util.GifLoader;
import app.util.ViewFinder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.activity.TrainActivity;
import com.mirazo.fitness.women.workout.app.BaseFragment;
import com.mirazo.fitness.women.workout.model.Action;
import com.mirazo.fitness.women.workout.view.RestRingView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RestFragment extends BaseFragment implements View.OnClickListener, RestRingView.CountBackwardsListener {
    private RestRingView countBackwardsView;
    private View skipView;
    private TextView countView;
    private TextView titleView;
    private ImageView gifView;

    /**
     * motion, index and motionsSize must be set before initListeners, which reads all three.
     */
    private Action motion;
    private int index;
    private int motionsSize;
    private TrainActivity activity;

    /**
     * One child slot per letter a to z, and endOfWord marks where a dictionary word ends.
     */
    class TrieNode {
        TrieNode[] children;
        boolean endOfWord;

        TrieNode() {
            endOfWord = false;
            children = new TrieNode[26];
        }

        public void insert(String w) {
            TrieNode cur = this;
            for (char c : w.toCharArray()) {
                if (cur.children[c - 'a'] == null)
                    cur.children[c - 'a'] = new TrieNode();
                cur = cur.children[c - 'a'];
            }
            cur.endOfWord = true;
        }
    }

    /**
     * Replaces the root's layout params with full-size FrameLayout params and a 12 dp top margin
     * converted to pixels.
     */
    private void setupLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = DensityUtils.dpToPx(getContext(), 12.0F);
        rootView.setLayoutParams(params);
    }

    private void playSound(int soundId) {
        activity.loadSound(soundId);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.tv_skip:
                // Skip takes the same path as the countdown end: it pauses the fragments and then
                // shows the ready screen.
                activity.pauseFragments();
                activity.showReady();
                break;
        }
    }

    @Override
    public void onReadFinished() {
        activity.pauseFragments();
        activity.showReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        countBackwardsView.onResume();
    }

    /**
     * pause only stops the ring, and a caller has to invoke it.
     */
    public void pause() {
        countBackwardsView.pause();
    }

    // Cuts each word of the sentence down to the first dictionary word that prefixes it.
    public String replaceWords(List<String> dict, String sentence) {
        if (dict.isEmpty())
            return sentence;
        // Inserting a word with a char outside a to z indexes past the 26 slots and throws.
        TrieNode root = new TrieNode();
        for (String word : dict)
            root.insert(word);
        StringBuilder ans = new StringBuilder();
        int BASE = 0, N = sentence.length();
        TrieNode trie = root;
        for (int i = 0; i < N; ++i) {
            // No dictionary word continues this prefix (or the char is not a to z), so the whole
            // word is copied unchanged. The scan skips to the next space, and the loop's ++i steps
            // past it.
            if (sentence.charAt(i) < 'a' || sentence.charAt(i) > 'z' || trie.children[sentence.charAt(i) - 'a'] == null) {
                while (i < N && sentence.charAt(i) != ' ') i++;
                ans.append(sentence.substring(BASE, i));
                ans.append(" ");
                BASE = i + 1;
                trie = root;
                continue;
            }
            trie = trie.children[sentence.charAt(i) - 'a'];
            // A word is emitted as soon as its prefix ends a dictionary word or the word itself
            // ends. With dict [ca], "cat" yields "ca", and with dict [cat], "ca" yields "ca"
            // whole.
            if (i + 1 == N || sentence.charAt(i + 1) == ' ' || trie.endOfWord) {
                ans.append(sentence.substring(BASE, i + 1));
                ans.append(" ");
                while (i < N && sentence.charAt(i) != ' ') i++;
                BASE = i + 1;
                trie = root;
            }
        }
        // Drops the space left after the last word.
        if (ans.length() > 0)
            ans.deleteCharAt(ans.length() - 1);
        return ans.toString();
    }

    /**
     * Swaps from both ends inward, so the range is l to r inclusive, and l >= r changes nothing.
     */
    public void reverse(int[] arr, int l, int r) {

        if (arr == null) {
            return;
        }

        if (arr.length == 1) {
            return;
        }

        while (l < r) {
            int tmp = arr[l];
            arr[l] = arr[r];
            arr[r] = tmp;

            l++;
            r--;
        }

    }

    // Rotates the array right by k positions using three reversals.
    public void rotate(int[] arr, int k) {

        if (arr == null || arr.length == 0 || k < 0) {
            throw new IllegalArgumentException("Illegal argument!");
        }

        int length = arr.length;

        // Only k above the length is reduced, so length 5 with k 7 gives 2. k equal to 5 stays 5,
        // which makes start 0, and the two full reversals cancel out.
        k = k > length ? k % length : k;
        // start is the first index of the last k elements, which move to the front.
        int start = length - k;

        // [1,2,3,4,5] with k 2 gives start 3 and becomes [3,2,1,4,5], then [3,2,1,5,4] after the
        // second reversal, then [4,5,1,2,3].
        reverse(arr, 0, start - 1);

        reverse(arr, start, arr.length - 1);

        reverse(arr, 0, arr.length - 1);


        wordBreak("aaaa", new HashSet<String>());
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMotion(Action motion) {
        this.motion = motion;
    }

    public void setMotionsSize(int size) {
        this.motionsSize = size;
    }

    public void startBackwards() {
        countBackwardsView.startBackwards();
    }

    /**
     * Tells whether s can be split completely into words from the set, with words allowed to
     * repeat.
     */
    public boolean wordBreak(String s, Set<String> wordDict) {
        return wordBreakHelper(s, wordDict, 0);
    }

    public boolean wordBreakHelper(String s, Set<String> wordDict, int start) {

        // Reaching the end of s means every char so far was covered by words, so an empty s is
        // true.
        if (start == s.length()) {
            return true;
        }
        for (String word : wordDict) {
            int len = word.length();
            int end = start + len;
            if (end > s.length())
                continue;
            // With s "applepen" and words apple and pen, apple matches at 0 and recursion
            // continues at 5, where pen reaches 8, the length, so the result is true.
            if (s.substring(start, end).equals(word)) {
                if (wordBreakHelper(s, wordDict, end)) {
                    return true;
                }
            }
        }
        // No word from the set matched at start and led to a full split.
        return false;
    }
    @Override
    protected void initListeners() {
        // Throws ClassCastException if the host is not a TrainActivity.
        activity = (TrainActivity) getActivity();
        titleView.setText(motion.getTitle());
        // The ring's maximum is the previous motion's base rest time integer-divided by 1000, so
        // 30000 gives 30.
        countBackwardsView.setMaxValue(activity.getPreviousMotion().getBaseRestTime() / 1000);
        GifLoader.load(gifView, motion.getGifPath());
        skipView.setOnClickListener(this);
        // index is zero-based, so index 2 of 8 shows "3/8".
        countView.setText(String.format("%s/%s", index + 1, motionsSize));
        countBackwardsView.setListener(this);
        playSound(R.raw.gshe);
    }

    @Override
    protected void initViews() {
        // Runs before the views are looked up, so the margin is in place when the screen is built.
        setupLayout();
        ViewFinder finder = new ViewFinder(rootView);
        countBackwardsView = finder.findView(R.id.countbackwardsview);
        skipView = finder.findView(R.id.tv_skip);
        countView = finder.findView(R.id.tv_cur_count);
        titleView = finder.findView(R.id.tv_title);
        gifView = finder.findView(R.id.gifview);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rest;
    }
}
