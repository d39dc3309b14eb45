package com.syladex.system;

import android.util.Log;

import com.syladex.tinshot.Main;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * TCP channel to the log server (remotelogger.host:remotelogger.port, default localhost:7070).
 * A frame is the code, the length of buf (both 4-byte big-endian ints) and the bytes. A writer
 * thread sends queued frames in order, connecting when needed; frames that arrive go to
 * Main.m_activity.incomming.
 */
public class RemoteLogger {

	public static class LogObject {
		public int code;
		public byte[] buf;
	}

	LinkedBlockingQueue<LogObject> queue = new LinkedBlockingQueue<LogObject>();

	public RemoteLogger(){
		Thread t = new Thread(new Runnable() {
			public void run() {
				write();
			}
		}, "RemoteLogger-writer");
		t.setDaemon(true);
		t.start();
	}

	public void sendLog(LogObject log){
		queue.add(log);
	}

	void write(){
		Socket socket = null;
		DataOutputStream out = null;
		while (true){
			try {
				LogObject log = queue.take();
				// the reader closes the socket when the server drops it
				if (socket==null || socket.isClosed()){
					socket = new Socket(System.getProperty("remotelogger.host", "localhost"),
							Integer.getInteger("remotelogger.port", 7070));
					out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
					read(socket);
				}
				int len = log.buf==null ? 0 : log.buf.length;
				out.writeInt(log.code);
				out.writeInt(len);
				if (len>0) out.write(log.buf);
				out.flush();
			} catch (Exception e) {
				Log.w("RemoteLogger", "no connection: "+e);
				close(socket);
				socket = null;
			}
		}
	}

	void read(final Socket socket){
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					while (true){
						LogObject log = new LogObject();
						log.code = in.readInt();
						log.buf = new byte[in.readInt()];
						in.readFully(log.buf);
						Main.m_activity.incomming(log);
					}
				} catch (Exception e) {
					Log.w("RemoteLogger", "connection closed: "+e);
				}
				close(socket);
			}
		}, "RemoteLogger-reader");
		t.setDaemon(true);
		t.start();
	}

	static void close(Socket socket){
		try {
			if (socket!=null) socket.close();
		} catch (IOException e) {
		}
	}
}
