package com.torravel.foreign.base.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torravel.foreign.base.BaseFragment;
import com.torravel.foreign.base.view.FragmentSelector;
import com.torravel.foreign.system.view.widget.DeviceLocker;

/**
 * A screen of tabs: its fragments all sit in one container and selectFragment shows one of them,
 * hiding the others (BaseFragment pauses and resumes its presenter on hide and show).
 */
public abstract class FragmentSwitcher extends BaseActivity implements FragmentSelector {

    private BaseFragment[] fragments = new BaseFragment[0];
    private int containerId;

    /** Puts the fragments into the container (replacing the ones there) and hides them. */
    public void setFragmentsWithIndex(int containerId, BaseFragment[] fragments) {
        this.containerId = containerId;
        setFragments(fragments);
    }

    /** Replaces the fragments in the container set before. */
    public void setFragments(BaseFragment[] fragments) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (BaseFragment old : this.fragments) {
            if (old != null) ft.remove(old);
        }
        this.fragments = fragments;
        for (BaseFragment fragment : fragments) {
            ft.add(containerId, fragment);
            ft.hide(fragment);
        }
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public void selectFragment(int index) {
        if (index < 0 || index >= fragments.length) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
        }
        ft.commitAllowingStateLoss();
    }

    public DeviceLocker getDeviceLocker2() {
        return getDeviceLocker();
    }
}
