package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for the app's hiding of its own files: there is no cipher here. Keys are returned as
 * they are and both "encrypt" and "decrypt" copy the file unchanged (the plan data is kept as
 * plain files).
 */
public class Crypto {

    public static String decodeKey(String key) {
        return key;
    }

    public static void encryptFile(String src, String dst, String key) throws IOException {
        copyFile(src, dst);
    }

    public static void decryptFile(String src, String dst, String key) throws IOException {
        copyFile(src, dst);
    }

    private static void copyFile(String src, String dst) throws IOException {
        File dest = new File(dst);
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dest)) {
            FileUtils.copy(in, out);
        }
    }
}
