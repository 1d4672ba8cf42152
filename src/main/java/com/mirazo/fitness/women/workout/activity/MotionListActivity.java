/*
 * Shows the list of motions for one training type and day, lets the user preview a single motion
 * in an overlay fragment, and starts the training screen. The type and day arrive as intent extras
 * and are kept in fields. They feed both the list adapter and the intent for TrainActivity, along
 * with the trial flag read straight from the intent. Back presses close an open preview before
 * leaving the screen. The class also carries a standalone trie-based routine that shortens each
 * word of a sentence to its shortest dictionary prefix.
 */
package com.mirazo.fitness.women.workout.activity;

import util.MotionAdapter;
import util.RecyclerUtil;
import util.ViewStyler;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.app.BaseFragmentActivity;
import com.mirazo.fitness.women.workout.app.VApp;
import com.mirazo.fitness.women.workout.fragment.PreveiewFragment;
import com.mirazo.fitness.women.workout.model.Action;
import com.mirazo.fitness.women.workout.model.TrainningType;

import java.util.List;

public class MotionListActivity extends BaseFragmentActivity {

    private RecyclerView listView;
    private TrainningType trainingType;
    private int day;
    private View fragmentContainer;
    private PreveiewFragment previewFragment;

    /**
     * A missing "day" falls back to 1. A missing "type" leaves trainingType null, and that null is
     * then passed on to the adapter and to the training intent.
     */
    private void readArguments() {
        trainingType = (TrainningType) getIntent().getSerializableExtra("type");
        day = getIntent().getIntExtra("day",1);
    }

    private void initViews() {
        listView = findViewById(R.id.listview);
        fragmentContainer = findViewById(R.id.fragment_container);
        ViewStyler.setStateDrawables(this, findViewById(R.id.tv_start_training),
                R.drawable.start_train, R.drawable.start_train_p);
    }

    /**
     * Forwards the type and day this screen was opened with, plus the trial flag, so the training
     * screen works on the same plan.
     */
    private void startTraining() {
        Intent intent = new Intent(VApp.getInstance(),TrainActivity.class);
        intent.putExtra("type",trainingType);
        intent.putExtra("day",day);
        intent.putExtra("istry",this.isTrial());
        startActivity(intent);
    }

    /**
     * The container's visibility is the only preview state kept; showPreview and hidePreview
     * toggle it.
     */
    private boolean isPreviewShown() {
        return fragmentContainer.isShown();
    }

    private void setupList() {
        listView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerUtil.setOverScrollMode(listView, View.OVER_SCROLL_ALWAYS);
        MotionAdapter adapter = new MotionAdapter(trainingType, day);
        adapter.setClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        if (isPreviewShown()) {
            hidePreview();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches on view id for the back arrow and the start button; any other id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_start_training:
                startTraining();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewStyler.setWindowStyle(this);
        setContentView(R.layout.activity_motion_list);
        // Views must be found and extras read before setupList, since it uses listView and builds
        // the adapter from trainingType and day.
        initViews();
        readArguments();
        setupList();
    }

    /**
     * Each call makes a fresh fragment and replaces whatever the container held. The motion is
     * handed to the instance right after commit, which only schedules the transaction.
     */
    public void showPreview(Action motion) {
        fragmentContainer.setVisibility(View.VISIBLE);
        previewFragment = new PreveiewFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, previewFragment).commit();
        previewFragment.setMotion(motion);
    }

    public void hidePreview() {
        fragmentContainer.setVisibility(View.GONE);
        getSupportFragmentManager().popBackStack();
    }

    public boolean isTrial(){
        return getIntent().getBooleanExtra("istry",false);
    }

    /**
     * Walks each space-separated word through the trie letter by letter. If the walk reaches a
     * dictionary word end, it keeps that prefix; otherwise it keeps the whole word. Example: with
     * dictionary [cat, bat] and "cattle bat", at i=2 the node for "cat" is a word end, so "cat "
     * is appended and i skips to the space. "bat" then ends at the last char, giving "cat bat".
     * Letters are indexed as c - 'a', so input must be lowercase letters separated by single
     * spaces.
     */
    public String segmentWords(List<String> dictionary, String sentence) {
        // An empty dictionary yields the sentence unchanged.
        if (dictionary.isEmpty()) return sentence;
        TrieNode root = new TrieNode();
        for (String word : dictionary) {
            root.insert(word);
        }
        StringBuilder sb = new StringBuilder();
        int length = sentence.length();
        int i = 0, j = 0;
        TrieNode cur = root;
        while (i < length) {
            if (cur.children[sentence.charAt(i) - 'a'] == null) {//sentence.charAt(i) not exist
                // once space or the bad word appear, just skip the rest part, because it is illegal
                while (i < length && sentence.charAt(i) != ' ') i++;
                sb.append(sentence.substring(j, i));
                sb.append(" ");
                cur = root;
                // j marks where the next word starts, just past the space; i restarts there with
                // the trie reset to the root.
                j = i + 1;
                i = j;
                continue;
            } else {// sentence.charAt(i) exist
                cur = cur.children[sentence.charAt(i) - 'a'];
                if ((i+1 == length) || (sentence.charAt(i+1) == ' ') || (cur.endOfWord)) { // the word is the end
                    sb.append(sentence.substring(j, i + 1));
                    sb.append(" ");
                    while (i < length && sentence.charAt(i) != ' ') i++;
                    cur = root;
                    j = i + 1;
                }
            }
            i++;
        }
        // Drops the trailing space added after the last word.
        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
        return  sb.toString();
    }

    /**
     * Trie node with one child slot per letter a to z. endOfWord marks that the path from the root
     * spells a full dictionary word.
     */
    class TrieNode {
        TrieNode[] children;
        boolean endOfWord;

        public TrieNode() {
            endOfWord = false;
            children = new TrieNode[26]; // one slot per lowercase letter
        }

        /**
         * Creates missing nodes along the word's letters and marks the last one; inserting a word
         * twice just re-marks the same node.
         */
        public void insert(String word) {
            char[] charArray = word.toCharArray();
            TrieNode pointer = this;
            for (char c : charArray) {
                if (pointer.children[c-'a'] == null) {
                    pointer.children[c-'a'] = new TrieNode();
                }
                pointer = pointer.children[c-'a'];
            }
            pointer.endOfWord = true;
        }
    }
}
