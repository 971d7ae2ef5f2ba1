/*
 * Stand-in for the feedback mail server (smtp.exmail.qq.com cannot be reached from here): a small
 * SMTP receiver on this machine that accepts every message and keeps its text. Point the app at
 * it with MultiMailsender.SERVER = "localhost:" + port.
 */
package local;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmtpReceiver extends Thread {

	public final List<String> messages = new CopyOnWriteArrayList<String>();
	private final ServerSocket server;

	public SmtpReceiver() throws Exception {
		server = new ServerSocket(0);
		setDaemon(true);
		start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	@Override
	public void run() {
		while (true) {
			try (Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				out.print("220 localhost\r\n");
				out.flush();
				for (String line; (line = in.readLine()) != null; ) {
					String command = line.toUpperCase();
					if (command.startsWith("DATA")) {
						out.print("354 end with .\r\n");
						out.flush();
						StringBuilder message = new StringBuilder();
						for (String data; (data = in.readLine()) != null && !data.equals("."); ) {
							message.append(data).append('\n');
						}
						messages.add(message.toString());
						out.print("250 queued\r\n");
					} else if (command.startsWith("QUIT")) {
						out.print("221 bye\r\n");
						out.flush();
						break;
					} else {
						out.print("250 ok\r\n");
					}
					out.flush();
				}
			} catch (Exception e) {
				return;
			}
		}
	}
}
