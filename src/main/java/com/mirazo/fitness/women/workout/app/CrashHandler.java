/*
 * Once installed as the default uncaught-exception handler, it appends a timestamp, app and device
 * details and the stack trace to a crash file on external storage, then kills the process.
 * writeCrashLog does the write and calls writeDeviceInfo for the middle block. The class also
 * holds a quickSort and partition pair, run by runSortDemo, and a pair-rule string reducer in
 * which canFormSequence indexes the rules and canFormSequenceFrom recurses through
 * expandCombinations.
 */
package com.mirazo.fitness.women.workout.app;

import util.FileUtils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler{

    private String tag=CrashHandler.class.getSimpleName();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.logInfo(tag,"uncaughtException");
        // The file lives under data/<package name>/crash.txt below the external storage root, so
        // one file gathers crashes across runs.
        String crashLogPath= Environment.getExternalStorageDirectory()+"/data/"+VApp.getInstance().getPackageName()+"/crash.txt";
        writeCrashLog(crashLogPath,ex);
        // The previous default handler is not kept, so it never sees the exception; the process is
        // killed here instead.
        Process.killProcess(Process.myPid());
    }

    public void install(){
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    
    /**
     * Trace: the first partition of {4,5,1,2,3,3} around pivot 3 gives {1,2,3,5,3,4} and index 2,
     * and sorting both sides prints [1, 2, 3, 3, 4, 5].
     */
    public void runSortDemo() {
        // 示例数组
        int[] arr = {4, 5, 1, 2, 3, 3};
        
        // 使用快速排序算法对数组进行排序
        quickSort(arr, 0, arr.length - 1);
        
        // 打印排序后的结果
        System.out.println(Arrays.toString(arr));
    }

    /**
     * 把错误信息写入文件中
     */
    private void writeCrashLog( String filePath,Throwable ex){
        String time = null;
        long current=System.currentTimeMillis();
        SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time=sDateFormat.format(current);
        //以可追加方式创建文件
        File dest=new File(filePath);
        // Any exception here, including NameNotFoundException from writeDeviceInfo, lands in the
        // catch below, which only prints it.
        try {
            FileUtils.ensureFile(dest);
            // The true argument opens the file in append mode, so earlier crash entries are kept.
            FileWriter fw = new FileWriter(dest, true);
            PrintWriter pw = new PrintWriter(fw);
            pw.println(time);
            writeDeviceInfo(pw);
            pw.println();
            pw.flush();//刷新缓冲区
            ex.printStackTrace(pw);
            ex.printStackTrace();
            pw.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 快速排序算法
    public void quickSort(int[] arr, int low, int high) {
        // Expects low <= high, both within the array; each side is recursed into only while it
        // still spans two or more elements, which ends the recursion.
        int pi = partition(arr, low, high);
        if (pi - 1 > low) {
            quickSort(arr, low, pi - 1);
        }
        if (pi + 1 < high) {
            quickSort(arr, pi + 1, high);
        }
    }

    /**
     * 写设备信息
     */
    private void writeDeviceInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {

        PackageManager pm=VApp.getInstance().getPackageManager();
        // Reads the app's own version name and code; an unknown package name throws
        // NameNotFoundException to the caller.
        PackageInfo info=pm.getPackageInfo(VApp.getInstance().getPackageName(), PackageManager.GET_ACTIVITIES);

        // Output lines read "App version: name_code" and "OS Version: release_sdk", followed by
        // the vendor, model and CPU ABI lines.
        pw.print("App version: ");
        pw.print(info.versionName);
        pw.print("_");
        pw.println(info.versionCode);

        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);

        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);

        pw.print("Model: ");
        pw.println(Build.MODEL);

        pw.print("CPU ABI: ");
        pw.println(Build.CPU_ABI);
    }

    // 分区函数
    public int partition(int[] arr, int low, int high) {
        // Values smaller than the last element are swapped to the front. The pivot then goes into
        // slot i, the first index not holding a smaller value, and that index is returned.
        int pivot = arr[high];
        int i = low;  // 初始化 i 为 low
        for (int j = low; j < high; j++) {
            if (arr[j] < pivot) {
                int temp = arr[i];
                arr[i] = arr[j];
                arr[j] = temp;
                i++;  // 增加 i
            }
        }
        int temp = arr[i];
        arr[i] = arr[high];
        arr[high] = temp;
        return i;  // 返回分区的索引
    }


    public boolean canFormSequence(String s, List<String> words) {
        // 构建索引：以 word 的前两个字符为键，第三个字符为值
        Map<String, List<Character>> suffixMap = new HashMap<>();
        // Rules are keyed by their first two characters; each word needs at least three, and
        // duplicates add duplicate choices.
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

    private boolean canFormSequenceFrom(String s, Map<String, List<Character>> suffixMap) {
        // Only a length of one stops the recursion, and each level shortens the string by one,
        // since n characters give n-1 pairs.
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
        for (Character ch : choices.get(index)) {
            expandCombinations(choices, result, index + 1, current + ch);
        }
    }
    
}
