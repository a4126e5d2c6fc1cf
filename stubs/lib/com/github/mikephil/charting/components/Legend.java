// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.components.Legend), which no Maven
// registry here serves: the data sets' legend (form shape and whether it shows).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    private LegendForm mShape = LegendForm.SQUARE;

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public LegendForm getForm() {
        return mShape;
    }
}
