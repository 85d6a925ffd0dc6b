/*
 * Defines integer algorithm identifiers as bit fields, along with masks and two static helpers
 * that read those fields. A composite id is the OR of a category in the top nibble with
 * sub-fields. Cipher family and mode sit in the low 7 bits, hash in 0x780, MAC type in 0x3800, KDF
 * type in 0xc000 and DEM number in 0x70000. IBC ids also carry KEM bits in 0x380000 and KGA bits
 * in 0x0e000000. The masks pull a category plus one field out of a full id, and IsIBEKEM and
 * EXTRACT_KDF_FROM_ALG_AKE use the same masking to classify an id or derive a KDF id. Every member
 * is static, so the class holds no state.
 */
package com.lorlero;

public class LORLEROAlg {

    /**
     * Has the same value as CIPHER_FLAGS_PADDING_MASK, so either name tests the same flag bit.
     */
    public static final int EVP_NO_PADDING = 1;

    /**
     * Masking an AKE id with this keeps the category and the protocol bits and drops the KCF, KDF
     * and hash bits. For example, 0xf0884080 & 0xf03f0000 = 0xf0080000, which is ALG_PKE_ECSRP5.
     * It has the same value as MASK_ALG_IBC_CTG.
     */
    public static final int ALG_MASK_AKE = 0xf03f0000;
    public static final int AKE_CLIENT_KCF = 0x00800000;
    /**
     * These two flags are ORed onto an AKE id. They reuse bit values that mean other things in
     * other categories: 0x00800000 is also ALG_HASH2RANGE3, and 0x01000000 is also ALG_EMB2 and
     * MASK_ALG_EMB. How a bit reads therefore depends on the category.
     */
    public static final int AKE_SERVER_KCF = 0x01000000;

    /**
     * Built as ALG_OTHERS | ALG_ECSRP5 | ALG_KDF1 | ALG_HASH_SHA1, that is 0xf0000000 | 0x80000 |
     * 0x4000 | 0x80. The next two constants add AKE_CLIENT_KCF, and then AKE_SERVER_KCF as well.
     */
    public static final int ALG_AKE_ECSRP5_KDF1_SHA1 = 0xf0084080;
    public static final int ALG_AKE_ECSRP5_KDF1_SHA1_CLIENT_KCF = 0xf0884080;
    public static final int ALG_AKE_ECSRP5_KDF1_SHA1_BOTH_KCF = 0xf1884080;

    /**
     * The IKE-based AKE ids follow the same pattern: ALG_IKE_CCCT, ALG_IKE_CHN or ALG_IKE_MB, ORed
     * with ALG_KDF1 and a hash. The SM3 variants use hash bits 0x380 in place of 0x80, and the KCF
     * variants add the flags above.
     */
    public static final int ALG_AKE_CCCT_KDF1_SHA1 = 0x20284080;
    public static final int ALG_AKE_CCCT_KDF1_SHA1_SERVER_KCF = 0x21284080;
    public static final int ALG_AKE_CHN_KDF1_SHA1 = 0x20304080;
    public static final int ALG_AKE_CHN_KDF1_SHA1_CLIENT_KCF = 0x20b04080;
    public static final int ALG_AKE_CHN_KDF1_SHA1_BOTH_KCF = 0x21b04080;
    public static final int ALG_AKE_CHN_KDF1_SM3 = 0x20304380;
    public static final int ALG_AKE_CHN_KDF1_SM3_CLIENT_KCF = 0x20b04380;
    public static final int ALG_AKE_CHN_KDF1_SM3_BOTH_KCF = 0x21b04380;
    public static final int ALG_AKE_MB_KDF1_SHA1 = 0x20294080;

    public static final int ALG_PKE_UNAUTH = 0xf0100000;

    public static final int ALG_CLPKC = 0x30000000;

    /**
     * ALG_PBKDF2 | ALG_HMAC gives 0x180000 | 0x1800 = 0x181800. The _SHA1 form adds hash 0x80, and
     * the PBES2 id below further ORs ALG_PBC (0xb0000000) and ALG_CIPHER_AES128_CBC (0x11), giving
     * 0xb0181891.
     */
    public static final int ALG_PBKDF2_PRF1 = 0x181800;
    public static final int ALG_PBKDF2_PRF1_SHA1 = 0x181880;
    public static final int ALG_PBES2_PBKDF2_PRF1_SHA1_AES128_CBC = 0xb0181891;

    /**
     * Several ids here are zero, such as ALG_BULK, ALG_CIPHER_RANDKEY, ALG_KDF4, ALG_EMB1,
     * ALG_DEM0 and ALG_HASH2RANGE1. ORing them adds no bits, so a masked field reading zero
     * matches them.
     */
    public static final int ALG_BULK = 0x0;
    public static final int ALG_CIPHER_3DES = 0x8;
    public static final int ALG_CIPHER_AES128 = 0x10;
    public static final int ALG_CIPHER_RANDKEY = 0x0;

