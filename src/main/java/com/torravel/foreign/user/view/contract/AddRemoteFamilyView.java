/*
 * Adds no methods to ActivityHost; AddRemoteFamilyActivity implements it as its view type.
 */
package com.torravel.foreign.user.view.contract;

import com.torravel.foreign.base.view.ActivityHost;

public interface AddRemoteFamilyView extends ActivityHost {
}
