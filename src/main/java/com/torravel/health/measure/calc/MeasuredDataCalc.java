package com.torravel.health.measure.calc;

/**
 * 魔秤运算
 */
public class MeasuredDataCalc {

    /**
     * 调用jni库文件
     */
    static {
        // Runs once when the class loads; if the library is missing, the class fails to load and
        // no method here can be called.
        System.loadLibrary("yolanda_calc");
    }

    /**
     * 脂肪率
     */
    private double bodyfat;

    /**
     * 皮下脂肪率
     */
    private double subfat;

    /**
     * 内脏脂肪
     */
    private int visfat;

    /**
     * 水率
     */
    private double water;

    /**
     * 基础代谢率
     */
    private double bmr;

    /**
     * 肌肉
     */

    private double muscle;
    //骨量
    private double bone;
    /**
     * 体脂肪量
     */
    private double egg;
    /**
     * 身体去脂体重
     */
    private double lbm;


    /**
     * Fields hold zero until initwithWeight or initDCwithBF runs, because only those native calls
     * can fill them.
     */
    public MeasuredDataCalc() {

    }

    /**
     * 阻抗值运算
     *
     * @param gender     性别1表示男0表示女
     * @param age        年龄(岁)
     * @param height     身高(cm)
     * @param weight     体重(kg)
     * @param joule      阻抗
     * @param shoes      脚掌阻抗
     */
    public native void initwithWeight(int gender, int age, int height, double weight, int joule, int shoes);

    /**
     * 通过脂肪率计算
     *
     * @param gender  性别1表示男0表示女
     * @param age     年龄(岁)
     * @param height  身高(cm)
     * @param weight  体重(kg)
     * @param bodyfat 脂肪率
     */
    public native void initDCwithBF(int gender, int age, int height, double weight, double bodyfat);

    /**
     * Native code reaches these fields by name and type through JNI, so renaming or retyping any
     * of them breaks the calculation.
     */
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

    public double getBmr() {
        return bmr;
    }

    public double getMuscle() {
        return muscle;
    }

    public double getBone() {
        return bone;
    }

    public double getLbm() {
        return lbm;
    }

    public double getEgg() {
        return egg;
    }

}
