/*
 * Empty abstract base that both the receive and send handler hierarchies extend.
 */
package com.melmetec.tchat.message.handler;

abstract public class BaseMessageHandler {
	
}
