/*
 * Holds the LocalError entries filled in by the XML deserializer; iniErrorDescription copies them
 * out, then empties and drops the list.
 */
package com.melmetec.tchat.error;

import java.util.List;

/**
 * 错误信息对象集合
 * 
 */
public class LocalErrorList {

	/***错误信息list***/
	private List<LocalError> errorList;

	public List<LocalError> getErrorList() {
		return errorList;
	}

	public void setErrorList(List<LocalError> errorList) {
		this.errorList = errorList;
	}
}
