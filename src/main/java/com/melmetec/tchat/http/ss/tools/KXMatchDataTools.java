/*
 * Converts a QueryGroupResponse into two app-side shapes. The first is one QueryGroupResult per
 * group, with creator ids and a member list. The second is one GroupInfor per group, with id,
 * type, name, image and member count. Both walk getData() in order and produce one output entry
 * per GroupDetail. An empty data list gives an empty result.
 */
package com.melmetec.tchat.http.ss.tools;

import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse.GCUListModel;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse.GroupDetail;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.message.group.QueryGroupResult.GCUInfor;
import com.melmetec.tchat.message.group.QueryGroupResult.UserInfor;

import java.util.ArrayList;
import java.util.List;

public class KXMatchDataTools {
    // 将 groupDetail 转为QueryGroupResult
    public static ArrayList<QueryGroupResult> matchQueryGroupResponseToQueryGroupResult(QueryGroupResponse queryGroupResponse) {
        ArrayList<QueryGroupResult> queryGroupResultList = new ArrayList<QueryGroupResult>();
        List<GroupDetail> groupDetailList = queryGroupResponse.getData();
        for (int i = 0; i < groupDetailList.size(); i++) {
            QueryGroupResult queryGroupResult = new QueryGroupResult();
            GroupDetail groupDetail = groupDetailList.get(i);
            queryGroupResult.setgCrtUAId(groupDetail.getgCrtUAId());
            queryGroupResult.setgCrtCpyId(groupDetail.getgCrtCpyId());
            ArrayList<UserInfor> userInforList = new ArrayList<UserInfor>();
            List<GCUListModel> gcuListModels = groupDetailList.get(i).getgCUList();
            ArrayList<GCUInfor> gcuInfoList = new ArrayList<GCUInfor>();
            // One GCUInfor holds the whole member list of the group.
            GCUInfor gcuInfo = new GCUInfor();
            for (int j = 0; j < gcuListModels.size(); j++) {
                UserInfor userInfor = new UserInfor();
                GCUListModel gcuListModel = gcuListModels.get(j);
                userInfor.setUAId(gcuListModel.getId());
                userInfor.setIsGMgr(gcuListModel.getIsGMgr());
                userInfor.setIsSilc(gcuListModel.getIsSlic());
                userInfor.setgUName(gcuListModel.getNickName());
                userInfor.setHeadImg(gcuListModel.getHeadImg());
                String phone = gcuListModel.getPhone();
                String voipAccout = gcuListModel.getVoipaccount();
                String mstpId = gcuListModel.getMstpId();
                StringBuilder sbPhone = new StringBuilder();
                // Joins the three values with "=". For example, phone "138", voip "v1" and mstp
                // "m1" give "138=v1=m1". A null piece is appended as the text "null".
                sbPhone.append(phone).append("=").append(voipAccout).append("=").append(mstpId);
                userInfor.setPhoneAndVoipaccount(sbPhone.toString());
                userInforList.add(userInfor);
            }
            gcuInfo.setUserList(userInforList);
            gcuInfoList.add(gcuInfo);
            queryGroupResult.setgCUList(gcuInfoList);
            queryGroupResultList.add(queryGroupResult);
        }
        return queryGroupResultList;
    }

    // 将 GroupDetail转为GroupInfor
    public static List<GroupInfor> matchGroupDetailToGroupInfor(QueryGroupResponse queryGroupResponse) {
        List<GroupInfor> groupInforList = new ArrayList<GroupInfor>();
        List<GroupDetail> groupDetailList = queryGroupResponse.getData();
        for (int i = 0; i < groupDetailList.size(); i++) {
            GroupInfor groupInfor = new GroupInfor();
            GroupDetail groupDetail = groupDetailList.get(i);
            int gId = groupDetail.getgId();
            int gType = groupDetail.getgType();
            String gName = groupDetail.getgName();
            String mstpGId = groupDetail.getMstpGId();
            groupInfor.setgId(gId);
            groupInfor.setgType(gType);
            groupInfor.setgName(gName);
            groupInfor.setMstpGId(mstpGId);
            int gUserNum = groupDetail.getgCUList().size();
            groupInfor.setgUserNum(gUserNum);
            String headImage = groupDetail.getImage();
            groupInfor.setHeadImage(headImage);
            groupInforList.add(groupInfor);
        }
        return groupInforList;
    }
}
