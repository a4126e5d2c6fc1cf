/*
 * Adds no methods to ActivityHost and serves only as a distinct view type.
 */
package com.torravel.foreign.user.view.contract;

import com.torravel.foreign.base.view.ActivityHost;

public interface FamilyView extends ActivityHost {
}
