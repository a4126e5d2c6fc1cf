/*
 * Collects twenty-one view ids as static final int constants, each holding the value of the R.id
 * field of the same name, so other code can reach these ids through one class; the private
 * constructor keeps the class from being instantiated.
 */
package com.torravel.foreign.res;

import com.yolanda.foreign.R;

/**
 * View ids the screens look their views up by (declared in core_ids.xml, used by the layouts).
 */
public final class ViewIds {
    /**
     * Each constant only copies its R.id field, so removing or renaming that id in the resources
     * makes this class fail to compile; the two must change together.
     */
    public static final int agreenCheckIv = R.id.agreenCheckIv;
    public static final int birthday_tv = R.id.birthday_tv;
    public static final int bottomLy = R.id.bottomLy;
    public static final int checkBox = R.id.checkBox;
    public static final int confirmPasswordEt = R.id.confirmPasswordEt;
    public static final int heightEt = R.id.heightEt;
    public static final int loginBtn = R.id.loginBtn;
    public static final int loginEmailAddressEt = R.id.loginEmailAddressEt;
    public static final int loginUserName = R.id.loginUserName;
    public static final int mTitleBar = R.id.mTitleBar;
    public static final int passwordEt = R.id.passwordEt;
    public static final int retrieve_step1_btn = R.id.retrieve_step1_btn;
    public static final int retrieve_step2_btn = R.id.retrieve_step2_btn;
    public static final int retrieve_step4_btn = R.id.retrieve_step4_btn;
    public static final int step2_manLay = R.id.step2_manLay;
    public static final int step2_man_iv = R.id.step2_man_iv;
    public static final int step2_man_tv = R.id.step2_man_tv;
    public static final int step2_womanLay = R.id.step2_womanLay;
    public static final int step2_woman_iv = R.id.step2_woman_iv;
    public static final int step2_woman_tv = R.id.step2_woman_tv;
    public static final int webLay = R.id.webLay;

    private ViewIds() {
    }
}
