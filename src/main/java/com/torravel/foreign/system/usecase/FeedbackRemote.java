/*
 * Wraps calls on a FitbitApi, built over the shared FitbitClient, into Observables of raw
 * JsonObject responses. Each Observable goes through BaseUseCase.applySchedulers before it is
 * returned. Every method only forwards its arguments to one dataSource method and adds no parsing
 * or error handling. Callers read the JSON themselves, as FeedbackPresenter does with
 * previous_ary.
 */
package com.torravel.foreign.system.usecase;

import com.torravel.foreign.domain.api.FitbitClient;
import com.torravel.foreign.domain.api.RequestParams;
import com.torravel.foreign.domain.task.BaseUseCase;
import com.torravel.foreign.domain.remote.api.impl.FitbitApi;

import com.google.gson.JsonObject;

import rx.Observable;

public class FeedbackRemote extends BaseUseCase {


    /**
     * The arguments reach sendFeedback in the same order, and feedbackId is sent as given.
     */
    public Observable<JsonObject> submitFeedback(String account, String name, String content, int feedbackId) {
        Observable<JsonObject> observable = dataSource.sendFeedback(account, name, content, feedbackId);
        return applySchedulers(observable);
    }


    public Observable<JsonObject> loadFeedback(String userId) {
        Observable<JsonObject> observable = dataSource.fetchFeedbacks(userId);
        return applySchedulers(observable);
    }


    /**
     * feedId is the only argument and is passed through to exchangeToken as is.
     */
    public Observable<JsonObject> deleteFeedback(String feedId) {
        Observable<JsonObject> observable = dataSource.exchangeToken(feedId);
        return applySchedulers(observable);
    }

    public Observable<JsonObject> submitFeedbackWithParams(RequestParams language, String account, String name, String content) {
        Observable<JsonObject> observable = dataSource.fetchProfile(language, account, name, content);
        return applySchedulers(observable);
    }

    public Observable<JsonObject> replyFeedback(RequestParams language, String account, String name, String content) {
        Observable<JsonObject> observable = dataSource.updateProfile(language, account, name, content);
        return applySchedulers(observable);
    }

    public Observable<JsonObject> loadFeedbackList(String accountId) {
        Observable<JsonObject> observable = dataSource.revokeToken(accountId);
        return applySchedulers(observable);
    }

    /**
     * The argument order changes here: languageCode is first in this method but last in the
     * logWeight call.
     */
    public Observable<JsonObject> submitFeedbackWithFiles(RequestParams languageCode, String account, String content, String type, String imagePaths) {
        Observable<JsonObject> observable = dataSource.logWeight(account, content, type, imagePaths, languageCode);
        return applySchedulers(observable);
    }

    public Observable<JsonObject> loadReply(String feedbackId) {
        Observable<JsonObject> observable = dataSource.refreshToken(feedbackId);
        return applySchedulers(observable);
    }

    /**
     * Each FeedbackRemote creates its own FitbitApi, but all of them share the single client from
     * FitbitClient.getInstance.
     */
    FitbitApi dataSource = new FitbitApi(FitbitClient.getInstance());

}
