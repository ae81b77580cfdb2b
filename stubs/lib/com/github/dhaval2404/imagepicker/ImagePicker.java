// Stand-in for the ImagePicker library (not served by any registry): only the members this app calls.
package com.github.dhaval2404.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Starts the gallery pick for a fragment; getFile turns the picked image into a JPEG file in the
 * cache, scaled to the max size and compressed to the size limit of the last start().
 */
public class ImagePicker {

    public static final int REQUEST_CODE = 2048;
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Context context;
        private int maxKb;
        private int maxWidth;
        private int maxHeight;

        public Builder with(Fragment fragment) {
            return new Builder(fragment);
        }

        public File getFile(Intent data) {
            try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(),
                        (float) maxHeight / bitmap.getHeight()));
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
                int quality = 100;
                do {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    }
                    quality -= 10;
                } while (file.length() > maxKb * 1024L && quality > 0);
                return file;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * crop() keeps the whole picture (there is no crop screen here); compress takes KB,
     * maxResultSize pixels.
     */
    public static final class Builder {

        private final Fragment fragment;
        private int maxKb = Integer.MAX_VALUE / 1024;
        private int maxWidth = Integer.MAX_VALUE;
        private int maxHeight = Integer.MAX_VALUE;

        private Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder crop() {
            return this;
        }

        public Builder compress(int maxKb) {
            this.maxKb = maxKb;
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        public void start() {
            Companion.context = fragment.requireContext().getApplicationContext();
            Companion.maxKb = maxKb;
            Companion.maxWidth = maxWidth;
            Companion.maxHeight = maxHeight;
            fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE);
        }
    }
}
