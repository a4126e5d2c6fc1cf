/*
 * Takes a scale measurement and returns a measurement in its place.
 */
package com.dravanex.scale.manager;

import com.dravanex.scale.model.ScaleMeasuredBean;

public interface DataProcessor {

    ScaleMeasuredBean process(ScaleMeasuredBean scaleData);
}
