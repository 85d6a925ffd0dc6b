/*
 * Collects the count, amount and greeting for a red envelope, checks them, and sends the envelope
 * after the user confirms and picks recipients. bindViews reads the launch intent to choose group
 * or one-to-one mode, then calls switchType, which resets every input. sendRedEnvelope validates
 * the inputs, stores envelopeCount, totalAmount (in hundredths) and greeting in fields, and opens
 * a confirmation popup. onActivityResult later reads those fields to build a
 * RedEnvelopeSendArgument, keeps it in pendingArgument and posts it 100 ms later. A success
 * broadcast for the registered action closes the page.
 */
package com.melmetec.tchats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.RedEnvelope;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeRequest;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.LimitedFiltrationEmojiEditext;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * 红包发送页面
 * 
 */
public class RedEnvelopeSendBranchActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    public static final String TAG = "RedEnvelopeSendBranchActivity";

    protected static final int MAX_COUNT = 3;

    protected static final int MIN_COUNT = 5;

    /**
     * Read from the intent only when isChatMessage is true; otherwise it stays 0.
     */
    long conversationId;

    /**
     * Taken from the message box on each send; replaced by a default string resource when empty
     * and cleared by switchType.
     */
    String greeting;

    /** 红包米额 */
    int totalAmount;

    /** 红包个数 */
    int envelopeCount;

    /** 群聊消息 */
    boolean isGroup;

    /** 聊天消息 */
    boolean isChatMessage;

    // 1=手气红包 2=普通红包
    static int envelopeType = 1;

    private ImageView backButton; // 返回按钮

    private TextView moneyLabel; // 金额标签，手气/普通红包以及单人/群组红包 显示不同的label

    private TextView allMoneyText; // 总金额，根据输入的金额和个数，计算总金额

    private RelativeLayout iconLayout; // 发单人红包时，红包图标区域

    private RelativeLayout numberLayout; // 发单人红包时，红包个数区域

    /**
     * Starts from the "type_redenvelope" extra, but a chat launch overrides it with 1 or 2; a
     * value still 0 after bindViews finishes the activity.
     */
    private int sendType = 0; // 发送红包类型，0=错误状态 1=群组 2=单人

    private EditText numberEdit = null; // 红包个数输入框

    private TextView numberRightLabel = null; // 个数标签
    private TextView numberLeftLabel = null; // 个

    private View numberLine = null; // 个数输入框下面的分隔线

    EditText moneyEdit = null; // 金额输入框

    private View moneyLine = null; // 金额输入框下面的分隔线

    private LimitedFiltrationEmojiEditext messageEdit = null; // 留言

    private View messageLine = null; // 留言输入框下的分隔线

    private Button sendButton = null; // 发送按钮

    private Button luckButton = null; // 手气红包选择按钮

    private Button generalButton = null; // 普通红包选择按钮

    private TextView luckDownLabel = null; // 手气红包选择后，下方有一个长线条

    private TextView generalDownLabel = null; // 普通红包选择后，下方有一个长线条

    /**
     * Raw snapshots of the two inputs, taken at the start of sendRedEnvelope and parsed from
     * there.
     */
    private String numberText = ""; // number input

    private String moneyText = ""; // money input

    /**
     * Time of the last accepted send click, used by the 300 ms debounce in sendRedEnvelope.
     */
    private long lastClickTime = 0;

    /**
     * Each listener gets this activity; they are attached to their views in bindViews.
     */
    private View.OnKeyListener keyListener = new RedEnvelopeBranchKeyListener(this);

    private TextWatcher moneyWatcher = new RedEnvelopeAmountWatcher(this);

    private TextWatcher numberWatcher = new RedEnvelopeRefreshWatcher(this);

    protected static final int MAX_NUMBER = 999;

    protected static final int MAX_MONEY = 99999;

    /**
     * Last argument built in onActivityResult; resendPending reposts it, and it stays null until a
     * recipient has been chosen once.
     */
    RedEnvelope.RedEnvelopeSendArgument pendingArgument;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receive action is registered before the views are bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redenvelope_sendbranch);
        registerReceiveActions();
        bindViews();
        timeCount = new ServerResponseTimer(60 * 1000, 1000);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // 关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(backButton.getWindowToken(), 0);
        }
    }

    @Override
    protected void handleBroadcastReceiver(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // The action string is mapped to the numeric code used by the switch below.
        int action = StringUtils.toActionCode(intent.getAction());
        String result = intent.getStringExtra("WiMsgRet");
        // Only the exact string "0" counts as success; a missing extra (null) also goes to the
        // server error display.
        if (!"0".equals(result)) {
            ServerErrorCodeManager.showServerErrorCode(result);
        } else {
            switch (action) {
                // The only action registered in registerReceiveActions; a successful reply closes
                // the page.
                case 6657:

                    finishIfSuccess(result);

                    break;

                default:
                    break;
            }
        }
    }
    /**
     * 返回结果为成功时关闭页面
     * 
     * @param result
     */

    private void finishIfSuccess(String result) {
        if (result.equals("0")) {
            finish();
        }
    }

    // ************************************************ 注册接受广播的Action
    private void registerReceiveActions() {
        // 获取控制器实例
        ChatOperationController.getInstance();
        // 注册广播action
        addReceiveAction(6657);
    }
    /**
     * 根据不同的输入框设置不同的最大字节数
     * 
     * @param editText
     */
    private void applyMaxLength(LimitedFiltrationEmojiEditext editText, int maxLength) {
        // Null-safe wrapper, so a missing view in the layout is skipped.
        if (editText != null) {
            editText.setEditextMaxLength(maxLength);
        }
    }

    /**
     * 绑定视图
     */
    private void bindViews() {

        // 返回按钮
        backButton = (ImageView) findViewById(R.id.messageBack);
        // 红包数量
        numberEdit = (EditText) findViewById(R.id.red_number_et);
        numberRightLabel = (TextView) findViewById(R.id.red_number_right_tv);
        numberLeftLabel = (TextView) findViewById(R.id.red_number_left_tv);
        // 金额输入
        moneyEdit = (EditText) findViewById(R.id.red_money_et);// 金额输入框

        // 留言输入
        messageEdit = (LimitedFiltrationEmojiEditext) findViewById(R.id.red_liuyan_et);// 留言输入框

        numberLine = findViewById(R.id.red_number_line);

        moneyLine = findViewById(R.id.red_money_line);

        messageLine = findViewById(R.id.red_liuyan_line);

        moneyLabel = (TextView) findViewById(R.id.red_money_left_tv);

        allMoneyText = (TextView) findViewById(R.id.rede_allmoney_tv);

        sendButton = (Button) findViewById(R.id.send_redenvelope_bt);

        luckButton = (Button) findViewById(R.id.luck_bt);

        generalButton = (Button) findViewById(R.id.genaral_bt);

        luckDownLabel = (TextView) findViewById(R.id.tv_luck_down);

        generalDownLabel = (TextView) findViewById(R.id.tv_general_down);

        iconLayout = (RelativeLayout) findViewById(R.id.redenvelope_icon_ll);

        numberLayout = (RelativeLayout) findViewById(R.id.red_number_rl);

        applyMaxLength(messageEdit, 20); // 20个字作为长度上限

        // Multi-line mode plus a callback that fires when the 20-character limit is reached.
        if (messageEdit != null) {
            messageEdit.setMultiLineFlag(true);
            messageEdit.setEditextCallback(new ReachMaxInputListener(this));
        }

        bindFocusListener(numberEdit, this);
        bindFocusListener(moneyEdit, this);
        bindFocusListener(messageEdit, this);

        // The back, send and type buttons each get their own listener object; this class's onClick
        // is not used for them.
        backButton.setOnClickListener(new CloseActivityClickListener(this));

        sendButton.setOnClickListener(new SendButtonClickListener(this));

        luckButton.setOnClickListener(new RedEnvelopeTypeOneClickListener(this));

        generalButton.setOnClickListener(new RedEnvelopeTypeTwoClickListener(this));

        moneyEdit.addTextChangedListener(moneyWatcher);

        numberEdit.addTextChangedListener(numberWatcher);

        messageEdit.setOnKeyListener(keyListener);

        // 发红包的方式 1=群组 2=单人
        sendType = getIntent().getIntExtra("type_redenvelope", 0);
        // A chat launch decides the mode from "isGroup": a one-to-one chat hides the icon area and
        // forces sendType 2, a group chat forces 1.
        isChatMessage = getIntent().getBooleanExtra("isChatMessage", false);
        if(isChatMessage){
            isGroup = getIntent().getBooleanExtra("isGroup",false);
            conversationId = getIntent().getLongExtra("conversationId", 0L);
            if (!isGroup) {
                iconLayout.setVisibility(View.GONE);
                sendType = 2;
            } else {
                sendType = 1;
            }
        }
        // finish() does not return from this method, so the switchType call below still runs.
        if (sendType == 0) {
            finish();
        }
        // Example: opened from a one-to-one chat, so sendType is 2, and switchType(2) fixes the
        // count at 1.
        if (sendType == 1) {
            switchType(1);
        } else {
            switchType(2);
        }
    }

    /**
     * 更新总金额
     */
    public void updateTotalMoney() {
        // The lowercased copy is used only for the emptiness check; the parse reads the raw text
        // again.
        String obj = moneyEdit.getText().toString().toLowerCase(Locale.US);
        String obj1 = numberEdit.getText().toString();
        BigDecimal moneyDeci = new BigDecimal(0);
        BigDecimal countDeci = new BigDecimal(0);
        BigDecimal totalDeci = new BigDecimal(0);

        // If either text fails to parse, the label keeps its previous value.
        try {
            if (!TextUtils.isEmpty(obj)) {
                moneyDeci = new BigDecimal(moneyEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(obj1)) {
                countDeci = new BigDecimal(numberEdit.getText().toString());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // Lucky type (1): the entered amount is already the total, shown only once count > 0
        // (compareTo returns 1 for greater). Normal type: count × per-envelope amount.
        if (envelopeType == 1) {
            if (countDeci.compareTo(new BigDecimal(0)) == 1) {
                totalDeci = moneyDeci;
            }
        } else {
            totalDeci = countDeci.multiply(moneyDeci);
        }
        // Truncated to two decimals. Example: normal type, count 3 and 1.555 each gives 4.665,
        // shown as "4.66"; lucky type with count 0 shows "0.00".
        totalDeci = totalDeci.setScale(2, BigDecimal.ROUND_DOWN);
        String total = totalDeci.toString();
        allMoneyText.setText(total);
    }

    @SuppressLint("ResourceAsColor")
    final void switchType(int type) {
        // envelopeType is static, so the chosen type is shared by all instances and outlives this
        // activity; it starts at 1.
        if (type == 1) {
            envelopeType = 1;
            luckButton.setTextColor(this.getResources().getColor(R.color.red_type_selected_color));
            luckDownLabel.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.red_bag_type_selected));
            generalButton.setTextColor(this.getResources().getColor(R.color.red_type_unselected_color));
            generalDownLabel.setBackgroundDrawable(null);
            moneyLabel.setText(this.getResources().getString(R.string.redenvelope_totalmoney));
            // Clearing the count text also fires numberWatcher.
            envelopeCount = 0;
            numberEdit.setText("");
        } else {
            envelopeType = 2;
            luckButton.setTextColor(this.getResources().getColor(R.color.red_type_unselected_color));
            luckDownLabel.setBackgroundDrawable(null);
            generalButton.setTextColor(this.getResources().getColor(R.color.red_type_selected_color));
            generalDownLabel.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.red_bag_type_selected));
            moneyLabel.setText(this.getResources().getString(R.string.redenvelope_singlemoney));
            // A one-to-one chat can only send one envelope, so the count is fixed at 1, greyed,
            // disabled and hidden, and the amount label switches back to "total".
            if(isChatMessage && !isGroup){
                envelopeCount = 1;
                numberEdit.setText(""+envelopeCount);
                numberRightLabel.setTextColor(this.getResources().getColor(R.color.huise));
                numberLeftLabel.setTextColor(this.getResources().getColor(R.color.huise));
                numberEdit.setTextColor(this.getResources().getColor(R.color.huise));
                numberEdit.setEnabled(false);
                numberLayout.setVisibility(View.GONE);
                moneyLabel.setText(this.getResources().getString(R.string.redenvelope_totalmoney));
            }else{
                numberEdit.setText("");
            }
        }

        // Every switch resets the total, the amount, the message and the stored greeting and
        // amount, whatever was entered before.
        allMoneyText.setText("0");
        moneyEdit.setText("");
        messageEdit.setText("");
        greeting = "";
        totalAmount = 0;
    }
    /**
     * 发红包
     */
    final void sendRedEnvelope() {
        long current = System.currentTimeMillis();
        Logger.log("ZhaoMing", "sendRedEnvelope click time = "+current);
        // A second click within 300 ms of the last accepted one is ignored; only accepted clicks
        // move lastClickTime.
        if ((current - lastClickTime) <= 300) {
            Logger.log("ZhaoMing", "click time inner 300ms ");
            return;
        }
        lastClickTime = current;
        closeInputMethod(this);
        numberText = numberEdit.getText().toString();
        moneyText = moneyEdit.getText().toString();
        greeting = messageEdit.getText().toString();
        BigDecimal number = new BigDecimal(0);
        BigDecimal money = new BigDecimal(0);
        // On a parse failure, number and money keep the value they had when it failed (0 if
        // nothing parsed); the checks below then reject them.
        try {
            number = new BigDecimal(numberText);
            money = new BigDecimal(moneyText);
            BigDecimal beiNum = new BigDecimal(100);
            // Converted to hundredths: "12.34" becomes 1234.00.
            money = money.multiply(beiNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(numberText)) {
            toast(R.string.redenvelope_number_nonull);
        } else {
            if (1 == envelopeType) {
                try {
                    // Lucky type rejects an average share below 0.01, e.g. 0.05 split into 10
                    // gives 0.005. An empty amount throws here and is caught, so it falls through
                    // to the emptiness check; a zero count divides to Infinity and reaches the
                    // count check.
                    if (Double.parseDouble(moneyEdit.getText().toString()) / number.intValue() < 0.01) {
                        toast(R.string.redenvelope_totalmoney_tosmall);
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // A count of zero or less is rejected before the amount is checked.
            if (number.compareTo(new BigDecimal(0)) <= 0) {
                toast(R.string.redenvelope_number_zero);
            } else {
                if (envelopeType == 1) {
                    if (TextUtils.isEmpty(moneyText)) {
                        toast(R.string.redenvelope_totalmoney_nonull);
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(moneyText)) {
                        toast(R.string.redenvelope_singlemoney_nonull);
                        return;
                    }
                }
                // Normal type turns the per-envelope amount into the total: 2.50 each × 4 is 250 ×
                // 4 = 1000.
                if (envelopeType != 1) {
                    money = money.multiply(number);
                }
                if (money.compareTo(new BigDecimal(0)) <= 0) {
                    toast(R.string.redenvelope_money_error);
                } else {
                    // intValue drops any fraction of a hundredth, so "1.234" (123.4) becomes 123.
                    int amount = money.intValue();
                    if (TextUtils.isEmpty(greeting)) {
                        greeting = App.appContext.getResources().getString(R.string.redenvelope_input_tip2);
                    }
                    // These fields are read later by onActivityResult, so they must be set before
                    // the confirmation handler moves on.
                    envelopeCount = number.intValue();
                    totalAmount = amount;
                    PopupDialogManager.getInstance().showReadyToSendEnvelope(this, sendButton, new RedEnvelopeSendHandler(this));
                }
            }
        }
    }
    /**
     * 打开联系人选择页面
     */
    final void openContactSelector() {
        // Request code 100; onActivityResult checks only the result code and the data, not this
        // code.
        Intent intent = new Intent(this, SelectContactWithOrgListActivity.class);
        intent.putExtra("from_key", 6);
        startActivityForResult(intent, 100);
    }

    /**
     * 发送数据，延迟100ms发送
     * 
     * @param arg
     */

    final void sendWithDelay(RedEnvelope.RedEnvelopeSendArgument arg) {
        // Posted on the shared main handler with a 100 ms delay; the runnable holds both this
        // activity and the argument.
        RedEnvelopeSendRunnable task = new RedEnvelopeSendRunnable(this, arg);
        App.mainHandler.postDelayed(task, 100L);
    }

    /**
     * 重复发送缓存中的数据
     */
    final void resendPending() {
        // Does nothing until onActivityResult has built an argument.
        if (pendingArgument != null) {
            sendWithDelay(pendingArgument);
        }
    }

    private void showConfirmDialog() {
        RedEnvelopeBranchHandler handler = new RedEnvelopeBranchHandler(this);
        // Anchored to the back button; the handler gets the user's choice.
        PopupDialogManager.getInstance().showSystemDialog(this, backButton, this.getString(R.string.send_redEnvelope_confirm), handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == RESULT_OK) {
            boolean isGrouop = data.getBooleanExtra("selectGroup", false);
            if (isGrouop) {
                // A missing or non-positive group id (default -1) sends nothing; a group send uses
                // the first argument 2.
                int groupId = data.getIntExtra("groupId", -1);
                Logger.log("xiaoyu", "--groupId----->" + groupId);
                if (groupId > 0) {

                    SendRedEnvelopeRequest.RangInfo rangInfo = new SendRedEnvelopeRequest.RangInfo();
                    rangInfo.setgId(groupId);

                    pendingArgument = new RedEnvelope.RedEnvelopeSendArgument(2, envelopeType, totalAmount,
                            envelopeCount, greeting, rangInfo);
                    sendWithDelay(pendingArgument);

                }
            } else {
                // The selector leaves its choice in shared AppState; the ids are copied into a
                // list.
                HashMap<Long, ContactBaseInfor> selectedContactsMap = AppState.getInstance().getSelectedContacts();
                if (selectedContactsMap != null && selectedContactsMap.size() > 0) {

                    Set<Long> keySet = selectedContactsMap.keySet();
                    ArrayList<Long> uAIdList = new ArrayList<Long>();

                    for (Long uaid : keySet) {
                        uAIdList.add(uaid);
                    }
                    int type = -1;
                    SendRedEnvelopeRequest.RangInfo rangInfo = new SendRedEnvelopeRequest.RangInfo();
                    if (uAIdList.size() > 1) {
                        // With exactly two ids, the current user's id is removed. Example: {self,
                        // 42} becomes [42], so type 1 with receiver 42. If neither id is the
                        // current user, both stay and type 3 is used.
                        if (uAIdList.size() == 2) {
                            // 说明还有一个是自己，将自己的UAId去掉
                            Iterator<Long> iterator = uAIdList.iterator();
                            while (iterator.hasNext()) {
                                Long value = iterator.next();
                                if (value.longValue() == UserSession.getCurrentUAId()) {
                                    iterator.remove();
                                }
                            }
                            if (uAIdList.size() > 1) {
                                // 单人，多个UAID
                                rangInfo.setUAIdList(uAIdList);
                                type = 3;
                            } else {
                                // 单人
                                rangInfo.setrcvUAId(uAIdList.get(0).longValue());
                                type = 1;
                            }
                        } else {
                            // 单人，多个UAID
                            {
                                rangInfo.setUAIdList(uAIdList);
                                type = 3;
                            }
                        }
                    } else {
                        // 单人
                        rangInfo.setrcvUAId(uAIdList.get(0).longValue());
                        type = 1;
                    }
                    pendingArgument = new RedEnvelope.RedEnvelopeSendArgument(type, envelopeType, totalAmount, envelopeCount,
                            greeting, rangInfo);
                    sendWithDelay(pendingArgument);
                }
                // The shared selection is cleared even when it was empty, so the next selector run
                // starts fresh.
                AppState.getInstance().clearSelectedContacts();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void bindFocusListener(EditText editText, View.OnFocusChangeListener listener) {
        if (editText != null) {
            editText.setOnFocusChangeListener(listener);
        }
    }

    @Override
    public void onFocusChange(View v, boolean isFocused) {
        // The underline of the focused input is highlighted and reverts to grey when focus leaves.
        switch (v.getId()) {
            case R.id.red_number_et:
                setFocusBackground(numberLine, isFocused);
                break;
            case R.id.red_money_et:
                setFocusBackground(moneyLine, isFocused);
                break;
            case R.id.red_liuyan_et:
                setFocusBackground(messageLine, isFocused);
                break;
            default:
                break;
        }
    }

    private void setFocusBackground(View line, boolean isFocused) {
        if (line != null) {
            if (isFocused) {
                line.setBackgroundResource(R.color.redenvelope_allmoney);
            }else{
                line.setBackgroundResource(R.color.huise_bg); 
            }
        }
    }

    /**
     * Clicks go to the dedicated listeners set in bindViews; this method does nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
