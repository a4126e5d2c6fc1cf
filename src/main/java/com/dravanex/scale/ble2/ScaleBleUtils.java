/*
 * Inspects BLE scan results for a scale. One check tests the advertised service UUIDs, and the
 * other builds a model code from manufacturer data. Both methods are static and keep no state.
 */
package com.dravanex.scale.ble2;

import android.os.ParcelUuid;
import android.util.SparseArray;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.util.QnLogger;
import com.dravanex.scale.gatt.ScaleUuids;

import java.util.List;

public class ScaleBleUtils {
    public static boolean isQnScale(ScanResult scanResult) {
        boolean result = true;
        List<ParcelUuid> parcelUuids = scanResult.getScanRecord().getServiceUuids();
        // A null UUID list counts as no match. Either of the two scale service UUIDs is enough to
        // return true.
        if (parcelUuids == null || (!parcelUuids.contains(new ParcelUuid(ScaleUuids.SCALE_SERVICE_UUID_ALT))
                && !parcelUuids.contains(new ParcelUuid(ScaleUuids.SCALE_SERVICE_UUID)))) {
            result = false;
            QnLogger.debug("ScaleBleUtils", "不是qnScale--scanResult:" + scanResult);
        }
        return result;
    }

    public static String decodeInternalModel(ScanRecord scanRecord) {
        SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerSpecificData();
        String internalModel = "0000";
        // The internal model is the first two bytes of the first manufacturer data entry
        if (manufacturerData != null && manufacturerData.size() > 0) {
            // SparseArray keeps its keys sorted, so index 0 is the entry with the lowest
            // manufacturer ID.
            byte[] data = manufacturerData.valueAt(0);
            if (data != null && data.length > 1) {
                // Each byte prints as two uppercase hex digits, so bytes 0x12, 0x34 give "1234".
                // Data shorter than two bytes keeps the "0000" fallback.
                internalModel = String.format("%02X%02X", data[0], data[1]);
            }
        }
        QnLogger.debug("ScaleBleUtils", "decodeInternalModel:" + internalModel);
        return internalModel;
    }
}
