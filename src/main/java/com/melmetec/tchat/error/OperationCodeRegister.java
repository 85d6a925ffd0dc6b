/*
 * Registers message types against operations. Each OperationTypeCode binds an int message type to
 * an operation type and code from OperationCodeDefine, and OperationCode indexes the array by
 * message type when it loads. Only the four login and registration operations are listed, for
 * message types 1025 to 1028.
 */
package com.melmetec.tchat.error;

/**
 * @Description:操作编号类
 */
public class OperationCodeRegister extends OperationCodeDefine{

	/*******************************操作类型变量定义****************************************/
	static class OperationTypeCode {
		/**
		 * Key in OperationCode's cache; if two entries share a value, only the later one can be
		 * found.
		 */
		int msgType;
		String operationType;
		String operationCode;
		
		public OperationTypeCode(int msgType, String operationType,
				String operationCode) {
			super();
			this.msgType = msgType;
			this.operationType = operationType;
			this.operationCode = operationCode;
		}
		
		public int getMsgType() {
			return msgType;
		}
		/**
		 * Changing msgType after OperationCode has loaded does not move the entry in its cache,
		 * which stays keyed by the old value.
		 */
		public void setMsgType(int msgType) {
			this.msgType = msgType;
		}
		public String getOperationType() {
			return operationType;
		}
		public void setOperationType(String operationType) {
			this.operationType = operationType;
		}
		public String getOperationCode() {
			return operationCode;
		}
		public void setOperationCode(String operationCode) {
			this.operationCode = operationCode;
		}
	}	
	
	/*******************************操作类型变量数组****************************************/
	protected static OperationTypeCode[] arrayOperationTypeCode={
			//LoginRegister Module
			new OperationTypeCode(1028,OperationType_LoginRegister,OperationCode_LoginRegister_Login),
			new OperationTypeCode(1025,OperationType_LoginRegister,OperationCode_LoginRegister_CheckPhoneNumber),
			new OperationTypeCode(1027,OperationType_LoginRegister,OperationCode_LoginRegister_Register),
			new OperationTypeCode(1026,OperationType_LoginRegister,OperationCode_LoginRegister_GetAuthCode)
	};
}
