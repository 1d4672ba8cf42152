/*
 * A fragment shown while training is paused, displaying the position as "n/total", the current
 * action's title and its gif. Its two buttons hand control back to the host TrainActivity, either
 * to ask about exiting or to resume. setIndex, setMotionsSize and setMotion must be called before
 * initListeners runs, because it reads all three and dereferences motion. The class also holds a
 * pyramid check that touches no views: pyramidTransition maps each two-letter base to its allowed
 * tops, and canBreakWord recursively tries every next row that combineChoices builds.
 */
package com.mirazo.fitness.women.workout.fragment;

import util.ViewStyler;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PauseFragment extends BaseFragment implements View.OnClickListener {

    private View backhomeView;
    private View playView;
    private TextView curCountText;
    private TextView titleText;
    private ImageView gifView;

    /**
     * Zero-based, so it is shown plus one.
     */
    private int index;
    private int motionsSize;
    private Action motion;

    /**
     * Set in initListeners by casting the host, so a host that is not a TrainActivity throws
     * ClassCastException there.
     */
    private TrainActivity trainActivity;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pause;
    }

    @Override
    protected void initViews() {
        setupCoverLayout();
        ViewFinder viewFinder = new ViewFinder(rootView);
        backhomeView = viewFinder.findView(R.id.v_backhome);
        playView = viewFinder.findView(R.id.v_play);
        curCountText = viewFinder.findView(R.id.tv_cur_count);
        titleText = viewFinder.findView(R.id.tv_title);
        gifView = viewFinder.findView(R.id.gifview);
        ViewStyler.setStateDrawables(getContext(), backhomeView, R.drawable.stop_home,
                R.drawable.stop_home_p);
        ViewStyler.setStateDrawables(getContext(), playView, R.drawable.stop_play,
                R.drawable.stop_play_p);



    }

    /**
     * A row of length 1 means the top was reached. Every adjacent pair must have at least one
     * allowed top, or the answer is false at once. Otherwise all candidate rows are built and
     * tried in turn. For "BCD" with BC→G and CD→E, the next row is "GE"; with GE→A it becomes "A",
     * giving true.
     */
    private boolean canBreakWord(String word, Map<String, List<Character>> dict){
        if(word.length() == 1) {
            return true;
        }

        List<List<Character>> all = new ArrayList<>();
        for(int i=1;i<word.length();i++){
            String key = word.substring(i-1, i + 1);
            if(dict.containsKey(key)){
                all.add(dict.get(key));
            }else{
                return false;
            }
        }

        List<String> lst = new ArrayList<String>();
        combineChoices(all,lst,0,"");
        for(String s : lst){
            if(canBreakWord(s,dict)){
                return true;
            }
        }
        return false;

    }
    /**
     * Works depth-first with one character per position and appends the full string once idx
     * reaches the size. The number of strings is the product of the list sizes.
     */
    private void combineChoices(List<List<Character>> all,List<String> ans, int idx,String curstring){
        if(idx == all.size()){
            ans.add(curstring);
            return;
        }else{
            for(char c : all.get(idx)){
                combineChoices(all,ans,idx+1,curstring+c);
            }
        }
    }
    /**
     * Groups the allowed triples by their first two characters, and duplicate triples stay as
     * duplicate entries. A string shorter than 3 characters throws in substring or charAt.
     */
    public boolean pyramidTransition(String bottom, List<String> allowed) {


        Map<String,List<Character>> dict = new HashMap<>();
        for(String triple:allowed){
            String key = triple.substring(0,2);
            char c = triple.charAt(2);
            if(!dict.containsKey(key)){
                dict.put(key,new ArrayList<Character>());
            }
            dict.get(key).add(c);
        }
        return canBreakWord(bottom,dict);
    }

    @Override
    protected void initListeners() {
        trainActivity = (TrainActivity) getActivity();
        playView.setOnClickListener(this);
        backhomeView.setOnClickListener(this);
        curCountText.setText(String.format("%s/%s", index + 1, motionsSize));
        titleText.setText(motion.getTitle());
        GifLoader.load(gifView, motion.getGifPath());
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMotionsSize(int motionsSize) {
        this.motionsSize = motionsSize;
    }

    public void setMotion(Action motion) {
        this.motion = motion;
    }

    /**
     * Play dismisses the pause before the train fragment is shown.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.v_backhome:
                trainActivity.showExitDialog();
                break;
            case R.id.v_play:
                trainActivity.dismissPause();
                trainActivity.showTrainFragment();
                break;
        }
    }


    /**
     * Gives rootView full-size FrameLayout parameters with a 12dp top margin.
     */
    private void setupCoverLayout() {
        FrameLayout.LayoutParams params = new FrameLayout
                .LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = DensityUtils.dpToPx(getContext(), 12);
        rootView.setLayoutParams(params);
    }
}
