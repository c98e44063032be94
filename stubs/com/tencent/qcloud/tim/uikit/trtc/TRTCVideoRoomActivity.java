// Stand-in for the Tencent IM UI kit (a vendor library not served here): the called members only.
package com.tencent.qcloud.tim.uikit.trtc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The video room: no media engine here, it shows the room and user that it was started with. */
public class TRTCVideoRoomActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("room " + getIntent().getIntExtra("room_id", 0) + " / " + getIntent().getStringExtra("user_id"));
        setContentView(tv);
    }
}
