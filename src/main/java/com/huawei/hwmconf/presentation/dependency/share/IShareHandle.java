/*
 * Contract for building the list of share options from a context and the conference detail model.
 */
package com.huawei.hwmconf.presentation.dependency.share;

import android.content.Context;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmconf.presentation.model.ConfDetailModel;

import java.util.List;

public interface IShareHandle {
    List<IShareModel> buildShareItems(Context context, ConfDetailModel confDetailModel);
}
