/*
 * Base contract for every model on MessageBus; the type it returns decides its routing and thread.
 */
package com.melmetec.tchat.messagebus;

public interface MessageModel extends MessageTypeConstants {

	public int getModelType();

	public void setModelType(int modelType);
}
