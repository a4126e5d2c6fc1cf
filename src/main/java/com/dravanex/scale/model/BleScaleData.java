package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.scale.algorithm.BodyCalculator;
import com.dravanex.scale.algorithm.DefaultBodyCalculator;
import com.dravanex.scale.algorithm.ScaleAlgorithmManager;

import java.util.Date;

/**
 * One scale measurement: what the scale sent (weight, impedances at 50 and 500 kHz, heart rate,
 * time) and the body indicators {@link #init(int, BleUser)} works out from it and the user.
 *
 * The indicators use published bio-impedance equations (height in cm, weight in kg, R = impedance
 * at 50 kHz in ohms, sex 1 = male):
 * <ul>
 * <li>fat-free mass (Sun et al. 2003): men -10.68 + 0.65 H²/R + 0.26 W + 0.02 R,
 * women -9.53 + 0.69 H²/R + 0.17 W + 0.02 R; body fat % = (W - FFM) / W;</li>
 * <li>total body water (Sun et al. 2003): men 1.2 + 0.45 H²/R + 0.18 W, women 3.75 + 0.45 H²/R + 0.11 W;</li>
 * <li>skeletal muscle mass (Janssen et al. 2000): 0.401 H²/R + 3.825 sex - 0.071 age + 5.102;</li>
 * <li>BMR (Katch-McArdle): 370 + 21.6 FFM; protein 19.4 % of FFM; bone mineral and muscle mass
 * from the {@link BodyCalculator}.</li>
 * </ul>
 * Without a usable impedance only BMI is worked out and every body indicator stays 0.
 */
public class BleScaleData implements Parcelable {

    public static final Parcelable.Creator<BleScaleData> CREATOR = new Parcelable.Creator<BleScaleData>() {
        @Override
        public BleScaleData createFromParcel(Parcel in) {
            return new BleScaleData(in);
        }

        @Override
        public BleScaleData[] newArray(int size) {
            return new BleScaleData[size];
        }
    };

    /** Impedances outside this range (ohms) are not a body measurement. */
    private static final int MIN_RESISTANCE = 1;
    private static final int MAX_RESISTANCE = 3000;

    // measured
    private double weight;
    private Date measureTime;
    private boolean hasMeasured;
    private int resistance50;
    private int resistance500;
    private int trueResistance50;
    private int trueResistance500;
    private int resistanceState;
    private String mac;
    private int method;
    private int heartRate;
    private double heartIndex;

    // worked out by init
    private double bmi;
    private double bodyfat;
    private double subfat;
    private int visfat;
    private double water;
    private int bmr;
    private double muscle;
    private double sinew;
    private double bone;
    private double protein;
    private double lbm;
    private int bodyAge;
    private int bodyShape;

    public BleScaleData() {
    }

