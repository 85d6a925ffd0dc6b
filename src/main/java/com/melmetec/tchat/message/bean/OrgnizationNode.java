/*
 * One entry in an organization tree that stands for either an organization or a person, told apart
 * by orgtype. Person entries also carry a uaid, a phone string and a rank number. Any entry may
 * carry pinyin for its name and an ordered list of child ids. Two sets of type constants use the
 * same values 1 and 2, and both isOrgNode methods compare against NodeType.NODE_ORG.
 */
package com.melmetec.tchat.message.bean;

import java.util.ArrayList;

public class OrgnizationNode {
	/**
	 * Same values as NodeType.NODE_ORG and NODE_PERSON, so either pair can fill orgtype.
	 */
	public static final int OrgnizationNode_TYPE_DIR = 1;
	public static final int OrgnizationNode_TYPE_PERSON = 2;

	public static final class NodeType {
		public static final int NODE_ORG = 1;
		public static final int NODE_PERSON = 2;

		/**
		 * Static form of the instance check, for when only a raw type value is at hand. Any value
		 * other than 1 gives false.
		 */
		public static boolean isOrgNode(int type) {
			return type == NODE_ORG;
		}
	}

	/**
	 * 每一项的机构ID
	 */
	private int orgId;
	/**
	 * 父ID
	 */
	private int parentOrgId;
	/**
	 * 如果节点是人{@code OrgnizationNode#NodeType#NODE_PERSON}，这个是用户名称， <br>
	 * 如果是机构 {@code OrgnizationNode#NodeType#NODE_ORG}，这个是机构名称
	 */
	private String orgName;
	/**
	 * 节点类型,取值如下：<br>
	 * {@code OrgnizationNode#NodeType#NODE_ORG}|
	 * {@code OrgnizationNode#NodeType#NODE_PERSON}
	 */
	private int orgtype;
	
	/**
	 * 本人的uaid
	 */
	private long uaid;
	
	/**
	 * 本人的电话号
	 */
	private String phoneName = "";
	
	/**
	 * 如果是个人，则对应的排序号
	 */
	private int rankSeq;
	
	/**
	 * 机构节点对应的拼音
	 */
	protected String namePinyin = null;
	
	/**
	 * 子节点的排序数组
	 */
	private ArrayList<Integer> sortChildrens;
	
public String getNamePinyin()
	{
		return namePinyin;
	}

	public void setNamePinyin(String namePinyin)
	{
		this.namePinyin = namePinyin;
	}

	public int getRankSeq()
	{
		return rankSeq;
	}

	public void setRankSeq(int rankSeq)
	{
		this.rankSeq = rankSeq;
	}

	public ArrayList<Integer> getSortChildrens()
	{
		return sortChildrens;
	}

	public void setSortChildrens(ArrayList<Integer> sortChildrens)
	{
		this.sortChildrens = sortChildrens;
	}	
	
	/**
	 * Leaves the numbers at 0, orgName, namePinyin and sortChildrens null, and phoneName as "".
	 */
	public OrgnizationNode(){
	}
	
	/**
	 * Copies each argument into its field with no checks. Passing null for phoneName replaces its
	 * "" default. sortChildrens keeps a reference to the caller's list rather than a copy.
	 */
	public OrgnizationNode(int orgId, int parentOrgId, String orgName, int orgtype, long uaid, String phoneName, int rankSeq, String namePinyin,ArrayList<Integer> sortChildrens) {
		super();
		this.orgId = orgId;
		this.parentOrgId = parentOrgId;
		this.orgName = orgName;
		this.orgtype = orgtype;
		this.uaid = uaid;
		this.phoneName = phoneName;
		this.rankSeq = rankSeq;
		this.namePinyin = namePinyin;
		this.sortChildrens = sortChildrens;
	}
	
	/**
	 * Shorter form that puts 0 in uaid and "" in phoneName before delegating. For example, new
	 * OrgnizationNode(5, 1, name, NodeType.NODE_ORG, 0, py, null) gives uaid 0 and phoneName "".
	 */
	public OrgnizationNode(int orgId, int parentOrgId, String orgName, int orgtype,int rankSeq, String namePinyin,ArrayList<Integer>sortChildrens) {
		this(orgId, parentOrgId, orgName, orgtype, 0, "",rankSeq,namePinyin,sortChildrens);
	}

	public boolean isOrgNode(){
		// Any orgtype other than 1 makes this false, including the default 0 left by the
		// no-argument constructor.
		return this.orgtype == NodeType.NODE_ORG;
	}

	public long getUaid() {
		return uaid;
	}

	public void setUaid(long uaid) {
		this.uaid = uaid;
	}

	public String getPhoneName() {
		return phoneName;
	}

	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public int getParentOrgId() {
		return parentOrgId;
	}

	public void setParentOrgId(int parentOrgId) {
		this.parentOrgId = parentOrgId;
	}

	public int getOrgtype() {
		return orgtype;
	}

	public void setOrgtype(int orgtype) {
		this.orgtype = orgtype;
	}
}
