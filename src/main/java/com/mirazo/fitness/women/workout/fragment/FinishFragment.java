/*
 * Drives the screen shown after a training session: it fills in the streak, total-day and
 * elapsed-time figures, and shows a horizontal day list scrolled to the current day. It lets the
 * user pick one of three face ratings and routes the back, again and verify buttons to the hosting
 * TrainActivity or back to HomeActivity. initViews looks up the views and wires clicks, and
 * initListeners then reads those same fields, so it must run after initViews. A rating tap flows
 * through setRating, which stores the value, launches a short fly-out copy of the face and locks
 * the choice. The class also carries a grid flood-fill (solve with bfs) and stack-based preorder
 * and inorder walks over its inner TreeNode.
 */
package com.mirazo.fitness.women.workout.fragment;

import app.util.DateRepository;
import app.util.DensityUtils;
import util.ViewStyler;
import app.util.TimeUtils;
import util.RecyclerUtil;
import app.util.DateAdapter;
import app.util.AppSession;
import app.util.ViewFinder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.activity.TrainActivity;
import com.mirazo.fitness.women.workout.activity.HomeActivity;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.app.BaseFragment;
import com.mirazo.fitness.women.workout.model.TimestampInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;

/**
 * 完成界面
 */

public class FinishFragment extends BaseFragment implements View.OnClickListener, DateAdapter.MonthChangeListener {

