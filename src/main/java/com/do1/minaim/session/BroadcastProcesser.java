/*
 * Callback for one command type's reply, in foreground and background variants.
 */
package com.do1.minaim.session;

/**
 * 处理某个命令的应答（getCmdType为其命令名）
 */
public interface BroadcastProcesser {

	void process(String json);

	String getCmdType();

	void processBackground(String json);
}
