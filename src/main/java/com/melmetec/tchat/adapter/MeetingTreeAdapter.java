package com.melmetec.tchat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.MeetingTreeElement;
import com.melmetec.tchat.message.bean.MyMeetingInfo.MeetingItem;
import com.melmetec.tchat.util.TimeUtil;
import com.melmetec.tchats.MeetingDetailActivity;
import com.melmetec.tchats.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议树形节点适配器（父类）
 * 
 */
public class MeetingTreeAdapter extends BaseAdapter {

    protected List<MeetingTreeElement> elements; // 会议树形节点
    protected Context context; // 上下文

    public MeetingTreeAdapter(List<MeetingTreeElement> elements, Context context) {
        this.elements = elements;
        this.context = context;
    }

    @Override
    public int getCount() {
        return elements == null ? 0 : elements.size();
    }

    @Override
    public Object getItem(int position) {
        return elements == null ? null : elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * 展开/关闭树节点
     * 
     * @param posistion 所选位置
     * @param type 为 1 时不打开会议详情
     */
    public void expandOrOpen(int posistion, int type) {
        if (posistion < elements.size()) {
            if (elements.get(posistion).isHasChild()) {
                if (elements.get(posistion).isExpandAble()) { // 收起
                    elements.get(posistion).setExpandAble(false);
                    MeetingTreeElement element = elements.get(posistion);
                    List<MeetingTreeElement> temps = new ArrayList<MeetingTreeElement>();
                    for (int i = posistion + 1; i < elements.size(); i++) {
                        if (element.getParentLevel() < elements.get(i).getParentLevel()) {
                            temps.add(elements.get(i));
                        } else {
                            break;
                        }
                    }
                    elements.removeAll(temps);
                    for (int i = posistion + 1; i < elements.size(); i++) {
                        elements.get(i).setPosition(i);
                    }
                    notifyDataSetChanged();
                } else if (!elements.get(posistion).isExpandAble()) { // 展开
                    elements.get(posistion).setExpandAble(true);
                    MeetingTreeElement tempElement = elements.get(posistion);
                    int level = tempElement.getParentLevel() + 1;
                    ArrayList<MeetingTreeElement> childs = tempElement.getDataList();
                    for (int i = 0; i < childs.size(); i++) {
                        MeetingTreeElement temp = childs.get(i);
                        temp.setParentLevel(level);
                        temp.setExpandAble(false);
                        elements.add(posistion + 1, temp);
                    }
                    for (int i = posistion + 1; i < elements.size(); i++) {
                        elements.get(i).setPosition(i);
                    }
                    notifyDataSetChanged();
                }
            } else {
                if (type != 1) {
                    MeetingItem meetingItem = elements.get(posistion).getMeetingInfo().getExtInfos().get(0);
                    int gId = meetingItem.getgId();
                    Intent intent = new Intent();

                    intent.putExtra("meeting", meetingItem);
                    intent.putExtra("gId", gId);
                    intent.putExtra("meetingDay", TimeUtil.getDayString(meetingItem.startTime));
                    intent.setClass(this.context, MeetingDetailActivity.class);

                    WiDbHelperMgr.getInstance().getGroupDao()
                        .setMeetingUnread(UserManager.getInstance().getCurrentUserId(), gId, false);
                    elements.get(posistion).getMeetingInfo().getExtInfos().get(0).unRead = 0;
                    notifyDataSetChanged();
                    this.context.startActivity(intent);
                }
            }
        }
    }
}
