/*
 * Opens the organisation picker for the row at position. It passes the ids of every organisation
 * currently collected from the activity, so they can be shown as checked, and starts the picker
 * for result with request code 100.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;

import com.melmetec.tchat.message.bean.CompanyOrgInfor;

import java.util.ArrayList;

/**
 *
 * 跳转到组织选择界面
 */
class SelectOrgClickListener implements View.OnClickListener {

    final BaseContactDetailEditActivity activity;
    private final int position;

    SelectOrgClickListener(BaseContactDetailEditActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity,SelectContactDirActivity.class);
        intent.putExtra("from_key",1);
        intent.putExtra("select_or_repalce", 1);

        ArrayList<CompanyOrgInfor> checkedList = activity.collectOrgList();
        //获取组织ID集合,用于界面显示勾选
        int len = checkedList.size();
        // Ids are copied in list order into a primitive int array; an empty list gives a
        // zero-length array.
        int[] orgIds = new int[len];
        for (int i=0; i< len; i++) {
            CompanyOrgInfor infor = checkedList.get(i);
            orgIds[i] = infor.getOrgId();
        }
        intent.putExtra("selected_orgid", orgIds);
        intent.putExtra("position", position);
        // Both pickers share request code 100; this one is marked by editType 7 and carries the
        // selected_orgid extra.
        intent.putExtra("editType", 7);
        activity.startActivityForResult(intent, 100);
    }
}
