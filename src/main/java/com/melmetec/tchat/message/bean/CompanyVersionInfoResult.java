/*
 * Reports, for one company, which kinds of its data have changed: contacts, organization
 * structure, configuration and the function list. Each is an int flag in the nested VersionInfo.
 */
package com.melmetec.tchat.message.bean;

/**
 * 获取当前登录企业的版本信息
 */
public class CompanyVersionInfoResult {


	/** 企业id */
	private String companyID;

	/** 版本信息 */
	private VersionInfo versionInfo;

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	

	/**
	 * Returns null until set. VersionInfo is a non-static inner class, so building one directly
	 * needs an enclosing instance, as in result.new VersionInfo().
	 */
	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}
	

	@Override
    public String toString() {
        // Nests VersionInfo's own toString output, or prints "null" when no version info has been
        // set.
        return "CompanyVersionInfo [companyID=" + companyID + ", versionInfo="
                + versionInfo + "]";
    }

    /** 版本信息 */
	public class VersionInfo {

		/** 是否更新了联系人 */
		private int isContactsUpdate;

		/** 是否更新组织结构 */
		private int isOrganizationUpdate;

		/** 是否更新了企业配置 */
		private int isConfigureUpdate;

		/** 是否更新了功能列表 */
		private int isFunctionUpdate;

		/**
		 * Each flag is a plain int that defaults to 0. Nothing in this class limits its values or
		 * gives meaning to values other than 0.
		 */
		public int getIsContactsUpdate() {
			return isContactsUpdate;
		}

		public void setIsContactsUpdate(int isContactsUpdate) {
			this.isContactsUpdate = isContactsUpdate;
		}

		public int getIsOrganizationUpdate() {
			return isOrganizationUpdate;
		}

		public void setIsOrganizationUpdate(int isOrganizationUpdate) {
			this.isOrganizationUpdate = isOrganizationUpdate;
		}

		public int getIsConfigureUpdate() {
			return isConfigureUpdate;
		}

		public void setIsConfigureUpdate(int isConfigureUpdate) {
			this.isConfigureUpdate = isConfigureUpdate;
		}

		public int getIsFunctionUpdate() {
			return isFunctionUpdate;
		}

		public void setIsFunctionUpdate(int isFunctionUpdate) {
			this.isFunctionUpdate = isFunctionUpdate;
		}

		@Override
		public String toString() {
			// Prints all four update flags as raw ints.
			return "VersionInfo [isContactsUpdate=" + isContactsUpdate + ", isOrganizationUpdate=" + isOrganizationUpdate + ", isConfigureUpdate=" + isConfigureUpdate + ", isFunctionUpdate="
					+ isFunctionUpdate + "]";
		}
	}
}
