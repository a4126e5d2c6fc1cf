/*
 * Callbacks for the email code flow: code sent, code verified with its id, verification failed,
 * and countdown over.
 */
package com.torravel.foreign.user.view.contract;

import com.torravel.foreign.base.view.ActivityHost;

public interface PasswordView extends ActivityHost {
    void onCodeSent();

    void onCodeVerified(String id);

    void onCodeVerifyFailed();

    void onCountdownFinished();
}