    /**
     * Composed as ALG_DEM | ALG_DEM4 | ALG_CMAC | ALG_CIPHER_AES128_CTR, which is 0xe0000000 |
     * 0x40000 | 0x2800 | 0x12. This equals ALG_DEM4_AES128_CTR_CMAC. The GCMP id likewise equals
     * ALG_DEM4_AES128_CBC_GMAC (GMAC 0x2000 with AES128_CBC 0x11).
     */
    public static final int ALG_CCMP_AES128 = 0xe0042812;
    public static final int ALG_GCMP_AES128 = 0xe0042011;

    /**
     * These values match the CIPHER_FLAGS_GEN_*_MASK constants bit for bit (IV 0x02, key 0x04,
     * salt 0x08).
     */
    public static final int GEN_CIPHER_NO_SECRET = 0x04;
    public static final int GEN_CIPHER_NO_IV = 0x02;
    public static final int GEN_CIPHER_NO_SALT = 0x08;

    public static final int ALG_ECSRP5 = 0x80000;

    /**
     * A cipher id is a family in bits 0x78 (MASK_ALG_CIPHER) ORed with a mode in bits 0x7
     * (MASK_ALG_CIPHER_MODE). For example, ALG_CIPHER_SM4_CBC 0x51 = SM4 0x50 | BLOCK_CBC 0x1, and
     * ALG_CIPHER_DES_ECB 0x43 = DES 0x40 | BLOCK_ECB 0x3.
     */
    public static final int ALG_CIPHER_RC2 = 0x38;
    public static final int ALG_CIPHER_3DES_CBC = 0x9;
    public static final int ALG_CIPHER_RC4 = 0x18;
    public static final int ALG_CIPHER_CAMILLIA = 0x20;
    public static final int ALG_CIPHER_SCB2 = 0x28;
    public static final int ALG_CIPHER_OTP = 0x70;
    public static final int ALG_CIPHER_SSF33 = 0x30;
    public static final int ALG_CIPHER_UNKNOWN = 0x0;
    public static final int ALG_CIPHER_SSF33_CBC = 0x31;
    public static final int ALG_CIPHER_RC4X = 0x48;
    public static final int ALG_CIPHER_SCB2_ECB = 0x2b;
    public static final int ALG_CIPHER_SM4 = 0x50;
    public static final int ALG_CIPHER_SM4_CBC = 0x51;
    public static final int ALG_CIPHER_SCB2_CBC = 0x29;
    public static final int ALG_CIPHER_RC2_CBC = 0x39;
    public static final int ALG_CIPHER_3DES_ECB = 0xb;
    public static final int ALG_CIPHER_DES = 0x40;
    public static final int ALG_CIPHER_DES_ECB = 0x43;
    public static final int ALG_CIPHER_DES_CBC = 0x41;
    public static final int ALG_CIPHER_AES128_XTS = 0x16;
    /**
     * The mode values all fit in the 3-bit mode field, so they can be ORed onto any family:
     * ALG_CIPHER_AES128_XTS 0x16 = AES128 0x10 | BLOCK_XTS 0x6.
     */
    public static final int ALG_CIPHER_BLOCK_OFB = 0x4;
    public static final int ALG_CIPHER_BLOCK_XTS = 0x6;
    public static final int ALG_CIPHER_AES128_CBC = 0x11;
    public static final int ALG_CIPHER_AES128_ECB = 0x13;
    public static final int ALG_CIPHER_AES128_CTR = 0x12;
    public static final int ALG_CIPHER_BLOCK_CBC = 0x1;
    public static final int ALG_CIPHER_BLOCK_CFB = 0x5;
    public static final int ALG_CIPHER_BLOCK_CTR = 0x2;
    public static final int ALG_CIPHER_BLOCK_ECB = 0x3;

    /**
     * MAC types occupy bits 0x3800 (MASK_ALG_MAC), and hashes occupy bits 0x780 (MASK_ALG_HASH).
     * Neither field overlaps the other or the cipher bits 0x7f, so one id can carry a MAC, a hash
     * and a cipher at once.
     */
    public static final int ALG_GMAC = 0x2000;
    public static final int ALG_EMAC = 0x800;
    public static final int ALG_RMAC = 0x1000;
    public static final int ALG_KMAC = 0x3000;
    public static final int ALG_CMAC = 0x2800;
    public static final int ALG_HMAC = 0x1800;
    public static final int ALG_HASH_SHA1 = 0x80;
    public static final int ALG_HASH_SHA512 = 0x280;
    public static final int ALG_HASH_SHA224 = 0x100;
    public static final int ALG_HASH_SHA384 = 0x200;
    public static final int ALG_HASH_MD5 = 0x300;
    public static final int ALG_HASH_SM3 = 0x380;
    public static final int ALG_HASH_SHA256 = 0x180;

    /**
     * This is ALG_IBE_EY_OLD_KEM | ALG_DEM1 | ALG_KDF1 | ALG_HMAC | ALG_HASH_SHA1 |
     * ALG_CIPHER_AES128_CBC. The low half is 0x4000 + 0x1800 + 0x80 + 0x11 = 0x5891.
     */
    public static final int ALG_IBE_EY_OLD_KEM_DEM1_KDF1_AES128_CBC_HMAC_SHA1 = 0x20015891;

    /**
     * The KDF type uses bits 0xc000. KDF4 is zero, so an id with no KDF bits set reads as KDF4
     * once masked.
     */
    public static final int ALG_KDF4 = 0x0;
    public static final int ALG_KDF2 = 0x8000;
    public static final int ALG_KDF1 = 0x4000;
    public static final int ALG_KDF3 = 0xc000;

