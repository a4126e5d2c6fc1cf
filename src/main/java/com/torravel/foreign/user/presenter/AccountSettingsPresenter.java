/*
 * Stores a ProfileView through setView next to a UserManager instance; no request is made here.
 */
package com.torravel.foreign.user.presenter;

import com.torravel.foreign.user.account.UserManager;
import com.torravel.foreign.user.view.contract.ProfileView;

public class AccountSettingsPresenter {
    ProfileView view;

    UserManager api = new UserManager();

    public void setView(ProfileView view)
    {
        this.view = view;
    }
}
