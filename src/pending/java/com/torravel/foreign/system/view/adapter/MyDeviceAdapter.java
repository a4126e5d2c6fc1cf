/*
 * Shows the user's devices as rows in a RecyclerView, followed by one final row for adding a
 * device. The view type of a position depends on the size of the device list, so the list must be
 * set before the view asks for items. Each device row keeps the Device it last showed and redraws
 * its details only when the device id changes, while the "current device" marker is updated on
 * every bind. Deletes from a row go to the listener set through setListener, and clicks on whole
 * rows go to a shared click listener that holds this adapter.
 */
package com.torravel.foreign.system.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.foreign.base.view.listener.BaseClickListener;
import com.torravel.foreign.domain.base.util.DeviceNameUtil;
import com.torravel.foreign.measure.model.Device;
import com.torravel.foreign.other.image.ImageUtils;
import com.torravel.foreign.system.view.activity.WebActivity;
import com.yolanda.foreign.R;

import java.util.List;

public class MyDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is stored as given rather than copied, so removeDevice changes the caller's list as
     * well.
     */
    List<Device> devices;
    /**
     * Its deviceId is compared with each row's device to decide which row shows the current-device
     * marker, so it must be set before any device row is bound.
     */
    private Device selectedDevice;
    /**
     * Applied only when a device holder is constructed, to the company text and the marker
     * background.
     */
    private int color;

    private final int TYPE_DEVICE = 0;
    private final int TYPE_ADD = 1;

    public MyDeviceAdapter() {
    }


    /**
     * Setters return this so that calls can be chained, and this one redraws all rows so the
     * marker moves to the new device.
     */
    public MyDeviceAdapter setSelectedDevice(Device selectedDevice) {
        this.selectedDevice = selectedDevice;
        notifyDataSetChanged();
        return this;
    }

    public MyDeviceAdapter setDevices(List<Device> devices) {
        this.devices = devices;
        notifyDataSetChanged();
        return this;
    }

    /**
     * This setter does not refresh the list, and the colour only reaches holders created later, so
     * it must be called before the first rows are inflated.
     */
    public MyDeviceAdapter setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Takes an index into the device list, which matches the adapter position because the add row
     * always comes last. Every row is rebound afterwards, so the row tags set in onBindViewHolder
     * stay in step with the list.
     */
    public void removeDevice(int position) {
        devices.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder v;
        if (viewType == TYPE_DEVICE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.system_my_device_item, parent, false);
            v = new MyDeviceViewHolder(itemView);
            // Device rows and the add row share one click listener and are told apart by the
            // position tag set during binding.
            itemView.setOnClickListener(clickListener);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.system_device_add_item, parent, false);
            itemView.setOnClickListener(clickListener);
            v = new AddDeviceViewHolder(this, itemView);
        }
        return v;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is set before the early return so that the add row also carries its position.
        holder.itemView.setTag(position);
        if (devices == null || position >= devices.size()) return;
        MyDeviceViewHolder myDeviceViewHolder = (MyDeviceViewHolder) holder;
        myDeviceViewHolder.bindDevice(position);
    }

    @Override
    public int getItemCount() {
        // The extra item is the add row, so an empty device list still shows one item.
        return devices.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three devices, positions 0 to 2 are devices and position 3 is the add row.
        return position == devices.size() ? TYPE_ADD : TYPE_DEVICE;
    }

    public class MyDeviceViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.deviceTv)
        TextView deviceTv;
        @Bind(R.id.dateTv)
        TextView dateTv;
        @Bind(R.id.bindIcon)
        ImageView bindIconIv;
        @Bind(R.id.deleteBtn)
        Button deleteBtn;
        @Bind(R.id.editIv)
        ImageView editIv;
        @Bind(R.id.companyTv)
        TextView companyTv;
        @Bind(R.id.introduceTv)
        TextView introduceTv;
        @Bind(R.id.currentDeviceIv)
        ImageView currentDeviceIv;

        Device device;

        public MyDeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The colour is read from the adapter when the holder is created, so holders made
            // before setColor keep the old colour.
            companyTv.setTextColor(color);
            currentDeviceIv.setBackgroundColor(color);
        }

        @OnClick(R.id.deleteBtn)
        public void onClickDeleteBtn() {
            // getAdapterPosition gives the row's current position, which can differ from the
            // position it was bound at. The listener must be set before a delete button can be
            // clicked.
            listener.onDeleteDevice(getAdapterPosition(), device);
        }

        @OnClick(R.id.editIv)
        public void onClickEditIv() {
        }

        @OnClick(R.id.companyTv)
        public void onClickCompanyTv() {
            itemView.getContext().startActivity(WebActivity.newIntent(itemView.getContext(), device.deviceInfo.companyUrl, device.deviceInfo.companyPageTitle));
        }

        public void bindDevice(int position) {
            Device newDevice = devices.get(position);
            // The icon, text and company details are loaded again only when this holder is bound
            // to a device with a different id. A recycled holder that shows the same device keeps
            // its loaded image.
            if (device == null || !device.deviceId.equals(newDevice.deviceId)) {
                device = newDevice;
                ImageUtils.loadImage(device.deviceInfo.iconUrl, bindIconIv, R.drawable.device_icon);
                // When the alias counts as an intelligent device, the shown name is the localized
                // label with the device number appended to it. Otherwise the name is the alias
                // itself.
                String deviceName = DeviceNameUtil.isIntelligentDevice(device.alias) ? (itemView.getContext().getResources()
                        .getString(R.string.system_my_device_intelligent_device) + device.getDeviceNumber()) : device.alias;
                deviceTv.setText(deviceName);
                dateTv.setText(device.getBindDate());
                introduceTv.setText(device.deviceInfo.introduction);
                companyTv.setText(device.deviceInfo.companyName);
            }
            // This runs on every bind, outside the id check, because the selected device can
            // change while the row's device stays the same.
            currentDeviceIv.setVisibility(selectedDevice.deviceId.equals(device.deviceId) ? View.VISIBLE : View.GONE);
        }
    }

    public interface DeviceActionListener extends BaseClickListener<Device> {
        void onAddDevice();

        void onDeleteDevice(int position, Device device);
    }

    DeviceActionListener listener;

    public MyDeviceAdapter setListener(DeviceActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The field is created when the adapter is constructed, so every holder made in
     * onCreateViewHolder gets the same listener instance.
     */
    View.OnClickListener clickListener = new DeviceClickListener(this);
}