    /**
     * ALG_EMB_EMB2 is 0xf0000000 | ALG_EMB2, which is also the value of MASK_ALG_EMB_CTG.
     */
    public static final int ALG_EMB_EMB1 = 0xf0000000;
    public static final int ALG_EMB1 = 0x0;

    public static final int ALG_EMB_EMB2 = 0xf1000000;
    public static final int ALG_EMB2 = 0x1000000;

    /**
     * The KGA kinds sit inside MASK_ALG_KGA (0x0e000000). ORed with ALG_IBC (0x20000000), they
     * give the ALG_IBC_KGA_* ids: CHN 0x28000000, SK 0x24000000, SOK 0x22000000 and BB1
     * 0x26000000.
     */
    public static final int ALG_KGA_CHN = 0x8000000;
    public static final int ALG_KGA_SK = 0x4000000;
    public static final int ALG_KGA_SOK = 0x2000000;

    public static final int MASK_ALG_EMB_CTG = 0xf1000000;

    /**
     * Each DEM category id is ALG_DEM (0xe0000000) ORed with a DEM number from bits 0x70000. Since
     * ALG_DEM0 is zero, ALG_DEM_DEM0 equals ALG_DEM. ALG_KWRAP and ALG_DEM5 share 0x50000, so
     * ALG_DEM_KWRAP also stands for DEM5.
     */
    public static final int ALG_DEM_DEM0 = 0xe0000000;
    public static final int ALG_DEM_KWRAP = 0xe0050000;
    public static final int ALG_DEM_DEM2 = 0xe0020000;
    public static final int ALG_DEM_DEM4 = 0xe0040000;
    public static final int ALG_DEM_DEM3 = 0xe0030000;

    public static final int ALG_DEM = 0xe0000000;
    public static final int ALG_DEM0 = 0x0;
    public static final int ALG_DEM3 = 0x30000;
    public static final int ALG_KWRAP = 0x50000;
    public static final int ALG_DEM2 = 0x20000;
    public static final int ALG_DEM1 = 0x10000;
    public static final int ALG_DEM4 = 0x40000;
    public static final int ALG_DEM5 = 0x50000;
    public static final int ALG_DEM6 = 0x60000;

    /**
     * DEM1 ids stack ALG_DEM | ALG_DEM1, an optional ALG_KDF1, a MAC type, an optional hash, and a
     * cipher. For example, ALG_DEM1_KDF1_SCB2_CBC_HMAC_SHA1 = 0xe0010000 | 0x4000 | 0x1800 | 0x80
     * | 0x29 = 0xe00158a9. The RMAC and EMAC forms carry no hash bits.
     */
    public static final int ALG_DEM1_SCB2_CBC_RMAC = 0xe0011029;
    public static final int ALG_DEM1_AES128_CBC_KMAC_SHA1 = 0xe0013091;
    public static final int ALG_DEM1_AES128_CBC_HMAC_SHA1 = 0xe0011891;
    public static final int ALG_DEM1_3DES_CBC_RMAC = 0xe0011009;
    public static final int ALG_DEM1_KDF1_3DES_CBC_KMAC_SHA1 = 0xe0017089;
    public static final int ALG_DEM1_SCB2_CBC_KMAC_SHA1 = 0xe00130a9;
    public static final int ALG_DEM1_3DES_CBC_KMAC_SHA1 = 0xe0013089;
    public static final int ALG_DEM1_KDF1_SCB2_CBC_RMAC = 0xe0015029;
    public static final int ALG_DEM1_KDF1_SCB2_CBC_HMAC_SHA1 = 0xe00158a9;
    public static final int ALG_DEM1_SCB2_CBC_EMAC = 0xe0010829;
    public static final int ALG_DEM1_AES128_CBC_EMAC = 0xe0010811;
    public static final int ALG_DEM1_KDF1_3DES_CBC_HMAC_SHA1 = 0xe0015889;
    public static final int ALG_DEM1_KDF1_AES128_CBC_EMAC_SHA1 = 0xe0014891;
    public static final int ALG_DEM1_KDF1_AES128_CBC_HMAC_SHA1 = 0xe0015891;
    public static final int ALG_DEM1_KDF1_3DES_CBC_RMAC = 0xe0015009;
    public static final int ALG_DEM1_3DES_CBC_EMAC = 0xe0010809;
    public static final int ALG_DEM1_KDF1_AES128_CBC_RMAC_SHA1 = 0xe0015091;
    public static final int ALG_DEM1_KDF1_SCB2_CBC_KMAC_SHA1 = 0xe00170a9;
    public static final int ALG_DEM1_KDF1_SCB2_CBC_EMAC = 0xe0014829;
    public static final int ALG_DEM1_KDF1_3DES_CBC_EMAC = 0xe0014809;
    public static final int ALG_DEM1_KDF1_AES128_CBC_KMAC_SHA1 = 0xe0017091;