    /**
     * Works out BMI and, when the impedance is usable, every body indicator for the given user.
     * The method (the scale's algorithm mode) is kept with the data.
     */
    public void init(int method, BleUser user) {
        this.method = method;
        clearIndicators();
        if (user == null || weight <= 0) {
            return;
        }
        double h = user.getHeight();
        int age = user.getAge();
        int sex = user.getGender() == 1 ? 1 : 0;
        if (h > 0) {
            bmi = round1(weight / (h / 100.0 * h / 100.0));
        }
        int r = resistance50;
        if (h <= 0 || age <= 0 || r < MIN_RESISTANCE || r > MAX_RESISTANCE) {
            return;
        }
        double index = h * h / r;
        double ffm = sex == 1
                ? -10.68 + 0.65 * index + 0.26 * weight + 0.02 * r
                : -9.53 + 0.69 * index + 0.17 * weight + 0.02 * r;
        ffm = clamp(ffm, weight * 0.3, weight * 0.97);
        double tbw = sex == 1
                ? 1.2 + 0.45 * index + 0.18 * weight
                : 3.75 + 0.45 * index + 0.11 * weight;
        tbw = Math.min(tbw, ffm * 0.85);
        double smm = 0.401 * index + 3.825 * sex - 0.071 * age + 5.102;

        lbm = round1(ffm);
        bodyfat = round1((weight - ffm) / weight * 100.0);
        water = round1(tbw / weight * 100.0);
        // About 85 % of body fat is subcutaneous.
        subfat = round1(bodyfat * 0.85);
        // Visceral fat level 1..59, rising with BMI and age.
        visfat = (int) Math.round(clamp(sex == 1 ? 0.74 * bmi + 0.12 * age - 14 : 0.5 * bmi + 0.1 * age - 8, 1, 59));
        bmr = (int) Math.round(370 + 21.6 * ffm);
        muscle = round1(clamp(smm / weight * 100.0, 0, 100));
        protein = round1(0.194 * ffm / weight * 100.0);

        BodyCalculator calculator = ScaleAlgorithmManager.getInstance().getCalculator();
        if (calculator == null) {
            calculator = new DefaultBodyCalculator();
        }
        bone = round1(calculator.calculateBoneMass(this));
        sinew = round1(calculator.calculateMuscleMass(this));

        // Body age moves half a year per point of body fat away from the middle of the standard
        // range (16 % men, 26 % women), at most ten years either way.
        double standardFat = sex == 1 ? 16 : 26;
        bodyAge = (int) Math.round(clamp(age + (bodyfat - standardFat) * 0.5, Math.max(age - 10, 3), age + 10));
        bodyShape = calcBodyShape(bodyfat, bmi, sex);
    }

    private void clearIndicators() {
        bmi = bodyfat = subfat = water = muscle = sinew = bone = protein = lbm = 0;
        visfat = bmr = bodyAge = bodyShape = 0;
    }

    /**
     * Body shape 1..9 from the body-fat level (low / standard / high) and the BMI level (below
     * 18.5 / 18.5-25 / above 25); 0 without data. 1 hidden obese, 2 lacking exercise, 3 slim,
     * 4 standard, 5 slim and muscular, 6 obese, 7 overweight, 8 standard muscular, 9 very muscular.
     */
    public int calcBodyShape(double bodyfat, double bmi, int sex) {
        if (bodyfat <= 0 || bmi <= 0) {
            return 0;
        }
        double lowFat = sex == 1 ? 11 : 21;
        double highFat = sex == 1 ? 21 : 31;
        int fat = bodyfat < lowFat ? 0 : (bodyfat <= highFat ? 1 : 2);
        int size = bmi < 18.5 ? 0 : (bmi <= 25 ? 1 : 2);
        // rows: BMI level; columns: fat level low, standard, high
        int[][] shapes = {
                {3, 2, 1},
                {5, 4, 7},
                {9, 8, 6}
        };
        return shapes[size][fat];
    }

