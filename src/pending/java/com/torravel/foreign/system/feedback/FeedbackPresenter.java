/*
 * Connects the feedback screen to FeedbackRemote. submitFeedback posts an entry and reloads the
 * view when the server answers. loadFeedback turns the response's previous_ary array into
 * FeedbackItem objects for the view. Both build a ProgressSubscriber from the view, so call
 * attachView before either. parseFeedback is the one place where JSON fields become item fields.
 */
package com.torravel.foreign.system.feedback;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.foreign.system.model.FeedbackItem;
import com.torravel.foreign.system.usecase.FeedbackRemote;
import com.torravel.foreign.system.view.settings.SettingsListView;
import com.torravel.health.base.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPresenter {


    public void attachView(SettingsListView view) {
        this.view = view;
    }

    public void submitFeedback(String userId, String account, String content, int feedbackId) {
        // The arguments reach FeedbackRemote unchanged, which passes userId as its account
        // parameter and account as its name. The response body is ignored; success only triggers a
        // reload.
        feedbackRemote.submitFeedback(userId,account, content, feedbackId).b(new ProgressSubscriber<JsonObject>(view) {
            @Override
            public void a_(JsonObject jsonObject) {
                onSubmitted(jsonObject);
            }

            public void onSubmitted(JsonObject response) {
                view.reload();
            }


        });
    }


    public void loadFeedback(String userId) {
        feedbackRemote.loadFeedback(userId).b(new ProgressSubscriber<JsonObject>(view) {
            @Override
            public void a_(JsonObject jsonObject) {
                onLoaded(jsonObject);
            }

            public void onLoaded(JsonObject response) {
                // previous_ary must exist and be an array, and each element must be an object. The
                // items keep the array's order.
                JsonArray fList = response.get("previous_ary").getAsJsonArray();
                List<FeedbackItem> items = new ArrayList<FeedbackItem>();
                for (JsonElement element : fList) {
                    FeedbackItem item = parseFeedback(element.getAsJsonObject());
                    items.add(item);
                }
                view.showList(items);
            }
        });
    }


    /**
     * Produces one item per JSON object and leaves absent optional fields at their defaults.
     */
    private FeedbackItem parseFeedback(JsonObject element) {
        FeedbackItem item = new FeedbackItem();

        // created_timestamp, file_host and content are read without a has check, so all three must
        // be present. The other fields are optional and keep 0 or null when absent.
        String createdTimestamp = element.get("created_timestamp").getAsString();
        String fileHost = element.get("file_host").getAsString();
        String content = element.get("content").getAsString();
        item.createdTimestamp = createdTimestamp;
        item.fileHost = fileHost;
        item.content = content;
        if (element.has("feedback_id")) {
            item.feedbackId = element.get("feedback_id").getAsLong();
        }

        // An absent or empty file_paths leaves filePaths null rather than an empty array.
        // FeedbackItem.toImageItems treats both as no images.
        if (element.has("file_paths") && element.getAsJsonArray("file_paths").size() > 0) {
            JsonArray paths = element.getAsJsonArray("file_paths");
            item.filePaths = new String[paths.size()];
            for (int i = 0; i < paths.size(); i++) {
                item.filePaths[i] = paths.get(i).getAsString();
            }
        }
        if (element.has("email")) {
            item.email = element.get("email").getAsString();
        }
        // Without an id the item keeps id 0. Together with a positive feedback_id, that makes
        // isUnread return true.
        if (element.has("id")) {
            item.id = element.get("id").getAsLong();
        }
        return item;
    }

    FeedbackRemote feedbackRemote = new FeedbackRemote();
    SettingsListView view;

}
