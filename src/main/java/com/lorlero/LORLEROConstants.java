/*
 * Integer codes shared by the library, all compile-time constants with no behaviour. The algorithm
 * identifier is a packed word: callers OR a category, a key-generation field, an EMB bit, a
 * hash-to-range field and a hash byte together, then read fields back with the MASK_ constants.
 * The remaining constants are small enumerations: key protection modes, credential uses, curve
 * types and identity schemas. The last two groups are challenge-exchange attribute tags and flag
 * bits.
 */
package com.lorlero;

/**
 * EYIBC常量定义
 * 
 */

public interface LORLEROConstants {

	// 缺省本地管理端口
	public final static int XENGINE_MGMT_PORT = 9080;

	// algorithm identifiers
	public static final int ALG_KGA_SOK = 0x02000000;
	/**
	 * Key-generation codes 0x02, 0x04, 0x06 and 0x08 sit in bits 25-27, the field MASK_ALG_KGA
	 * (0x0E000000) selects, so SOK, SK, BB1 and CHN differ only there.
	 */
	public static final int ALG_KGA_SK = 0x04000000;
	public static final int ALG_KGA_CHN = 0x08000000;
	public static final int ALG_KGA_BB1 = 0x06000000;

	/**
	 * EMB2 sets bit 24, the bit MASK_ALG_EMB selects. EMB1 is zero, so a masked result of 0 means
	 * EMB1.
	 */
	public final static int ALG_EMB1 = 0x00000000;
	public final static int ALG_EMB2 = 0x01000000;

	/**
	 * Two-bit field in bits 22-23, selected by MASK_ALG_HASH2RANGE; HASH2RANGE1 is the zero value
	 * of the field.
	 */
	public final static int ALG_HASH2RANGE1 = 0x00000000;
	public final static int ALG_HASH2RANGE2 = 0x00400000;
	public final static int ALG_HASH2RANGE3 = 0x00800000;
	public final static int ALG_HASH2RANGE4 = 0x00C00000;

	/**
	 * SHA1 lives in the low byte, which no mask below covers, so masking with MASK_ALG_IBC_KGA_EMB
	 * drops it.
	 */
	public final static int ALG_HASH_SHA1 = 0x80;

	public final static int ALG_IBC = 0x20000000;
	/**
	 * A top nibble of F sets the Java sign bit, so this value and the ALG_EMB_ and ALG_HASH2RANGE_
	 * values below are negative ints; compare masked values with ==, not with < or >.
	 */
	public final static int ALG_OTHERS = 0xF0000000;

	/**
	 * Category OTHERS ORed with an EMB value; because EMB1 is 0, ALG_EMB_EMB1 has the same value
	 * as ALG_OTHERS.
	 */
	public final static int ALG_EMB_EMB1 = 0xF0000000;
	public final static int ALG_EMB_EMB2 = 0xF1000000;

	public final static int ALG_HASH2RANGE_H2R2 = 0xF0400000;
	public final static int ALG_HASH2RANGE_H2R3 = 0xF0800000;
	public final static int ALG_HASH2RANGE_H2R4 = 0xF0C00000;

	public final static int ALG_IBC_KGA_SOK = (ALG_IBC | ALG_KGA_SOK);
	public final static int ALG_IBC_KGA_SOK_EMB1_H2R2 = (ALG_IBC_KGA_SOK
			| ALG_EMB1 | ALG_HASH2RANGE2);
	/**
	 * Worked value: 0x20000000 | 0x02000000 | 0x00400000 | 0x80 = 0x22400080.
	 */
	public final static int ALG_IBC_KGA_SOK_EMB1_H2R2_SHA1 = (ALG_IBC_KGA_SOK_EMB1_H2R2 | ALG_HASH_SHA1);
	public final static int ALG_IBC_KGA_SK = (ALG_IBC | ALG_KGA_SK);
	public final static int ALG_IBC_KGA_SK_H2R2 = (ALG_IBC_KGA_SK | ALG_HASH2RANGE2);
	public final static int ALG_IBC_KGA_SK_H2R2_SHA1 = (ALG_IBC_KGA_SK_H2R2 | ALG_HASH_SHA1);
	public final static int ALG_IBC_KGA_CHN = (ALG_IBC | ALG_KGA_CHN);
	public final static int ALG_IBC_KGA_CHN_H2R3 = (ALG_IBC_KGA_CHN | ALG_HASH2RANGE3);
	public final static int ALG_IBC_KGA_CHN_H2R3_SHA1 = (ALG_IBC_KGA_CHN_H2R3 | ALG_HASH_SHA1);
	public final static int ALG_IBC_KGA_BB1 = (ALG_IBC | ALG_KGA_BB1);

