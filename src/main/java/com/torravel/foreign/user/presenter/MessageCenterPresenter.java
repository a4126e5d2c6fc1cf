/*
 * Pages a message list for a DataLoader. refresh starts from id 0, and loadMore continues from the
 * last_id the server last returned. Both parse messages_ary into Message2 objects and push them to
 * the FamilyListView and the ResultSender. lastId (the cursor), hasMore (cleared by an empty page)
 * and messages (pages shown so far) are shared across calls. markAllRead, deleteMessage and
 * deleteMessages each reset lastId to 0 and call the view's onLoadFailed once their request emits.
 */
package com.torravel.foreign.user.presenter;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.other.widget.recycleview.handle.RecyclerSubscription;
import com.torravel.foreign.user.account.UserQueryApi;
import com.torravel.foreign.user.cache.Message2;
import com.torravel.foreign.user.view.contract.FamilyListView;
import com.torravel.health.base.ProgressSubscriber;
import com.torravel.paging.source.DataLoader;
import com.torravel.paging.source.LoadHandle;
import com.torravel.paging.source.ResultSender;
import com.yolanda.foreign.R;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterPresenter implements DataLoader<List<Message2>> {

    FamilyListView view;
    UserQueryApi api = new UserQueryApi();
    /**
     * Starts true; refresh sets it true again before checking its page, and any empty page sets it
     * false.
     */
    boolean hasMore = true;
    AppConfig store = AppConfig.getExistingInstance();
    /**
     * Paging cursor; 0 asks for the first page.
     */
    Long lastId = 0L;
    List<Message2> messages = new ArrayList<>();

    @Override
    public LoadHandle refresh(final ResultSender<List<Message2>> callback) {
        // The subscription is wrapped in a RecyclerSubscription so the paging source gets a
        // LoadHandle for this request.
        return new RecyclerSubscription(api.getUser(0L).subscribe(
                new ProgressSubscriber(view) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((JsonObject) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.sendError(new RuntimeException(
                                e));
                    }

                    public void handleResponse(JsonObject jsonObject) {

                        // last_id is kept before parsing, so the next loadMore asks for the page
                        // after this one.
                        lastId = jsonObject.get("last_id").getAsLong();
                        SharedPreferences.Editor editor = store.edit();
                        // The previously saved id, 0 if none was saved; it is compared against
                        // below.
                        long user_msg_lastId = store.getLong("key_system_last_id", 0);

                        List<Message2> msgs = parseMessages(jsonObject.get("messages_ary").getAsJsonArray());
                        hasMore = true;

                        // On an empty page the saved id is written only if none exists yet. For
                        // example, saved 0 and last_id 57 stores 57, while saved 40 keeps 40.
                        if (msgs.size() == 0) {
                            hasMore = false;
                            if (user_msg_lastId == 0) {
                                //最终的lastId
                                editor.putLong("key_system_last_id", lastId);
                            }
                        }
                        //存储远程推送的lastid 【编号最大】
                        if (msgs.size() > 0) {
                            // The first element's id is compared with the saved one. For example,
                            // saved 40 and first id 52 stores 52, while a first id of 30 leaves
                            // 40.
                            long msgId = jsonObject.get("messages_ary").getAsJsonArray().get(0).getAsJsonObject()
                                    .get("id").getAsLong();
                            if (msgId > user_msg_lastId) {
                                editor.putLong("key_system_last_id", msgId);
                            }
                        }
                        // One apply covers whichever put ran. If neither ran, the saved value is
                        // unchanged.
                        editor.apply();

                        //给视图赋值
                        messages = msgs;
                        // A refresh replaces the shown list with only this page instead of
                        // appending to it.
                        view.showFamilyList(messages);

                        callback.sendData(msgs);

                    }
                })
        );


    }

    /**
     * Maps each array element to a Message2, keeping order. Every key read must be present and
     * non-null, because each get is followed by a getAs call. An empty array gives an empty list.
     */
    public List<Message2> parseMessages(JsonArray jsonArray) {

        List<Message2> msgs = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement element = jsonArray.get(i);
            JsonObject JsonObject = element.getAsJsonObject();
            Message2 msg = new Message2();
            //ID
            msg.msgId = JsonObject.get("id").getAsLong();
            msg.type = JsonObject.get("host_name").getAsString();
            //消息跳转
            msg.path = JsonObject.get("path_name").getAsString();
            msg.category = JsonObject.get("view_flag").getAsInt();
            msg.status = JsonObject.get("operate_flag").getAsInt();
            //操作状态
            msg.flag = JsonObject.get("operate_status").getAsInt();
            msg.createTime = JsonObject.get("relation_id").getAsLong();
            //消息行文
            msg.content = JsonObject.get("content").getAsString();
            //推送时间
            msg.time = JsonObject.get("created_at").getAsString();


            msgs.add(msg);

        }
        return msgs;
    }


    @Override
    public LoadHandle loadMore(final ResultSender<List<Message2>> callback) {
        return new RecyclerSubscription(api.getUser(lastId).subscribe(
                new ProgressSubscriber(view) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((JsonObject) o);
                    }

                    public void handleResponse(JsonObject object) {
                        lastId = object.get("last_id").getAsLong();

                        List<Message2> msgs = parseMessages(object.get("messages_ary").getAsJsonArray());


                        if (msgs.size() == 0) {
                            hasMore = false;
                        }
                        //给视图赋值（已加载的各页）
                        messages = new ArrayList<>(messages);
                        messages.addAll(msgs);
                        // After an empty page hasMore is false, so the unchanged list is not sent
                        // to the view again. The callback still receives the empty page.
                        if (hasMore) {

                            view.showFamilyList(messages);
                        }
                        callback.sendData(msgs);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.sendError(new RuntimeException(e));
                    }
                }
        ));
    }

    @Override
    public boolean hasMore() {
        // Reports the flag that loadMore and refresh maintain; it stays false after an empty page
        // until the next refresh.
        return hasMore == true;
    }

    public void setView(FamilyListView view) {
        this.view = view;
    }


    //标记全部已读
    public void markAllRead(List<Message2> messages) {
        // The whole list is passed to getUsersByIds. Only success is handled here, and any emitted
        // value triggers the read confirmation.
        api.getUsersByIds(messages).subscribe(new ProgressSubscriber(view) {
            @Override
            public void onNext(Object o) {
                ToastUtil.show(view.getHostContext(), view.getHostContext().getResources().getText(R.string.messageCenter_allReal).toString());

                // Resetting the cursor makes a later loadMore request from the first page again.
                lastId = 0L;
                view.onLoadFailed();
            }
        });

    }


    //删除信息
    public void deleteMessage(long msgId) {

        // The single id goes as a string through searchUsers, the same call deleteMessages uses
        // for its comma-joined ids.
        api.searchUsers(String.valueOf(msgId)).subscribe(new ProgressSubscriber(view) {
            @Override
            public void onNext(Object o) {

                lastId = 0L;
                view.onLoadFailed();

            }
        });

    }


    //删除所有信息
    public void deleteMessages(List<Message2> messages) {

        // Ids are joined with commas and no trailing comma. For example, 3, 8 and 12 give
        // "3,8,12". A null or empty list still sends the request, with no ids.
        StringBuilder msgIds = new StringBuilder("");
        if (messages != null && messages.size() != 0) {
            for (int i = 0; i < messages.size(); i++) {
                Message2 message2 = messages.get(i);
                msgIds.append(message2.msgId);
                if (i < messages.size() - 1) {
                    msgIds.append(",");
                }
            }
        }

        api.searchUsers(msgIds.toString()).subscribe(new ProgressSubscriber(view) {
            @Override
            public void onNext(Object o) {
                ToastUtil.show(view.getHostContext(), view.getHostContext().getResources().getText(R.string.messageCenter_deletedAllMessage).toString());
                lastId = 0L;
                view.onLoadFailed();

            }
        });

    }

}
