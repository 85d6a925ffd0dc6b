/*
 * Abstract base for message screens. onCreate sets the layout from getLayoutResId, loads the
 * chat-message and contact DAOs from WiDbHelperMgr, and gets the proximity sensor before calling
 * the subclass hooks. It also keeps an int state with a getter and setter, and a speaker switch
 * that saves the voice-call volume when turned on and restores it when turned off.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;

import com.melmetec.tchat.dao.ChatMessageDao;
import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.database.WiDbHelperMgr;

public abstract class MessageBaseActivity extends  BaseActivity{
    public static final int REQUEST_CODE_DEFAULT = 100;
    public static final int REQUEST_CODE_FOUR = 4;
    public static final int REQUEST_CODE_FIVE = 5;
    public static final int REQUEST_CODE_SIX = 6;

    /**
     * Constants that simply alias the platform's sensor type and AudioManager modes.
     */
    public static final int PROXIMITY_SENSOR_TYPE = Sensor.TYPE_PROXIMITY;

    public static class AudioModes {
        public static final int MODE_NORMAL = AudioManager.MODE_NORMAL;
        public static final int MODE_RINGTONE = AudioManager.MODE_RINGTONE;
        public static final int MODE_IN_CALL = AudioManager.MODE_IN_CALL;
    }
    public static int DEFAULT_DELAY = 20;
    
    public ChatMessageDao chatDataManager ;
    public ContactDao userDataManager ;

    protected SensorManager sensorManager;
    protected Sensor proximitySensor;

    private int state = 0;
    /** 切换到扬声器前保存的通话音量 */
    private int savedVolume = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order is fixed: DAOs and sensor first, then intent extras, views, data and listeners.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initDaosAndSensor();
        readIntentExtras();
        initViews();
        initData();
        initListeners();
    }

    private void initDaosAndSensor(){
    	chatDataManager= WiDbHelperMgr.getInstance().getChatMessageDao();
    	userDataManager = WiDbHelperMgr.getInstance().getContactDao();
    
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without a proximity sensor, so subclasses must
        // check proximitySensor before using it.
        proximitySensor = sensorManager.getDefaultSensor(PROXIMITY_SENSOR_TYPE);
    }


    protected abstract void initData();
    protected abstract void readIntentExtras();
    protected abstract int getLayoutResId();
    protected abstract void initViews();
    protected abstract void initListeners();


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 通过操作AudioManager的mode参数来控制，是否使用扬声器
     * @param enable 是否使用扬声器
     */
    protected void setSpeakerEnabled(boolean enable){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (enable){
            // Every enable overwrites the saved volume. Example: enabling at volume 5 saves 5 and
            // raises the volume; enabling again saves the raised value, so the next disable
            // restores that value rather than 5.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioModes.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            // Flags of 0 change the volume without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.MODE_NORMAL), 0);
        } else {
            // Switches back to in-call mode with the earpiece, which is the opposite of the enable
            // branch.
            audioManager.setMode(AudioModes.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
            // If the speaker was never enabled, there is no saved volume and the volume is left as it is.
            if (savedVolume >= 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
            }
        }
    }


}
