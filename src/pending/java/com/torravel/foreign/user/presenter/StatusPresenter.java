/*
 * Sends exptime to PrivacyPolicyApi.fetchPrivacyPolicy and subscribes a LoadingSubscriber through
 * b. The a_ override casts each value to ApiResponse and passes it straight to LoadingSubscriber's
 * own a_, so nothing is reported to the FamilyView.
 */
package com.torravel.foreign.user.presenter;

import com.torravel.foreign.base.LoadingSubscriber;
import com.torravel.foreign.user.service.PrivacyPolicyApi;
import com.torravel.foreign.user.view.contract.FamilyView;
import com.torravel.health.base.ApiResponse;

public class StatusPresenter {

    FamilyView view;
    public void setView(FamilyView view)
    {
        this.view = view;
    }

    public void queryStatus(String exptime)
    {
        PrivacyPolicyApi.INSTANCE.fetchPrivacyPolicy(exptime).b(new LoadingSubscriber() {



            @Override
            public void a_(Object o) {
                // A value that is not an ApiResponse makes this cast throw.
                handleResponse((ApiResponse) o);
            }

            public void handleResponse(ApiResponse o)
            {
                super.a_(o);

            }
        });
    }

}
