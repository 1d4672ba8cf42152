package app.util;

import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

/**
 * Shows the motion GIFs and plain drawables in image views.
 */
public class GifLoader {

    /** Shows the GIF file, playing it when it is animated. */
    public static void load(ImageView view, String gifFilePath) {
        show(view, gifFilePath, true);
    }

    public static void load(ImageView view, int drawableRes) {
        view.setImageResource(drawableRes);
    }

    /** Shows the GIF file without playing it. */
    public static void showStill(ImageView view, String gifFilePath) {
        show(view, gifFilePath, false);
    }

    private static void show(ImageView view, String path, boolean play) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(path)));
                view.setImageDrawable(drawable);
                if (play && drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
                return;
            } catch (IOException | RuntimeException e) {
                // Not decodable here (a host without the native decoder fails with a runtime
                // error rather than an IOException): fall back to its first frame below.
            }
        }
        view.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