	/**
	 * Taking 0x22400080: AND with MASK_ALG_IBC_KGA_CTG gives 0x22000000 (ALG_IBC_KGA_SOK). AND
	 * with MASK_ALG_IBC_KGA_EMB gives 0x22400000 (ALG_IBC_KGA_SOK_EMB1_H2R2). AND with
	 * MASK_ALG_CATEGORY gives 0x20000000 (ALG_IBC).
	 */
	public final static int MASK_ALG_IBC_KGA_CTG = 0xFE000000;
	public final static int MASK_ALG_KGA = 0x0E000000;
	public final static int MASK_ALG_IBC_KGA_EMB = 0xFFC00000;
	public final static int MASK_ALG_EMB = 0x01000000;
	public final static int MASK_ALG_HASH2RANGE = 0x00C00000;
	public final static int MASK_ALG_EMB_CTG = 0xF1000000;
	public final static int MASK_ALG_HASH2RANGE_CTG = 0xF0C00000;
	public final static int MASK_ALG_CATEGORY = 0xF0000000;

	// constants in differen domain
	public final static int MKEY_PROTECT_MODE_PASSWORD = 1;
	public final static int MKEY_PROTECT_MODE_PKC = 2;

	public final static int CREDENTIAL_SIGN = 2;
	public final static int CREDENTIAL_DECRYPT = 1;

	// curve parameter types
	public final static int TYPE1CURVE = 1;
	public final static int TYPE2CURVE = 2;
	public final static int TYPE3CURVE = 3;
	public final static int TYPE4CURVE = 4;
	public final static int TYPE5CURVE = 5;
	public final static int TYPE6CURVE = 6;
	public final static int TYPE7CURVE = 7;
	public final static int TYPE8CURVE = 8;

	public final static int GM_ID_SCHEMA_ENYOUNG = 0;
	public final static int GM_ID_SCHEMA_ECSCHEMA = 1;
	public final static int GM_ID_SCHEMA_CHNSCHEMA = 2;
	public final static int GM_ID_SCHEMA_RFC822 = 3;

	/**
	 * Attributes for ChapIn
	 */
	public final static int CHAPPROVER_ATTR_ALGTYPE = 0x1;
	/**
	 * Tags are consecutive numbers, not bits, so they cannot be combined: 0x1 | 0x2 gives 0x3,
	 * which is CHAPPROVER_ATTR_CERT.
	 */
	public final static int CHAPPROVER_ATTR_SIGNATURE = 0x2;
	public final static int CHAPPROVER_ATTR_CERT = 0x3;
	public final static int CHAPPROVER_ATTR_CERT_INS = 0x4;
	public final static int CHAPPROVER_ATTR_CERT_SUBJECT = 0x5;
	public final static int CHAPPROVER_ATTR_CERT_CNAME = 0x6;
	public final static int CHAPPROVER_ATTR_CERT_EMAIL = 0x7;
	public final static int CHAPPROVER_ATTR_IBC_DNS = 0x8;
	public final static int CHAPPROVER_ATTR_IBC_ID = 0x9;
	public final static int CHAPPROVER_ATTR_CHALLENGE = 0xA;
	public final static int CHAPPROVER_ATTR_IBC_VTIME = 0xB;
	public final static int CHAPPROVER_ATTR_IBC_KEYUSAGE = 0xC;
	public final static int CHAPPROVER_ATTR_CERT_ATTR_VALIDSTART = 0xD;
	public final static int CHAPPROVER_ATTR_CERT_ATTR_VALIDEND = 0xE;

	/**
	 * Flags for ChapIn
	 */
	public final static int CHAP_FLAG_INCLUDE_RAND = 0x1;
	/**
	 * Each flag is a single bit, so flags combine by OR and are tested with AND;
	 * CHAP_FLAG_INCLUDE_RAND | CHAP_FLAG_IBC_VTIME is 0x5.
	 */
	public final static int CHAP_FLAG_CERT_VERIFY = 0x2;
	public final static int CHAP_FLAG_IBC_VTIME = 0x4;
	public final static int CHAP_FLAG_IBC_PROTOTECTED = 0x8;
	public final static int CHAP_FLAG_IBC_ENCODEDID = 0x10;
	public final static int CHAP_FLAG_IBC_KEYUSAGE = 0x20;
	public final static int CHAP_FLAG_IBC_VSEQ = 0x40;
	public final static int CHAP_FLAG_IBC_VTIME_BOTH = 0x80;
	public final static int CHAP_FLAG_IBC_EXP_NOCHECK = 0x100;

}
