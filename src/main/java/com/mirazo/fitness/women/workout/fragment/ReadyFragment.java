/*
 * Shows the get-ready screen before an exercise: the activity hands in the motion, its index and
 * the total count through the setters. initViews then finds the views and wires their clicks, and
 * initListeners binds the motion to them. The ring's countdown end switches to the train screen
 * after one second, skip switches at once, and back asks the host to show its exit dialog. The
 * host must be a TrainActivity, since every action goes through it. replaceWords and its TrieNode
 * form a separate text routine that no other method here calls.
 */
package com.mirazo.fitness.women.workout.fragment;

import app.util.DelayedRunner;
import app.util.GifLoader;
import app.util.ViewFinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.activity.TrainActivity;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.app.BaseFragment;
import com.mirazo.fitness.women.workout.model.Action;
import com.mirazo.fitness.women.workout.view.RestRingView;
import com.mirazo.fitness.women.workout.view.TrainningTopProgressView;

import java.util.List;

/**
 * Listens both to clicks on its own views and to the ring's countdown finishing, which arrives
 * through onReadFinished.
 */
public class ReadyFragment extends BaseFragment implements View.OnClickListener, RestRingView.CountBackwardsListener {
    private TrainningTopProgressView progressView;
    private TextView titleView;
    private ImageView gifView;
    private View soundView, askView, skipView;
    private RestRingView countBackwardsView;
    private View backView;

    /**
     * motion, index and motionsSize must be set through the setters before initListeners runs,
     * because bindMotion reads all three.
     */
    private Action motion;
    private int index;
    private int motionsSize;
    /**
     * Stays null until initListeners, so clicks, sounds and the delayed switch all depend on that
     * call having run.
     */
    private TrainActivity activity;

    private void setClickListeners() {
        backView.setOnClickListener(this);
        soundView.setOnClickListener(this);
        askView.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    /**
     * The selected state means sound is on, since bindMotion seeds it from AppConfig.isSoundEnabled().
     * So a selected view mutes and then flips to unselected.
     */
    private void toggleSound() {
        boolean isSelected = soundView.isSelected();
        if (isSelected) {
            activity.mute();
        } else {
            activity.unmute();
        }
        soundView.setSelected(!isSelected);
    }

    private void goBack() {
        activity.showExitDialog();
    }

    private void playSound(int soundId) {
        activity.loadSound(soundId);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // A click from a view with any other id does nothing.
        switch (viewId) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.v_soundon:
                toggleSound();
                break;
            case R.id.v_ask:
                activity.showPreview();
                break;
            case R.id.tv_skip:
                activity.showTrainFragment();
                break;
        }
    }

    @Override
    public void onReadFinished() {

        // The one-second delay leaves the finished countdown on screen before the switch.
        DelayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.showTrainFragment();
            }
        }, 1000);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the ring's countdown in step with the fragment's lifecycle.
        countBackwardsView.onResume();
    }

    /**
     * pause is not a lifecycle override and only stops the ring, so a caller has to invoke it.
     */
    public void pause() {
        countBackwardsView.pause();
    }

    // Cuts each word of the sentence down to the first dictionary word that prefixes it.
    public String replaceWords(List<String> dict, String sentence) {
        // An empty dictionary cuts nothing, so the sentence comes back unchanged.
        if (dict.isEmpty())
            return sentence;
        // Dictionary words may hold only a to z, because insert indexes the 26 child slots by c -
        // 'a' and any other char falls outside them and throws.
        TrieNode root = new TrieNode();
        for (String word : dict)
            root.insert(word);
        StringBuilder ans = new StringBuilder();
        // BASE is where the current word starts in the sentence, and trie is the node reached by
        // the letters read so far.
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
            // With dict [cat] and "cattle x", the node for cat is an end of word at i = 2, so "cat
            // " is appended, i skips to the space at 6, and BASE becomes 7.
            if (i + 1 == N || sentence.charAt(i + 1) == ' ' || trie.endOfWord) {
                ans.append(sentence.substring(BASE, i + 1));
                ans.append(" ");
                while (i < N && sentence.charAt(i) != ' ') i++;
                BASE = i + 1;
                trie = root;
            }
        }
        // Removes the space appended after the last word.
        if (ans.length() > 0)
            ans.deleteCharAt(ans.length() - 1);
        return ans.toString();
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
     * Each node has one child slot per letter a to z, and endOfWord marks a node where some
     * dictionary word ends.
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

    @Override
    protected void initListeners() {
        // Throws ClassCastException if the host activity is not a TrainActivity.
        activity = (TrainActivity) getActivity();
        bindMotion(motion);
    }

    @Override
    protected void initViews() {
        // All four clickable views must be found here, or setClickListeners fails on a null view.
        ViewFinder finder = new ViewFinder(rootView);
        progressView = finder.findView(R.id.progressview);
        titleView = finder.findView(R.id.tv_title);
        gifView = finder.findView(R.id.iv_gifview);
        soundView = finder.findView(R.id.v_soundon);
        askView = finder.findView(R.id.v_ask);
        skipView = finder.findView(R.id.tv_skip);
        countBackwardsView = finder.findView(R.id.cbv_view);
        backView = finder.findView(R.id.iv_back);
        setClickListeners();
    }

    private void bindMotion(Action motion) {
        // index is zero-based, so index 0 of 10 motions shows progress 1 of 10.
        progressView.setMax(motionsSize);
        progressView.setProgress(index + 1);
        titleView.setText(motion.getTitle());
        boolean soundOn = AppConfig.isSoundEnabled();
        // Seeds the sound toggle from the saved setting, which toggleSound then flips.
        soundView.setSelected(soundOn);
        GifLoader.load(gifView, motion.getGifPath());
        countBackwardsView.setListener(this);
        playSound(R.raw.sd14);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ready;
    }
}
