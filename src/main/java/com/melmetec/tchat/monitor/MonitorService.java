/*
 * Runs a watchdog that broadcasts a keep-alive request every 20 seconds and counts how many ticks
 * pass without a reply. A StatusReceiver registered in onCreate resets the miss counter whenever
 * the reply action arrives. The timer task sends the request and then checks the counter. The
 * restarting flag allows only one restart broadcast until a reply clears it, and onDestroy
 * unregisters the receiver and cancels the task.
 */
package com.melmetec.tchat.monitor;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.melmetec.tchat.communication.RestartTchatBroadcastReceiver;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchats.App;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 监控、守护Service
 */
public class MonitorService extends Service {
	public static String TAG = "MonitorService_TAG";
	private StatusReceiver statusReceiver = null;
	private TimerTask keepAliveTask = null;
	private int missedCount = 0;
	private boolean restarting = false;
	
	private void log(String msg){
		Logger.info(TAG, "[MonitorService]"+msg);
	}
	
	/**
	 * 发送保活广播 通知TchatService 你是否还活着
	 */
	private void sendKeepAlive(){
		Intent intent = new Intent();
		intent.setAction("TCHATSERVICE_KEEPALIVE_INTENTACTION");
		App.getAppContext().sendBroadcast(intent);
	}
	
	
	/**
	 * 检查Tchat是否活着
	 */
	private void checkTchatAlive(){
		missedCount++;
		// The counter is raised before this check, so with no replies the first tick gives 1 and
		// the second gives 2, which triggers a restart about 40 seconds after the last reply.
		if(missedCount >= 2 && !restarting){
			log("MonitorServiceTimerTask--tchat out line-->will reStart Tchat...");
			restarting = true;
			restartTchat();
		}
	}
	
	/**
	 * 重启TchatService
	 */
	private void restartTchat(){
		Intent intent = new Intent();
		intent.setAction("RESTARTTCHAT_INTENTACTION");
		// Setting the class makes the broadcast explicit, so it is delivered only to
		// RestartTchatBroadcastReceiver.
		intent.setClass(this, RestartTchatBroadcastReceiver.class);
		sendBroadcast(intent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		log( "MonitorService-->onBind....");
		return null;
	}



	@Override
	public void onCreate() {
		super.onCreate();
		log("MonitorService-->onCreate....");
		restarting = false;
		statusReceiver = new StatusReceiver();
		IntentFilter intentFilter = new IntentFilter("TCHAT_KEEPALIVE_INTENTACTION");
		registerReceiver(statusReceiver,intentFilter);
		startTimer();
	}

	private void startTimer(){
		Timer timer = new Timer();
		keepAliveTask = new HeartbeatTask();
		// The first run happens after 20 seconds and then every 20 seconds, on the Timer's own
		// thread rather than the main thread where StatusReceiver runs.
		timer.schedule(keepAliveTask, 20*1000, 20*1000);
	}
	
	private void stopTimer(){
		log("stopMonitorTime");
		if (keepAliveTask != null) {
			keepAliveTask.cancel();
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		log( "MonitorService-->onDestroy....");
		if(statusReceiver != null){
			unregisterReceiver(statusReceiver);
		}
		stopTimer();
		
	}

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		log( "MonitorService-->onStartCommand....");
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}





	class StatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			missedCount = 0;//收到该广播 表明Tchat存活
			if(restarting){
				restarting = false;
			}
		}
		
	}


	class HeartbeatTask extends TimerTask{
		@Override
		public void run() {
			sendKeepAlive();
			checkTchatAlive();			
		}
		
	}
}