    /**
     * DEM0 ids are ALG_DEM with only a cipher id added. For example, ALG_DEM0_DES_CBC is
     * 0xe0000000 | 0x41.
     */
    public static final int ALG_DEM0_DES_CBC = 0xe0000041;
    public static final int ALG_DEM0_RC4X = 0xe0000048;
    public static final int ALG_DEM0_SCB2_CBC = 0xe0000029;
    public static final int ALG_DEM0_3DES_CBC = 0xe0000009;
    public static final int ALG_DEM0_RC4 = 0xe0000018;
    public static final int ALG_DEM0_AES128_CBC = 0xe0000011;

    /**
     * MAC ids are ALG_MAC (0xc0000000) | MAC type | either a hash or a cipher family. For example,
     * ALG_MAC_KMAC_SM3 = 0xc0000000 | 0x3000 | 0x380, and ALG_MAC_EMAC_SCB2 = 0xc0000000 | 0x800 |
     * 0x28.
     */
    public static final int ALG_MAC_KMAC_SM3 = 0xc0003380;
    public static final int ALG_MAC_HMAC_SHA1 = 0xc0001880;
    public static final int ALG_MAC_EMAC = 0xc0000800;
    public static final int ALG_MAC = 0xc0000000;
    public static final int ALG_MAC_RMAC = 0xc0001000;
    public static final int ALG_MAC_CMAC = 0xc0002800;
    public static final int ALG_MAC_EMAC_SCB2 = 0xc0000828;
    public static final int ALG_MAC_EMAC_AES128 = 0xc0000810;
    public static final int ALG_MAC_EMAC_3DES = 0xc0000808;
    public static final int ALG_MAC_RMAC_SCB2 = 0xc0001028;
    public static final int ALG_MAC_KMAC = 0xc0003000;
    public static final int ALG_MAC_CMAC_3DES = 0xc0002808;
    public static final int ALG_MAC_KMAC_SHA1 = 0xc0003080;
    public static final int ALG_MAC_GMAC = 0xc0002000;
    public static final int ALG_MAC_CMAC_SCB2 = 0xc0002828;
    public static final int ALG_MAC_RMAC_3DES = 0xc0001008;
    public static final int ALG_MAC_RMAC_AES128 = 0xc0001010;
    public static final int ALG_MAC_CMAC_AES128 = 0xc0002810;
    public static final int ALG_MAC_HMAC = 0xc0001800;

    /**
     * This is ALG_KDF_KDF4 (0xf0000000) ORed with ALG_CIPHER_3DES (0x8).
     */
    public static final int ALG_KDF_KDF4_3DES = 0xf0000008;

    /**
     * KDF ids are ALG_OTHERS | KDF type | hash, which is the same shape EXTRACT_KDF_FROM_ALG_AKE
     * produces.
     */
    public static final int ALG_KDF_KDF2_SHA1 = 0xf0008080;
    public static final int ALG_KDF_KDF1_SHA1 = 0xf0004080;
    public static final int ALG_KDF_KDF1_SM3 = 0xf0004380;
    public static final int ALG_KDF_KDF3 = 0xf000c000;
    public static final int ALG_KDF_KDF2_SM3 = 0xf0008380;
    public static final int ALG_KDF_KDF1 = 0xf0004000;

    public static final int ALG_IKE_MB = 0x20290000;
    public static final int ALG_EY_HNDSH = 0x20310000;
    public static final int ALG_IKE_CCCT = 0x20280000;
    public static final int ALG_IKE_CHN = 0x20300000;

    /**
     * This is ALG_DEM_KWRAP | ALG_CIPHER_AES128.
     */
    public static final int ALG_KWRAP_AES128 = 0xe0050010;

    /**
     * Masking with this keeps only the top nibble. That nibble is 0xe for DEM ids, 0xc for MAC,
     * 0xb for PBC, 0x2 for IBC, 0x1 for PKI, 0x3 for CLPKC and 0xf for ALG_OTHERS.
     */
    public static final int MASK_ALG_CATEGORY = 0xf0000000;

    /**
     * This is ALG_IBC_KGA_CHN | the KEM1 and DEM3 bits 0xb0000 | ALG_KDF1 | ALG_KMAC |
     * ALG_HASH_SHA1, giving 0x28000000 | 0xb0000 | 0x7080. DEM3 ids carry no cipher bits.
     */
    public static final int ALG_IBE_CHN_EY_ESBDH_KEM_DEM3_KDF1_KMAC_SHA1 = 0x280b7080;
    public static final int ALG_IBE_KEM3 = 0x20180000;
    public static final int ALG_IBE_EY_OLD_KEM = 0x20000000;
    public static final int ALG_IBE_EY_OLD_KEM_DEM2_KDF1_AES128_CBC_HMAC_SHA1 = 0x20025891;
    public static final int ALG_IBE_EY_ESBDH_KEM_DEM2_KDF1_AES128_CBC_KMAC_SM3 = 0x200a7391;

    /**
     * This is ALG_IBC_KGA_SK | 0x1b0000 | KDF1 | HMAC | SHA1. Its KEM and DEM bits 0x1b0000 are
     * the same as those of ALG_IBE_BFLMS_KEM_DEM3.
     */
    public static final int ALG_IBE_SK_CCLMS_KEM_DEM3_KDF1_HMAC_SHA1 = 0x241b5880;

