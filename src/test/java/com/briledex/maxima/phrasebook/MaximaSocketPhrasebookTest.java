/*
 * Runs MaximaSocketPhrasebook against the MaximaServer stub, which listens on a free loopback port
 * in a daemon thread that all tests share through sPort. perform wraps one argument in a Vector
 * and calls the named method. EVAL takes and returns OpenMath, and the NATIVE variants take or
 * return Maxima text on the matching side. Errors that Maxima reports come back as OMERROR
 * objects, while an unknown method, an unloadable codec or an unreadable native answer throws
 * PhrasebookException.
 */
package com.briledex.maxima.phrasebook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import nl.rennovo.win.riaca.openmath.io.OMXMLReader;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMInteger;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;
import nl.rennovo.win.riaca.openmath.lang.OMVariable;
import nl.rennovo.win.riaca.openmath.phrasebook.PhrasebookException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.maxima.MaximaServer;

class MaximaSocketPhrasebookTest {

    static int sPort;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system pick a free port. It is read into sPort before the thread starts,
        // so every test sees it.
        ServerSocket tServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        sPort = tServer.getLocalPort();
        Thread tThread = new Thread(() -> {
            // Errors end the serving thread silently. Being a daemon, it does not keep the JVM
            // alive after the tests.
            try { MaximaServer.serve(tServer); } catch (Exception e) { }
        });
        tThread.setDaemon(true);
        tThread.start();
    }

    static String perform(MaximaSocketPhrasebook fBook, String fMethod, String fArgument) throws Exception {
        Vector tArgs = new Vector();
        tArgs.add(fArgument);
        return fBook.perform(fMethod, tArgs);
    }

    static String perform(String fMethod, String fArgument) throws Exception {
        // Each call builds a new phrasebook, so CDs added in one test do not reach the others.
        return perform(new MaximaSocketPhrasebook("localhost", sPort), fMethod, fArgument);
    }

    static OMObject om(String fXml) throws Exception {
        return new OMXMLReader(fXml).readObject();
    }

    static OMApplication app(OMObject... fElements) {
        OMApplication tApplication = new OMApplication();
        for (OMObject tElement : fElements) tApplication.addElement(tElement);
        return tApplication;
    }

    static OMSymbol arith1(String fName) {
        return new OMSymbol("arith1", fName);
    }

    static final OMVariable X = new OMVariable("x");

    static String arith1Xml(String fName, String fArguments) {
        return "<OMOBJ><OMA><OMS cd=\"arith1\" name=\"" + fName + "\"/>" + fArguments + "</OMA></OMOBJ>";
    }

    @Test
    void evalGivesMaximasAnswerAsOpenMath() throws Exception {
        // Answers are parsed and compared as objects. x*x comes back simplified to power(x, 2).
        assertEquals(new OMInteger(3), om(perform("EVAL", arith1Xml("plus", "<OMI>1</OMI><OMI>2</OMI>"))));
        assertEquals(app(arith1("power"), X, new OMInteger(2)),
                om(perform("EVAL", arith1Xml("times", "<OMV name=\"x\"/><OMV name=\"x\"/>"))));
    }

    @Test
    void evalOfUndecidedRelationGivesUnknown() throws Exception {
        // Maxima cannot decide x > 0 for a free x, and that answer arrives as the variable
        // unknown.
        assertEquals(new OMVariable("unknown"), om(perform("EVAL",
                "<OMOBJ><OMA><OMS cd=\"relation1\" name=\"gt\"/><OMV name=\"x\"/><OMI>0</OMI></OMA></OMOBJ>")));
    }

    @Test
    void evalOfDivisionByZeroGivesEvaluationError() throws Exception {
        String tAnswer = perform("EVAL", arith1Xml("divide", "<OMI>1</OMI><OMI>0</OMI>"));
        // The server's error text is carried in the OMSTR of an evaluation_error, not thrown.
        assertEquals("<OMOBJ><OMERROR><OMS cd=\"error\" name=\"evaluation_error\" cdbase=\"http://www.leactivemath.org/cd\"/>"
                + "<OMSTR>expt: undefined: 0 to a negative exponent. </OMSTR></OMERROR></OMOBJ>", tAnswer);
    }

    @Test
    void evalNativeOpenMathDecodesMaximaAnswer() throws Exception {
        // expand((x+1)^2) comes back in Maxima's term order: 1, then 2*x, then x^2.
        assertEquals(app(arith1("plus"), new OMInteger(1), app(arith1("times"), new OMInteger(2), X), app(arith1("power"), X, new OMInteger(2))),
                om(perform("EVAL_NATIVE_OPENMATH", "expand((x+1)^2)")));
    }

    @Test
    void evalOpenMathNativeGivesMaximaAnswer() throws Exception {
        assertEquals("3", perform("EVAL_OPENMATH_NATIVE", arith1Xml("plus", "<OMI>1</OMI><OMI>2</OMI>")));
    }

    @Test
    void evalNativeNativePassesText() throws Exception {
        // The raw Lisp form is returned with no decoding.
        assertEquals("((MPLUS SIMP) 1 ((MTIMES SIMP) 2 $X) ((MEXPT SIMP) $X 2))", perform("EVAL_NATIVE_NATIVE", "expand((x+1)^2)"));
    }

    @Test
    void addCDRegistersAndRemoveCDDropsCodec() throws Exception {
        MaximaSocketPhrasebook tBook = new MaximaSocketPhrasebook("localhost", sPort);
        String tPi = "<OMOBJ><OMS cd=\"mine\" name=\"pi\"/></OMOBJ>";
        // mine is mapped to the nums1 codec, so its pi and rational are sent as nums1 ones. The
        // answer names nums1, and rational(2,4) comes back reduced to 1/2.
        tBook.addCD("mine", "", "com.briledex.maxima.codec.mathml.nums1Codec");
        assertEquals(new OMSymbol("nums1", "pi"), om(perform(tBook, "EVAL", tPi)));
        assertEquals(app(new OMSymbol("nums1", "rational"), new OMInteger(1), new OMInteger(2)), om(perform(tBook, "EVAL",
                "<OMOBJ><OMA><OMS cd=\"mine\" name=\"rational\"/><OMI>2</OMI><OMI>4</OMI></OMA></OMOBJ>")));
        tBook.removeCD("mine");
        // After removal an unknown symbol gives an unhandled_symbol OMERROR in the answer rather
        // than an exception.
        assertTrue(perform(tBook, "EVAL", tPi).startsWith("<OMOBJ><OMERROR><OMS cd=\"error\" name=\"unhandled_symbol\"/>"));
        assertThrows(PhrasebookException.class, () -> tBook.addCD("mine", "", "no.such.Codec"));
    }

    @Test
    void answersTheLexerCannotReadFail() throws Exception {
        // A string answer cannot be read back: EVAL reports fail_decode_symbol in an OMERROR,
        // while EVAL_NATIVE_OPENMATH throws.
        assertTrue(perform("EVAL", "<OMOBJ><OMSTR>a</OMSTR></OMOBJ>")
                .startsWith("<OMOBJ><OMERROR><OMS cd=\"temp_error\" name=\"fail_decode_symbol\"/>"));
        assertThrows(PhrasebookException.class, () -> perform("EVAL_NATIVE_OPENMATH", "\"a\""));
    }

    @Test
    void unknownMethodThrows() {
        assertThrows(PhrasebookException.class, () -> perform("SIMPLIFY", "x"));
    }

    @Test
    void callReadsTheReplyUntilTheServerClosesAndClosesItsSocket() throws Exception {
        // The scripted server serves three connections in order. The first reads the request and
        // replies in two pieces a second apart, then closes its output. The second is closed
        // without a reply, and the third is reset after the request is read.
        ServerSocket tServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        CompletableFuture<Integer> tAfterReply = new CompletableFuture<>();
        Thread tThread = new Thread(() -> {
            try (tServer; Socket tSocket = tServer.accept()) {
                BufferedReader tReader = new BufferedReader(new InputStreamReader(tSocket.getInputStream()));
                tReader.readLine();
                tSocket.getOutputStream().write("((MPLUS SIMP) 1".getBytes());
                Thread.sleep(1000);
                tSocket.getOutputStream().write(" $X)".getBytes());
                tSocket.shutdownOutput();
                // The next read after the reply gives -1 only once the client has closed its side,
                // so tAfterReply shows the phrasebook closes its socket.
                tAfterReply.complete(tReader.read());
                tServer.accept().close();
                Socket tReset = tServer.accept();
                new BufferedReader(new InputStreamReader(tReset.getInputStream())).readLine();
                // A zero linger time makes close send a reset instead of a normal end of stream.
                tReset.setSoLinger(true, 0);
                tReset.close();
            } catch (Exception e) { }
        });
        tThread.setDaemon(true);
        tThread.start();
        MaximaSocketPhrasebook tBook = new MaximaSocketPhrasebook("localhost", tServer.getLocalPort());
        // The timeout fails the test instead of hanging if the client stops reading before end of
        // stream.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            // Both pieces must be joined, which shows the reply is read until the server closes,
            // not just the first chunk.
            assertEquals("((MPLUS SIMP) 1 $X)", perform(tBook, "EVAL_NATIVE_NATIVE", "1+x"));
            assertEquals(-1, tAfterReply.get());
            // An empty reply from the second connection gives an OMERROR, while the reset at 671
            // throws.
            assertTrue(perform(tBook, "EVAL", arith1Xml("plus", "<OMI>1</OMI><OMI>2</OMI>")).startsWith("<OMOBJ><OMERROR>"));
            assertThrows(PhrasebookException.class, () -> perform(tBook, "EVAL_NATIVE_NATIVE", "1+x"));
        });
    }

    @Test
    void evalWithoutServerGivesCommunicationError() throws Exception {
        // The port is bound and then closed, so nothing listens on it and the connection is
        // refused.
        ServerSocket tClosed = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        tClosed.close();
        String tAnswer = perform(new MaximaSocketPhrasebook("localhost", tClosed.getLocalPort()), "EVAL",
                arith1Xml("plus", "<OMI>1</OMI><OMI>2</OMI>"));
        assertTrue(tAnswer.startsWith("<OMOBJ><OMERROR><OMS cd=\"error\" name=\"communication_error\"/><OMSTR>"));
    }
}
