package nl.rennovo.win.riaca.mathematica.link;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Serves a MathematicaLink on a loopback port: per connection it reads one line and
 * answers the image of a line that begins with the image marker, else its OutputForm text.
 * Usage: MathematicaServer kernelPath port
 */
public class MathematicaServer {

	public static final String IMAGE = "(* execute to image *)";

	public static void main(String[] args) throws IOException {
		MathematicaLink link = new MathematicaLink();
		if (!link.start(args[0])) {
			throw new IOException("Cannot start the kernel " + args[0]);
		}
		serve(link, new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getLoopbackAddress()));
	}

	public static void serve(MathematicaLink link, ServerSocket server) throws IOException {
		while (true) {
			try (Socket socket = server.accept()) {
				String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
				OutputStream out = socket.getOutputStream();
				if (line != null && line.startsWith(IMAGE)) {
					out.write(link.executeToImage(line.substring(IMAGE.length())));
				} else if (line != null) {
					out.write(link.execute(line).getBytes(StandardCharsets.UTF_8));
				}
			}
		}
	}
}
