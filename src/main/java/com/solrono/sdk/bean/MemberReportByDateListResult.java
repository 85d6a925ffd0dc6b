/*
 * Response whose data holds one page of report summaries along with its paging fields.
 */
package com.solrono.sdk.bean;

import java.util.List;

public class MemberReportByDateListResult extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	public MemberReport data;
	
	/**
	 * Non-static inner class, so creating one directly needs an enclosing
	 * MemberReportByDateListResult instance.
	 */
	public class MemberReport {
		public int totalPageNumber;


		/**
		 * 是否是第一页
		 */
		public boolean firstPage;

		/**
		 * 当前页
		 */
		public int currentPage;

		/**
		 * 每页数
		 */
		public int pageSize;

		public boolean lastPage;
		public List<MemberReportByDateElem>  dataList;

	}

}
