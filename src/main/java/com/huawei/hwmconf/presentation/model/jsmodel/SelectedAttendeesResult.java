package com.huawei.hwmconf.presentation.model.jsmodel;

import java.util.List;

/**
 * The answer of the contact picker page: the picked contacts.
 */
public class SelectedAttendeesResult {
    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    /**
     * The picked contacts, in the picker's formatted form.
     */
    public static class ResultData {
        private List<FormatedData> formatedData;

        public List<FormatedData> getFormatedData() {
            return formatedData;
        }
    }
}
