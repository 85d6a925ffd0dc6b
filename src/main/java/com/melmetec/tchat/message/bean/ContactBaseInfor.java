/*
 * Holds one contact's account data (ID, phone, name, level, activation, list type, avatar, org
 * memberships and a nested contact list) on top of SelectAbleData, so lists can sort and filter it
 * by pinyin. getNamePinyin builds a comma-joined pinyin string from the remark, or from uName when
 * the remark is empty, and getFistLetter reduces that string to one index letter. Identity rests
 * on UAId alone: equals and hashCode ignore every other field. One constructor copies another
 * contact; another builds a contact from the single-org form ContactBaseInforInOrg, whose own
 * constructor converts the other way.
 */
package com.melmetec.tchat.message.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.melmetec.tchat.contact.filter.SelectAbleData;
import com.melmetec.tchat.management.init.PinyinHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactBaseInfor extends SelectAbleData{

	
	private long UAId;//员工的帐号ID
	
	private String uPhone;//手机号码
	
	private String uName;//员工的名字
	
	/**
	 * Starts empty, not null, but setOrgList and the copy constructor can replace it with any
	 * list, including one shared with another object.
	 */
	private ArrayList<ContactOrgInfo> orgList = new ArrayList<ContactOrgInfo>();//分组信息
	
	private int gLevel;//级别
	
	private int isActive = 0;//是否激活(1：是     0：否)
	
	private int isWorB = 0;//是否设置为“黑名单”或者“白名单”(名单类型，0：无 1：黑名单  2：白名单)
	
	private int iconId = 0;//头像的类型
	
	private int sex = -1;//性别(1：男 0：女 -1：未设置)
	
	private ArrayList<ContactBaseInfor> newContactList = new ArrayList<ContactBaseInfor>();//每个员工还要有一个联系人列表
	
	/**
	 * Both the PhotoUrl and the Uri accessor pairs below read and write this one field, so either
	 * pair sees the other's changes.
	 */
	private Uri localContactPhotoUrl;//本地联系人头像Uri
	private String kxID;
	private String headimg;
	
	private String mstpId;
	
	private int userType;
    private String voipNumber;
    private String voipPwd;
    
    
    
    
    
	public int getSex() {
		return sex;
	}

	public String getVoipNumber()
    {
        return voipNumber;
    }

    public void setVoipNumber(String voipNumber)
    {
        this.voipNumber = voipNumber;
    }

    public String getVoipPwd()
    {
        return voipPwd;
    }

    public void setVoipPwd(String voipPwd)
    {
        this.voipPwd = voipPwd;
    }

    public ContactBaseInfor() {
		super();
	}

	private static final long serialVersionUID = 1L;

	public static final int BLACK_LIST = 1;//黑名单
	public static final int WHITE_LIST = 2;//白名单
	public static final int HIDE_LIST = 3;//对本人隐藏
	private String remark;
	
	@Override
	public char getFistLetter() {
		String namePinyin = getNamePinyin();
		char firstCharacter;
		if(!TextUtils.isEmpty(namePinyin))
		{
			firstCharacter = Character.toUpperCase(namePinyin.charAt(0));
			if(firstCharacter < 'A' || firstCharacter > 'Z')
			{
				firstCharacter = '#';
			}
		}
		else
		{
			firstCharacter = '#';
		}
		
		return firstCharacter;
	}
	
	@Override
	public String getNamePinyin() {
		String pyS = "";
		String name = "";
		if(!TextUtils.isEmpty(remark)){
			name = remark;
		} else{
			name = uName;
		}
		String pinyinArray[] = PinyinHelper.getInstance().toPinyinArray(name);
		if(pinyinArray != null && pinyinArray.length > 0){
			for (String pinyin : pinyinArray) {
				pyS += pinyin;
				pyS += ",";
			}
			return pyS;
		}
		return pyS;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMstpId() {
		return mstpId;
	}

	public void setMstpId(String mstpId) {
		this.mstpId = mstpId;
	}

	public String getKxID() {
		return kxID;
	}

	public void setKxID(String kxID) {
		this.kxID = kxID;
	}


    public Uri getLocalContactPhotoUrl() {
		return localContactPhotoUrl;
	}

	public void setLocalContactPhotoUrl(Uri localContactPhotoUrl) {
		this.localContactPhotoUrl = localContactPhotoUrl;
	}
	
	
	
	
    
    

    public Uri getLocalContactUri()
    {
		return localContactPhotoUrl;
	}

    public void setLocalContactUri(Uri localContactPhotoUrl)
    {
		this.localContactPhotoUrl = localContactPhotoUrl;
	}

    public long getUAId() {
        return UAId;
    }

    public void setUAId(long uAId) {
        UAId = uAId;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getuPhone() {
        return uPhone;
    }

    public void setuPhone(String uPhone) {
        this.uPhone = uPhone;
    }

    public ArrayList<ContactOrgInfo> getOrgList() { return orgList; }

    public void setOrgList(ArrayList<ContactOrgInfo> orgList) { this.orgList = orgList; }

    public int getgLevel() {
        return gLevel;
    }

    public void setgLevel(int gLevel) {
        this.gLevel = gLevel;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * True only when isActive is exactly 1; 0 or any other value counts as inactive.
     */
    public boolean isActived(){
        return isActive == 1;
    }

	public int getIsActive() {
		return isActive;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public int getIsWorB() {
		return isWorB;
	}

	public void setIsWorB(int isWorB) {
		this.isWorB = isWorB;
	}

	public ArrayList<ContactBaseInfor> getNewContactList() {
		return newContactList;
	}

	public void setNewContactList(ArrayList<ContactBaseInfor> newContactList) {
		this.newContactList = newContactList;
	}
	
	
	/**
	 * A null source leaves every field at its default. orgList is assigned by reference, so the
	 * copy and the source share one list. mNamePinyin takes the source's getNamePinyin result,
	 * which already reflects the source's remark. The remark itself is not copied, and neither are
	 * isWorB, sex, kxID or the other fields not listed.
	 */
	public ContactBaseInfor(ContactBaseInfor contactBase){
		if(contactBase != null){
			this.UAId = contactBase.getUAId();
			this.uName = contactBase.getuName();
			this.gLevel = contactBase.getgLevel();
			this.iconId = contactBase.getIconId();
			this.uPhone = contactBase.getuPhone();
			this.isActive = contactBase.getIsActive();
			this.isFriend = contactBase.getIsFriend();
			this.mNamePinyin = contactBase.getNamePinyin();
			this.mNamePinyinArr = contactBase.getNamePinyinArr();
			this.orgList=contactBase.orgList;
		}
		
		
	}
	
	/**
	 * Wraps the source's single orgId and rankSeq in a new one-element orgList.
	 */
	public ContactBaseInfor(ContactBaseInforInOrg src){
		this.UAId = src.getUAId();
		this.uName = src.getuName();
		this.gLevel = src.getgLevel();
		this.iconId = src.getIconId();
		this.uPhone = src.getuPhone();
		this.isActive = src.getIsActive();
		int orgId=src.getOrgId();
		int rankSeq=src.getRankSeq();
		ArrayList<ContactOrgInfo> orgs=new ArrayList<ContactOrgInfo>();
		ContactOrgInfo orgInfo=new ContactOrgInfo();
		orgInfo.setOrgId(orgId);
		orgInfo.setRankSeq(rankSeq);
		orgs.add(orgInfo);
		setOrgList(orgs);
		this.isFriend = src.getIsFriend();
		this.mNamePinyin = src.getNamePinyin();
		this.mNamePinyinArr = src.getNamePinyinArr();
	}
	
	public static class ContactOrgInfo implements Serializable
	{
		private int orgId;
		private int rankSeq;
		public int getOrgId() {
			return orgId;
		}
		public void setOrgId(int orgId) {
			this.orgId = orgId;
		}
		public int getRankSeq() {
			return rankSeq;
		}
		public void setRankSeq(int rankSeq) {
			this.rankSeq = rankSeq;
		}
		
		@Override
		public String toString() {
			return "ContactOrgList [orgId=" + orgId + ", rankSeq=" + rankSeq + "]";
		}
	}
    
    @Override
	public String toString() {
		return "ContactBaseInfor [UAId=" + UAId + ", uPhone=" + uPhone
				+ ", uName=" + uName + ", orgList=" + orgList + ", gLevel="
				+ gLevel + ", isActive=" + isActive + ", isWorB=" + isWorB
				+ ", iconId=" + iconId + ", newContactList=" + newContactList
				+ ", localContactPhotoUrl=" + localContactPhotoUrl + "]";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (UAId ^ (UAId >>> 32));
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ContactBaseInfor other = (ContactBaseInfor) obj;
		if (UAId != other.UAId)
			return false;
		return true;
	}
    
    
    
	
    
    

}
