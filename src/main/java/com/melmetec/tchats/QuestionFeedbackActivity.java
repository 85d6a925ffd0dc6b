/*
 * Collects a feedback title and body, checks them when the send button is tapped, and passes them
 * to FeedbackController as a QuestionFeedbackInfo. onCreate inflates the layout, looks up the
 * views, binds clicks and subscribes to action code 5177, in that order, because bindListeners
 * uses the fields that initViews assigns. The submit result comes back later through
 * handleBroadcastReceiver, which closes the page on success or shows the server error code
 * otherwise.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.controller2.FeedbackController;
import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.message.bean.QuestionFeedbackInfo;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.LimitedEditext;
import com.melmetec.tchat.view.VTitleBarView;
import com.valtetro.yunkang.R;

/**
 * @ClassName: QuestionFeedbackActivity
 * @Description:问题反馈页面
 */
public class QuestionFeedbackActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * 内容最小长度
     */
    public static final int MIN_CONTENT_LENGTH = 10;

    /**
     * 公共的titleBar
     */
    private VTitleBarView titleView;
    /**
     * 发送按钮
     */
    private TextView senderView;
    /**
     * 取消按钮
     */
    private ImageView titleBackView;
    /**
     * 标题输入框
     */
    private LimitedEditext titleInput;
    /**
     * 内容输入框
     */
    private LimitedEditext contentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questionfeedback);
        // initViews must run before bindListeners, since senderView and titleBackView are null
        // until it assigns them.
        initViews();
        bindListeners();
        registerReceiveActions();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        senderView.setOnClickListener(this);
        titleBackView.setOnClickListener(this);
    }

    private void registerReceiveActions() {
        RegisterLoginController.getInstance();
        // Subscribes to action code 5177 so that handleBroadcastReceiver is called with the
        // feedback submit result.
        addReceiveAction(5177);
    }

    private void initViews() {
        titleView = (VTitleBarView) findViewById(R.id.titleView);
        titleBackView = (ImageView) titleView.findViewById(R.id.mTitlehd);
        titleView.setTitle(getString(R.string.advice));
        titleView.hideAddAndSearch();
        titleView.setTitleBack(R.drawable.back_sel);

        senderView = (TextView) titleView.findViewById(R.id.mSender);
        senderView.setVisibility(View.VISIBLE);
        senderView.setText(R.string.commit);
        senderView.setTextColor(getResources().getColor(R.color.white));
        senderView.setOnClickListener(this);

        titleInput = (LimitedEditext) findViewById(R.id.edt_title);
        contentInput = (LimitedEditext) findViewById(R.id.edt_content);

        // LimitedEditext caps the title at 60 characters and the content at 512; the two listeners
        // are handed to it as its callbacks.
        titleInput.setEditextMaxLength(60);
        titleInput.setEditextCallback(new FeedbackTitleLimitListener(this));
        contentInput.setEditextMaxLength(512);
        contentInput.setEditextCallback(new FeedbackContentLimitListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleBroadcastReceiver(Context context, Intent intent) {
        if (context != null && intent != null) {
            String action = intent.getAction();
            // The broadcast action string is turned into an int so it can be matched by the switch
            // below.
            int actionCode = StringUtils.parseActionCode(action);
            String wiMsgRet = intent.getStringExtra("WiMsgRet");
            switch (actionCode) {
                case 5177:
                    // The result is passed as a string extra; only the exact text "0" counts as
                    // success and closes the page, and anything else, including a missing extra
                    // (null), goes to the server error display and keeps the typed text.
                    if ("0".equals(wiMsgRet)) {
                        toast(R.string.suggestion_feedback_success);
                        finish();
                    } else {
                        ServerErrorCodeManager.showServerErrorCode(wiMsgRet);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // 取消
            case R.id.mTitlehd:
                finish();
                break;
            // 发送
            case R.id.mSender:
                String title = titleInput.getText().toString();
                String content = contentInput.getText().toString();
                // Only the exact empty string counts as missing, so whitespace-only text passes
                // this check.
                if (!title.equals("") && !content.equals("")) {
                    // Content must be longer than MIN_CONTENT_LENGTH: a 10-character body is
                    // rejected because of the <=, while an 11-character body is submitted.
                    if (content.length() <= MIN_CONTENT_LENGTH) {
                        toast(R.string.suggestion_feedback_content_less);
                        break;
                    }
                    submitFeedback(title, content);
                } else {
                    // When both fields are empty, only the title message appears, because the
                    // break leaves the switch before the content check runs.
                    if (title.equals("")) {
                        toast(R.string.suggestion_feedback_title_null);
                        break;
                    }
                    if (content.equals("")) {
                        toast(R.string.suggestion_feedback_content_null);
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交反馈问题
     */
    private void submitFeedback(String mTitle2, String content) {
        // Submission returns nothing here; success or failure arrives later as the 5177 broadcast
        // handled above.
        QuestionFeedbackInfo info = new QuestionFeedbackInfo(mTitle2, content);
        FeedbackController.getInstance().submitQuestion(info);
    }

}
