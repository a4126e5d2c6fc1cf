/*
 * Pairs one raw scale reading with the user it belongs to and turns them into a finished
 * measurement. generateMeasuredData first passes the bean through the optional processor held by
 * DataProcessorManager. It then has the resulting reading initialise itself for that user and,
 * when a heart rate is present, derive a heart index. Both parts are parcelled as nested
 * Parcelables.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.util.QnLogger;
import com.dravanex.scale.manager.DataProcessor;
import com.dravanex.scale.manager.DataProcessorManager;

public class ScaleMeasuredBean implements Parcelable {
    public static final Parcelable.Creator<ScaleMeasuredBean> CREATOR = new Parcelable.Creator<ScaleMeasuredBean>() {
        @Override
        public ScaleMeasuredBean[] newArray(int i) {
            return new ScaleMeasuredBean[i];
        }

        @Override
        public ScaleMeasuredBean createFromParcel(Parcel parcel) {
            return new ScaleMeasuredBean(parcel);
        }
    };
    private BleScaleData data;
    private BleUser user;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.data, flags);
        parcel.writeParcelable(this.user, flags);
    }

    public ScaleMeasuredBean() {
    }

    protected ScaleMeasuredBean(Parcel parcel) {
        // Reads in the same order writeToParcel writes, data first and then user, resolving each
        // nested type with its own class loader.
        this.data = (BleScaleData) parcel.readParcelable(BleScaleData.class.getClassLoader());
        this.user = (BleUser) parcel.readParcelable(BleUser.class.getClassLoader());
    }

    public BleScaleData getData() {
        return this.data;
    }

    public void setData(BleScaleData data) {
        this.data = data;
    }

    public BleUser getUser() {
        return this.user;
    }

    public void setUser(BleUser user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "ScaleMeasuredBean{data=" + this.data + ", user=" + this.user + '}';
    }

    public ScaleMeasuredBean generateMeasuredData() {
        // Without a user there is nothing to compute body values against, so the failure is logged
        // and null is returned.
        if (this.user == null) {
            QnLogger.logErrorToFile("生成测量数据时，没有设置用户信息");
            return null;
        }
        // The processor may return a different bean, so data and user are taken from its result
        // rather than from this one.
        ScaleMeasuredBean adjustedData = adjustMeasuredData(this);
        BleScaleData scaleData = adjustedData.getData();
        BleUser measuredUser = adjustedData.getUser();
        scaleData.init(scaleData.getMethod(), measuredUser);
        // A heart rate of 0 or below means none was read, so the heart index is left unchanged.
        if (scaleData.getHeartRate() > 0) {
            scaleData.setHeartIndex(scaleData.calcHeartIndex(measuredUser.getHeight(), measuredUser.getAge(), measuredUser.getGender(), scaleData.getWeight(), scaleData.getHeartRate()));
        }
        return adjustedData;
    }

    private ScaleMeasuredBean adjustMeasuredData(ScaleMeasuredBean scaleMeasuredBean) {
        QnLogger.verbose("ScaleMeasuredBean", "调整之前:" + scaleMeasuredBean);
        DataProcessor processor = DataProcessorManager.getInstance().getProcessor();
        if (processor != null) {
            scaleMeasuredBean = processor.process(scaleMeasuredBean);
        }
        QnLogger.verbose("ScaleMeasuredBean", "调整之后:" + scaleMeasuredBean);
        return scaleMeasuredBean;
    }
}
