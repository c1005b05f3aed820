/*
 * Darkens a colour by scaling its HSV value: a value of 0.5 becomes 0.4, while hue, saturation and
 * alpha stay the same.
 */
package unnamed;

import android.graphics.Color;

/**
 * Colours.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * @return the colour with 80% of its brightness, e.g. for the status bar over a coloured toolbar
     */
    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
