/*
 * Shows a settings screen whose single switch mirrors and edits the auto-play-music flag that
 * UserInfoSp stores as the strings "true" and "false". initView sets up the toolbar, then sets the
 * switch from the stored string, and only after that attaches the change listener, so the first
 * setChecked call does not write the value back. The back button closes the screen.
 */
package com.synefen.bbdpro.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.basedata.BaseActivity;
import com.synefen.bbdpro.common.config.UserInfoSp;

public class NotificationSettingsActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void initView() {
        intiToolBar();
        Switch switch_isPlayMusic=(Switch)findViewById(R.id.switch_isPlayMusic);
        String keyIsautoplay = UserInfoSp.getInstance().getKeyIsautoplay();//自动播放音乐

        // Only the exact string "true" turns the switch on; "false", "TRUE" or any other text
        // shows it off.
        if (keyIsautoplay.equals("true")){
            switch_isPlayMusic.setChecked(true);
        }else {
            switch_isPlayMusic.setChecked(false);
        }
        //switch 开关
        switch_isPlayMusic.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes the new value at once, so the stored flag follows the switch
                // without a separate save step.
                if (isChecked){
                    UserInfoSp.getInstance().setKeyIsautoplay("true");
                }else {
                    UserInfoSp.getInstance().setKeyIsautoplay("false");
                }
            }
        });
    }

    private void intiToolBar() {
        //返回键
        findViewById(R.id.left_back).setOnClickListener(this);
        //下一步
        findViewById(R.id.right_next).setVisibility(View.GONE);
        //标题
        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("消息通知");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notificationsetting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                this.finish();

                break;

        }
    }
}