    /**
     * The KEM numbers step by 0x80000 within bits 0x380000: KEM0 is 0, KEM1 is 0x80000, KEM2 is
     * 0x100000 and KEM3 is 0x180000. A DEM number is then ORed below them. For example,
     * ALG_IBE_EY_SSBDH_KEM_DEM1 = 0x20000000 | 0x100000 | 0x10000.
     */
    public static final int ALG_IBE_KEM0 = 0x20000000;
    public static final int ALG_IBE_KEM1 = 0x20080000;
    public static final int ALG_IBE_KEM2 = 0x20100000;
    public static final int ALG_IBE_EY_SSBDH_KEM_DEM1_KDF1_AES128_CBC_HMAC_SHA1 = 0x20115891;
    public static final int ALG_IBE_SOK_EY_ESBDH_KEM_DEM1_KDF1_AES128_CBC_HMAC_SHA1 = 0x22095891;
    public static final int ALG_IBE_SK_CCLMS_KEM_DEM1_KDF1_AES128_CBC_HMAC_SHA1 = 0x24195891;

    /**
     * ALG_IBC_KGA_CHN_H2R3 is ALG_IBC_KGA_CHN | ALG_HASH2RANGE3, giving 0x28800000, and the _SM3
     * and _SHA1 forms then add a hash. The SK and SOK forms use ALG_HASH2RANGE2 (0x400000) in its
     * place.
     */
    public static final int ALG_IBC_KGA_CHN = 0x28000000;
    public static final int ALG_IBC_KGA_BB1 = 0x26000000;
    public static final int ALG_IBC_KGA_CHN_H2R3_SM3 = 0x28800380;
    public static final int ALG_IBC_KGA_CHN_H2R3_SHA1 = 0x28800080;
    public static final int ALG_IBC_KGA_SK_H2R2 = 0x24400000;
    public static final int ALG_IBC_KGA_SK_H2R2_SHA1 = 0x24400080;
    public static final int ALG_IBC_KGA_SOK_EMB1_H2R2 = 0x22400000;
    public static final int ALG_IBC_KGA_SOK_EMB1_H2R2_SHA1 = 0x22400080;
    public static final int ALG_IBC = 0x20000000;

    public static final int ALG_PKE_ECSRP5 = 0xf0080000;
    public static final int ALG_KDF_KDF4 = 0xf0000000;
    public static final int ALG_IBC_KGA_CHN_H2R3 = 0x28800000;

