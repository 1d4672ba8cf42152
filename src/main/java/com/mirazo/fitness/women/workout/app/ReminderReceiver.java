/*
 * On each broadcast it checks the stored reminders, and when the time is within two minutes of one
 * it posts a high-priority notification that opens HomeActivity. shouldShowNotify reads
 * AppConfig.getReminders and DateRepository.millisBetween. showNotification builds the
 * notification and creates its channel on Android O and later. The class also holds a trie-based
 * shortenWords helper with its TrieNode.
 */
package com.mirazo.fitness.women.workout.app;

import app.util.DateRepository;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.activity.HomeActivity;
import com.mirazo.fitness.women.workout.model.ReminderInfo;

import java.util.Calendar;
import java.util.List;

/**
 * 广播接收者，在提醒时间附近显示通知
 */

public class ReminderReceiver extends BroadcastReceiver {


    private String tag = ReminderReceiver.class.getSimpleName();

    /**
     * User-visible name of the "alarm" channel created on Android O and later.
     */
    private final static String channelName = "self";

    private void showNotification() {
        Logger.logInfo(tag, "showNotification");
        // Uses the application context from VApp, not the context passed to onReceive.
        Context context = VApp.getInstance();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id starts as null and is set below only on Android O and later, where a
        // channel is required.
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, null);
        b.setContentTitle(context.getResources().getText(R.string.settings_menu_start));
        b.setContentText(context.getResources().getText(R.string.settings_menu_start));
        b.setSmallIcon(R.drawable.small_notify_logo);
        b.setLargeIcon(BitmapFactory.decodeResource(VApp.getInstance().getResources(), R.drawable.ic_launcher));
        // Priority, sound, lights (blue, 2000 ms on, 1000 off) and vibration on the builder govern
        // older releases. On O and later the channel's settings apply instead, including its red
        // light.
        b.setPriority(Notification.PRIORITY_HIGH);
        b.setAutoCancel(true);
        b.setDefaults(Notification.DEFAULT_SOUND);
        b.setLights(Color.BLUE, 2000, 1000);
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_ONE_SHOT means this PendingIntent can be sent only once; targetSdk 31+ also
        // requires FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
        );
        b.setContentIntent(pendingIntent);
        // The pattern is off 500 ms, on 200, off 300, on 100.
        b.setVibrate(new long[]{500, 200, 300, 100});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "alarm";
            b.setChannelId(channelId);
            NotificationChannel notificationChannel=new NotificationChannel(channelId,channelName,NotificationManager.IMPORTANCE_DEFAULT);
            //是否允许呼吸灯灯闪烁
            notificationChannel.enableLights(true);
            //设置闪关灯的灯光颜色
            notificationChannel.setLightColor(Color.RED);
            //桌面launcher消息角标
            notificationChannel.setShowBadge(true);
            // Creating a channel again with an existing id leaves its importance and light
            // settings as first created.
            nm.createNotificationChannel(notificationChannel);

        }
        Notification n = b.build();
        // The fixed id 1 makes each new reminder replace the previous notification if it is still
        // shown.
        nm.notify(1, n);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo(tag, "onReceive");
        if(!shouldShowNotify()) return;
        showNotification();

    }

    /**
     * Replaces each word with the shortest listed root that prefixes it, and otherwise keeps the
     * word; with roots cat and bat, "cattle bat go" becomes "cat bat go". Characters index a
     * 26-slot array, so roots and text must be lowercase a-z apart from spaces.
     */
    public String shortenWords(List<String> words, String text) {
        if (words.isEmpty())
            return text;
        TrieNode root = new TrieNode();
        for (String word : words)
            root.insert(word);
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int end = text.length();
        TrieNode now = root;
        for (int i = 0; i < end; i++) {
            if (now.children[text.charAt(i) - 'a'] == null) {
                while (i < end && text.charAt(i) != ' ')
                    i++;
                sb.append(text.substring(start, i)).append(" ");
                start = i + 1;
                now = root;
                // 循环的 i++ 会使 i 指向下一个单词的开头
                i = start - 1;
                continue;
            }
            now = now.children[text.charAt(i) - 'a'];
            // A root ending here, or the end of the word, closes the match; the rest of the word
            // is then skipped up to the next space.
            if (i + 1 == end || text.charAt(i + 1) == ' ' || now.endOfWord) {
                sb.append(text.substring(start, i + 1)).append(" ");
                while (i < end && text.charAt(i) != ' ')
                    i++;
                start = i + 1;
                now = root;
            }
        }
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    class TrieNode {
        /**
         * One child slot per letter a to z, indexed by ch - 'a'.
         */
        TrieNode[] children = new TrieNode[26];

        boolean endOfWord = false;

        public void insert(String word) {

            char[] chs = word.toCharArray();
            TrieNode node = this;
            for (char ch : chs) {
                if (node.children[ch - 'a'] == null)
                    node.children[ch - 'a'] = new TrieNode();
                node = node.children[ch - 'a'];
            }
            node.endOfWord = true;
        }
    }

    private boolean shouldShowNotify(){
        Logger.logInfo(tag,"checkShouldShowNotify");
        Calendar instance=Calendar.getInstance();
        int curHour=instance.get(Calendar.HOUR_OF_DAY);
        int curMinute=instance.get(Calendar.MINUTE);
        Logger.logInfo(tag,String.format("curtime ->%s:%s",curHour,curMinute));
        List<ReminderInfo> reminders=AppConfig.getReminders();

        for(ReminderInfo info:reminders){
            Logger.logInfo(tag,String.format("info ->%s:%s",info.getHour(),info.getMinute()));

            // Returns true at the first reminder whose millisBetween value is at most 120000 ms,
            // which is two minutes; an empty reminder list gives false.
            long time= DateRepository.millisBetween(info.getHour(),info.getMinute());
            Logger.logInfo("Alarm","between:$between");
            if(time >1000*60*2) continue;
            return true;
        }
        return false;
    }

}
