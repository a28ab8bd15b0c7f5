/*
 * Runs socket lifecycle events on the handler's looper thread against the ConnectionManager
 * singleton. message.what indexes SocketEvent.types(), and the result is mapped through a switch
 * table to a case. Any Throwable is swallowed, so a bad event is dropped without output.
 */
package com.igexin.conn.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.base.lib.task.TaskExecutor;
import com.igexin.base.lib.task.net.conn.listener.ISocketListener;
import com.igexin.push.control.PushController;
import com.igexin.push.core.PushCore;

import java.net.Socket;

public final class SocketHandler extends Handler {

	public SocketHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			ConnectionManager manager;
			int what = message.what;

			switch (SocketHandler$1.switchMap[SocketEvent.types()[what] - 1]) {
				case 1:
					ConnectionManager manager2 = ConnectionManager.getInstance();
					boolean socketEnable = manager2.socket != null && !manager2.socket.isClosed();
					// A new ConnectTask starts only when no open socket and no task exist;
					// otherwise the current state is logged and nothing is started.
					if (!socketEnable && manager2.task == null) {
						LogUtil.log(StringDecoder._se_v1("").intern());
						ISocketListener listener = manager2.new SocketListenerAdapter();
						manager2.task = new ConnectTask(listener);
						TaskExecutor.getInstance().execute(manager2.task, true);
					} else {
						LogUtil.log(StringDecoder._se_v1("").intern() + socketEnable
								+ StringDecoder._se_v1("").intern() + manager2.task);
					}
					return;

				case 3:
					// message.obj must hold the connected Socket, or the cast throws and the event
					// is silently dropped.
					ConnectionManager.getInstance().connect((Socket) message.obj);
					return;

				case 4:
					manager = ConnectionManager.getInstance();
					// The reconnecting flag makes this run once until reset: a repeat event while
					// all connections stay closed does nothing.
					if (manager.isAllClosed() && !manager.reconnecting) {
						manager.clearPending();
						manager.reconnecting = true;
					}
					return;

				case 5:
					ConnectionManager manager3 = ConnectionManager.getInstance();
					manager3.clearTasks();
					// With no task, writer or reader, or with everything already closed, only
					// pending work is cleared; otherwise live connections are closed.
					if ((manager3.task == null) && (manager3.writer == null) && (manager3.reader == null)) {
						manager3.clearPending();
					} else if (manager3.isAllClosed()) {
						manager3.clearPending();
					} else {
						manager3.closeAll();
					}
					return;

				case 6:
					ConnectionManager.getInstance();
					PushCore.instance.refresh();
					// Refreshes the push core and then raises the DEFAULT socket event.
					PushController.onEvent(SocketEvent.DEFAULT);
					return;

				default:
					return;
			}
		} catch (Throwable e) {
			// ignored
		}
	}
}
