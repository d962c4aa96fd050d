/*
 * Feeds test.Test's main method one Lisp-form expression on standard input and checks the exact
 * text it prints: the parse tree, a blank line, then the OpenMath object and another blank line.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;



class TestTest {

    @org.junit.jupiter.api.Test
    void readsMaximaOutputOnStandardInputAndPrintsTreeAndOpenMath() {
        // The real streams are saved so the finally block can put them back even if main throws,
        // leaving later tests with the console.
        InputStream tIn = System.in;
        PrintStream tOut = System.out;
        ByteArrayOutputStream tPrinted = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream("((MPLUS SIMP) 1 $X)\n".getBytes()));
            System.setOut(new PrintStream(tPrinted));
            test.Test.main(new String[0]);
        } finally {
            System.setIn(tIn);
            System.setOut(tOut);
        }
        // Carriage returns are stripped so the check also holds where println ends lines with
        // CRLF; $X shows as X in the tree and as variable x in OpenMath.
        assertEquals(" ( AST_TOP ( APPLICATION ( APPLICATION MPLUS SIMP ) 1 X ) )\n\n"
                + "<OMOBJ>\n  <OMA>\n    <OMS cd=\"arith1\" name=\"plus\"/>\n    <OMI>1</OMI>\n    <OMV name=\"x\"/>\n"
                + "  </OMA>\n</OMOBJ>\n\n", tPrinted.toString().replace("\r", ""));
    }
}
