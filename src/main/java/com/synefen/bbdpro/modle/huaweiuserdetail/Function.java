/*
 * Holds a single Boolean read by Gson; it is null, not false, when the JSON omits enableRoom.
 */
package com.synefen.bbdpro.modle.huaweiuserdetail;

import com.google.gson.annotations.Expose;

public class Function {


    @Expose
    private Boolean enableRoom;

    public Boolean getEnableRoom() {
        return enableRoom;
    }

    public void setEnableRoom(Boolean enableRoom) {
        this.enableRoom = enableRoom;
    }

}
