/*
 * Supplies a fixed palette of twelve theme colours to a ColorPaletteView. loadModes wraps each
 * ColorPaletteView colour constant in a ThemeColor, keeps the array order, and passes the list to
 * the view. Call attachView before loadModes.
 */
package com.torravel.foreign.system.feedback;

import com.torravel.foreign.system.model.ThemeColor;
import com.torravel.foreign.system.view.settings.ColorPaletteView;

import java.util.ArrayList;
import java.util.List;

public class ModeListPresenter {

    public void loadModes() {
        // The view receives the colours in this order. To add a colour, add it only to this array,
        // because the loop runs over colors.length.
        int[] colors = new int[]{
                ColorPaletteView.colorSkyBlue,
                ColorPaletteView.colorDeepBlue,
                ColorPaletteView.colorLime,
                ColorPaletteView.colorOrange,
                ColorPaletteView.colorMagenta,
                ColorPaletteView.colorViolet,
                ColorPaletteView.colorTeal,
                ColorPaletteView.colorAmber,
                ColorPaletteView.colorGrayBlue,
                ColorPaletteView.colorRose,
                ColorPaletteView.colorLightPink,
                ColorPaletteView.colorIndigo
        };
        // The capacity of 12 is only an initial size hint and does not limit the list.
        List<ThemeColor> themes = new ArrayList(12);
        for (int i = 0; i < colors.length; i++) {
            ThemeColor themeColor = new ThemeColor();
            themeColor.color = colors[i];
            themes.add(themeColor);
        }
        view.showColors(themes);
    }

    public void attachView(ColorPaletteView colorPalette) {
        this.view = colorPalette;
    }

    private ColorPaletteView view;
}
