package com.melmetec.tchat.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melmetec.tchat.adapter.WorkingListAdapter;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.WorkingBaseInfo;
import com.melmetec.tchat.message.push.ReceiveAnnInfo;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.AccountUtil;
import com.melmetec.tchat.view.VTitleBarView;
import com.melmetec.tchats.App;
import com.melmetec.tchats.MainActivity;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作通fragment
 * 
 *
 */
public class WorkingFragment extends Fragment implements UIModelListener {

    private VTitleBarView titleBar;
    private MainActivity mainActivity;
    private ListView listView;
    WorkingListAdapter adapter;
    private List<WorkingBaseInfo> workingList = new ArrayList<WorkingBaseInfo>();
    private BroadcastReceiver unreadReceiver = null; // 接收主Activity发送的未读消息

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (null != activity && activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.working_main, container, false);
        initViews(view);
        setTitleListener();
        createReceiver();
        registerUnreadReceiver();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageBus.getDefault().unRegister(this);
        try {
            if (unreadReceiver != null) {
                LocalBroadcastManager.getInstance(App.appContext).unregisterReceiver(
                        unreadReceiver);
                unreadReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化view
     * 
     * @param mRootView
     */
    private void initViews(final View mRootView) {
        // 设置标题
        titleBar = (VTitleBarView) mRootView.findViewById(R.id.titleView);
        titleBar.setTitle(getString(R.string.work_title));
        titleBar.hideAddAndSearch();
        titleBar.setTitlehdGone();
        listView = (ListView) mRootView.findViewById(R.id.list_work);
        
        
        
    }

    /**
     * 设置标题监听
     */
    private void setTitleListener() {
        titleBar.setOnTitleListener(new WorkingFragmentClickListener(this));

    }

    /**
     * 初始化列表数据
     */
    private void loadWorkingItems() {
        workingList.clear();
        WorkingBaseInfo workingBaseInfo = new WorkingBaseInfo();
        workingBaseInfo.setName(mainActivity.getResources().getString(
                R.string.meeting_name));
        workingBaseInfo.setIntroduce(mainActivity.getResources().getString(
                R.string.meeting_intro));
        workingBaseInfo.setType(0);
        workingList.add(workingBaseInfo);
        
        WorkingBaseInfo workingBaseInfo1 = new WorkingBaseInfo();
        workingBaseInfo1.setName(mainActivity.getResources().getString(
                R.string.announce_name));
        workingBaseInfo1.setIntroduce(mainActivity.getResources().getString(
                R.string.announce_intro));
        workingBaseInfo1.setType(1);
        workingList.add(workingBaseInfo1);
        
        WorkingBaseInfo workingBaseInfo2 = new WorkingBaseInfo();
        workingBaseInfo2.setName(mainActivity.getResources().getString(
                R.string.red_bag_name));
        workingBaseInfo2.setIntroduce(mainActivity.getResources().getString(
                R.string.red_bag_intro));
        workingBaseInfo2.setType(2);
        workingList.add(workingBaseInfo2);
        
        WorkingBaseInfo workingBaseInfo3 = new WorkingBaseInfo();
        workingBaseInfo3.setName(mainActivity.getResources().getString(
                R.string.file_name));
        workingBaseInfo3.setIntroduce(mainActivity.getResources().getString(
                R.string.file_intro));
        workingBaseInfo3.setType(3);
        workingList.add(workingBaseInfo3);
        
        WorkingBaseInfo workingBaseInfo4 = new WorkingBaseInfo();
        workingBaseInfo4.setName(mainActivity.getResources().getString(
                R.string.office_name));
        workingBaseInfo4.setIntroduce(mainActivity.getResources().getString(
                R.string.office_intro));
        workingBaseInfo4.setType(4);
        workingList.add(workingBaseInfo4);
        
        adapter = new WorkingListAdapter(mainActivity.getApplicationContext(), mainActivity);
        adapter.setItems(workingList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setModelType(4099);
        MessageBus.getDefault().register(this);
        loadWorkingItems();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setModelType(int modelType) {
    }

    @Override
    public int getModelType() {
        return 4099;
    }

    @Override
    public void handleMessage(WiMessage message) {
        if (message != null) {
            switch (message.getType()) {
            case 9735:
                ReceiveAnnInfo receiveAnnInfo = (ReceiveAnnInfo) message;
                long annUAId = receiveAnnInfo.getAnnInfo().getAnnUAId();
                AppState.getInstance().setUnreadCompanyId(receiveAnnInfo.getCpyId());

                // 判断是否是同一个用户发送
                if (annUAId != AccountUtil.getUaId()) {// 消息不是来自自己
                    notifyUnreadCpyChanged();
                }
                notifyUnreadChanged();
                break;
            case 8705:
                notifyUnreadChanged();
                break;
            default:
                break;
            }
        }
    }

    /**
     * intro: 通知刷新数据
     */
    private void notifyUnreadChanged() {
        if (adapter != null) {
        	AppState.getInstance().setOfficeUnread(true);
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * intro: 通知刷新数据
     */
    private void notifyUnreadCpyChanged() {
        if (adapter != null) {
        	AppState.getInstance().setAnnouncementUnread(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 创建接收跳转到对应Activity sender
     */
    private void createReceiver() {
        unreadReceiver = new WorkingUnreadReceiver(this);
    }

    /**
     * 注册接收跳转到对应Activity 的广播
     */
    private void registerUnreadReceiver() {
        IntentFilter unreadFilter = new IntentFilter();
        unreadFilter.addAction("com.melmetec.tchat.main.unread.broadCast");
        LocalBroadcastManager.getInstance(App.appContext).registerReceiver(unreadReceiver,
                unreadFilter);
    }
    
}
