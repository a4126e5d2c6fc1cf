/*
 * Submits user-entered text through UserManager.addUser. On success it shows a sent confirmation
 * and closes the AddRemoteFamilyView. On error it shows either the API message or a bad-network
 * text.
 */
package com.torravel.foreign.user.presenter;

import com.torravel.foreign.domain.exception.ApiException;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.user.account.UserManager;
import com.torravel.foreign.user.view.contract.AddRemoteFamilyView;
import com.torravel.health.base.ProgressSubscriber;
import com.yolanda.foreign.R;

public class FeedbackPresenter
{
    AddRemoteFamilyView view;
    UserManager api = new UserManager();

    public void setView(AddRemoteFamilyView view)
    {
        this.view = view;
    }

    public void sendFeedback(final String str) {

        // view.getHostContext() is read when the subscriber is built, so setView must run before
        // sendFeedback.
        api.addUser(str)
                .subscribe(new ProgressSubscriber<Object>(view.getHostContext())
                {
                    @Override
                    public void onNext(Object o)
                    {
                        // The emitted value is not inspected; each onNext shows the confirmation
                        // and finishes the view.
                        ToastUtil.show(view.getHostContext(), R.string.FeedBackViewController_sendSuccess);
                        view.finish();
                    }
                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        // An ApiException's message comes from the server and is shown directly.
                        // Every other error is reported as a network problem.
                        if (e instanceof ApiException) {
                            ToastUtil.show(view.getHostContext(),e.getMessage());
                        } else {
                            ToastUtil.show(view.getHostContext(),
                                    view.getHostContext().getString(R.string.bad_network));
                        }
                    }
                });

    }
}
