// Stand-in for the TextDrawable library's ColorGenerator (not served by any registry): only the members this app calls.
package com.amulyakhare.textdrawable.util;

import java.util.Random;

/**
 * Picks tile colours from a fixed palette.
 */
public class ColorGenerator {

    public static final ColorGenerator MATERIAL = new ColorGenerator(0xffe53935, 0xffd81b60,
            0xff8e24aa, 0xff5e35b1, 0xff3949ab, 0xff1e88e5, 0xff00897b, 0xff43a047, 0xfff4511e,
            0xff6d4c41, 0xff546e7a);

    private final int[] colors;
    private final Random random = new Random();

    private ColorGenerator(int... colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}
