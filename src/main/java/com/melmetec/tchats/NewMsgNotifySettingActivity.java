/*
 * Notification settings screen with five switches: a master switch, chat and work categories, and
 * vibrate and voice options. Switch states are loaded from AppPreferences on create and kept
 * consistent with each other in onSwitchChanged. They are written back only when leaving through
 * the back key or the back image, after which NotificationController reloads its settings. Tapping
 * the sound row opens the system sound settings.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller.NotificationController;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.view.MySlipSwitch;
import com.valtetro.yunkang.R;

/**
 * 类描述：新消息通知设置界面
 */
public class NewMsgNotifySettingActivity extends BaseActivity implements View.OnClickListener,
        MySlipSwitch.OnSwitchListenerEx {

    private TextView titleText;
    private ImageView backImage;
    private MySlipSwitch allSwitch;
    private MySlipSwitch chatSwitch;
    private MySlipSwitch workSwitch;
    private MySlipSwitch vibrateSwitch;
    private MySlipSwitch voiceSwitch;
    private RelativeLayout soundLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_msg_inform);

        // 初始化titleBar
        bindTitleViews();

        // 初始化Switch
        bindSwitches();

        // Runs after both bind steps because it sets states on switches that bindSwitches looks
        // up; bindSwitches in turn uses the back image that bindTitleViews binds.
        loadSwitchStates();

    }

    private void bindTitleViews() {
        // 初始化新消息提醒设置按钮
        backImage = (ImageView)findViewById(R.id.messageBack);
        titleText = (TextView)findViewById(R.id.detailtag);
        titleText.setText(getResources().getString(R.string.setting_new_msg));

        soundLayout = (RelativeLayout)findViewById(R.id.layout_new_msg_voice);
        soundLayout.setOnClickListener(this);
    }

    private void loadSwitchStates() {
        boolean boolValue = AppPreferences.isAllMsgSwitch();
        // When the master switch is off, the stored category values are not read: every switch is
        // shown off, and vibrate and voice are disabled.
        if (!boolValue) {
            this.setAllSwitches(boolValue);
        } else {
            allSwitch.setSwitchState(boolValue);
            chatSwitch.setSwitchState(AppPreferences.isChatMsgSwitch());
            workSwitch.setSwitchState(AppPreferences.isWorkMsgSwitch());
            vibrateSwitch.setSwitchState(AppPreferences.isViberateSwitch());
            voiceSwitch.setSwitchState(AppPreferences.isVoiceSwitch());
        }
    }

    private void bindSwitches() {
        backImage.setOnClickListener(this);
        allSwitch = (MySlipSwitch)findViewById(R.id.chk_all_msg_inform);
        allSwitch.setOnSwitchListenerEx(this);
        chatSwitch = (MySlipSwitch)findViewById(R.id.chk_chat_msg);
        chatSwitch.setOnSwitchListenerEx(this);
        workSwitch = (MySlipSwitch)findViewById(R.id.chk_work_msg);
        workSwitch.setOnSwitchListenerEx(this);
        vibrateSwitch = (MySlipSwitch)findViewById(R.id.chk_vibrate);
        vibrateSwitch.setOnSwitchListenerEx(this);
        voiceSwitch = (MySlipSwitch)findViewById(R.id.chk_voice);
        voiceSwitch.setOnSwitchListenerEx(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves and closes; every key, including back, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.saveSettings();
            this.finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.messageBack:
                this.saveSettings();
                this.finish();
                break;
            case R.id.layout_new_msg_voice:
                // Opens the system sound settings rather than an in-app screen.
                Intent in = new Intent(Settings.ACTION_SOUND_SETTINGS);
                startActivity(in);

                break;

            default:
                break;

        }
    }

    private void saveSettings() {
        // Persists the on-screen state of each switch, then re-reads the settings into
        // NotificationController after first getting its instance with the application context.
        AppPreferences.setAllMsgSwitch(allSwitch.getSwitchState());
        AppPreferences.setChatMsgSwitch(chatSwitch.getSwitchState());
        AppPreferences.setWorkMsgSwitch(workSwitch.getSwitchState());
        AppPreferences.setViberateSwitch(vibrateSwitch.getSwitchState());
        AppPreferences.setVoiceSwitch(voiceSwitch.getSwitchState());

        NotificationController.getInstance(App.getAppContext());
        NotificationController.loadSettings();

    }


    @Override
    public void onSwitchChanged(int viewId, boolean isChecked) {
        switch (viewId) {
            case R.id.chk_all_msg_inform:
                setAllSwitches(isChecked);
                break;
            case R.id.chk_chat_msg:
                // Turning a category off while the other is already off turns everything off;
                // turning it off while the other is on changes no other switch.
                if ((!isChecked) && (!workSwitch.getSwitchState())) {
                    setAllSwitches(isChecked);
                }
                // Turning a category on re-enables vibrate and voice, and also turns the master
                // switch on when the other category is on. With work on, enabling chat sets the
                // master switch on; with work off, the master switch stays as it was.
                if (isChecked) {
                    vibrateSwitch.setEnabled(isChecked);
                    voiceSwitch.setEnabled(isChecked);
                    if (workSwitch.getSwitchState()) {
                        allSwitch.setSwitchState(isChecked);
                    }
                }
                break;
            case R.id.chk_work_msg:
                if ((!isChecked) && (!chatSwitch.getSwitchState())) {
                    setAllSwitches(isChecked);
                }
                if (isChecked) {
                    vibrateSwitch.setEnabled(isChecked);
                    voiceSwitch.setEnabled(isChecked);
                    if (chatSwitch.getSwitchState()) {
                        allSwitch.setSwitchState(isChecked);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets all five switches to one state, and enables vibrate and voice only when that state is
     * on.
     */
    private void setAllSwitches(boolean flag) {
        allSwitch.setSwitchState(flag);
        chatSwitch.setSwitchState(flag);
        workSwitch.setSwitchState(flag);
        vibrateSwitch.setSwitchState(flag);
        voiceSwitch.setSwitchState(flag);
        vibrateSwitch.setEnabled(flag);
        voiceSwitch.setEnabled(flag);
    }
}
