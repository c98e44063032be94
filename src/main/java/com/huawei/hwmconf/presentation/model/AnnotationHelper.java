/*
 * Holds the annotation palette as three parallel arrays indexed by colour code. initColorList
 * fills the code list and the code-to-colour map the palette reads, and the two icon lookups map a
 * code to its button images.
 */
package com.huawei.hwmconf.presentation.model;

import android.util.SparseIntArray;

import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;

/**
 * The annotation colours: codes 0 black, 1 red, 2 green, 3 blue, each with its pen colour and the
 * icons of the colour and pen buttons.
 */
public class AnnotationHelper {
    /**
     * ARGB values; their order must match COLOR_IMGS and PEN_IMGS.
     */
    private static final int[] COLORS = {0xFF000000, 0xFFFF0000, 0xFF00C000, 0xFF0000FF};
    private static final int[] COLOR_IMGS = {R.drawable.conf_float_anno_color_black,
        R.drawable.conf_float_anno_color_red, R.drawable.conf_float_anno_color_green,
        R.drawable.conf_float_anno_color_blue};
    private static final int[] PEN_IMGS = {R.drawable.conf_float_anno_pen_black, R.drawable.conf_float_anno_pen_red,
        R.drawable.conf_float_anno_pen_green, R.drawable.conf_float_anno_pen_blue};

    private final ArrayList<Integer> colorList = new ArrayList<>();
    private final SparseIntArray colorMap = new SparseIntArray();

    /**
     * Clears first, so repeated calls rebuild rather than duplicate; until it is called both
     * collections are empty.
     */
    public void initColorList() {
        colorList.clear();
        colorMap.clear();
        for (int i = 0; i < COLORS.length; i++) {
            colorList.add(i);
            colorMap.put(i, COLORS[i]);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Integer> getColorList() {
        return colorList;
    }

    public SparseIntArray getColorMap() {
        return colorMap;
    }

    /**
     * Out-of-range codes such as 7 or -1 fall back to the red icon.
     */
    public int getAnnoColorImg(int index) {
        return index >= 0 && index < COLOR_IMGS.length ? COLOR_IMGS[index] : R.drawable.conf_float_anno_color_red;
    }

    public int getAnnoPenImg(int index) {
        return index >= 0 && index < PEN_IMGS.length ? PEN_IMGS[index] : R.drawable.conf_float_anno_pen_red;
    }
}
