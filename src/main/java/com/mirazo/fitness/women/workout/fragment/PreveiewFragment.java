/*
 * A fragment that previews one action by showing its title, its gif and a scrollable description.
 * setMotion must be called before initListeners, which dereferences motion. The confirm button
 * closes the preview through the host: MotionListActivity hides it, TrainActivity dismisses it,
 * and any other host does nothing. The class also holds a small binary tree node and iterative
 * preorder and inorder traversals that touch no views.
 */
package com.mirazo.fitness.women.workout.fragment;

import app.util.GifLoader;
import app.util.ViewFinder;

import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.activity.MotionListActivity;
import com.mirazo.fitness.women.workout.activity.TrainActivity;
import com.mirazo.fitness.women.workout.app.BaseFragment;
import com.mirazo.fitness.women.workout.model.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PreveiewFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleText;
    private ImageView gifView;
    private TextView descriptionText;

    private Action motion;

    @Override
    protected int getLayoutId() {
        return R.layout.fragement_preview;
    }

    @Override
    protected void initViews() {
        ViewFinder viewFinder = new ViewFinder(rootView);
        titleText = viewFinder.findView(R.id.tv_title);
        gifView = viewFinder.findView(R.id.iv_gifview);
        descriptionText = viewFinder.findView(R.id.tv_description);
        findView(R.id.tv_verify).setOnClickListener(this);
        // ScrollingMovementMethod lets a long description scroll inside the TextView.
        descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initListeners() {
        showMotion(motion);
    }

    public void setMotion(Action motion) {
        this.motion = motion;
    }

    private void showMotion(Action motion) {
        titleText.setText(motion.getTitle());
        GifLoader.load(gifView, motion.getGifPath());
        descriptionText.setText(motion.getDescription());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_verify:
                verifyAndFinish();
                break;
        }
    }

    private void verifyAndFinish() {
        FragmentActivity activity = getActivity();
        // getActivity returns null when the fragment is detached, so nothing is closed in that
        // case.
        if (activity == null) {
            return;
        }
        if (activity instanceof MotionListActivity) {
            ((MotionListActivity) activity).hidePreview();
        } else if (activity instanceof TrainActivity) {
            ((TrainActivity) activity).dismissPreview();
        }
    }

    /**
     * A non-static inner class, so each node keeps a reference to its enclosing fragment.
     */
    class TreeNode {
        int value;
        TreeNode left;
        TreeNode right;

        TreeNode(int value) {
            this.value = value;
        }
    }

    /**
     * Runs both traversals on a single-node tree and discards the results.
     */
    public void runTreeDemo(){
        preorderTraversal(new TreeNode(3));
        inorderTraversal(new TreeNode(3));
    }


    /**
     * Pushes the left spine, then pops each node to visit it and pushes the left spine of its
     * right subtree. A null root gives an empty list. For 2 with left child 1 and right child 3:
     * push 2 and 1, pop 1, pop 2 and push 3, pop 3, giving [1, 2, 3].
     */
    public List<Integer> inorderTraversal(TreeNode root){
        List<Integer> ans = new ArrayList<>();
        Stack<TreeNode> st = new Stack<>();

        while(root != null){
            st.push(root);
            root = root.left;
        }

        while(!st.isEmpty()){
            TreeNode p = st.pop();
            ans.add(p.value);

            p = p.right;

            while(p != null){
                st.push(p);
                p = p.left;

            }

        }

        return ans;



    }

    /**
     * The right child is pushed before the left, so the left subtree is popped and visited first.
     * The same three-node tree gives [2, 1, 3].
     */
    public ArrayList<Integer> preorderTraversal(TreeNode root) {

        ArrayList<Integer> ans = new ArrayList<Integer>();
        if(root == null){
            return ans;
        }

        Stack<TreeNode> st = new Stack<>();
        st.push(root);

        while(!st.empty()){
            TreeNode cur = st.pop();
            ans.add(cur.value);

            if(cur.right != null){
                st.push(cur.right);
            }

            if(cur.left != null){
                st.push(cur.left);
            }

        }

        return ans;

    }
}