    public static final int ALG_IBE_BFLMS_KWRAP_AES128_KDF1_SHA1 = 0x201d4090;
    public static final int ALG_IBE_BFLMS_KEM_DEM2_KDF1_AES128_CBC_HMAC_SHA1 = 0x201a5891;
    /**
     * The hash-to-range kind uses bits 0xc00000 (MASK_ALG_HASH2RANGE), with H2R1 = 0, H2R2 =
     * 0x400000, H2R3 = 0x800000 and H2R4 = 0xc00000. The ALG_HASH2RANGE_H2R* ids OR these onto
     * 0xf0000000.
     */
    public static final int ALG_HASH2RANGE3 = 0x800000;
    public static final int ALG_IBE_SK_EY_ESBDH_KWRAP_AES128_KDF1_SHA1 = 0x240d4090;
    public static final int ALG_IBE_EY_SSBDH_KWRAP = 0x20150000;
    public static final int ALG_IBC_KGA_SK = 0x24000000;
    public static final int ALG_PKI = 0x10000000;
    public static final int ALG_SM2_SM3 = 0x10300380;
    public static final int ALG_IBE_BFLMS_KEM = 0x20180000;
    public static final int ALG_IBE_EY_OLD_KEM_DEM2 = 0x20020000;
    public static final int ALG_HASH2RANGE4 = 0xc00000;
    public static final int ALG_IBE_CHN_EY_ESBDH_KEM = 0x28080000;
    public static final int ALG_IBE_BFLMS_KEM_DEM2 = 0x201a0000;
    /**
     * This is ALG_PBC | ALG_PBES2. ALG_PBC_ECSRP5 and ALG_PBC_PBKDF2 follow the same pattern.
     */
    public static final int ALG_PBC_PBES2 = 0xb0100000;
    public static final int ALG_KGA_BB1 = 0x6000000;
    public static final int ALG_IKE_ECDH_SIGN = 0x10200000;
    public static final int ALG_IBE_EY_ESBDH_KEM = 0x20080000;
    public static final int ALG_IBE_SK_EY_ESBDH_KEM = 0x24080000;
    public static final int ALG_IBE_EY_SSBDH_KEM = 0x20100000;
    public static final int ALG_IBE_EY_ESBDH_KEM_DEM3 = 0x200b0000;
    /**
     * This has the same value as ALG_RSA_PKCS1_SHA1, which is ALG_RSA_PKCS1 | ALG_HASH_SHA1.
     */
    public static final int ALG_PKE_RSA_PKCS1_SHA1 = 0x10080080;
    public static final int ALG_HASH2RANGE_H2R3 = 0xf0800000;
    public static final int ALG_DEM4_AES128_CTR_CMAC = 0xe0042812;
    public static final int ALG_PBKDF2 = 0x180000;
    public static final int ALG_HASH2RANGE_H2R2 = 0xf0400000;
    public static final int ALG_IKE_SM2 = 0x10280000;
    public static final int ALG_DEM1_AES128_CBC_RMAC = 0xe0011011;
    public static final int ALG_DSA = 0x10100000;
    public static final int ALG_HASH2RANGE1 = 0x0;
    public static final int ALG_IBE_BFLMS_KEM_DEM1_KDF1_AES128_CBC_HMAC_SHA1 = 0x20195891;
    /**
     * MASK_ALG_HASH and MASK_ALG_HASH_CTG are both 0x780, so the two names are interchangeable.
     */
    public static final int MASK_ALG_HASH = 0x780;
    public static final int ALG_HASH2RANGE_H2R4 = 0xf0c00000;
    public static final int ALG_PBES2 = 0x100000;
    public static final int ALG_IBE_BFLMS_KEM_DEM1 = 0x20190000;
    public static final int ALG_RSA_PKCS1_SHA1 = 0x10080080;
    public static final int ALG_RSA_PKCS1 = 0x10080000;
    public static final int ALG_IBE_EY_OLD_KEM_DEM1 = 0x20010000;
    public static final int ALG_ECDSA = 0x10180000;
    public static final int ALG_IBE_EY_SSBDH_KEM_DEM1 = 0x20110000;
    public static final int ALG_IBE_EY_SSBDH_KEM_DEM2_KDF1_AES128_CBC_HMAC_SHA1 = 0x20125891;
    public static final int ALG_DEM_DEM1 = 0xe0010000;
    public static final int ALG_IBS_CC_SHA1 = 0x20240080;
    public static final int ALG_IBS_CC = 0x20240000;
    public static final int ALG_IBC_KGA_SOK = 0x22000000;
    /**
     * Masking keeps the category and the DEM number. For example, 0xe0015891 & 0xf0070000 =
     * 0xe0010000, which is ALG_DEM_DEM1.
     */
    public static final int MASK_ALG_DEM_CTG = 0xf0070000;
    public static final int ALG_DEM1_SCB2_CBC_HMAC_SHA1 = 0xe00118a9;
    public static final int ALG_DEM1_3DES_CBC_HMAC_SHA1 = 0xe0011889;
    public static final int MASK_ALG_EMB = 0x1000000;
    public static final int ALG_IBE_BFLMS_KEM_DEM3 = 0x201b0000;
    public static final int ALG_IBE_CHN_EY_ESBDH_KEM_DEM3_KDF1_KMAC_SM3 = 0x280b7380;
    /**
     * This is DEM | DEM2 | HMAC | SHA1 | ALG_CIPHER_RC2_CBC (0x39), giving 0xe00218b9.
     */
    public static final int ALG_DEM2_RC264_CBC_HMAC_SHA1 = 0xe00218b9;
    /**
     * This equals ALG_HASH2RANGE_H2R4, so it keeps the 0xf category together with both
     * hash-to-range bits.
     */
    public static final int MASK_ALG_HASH2RANGE_CTG = 0xf0c00000;
    public static final int ALG_IBS_BLMQ_SHA1 = 0x20260080;
    public static final int ALG_IBE_BFLMS_KEM_DEM3_KDF1_HMAC_SHA1 = 0x201b5880;
    public static final int ALG_DSA_SHA1 = 0x10100080;
    public static final int ALG_IBE_EY_SSBDH_KWRAP_AES128_KDF1_SHA1 = 0x20154090;
    public static final int ALG_ECDSA_SHA1 = 0x10180080;
    public static final int ALG_IBS_CHN_SHA1 = 0x20270080;
    public static final int MASK_ALG_HASH_CTG = 0x780;
    public static final int ALG_IBS_BLMQ = 0x20260000;
    public static final int ALG_IBS_CHN_SM3 = 0x20270380;
    /**
     * Masking drops the hash bits. For example, ALG_KDF_KDF1_SHA1 & 0xf000c000 = ALG_KDF_KDF1.
     */
    public static final int MASK_ALG_KDF_CTG = 0xf000c000;
    public static final int ALG_DEM3_HMAC_SHA1 = 0xe0031880;
    public static final int ALG_PBC_ECSRP5 = 0xb0080000;
    /**
     * Masking keeps the category plus the KEM and DEM bits 0x3f0000, and drops the KGA bits. For
     * example, ALG_IBE_SOK_EY_ESBDH_KEM 0x22080000 & 0xf03f0000 = 0x20080000, which is
     * ALG_IBE_EY_ESBDH_KEM.
     */
    public static final int MASK_ALG_IBC_CTG = 0xf03f0000;
    public static final int ALG_KDF_KDF2 = 0xf0008000;

    public static final int ALG_DEM2_AES128_CBC_HMAC_SHA1 = 0xe0021891;
    public static final int ALG_DEM2_KDF1_AES128_CBC_HMAC_SHA1 = 0xe0025891;
    /**
     * This is DEM | DEM2 | HMAC | SHA1 | ALG_CIPHER_RC4X (0x48), giving 0xe00218c8.
     */
    public static final int ALG_DEM2_RC4X_HMAC_SHA1 = 0xe00218c8;
    public static final int ALG_DEM2_RC4_HMAC_SHA1 = 0xe0021898;
    public static final int ALG_DEM3_KMAC_SHA1 = 0xe0033080;
    public static final int ALG_DEM3_KMAC_SM3 = 0xe0033380;
    public static final int ALG_DEM4_AES128_CBC_GMAC = 0xe0042011;

