/*
 * Acts as the launch screen. An instance started only to bring the task to the front closes at
 * once, and first-time users are sent to UserGuideActicity. Otherwise it shows the version, waits
 * splashDelay on an AsyncTask, and goToNextScreen routes to SsMainActivity if a saved login
 * response exists (opening that user's database first) or to SsWiLoginActivity. Both routes set
 * the login state and the AppLoaderManager loader type, then finish this activity.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.DatabaseMigrator;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

public class WiWelcomeActivity extends BaseActivity {
	private SplashTask splashTask;
    /**
     * Delay in milliseconds, slept on the AsyncTask's background thread.
     */
    private int splashDelay = 1000;
	private Intent nextIntent = null;
    private boolean isStarted = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// When the launch only brings an existing task to the front, this instance closes without
    	// showing anything.
    	if((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) !=0){
    		logd("WiWelcomeActivity-->self destroy...");
    		this.finish();
    		return;
    	}
        
        if (!AppPreferences.isUserGuideShown()) {
                Intent intent = new Intent(this,UserGuideActicity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            setContentView(R.layout.wiwelcome);
            showVersion();
            startSplashTask();
        }
    }

    private void showVersion() {
        TextView version = (TextView) findViewById(R.id.welcome_version);
        if (version != null) {
            version.setText("版本：" + UserSession.getVersionName(this));
        }
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    private void startSplashTask() {
        splashTask = new SplashTask();
        splashTask.execute();
    }
    
    class SplashTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
        	try {
        		Thread.sleep(splashDelay);
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        	}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            goToNextScreen();
        }

    }
    
    public void goToNextScreen() {
    	if(AppPreferences.getLoginResponse() != null) {
    	    App.isNetworkConnected = true;
    	    // The database is opened under the user id as a string, with the key from
    	    // DatabaseMigrator, before SsMainActivity starts.
    	    WiDbHelperMgr.getInstance().initDb(String.valueOf(UserSession.getUserId()), DatabaseMigrator.getInstance().getDbKey());
    		UserStateManager.getInstance().setLoginState(2);
    		recordLoginType(2);
    		Intent intent = new Intent();
            intent.setClass(this, SsMainActivity.class);
    		startActivity(intent);
    	} else {
    	    App.isNetworkConnected = false;
    		if(TextUtils.isEmpty(AppPreferences.getLastAccount())) {
    			recordLoginType(0);
    		} else {
    			recordLoginType(1);
    		}
    		UserStateManager.getInstance().setLoginState(2);
    		Intent intent = new Intent();
            intent.setClass(this, SsWiLoginActivity.class);
    		recordLoginType(1);
    		startActivity(intent);
    	}
    	// Runs on both routes, so pressing back on the next screen does not return to the splash.
    	finish();
	}

	private void recordLoginType(int type) {
		AppLoaderManager.getInstance().setLoaderType(type);
	}
}
