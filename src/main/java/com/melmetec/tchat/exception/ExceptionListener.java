/*
 * Callbacks that receive exceptions by category (core, database and logic), plus a generic hook
 * and a logged-logic hook.
 */
package com.melmetec.tchat.exception;

public interface ExceptionListener {
	public void onException();

	public void onCoreException(WiCoreException ex); // 处理核心异常

	public void onDbException(WiDBException ex); // 处理数据库异常

	public void onLogicException(WiLogicException ex); // 处理逻辑异常

	public void onLogicExceptionLogged(WiLogicException ex);
}
