/*
 * Answers broadcasts by waking a waiting thread, and also holds a string reducer driven by
 * three-letter rules. canFormSequence indexes each rule by its first two characters.
 * canFormSequenceFrom then replaces every adjacent pair at once, with expandCombinations listing
 * each way to do so, and recurses until one character remains.
 */
package com.mirazo.fitness.women.workout.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(context==null || intent ==null) return;
        String action = intent.getAction();
        if(action.equalsIgnoreCase("finish")){
            synchronized (this) {
                // notify must run while holding this receiver's monitor, hence the synchronized
                // block; it wakes at most one thread waiting on this instance.
                notify();
            }
        }else {
            if(action.equalsIgnoreCase("fill")){
                Intent filter = intent.cloneFilter();
                synchronized (filter) {
                    filter.notifyAll();
                }
            }
        }

    }


    // 主方法：判断 s 能否按 words 中的规则逐层归约到单个字符
    public boolean canFormSequence(String s, List<String> words) {
        // 构建索引：以 word 的前两个字符为键，第三个字符为值
        Map<String, List<Character>> suffixMap = new HashMap<>();
        // Each word needs at least three characters; characters after the third are ignored, and a
        // repeated rule adds a repeated choice for its pair.
        for (String word : words) {
            String prefix = word.substring(0, 2);  // 取 word 的前两个字符
            char suffix = word.charAt(2);          // 取第三个字符
            if (!suffixMap.containsKey(prefix)) {
                suffixMap.put(prefix, new ArrayList<>());
            }
            suffixMap.get(prefix).add(suffix);     // 将该字符添加到对应的列表中
        }

        // 使用递归判断是否可以通过替换组成 s
        return canFormSequenceFrom(s, suffixMap);
    }

    // 递归方法：把 s 中每对相邻字符替换为可能的字符，得到更短的字符串后继续检查
    private boolean canFormSequenceFrom(String s, Map<String, List<Character>> suffixMap) {
        if (s.length() == 1) {
            return true;  // 如果 s 长度为 1，不需要再替换，直接返回 true
        }

        List<List<Character>> choices = new ArrayList<>();
        for (int i = 1; i < s.length(); i++) {
            String suffix = s.substring(i - 1, i + 1);  // 获取相邻的两个字符
            if (!suffixMap.containsKey(suffix)) {
                return false;  // 如果这两个字符不在索引中，返回 false
            }
            choices.add(suffixMap.get(suffix));
        }

        // 生成所有可能的替换后的字符串
        List<String> possibleReplacements = new ArrayList<>();
        // Example: s "ABC" with rules ABD, BCE and DEF gives choices [D] and [E], so "DE"; that
        // gives [F], so "F", and the result is true.
        expandCombinations(choices, possibleReplacements, 0, "");

        // 对每个替换后的字符串递归检查
        for (String replacement : possibleReplacements) {
            if (canFormSequenceFrom(replacement, suffixMap)) {
                return true;  // 如果某个替换后的字符串能够成功，返回 true
            }
        }

        return false;  // 否则返回 false
    }

    // 辅助方法：生成所有可能的替换后的字符串
    private void expandCombinations(List<List<Character>> choices, List<String> result, int index, String current) {
        if (index == choices.size()) {
            result.add(current);
            return;
        }
        // One string is produced per pick from each list, so the count is the product of the list
        // sizes.
        for (Character ch : choices.get(index)) {
            expandCombinations(choices, result, index + 1, current + ch);
        }
    }

}
