/*
 * Answers ScrollStatus queries for a wrapped HorizontalScrollView by asking the view whether it
 * can still scroll left or right. The class also carries standalone helpers on ints, strings and a
 * small binary tree type; these share no state with the scroll view and take all their input as
 * arguments.
 */
package app.util;

import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class HorizontalScrollHelper implements ScrollStatus {

    protected final HorizontalScrollView scrollView;

    public HorizontalScrollHelper(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public View getView() {
        return scrollView;
    }

    @Override
    public boolean isAtEnd() {
        // A positive direction asks about scrolling right; when the content is no wider than the
        // view, both this and isAtStart return true.
        return !scrollView.canScrollHorizontally(1);
    }

    @Override
    public boolean isAtStart() {
        return !scrollView.canScrollHorizontally(-1);
    }


    /**
     * Non-static inner class, so each node is tied to a helper instance; a null child marks a
     * missing subtree.
     */
    class TreeNode {
        int val;
        TreeNode left;
        TreeNode right;
        TreeNode(int x) {
            val = x;
        }
    }


    public void runTreeDemo() {
        preorder(new TreeNode(3));
        inorder(new TreeNode(3));
    }

    /* 功能：求解每一位相加的结果，如果结果不为一位数 则再次相加
     * 输入：int
     * 输出：int
     * 样例：输入 38 ；输出 2（因为3 + 8 = 11；然后 1 + 1 = 2，所以返回2）
     */
    public int digitRoot(int num) {
        // Anything at or below 9, negatives included, comes back unchanged; otherwise the digits
        // are summed and the sum reduced again, e.g. 999 gives 27 and then 9.
        if (num <= 9) {
            return num;
        }

        // 方法一： 除10法
        int ret = 0;
        while (num != 0) {
            ret = ret + num % 10;
            num = num / 10;
        }

        distancesTo("ssss", 's');

        intersect(new int[]{1, 2, 34, 5, 2}, new int[]{13, 42, 234, 5, 23});

        return digitRoot(ret);
    }


    public ArrayList<Integer> preorder(TreeNode root) { //前序遍历
        ArrayList<Integer> res= new ArrayList<Integer>();
        if(root==null) return res;
        Stack<TreeNode> stack= new Stack<TreeNode>();

        // Right is pushed before left so the left child is popped first, giving root, left
        // subtree, right subtree; a null root yields an empty list.
        stack.push(root);
        while(!stack.empty()){
            TreeNode p=stack.pop();
            res.add(p.val);

            if(p.right!=null){
                stack.push(p.right);
            }
            if(p.left!=null){
                stack.push(p.left);
            }
        }
        return res;

    }

    /**
     * Distance from each index to the nearest C. lastC holds the index of the last C seen, and is -1
     * before the first. For example, "abab" with 'b' gives [1, 0, 1, 0].
     */
    public int[] distancesTo(String S, char C) {
        int[] ans=new int[S.length()];
        int lastC=-1;
        for(int i=0;i<S.length();i++){
            char c=S.charAt(i);
            if(c==C){
                ans[i]=0;
                // On the first C, every earlier index gets its distance i - j.
                if(lastC==-1){
                    for(int j=0;j<i;j++){
                        ans[j]=i-j;
                    }
                }
                else{
                    // Between two Cs the gap is filled from both ends toward the middle; with
                    // lastC 1 and i 5, indices 2 and 4 get 1 and index 3 gets 2.
                    for(int j=1;j<=(i-lastC)/2;j++){
                        ans[lastC+j]=j;
                        ans[i-j]=j;
                    }
                }
                lastC=i;
            }
            else{
                // At the last index, the cells after the final C count up from it; with no C at
                // all, lastC is -1 and the cells get 1, 2, 3 and so on. An empty string gives an
                // empty array.
                if(i==S.length()-1){
                    for(int j=1;j<=i-lastC;j++){
                        ans[lastC+j]=j;
                    }
                }
            }
        }
        return ans;
    }



    /**
     * Returns each distinct value found in both arrays once, in HashMap key order; map value 0
     * means seen only in nums1 and 1 means also found in nums2. For {1, 2, 34, 5, 2} and {13, 42,
     * 234, 5, 23} it returns [5].
     */
    public int[] intersect(int[] nums1, int[] nums2) {

        Map<Integer, Integer> map=new HashMap<>();
        int l1=nums1.length;
        int l2=nums2.length;
        for(int i=0;i<l1;i++){
            map.put(nums1[i],0);
        }
        for(int i=0;i<l2;i++){
            if(map.containsKey(nums2[i])){
                map.put(nums2[i],1);
            }
        }
        Set<Integer> s=map.keySet();
        // Sized to the distinct values of nums1, then copied down to the k matches.
        int[] temp=new int[map.keySet().size()];
        int k=0;
        for(Integer i:s){
            if(map.get(i)==1){
                temp[k]=i;
                k++;
            }
        }
        int[] ans=new int[k];
        for(int i=0;i<k;i++){
            ans[i]=temp[i];
        }
        return ans;
    }



    public List<Integer> inorder(TreeNode root) {//中序遍历：左-根-右
        ArrayList<Integer> output=new ArrayList<Integer>();
        Stack<TreeNode> stack=new Stack<TreeNode>();
        // The left spine is pushed first, and after each pop the left spine of the popped node's
        // right child is pushed, so a node is output only after its whole left subtree. A null
        // root gives an empty list.
        while(root!=null){
            stack.push(root);
            root=root.left;
        }
        while(!stack.isEmpty()){
            TreeNode node=stack.pop();
            output.add(node.val);
            TreeNode right=node.right;
            while(right!=null){
                stack.push(right);
                right=right.left;
            }
        }
        return output;
    }
}
