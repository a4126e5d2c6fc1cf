package com.torravel.foreign.system.model;

/**
 * One entry of the theme colour palette.
 */
public class ThemeColor {
    public int color;
}
