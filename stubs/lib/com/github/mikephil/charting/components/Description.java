// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.components.Description), which no
// Maven registry here serves (obfuscated in the app as charting.c.c): the chart's corner text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public Description() {
        mTextSize = dp(8f);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
