package com.synefen.bbdpro.modle.getpertasklist;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Gson wrapper whose only field is a data list of Datum. An absent key leaves getData() null.
 */
public class GetPerTaskList {
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }
}