    public static final int ALG_HASH2RANGE2 = 0x400000;

    /**
     * The 0x1d0000 here is the KEM3 bits 0x180000 ORed with the KWRAP bits 0x50000.
     */
    public static final int ALG_IBE_BFLMS_KWRAP = 0x201d0000;

    public static final int ALG_IBE_EY_ESBDH_KEM_DEM1 = 0x20090000;
    public static final int ALG_IBE_EY_ESBDH_KEM_DEM1_KDF1_AES128_CBC_HMAC_SHA1 = 0x20095891;
    public static final int ALG_IBE_EY_ESBDH_KEM_DEM1_KDF1_AES128_CBC_HMAC_SM3 = 0x20095b91;
    public static final int ALG_IBE_EY_ESBDH_KEM_DEM2 = 0x200a0000;
    public static final int ALG_IBE_EY_ESBDH_KEM_DEM2_KDF1_AES128_CBC_HMAC_SHA1 = 0x200a5891;
    public static final int ALG_IBE_EY_ESBDH_KEM_DEM2_KDF1_AES128_CBC_HMAC_SM3 = 0x200a5b91;
    public static final int ALG_IBE_EY_ESBDH_KEM_DEM2_KDF1_AES128_CBC_KMAC_SHA1 = 0x200a7091;
    public static final int ALG_IBE_EY_ESBDH_KEM_DEM3_KDF1_HMAC_SHA1 = 0x200b5880;
    public static final int ALG_IBE_EY_ESBDH_KEM_DEM3_KDF1_HMAC_SM3 = 0x200b5b80;
    public static final int ALG_IBE_EY_ESBDH_KEM_DEM3_KDF1_KMAC_SHA1 = 0x200b7080;
    public static final int ALG_IBE_EY_ESBDH_KEM_DEM3_KDF1_KMAC_SM3 = 0x200b7380;
    /**
     * The 0xd0000 here is KEM1 0x80000 | KWRAP 0x50000. The _AES128_KDF1_SHA1 form adds 0x4000 |
     * 0x80 | 0x10, giving 0x200d4090.
     */
    public static final int ALG_IBE_EY_ESBDH_KWRAP = 0x200d0000;
    public static final int ALG_IBE_EY_ESBDH_KWRAP_AES128_KDF1_SHA1 = 0x200d4090;
    public static final int ALG_IBE_EY_ESBDH_KWRAP_AES128_KDF1_SM3 = 0x200d4390;

    public static final int ALG_IBE_EY_SSBDH_KEM_DEM2 = 0x20120000;
    public static final int ALG_IBE_EY_SSBDH_KEM_DEM3 = 0x20130000;
    public static final int ALG_IBE_EY_SSBDH_KEM_DEM3_KDF1_HMAC_SHA1 = 0x20135880;
    public static final int ALG_IBE_EY_SSBDH_KEM_DEM3_KDF1_KMAC_SHA1 = 0x20137080;

    public static final int ALG_IBE_SK_CCLMS_KWRAP_AES128_KDF1_SHA1 = 0x241d4090;
    public static final int ALG_IBE_SK_EY_ESBDH_KEM_DEM1_KDF1_AES128_CBC_HMAC_SHA1 = 0x24095891;
    public static final int ALG_IBE_SK_EY_ESBDH_KEM_DEM3_KDF1_HMAC_SHA1 = 0x240b5880;

    public static final int ALG_IBE_SOK_EY_ESBDH_KEM = 0x22080000;
    public static final int ALG_IBE_SOK_EY_ESBDH_KEM_DEM2_KDF1_AES128_CBC_HMAC_SHA1 = 0x220a5891;
    public static final int ALG_IBE_SOK_EY_ESBDH_KEM_DEM2_KDF1_AES128_CBC_KMAC_SHA1 = 0x220a7091;
    public static final int ALG_IBE_SOK_EY_ESBDH_KEM_DEM3_KDF1_HMAC_SHA1 = 0x220b5880;
    public static final int ALG_IBE_SOK_EY_ESBDH_KEM_DEM3_KDF1_KMAC_SHA1 = 0x220b7080;
    public static final int ALG_IBE_SOK_EY_ESBDH_KWRAP_AES128_KDF1_SHA1 = 0x220d4090;
    /**
     * Several names share a value. This one equals ALG_IBC_KGA_SOK, while ALG_IBE_EY_OLD_KEM,
     * ALG_IBE_KEM0 and ALG_IBC are all 0x20000000.
     */
    public static final int ALG_IBE_SOK_EY_OLD_KEM = 0x22000000;
    public static final int ALG_IBE_SOK_EY_SSBDH_KEM = 0x22100000;
    public static final int ALG_IBE_SOK_EY_SSBDH_KEM_DEM1_KDF1_AES128_CBC_HMAC_SHA1 = 0x22115891;
    public static final int ALG_IBE_SOK_EY_SSBDH_KEM_DEM2_KDF1_AES128_CBC_HMAC_SHA1 = 0x22125891;
    public static final int ALG_IBE_SOK_EY_SSBDH_KEM_DEM3_KDF1_HMAC_SHA1 = 0x22135880;
    public static final int ALG_IBE_SOK_EY_SSBDH_KEM_DEM3_KDF1_KMAC_SHA1 = 0x22137080;
    public static final int ALG_IBE_SOK_EY_SSBDH_KWRAP_AES128_KDF1_SHA1 = 0x22154090;

