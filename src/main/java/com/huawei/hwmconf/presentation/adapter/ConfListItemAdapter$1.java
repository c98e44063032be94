package com.huawei.hwmconf.presentation.adapter;

import android.view.View;

import com.huawei.hwmconf.presentation.model.ConfItemBaseModel;
import com.huawei.hwmconf.presentation.model.ConfItemContentModel;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmlogger.HCLog;

/**
 * Row tap handler; only rows whose model is a ConfItemContentModel reach onItemClicked.
 */
class ConfListItemAdapter$1 implements View.OnClickListener {
    final ConfListItemAdapter adapter;

    final ConfListItemAdapter.ContentViewHolder contentViewHolder;

    ConfListItemAdapter$1(ConfListItemAdapter adapter, ConfListItemAdapter.ContentViewHolder contentViewHolder) {
        this.adapter = adapter;
        this.contentViewHolder = contentViewHolder;
    }

    @Throttle
    @Override
    public void onClick(View v) {
        try {
            // The position is read at click time and can be -1 while the row is being removed. The
            // resulting exception is caught below.
            ConfItemBaseModel model = adapter.items.get(contentViewHolder.getAdapterPosition());
            if (adapter.mListener != null && model instanceof ConfItemContentModel) {
                adapter.mListener.onItemClicked((ConfItemContentModel) model);
            }
        } catch (Exception e) {
            // Failures are only logged, so a stale tap does nothing.
            HCLog.e(ConfListItemAdapter.TAG, "conf item end:" + e.toString());
        }
    }
}
