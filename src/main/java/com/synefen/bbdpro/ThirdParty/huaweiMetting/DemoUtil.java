package com.synefen.bbdpro.ThirdParty.huaweiMetting;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.hwmconf.presentation.mapper.ConfListItemModelMapper;
import com.huawei.hwmconf.presentation.model.ConfItemBaseModel;
import com.synefen.bbdpro.common.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class DemoUtil {
    private static final DemoUtil INSTANCE = new DemoUtil();

    public static DemoUtil getInstance() {
        return INSTANCE;
    }

    /** The list rows (date titles and conferences) of the SDK's conference list. */
    public List<ConfItemBaseModel> transform(List<HwmConfListInfo> confListInfoList) {
        if (confListInfoList == null) {
            return new ArrayList<>();
        }
        return new ConfListItemModelMapper().transform(confListInfoList);
    }

    /** Shows the text on the main thread, whatever thread the SDK's callback runs on. */
    public static void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
