/*
 * Runs one exercise step of a workout screen: it shows the move's animation, title, position and
 * repeat count, then counts repeats on a main-thread Handler tick that plays a sound and advances
 * the bottom bar on each repeat. The hosting TrainActivity must call setMotion, setMotionsSize and
 * setIndex before the views are built, because initListeners reads them and starts the tick loop.
 * When the repeat count reaches the move's base repeat, the fragment records time and, outside try
 * mode, per-day progress, then asks the activity for the finish or the rest screen. pause and
 * start control the loop through isPaused and switch the GIF between still and animated. The class
 * also carries standalone tree-traversal and pyramid-transition routines that touch none of the
 * workout state.
 */
package com.mirazo.fitness.women.workout.fragment;

import app.util.DateRepository;
import app.util.ViewFinder;
import app.util.GifLoader;
import app.util.AppSession;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.activity.TrainActivity;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.app.BaseFragment;
import com.mirazo.fitness.women.workout.model.Action;
import com.mirazo.fitness.women.workout.model.DateInfo;
import com.mirazo.fitness.women.workout.view.TrainningBottomProgressView;
import com.mirazo.fitness.women.workout.view.TrainningTopProgressView;
import com.xifs.XProxyAdInMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class TrainFragment extends BaseFragment
        implements View.OnClickListener
{

    /**
     * Assigned in initListeners by casting getActivity(), so the host must be a TrainActivity;
     * every button action and sound goes through it.
     */
    private TrainActivity trainingActivity = null;
    private ImageView bgImage = null;
    private TrainningTopProgressView topProgressView = null;
    private View soundToggle = null;
    private View askView = null;
    private ImageView gifView = null;
    private TrainningBottomProgressView bottomProgressView = null;
    private View lastView = null;
    private View nextView = null;
    private View pauseView = null;
    private TextView actionIndexText = null;
    private TextView titleText = null;
    private TextView curCountText = null;
    private TextView totalCountText = null;
    private View backView = null;

    // data
    // total size of all motions
    private int motionsSize = 0;

    /**
     * Supplies the base repeat count, the per-repeat delay in milliseconds (getOneTime), the GIF
     * path and the title; it must be set before initListeners runs.
     */
    private Action motion = null;

    /**
     * While true, an arriving tick is dropped without rescheduling, so counting stays stopped
     * until start queues a new message.
     */
    private boolean isPaused = false;
    /**
     * Stays null until startTrain, and its non-null value is what stops a second loop from being
     * created.
     */
    private Handler uiHandler = null;

    /**
     * Zero-based position of this motion among motionsSize motions; the screen shows it as index +
     * 1.
     */
    private int index = 0;
    private int repeatCount = 0;

    /**
     * Set only by setIsTryTrain and never cleared; it skips the per-day saves in saveProgress but
     * not the time total.
     */
    private boolean isTryTrain = false;

    /**
     * Binary tree node used only by the traversal methods at the end of the class.
     */
    class TreeNode {
        int value;
        TreeNode left;
        TreeNode right;

        TreeNode(int value) {
            this.value = value;
        }
    }


    public TrainFragment() {}


    /**
     * Removing pending what-0 messages keeps an already delayed tick from firing and counting a
     * repeat after the pause.
     */
    public void pause() {
        if (null != uiHandler) {
            uiHandler.removeMessages(0);
        }
        isPaused = true;
        updateGif();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tick loop reschedules itself, so it is stopped here or it outlives the screen.
        pause();
    }

    /**
     * The tick is queued, so when start is called on the main thread isPaused is already false by
     * the time the message is handled.
     */
    public void start() {
        if (null != uiHandler) {
            uiHandler.sendEmptyMessage(0);
        }
        isPaused = false;
        updateGif();
    }

    /**
     * Only the first call builds the handler; later calls return at once.
     */
    public void startTrain() {

        if (null != uiHandler) {
            return;
        }

        uiHandler = new Handler(getActivity().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (isPaused) {
                    return;
                }

                // check complete
                if (repeatCount >= motion.getBaseRepeat()) {
                    onActionFinished();
                    return;
                }

                // Each tick counts one repeat and schedules the next; with base repeat 10 and
                // oneTime 2000, ten ticks land 2 s apart and the eleventh, seeing repeatCount 10,
                // finishes the action instead of counting.
                playSound(R.raw.gsd);
                repeatCount++;
                bottomProgressView.setProgress(repeatCount);
                curCountText.setText(String.valueOf(repeatCount));
                uiHandler.sendEmptyMessageDelayed(0, motion.getOneTime());
            }
        };

        // The first repeat is counted one second after the loop starts, not immediately.
        uiHandler.sendEmptyMessageDelayed(0, 1000);
    }

    // UI update
    private void updateGif()
    {
        // Returns while the views are not yet bound, so pause and start can be called before
        // initViews.
        if (null == gifView){
            return;
        }

        if (isPaused){
            GifLoader.showStill(gifView, motion.getGifPath());
        }else{
            GifLoader.load(gifView, motion.getGifPath());
        }
    }

    private void updateSoundState()
    {
        boolean isSoundOn = AppConfig.isSoundEnabled();
        soundToggle.setSelected(isSoundOn);
    }

    /**
     * Truncated share of motions done, counting this one; index 2 of 8 gives 3 / 8 * 100 = 37.5,
     * so 37, and the last motion gives 100.
     */
    private int getProgressPercent(){
        return (int) ((index + 1) / ((double)motionsSize) * 100);
    }

    private void updateProgressViews()
    {
        // The top bar counts motions and the bottom bar counts repeats of the current motion.
        topProgressView.setMax(motionsSize);
        topProgressView.setProgress(index + 1);

        bottomProgressView.setMax(motion.getBaseRepeat());
        bottomProgressView.setProgress(repeatCount);
    }

    private void playSound(int rawId)
    {
        trainingActivity.loadSound(rawId);
    }

    /**
     * With 8 motions this is true at index 7 or beyond.
     */
    private boolean isLastMotion()
    {
        return (index >= (motionsSize - 1));
    }

    private void updateTexts()
    {
        actionIndexText.setText(String.format("%s/%s", index + 1, motionsSize));
        titleText.setText(motion.getTitle());

        // The font is loaded from the asset again on every call.
        Typeface typeFace = Typeface.createFromAsset(this.getResources().getAssets(), "MontserratM.ttf");
        curCountText.setTypeface(typeFace);
        totalCountText.setTypeface(typeFace);

        curCountText.setText(String.valueOf(repeatCount));
        totalCountText.setText("/" + motion.getBaseRepeat());
    }

    private void markTrainingComplete() {
        AppConfig.setTrainingFinished();
    }

    private boolean isTryTrainMode() {
        return isTryTrain;
    }


    /**
     * Pausing through the activity first stops the tick loop before progress is saved and the next
     * screen is shown.
     */
    private void onActionFinished() {

        trainingActivity.pauseFragments();

        saveProgress();

        // all finished
        if (isLastMotion()) {
            // mark finish
            markTrainingComplete();
            // go to finish
            trainingActivity.showFinish();
        }else {
            // go to next
            trainingActivity.showRest();
        }
    }

    /**
     * The time total grows even in try mode; otherwise the percent is written to today's DateInfo
     * and to AppConfig under the train type and day, along with today's date.
     */
    private void saveProgress() {
        int itemPercent = getProgressPercent();
        // time spent on this action: one repeat's duration times the repeat count
        int actionMilliseconds = motion.getOneTime() * motion.getBaseRepeat();
        AppConfig.addTrainingTime(actionMilliseconds);

        if (isTryTrainMode()) {
            return;
        }

        // 运动完成，今日运动进度增加
        DateInfo curDate = DateRepository.getToday();
        curDate.setProgress(trainingActivity.getTrainType(), itemPercent);
        AppSession.getInstance().saveDateInfo(trainingActivity.getTrainType(), curDate);

        AppConfig.setProgress(trainingActivity.getTrainType(), trainingActivity.getDay(), itemPercent);
        AppConfig.saveItemDate(trainingActivity.getTrainType(), trainingActivity.getDay(), DateRepository.getToday());
    }


    @Override
    public void onClick(View view) {

        switch(view.getId())
        {
            default:
                break;
            // sound toggle
            case R.id.v_soundon:
            {
                // The selected state mirrors sound being on, so clicking a selected toggle mutes
                // and then flips the state.
                boolean isSelected = view.isSelected();

                if (isSelected)
                {
                    trainingActivity.mute();
                }
                else
                {
                    trainingActivity.unmute();
                }

                view.setSelected(!isSelected);
                break;
            }
            // go last
            case R.id.iv_last:
                trainingActivity.previousMotion();
                break;
            // go next
            case R.id.iv_next:
                trainingActivity.nextMotion();
                break;
            // pause
            case R.id.iv_pause:
                // Pausing before the overlay keeps the repeat count from advancing behind it; the
                // ask button does the same before the preview.
                trainingActivity.pauseFragments();
                trainingActivity.showPause();

                // Loads and then shows the ad placement keyed "fu6", using the clicked view's
                // context.
                XProxyAdInMgr.load(view.getContext(), "fu6", null);
                XProxyAdInMgr.showAsync(view.getContext(), "fu6", null);
                break;
            // ask
            case R.id.v_ask:
                trainingActivity.pauseFragments();
                trainingActivity.showPreview();
                break;
            // back
            case R.id.iv_back:
                trainingActivity.onBackPressed();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_train;
    }

    @Override
    protected void initViews() {

        ViewFinder viewFinder = new ViewFinder(rootView);

        bgImage = viewFinder.findView(R.id.iv_bg);

        topProgressView = viewFinder.findView(R.id.small_progressview);

        soundToggle = viewFinder.findView(R.id.v_soundon);

        askView = viewFinder.findView(R.id.v_ask);

        gifView = viewFinder.findView(R.id.iv_gifview);

        bottomProgressView = viewFinder.findView(R.id.big_progress);

        lastView = viewFinder.findView(R.id.iv_last);
        nextView = viewFinder.findView(R.id.iv_next);
        pauseView = viewFinder.findView(R.id.iv_pause);

        actionIndexText = viewFinder.findView(R.id.tv_action_index);
        titleText = viewFinder.findView(R.id.tv_title);
        curCountText = viewFinder.findView(R.id.tv_cur_count);
        totalCountText  = viewFinder.findView(R.id.tv_total_count);

        backView = viewFinder.findView(R.id.iv_back);
    }

    @Override
    protected void initListeners() {
        // The activity must be assigned here before startTrain, whose ticks call playSound through
        // it; the update calls also need the views from initViews and the motion.
        trainingActivity = (TrainActivity) getActivity();

        // sound toggle
        updateSoundState();
        // progress Views
        updateProgressViews();

        updateGif();

        bindClickListeners();
        updateTexts();

        // Started last so the first tick finds all views and listeners in place.
        startTrain();
    }

    private void bindClickListeners()
    {
        soundToggle.setOnClickListener(this);
        askView.setOnClickListener(this);
        lastView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        pauseView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * This setter, setMotionsSize and setIndex must be called before initListeners.
     */
    public void setMotion(Action motion)
    {
        this.motion = motion;
    }

    public  void setMotionsSize(int motionsSize)
    {
        this.motionsSize = motionsSize;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setIsTryTrain()
    {
        this.isTryTrain = true;
    }

    /**
     * Pushes the left spine, then pops a node, records it and pushes the left spine of its right
     * child; for 2 with left 1 and right 3 this gives [1, 2, 3], and a null root gives an empty
     * list.
     */
    public List<Integer> inorderTraversal(TreeNode root) {
        List<Integer> result = new ArrayList<>();
        Stack<TreeNode> stack = new Stack<>();

        TreeNode current = root;
        while (current != null) {
            stack.push(current);
            current = current.left;
        }

        while (!stack.isEmpty()) {
            current = stack.pop();
            result.add(current.value);
            current = current.right;

            while (current != null) {
                stack.push(current);
                current = current.left;
            }
        }

        return result;
    }

    /**
     * Both traversals return [3] for this one-node tree; the lists are not kept.
     */
    public void runTreeDemo() {

        TreeNode root = new TreeNode(3);
        preorderTraversal(root);
        inorderTraversal(root);
    }

    /**
     * Right is pushed before left so left is popped first, giving root, left, right; the tree 2
     * with children 1 and 3 gives [2, 1, 3].
     */
    public ArrayList<Integer> preorderTraversal(TreeNode root) {
        ArrayList<Integer> result = new ArrayList<>();

        if (root == null) {
            return result;
        }

        Stack<TreeNode> nodeStack = new Stack<>();
        nodeStack.push(root);
        while (!nodeStack.empty()) {
            TreeNode node = nodeStack.pop();
            result.add(node.value);
            if (node.right != null) {
                nodeStack.push(node.right);
            }
            if (node.left != null) {
                nodeStack.push(node.left);
            }
        }
        return result;
    }


    /**
     * Maps each allowed string's first two characters to its third, collecting several tops under
     * one key; with bottom "ABC" and allowed ABD, BCE, DEF, row ABC yields DE, which yields F, so
     * the result is true.
     */
    public boolean pyramidTransition(String bottom, List<String> allowed) {
        Map<String, List<Character>> map = new HashMap<>();
        for (String s : allowed) {
            String key = s.substring(0, 2);
            char value = s.charAt(2);
            if (!map.containsKey(key)) {
                map.put(key, new ArrayList<>());
            }
            map.get(key).add(value);
        }
        return matchesTransition(bottom, map);
    }

    /**
     * A one-character row has reached the top; any adjacent pair with no rule fails at once,
     * otherwise every possible row above is tried recursively and the first success returns true.
     */
    private boolean matchesTransition(String row, Map<String, List<Character>> map) {
        if (row.length() == 1) {
            return true;
        }
        List<List<Character>> transitions = new ArrayList<>();
        for (int i = 1; i < row.length(); i++) {
            String key = row.substring(i - 1, i + 1);
            if (!map.containsKey(key)) {
                return false;
            }
            transitions.add(map.get(key));
        }
        List<String> combinations = new ArrayList<>();
        buildCombinations(transitions, combinations, 0, "");
        for (String combination : combinations) {
            if (matchesTransition(combination, map)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the cartesian product of the per-pair choices, so the count is the product of the
     * list sizes; choices [D, X] and [E] give DE and XE.
     */
    private void buildCombinations(List<List<Character>> transitions, List<String> combinations, int index, String current) {
        if (index == transitions.size()) {
            combinations.add(current);
            return;
        }
        for (char c : transitions.get(index)) {
            buildCombinations(transitions, combinations, index + 1, current + c);
        }
    }
}
