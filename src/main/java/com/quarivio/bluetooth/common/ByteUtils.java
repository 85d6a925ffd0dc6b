/*
 * Static helpers that convert between big-endian byte sequences and numbers and format byte, int
 * and short arrays as text; they share no state.
 */
package com.quarivio.bluetooth.common;

public class ByteUtils {
	public static int bytesToInt24(byte b0,byte b1,byte b2){
        //由高位到低位
        int result=(b2&0xFF)+((b1&0xFF)<<8)+((b0&0xFF)<<16);
        // Bit 7 of the high byte is the 24-bit sign; ORing 0xFF000000 extends it, e.g. FF FF FE
        // gives 0x00FFFFFE, then 0xFFFFFFFE, which is -2.
        if((b0&0x80)>0){ //将 int 32bit 的负数标识补齐
        	result = 0xFF000000|result; 
        }
        return result;
    }
	
	/**
	 * Null or empty input returns null; otherwise each byte becomes two lowercase hex digits, e.g.
	 * {0x0A, 0xFF} gives 0aff.
	 */
	public static String bytesToHex(byte[] vaules){
		StringBuilder builder = new StringBuilder("");
		if(vaules!=null && vaules.length>0) {  
			
			for(int i=0;i<vaules.length;i++) {  
				
				String hex = Integer.toHexString(vaules[i] & 0xFF);  
				
				if(hex.length() < 2) {  
					builder.append(0);
				}  
				
				builder.append(hex);
				
			}  
			
		} else {  
			return null;  
		}  
		return builder.toString(); 
	}
	
	public static String intArrayToString(int[] vaules){
		StringBuilder builder = new StringBuilder("");
		// Arrays with fewer than two elements return null; {1, 2, 3} gives 1 2 3 with no trailing
		// space.
		if(vaules!=null && vaules.length>1) {  
			
			for(int i=0;i<vaules.length-1;i++) {  
				builder.append(vaules[i]).append(" ");				
			}  
			
			builder.append(vaules[vaules.length-1]);
		} else {  
			return null;  
		}  
		return builder.toString(); 
	}
	
	public static String shortArrayToString(short[] vaules){
		StringBuilder builder = new StringBuilder("");
		// Same rules as intArrayToString, including null for a single-element array.
		if(vaules!=null && vaules.length>1) {  
			
			for(int i=0;i<vaules.length-1;i++) {  
				builder.append(vaules[i]).append(" ");				
			}  
			
			builder.append(vaules[vaules.length-1]);
		} else {  
			return null;  
		}  
		return builder.toString(); 
	}
	
	/**
	 *  high byte into low byte 
	 */
	public static  short bytesToShort(byte b0,byte b1){
        //由高位到低位
		return (short) ((short)(b1&0xFF)|(short)((short)(b0&0xFF)<<8));
    }
	
	public static byte[] intToBytes(int value) { 
		byte[] src = new byte[4];
		for(int i=0;i<4;i++){
		  // Big-endian: i = 0 shifts by 24, so 0x01020304 gives {1, 2, 3, 4}.
		  src[i] =   (byte) (value>>>(24-(i<<3)));
		  }
		return src; 
	}
	
	public static String bytesToSpacedHex(byte[] vaules) {
		String send="";
		if(vaules==null || vaules.length == 0){  
			return null;
		}
		
		for(int i = 0; i < vaules.length; i++) {  
			
			String hex = Integer.toHexString(vaules[i] & 0xFF);
			
			if(hex.length() == 1) {  
				hex = '0' + hex;  
			}  
			
			// Each byte is preceded by a space, so {0x0A, 0x1B} gives " 0a 1b" with a leading
			// space.
			send =send+ " "+hex;
			
		}
		return send;  
	}
}
