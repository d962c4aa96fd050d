package nl.rennovo.win.riaca.mathematica.phrasebook;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Vector;

import nl.rennovo.win.riaca.mathematica.link.MathematicaLink;
import nl.rennovo.win.riaca.mathematica.link.MathematicaServer;
import nl.rennovo.win.riaca.openmath.io.OMXMLReader;
import nl.rennovo.win.riaca.openmath.phrasebook.PhrasebookException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class MathematicaSocketPhrasebookTest {

    private static final String sEq = "<OMOBJ><OMA><OMS cd=\"relation1\" name=\"eq\"/>"
        + "<OMV name=\"x\"/><OMI>1</OMI></OMA></OMOBJ>";

    private static ServerSocket sServer;
    private static MathematicaSocketPhrasebook sPhrasebook;

    /** Starts the Mathematica server on a free loopback port; closing the socket stops it. */
    public static ServerSocket startServer() throws Exception {
        ServerSocket tServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        MathematicaLink tLink = new MathematicaLink();
        tLink.start("math");
        Thread tThread = new Thread(() -> {
            try {
                MathematicaServer.serve(tLink, tServer);
            } catch (Exception e) {
                // the server socket was closed
            }
        });
        tThread.setDaemon(true);
        tThread.start();
        return tServer;
    }

    @BeforeAll
    static void start() throws Exception {
        sServer = startServer();
        sPhrasebook = new MathematicaSocketPhrasebook("localhost", sServer.getLocalPort());
    }

    @AfterAll
    static void stop() throws Exception {
        sServer.close();
    }

    private static Vector args(Object... fArgs) {
        return new Vector(Arrays.asList(fArgs));
    }

    private static Object om(String fXml) throws Exception {
        return new OMXMLReader(fXml).readObject();
    }

    @Test
    void evalGivesBackTheUnevaluatedOpenMath() throws Exception {
        assertEquals(om(sEq), om(sPhrasebook.perform("EVAL", args(sEq))));
    }

    @Test
    void evalNativeOpenMath() throws Exception {
        assertEquals(om(sEq), om(sPhrasebook.perform("EVAL_NATIVE_OPENMATH", args("Equal[x,1]"))));
    }

    @Test
    void evalOpenMathNative() throws Exception {
        assertEquals("Equal[x,1]", sPhrasebook.perform("EVAL_OPENMATH_NATIVE", args(sEq)));
    }

    @Test
    void evalNativeNative() throws Exception {
        assertEquals("Equal[x, 1]", sPhrasebook.perform("EVAL_NATIVE_NATIVE", args("Equal[x, 1]")));
    }

    @Test
    void evalNativeImageGivesTheGif() throws Exception {
        byte[] tImage = (byte[]) sPhrasebook.execute("EVAL_NATIVE_IMAGE", args("Plot[Sin[x],{x,0,Pi}]"));
        assertArrayEquals("GIF8".getBytes(), Arrays.copyOf(tImage, 4));
    }

    @Test
    void otherExecuteMethodIsRefused() {
        IllegalArgumentException tException = assertThrows(IllegalArgumentException.class,
            () -> sPhrasebook.execute("EVAL", args("Plot[Sin[x],{x,0,Pi}]")));
        assertEquals("Unsupported method: EVAL", tException.getMessage());
    }

    @Test
    void evalWithoutServerFails() throws Exception {
        int tPort;
        try (ServerSocket tFree = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            tPort = tFree.getLocalPort();
        }
        assertThrows(PhrasebookException.class,
            () -> new MathematicaSocketPhrasebook("localhost", tPort).perform("EVAL", args(sEq)));
    }
}