    /**
     * Cardiac index (L/min/m²): heart rate times stroke volume over body surface area (Mosteller).
     * The stroke volume index is taken as 45 ml/m² up to 30 years, 0.2 ml/m² less per year after
     * that, and 10 % lower for women. Gender 1 is male.
     */
    public double calcHeartIndex(int height, int age, int gender, double weight, int heartRate) {
        if (height <= 0 || weight <= 0 || heartRate <= 0) {
            return 0;
        }
        double bsa = Math.sqrt(height * weight / 3600.0);
        double svi = 45 - 0.2 * Math.max(0, age - 30);
        if (gender != 1) {
            svi *= 0.9;
        }
        double strokeVolume = svi * bsa;
        double cardiacOutput = strokeVolume * heartRate / 1000.0;
        return round1(cardiacOutput / bsa);
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static double clamp(double v, double min, double max) {
        return v < min ? min : (v > max ? max : v);
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public boolean isHasMeasured() {
        return hasMeasured;
    }

    public void setHasMeasured(boolean hasMeasured) {
        this.hasMeasured = hasMeasured;
    }

    public int getResistance50() {
        return resistance50;
    }

    public void setResistance50(int resistance50) {
        this.resistance50 = resistance50;
    }

    public int getResistance500() {
        return resistance500;
    }

    public void setResistance500(int resistance500) {
        this.resistance500 = resistance500;
    }

    public int getTrueResistance50() {
        return trueResistance50;
    }

    public void setTrueResistance50(int trueResistance50) {
        this.trueResistance50 = trueResistance50;
    }

    public int getTrueResistance500() {
        return trueResistance500;
    }

    public void setTrueResistance500(int trueResistance500) {
        this.trueResistance500 = trueResistance500;
    }

    public int getResistanceState() {
        return resistanceState;
    }

    public void setResistanceState(int resistanceState) {
        this.resistanceState = resistanceState;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public double getHeartIndex() {
        return heartIndex;
    }

    public void setHeartIndex(double heartIndex) {
        this.heartIndex = heartIndex;
    }

    public double getBmi() {
        return bmi;
    }

    public double getBodyfat() {
        return bodyfat;
    }

    public double getSubfat() {
        return subfat;
    }

    public int getVisfat() {
        return visfat;
    }

    public double getWater() {
        return water;
    }

    public int getBmr() {
        return bmr;
    }

    /** Skeletal muscle rate, %. */
    public double getMuscle() {
        return muscle;
    }

    /** Muscle mass (fat-free mass less bone), kg. */
    public double getSinew() {
        return sinew;
    }

    /** Bone mineral mass, kg. */
    public double getBone() {
        return bone;
    }

    /** Protein, % of weight. */
    public double getProtein() {
        return protein;
    }

    /** Lean (fat-free) body mass, kg. */
    public double getLbm() {
        return lbm;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public int getBodyShape() {
        return bodyShape;
    }

    @Override
    public String toString() {
        return "BleScaleData{weight=" + weight + ", time=" + measureTime + ", r50=" + resistance50
                + ", r500=" + resistance500 + ", hr=" + heartRate + ", bmi=" + bmi + ", bodyfat=" + bodyfat
                + ", water=" + water + ", muscle=" + muscle + ", sinew=" + sinew + ", bone=" + bone
                + ", bmr=" + bmr + ", visfat=" + visfat + ", bodyAge=" + bodyAge + ", mac=" + mac
                + ", method=" + method + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(weight);
        dest.writeLong(measureTime == null ? -1 : measureTime.getTime());
        dest.writeByte((byte) (hasMeasured ? 1 : 0));
        dest.writeInt(resistance50);
        dest.writeInt(resistance500);
        dest.writeInt(trueResistance50);
        dest.writeInt(trueResistance500);
        dest.writeInt(resistanceState);
        dest.writeString(mac);
        dest.writeInt(method);
        dest.writeInt(heartRate);
        dest.writeDouble(heartIndex);
        dest.writeDouble(bmi);
        dest.writeDouble(bodyfat);
        dest.writeDouble(subfat);
        dest.writeInt(visfat);
        dest.writeDouble(water);
        dest.writeInt(bmr);
        dest.writeDouble(muscle);
        dest.writeDouble(sinew);
        dest.writeDouble(bone);
        dest.writeDouble(protein);
        dest.writeDouble(lbm);
        dest.writeInt(bodyAge);
        dest.writeInt(bodyShape);
    }

    protected BleScaleData(Parcel in) {
        weight = in.readDouble();
        long time = in.readLong();
        measureTime = time == -1 ? null : new Date(time);
        hasMeasured = in.readByte() != 0;
        resistance50 = in.readInt();
        resistance500 = in.readInt();
        trueResistance50 = in.readInt();
        trueResistance500 = in.readInt();
        resistanceState = in.readInt();
        mac = in.readString();
        method = in.readInt();
        heartRate = in.readInt();
        heartIndex = in.readDouble();
        bmi = in.readDouble();
        bodyfat = in.readDouble();
        subfat = in.readDouble();
        visfat = in.readInt();
        water = in.readDouble();
        bmr = in.readInt();
        muscle = in.readDouble();
        sinew = in.readDouble();
        bone = in.readDouble();
        protein = in.readDouble();
        lbm = in.readDouble();
        bodyAge = in.readInt();
        bodyShape = in.readInt();
    }
}
