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

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.WorkingBaseInfo;
import com.melmetec.tchat.message.push.ReceiveAnnInfo;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.AccountUtil;
import com.melmetec.tchat.view.VTitleBarView;
import com.melmetec.tchats.App;
import com.melmetec.tchats.SsMainActivity;
import com.melmetec.tchats.ss.SsWorkingListAdapter;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作通fragment
 * 
 *
 */
public class SsWorkingFragment extends Fragment implements UIModelListener {

    private VTitleBarView titleBar;
    private SsMainActivity mainActivity;
    private ListView listView;
    SsWorkingListAdapter adapter;
    private List<WorkingBaseInfo> workingList = new ArrayList<WorkingBaseInfo>();
    private BroadcastReceiver unreadReceiver = null; // 接收主Activity发送的未读消息

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (null != activity && activity instanceof SsMainActivity) {
            mainActivity = (SsMainActivity) activity;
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
        titleBar.setTitle(getString(R.string.discover));
        titleBar.hideAddAndSearch();
        titleBar.setTitlehdGone();
        listView = (ListView) mRootView.findViewById(R.id.list_work);
        
    }

    /**
     * 设置标题监听
     */
    private void setTitleListener() {
        titleBar.setOnTitleListener(new WorkingClickListener(this));

    }

    /**
     * 初始化列表数据
     */
    private void loadWorkingItems() {
        workingList.clear();
        new WorkingBaseInfo();
        WorkingBaseInfo workingBaseInfo = new WorkingBaseInfo();
        workingBaseInfo.setName(mainActivity.getResources().getString(
                R.string.yk_application));
        workingBaseInfo.setIntroduce("");
        workingBaseInfo.setType(6);
        workingList.add(workingBaseInfo);
        
        WorkingBaseInfo workingBaseInfo3 = new WorkingBaseInfo();
        workingBaseInfo3.setName(mainActivity.getResources().getString(
                R.string.sweep_qrcode));
        workingBaseInfo3.setIntroduce("");
        workingBaseInfo3.setType(5);
        workingList.add(workingBaseInfo3);
        
        WorkingBaseInfo workingBaseInfo4 = new WorkingBaseInfo();
        workingBaseInfo4.setName(mainActivity.getResources().getString(
                R.string.yk_nearby));
        workingBaseInfo4.setIntroduce("");
        workingBaseInfo4.setType(7);
        workingList.add(workingBaseInfo4);
        
        adapter = new SsWorkingListAdapter(mainActivity.getApplicationContext(), mainActivity);
        adapter.setWorkingList(workingList);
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
        unreadReceiver = new UnreadReceiver(this);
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
