/*
 * The empty view with the "no message" hint in place of the default one.
 */
package com.cyvara.cloud.patient.recyclerView;

import android.content.Context;

import com.cyvara.cloud.patient.R;

/**
 * 描述：RecyclerView无消息时的空视图
 */
public class RecyclerNoMsgView extends RecyclerNoDataView {

    public RecyclerNoMsgView(Context context) {
        super(context, R.string.no_message_for_now);
    }
}
