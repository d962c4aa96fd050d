// Stand-in for the Maxima server that MaximaSocketPhrasebook talks to (none is served): per
// connection it reads one line, has Debian's maxima evaluate it, and writes back in one write the
// result's Lisp form as ?print prints it, on one line, or Maxima's own error text ("-- an error").
package stubs.maxima;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class MaximaServer {

    public static void main(String[] args) throws Exception
    {
        serve(new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress()));
    }

    public static void serve(ServerSocket fServer) throws Exception
    {
        while (true) {
            try (Socket tSocket = fServer.accept()) {
                BufferedReader tReader = new BufferedReader(new InputStreamReader(tSocket.getInputStream(), StandardCharsets.UTF_8));
                tSocket.getOutputStream().write(evaluate(tReader.readLine()).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static String evaluate(String fLine) throws Exception
    {
        Process tMaxima = new ProcessBuilder("maxima", "--very-quiet").redirectErrorStream(true).start();
        try (Writer tInput = new OutputStreamWriter(tMaxima.getOutputStream(), StandardCharsets.UTF_8)) {
            // Without the pretty printer the Lisp form is not broken across lines. The statistics
            // that s_data1 encodes come from maxima-share's descriptive package, where installed.
            tInput.write("linel:100000$ ?\\*print\\-pretty\\*:false$ errcatch(with_stdout(\"/dev/null\", load(descriptive)))$\n?print(" + fLine + ")$\n");
        }
        String tOutput = new String(tMaxima.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        tMaxima.waitFor();
        return tOutput.trim().replaceAll("\\s*\\n\\s*", " ");
    }
}
