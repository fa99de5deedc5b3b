/*
 * Lists Bluetooth glucose meters, one row per device with name, MAC, brand logo and a state
 * indicator. The whole row is clickable. The device's connection state decides whether the row
 * shows the select button, the loading spinner, or neither.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvara.ble.sdk.outer.constant.BleConnectState;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.BluetoothDeviceEntity;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;

/**
 * 蓝牙设备列表
 */
public class BluetoothDeviceAdapter extends CommonRecyclerAdapter<BluetoothDeviceEntity> {
    public BluetoothDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public Integer getMultItemLayoutId(int multType) {
        return R.layout.bluetooth_device_recyclerview_item;
    }

    @Override
    public int getMultItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindContentView(RecyclerViewHolder holder, BluetoothDeviceEntity entity, int position) {
        // The whole item is registered, unlike adapters that register one child view.
        setOnItemClickRecyclerViewListener(holder, entity, position);
        // 设备名称
        TextView deviceNameTv = holder.getView(R.id.device_name_tv);
        String deviceName = entity.getName();
        // Missing names and MACs fall back to string resources, so a row never shows blank text.
        deviceName = TextUtils.isEmpty(deviceName) ? mContext.getString(R.string.unknown_name) : deviceName;
        deviceNameTv.setText(deviceName);
        // 设备MAC地址
        TextView macTv = holder.getView(R.id.device_mac_tv);
        String mac = entity.getMac();
        mac = TextUtils.isEmpty(mac) ? mContext.getString(R.string.unknown_mac) : mac;
        // The MAC, or its fallback, fills a format resource instead of being shown raw.
        macTv.setText(mContext.getString(R.string.mac_colon_format, mac));
        // 血糖仪品牌Logo
        ImageView logoIv = holder.getView(R.id.device_logo_iv);
        String logo = entity.getLogo();
        if(!TextUtils.isEmpty(logo)) {
            // The logo is always treated as a path and prefixed with the server base. An empty
            // logo shows the default logo.
            Glide.with(mContext).load("https://cloud.example:443/cloud_pat" + logo)
                    .placeholder(R.drawable.blood_glucose_device_default_logo)
                    .error(R.drawable.blood_glucose_device_default_logo)
                    .into(logoIv);
        } else {
            // A drawable resource is loaded directly, so no placeholder or error drawable is
            // needed.
            Glide.with(mContext).load(R.drawable.blood_glucose_device_default_logo).into(logoIv);
        }
        // 设备选择按钮
        ImageButton deviceSelectIb = holder.getView(R.id.device_select_ib);
        // 读取进度
        ProgressBar deviceLoadingPb = holder.getView(R.id.device_loading_pb);
        // 连接状态
        switch(entity.getConnectState()) {
            // A disconnected device shows neither view, the same as the default branch.
            case BleConnectState.DISCONNECTED:
                deviceSelectIb.setVisibility(View.GONE);
                deviceLoadingPb.setVisibility(View.GONE);
                break;
            // 读取中
            case BleConnectState.CONNECTING:
                deviceSelectIb.setVisibility(View.GONE);
                deviceLoadingPb.setVisibility(View.VISIBLE);
                break;
            // 读取完成
            case BleConnectState.CONNECT_SUCCESS:
                // The select button appears only after a successful connect. Across every branch
                // at most one of the two views is visible.
                deviceSelectIb.setVisibility(View.VISIBLE);
                deviceLoadingPb.setVisibility(View.GONE);
                break;
            // State 2 and any other value hide both views.
            default:
                deviceSelectIb.setVisibility(View.GONE);
                deviceLoadingPb.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getBuglyTag() {
        return 145793;
    }

}
