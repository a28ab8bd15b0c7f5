/*
 * Opens a TCP connection to the configured push address and reports the outcome to an
 * ISocketListener. connect() parses the address, clears the listener's pending work, connects with
 * a timeout, and records CONNECTED or FAILED in the shared state unless cancel() already set
 * CANCELLED. onFinish() then picks one callback from that state and drops the listener.
 */
package com.igexin.conn.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.base.lib.task.PayloadCodec;
import com.igexin.base.lib.task.net.conn.listener.ISocketListener;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.xfr.XfrManager;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class ConnectTask extends SocketTask {

	private static final String TAG = "";

	/**
	 * Milliseconds passed to Socket.connect, so an unreachable host fails after ten seconds.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	public static final int TYPE = -2037;
	private ISocketListener listener;
	private Socket socket;

	public ConnectTask(ISocketListener manager) {
		super(TYPE, null);
		this.listener = manager;
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		Object[] args = new Object[0];
		LogUtil.log(StringDecoder._se_v1("").intern(), args);

		if (this.listener != null) {
			if (state == SocketTask.State.CANCELLED) {
				listener.onCancelled();
			} else if (state == SocketTask.State.FAILED) {
				// A failure with an empty message reaches no callback at all.
				if (!TextUtils.isEmpty(this.errorMessage)) {
					this.listener.onError(new Exception(this.errorMessage));
				}
			} else if (state == SocketTask.State.CONNECTED) {
				if (socket != null) {
					this.listener.connect(this.socket);
				}
			}
		}

		// Cleared so the listener receives at most one outcome from this task.
		this.listener = null;
	}

	@Override
	public final void connect() {
		super.connect();
		// Connection info is reset before every attempt, even when address parsing then throws.
		XfrManager.getInstance().getConnectionInfo().reset();

		String add = SDKUrlConfig.getConnectAddress();
		String ip = "";
		int port = 0;
		try {
			// index 1 holds the host, index 2 the port
			String[] ipport = PayloadCodec.parseAddress(add);
			ip = ipport[1];
			port = Integer.parseInt(ipport[2]);
		} catch (Exception e) {
			LogUtil.log(StringDecoder._se_v1("").intern() + e.toString());
			// Rethrown so no socket is opened with the empty host and zero port.
			throw e;
		}

		LogUtil.log(StringDecoder._se_v1("").intern() + add + StringDecoder._se_v1("").intern());
		ISocketListener manager = listener;

		if (manager != null) {
			manager.clearPending();
		}

		socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
			LogUtil.log(StringDecoder._se_v1("").intern() + add + StringDecoder._se_v1("").intern());
			socket.getLocalAddress();
			socket.getLocalPort();
			LogUtil.log(StringDecoder._se_v1("").intern() + socket.getLocalAddress()
					+ StringDecoder._se_v1("").intern() + socket.getLocalPort());

			// A cancel() that lands while connect blocks keeps CANCELLED, so onFinish reports
			// onCancelled rather than a connection.
			if(state != State.CANCELLED){
				state = SocketTask.State.CONNECTED;
			}

		} catch (Exception exception) {
			// Same guard: a failure after cancel is neither recorded nor reported as an error.
			if(state != State.CANCELLED){
				state = SocketTask.State.FAILED;
				this.errorMessage = exception.toString();
			}
		}

		done = true;
	}

	@Override
	public final int getType() {
		return TYPE;
	}

	@Override
	public final void cancel() {
		state = State.CANCELLED;
	}
}
