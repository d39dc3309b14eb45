// Stand-in for the game's log server (the other end of com.syladex.system.RemoteLogger): prints every
// frame a client sends as "code N: <text>" and sends each stdin line "CODE TEXT" to all clients.
// Run: java stubs/server/LogServer.java PORT
package server;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LogServer {

	ServerSocket server;
	List<Socket> clients = new CopyOnWriteArrayList<Socket>();
	LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();

	/** Listens on port (0 = any free port) and accepts clients in a daemon thread. */
	public LogServer(int port) throws IOException {
		server = new ServerSocket(port);
		daemon(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					clients.add(s);
					daemon(() -> read(s));
				}
			} catch (IOException e) {
				// closed
			}
		});
	}

	static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	void read(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				int code = in.readInt();
				byte[] buf = new byte[in.readInt()];
				in.readFully(buf);
				String line = "code " + code + ": " + new String(buf, StandardCharsets.UTF_8);
				System.out.println(line);
				System.out.flush();
				received.add(line);
			}
		} catch (IOException e) {
			// client gone
		}
		clients.remove(s);
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Sends one frame to every connected client. */
	public synchronized void send(int code, String text) {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		byte[] frame = ByteBuffer.allocate(8 + b.length).putInt(code).putInt(b.length).put(b).array();
		for (Socket s : clients) {
			try {
				s.getOutputStream().write(frame);
			} catch (IOException e) {
				clients.remove(s);
			}
		}
	}

	/** The next received frame as "code N: text", or null after timeoutMs. */
	public String next(long timeoutMs) throws InterruptedException {
		return received.poll(timeoutMs, TimeUnit.MILLISECONDS);
	}

	public void close() throws IOException {
		server.close();
		for (Socket s : clients) s.close();
	}

	public static void main(String[] args) throws Exception {
		LogServer ls = new LogServer(Integer.parseInt(args[0]));
		System.out.println("log server on port " + ls.port());
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = stdin.readLine()) != null) {
			String[] p = line.trim().split(" ", 2);
			ls.send(Integer.parseInt(p[0]), p.length > 1 ? p[1] : "");
		}
		// stdin closed (e.g. started in the background): keep serving
		Thread.currentThread().join();
	}
}
