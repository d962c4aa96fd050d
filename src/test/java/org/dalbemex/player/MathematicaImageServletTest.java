package org.dalbemex.player;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

import nl.rennovo.win.riaca.mathematica.phrasebook.MathematicaSocketPhrasebook;
import nl.rennovo.win.riaca.mathematica.phrasebook.MathematicaSocketPhrasebookTest;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MathematicaImageServletTest {

    private static final String sPortProperty = "org.dalbemex.phrasebook.mathematica.port";

    private static ServerSocket sMathematica;
    private static Server sJetty;
    private static String sUrl;

    @BeforeAll
    static void start() throws Exception {
        sMathematica = MathematicaSocketPhrasebookTest.startServer();
        System.setProperty(sPortProperty, String.valueOf(sMathematica.getLocalPort()));

        sJetty = new Server();
        ServerConnector tConnector = new ServerConnector(sJetty);
        tConnector.setHost("localhost");
        sJetty.addConnector(tConnector);
        ServletContextHandler tContext = new ServletContextHandler();
        tContext.addServlet(MathematicaImageServlet.class, "/mathematica-image");
        sJetty.setHandler(tContext);
        sJetty.start();
        sUrl = "http://localhost:" + tConnector.getLocalPort() + "/mathematica-image";
    }

    @AfterAll
    static void stop() throws Exception {
        sJetty.stop();
        sMathematica.close();
        System.clearProperty(sPortProperty);
    }

    private static HttpURLConnection get(String fQuery) throws Exception {
        return (HttpURLConnection) new URL(sUrl + fQuery).openConnection();
    }

    private static String command() {
        return "?command=" + URLEncoder.encode("Plot[Sin[x],{x,0,Pi}]", StandardCharsets.UTF_8);
    }

    @Test
    void plotAnswersTheServersGif() throws Exception {
        HttpURLConnection tConnection = get(command());
        assertEquals(200, tConnection.getResponseCode());
        assertEquals("image/gif", tConnection.getContentType());
        byte[] tBody = tConnection.getInputStream().readAllBytes();
        assertArrayEquals("GIF8".getBytes(), Arrays.copyOf(tBody, 4));
        Object tSent = new MathematicaSocketPhrasebook("localhost", sMathematica.getLocalPort())
            .execute("EVAL_NATIVE_IMAGE", new Vector(Arrays.asList("Plot[Sin[x],{x,0,Pi}]")));
        assertArrayEquals((byte[]) tSent, tBody);
    }

    @Test
    void aCommandOutsideThePlotNamesAnswers400() throws Exception {
        assertEquals(400, get("?command=" + URLEncoder.encode("FactorInteger[12]", StandardCharsets.UTF_8)).getResponseCode());
    }

    @Test
    void stoppedServerAnswers500WithThePhrasebookError() throws Exception {
        int tPort;
        try (ServerSocket tFree = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            tPort = tFree.getLocalPort();
        }
        System.setProperty(sPortProperty, String.valueOf(tPort));
        try {
            HttpURLConnection tConnection = get(command());
            assertEquals(500, tConnection.getResponseCode());
            String tBody = new String(tConnection.getErrorStream().readAllBytes(), StandardCharsets.ISO_8859_1);
            assertTrue(tBody.contains("PhrasebookException: java.net.ConnectException"), tBody);
        } finally {
            System.setProperty(sPortProperty, String.valueOf(sMathematica.getLocalPort()));
        }
    }

    @Test
    void missingCommandAnswers500FromTheIllegalArgument() throws Exception {
        HttpURLConnection tConnection = get("");
        assertEquals(500, tConnection.getResponseCode());
        String tBody = new String(tConnection.getErrorStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        assertTrue(tBody.contains("java.lang.IllegalArgumentException"), tBody);
    }
}
