// Stand-in for the dynamic calendar icon library's ImageGenerator (not served by any registry): only the members this app calls.
package com.kd.dynamic.calendar.generator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Draws a calendar icon: the background drawable with the short month name and the day number
 * centred on it. Sizes and positions (text baselines from the top) are in dp.
 */
public class ImageGenerator {

    private final Context context;
    private final float density;
    private int width;
    private int height;
    private float dateSize;
    private float monthSize;
    private float datePosition;
    private float monthPosition;
    private int dateColor;
    private int monthColor;

    public ImageGenerator(Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setIconSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setDateSize(float size) {
        dateSize = size;
    }

    public void setMonthSize(float size) {
        monthSize = size;
    }

    public void setDatePosition(float position) {
        datePosition = position;
    }

    public void setMonthPosition(float position) {
        monthPosition = position;
    }

    public void setDateColor(int color) {
        dateColor = color;
    }

    public void setMonthColor(int color) {
        monthColor = color;
    }

    public Bitmap generateDateImage(Calendar date, int backgroundResId) {
        Bitmap bitmap = Bitmap.createBitmap(Math.round(width * density), Math.round(height * density),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = ContextCompat.getDrawable(context, backgroundResId);
        background.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        background.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setColor(monthColor);
        paint.setTextSize(monthSize * density);
        String month = new SimpleDateFormat("MMM", Locale.getDefault()).format(date.getTime());
        canvas.drawText(month.toUpperCase(), bitmap.getWidth() / 2f, monthPosition * density, paint);
        paint.setColor(dateColor);
        paint.setTextSize(dateSize * density);
        canvas.drawText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)), bitmap.getWidth() / 2f,
                datePosition * density, paint);
        return bitmap;
    }
}
