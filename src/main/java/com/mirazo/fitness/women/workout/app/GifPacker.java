/*
 * Encrypts every file in the external feature/fitness/gif folder into a matching newGif folder,
 * zips that folder and encrypts the zip into encode.zip. It then deletes the folder and the plain
 * zip, and hands encode.zip to the media scanner. showToast reports each finished stage as a toast
 * plus a log line tagged with getKey(). shortenWords separately rewrites text using a trie of
 * TrieNode.
 */
package com.mirazo.fitness.women.workout.app;

import util.Crypto;
import util.FileUtils;
import app.util.DelayedRunner;
import util.ToastUtil;
import util.ZipUtils;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class GifPacker {

    private static String key="ʽ";

    static String getKey() {
        return key;
    }

    private static void processGifs(){
        String dir=Environment.getExternalStorageDirectory().getAbsolutePath()+"/feature/fitness/gif";
        String password="GIF_FILE_KEY_PLACEHOLDER";
        String secretKey=Crypto.decodeKey(password);
        List<File> list= FileUtils.listFiles(dir,null);
        // A file that fails to encrypt is only printed; the loop goes on with the rest.
        for (File file:list){
            String path=file.getAbsolutePath();
            try {
                Crypto.encryptFile(path,path.replace("fitness/gif","fitness/newGif"),secretKey);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        showToast("文件加密完成");
       
        // Unlike the per-file step, a failure to zip, or to encrypt the zip, returns early, before
        // the later toasts and the deletion.
        try {
            ZipUtils.zip(dir.replace("gif","newGif"),dir.replace("gif","newGif.zip"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        showToast("文件打包完成");
       
        String path=new File(dir.replace("gif","newGif.zip")).getAbsolutePath();
        String targetPath=path.replace("newGif.zip","encode.zip");
        String key=Crypto.decodeKey("ZIP_FILE_KEY_PLACEHOLDER");
        try {
            Crypto.encryptFile(path,targetPath,key);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        showToast("zip加密完成");

        FileUtils.deleteAll(new String[]{
                Environment.getExternalStorageDirectory().getAbsolutePath()+"/feature/fitness/newGif",
                Environment.getExternalStorageDirectory().getAbsolutePath()+"/feature/fitness/newGif.zip"
        });

        // Only encode.zip is passed to the scanner, with no MIME type and no completion callback.
        MediaScannerConnection.scanFile(VApp.getInstance(), new String[]{targetPath}, null, null);

    }

    private static void showToast(final String value){
        // The toast and log are wrapped in a Runnable and handed to DelayedRunner.post rather than
        // run inline.
        DelayedRunner.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(VApp.getInstance(),value);
                Logger.logInfo(getKey(),value);
            }
        });
    }


    public static void initActivity(Activity activity) {
    }

    private static void noOp() {
    }


    /**
     * Replaces each space-separated word with the shortest listed root that prefixes it, and keeps
     * words that have none. With roots cat and bat, "cattle bat go" becomes "cat bat go".
     * Characters index a 26-slot array, so roots and text must be lowercase a-z apart from spaces.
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
            // No trie edge for this character, so the rest of the current word is copied unchanged
            // and start moves past the following space.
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
            // Emits when a root ends here or the word itself ends here; a word that runs out
            // mid-path, such as "ca" against root "cat", is copied whole.
            if (i + 1 == end || text.charAt(i + 1) == ' ' || now.endOfWord) {
                sb.append(text.substring(start, i + 1)).append(" ");
                while (i < end && text.charAt(i) != ' ')
                    i++;
                start = i + 1;
                now = root;
            }
        }
        // Drops the single trailing space left after the last word.
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    class TrieNode {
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

}
