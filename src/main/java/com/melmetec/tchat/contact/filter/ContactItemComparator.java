/*
 * Orders Highlightable list items by the pinyin of the contact object in their tag, which may be a
 * ContactBaseInfor or a UserInfors. Null items sort after all others, then items whose tag is
 * missing or of another type. Every remaining pair is decided by PinyinStringComparator.
 */
package com.melmetec.tchat.contact.filter;

import com.melmetec.tchat.contact.highlight.Highlightable;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.UserInfors;

import java.util.Comparator;

public class ContactItemComparator implements Comparator{
	private PinyinStringComparator pinyinComparator = null;
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((Highlightable)lhs,(Highlightable)rhs);
	}
	
	public ContactItemComparator(){
		pinyinComparator = new PinyinStringComparator();
	}
	
	public int compareItems(Highlightable h1,Highlightable h2) {
	        if (h1 == null) {
	            return (h2 == null) ? 0 : 1;
	        }
	        if (h2 == null)
	            return -1;
	        // Both tags are read as the type of h1's tag, so the two items are expected to carry
	        // the same tag type. The pinyin strings stay empty when h1's tag is null or of another
	        // kind.
	        String member = "";
	        String member2 = "";
	        Object obj1=null,obj2=null;
	        Object obj = h1.getTag();
	        if(obj != null){
	        	if(obj instanceof ContactBaseInfor){
	    			ContactBaseInfor member1 = (ContactBaseInfor)h1.getTag();
	    			obj1 = member1;
	    			ContactBaseInfor member22 = (ContactBaseInfor)h2.getTag();
	    			obj2 = member22;
	    	        member = member1.getNamePinyin();
	    	        member2 = member22.getNamePinyin();
	    		}else if(obj instanceof UserInfors){
	    			UserInfors infor1 = (UserInfors)h1.getTag();
	    			obj1 = infor1;
	    			UserInfors infor2 = (UserInfors)h2.getTag();
	    			obj2 = infor2;
	    			member = infor1.getPinyin();
	    	        member2 = infor2.getPinyin();
	    		}
	        }
	        // h1 has no usable tag here, so it sorts after h2 (returns 1) if h2's tag is a
	        // ContactBaseInfor or UserInfors; otherwise the pair counts as equal.
	        if (obj1 == null) {
	            obj2 = h2.getTag();
	            if (!(obj2 instanceof ContactBaseInfor) && !(obj2 instanceof UserInfors))
	                obj2 = null;
	            return (obj2 == null) ? 0 : 1;
	        }
	        // Reached when h2's tag is null, which places h2 after h1.
	        if (obj2 == null)
	            return -1;
	        return pinyinComparator.comparePinyin(member ,member2);
	    }
}
