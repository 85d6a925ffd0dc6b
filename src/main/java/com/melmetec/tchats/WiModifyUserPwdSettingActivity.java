/*
 * Lets the user pick three security questions, type an answer for each and send them to the server
 * as the password-protection set. Tapping a question row clears that row's answer and opens a
 * question dialog through PopupDialogManager, passing the row's slot number, the handler and the
 * other two current selections. On submit the answers are validated, each question is turned into
 * its 1-based position in R.array.encrypted_question, and the list goes to
 * RegisterLoginController.setPwdProtectQuestions. The server's reply comes back as a broadcast
 * with action 5158; a "0" result shows a toast and closes the screen.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.message.user.SetSecretRequest;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.KeyboardListenLinearLayout;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class WiModifyUserPwdSettingActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Slot numbers passed to showEncryptedQuestionDialog, one per question row.
     */
    private final static int QUESTION_ONE = 1;
    private final static int QUESTION_TWO = 2;
    private final static int QUESTION_THREE = 3;
    private ImageView backButton;
    private TextView titleText;
    private Button nextButton;
    private RelativeLayout question1Layout,question2Layout,question3Layout;
    TextView question1Text,question2Text,question3Text;
    private EditText answer1Input,answer2Input,answer3Input;
    private KeyboardListenLinearLayout keyboardLayout;
    /**
     * Question texts for the three slots; they stay null until chosen. Submit rejects the form
     * while any of them is null or empty.
     */
    String selectedQuestion1 = null;
    String selectedQuestion2 = null;
    String selectedQuestion3 = null;
    /**
     * Built with this activity and handed to every question dialog this screen opens.
     */
    Handler handler = new ModifyUserPwdHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wimodify_pwd_setting);
        bindViews();
        bindListeners();
        registerReceiveActions();
    }

    /**
     * The result of getInstance is discarded, so the call matters only for any side effect of
     * getting the controller. Action 5158 is the only code that handleBroadcastReceiver acts on.
     */
    private void registerReceiveActions() {
        RegisterLoginController.getInstance();
        addReceiveAction(5158);
    }

    @Override
    protected void handleBroadcastReceiver(Context context, Intent intent) {
        if(context == null || intent == null){
            return;
        }
        
        // The result is checked before the action. Any value other than "0" goes to
        // showServerErrorCode, whatever the action was. A missing extra also fails "0".equals and
        // takes that path.
        String ret = intent.getStringExtra("WiMsgRet");
        Log.e("heheda", "ret:--" + ret);
        if(!"0".equals(ret)){
            ServerErrorCodeManager.showServerErrorCode(ret);
            return;
        }
        
        // Converts the action string to the numeric code used in the switch.
        int action = StringUtils.toActionCode(intent.getAction());
        switch(action){
        case 5158:
            PopupDialogManager.getInstance().showToast(App.getAppContext(), "密保设置成功");
            finish();
            break;
        }
    }

    private void bindViews() {
        backButton = (ImageView)findViewById(R.id.messageBack);
        titleText = (TextView)findViewById(R.id.detailtag);
        nextButton = (Button)findViewById(R.id.btn_next);
        answer1Input = (EditText)findViewById(R.id.et_encryptede_one);
        answer2Input = (EditText)findViewById(R.id.et_encryptede_two);
        answer3Input = (EditText)findViewById(R.id.et_encryptede_three);
        
        titleText.setText(getResources().getString(R.string.setting_encrypted));
        question1Layout = (RelativeLayout)findViewById(R.id.pwd_setting_encrypted_question1);
        question2Layout = (RelativeLayout)findViewById(R.id.pwd_setting_encrypted_question2);
        question3Layout = (RelativeLayout)findViewById(R.id.pwd_setting_encrypted_question3);
        keyboardLayout = (KeyboardListenLinearLayout)findViewById(R.id.modify_pwd_setting_encrypted_layout);
        
        question1Text = (TextView)findViewById(R.id.tv_pwd_setting_question1);
        question2Text = (TextView)findViewById(R.id.tv_pwd_setting_question2);
        question3Text = (TextView)findViewById(R.id.tv_pwd_setting_question3);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        question1Layout.setOnClickListener(this);
        question2Layout.setOnClickListener(this);
        question3Layout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Tapping the outer layout reaches onClick, which closes the soft keyboard before anything
        // else.
        keyboardLayout.setOnClickListener(this);
        // Each answer field has its own watcher, and each watcher looks only at the field it is
        // attached to. The next button therefore follows whichever field changed last. For
        // example, typing in answer 1 enables it even when answers 2 and 3 are empty, which is why
        // submit checks all three again.
        answer1Input.addTextChangedListener(new SecretAnswerWatcher());
        answer2Input.addTextChangedListener(new SecretAnswerWatcher());
        answer3Input.addTextChangedListener(new SecretAnswerWatcher());
    }
    private void closeActivity() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }
    // 1-based position of the question in the array, 0 if not found
    private int indexOfQuestion(String questionStr){
    	String[] questions = getResources().getStringArray(R.array.encrypted_question);
    	int index = 0;
    	for(int i = 0; i < questions.length; ++i){
    		if(questionStr.equals(questions[i])){
    			// Storing i + 1 keeps 0 free for "no match". For example, a match at i = 2 returns
    			// 3.
    			index = i + 1;
    			break;
    		}
    	}
    	return index;
    }

    @Override
    public void onClick(View v) {
        // Runs on every click before the switch, so the keyboard is already closed when any case
        // runs.
        closeInputMethod(this);
        
        switch(v.getId()){
        case R.id.messageBack:
            onBackPressed();
            break;
        case R.id.modify_pwd_setting_encrypted_layout:
            closeInputMethod(this);
            break;
        case R.id.pwd_setting_encrypted_question1:
            // The old answer is cleared before a new question is picked, so an answer typed for
            // one question is never sent with another. The empty text also fires the watcher and
            // disables the next button.
            answer1Input.setText("");
            // The other two slots' current selections are passed along with this slot's number.
            PopupDialogManager.getInstance().showEncryptedQuestionDialog(this,keyboardLayout,handler, QUESTION_ONE,selectedQuestion2,selectedQuestion3);
            break;
        case R.id.pwd_setting_encrypted_question2:
            answer2Input.setText("");
            PopupDialogManager.getInstance().showEncryptedQuestionDialog(this,keyboardLayout,handler, QUESTION_TWO,selectedQuestion1,selectedQuestion3);
            break;
        case R.id.pwd_setting_encrypted_question3:
            answer3Input.setText("");
            PopupDialogManager.getInstance().showEncryptedQuestionDialog(this,keyboardLayout,handler, QUESTION_THREE,selectedQuestion1,selectedQuestion2);
            break;
        case R.id.btn_next:
        	ArrayList<SetSecretRequest.SOAInfo> questionsList = new ArrayList<SetSecretRequest.SOAInfo>();
            String answer1 = answer1Input.getText().toString();
            String answer2 = answer2Input.getText().toString();
            String answer3 = answer3Input.getText().toString();
        	// All six values must be present. TextUtils.isEmpty treats null as empty, so a slot
        	// whose question was never chosen is caught here as well.
        	if( TextUtils.isEmpty(answer1) 
            		|| TextUtils.isEmpty(answer2)
            		|| TextUtils.isEmpty(answer3) 
            		|| TextUtils.isEmpty(selectedQuestion1)
            		|| TextUtils.isEmpty(selectedQuestion2)
            		|| TextUtils.isEmpty(selectedQuestion3)){
            	PopupDialogManager.getInstance().showToast(this, getString(R.string.question_answer_notinput));
            	break;
            }
            // Each SOAInfo pairs an answer with the 1-based index of its question text. A text not
            // found in the array gives 0.
            SetSecretRequest.SOAInfo info1 = new SetSecretRequest.SOAInfo();
            info1.setsAnswer(answer1);
            info1.setsRustId(indexOfQuestion(selectedQuestion1));
            
            SetSecretRequest.SOAInfo info2 = new SetSecretRequest.SOAInfo();
            info2.setsAnswer(answer2);
            info2.setsRustId(indexOfQuestion(selectedQuestion2));
            

            SetSecretRequest.SOAInfo info3 = new SetSecretRequest.SOAInfo();
            info3.setsAnswer(answer3);
            info3.setsRustId(indexOfQuestion(selectedQuestion3));
            
            questionsList.add(info1);
            questionsList.add(info2);
            questionsList.add(info3);
            Log.e("heheda", indexOfQuestion(selectedQuestion1)+"--" + indexOfQuestion(selectedQuestion2)+"--"+"--" + indexOfQuestion(selectedQuestion3) + "--");
            if(questionsList != null){
            	Log.e("heheda", questionsList.toString());
            	// The length limit is checked only after the list is built. Any answer longer than
            	// 30 characters shows a toast and nothing is sent; exactly 30 characters is
            	// accepted.
            	if(answer1.length() > 30 || answer2.length() > 30 || answer3.length() > 30){
            		PopupDialogManager.getInstance().showToast(this, getString(R.string.checkencrypted_answer));
            	}else{
            		// The result arrives later as the 5158 broadcast handled above.
            		RegisterLoginController.getInstance().setPwdProtectQuestions(questionsList);
            	}
            }
            break;
            default:
            break;
        }
        
    }
    /**
     * Turns the next button on, with the selected background, when the edited field is non-empty,
     * and off with the default background when it becomes empty.
     */
    class SecretAnswerWatcher implements TextWatcher{

        @Override
        public void afterTextChanged(Editable text) {
            if(text.length()>0){
            	nextButton.setBackgroundResource(R.drawable.loginbtn_confirm_select);
            	nextButton.setEnabled(true);
            }else{
            	nextButton.setBackgroundResource(R.drawable.loginbtn_confirm_default);
            	nextButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            
        }
        
    }
}
