/*
 * File helpers built around one buffered stream copy: copying an asset to disk, reading a file as
 * UTF-8 text, listing files by suffix, making sure a file exists, and recursive deletion. copy is
 * package-visible and is also used by readStream and copyAsset. Stream errors propagate as
 * IOException, while listing and deletion report nothing and skip what they cannot read.
 */
package util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    // Copies an asset to destPath, creating its parent folders.
    public static void copyAsset(Context context, String assetName, String destPath) throws IOException {
        File dest = new File(destPath);
        // destPath is expected to include a folder. The folders are made first because
        // FileOutputStream cannot create missing ones.
        dest.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks, writing exactly the count read each time, until read returns -1.
        // The streams are not closed here; callers close them.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    // Files directly in dir whose names end with one of the suffixes (null = all files).
    public static List<File> listFiles(String dir, List<String> suffixes) {
        List<File> result = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        // listFiles returns null when dir is missing or is not a folder, and then the empty list
        // is returned.
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            if (suffixes == null) {
                result.add(file);
                continue;
            }
            // break keeps a file that matches several suffixes from being added twice. An empty
            // suffix list adds nothing, unlike null, which adds every file.
            for (String suffix : suffixes) {
                if (file.getName().endsWith(suffix)) {
                    result.add(file);
                    break;
                }
            }
        }
        return result;
    }

    // Deletes each path, folders with their contents.
    public static void cleanup(String... paths) {
        deleteAll(paths);
    }

    public static void deleteAll(String[] paths) {
        for (String path : paths) {
            delete(new File(path));
        }
    }

    public static void deleteAll(File[] files) {
        for (File file : files) {
            delete(file);
        }
    }

    private static void delete(File file) {
        // Depth-first: a folder's contents go before the folder itself. listFiles is null for a
        // plain file, which ends the recursion. Results of delete() are not checked.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    // Creates the parent folders and the file if missing.
    public static void ensureFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    // The whole file as UTF-8 text.
    public static String readStream(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // All bytes are gathered before decoding, so a multi-byte character split across two
            // buffers still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
