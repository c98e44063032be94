package com.huawei.hwmconf.presentation.adapter;

import android.view.View;

import com.huawei.hwmconf.presentation.model.ConfItemBaseModel;
import com.huawei.hwmconf.presentation.model.ConfItemContentModel;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmlogger.HCLog;

/**
 * Join button handler that passes the tapped row's model to onJoinConfBtnClicked.
 */
class ConfListItemAdapter$2 implements View.OnClickListener {
    final ConfListItemAdapter adapter;

    final ConfListItemAdapter.ContentViewHolder contentViewHolder;

    ConfListItemAdapter$2(ConfListItemAdapter adapter, ConfListItemAdapter.ContentViewHolder contentViewHolder) {
        this.adapter = adapter;
        this.contentViewHolder = contentViewHolder;
    }

    @Throttle
    @Override
    public void onClick(View v) {
        try {
            // Any exception in this lookup or in the listener, such as one from a -1 position, is
            // only logged.
            ConfItemBaseModel model = adapter.items.get(contentViewHolder.getAdapterPosition());
            if (adapter.mListener != null) {
                adapter.mListener.onJoinConfBtnClicked((ConfItemContentModel) model);
            }
        } catch (Exception e) {
            HCLog.e(ConfListItemAdapter.TAG, "conf item end:" + e.toString());
        }
    }
}
