/*
 * Shows the list of system messages, with a title-bar menu to mark all messages read or delete
 * them. initView creates a MessageCenterPresenter and registers this activity as its view. It then
 * sets up the RecyclerView with a divider, adapter and slide helper, and hands the presenter and
 * adapter to a PtrRefreshHelper that makes the first load. The presenter reports back through
 * showFamilyList, which stores the list the delete menu item later sends back, and through
 * onLoadFailed, which starts another refresh.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.BindColor;

import com.torravel.list.refresh.RefreshHelper;
import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.base.view.ItemClickListener;
import com.torravel.foreign.other.widget.dialog.ListDialog;
import com.torravel.foreign.other.widget.recycleview.refresh.PtrRefreshHelper;
import com.torravel.foreign.other.widget.recycleview.decoration.DividerDecoration;
import com.torravel.foreign.user.cache.Message2;
import com.torravel.foreign.user.presenter.MessageCenterPresenter;
import com.torravel.foreign.user.view.contract.FamilyListView;
import com.torravel.foreign.user.view.adapter.SystemMessageAdapter;
import com.yolanda.foreign.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 *
 */

public class SystemMessageActivity extends BaseActivity implements FamilyListView {

    @Bind(R.id.messageRv)
    RecyclerView messageRv;

    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    @BindColor(R.color.list_divider_color)
    int divideColor;

    SystemMessageAdapter messageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.system_message_activity;
    }

    MessageCenterPresenter presenter;
    List<Message2> messages = new ArrayList<>();
    RefreshHelper<List<Message2>> refreshHelper;

    public static Intent createIntent(Context context) {
        return new Intent(context, SystemMessageActivity.class);
    }

    @Override
    protected void initView() {
        presenter = new MessageCenterPresenter();
        presenter.setView(this);
        getTitleBar().setTitle(getHostContext().getResources().getString(R.string.messageCenter_title));
        getTitleBar().setRightIcon(R.drawable.more_system_message).setRightClickListener(new Runnable() {
            @Override
            public void run() {
                // Item order in this array fixes the positions tested below: 0 is mark-all-read
                // and 1 is delete-all-messages.
                new ListDialog.Builder().setItems(new String[]{getResources().getString(R.string.messageCenter_allReal),
                        getResources().getString(R.string.messageCenter_deletedAllMessage)
                }).setListener(new ItemClickListener<String>() {
                    @Override
                    public void onItemClick(int position, String itemValue) {
                        if (position == 0) {
                            presenter.markAllRead(null);
                        } else if (position == 1) {
                            // Sends the list last stored by showFamilyList; before any load this
                            // is the empty list created at field initialisation.
                            presenter.deleteMessages(messages);
                        }
                    }
                }).setContext(getHostContext()).build().show();
            }
        });
        messageRv.setLayoutManager(new LinearLayoutManager(this));
        messageRv.addItemDecoration(new DividerDecoration.Builder().setColor(divideColor).build());
        messageAdapter = new SystemMessageAdapter(this);
        messageAdapter.setListener(new SystemMessageAdapter.OnMessageActionListener() {
            @Override
            public void onMessageClick(Message2 message) {
                // Only pending or feedback messages react to a tap. They open their own target
                // with the host context and then close this activity; any other message ignores
                // the tap.
                if (message.isPending() || message.isFeedback()) {
                    message.openMessage(getHostContext());
                    finish();
                }
            }

            @Override
            public void onMessageDelete(long id) {
                // Single deletes go by message id through the presenter; the local list is only
                // replaced when the presenter calls showFamilyList again.
                presenter.deleteMessage(id);
            }
        });
        // Attaching the adapter's slide helper as an item touch listener is what lets it see the
        // list's touch events.
        messageRv.addOnItemTouchListener(messageAdapter.getSlideHelper());
        //下拉刷新初始化
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
        refreshHelper = new PtrRefreshHelper<>(ptrClassicFrameLayout);
        refreshHelper.setDataSource(presenter);
        // checkCanDoRefresh below always returns false, so a user drag never starts a refresh.
        // Loads come only from refreshHelper.refresh calls, such as the one at the end of initView
        // and the one in onLoadFailed.
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            //下拉刷新的判断
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
        // The data source and adapter are both given to the helper before the first refresh, so
        // that load has somewhere to read from and to write into.
        refreshHelper.setAdapter(messageAdapter);
        refreshHelper.refresh();
    }

    @Override
    protected void initData() {
        getTitleBar().applyThemeColor(getSavedVersion());
    }

    @Override
    public void showFamilyList(List<Message2> messages) {
        // Keeps the reference without copying it; this is the list the delete-all menu item passes
        // to the presenter.
        this.messages = messages;
    }

    @Override
    public void onLoadFailed() {
        // A failed load immediately starts a new refresh through the same helper.
        refreshHelper.refresh();
    }

}
