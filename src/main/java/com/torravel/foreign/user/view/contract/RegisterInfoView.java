/*
 * View receiving registration details: username, nickname, verification code id and gender as an
 * int.
 */
package com.torravel.foreign.user.view.contract;

import com.torravel.foreign.base.view.ActivityHost;

public interface RegisterInfoView extends ActivityHost {
    void showRegisterInfo(String username, String nickname, String verifyCodeId, int gender);
}
