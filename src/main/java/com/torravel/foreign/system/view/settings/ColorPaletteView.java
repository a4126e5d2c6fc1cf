/*
 * View contract for a color palette screen. showColors receives the ThemeColor list to display,
 * and the color ints are constants built from RGB parts or hex strings when the interface is
 * initialized.
 */
package com.torravel.foreign.system.view.settings;

import android.graphics.Color;

import com.torravel.foreign.base.view.ActivityHost;
import com.torravel.foreign.system.model.ThemeColor;

import java.util.List;

/**
 * Info 颜色调色板的View
 */
public interface ColorPaletteView extends ActivityHost {
    void showColors(List<ThemeColor> colorList);

    /**
     * 主题色
     */
    int colorCyan = Color.rgb(15, 191, 239);
    int colorBlue = Color.rgb(0, 107, 175);
    int colorPink = Color.rgb(209, 70, 131);
    int colorRed = Color.rgb(238, 91, 69);
    int colorGreen = Color.rgb(136, 204, 90);
    int colorPurple = Color.rgb(155, 85, 156);
    /*颜色调色板*/
    int colorLightGreen = Color.parseColor("#89ce5c");
    int colorSkyBlue = Color.parseColor("#03a9f4");
    int colorDeepBlue = Color.parseColor("#006baf");
    int colorLime = Color.parseColor("#89ce5c");
    int colorOrange = Color.parseColor("#ff7143");
    int colorMagenta = Color.parseColor("#d14683");
    int colorViolet = Color.parseColor("#9b539c");
    int colorTeal = Color.parseColor("#00ca9d");
    int colorAmber = Color.parseColor("#ffa827");
    int colorGrayBlue = Color.parseColor("#8682a5");
    int colorRose = Color.parseColor("#f64c73");
    int colorLightPink = Color.parseColor("#f194bd");
    int colorIndigo = Color.parseColor("#30308a");

}
