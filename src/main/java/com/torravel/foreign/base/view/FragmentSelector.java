package com.torravel.foreign.base.view;

/**
 * Shows the fragment of the given tab.
 */
public interface FragmentSelector {

    void selectFragment(int index);
}
