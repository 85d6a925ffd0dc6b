/*
 * Holds one message attachment: its name, remote and local location, type code, thumbnail flag,
 * voice duration, size text, message text and download progress and state. It also defines the int
 * codes for attachment type and download state. Fields start as empty strings, with process at -1
 * and downloadState at DOWNLOADINIT (-100), so an untouched instance differs from one marked
 * DOWNLOADING (0). getAccessoryInfor turns the local path, name, type and a size read from the
 * local file into a JSON-like string.
 */
package com.melmetec.tchat.message.bean;

import com.melmetec.tchat.util.FileUtil;

public class Accessory {
	
	/**视频*/
	public static final int  TYPE_VEDIO =1;
	/**图片*/
	public static final int  TYPE_IMAGE =0;
	/**常见文件*/
	public static final int  TYPE_TEXT =3;
	/**语音*/
	public static final int  TYPE_AUDIO =2;
	
    /**其他文件*/
    public static final int  TYPE_OTHER =4;
	
	
	/**附件下载中*/
	public static final int  DOWNLOADING =0;
	/**附件下载成功*/
	public static final int  DOWNLOADSUCCESS =1;
	/**附件下载失败*/
	public static final int  DOWNLOADFAILED =2;
	
	/**附件下载的初始状态*/
	public static final int DOWNLOADINIT=-100;
	
	
	
	

	/**附件名字*/
	private String accessoryName="";
	
	/**附件的公网地址*/
	private String accessoryUrl = "";
	
	/**附件类型:0表示图片，1表示视频，2表示语音 */
	private int accessoryType;	
	
	/**附件的本地地址*/
	private String accessoryPath = "";
	
	/**是否为缩略图（0表示否，1表示是）*/
	private int isThumbnail;
	
	/**语音播放时长*/
	private int duration;
	
	/**附件大小*/
	private String accessorySize = "";
	
	/**附件消息的文本内容*/
	private String accessoryContent = "";
	
	/**下载附件的进度*/
	private int process=-1;
	
	
	/**下载状态，默认状态为DOWNLOADINIT*/
	private int downloadState = DOWNLOADINIT;
	
	
	
	/**
	 * A non-static inner class, so building one needs an enclosing Accessory, as in accessory.new
	 * AccessoryInfor(path, name, size, type). All four values are kept as strings, type included,
	 * and its fields are package-private.
	 */
	public class AccessoryInfor{
		String path;  //文件的地址
		String name;//文件的名字
		String size;//文件的大小
		String type;//文件的类型
		
		public AccessoryInfor(String path,String name,String size,String type){
			this.path=path;
			this.name=name;
			this.size=size;
			this.type=type;
		}
		
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}
		
		
		
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSize() {
			return size;
		}
		public void setSize(String size) {
			this.size = size;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}

		/**
		 * Prints all four fields in a fixed bracketed form.
		 */
		@Override
		public String toString() {
			return "AccessoryInfor [path=" + path + ", name=" + name
					+ ", size=" + size + ", type=" + type + "]";
		}
		
		
	}

	/**是否为缩略图*/
	public static class IsThumbnail {
		/**附件不是一个缩略图*/
		public static final int  NO =0;
		/**附件是一个缩略图*/
		public static final int  YES =1;
	}

	

	public String getAccessoryContent() {
		return accessoryContent;
	}


	public void setAccessoryContent(String accessoryContent) {
		this.accessoryContent = accessoryContent;
	}


	public String getAccessoryName() {
		return accessoryName;
	}


	public void setAccessoryName(String accessoryName) {
		this.accessoryName = accessoryName;
	}


	public int getAccessoryType() {
		return accessoryType;
	}


	public void setAccessoryType(int accessoryType) {
		this.accessoryType = accessoryType;
	}


	public String getAccessoryPath() {
		return accessoryPath;
	}


	public void setAccessoryPath(String accessoryPath) {
		this.accessoryPath = accessoryPath;
	}


	public int getIsThumbnail() {
		return isThumbnail;
	}


	public void setIsThumbnail(int isThumbnail) {
		this.isThumbnail = isThumbnail;
	}


	public String getAccessoryUrl() {
		return accessoryUrl;
	}


	public void setAccessoryUrl(String accessoryUrl) {
		this.accessoryUrl = accessoryUrl;
	}


    public int getDuration() {
        return duration;
    }


    public void setDuration(int duration) {
        this.duration = duration;
    }


    /**
     * Stores any int as given, without checking it against DOWNLOADING, DOWNLOADSUCCESS,
     * DOWNLOADFAILED or DOWNLOADINIT.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState=downloadState;
    }
    
    public int getDownloadState(){
      return  this.downloadState;
    }
    
    /**
     * Stores the progress value unchanged; it reads -1 until this is first called.
     */
    public void setDownloadProcess(int process){
        this.process=process;
    }
    
    public int getDownloadProcess(){
        return this.process;
    }
    
    

	public String getAccessorySize() {
		return accessorySize;
	}


	public void setAccessorySize(String accessorySize) {
		this.accessorySize = accessorySize;
	}

	

	/**
	 * Builds a JSON-like string with unquoted keys, and puts every value in quotes, type included.
	 * For example, path "/a.jpg", name "a.jpg" and type 0 give
	 * {path:"/a.jpg",name:"a.jpg",size:"<text>",type:"0"}.
	 */
	public String getAccessoryInfor(){
		// The size is worked out from accessoryPath through FileUtil, not taken from the
		// accessorySize field.
		String strSize=FileUtil.getFileSizeText(this.accessoryPath);
		return "{path:"+"\""+this.accessoryPath+"\""+",name:"+"\""+this.accessoryName+"\""
				+",size:"+"\""+strSize+"\""+",type:"+"\""+this.accessoryType+"\""+"}";
	}


	@Override
	public String toString() {
		// Prints only the name, url, type, path, thumbnail flag and duration; size, content,
		// progress and download state are left out.
		return "Accessory [accessoryName=" + accessoryName + ", accessoryUrl="
				+ accessoryUrl + ", accessoryType=" + accessoryType
				+ ", accessoryPath=" + accessoryPath + ", isThumbnail="
				+ isThumbnail + ", duration=" + duration + "]";
	}

}
