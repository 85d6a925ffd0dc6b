/*
 * Shared base for the meeting create and edit screens. It binds the form, collects the title,
 * address, start and end time, convener, repeat type, agenda and attendees, and validates them,
 * while subclasses handle loading, time picking and submitting. onCreate calls loadIntentData,
 * then bindViews, then loadData. Attendee ids live both in selectedUserIds and in the adapter's
 * member list, and each add, remove or broadcast deletion updates both before the count is
 * refreshed. Chosen values are kept as view tags: times as second-based Long timestamps, the
 * convener as a Long id and the repeat type as an Integer, which buildExtInfor reads back.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.datepicker.wheelview.WheelPicker;
import com.melmetec.tchat.adapter.BaseMemberAdapter;
import com.melmetec.tchat.adapter.MettingMemberAdapter;
import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.dao.GroupDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.message.bean.RepetiInfo;
import com.melmetec.tchat.message.group.CreateGroupRequest;
import com.melmetec.tchat.message.group.QueryGroupResult.UserInfor;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <p>编辑会议或发起会议页基类Activity，包含了编辑会议页和发起会议页
 * 这两个 Activity相同的功能和布局</p>
 *
 */
public abstract class BaseMettingActivity extends BaseActivity implements View.OnClickListener,
        WheelPicker.OnPickerFinishedListener, BaseMemberAdapter.MemberNoticeListener {
    
    //默认请求标记
    private static final int REQUEST_CODE_DEFAULT = 0 ;
    //启动会议召集人选择页面的请求标记
    private static final int REQUEST_CODE_SELECT_CREATER = 1 ;
    //启动添加会议人员页面的请求标记
    private static final int REQUEST_CODE_SELECT_ADD_USER = 2 ;
    //启动会议地址选择页面的请求标记
    private static final int REQUEST_CODE_SELECT_ADDRESS = 3 ;
    
    protected WheelPicker dateTimePicker ;
    
    /**
     * 顶部左箭头，用于返回上一级操作
     */
    protected View backButton;
    
    /**
     * 页面标题
     */
    protected TextView titleCenterText ;
    
    /**
     * 右侧的完成按钮，用于提交会议信息
     */
    protected TextView finishText ;
    
    /**
     * 会议主题输入框，必填项
     */
    protected EditText titleEdit ;
    
    /**
     * 会议相关地址输入框，必填项
     */
    protected EditText addressEdit ;
    
    /**
     * 常用地址选择按钮
     */
    protected View frequentAddressButton ;
    
    
    /**
     * 重复频率选择布局，包含重复频率标签和选择图标
     */
    protected RelativeLayout repeatLayout ;
    
    /**
     * 会议开始时间选择布局，必填项,包含会议开始时间标签，会议时间展示 TextView，以及
     * 选择图标
     */
    protected RelativeLayout startTimeLayout ;
    
    /**
     * 会议结束时间选择布局，包含会议时间标签，会议时间展示 TextView，以及
     * 选择图标
     */
    protected RelativeLayout endTimeLayout ;
    
    /**
     * 会议开始时间Text
     */
    protected TextView startTimeText ;
    
    /**
     * 会议结束时间
     */
    protected TextView endTimeText ;
    
    /**
     * 会议召集人Text,显示所选会议召集人的名字
     */
    protected TextView createrText ;
    
    /**
     * 选择会议召集人Button
     */
    protected Button createrButton ;
    
    /**
     * 用于会议议题的输入
     */
    protected EditText agendaEdit ;
    
    /**
     * 重复频率Text，tag中保存重复类型，0表示不重复
     */
    protected TextView repeatText ;
    
    /**
     * 选择重复类型按钮
     */
    protected Button repeatButton ;
    
    /**
     * 与会人员Text，显示 "与会人员"字样，注意本Text是固定的
     */
    protected TextView membersText ;
    
    /**
     * 添加与会人员总数Text，紧接着 "与会人员"字段，表明与会人员总数
     */
    private TextView membersNumText ;
    
    /**
     * 与会人员列表展开/隐藏按钮
     */
    protected Button expandMembersButton ;
    
    /**
     * 用户对会议主题等描述内容是否展开/隐藏的标记
     */
    protected boolean agendaExpanded = true ;
    
    /**
     * 会议描述/议题展开，隐藏按钮
     */
    protected Button expandAgendaButton ;
    
    /**
     * 与会人员列表 ListView,以指定的样式展现，包含会议人员的shartcut,以及 添加 “联系人” 按钮
     */
    protected ListView memberListView ;
    
    /**
     * 与会人员列表展现适配器Adapter
     */
    protected MettingMemberAdapter memberAdapter ;
    
    /**
     * 会话数据管理对象
     */
    protected GroupDao groupManager = null;
    
    /**
     * 联系人数据管理对象
     */
    protected ContactDao contactManager = null;
    
    /**
     * 当前企业ID，默认为-1
     */
    protected int companyId = -1 ;
    
    /**
     * Handler 对象
     */
    protected Handler handler = new Handler();
    
    public final int OPTION_ONE = 1 ;
    public final int OPTION_TWO = 2 ;
    public final int OPTION_THREE = 3 ;
    
    /**
     * 批量删除用户广播接收器
     */
    private DeleteUserReceiver deleteUserReceiver ;
    
    
    /**
     * 当前已选择的成员ID集合，不包括固定选项“添加” 和“删除”
     */
    protected Set<Long> selectedUserIds  = new HashSet<Long>();
    
    /**
     * The order matters here. Subclass intent data is read first, companyId is set before the
     * delete receiver compares against it, and views are bound before loadData so the subclass can
     * fill them. updateMemberCount comes last because it needs membersNumText from bindViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_metting_detail);
        loadIntentData() ;
        // companyId takes the current user id from UserManager, and the delete broadcast is acted
        // on only when its cpyId equals this value.
        companyId = UserManager.getInstance().getCurrentUserId() ;
        groupManager = WiDbHelperMgr.getInstance().getGroupDao() ;
        contactManager = WiDbHelperMgr.getInstance().getContactDao() ;
        
        registerDeleteReceiver() ;
        bindViews() ;
        loadData() ;
        
        //初始化会议人员数目显示
        updateMemberCount() ;
    }
    
    /**
     * Removes the receiver added in onCreate and nulls the field, so a second call does nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(deleteUserReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteUserReceiver);
            deleteUserReceiver = null ;
        }
    }
    
    /**
     * The receiver is registered on LocalBroadcastManager, so only broadcasts with this action
     * sent through the same manager reach DeleteUserReceiver. onDestroy removes it.
     */
    private void registerDeleteReceiver(){
        //监听批量删除用户广播
        IntentFilter filter = new IntentFilter("action_broadtcast_delete_user");
        deleteUserReceiver = new DeleteUserReceiver() ;
        LocalBroadcastManager.getInstance(this).registerReceiver(deleteUserReceiver, filter);
    }

    /**
     * 进行界面布局的实例化,子页面必须调用本方法完成初始控件的查找
     */
    protected void bindViews() {
        
        backButton = findViewById(R.id.mBack);
        titleCenterText = (TextView) findViewById(R.id.Titlecenter) ;
        finishText = (TextView) findViewById(R.id.Titlefinish) ;
        // The finish text is the submit trigger handled in onClick, so it is made visible here.
        finishText.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        finishText.setOnClickListener(this);
        //会议参与人员 
        memberListView = (ListView) findViewById(R.id.listview_group_members) ;
        //在ListView添加 foot view
        View foot = getLayoutInflater().inflate(R.layout.lyt_create_metting_footer, null) ;
        // Header and footer are added here, before refreshListView sets the adapter on this list.
        memberListView.addFooterView(foot) ;
       //在ListView添加 header view
        View header = getLayoutInflater().inflate(R.layout.lyt_create_metting_header, null) ;
        memberListView.addHeaderView(header) ;
        
        //会议主题
        titleEdit = (EditText) findViewById(R.id.et_metting_title) ;
        
        //会议开始/结束日期
        startTimeText = (TextView) findViewById(R.id.tv_start_time) ;
        endTimeText = (TextView) findViewById(R.id.tv_end_time);
        //会议地点
        addressEdit = (EditText) findViewById(R.id.et_metting_address) ;
      //选择开始结束日期
        startTimeLayout = (RelativeLayout) findViewById(R.id.rStartTime) ;
        endTimeLayout = (RelativeLayout) findViewById(R.id.mStopTime) ;
        
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        
        //常用地址选择按钮
        frequentAddressButton = findViewById(R.id.btn_address_often);
        
        //会议创建者
        createrText = (TextView) findViewById(R.id.tv_metting_creater) ;
        createrButton = (Button) findViewById(R.id.btn_select_creater) ;
        //重复频率
        repeatText = (TextView) findViewById(R.id.tv_metting_repeat) ;
        repeatButton = (Button) findViewById(R.id.btn_select_repeat) ;
        //与会人员
        membersText = (TextView) findViewById(R.id.tv_metting_members) ;
        membersNumText = (TextView) findViewById(R.id.tv_metting_members_num) ;
        
        expandMembersButton = (Button) findViewById(R.id.btn_expend_members) ;
        
        //会议描述/会议议题
        agendaEdit = (EditText) findViewById(R.id.et_metting_agenda) ;
        expandAgendaButton  = (Button) findViewById(R.id.btn_expend_agenda) ;
        
        repeatLayout = (RelativeLayout) findViewById(R.id.rRepeat);
        
        //注册点击事件
        frequentAddressButton.setOnClickListener(this);
        createrButton.setOnClickListener(this);
        expandMembersButton.setOnClickListener(this);
        expandAgendaButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
    }
    
    /**
     * 根据数据改动，刷新会议人员数目显示
     */
    protected void updateMemberCount(){
        // Shows the size of selectedUserIds, not the adapter's list, in parentheses. For three ids
        // the text is " (3)".
        int size = selectedUserIds.size() ;
        membersNumText.setText(" ("+String.valueOf(size)+")");
    }
    
    /**
     * 对返回参与会议人员 id列表进行排重和格式化
     * @param intent 选择人员页面返回的数据
     */
    private void handleSelectedUsers(Intent intent){

        // The picker can return two shapes. A groupId extra of 0 or more means a whole fixed group
        // was picked, and its users are looked up and filtered. Otherwise a plain id array arrives
        // under "addusers".
        long[] userIds = null ;
        //判断是否是固定分组选择的人员
        int groupId = intent.getIntExtra("groupId", -1) ;//群组组ID
        if(groupId > -1){
            //固定分组
            ArrayList<UserInfor> users = groupManager.getGroupUsers(groupId) ;
            //排除已经选取的人员
            if(users != null && !users.isEmpty()){
                //排重
                Iterator<UserInfor> it = users.iterator() ;
                // Group members already in selectedUserIds are dropped before conversion. For
                // example, group ids 5, 6 and 7 with 6 already selected leave 5 and 7 to append.
                while(it.hasNext()){
                    UserInfor userInfor = it.next() ;
                    if(selectedUserIds.contains(userInfor.getUAId())){
                        it.remove();
                    }
                }
                
                int size = users.size() ;
                userIds = new long[size] ;
                for(int i = 0 ; i < size ; i++){
                    userIds[i] = users.get(i).getUAId() ;
                }
            }
        }else{
            //普通方式添加的人员
            userIds = intent.getLongArrayExtra("addusers");
        }
        
        // selectedUserIds is updated before appendMembers so that its closing updateMemberCount
        // shows the new total. Ids of zero or less are skipped here and again in appendMembers.
        if(userIds != null && userIds.length >0){
            int size = userIds.length ;
            for(int i =0 ; i < size ; i++){
                long id = userIds[i] ;
                if(id > 0){
                    selectedUserIds.add(id) ;
                }
            }
        }
        
        // Called even when userIds is null or empty, so the count is refreshed in every case.
        appendMembers(userIds) ;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are processed only when resultCode is RESULT_CANCELED (host and address
        // pickers) or RESULT_OK (member picker) and data is present; any other result code, or a
        // null intent, leaves the page unchanged.
        if((resultCode != RESULT_CANCELED && resultCode != RESULT_OK) || data == null){
            return ;
        }
        
        // Each request code carries its own extras. The member picker goes to handleSelectedUsers,
        // the convener picker returns an id and a name, and the address picker returns a list of
        // strings.
        if(requestCode == REQUEST_CODE_SELECT_ADD_USER){
            logd("[onActivityResult] REQUEST_CODE_SELECT_ADD_USER ");
            handleSelectedUsers(data) ;
        }else 
        if(requestCode == REQUEST_CODE_SELECT_CREATER){
            //选择会议召集人返回
            long id = data.getLongExtra("metting_create", -1) ;
            // The convener id is stored as a Long tag beside the shown name, and -1 is kept when
            // the extra is missing. The convener button and getSelectedUserIdsWithCreater use the
            // tag only when it is above 0.
            String name = data.getStringExtra("metting_create_name");
            createrText.setText(name);
            createrText.setTag(Long.valueOf(id));

        }else
        if(requestCode == REQUEST_CODE_SELECT_ADDRESS
               ){
            List<String> addressList = data.getStringArrayListExtra("address") ;
            // Non-empty entries are trimmed, joined with ";" and the trailing separator is cut, so
            // [" a ", "", "b"] becomes "a;b". An empty or missing list leaves the address field as
            // it was.
            if(addressList != null && !addressList.isEmpty()){
                StringBuffer sb = new StringBuffer() ;
                for(String text : addressList){
                    if(!TextUtils.isEmpty(text)){
                        sb.append(text.trim()).append(";") ;
                    }
                }
                String targetAddress = sb.toString() ;
                logd("地址 ： before -- "+targetAddress);
                if(targetAddress.endsWith(";")){
                    targetAddress = targetAddress.substring(0, targetAddress.length()-1) ;
                }
                logd("地址 ： after -- "+targetAddress);
                addressEdit.setText(targetAddress);
            }
          
            
        }
    }
    
    /**
     * 成员列表添加人员，此处只是用于显示。实际获取会议召集人员时需要检查本Listview中添加对应的 uaId
     * @param userIds 所添加人员的 uaId列表
     */
    protected void appendMembers(long[] userIds){
        // Builds display-only UserInfor items. Each id above 0 gets its name from contactManager
        // for the current companyId and is appended to the adapter. selectedUserIds is not touched
        // here, so callers must keep it in step themselves.
        if(userIds != null && userIds.length > 0){
            ArrayList<UserInfor> members = new ArrayList<UserInfor>() ;
            for(long id : userIds){
                if(id > 0){
                    UserInfor user = new UserInfor() ;
                    user.setUAId(id) ;
                    //根据UaID查找出对应的姓名或者手机号码
                    String phone  = contactManager.getContactName(companyId, id) ;
                    user.setgUName(phone);
                    
                    members.add(user) ;
                }
                
            }
            
            if(!members.isEmpty()){
                memberAdapter.appendMembers(members);
                memberAdapter.notifyDataSetChanged() ;
            }
        }
        // Runs even when nothing was appended, so the shown count always follows selectedUserIds.
        updateMemberCount() ;
    }
    
    
    /**
     * 重新设置与会人员，主要应用于会议编辑页面
     * @param userIds 与会人员的 uaId列表
     */
    protected void setMembers(long[] userIds){
        // Does the same name lookup as appendMembers but replaces the adapter's list. If no id
        // above 0 is given, the adapter keeps its old members. selectedUserIds is left unchanged.
        if(userIds != null && userIds.length > 0){
            ArrayList<UserInfor> members = new ArrayList<UserInfor>() ;
            for(long id : userIds){
                if(id > 0){
                    UserInfor user = new UserInfor() ;
                    user.setUAId(id) ;
                    //根据UaID查找出对应的姓名或者手机号码
                    String phone  = contactManager.getContactName(companyId, id) ;
                    user.setgUName(phone);
                    
                    members.add(user) ;
                }
                
            }
            
            if(!members.isEmpty()){
                memberAdapter.setMembers(members);
                memberAdapter.notifyDataSetChanged() ;
            }
        }
        updateMemberCount() ;
    }
    
    /**
     * 接收主动移除与会人员列表用户事件
     */
    @Override
    public void onNoticeAll(UserInfor user) {
        // The adapter calls this when a member is removed. The id leaves both the set and the
        // adapter, and edit mode ends once the set is empty, so the list does not stay in delete
        // state with nobody left to delete.
        if(user != null){
            selectedUserIds.remove(user.getUAId()) ;
            memberAdapter.removeMemberById(user.getUAId()) ;
            memberAdapter.notifyDataSetChanged() ;
            updateMemberCount() ;
            //删除光后，如果当前是编辑状态，则退出编辑状态
            if(selectedUserIds.size() == 0 && memberAdapter.isEditMode()){
                memberAdapter.setEditMode(false) ;
            }
        }
    }

    /**
     * Dispatches by view id. The back, finish, time rows, repeat row and button, address, convener
     * and both expand controls were wired to this listener in bindViews.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId() ;
        Intent intent = null ;
        
        switch (id) {
            case R.id.mBack:
                closeInputMethod(this);
                onBack();
                break;
            // Submission checks run in order. A started meeting closes the page without saving;
            // otherwise validateInput runs, then the subclass's isSubmitAllowed, and only then
            // submitMeeting. The keyboard is hidden only after validation passes.
            case R.id.Titlefinish:
                //会议开始以后，所有数据不能修改
                if(isMeetingStarted()){
                    toast("会议已开始不能修改!") ;
                    finish() ;
                    return ;
                }
                
                
                if(validateInput()){
                    closeInputMethod(this);
                    if(isSubmitAllowed()){
                        submitMeeting() ;
                    }
                }
                break; 
            case R.id.btn_expend_agenda:
                toggleAgendaExpand() ;
                break ;
            case R.id.rStartTime:
                // Tags hold seconds while the picker takes milliseconds, hence the factor of 1000.
                // An unset tag passes 0.
                long timestamp = startTimeText.getTag() != null ? ((Long)startTimeText.getTag()).longValue() : 0 ;
                showDateTimePicker(R.id.tv_start_time, timestamp*1000) ;
                break;
            case R.id.mStopTime:
                long eTimestamp = endTimeText.getTag() != null ? ((Long)endTimeText.getTag()).longValue() : 0 ;
                showDateTimePicker(R.id.tv_end_time, eTimestamp*1000) ;
                break ;
            //用户选择最近使用地址，以列表的方式显示出来
            case R.id.btn_address_often:
                openAddressPicker() ;
                break ;
            //选择安排计划页面的 重复选项布局点击事件
            case R.id.rRepeat:
                showRepeatDialog() ;
                break ;
            //选择安排计划页面的 重复选项按钮点击事件
            case R.id.btn_select_repeat:
                showRepeatDialog() ;
                break ;
            //会议创建者选择
            case R.id.btn_select_creater:
                // from_key 7 marks the convener pick. When a convener id above 0 is set,
                // selected_list carries that id first, followed by every current attendee id.
                intent = new Intent(this, SelectContactWithOrgListActivity.class);
                intent.putExtra("from_key", 7);
                if(createrText.getTag() != null){
                    long creatUaid = ((Long) createrText.getTag()).longValue();
                    if(creatUaid > 0){
                        ArrayList<Long> ids = new ArrayList<Long>() ;
                        ids.add(creatUaid) ;
                        ids.addAll(selectedUserIds) ;
                        intent.putExtra("selected_list", ids) ;
                    }
                }
                startActivityForResult(intent, REQUEST_CODE_SELECT_CREATER) ;
                break ;
            //与会人数隐藏按钮
            case R.id.btn_expend_members :
                toggleMembersExpand() ;
                break ;
        }
        
    }
    
    /**
     * 显示/隐藏 会议描述内容
     */
    private void toggleAgendaExpand(){
        // The field is folded when it is expanded: the edit becomes single-line and the "fold"
        // icon is shown, and then the flag flips.
        if(agendaExpanded){
            agendaEdit.setSingleLine(true);
            expandAgendaButton.setBackgroundResource(R.drawable.file_fold);
        }else{
            agendaEdit.setSingleLine(false);
            expandAgendaButton.setBackgroundResource(R.drawable.file_expand);
        }
        agendaExpanded = !agendaExpanded ;
    }
    
    /**
     * Each call builds a fresh RepeatTypeHandler for this activity and passes it, with finishText,
     * to the shared popup manager.
     */
    private void showRepeatDialog(){
        RepeatTypeHandler handler = new RepeatTypeHandler(this) ;
        PopupDialogManager.getInstance().showCreateMeetingRepeatDialog(this, finishText, handler);
    }
    
    /**
     * 打开会议地址选择页面，用户通过常用地址列表进行地址选择
     */
    private void openAddressPicker(){
        // The current field content, split by getMettingAddresses, is sent under "address" only
        // when it has at least one entry. The result returns under the same key.
        Intent intent = new Intent(this, SelectMettingAddressActivity.class) ;
        List<String> addressList = getMettingAddresses() ;
        if(addressList != null && !addressList.isEmpty()){
            intent.putStringArrayListExtra("address", (ArrayList<String>)addressList) ;
        }
        startActivityForResult(intent, REQUEST_CODE_SELECT_ADDRESS) ;
    }
    
    /**
     * 显示/隐藏 与会人员内容
     */
    private void toggleMembersExpand(){
        // Does nothing before refreshListView has created the adapter. The icon follows the
        // adapter's new state: file_expand when expanded and file_fold when collapsed.
        if(memberAdapter != null){
            memberAdapter.toggleExpanded() ;
            memberAdapter.notifyDataSetChanged() ;
            if(memberAdapter.isExpanded()){
                expandMembersButton.setBackgroundResource(R.drawable.file_expand);
            }else{
                expandMembersButton.setBackgroundResource(R.drawable.file_fold);
            }
        }
    }
    
    /**
     * 编辑会议页 和 发起会议页实现该方法展现对应的 DateTimePicker
     */
    protected abstract void showDateTimePicker(int viewId, long timestamp) ;
    
    /**
     * The code treats month as 1-based, since isDefaultDate adds 1 to Calendar.MONTH and
     * toTimestamp parses it as MM. The matching text view gets the display string and a seconds
     * timestamp tag. An unknown viewId changes neither view.
     */
    @Override
    public void onDateTimePickerFinished(int viewId, int year, int month,
            int day, int hour, int minute) {
        //会议选择时间的显示，是否为当天
        String showText = formatDateTimeWithToday(month, day, hour, minute, isDefaultDate(year, month, day)) ;
        long startTimeStamp = 0 ;
        long endTimeStamp = 0 ;
        
        //会议开始时间
        if(viewId == R.id.tv_start_time){
            startTimeStamp = toTimestamp(year, month, day, hour, minute) ;
            startTimeText.setText(showText);
            startTimeText.setTag(Long.valueOf(startTimeStamp)) ;
        }else if(viewId == R.id.tv_end_time){ //会议结束时间
            endTimeStamp = toTimestamp(year, month, day, hour, minute) ;
            endTimeText.setText(showText);
            endTimeText.setTag(Long.valueOf(endTimeStamp)) ;
        }
        
        logd("[onDateTimePickerFinished] -- time : "+showText+
                ", startTimeStamp : "+startTimeStamp+
                ", endTimeStamp : "+endTimeStamp);
    }
    
    /**
     * 检查用户所选的日期是否与当前时间30分钟后的日期相同
     */
    private boolean isDefaultDate(int year, int month, int day){
        // Compares against now plus 30 minutes rather than now, so near midnight the reference day
        // moves. At 23:45 a pick on the following day counts as the default day and gets the
        // present_day label.
        boolean result = false ;
        
        Calendar calendar = Calendar.getInstance() ;
        calendar.add(Calendar.MINUTE, 30) ;
        int dY = calendar.get(Calendar.YEAR) ;
        int dM = calendar.get(Calendar.MONTH)+1 ;
        int dD = calendar.get(Calendar.DAY_OF_MONTH) ;
        
        if(year == dY && month == dM && day == dD){
            result = true ;
        }
        
        return result ;
    }
    
    /**
     * 将日期时间转换为以秒为单位的时间戳，解析失败时返回0
     */
    protected long toTimestamp(int year, int month, int day, int hour, int minute){
        long timestamp = 0 ;
        try {
            Calendar calendar = Calendar.getInstance() ;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Parses the rebuilt text in the device's default time zone. Hour 9 and minute 5
            // appear as "09:05", and the result is epoch milliseconds divided by 1000. On a parse
            // failure the method returns 0, which checkTimeRange treats as an unset time.
            Date date = sdf.parse(String.format("%d-%02d-%02d %02d:%02d", year, month, day, hour, minute)) ;
            timestamp = date.getTime()/1000 ;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp ;
    }
    
    /**
     * 将日期格式化成为当前页面需要显示的格式
     */
    protected String formatDateTime(int month, int day, int hour, int minute){
        // Every field is zero-padded in the pattern MM/dd HH:mm, so hour 9 and minute 5 end as
        // "09:05".
        return String.format("%02d/%02d %02d:%02d", month, day, hour, minute);
    }
    
    /**
     * 将日期格式化成为当前页面需要显示的格式,是否选择为当天日期
     */
    protected String formatDateTimeWithToday(int month, int day, int hour, int minute, boolean isToday){
        // When isToday is set, the localized present_day string is placed between the date and
        // time parts. The other branch gives the same text as formatDateTime.
        String text  = null ;
        if(isToday){
            text = String.format("%02d/%02d "+getString(R.string.present_day)+" %02d:%02d", month, day, hour, minute);
        }else{
            text = String.format("%02d/%02d %02d:%02d", month, day, hour, minute);
        }
        return text ;
    }

    /**
     * 验证用户输入数据的合法性
     */
    private boolean validateInput(){
        // Checks run in page order and stop at the first failure: title, time range, address,
        // convener name, then attendees. Only the two edit fields get focus back, and time errors
        // use a popup instead of a toast.
        boolean result = false ;
        //title null check
        if(!hasText(titleEdit)){
            toast("会议主题不能为空!") ;
            titleEdit.requestFocus() ;
            return result ;
        }
        
        //time check
        int timeResult = checkTimeRange() ;
        // checkTimeRange codes are -4 for a start already past, -3 for zero length and -1 for an
        // end before the start. -5, a time not picked, falls to the else branch and shows the same
        // text as -1.
        if(timeResult < 0){
            String tips = null ;
            if(timeResult == -4){
                tips = "会议开始时间必须大于当前时间" ;
            }else if(timeResult == -3){
                tips = "会议开始时间不能等于结束时间" ;
            }else if(timeResult == -1){
                tips = "结束时间不能小于开始时间" ;
            }else{
                tips = "结束时间不能小于开始时间" ;
            }
            PopupDialogManager.getInstance().showMeetingTimePopup(this, titleCenterText, tips);
            return result ;
        }
        
        //address null check
        if(!hasText(addressEdit)){
            toast("会议地点不能为空!") ;
            addressEdit.requestFocus() ;
            return result ;
        }
        
        //创建者   null check
        if(!hasText(createrText)){
            // Only the shown convener name is checked here, not the id tag.
            toast("会议召集人不能为空!") ;
            return result ;
        }

        //与会人员不能为空
        List<Long> usersId = getSelectedUserIds();
        // Attendees are read from the adapter's list without the -1 and -2 items, not from
        // selectedUserIds.
        if(usersId == null || usersId.isEmpty()) {
            toast("请添加与会人!");
            return  false;
        }
        
        result = true ;
        return result ;
    }
    
    /**
     * 获取当前有效的所有用户ID列表
     */
    protected List<Long> getSelectedUserIds(){
        // -1 and -2 are the adapter's fixed "add" and "delete" items and are skipped, as are null
        // entries. For example, members with ids 12, -1 and -2 yield [12].
        List<Long> ids = new ArrayList<Long>() ;
        ArrayList<UserInfor> members = memberAdapter.getMembers() ;
        if(members != null){
            for(UserInfor user : members){
                if(user != null){
                    long id = user.getUAId() ;
                    if(id != -1 && id != -2){
                        ids.add(id) ;
                    }
                }
            }
        }
        return ids ;
    }
    
    /**
     * 获取当前有效的所有用户信息列表
     */
    public ArrayList<UserInfor> getValidUsers(){
        // Uses the same filter as getSelectedUserIds but keeps the UserInfor objects themselves,
        // in adapter order.
        ArrayList<UserInfor> result = new ArrayList<UserInfor>() ;
        ArrayList<UserInfor> members = memberAdapter.getMembers() ;
        if(members != null){
            for(UserInfor user : members){
                if(user != null){
                    long id = user.getUAId() ;
                    if(id != -1 && id != -2){
                        result.add(user) ;
                    }
                }
            }
        }
        return result ;
    }
    
    /**
     * 判断界面空间是否含有有效的字符
     */
    private boolean hasText(TextView tv){
        // Text that is only whitespace counts as empty because of the trim.
        return !TextUtils.isEmpty(tv.getText().toString().trim()) ;
    }
    
    
    
    /**
     * 检查会议时间，合法返回1，否则返回负数错误码
     */
    private int checkTimeRange(){
        // Reads both timestamps from the view tags. A missing tag, or a 0 from a failed parse,
        // yields -5 before any other test.
        int result = 1 ;//合法
        
        //start time
        long startTimeStamp = 0 , endTimeStamp = 0;
        
        if(startTimeText.getTag() != null){
            startTimeStamp = ((Long)startTimeText.getTag()).longValue() ;
        }
        
        if(endTimeText.getTag() != null){
            endTimeStamp = ((Long)endTimeText.getTag()).longValue() ;
        }
        
        if(startTimeStamp <= 0 || endTimeStamp <= 0){
            result = -5 ;
        }else{
            // The start is compared with the current time in seconds, so a start already in the
            // past is rejected even if it is only a minute late.
            long currentTime = System.currentTimeMillis()/1000 ;
            if(startTimeStamp < currentTime){
                result = -4 ;
            }else{
                // The duration decides the rest: 0 minutes gives -3, 1 or more gives 1, and a
                // negative value gives -1. For example, a start of 3600 s and an end of 3540 s
                // give -1 minute and so -1.
                int duration = computeDurationMinutes(startTimeStamp, endTimeStamp) ;
                if(duration == 0){
                    result = -3 ;
                }else if(duration > 1 || duration == 1){
                    result = 1 ;
                }else if(duration < 1){
                    result = -1 ;
                }else{
                    result = -5 ;
                }
            }
        }
        
        return result ;
    }
    
    /**
     * 计算会议周期，单位为分钟
     * @param startTime 开始时间戳
     * @param endTime 结束时间戳
     * @return 会议周期，单位：分钟
     */
    protected int computeDurationMinutes(long startTime, long endTime){
        //单位为分钟
        int minute = (int) ((endTime-startTime)/60) ;
        // Integer division truncates toward zero, so 150 seconds count as 2 minutes and -30
        // seconds as 0.
        logd("[computeTimeDuration] -- startTime:"+startTime+
                ", endTime:"+endTime+
                ", Duration : "+minute+" minute");
        return minute ;
    }


    protected abstract boolean isMeetingStarted() ;
    
    /**
     * 用于提交发起会议到服务器端
     */
    protected abstract void submitMeeting() ;
    
    /**
     * 创建会议扩展信息 extInfor对象
     */
    protected CreateGroupRequest.ExtInfor buildExtInfor(){
        // Unset tags default to 0 for both times and for the convener.
        long startTimestamp = 0 , endTimestamp = 0 ;
        
        if(startTimeText.getTag() != null){
            startTimestamp = ((Long)startTimeText.getTag()).longValue() ;
        }
        
        if(endTimeText.getTag() != null){
            endTimestamp = ((Long)endTimeText.getTag()).longValue() ;
        }
        
        //会议地址
        String address = addressEdit.getText().toString().trim() ;
        
        //会议召集人
        long convenerId = 0 ;
        if(createrText.getTag() != null){
            convenerId = ((Long)createrText.getTag()).longValue() ;
        }
        
        CreateGroupRequest.ExtInfor extInfor = new CreateGroupRequest.ExtInfor() ;
        
        // The start is sent in seconds, and the end only as a duration in minutes from
        // computeDurationMinutes. For example, starts of 3600 and ends of 7200 give 60.
        extInfor.setStartTime(startTimestamp);
        //单位：分钟
        extInfor.setDuration(computeDurationMinutes(startTimestamp, endTimestamp));
        extInfor.setSite(address);
        extInfor.setConvenerId(convenerId);
        
        //设置重复频率
        Integer type = ((Integer)repeatText.getTag()) ;
        // A null tag or 0 leaves RepetiInfo unset. Any other value becomes the frequency
        // unchanged.
        if(type != null && type != 0){
            RepetiInfo repetiInfo = new RepetiInfo() ;
            repetiInfo.setFrequency(type);
            
            extInfor.setRepetiInfo(repetiInfo);
        }
        
        //会议描述/议题
        String issue = agendaEdit.getText().toString().trim() ;
        // An empty agenda leaves issue unset rather than sending an empty string.
        if(!TextUtils.isEmpty(issue)){
            extInfor.setIssue(issue);
        }
        
        return extInfor ;
    }
    
    /**
     * 存储用户所选的会议地址
     * @param addressList 会议地址列表
     */
    protected void saveAddresses(List<String> addressList){
        // Each non-blank address is trimmed and saved separately under the current user id from
        // UserManager. The save result is only logged.
        if(addressList != null && !addressList.isEmpty()){
            for(String temp : addressList){
                String address = temp.trim() ;
                if(!TextUtils.isEmpty(address)){
                    int companyId = UserManager.getInstance().getCurrentUserId() ;
                    int ret = groupManager.saveAddress(companyId, address) ;
                    logd("saveAddress -- ret : "+ret+
                            ", address : "+address);
                }
            }
        }
    }
    
    /**
     * 获取会议地址输入框中以 ";" 分隔的地址列表
     */
    protected List<String> getMettingAddresses(){
        final String tag = "getMettingAddress -- " ;
        // Splits on ";", trims each part and drops blanks, so "a; ;b;" gives [a, b]. An empty
        // field gives an empty list, never null.
        String address = addressEdit.getText().toString() ;
        logd(tag+ "address : "+address );
        List<String> addressList = new ArrayList<String>() ;
        
        if(!TextUtils.isEmpty(address)){
            String[] list = address.split(";") ;
            if(list != null){
                for(String item : list){
                    String text = item.trim() ;
                    if(!TextUtils.isEmpty(text)){
                        addressList.add(text) ;
                    }
                }
            }
        }
        
        return addressList ;
    }
    
    /**
     * 刷新与会议人员列表
     * @param users 与会人员列表
     */
    protected void refreshListView(
            ArrayList<UserInfor> users) {
        logd("[refreshListView] *** ");
        // The adapter is created on the first call with this activity and the list view, and is
        // set to show delete. Methods that use memberAdapter without a null check need this call
        // to have run first.
        if(memberAdapter == null){
            memberAdapter = new MettingMemberAdapter(this, this, memberListView) ;
            memberListView.setAdapter(memberAdapter) ;
            memberAdapter.setShowDelete(true) ;
        }
        
        memberAdapter.setMembers(users);
        memberAdapter.notifyDataSetChanged();
        //重置已选择的人员ID集合，按照设置成员来添加
        selectedUserIds.clear() ;
        if(users != null && !users.isEmpty()){
            for(UserInfor user : users){
                if(user.getUAId() > 0){
                    selectedUserIds.add(user.getUAId()) ;
                }
            }
        }
    }
    
    /**
     * 获取当前已经选择的用户 ID、会议召集人以及当前登录用户自己
     */
    private ArrayList<Long> getSelectedUserIdsWithCreater(){
        // Combines the attendees, the convener when its id is above 0, and the current uid into
        // the picker's selected_list. The list is not deduplicated, so one id can occur twice.
        ArrayList<Long> selectedList = new ArrayList<Long>() ;
        selectedList.addAll(selectedUserIds) ;
        if(createrText.getTag() != null){
            long creatUaid = ((Long) createrText.getTag()).longValue();
            if(creatUaid > 0){
                selectedList.add(creatUaid) ;
            }
        }
        
        //添加自己
        selectedList.add(Long.valueOf(UserManager.getInstance().getCurrentUid())) ;
        
        return selectedList ;
    }
    
    @Override
    public void onNoticeOne(UserInfor user) {
        // Taps fall into four cases: null, the -1 add item, the -2 delete item, or a real member.
        // While edit mode is on, a tap on null, add or delete only leaves edit mode.
        boolean isEdit = memberAdapter.isEditMode() ;
        logd("[onClickUser] -- isEdit : "+isEdit);
        if(user == null){
            logd("[onClickUser] -- click null user *** ");
            if(isEdit){
                memberAdapter.setEditMode(false) ;
            }
            return ;
        }
     
        //-1 为固定的“添加”项
        if(user.getUAId() == -1L){
            //处于编辑状态，取消编辑
            if(isEdit){
                memberAdapter.setEditMode(false) ;
            }else{
                logd("[onClickUser] -- click add *** ");
                 Intent intent = new Intent(BaseMettingActivity.this, SelectContactWithOrgListActivity.class);
                 intent.putExtra("from_key", 8);
                 // from_key 8 marks the attendee pick. The answer arrives in onActivityResult
                 // under REQUEST_CODE_SELECT_ADD_USER.
                 intent.putExtra("selected_list", getSelectedUserIdsWithCreater()) ;
                 startActivityForResult(intent, REQUEST_CODE_SELECT_ADD_USER);
            }
            
         }else if(user.getUAId() == -2L){ //-2 为固定的“删除”项
             if(isEdit){
                 memberAdapter.setEditMode(false) ;
             }else{
                 logd("[onClickUser] -- click delete *** ");
                 //删除条件必须满足至少已经有选择一个用户
                 if(selectedUserIds.size() > 0){
                     // Delete mode is entered only when at least one attendee is selected.
                     memberAdapter.setEditMode(true) ;
                 }
             }
         }else{
             logd("[onClickUser] -- click user ： "+user.toString());
             //启动联系人详情页面
             Intent intent = new Intent(BaseMettingActivity.this, ContactDetailActivity.class) ;
             intent.putExtra("uaId", user.getUAId()) ;
             startActivity(intent) ;
             overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
         }
    }
    
    /**
     * 结束栈顶的 Activity
     */
    protected  void finishTopActivity(){
        // Delegates to the shared ActivityStack rather than calling finish() on this instance.
        ActivityStack.getInstance().finishTopActivity() ;
    }
    
    /**
     * 关闭输入法
     * @param activity 当前获取焦点的 Activity
     */
    @Override
    public void closeInputMethod(Activity activity) {
        if(activity != null){
    
            // The keyboard is hidden only when the manager reports it active and the given
            // activity has a focused view, whose window token is needed. The service is taken from
            // this activity even when another activity is passed.
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null){
                if (imm.isActive()){
                    if (imm != null && activity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
    }

    /**
     * 编辑会议页 和 发起会议页实现该方法进行各自会议详情数据的加载
     */
    protected abstract void loadData() ;

    /**
     * 编辑会议页 和 发起会议页实现该方法进行各自独特数据的传入解析
     */
    protected abstract void loadIntentData();
    
    /**
     * 编辑会议页 和 发起会议页实现判断是否允许提交
     */
    protected abstract boolean isSubmitAllowed();
    
    /**
     * LocalBroadcastManager delivers on the main thread, so this receiver touches the same set and
     * adapter as the UI code without extra locking.
     */
    private final class DeleteUserReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(context == null || intent == null){
                return ;
            }
            
            String action = intent.getAction() ;
            
            //批量删除用户广播
            if("action_broadtcast_delete_user".equals(action)){
                int delCompanyId = intent.getIntExtra("cpyId", -1) ;
                
                logd("[handleDelUsersBroadcast] -- delCompanyId : "+delCompanyId);
                // Deletions for a different company id are ignored. A missing cpyId extra reads as
                // -1, which is ignored too unless companyId is also -1.
                if(delCompanyId != companyId){
                    return ;
                }
                
                long[] delUaids = intent.getLongArrayExtra("del_users") ;
                if(delUaids != null){
                    for(long uaId : delUaids){
                        logd("[handleDelUsersBroadcast] -- delUaid : "+uaId);
                        if(selectedUserIds.contains(uaId)){
                            selectedUserIds.remove(uaId) ;
                        }
                        // The adapter removal runs for every id, even one not in the set, so the
                        // display also drops members that were shown without being counted.
                        memberAdapter.removeMemberById(uaId) ;
                    }
                    
                    // The list is refreshed once after the whole batch. As in onNoticeAll, edit
                    // mode ends when no attendee is left.
                    memberAdapter.notifyDataSetChanged() ;
                    updateMemberCount() ;
                    
                    //删除光后，如果当前是编辑状态，则退出编辑状态
                    if(selectedUserIds.size() == 0 && memberAdapter.isEditMode()){
                        memberAdapter.setEditMode(false) ;
                    }
                }
            }
        }
    }
}
