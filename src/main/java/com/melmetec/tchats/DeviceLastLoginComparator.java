/*
 * Orders device records by last login time, with the newest first.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.message.user.DownloadTerminalListResult;

import java.util.Comparator;

class DeviceLastLoginComparator implements Comparator<Object>{
	
	final DeviceManageActivity activity ;
	
	DeviceLastLoginComparator(DeviceManageActivity activity){
		this.activity = activity ;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Both arguments are cast to TlInfo, so any other type throws ClassCastException.
		DownloadTerminalListResult.TlInfo info1 = (DownloadTerminalListResult.TlInfo) o1;
		DownloadTerminalListResult.TlInfo info2 = (DownloadTerminalListResult.TlInfo) o2;
		return compareLastLogin(info1, info2);
	}
	
	public int compareLastLogin(DownloadTerminalListResult.TlInfo info1,DownloadTerminalListResult.TlInfo info2){
		int result = 0 ;
		// If either record is null the result is 0; otherwise times 100 and 200 give 1, so 200
		// sorts first, and equal times give -1.
		if(info1 != null && info2 != null){
			if(info1.getLastLgTime()<info2.getLastLgTime()){
				result =1;
			}else{
				result =-1;
			}
		}
		return result ;
	}
}