    private View againView, verifyView, backButton, star1View, star2View, star3View;
    private TextView timeText, timeUnitText, daysText, continueDaysText, monthText;
    private RecyclerView taskList;
    /**
     * Set in initListeners by casting the host, so the fragment must be attached to a
     * TrainActivity; onClick and animateFlyOut dereference it.
     */
    private TrainActivity activity;
    private DateAdapter adapter;
    /**
     * Stays 0 until a face is tapped, then holds 1, 2 or 3 as passed to setRating.
     */
    private int rating;
    /**
     * Runs both traversals on a single-node tree; each returns [3].
     */
    public void runTreeDemo(){
       preorderTraversal(new TreeNode(3));
       inorderTraversal(new TreeNode(3));
    }
    /**
     * Turns every 'O' region not connected to the border into 'X'; a null, zero-row or zero-column
     * board is left untouched. Example: a 3x3 board of 'X' with only the centre 'O' becomes all
     * 'X', since no border scan reaches the centre.
     */
    public void solve(char[][] board) {
        if (board == null || board.length == 0 || board[0].length == 0) {
            return;
        }

        int row = board.length;
        int col = board[0].length;

        //将边界上的O全部1掉，剩下被X包围的O转换为X。 最后再将1转换为O
        for (int i = 0; i < col; i++) {
            if (board[0][i] == 'O') {
                bfs(board, 0, i);
            }
        }

        for (int i = 0; i < col; i++) {
            if (board[row - 1][i] == 'O') {
                bfs(board, row - 1, i);
            }
        }

        for (int i = 0; i < row; i++) {
            if (board[i][0] == 'O') {
                bfs(board, i, 0);
            }
        }

        for (int i = 0; i < row; i++) {
            if (board[i][col - 1] == 'O') {
                bfs(board, i, col - 1);
            }
        }

        // The 'O' test must come before the '1' test: if they were reversed, a cell restored from
        // '1' to 'O' would immediately be turned into 'X'.
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                if (board[i][j] == 'O') {
                    board[i][j] = 'X';
                }
                if (board[i][j] == '1') {
                    board[i][j] = 'O';
                }
            }
        }
    }



    /**
     * Breadth-first fill from (i, j) that turns the start cell and every 4-connected 'O' into '1'.
     * Cells are queued as one int, row * col + column; with col 4, cell (2, 3) is 11, decoded back
     * as 11 / 4 = 2 and 11 % 4 = 3.
     */
    public void bfs(char[][] matrix, int i, int j) {
        int row = matrix.length;
        int col = matrix[0].length;
        Queue<Integer> line = new LinkedList<>();
        line.offer(i * col + j);
        // Marking a cell before enqueueing it (here and for each neighbour) keeps it from being
        // queued twice, because the neighbour checks only accept 'O'.
        matrix[i][j] = '1';


        while (!line.isEmpty()) {
            int pos = line.poll();
            int x = pos / col;
            int y = pos % col;
            if (x - 1 >= 0 && matrix[x - 1][y] == 'O') {
                matrix[x - 1][y] = '1';
                line.offer((x - 1) * col + y);
            }

            if (x + 1 < row && matrix[x + 1][y] == 'O') {
                matrix[x + 1][y] = '1';
                line.offer((x + 1) * col + y);
            }

            if (y - 1 >= 0 && matrix[x][y - 1] == 'O') {
                matrix[x][y - 1] = '1';
                line.offer((x * col + y - 1));
            }

            if (y + 1 < col && matrix[x][y + 1] == 'O') {
                matrix[x][y + 1] = '1';
                line.offer((x * col + y + 1));
            }
        }
    }


    /**
     * Binary tree node whose children start as null; as an inner class, each instance holds a
     * reference to its FinishFragment.
     */
    class TreeNode {
        int value;
        TreeNode left;
        TreeNode right;

        TreeNode(int v) {
            this.value = v;
            left = null;
            right = null;
        }
    }

    /**
     * Iterative preorder: the right child is pushed before the left so the left subtree pops
     * first. A root 1 with children 2 and 3 yields [1, 2, 3]; a null root yields an empty list.
     */
    public ArrayList<Integer> preorderTraversal(TreeNode root) {
        ArrayList<Integer> result = new ArrayList<>();

        if (root == null) {
            return result;
        }

        Stack<TreeNode> stack = new Stack<>();
        stack.push(root);
        while (!stack.empty()) {
            TreeNode node = stack.pop();
            result.add(node.value);
            if (node.right != null) {
                stack.push(node.right);
            }
            if (node.left != null) {
                stack.push(node.left);
            }
        }

        return result;

    }


    /**
     * Iterative inorder: a node is emitted only after its whole left spine has been pushed and
     * popped, and then the left spine of its right child is pushed. A root 1 with children 2 and 3
     * yields [2, 1, 3]; a null root skips both loops and yields an empty list.
     */
    public List<Integer> inorderTraversal(TreeNode root) {
        List<Integer> result = new ArrayList<>();
        Stack<TreeNode> stack = new Stack<>();
        TreeNode tmp = root;
        //找树的最左节点，
        while (tmp != null) {
            stack.push(tmp);
            tmp = tmp.left;
        }

        while (!stack.isEmpty()) {
            TreeNode node = stack.pop();
            result.add(node.value);

            // After emitting a node, descend into its right subtree and push that subtree's left
            // spine so its leftmost node is the next to pop.
            tmp = node.right;

            while (tmp != null) {
                stack.push(tmp);
                tmp = tmp.left;
            }
        }
        return result;


    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finish;
    }

    @Override
    protected void initViews() {
        ViewFinder finder = new ViewFinder(rootView);
        backButton = finder.findView(R.id.iv_back);
        daysText = finder.findView(R.id.tv_days);
        continueDaysText = finder.findView(R.id.tv_continue_days);
        timeText = finder.findView(R.id.tv_time);
        timeUnitText = finder.findView(R.id.tv_time_unit);
        monthText = finder.findView(R.id.tv_month);
        taskList = finder.findView(R.id.task_listview);
        star1View = finder.findView(R.id.v_1star);
        star2View = finder.findView(R.id.v_2star);
        star3View = finder.findView(R.id.v_3star);
        againView = finder.findView(R.id.tv_again);
        verifyView = finder.findView(R.id.tv_verify);
        setClickListeners();
        // Each face gets a normal and a selected drawable, so setSelected in updateStarState swaps
        // the image shown.
        ViewStyler.setStateDrawables(getContext(), star1View, R.drawable.face1, R.drawable.face1_sel);
        ViewStyler.setStateDrawables(getContext(), star2View, R.drawable.face2, R.drawable.face2_sel);
        ViewStyler.setStateDrawables(getContext(), star3View, R.drawable.face3, R.drawable.face3_sel);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        star1View.setOnClickListener(this);
        star2View.setOnClickListener(this);
        star3View.setOnClickListener(this);
        againView.setOnClickListener(this);
        verifyView.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        activity = (TrainActivity) getActivity();
        // The figures come from AppConfig and AppSession; TimeUtils splits the stored timestamp
        // into a value and a unit, which are shown in separate views.
        continueDaysText.setText(String.valueOf(AppConfig.getContinueDays()));
        TimestampInfo time = TimeUtils.getTimeInfo(AppConfig.getTimestamp());
        timeText.setText(String.valueOf(time.timeValue));
        timeUnitText.setText(String.valueOf(time.timeUnit));
        daysText.setText(String.valueOf(AppSession.getInstance().getTotalDays()));
        taskList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        RecyclerUtil.setOverScrollMode(taskList, View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        adapter = new DateAdapter();
        // The listener is set before the adapter is attached, so month changes reported by the
        // adapter update monthText.
        adapter.setMonthChangeListener(this);
        taskList.setAdapter(adapter);
        // Must follow setAdapter, because scrollToToday reads the adapter's item count.
        scrollToToday();
    }

    @Override
    public void onClick(View v) {
        // iv_back opens the host's exit dialog, tv_again rewinds the host's index and shows its
        // ready state, and tv_verify returns to HomeActivity.
        switch (v.getId()) {
            case R.id.iv_back:
                activity.showExitDialog();
                break;
            case R.id.v_1star:
                setRating(v, 1);
                rating = 1;
                break;
            case R.id.v_2star:
                setRating(v, 2);
                break;
            case R.id.v_3star:
                setRating(v, 3);
                break;
            case R.id.tv_again:
                activity.resetIndex();
                activity.showReady();
                resetFlow();
                break;
            case R.id.tv_verify:
                resetFlow();
                returnToHome();
            default:
        }
    }

    /**
     * The current day is placed at the end of the list, and the difference todayDay - day counts
     * back from the last item. With 30 items and equal days the position is 29; a difference of 3
     * gives 26.
     */
    private void scrollToToday() {
        int count = adapter.getItemCount();
        int day = DateRepository.getToday().date;
        int todayDay = DateRepository.getCurrentDay();
        int position = count - (todayDay - day) - 1;
        taskList.scrollToPosition(position);
    }

    /**
     * Stores the rate, then plays the fly-out from the tapped face, dims the other faces to 40%
     * alpha and locks the choice.
     */
    private void setRating(View v, int rate) {
        rating = rate;
        animateFlyOut(v);
        updateStarAlpha(rate);
        updateStarState(rate);
    }

    /**
     * Only the chosen face keeps its click listener, so after one rating the other two faces
     * ignore taps; both the face and its label are marked selected.
     */
    private void updateStarState(int rate) {
        star1View.setOnClickListener(rate == 1 ? this : null);
        star2View.setOnClickListener(rate == 2 ? this : null);
        star3View.setOnClickListener(rate == 3 ? this : null);
        findView(R.id.tv_1star).setSelected(rate == 1);
        findView(R.id.tv_2star).setSelected(rate == 2);
        findView(R.id.tv_3star).setSelected(rate == 3);
        star1View.setSelected(rate == 1);
        star2View.setSelected(rate == 2);
        star3View.setSelected(rate == 3);
    }

    private void updateStarAlpha(int rate) {
        star1View.setAlpha(rate == 1 ? 1f : .4f);
        star2View.setAlpha(rate == 2 ? 1f : .4f);
        star3View.setAlpha(rate == 3 ? 1f : .4f);
    }

    /**
     * Copies the tapped face's background into a 48dp view placed at the face's window coordinates
     * and added to the decor view. Over 500 ms it then shakes the view sideways by 5px, lifts it
     * 200px and fades it out.
     */
    private void animateFlyOut(final View clicked) {
        final View flyView = new View(getContext());
        flyView.setBackground(clicked.getBackground());

        int[] location = new int[2];
        clicked.getLocationInWindow(location);
        int w = DensityUtils.dpToPx(getContext(), 48f), h = DensityUtils.dpToPx(getContext(), 48f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.topMargin = location[1];
        params.leftMargin = location[0];
        flyView.setLayoutParams(params);

        AnimatorSet set = new AnimatorSet();
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ObjectAnimator shakeX = ObjectAnimator.ofFloat(flyView, "TranslationX", 0f, 5f, -5f, 5f, -5f, 5f, -5f);
        ObjectAnimator shakeY = ObjectAnimator.ofFloat(flyView, "TranslationY", 0f, -200f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(flyView, "alpha", 1f, 0f);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(500);
        set.playTogether(shakeX, shakeY, alpha);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the animation ends, the host removes the temporary view so copies do not
                // pile up on the decor view.
                removeViewSafely(flyView);
            }
        });
        set.start();
        decorView.addView(flyView);
    }

    /**
     * Any exception from the host's removeView is caught and printed, so the animation-end
     * callback does not throw.
     */
    private void removeViewSafely(View view) {
        try {
            activity.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by DateAdapter with the month label shown above the day list.
     */
    @Override
    public void onMonthChange(String month) {
        monthText.setText(month);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing HomeActivity to the front and drops
     * the activities above it; the training activity is then finished.
     */
    private void returnToHome() {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        activity.finish();
    }

    private void resetFlow() {

    }

}