    /**
     * These IBS ids have KEM bits that mask to 0x200000. For example, 0x20270000 & 0xf0380000 =
     * 0x20200000, so IsIBEKEM returns false for each of them.
     */
    public static final int ALG_IBS_CHN = 0x20270000;
    public static final int ALG_IBS_HESS = 0x20250000;
    public static final int ALG_IBS_HESS_SHA1 = 0x20250080;

    /**
     * ALG_OTHERS has the same value as MASK_ALG_CATEGORY, ALG_KDF_KDF4 and ALG_EMB_EMB1.
     */
    public static final int ALG_OTHERS = 0xf0000000;
    public static final int ALG_PBC = 0xb0000000;
    public static final int ALG_PBC_PBKDF2 = 0xb0180000;

    /**
     * The padding, IV, key and salt flags are separate bits in the low nibble, so they can be ORed
     * together and tested one at a time.
     */
    public static final int CIPHER_FLAGS_GEN_IV_MASK = 0x02;
    public static final int CIPHER_FLAGS_GEN_KEY_MASK = 0x04;
    public static final int CIPHER_FLAGS_GEN_SALT_MASK = 0x08;
    public static final int CIPHER_FLAGS_PADDING_MASK = 0x01;

    /**
     * The _FULL masks combine fields. MASK_ALG_CIPHER_FULL 0x7f is family | mode.
     * MASK_ALG_KDF_FULL 0xf000c7f8 is category | KDF | hash | cipher family. MASK_ALG_MAC_FULL
     * 0xf0003ff8 is category | MAC | hash | cipher family. Neither of the last two keeps the
     * cipher mode bits.
     */
    public static final int MASK_ALG_CIPHER = 0x78;
    public static final int MASK_ALG_CIPHER_CTG = 0x78;
    public static final int MASK_ALG_CIPHER_FULL = 0x7f;
    public static final int MASK_ALG_CIPHER_MODE = 0x7;
    public static final int MASK_ALG_DEM = 0x70000;
    public static final int MASK_ALG_DEM_FULL = 0xf007ffff;
    public static final int MASK_ALG_HASH2RANGE = 0xc00000;
    public static final int MASK_ALG_IBC_KGA_CTG = 0xfe000000;
    public static final int MASK_ALG_IBC_KGA_EMB = 0xffc00000;
    public static final int MASK_ALG_IBC_XOP = 0x3f0000;
    /**
     * MASK_ALG_IBE_KGA_KEM_CTG is MASK_ALG_IBE_KEM_CTG ORed with MASK_ALG_KGA (0x0e000000), so it
     * also keeps the KGA kind.
     */
    public static final int MASK_ALG_IBE_KEM_CTG = 0xf0380000;
    public static final int MASK_ALG_IBE_KGA_KEM_CTG = 0xfe380000;
    public static final int MASK_ALG_KDF = 0xc000;
    public static final int MASK_ALG_KDF_FULL = 0xf000c7f8;
    public static final int MASK_ALG_KGA = 0xe000000;
    public static final int MASK_ALG_MAC = 0x3800;
    public static final int MASK_ALG_MAC_CTG = 0xf0003800;
    public static final int MASK_ALG_MAC_FULL = 0xf0003ff8;
    public static final int MASK_ALG_PBC_FULL = 0xffff0000;
    public static final int MASK_ALG_PKC_CTG = 0xffff0000;

    /**
     * These are plain selector values, not bit fields.
     */
    public static final int PAIRING_ATE = 3;
    public static final int PAIRING_DEFAULT = 0;
    public static final int PAIRING_ETA = 4;
    public static final int PAIRING_TATE = 1;
    public static final int PAIRING_WEIL = 2;

    // An IBE KEM id has its category and KEM bits below 0x20200000
    public static final boolean IsIBEKEM(int alg) {
        // The mask is MASK_ALG_IBE_KEM_CTG, and the test is a signed int comparison. For example,
        // 0x20095891 masks to 0x20080000, giving true, while ALG_IBS_CC masks to 0x20200000,
        // giving false. A masked value with bit 31 set is negative and also gives true, so ids in
        // the 0xe, 0xc, 0xb and 0xf categories return true.
        return (0xf0380000 & alg) < 0x20200000;
    }

    // Builds the KDF id from the KDF type and hash bits of an AKE algorithm id
    public static final int EXTRACT_KDF_FROM_ALG_AKE(int alg) {
        // Java binds & tighter than |, so this is 0xf0000000 | (alg & 0xc000) | (alg & 0x780). For
        // example, ALG_AKE_CHN_KDF1_SM3 0x20304380 gives 0xf0000000 | 0x4000 | 0x380 =
        // ALG_KDF_KDF1_SM3. Its KCF, IKE and category bits are dropped, and an id with no KDF bits
        // yields KDF4.
        return 0xf0000000 | 0xc000 & alg | alg & 0x780;
    }
}
