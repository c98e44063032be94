/*
 * Declares a single call that returns a list of HwmConfListInfo entries.
 */
package com.huawei.hwmbiz;

import com.huawei.conflogic.HwmConfListInfo;
import java.util.List;

public interface IBizOpenApi {
    List<HwmConfListInfo> getConfList();
}
