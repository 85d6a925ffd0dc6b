/*
 * Carries a cpyId and a list of icons for the session's user. Each entry is an IconListInfo that
 * pairs an iconType with an IconInfo holding url, urlAuth and fileType. UAId and lgParam are read
 * from UserSession as the object is built, and the constructor passes 1281 to WiMessage. The
 * nested IconType class gives the numbers 1, 2 and 3 used for iconType, and toString walks the
 * list so each entry and its IconInfo print in turn.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

import java.util.ArrayList;

public class UploadUserIconRequest extends WiMessage {
    private long UAId = UserSession.getUAId();
    private int cpyId;
    private ArrayList<IconListInfo> iconList;
    private LoginParam lgParam = UserSession.getLoginParam();

    public UploadUserIconRequest(int cpyId, ArrayList<IconListInfo> iconList) {
        super(1281);
        this.cpyId = cpyId;
        // The list is stored by reference, so entries the caller adds or removes later also change
        // this request; a null list is accepted as is.
        this.iconList = iconList;
    }

    public long getUAId() {
        return UAId;
    }

    public void setUAId(long uAId) {
        UAId = uAId;
    }

    public int getCpyId() {
        return cpyId;
    }

    public void setCpyId(int cpyId) {
        this.cpyId = cpyId;
    }

    public ArrayList<IconListInfo> getIconList() {
        return iconList;
    }

    public void setIconList(ArrayList<IconListInfo> iconList) {
        this.iconList = iconList;
    }

    public LoginParam getLgParam() {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam) {
        this.lgParam = lgParam;
    }

    @Override
    public String toString() {
        return "UploadUserIconRequest [UAId=" + UAId + ", cpyId=" + cpyId + ", iconList=" + iconList + ", lgParam=" + lgParam + "]";
    }

    public static class IconListInfo {
        /**
         * Expected to hold one of the IconType constants, but the setter accepts any int.
         */
        private int iconType;
        private IconInfo iconInfo;

        public int getIconType() {
            return iconType;
        }

        public void setIconType(int iconType) {
            this.iconType = iconType;
        }

        public IconInfo getIconInfo() {
            return iconInfo;
        }

        public void setIconInfo(IconInfo iconInfo) {
            this.iconInfo = iconInfo;
        }

        @Override
        public String toString() {
            return "IconListInfo [iconType=" + iconType + ", iconInfo=" + iconInfo + "]";
        }
    }

    public static class IconInfo {
        private String url;
        private String urlAuth;
        private int fileType;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrlAuth() {
            return urlAuth;
        }

        public void setUrlAuth(String urlAuth) {
            this.urlAuth = urlAuth;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        @Override
        public String toString() {
            return "IconInfo [url=" + url + ", urlAuth=" + urlAuth + ", fileType=" + fileType + "]";
        }
    }

    // 图像类型枚举
    public static class IconType {
        /**
         * These are plain int constants rather than an enum, so iconType is compared and sent as a
         * number; for example, BIG_TYPE gives 2.
         */
        public static final int SMALL_TYPE = 1; // 小图像

        public static final int BIG_TYPE = 2; // 大图像

        public static final int HIGH_QUALIFY_TYPE = 3; // 高质量图像
    }

}
