/*
 * Lets the user assign stored scale readings to users. DataAdapter lists the readings under a
 * select-all row and tracks which ones are chosen, while UserListAdapter lists the users. Tapping
 * a user turns each selected reading into a MeasureRecord for that user, removes those readings
 * from the list and keeps the records. When the list runs empty the dialog dismisses itself, and
 * dismiss hands all records gathered so far to the DispatchCallback.
 * StorageDataDispatchDialogBuilder must create the dialog, apply base settings, assign dataList,
 * users and callback, and only then call initLists, since the adapters read those fields.
 */
package com.torravel.foreign.measure.widget.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.foreign.base.adapter.BaseRecyclerAdapter;
import com.torravel.foreign.base.view.ItemClickListener;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.time.DateUtils;
import com.torravel.foreign.measure.WeightUnitUtils;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.other.widget.dialog.BaseDialog;
import com.torravel.foreign.other.widget.dialog.CustomDialog;
import com.torravel.foreign.user.cache.User;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.foreign.R;

import java.util.ArrayList;
import java.util.List;

public class StorageDataDispatchDialog extends CustomDialog {
    /**
     * Readings still waiting for a user. It is the same list object the builder was given, it
     * shrinks as readings are assigned, and DataAdapter's selection map is indexed against it.
     */
    ArrayList<ScaleMeasuredBean> dataList;
    List<User> users;
    @Bind(R.id.storageDisTv)
    TextView storageDisTv;
    @Bind(R.id.datasLv)
    RecyclerView datasLv;
    @Bind(R.id.usersLv)
    RecyclerView usersLv;
    DispatchCallback callback;
    DataAdapter dataAdapter;
    /**
     * Created in initLists, filled on each user tap and delivered by dismiss.
     */
    List<MeasureRecord> measuredModels;

    @Override
    protected void inflateContent(FrameLayout parent) {
        LayoutInflater.from(getContext()).inflate(R.layout.storage_data_distribution_dialog, parent, true);
    }

