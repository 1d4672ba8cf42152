/*
 * Extracts a zip archive into a directory, and builds an archive from a directory tree, with
 * FileUtils.copy moving each entry's bytes. unzip reads entries in stream order and creates
 * folders as they are needed. zip opens the output and hands the root to addToZip, which recurses
 * and builds slash-separated entry names relative to the source root.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    // Extracts every entry of the zip under destDir.
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        // The destination and any missing parents are created up front, and the result is not
        // checked.
        dest.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file entry can come before, or without, an entry for its folder, so the parent
                // folders are made for each file.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // Only the output is closed here; the zip input must stay open so getNextEntry
                    // can move on to the next entry.
                    FileUtils.copy(in, out);
                }
            }
        }
    }

    // Zips the files under srcDir, named relative to it.
    public static void zip(String srcDir, String zipPath) throws Exception {
        File zipFile = new File(zipPath);
        // getParentFile is null for a bare file name, and then the archive is created relative to
        // the working directory.
        File parent = zipFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // An empty prefix gives top-level names such as "a.txt", and the recursion gives
            // nested names such as "sub/b.txt".
            addToZip(out, new File(srcDir), "");
        }
    }

    private static void addToZip(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, and then nothing is
        // added for it.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = prefix + file.getName();
            // Directories get no entry of their own, so an empty directory leaves nothing in the
            // archive.
            if (file.isDirectory()) {
                addToZip(out, file, name + "/");
                continue;
            }
            out.putNextEntry(new ZipEntry(name));
            try (InputStream in = new FileInputStream(file)) {
                FileUtils.copy(in, out);
            }
            // Each entry is closed before the next putNextEntry starts another one.
            out.closeEntry();
        }
    }
}