    /**
     * datasLv and usersLv are used right after super(context), so they must already be bound by
     * then.
     */
    public StorageDataDispatchDialog(Context context) {
        super(context);
        datasLv.setLayoutManager(new LinearLayoutManager(getContext()));
        usersLv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * dataList and users must be set before this call. The record list's initial capacity is the
     * number of readings.
     */
    public void initLists() {
        measuredModels = new ArrayList<>(dataList.size());
        dataAdapter = new DataAdapter();
        datasLv.setAdapter(dataAdapter);
        UserListAdapter userListAdapter = new UserListAdapter();
        userListAdapter.setItems(users);
        userListAdapter.setOnItemClickListener(new ItemClickListener<User>() {
            @Override
            public void onItemClick(int position, User itemData) {
                // Without a callback, tapping a user does nothing.
                if (callback != null) {
                    List<ScaleMeasuredBean> selectedData = dataAdapter.getSelectedScaleData();
                    // If nothing is selected, a toast asks the user to choose data and nothing is
                    // assigned.
                    if (selectedData == null || selectedData.isEmpty()) {
                        ToastUtil.show(getContext(), getContext().getResources().getString(R.string.chooseDatedistribution_selectData));
                    } else {
                        for (ScaleMeasuredBean scaleData : selectedData) {
                            // Each reading gets the tapped user before its measured data is
                            // generated. A null result produces no record, but the reading is
                            // still removed below.
                            scaleData.setUser(itemData.toScaleUser());
                            ScaleMeasuredBean measuredData = scaleData.generateMeasuredData();
                            if (measuredData != null) {
                                MeasureRecord md = new MeasureRecord();
                                md.setMeasureData(measuredData.getData(), itemData);
                                measuredModels.add(md);
                            }
                        }
                        // Removal shifts the remaining indices, so the selection is rebuilt rather
                        // than kept. If one reading is left, it starts out selected.
                        dataList.removeAll(selectedData);
                        if (dataList.size() == 0) {
                            dismiss();
                        } else {
                            dataAdapter.resetSelection();
                            dataAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        usersLv.setAdapter(userListAdapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null) {
            // Runs on every dismiss, including closing through the dialog button, and passes
            // whatever records exist, possibly none.
            Logger.debug("StorageDataDispatchDialog", "measuredDataModels.size:" + measuredModels.size());
            callback.onDispatched(measuredModels);
        }
    }

    class UserListAdapter extends BaseRecyclerAdapter {
        class UserViewHolder extends ViewHolder {
            public UserViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Bind(R.id.userHeadIv)
            ImageView userHeadIv;
            @Bind(R.id.userNameTv)
            TextView userNameTv;
        }

        @Override
        protected ViewHolder newViewHolder(View view) {
            return newUserViewHolder(view);
        }

        @Override
        protected void bindData(ViewHolder viewHolder, Object itemData) {
            bindUser((UserViewHolder) viewHolder, (User) itemData);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.storage_data_distribution_user_item;
        }

        protected UserViewHolder newUserViewHolder(View view) {
            return new UserViewHolder(view);
        }

        /**
         * Fills a user row with the user's avatar and display name.
         */
        protected void bindUser(UserViewHolder viewHolder, User user) {
            user.loadAvatar(viewHolder.userHeadIv);
            viewHolder.userNameTv.setText(user.getDisplayName());
        }
    }

    /**
     * Row 0 is the select-all row, and row n shows dataList index n-1. selectedMap is keyed by
     * dataList index, and allSelected drives the checkbox on row 0.
     */
    class DataAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        SparseBooleanArray selectedMap = new SparseBooleanArray();
        boolean allSelected = false;

        DataAdapter() {
            resetSelection();
        }

        public List<ScaleMeasuredBean> getSelectedScaleData() {
            List<ScaleMeasuredBean> selected = new ArrayList<>();
            // Returns the selected readings in list order, as new list entries that are not copies
            // of the readings.
            for (int i = 0; i < dataList.size(); i++) {
                if (selectedMap.get(i)) {
                    selected.add(dataList.get(i));
                }
            }
            return selected;
        }

        public void resetSelection() {   //only a single entry starts out selected
            // Clears the map and gives every index the same value: all are selected exactly when
            // there is one reading, otherwise none are.
            selectedMap.clear();
            allSelected = dataList.size() == 1;
            for (int i = 0; i < dataList.size(); i++) {
                selectedMap.put(i, allSelected);
            }
        }

        public boolean isAllSelected() {
            // Returns true for an empty list, since the loop never runs.
            boolean selected = true;
            for (int i = 0; i < dataList.size(); i++) {
                if (!selectedMap.get(i)) {
                    selected = false;
                    break;
                }
            }
            return selected;
        }

        class DataViewHolder extends RecyclerView.ViewHolder {
            ImageView chooseIv;
            TextView timeTv;
            TextView weightTv;

            public DataViewHolder(View itemView) {
                super(itemView);
                this.chooseIv = (ImageView) itemView.findViewById(R.id.chooseDataIv);
                this.weightTv = (TextView) itemView.findViewById(R.id.dataWeightTv);
                this.timeTv = (TextView) itemView.findViewById(R.id.dataTimeTv);
            }
        }

        public DataViewHolder newDataViewHolder(ViewGroup parent, int viewType) {
            // View type 0 gets the select-all layout. Both row kinds share DataViewHolder and use
            // this adapter as their click listener.
            int layoutId = viewType == 0 ?
                    R.layout.storage_data_select_choose_all
                    : R.layout.storage_data_destribution_data_item;
            View root = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            root.setOnClickListener(this);
            return new DataViewHolder(root);
        }

        public void bindDataViewHolder(DataViewHolder viewHolder, int position) {
            // The tag carries the adapter position for onClick. Each rebind refreshes it after
            // notifyDataSetChanged.
            viewHolder.itemView.setTag(position);
            if (position == 0) {
                viewHolder.chooseIv.setImageResource(
                        allSelected ?
                                R.drawable.choose_blue_background
                                : R.drawable.common_icon_checkbox_none
                );
            } else {
                position--;      //the first row is the "choose all" row

                // After the shift, position indexes dataList directly.
                BleScaleData data = dataList.get(position).getData();
                viewHolder.weightTv.setText(WeightUnitUtils.formatWeightForDisplay((float)data.getWeight(), getContext()));
                // Shows month-day and hour:minute of the measurement time.
                viewHolder.timeTv.setText(
                        DateUtils.formatDateWithPattern(
                                data.getMeasureTime(),
                                "MM-dd HH:mm"
                        )
                );

                viewHolder.chooseIv.setImageResource(
                        selectedMap.get(position) ?
                                R.drawable.choose_blue_background
                                : R.drawable.common_icon_checkbox_none);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newDataViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindDataViewHolder((DataViewHolder) viewHolder, position);
        }

        @Override
        public int getItemCount() {
            // One extra row for the select-all header.
            return dataList.size() + 1;
        }

        @Override
        public void onClick(View v) {
            // Reads the adapter position stored by bindDataViewHolder.
            int position = (int) v.getTag();
            if (position == 0) {   //full / none selected
                // Inverts the select-all state and applies it to every reading. For example, with
                // two of three selected, allSelected is false, so the tap selects all three.
                allSelected = !allSelected;
                for (int i = 0; i < dataList.size(); i++) {
                    selectedMap.put(i, allSelected);
                }
            } else {
                position--;
                boolean selected = selectedMap.get(position);
                selectedMap.put(position, !selected);
                // For example, tapping row 3 flips dataList index 2. allSelected is then
                // recomputed, so selecting the last unselected reading also checks row 0.
                allSelected = isAllSelected();
            }
            // A full refresh is needed because any tap can change row 0's checkbox.
            notifyDataSetChanged();
        }
    }

    public interface DispatchCallback {
        void onDispatched(List<MeasureRecord> measuredModels);
    }

    public static class StorageDataDispatchDialogBuilder extends BaseDialog.BaseDialogBuilder {
        ArrayList<ScaleMeasuredBean> dataList;
        List<User> users;
        DispatchCallback callback;

        public StorageDataDispatchDialogBuilder setDataList(ArrayList<ScaleMeasuredBean> dataList){
            this.dataList = dataList;
            return this;
        }


        public StorageDataDispatchDialogBuilder setUsers(List<User> users){
            this.users = users;
            return this;
        }


        public StorageDataDispatchDialogBuilder setCallback(DispatchCallback callback) {
            this.callback = callback;
            return this;
        }

        public StorageDataDispatchDialog buildDispatchDialog() {
            // Gives the dialog a single button with the delete-data-and-exit text, set before
            // prepare() and apply() run.
            buttonTexts = new String[]{context.getResources().getString(R.string.delete_data_and_exit)};
            prepare();

            StorageDataDispatchDialog dialog = new StorageDataDispatchDialog(context);
            apply(dialog);

            // These are assigned after apply and before initLists, which reads them.
            dialog.dataList = this.dataList;
            dialog.users = this.users;
            dialog.callback = this.callback;
            dialog.initLists();
            return dialog;
        }

        @Override
        public BaseDialog build() {
            // Makes the generic build() path return this dialog as well.
            return buildDispatchDialog();
        }
    }
}
