/*
 * Tests MaximaCodec in both directions: decode turns Maxima's Lisp-form output into OpenMath XML,
 * and encode turns OpenMath XML into Maxima input text. Encode cases are built by naming a content
 * dictionary, a symbol and raw XML arguments. Together they cover many CD codecs, each kind of
 * OpenMath element, input that must be refused, and a CD added and then removed while the codec is
 * in use.
 */
package com.briledex.maxima.codec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecException;
import nl.rennovo.win.riaca.openmath.io.OMXMLReader;

import org.junit.jupiter.api.Test;

class MaximaCodecTest {

    /**
     * plus(1, x) from arith1, wrapped in OMOBJ. It is reused as a whole, and
     * encodeReadsEachOpenMathElement also slices its inner OMA out of it.
     */
    private static final String PLUS_1_X =
        "<OMOBJ><OMA><OMS cd=\"arith1\" name=\"plus\"/><OMI>1</OMI><OMV name=\"x\"/></OMA></OMOBJ>";

    /**
     * Only the decoded result goes through this reader round trip, so the expected strings in
     * tCases must already be in the reader's compact form: no spaces between elements and no OMOBJ
     * wrapper, which the assertion adds.
     */
    private static String compact(String fXML) throws Exception {
        return new OMXMLReader(fXML).readObject().toString();
    }

    @Test
    void decodesMaximaOutputToOpenMath() throws Exception {
        MaximaCodec tCodec = new MaximaCodec();
        // Each pair is Maxima input and the expected OpenMath body. Dollar names become lower-case
        // variables ($X gives x), $%PI and $%GAMMA become nums1 constants, and %LOG becomes
        // transc1 ln. The function %GAMMA falls back to a maximaID symbol. $MATRIX becomes a list
        // of lists, and "NIL;" with its semicolon becomes logic1 false. A barred name keeps mixed
        // case (|$Foo| gives Foo), but the all-lower |$x| comes back as X.
        String[][] tCases = {
            {"((MPLUS SIMP) 1 ((MTIMES SIMP) 2 $X) ((MEXPT SIMP) $X 2))",
                "<OMA><OMS cd=\"arith1\" name=\"plus\"/><OMI>1</OMI><OMA><OMS cd=\"arith1\" name=\"times\"/><OMI>2</OMI>"
                + "<OMV name=\"x\"/></OMA><OMA><OMS cd=\"arith1\" name=\"power\"/><OMV name=\"x\"/><OMI>2</OMI></OMA></OMA>"},
            {"((MPLUS SIMP) $%PI ((%SIN SIMP) $X) ((%LOG SIMP) $Y) ((MEXPT SIMP) $%E $Z))",
                "<OMA><OMS cd=\"arith1\" name=\"plus\"/><OMS cd=\"nums1\" name=\"pi\"/>"
                + "<OMA><OMS cd=\"transc1\" name=\"sin\"/><OMV name=\"x\"/></OMA><OMA><OMS cd=\"transc1\" name=\"ln\"/>"
                + "<OMV name=\"y\"/></OMA><OMA><OMS cd=\"arith1\" name=\"power\"/><OMS cd=\"nums1\" name=\"e\"/>"
                + "<OMV name=\"z\"/></OMA></OMA>"},
            {"((RAT SIMP) 1 2)", "<OMA><OMS cd=\"nums1\" name=\"rational\"/><OMI>1</OMI><OMI>2</OMI></OMA>"},
            {"3.25", "<OMF dec=\"3.25\"/>"},
            {"-5", "<OMI>-5</OMI>"},
            {"((MLIST SIMP) 1 2)", "<OMA><OMS cd=\"list1\" name=\"list\"/><OMI>1</OMI><OMI>2</OMI></OMA>"},
            {"((LAMBDA SIMP) ((MLIST) $X) ((MEXPT) $X 2))",
                "<OMBIND><OMS cd=\"fns1\" name=\"lambda\"/><OMBVAR><OMV name=\"x\"/></OMBVAR>"
                + "<OMA><OMS cd=\"arith1\" name=\"power\"/><OMV name=\"x\"/><OMI>2</OMI></OMA></OMBIND>"},
            {"((MPLUS SIMP) |$Foo| |$x|)", "<OMA><OMS cd=\"arith1\" name=\"plus\"/><OMV name=\"Foo\"/><OMV name=\"X\"/></OMA>"},
            {"(($MATRIX SIMP) ((MLIST SIMP) 1 2) ((MLIST SIMP) 3 4))",
                "<OMA><OMS cd=\"list1\" name=\"list\"/><OMA><OMS cd=\"list1\" name=\"list\"/><OMI>1</OMI><OMI>2</OMI></OMA>"
                + "<OMA><OMS cd=\"list1\" name=\"list\"/><OMI>3</OMI><OMI>4</OMI></OMA></OMA>"},
            {"((MEQUAL SIMP) $A $B)", "<OMA><OMS cd=\"relation1\" name=\"eq\"/><OMV name=\"a\"/><OMV name=\"b\"/></OMA>"},
            {"((DETERMINANT SIMP) $M)", "<OMA><OMS cd=\"linalg1\" name=\"determinant\"/><OMV name=\"m\"/></OMA>"},
            {"$%GAMMA", "<OMS cd=\"nums1\" name=\"gamma\"/>"},
            {"((%REALPART SIMP) $Z)", "<OMA><OMS cd=\"complex1\" name=\"real\"/><OMV name=\"z\"/></OMA>"},
            {"((%GAMMA SIMP) $X)", "<OMA><OMS cd=\"maximaID\" name=\"GAMMA\"/><OMV name=\"x\"/></OMA>"},
            {"((%DERIVATIVE SIMP) (($F SIMP) $X) $X 1)",
                "<OMA><OMS cd=\"calculus1\" name=\"diff\"/><OMA><OMV name=\"f\"/><OMV name=\"x\"/></OMA>"
                + "<OMV name=\"x\"/><OMI>1</OMI></OMA>"},
            {"((MGREATERP SIMP) $A $B)", "<OMA><OMS cd=\"relation1\" name=\"gt\"/><OMV name=\"a\"/><OMV name=\"b\"/></OMA>"},
            {"NIL;", "<OMS cd=\"logic1\" name=\"false\"/>"}};
        for (String[] tCase : tCases) {
            // The third argument is the failure message, so a failing case names its Maxima input.
            assertEquals("<OMOBJ>" + tCase[1] + "</OMOBJ>", compact(tCodec.decode(tCase[0])), tCase[0]);
        }
    }

    @Test
    void encodesOpenMathToMaximaInput() throws Exception {
        // A sum is encoded inside its own parentheses.
        assertEquals("(1+x)", new MaximaCodec().encode(PLUS_1_X));
    }

    /**
     * Wraps the symbol fCD/fName and the concatenated XML fragments in one OMA inside OMOBJ. Each
     * call uses a fresh codec.
     */
    private static String encode(String fCD, String fName, String... fArguments) throws Exception {
        return new MaximaCodec().encode("<OMOBJ><OMA><OMS cd=\"" + fCD + "\" name=\"" + fName + "\"/>"
            + String.join("", fArguments) + "</OMA></OMOBJ>");
    }

    /**
     * The function x -> x^3, used as the operand for nthdiff and inverse.
     */
    private static final String X_CUBED = "<OMBIND><OMS cd=\"fns1\" name=\"lambda\"/><OMBVAR><OMV name=\"x\"/></OMBVAR>"
        + "<OMA><OMS cd=\"arith1\" name=\"power\"/><OMV name=\"x\"/><OMI>3</OMI></OMA></OMBIND>";
    private static final String A = "<OMV name=\"a\"/>", B = "<OMV name=\"b\"/>";
    private static final String ONE = "<OMI>1</OMI>", TWO = "<OMI>2</OMI>", SIX = "<OMI>6</OMI>";

    @Test
    void mathmlCodecsEncodeMaximasFunctions() throws Exception {
        assertEquals("(a^2)", encode("arith1", "power", A, TWO));
        // Maxima has no direct outer product here, so the encoding defines a local two-argument
        // product inside block and maps it with outermap over a and b.
        assertEquals("block([tempproduct],tempproduct(x,y) := x*y,outermap(tempproduct,a,b))",
            encode("linalg1", "outerproduct", A, B));
        // A non-proper subset is written as "not a proper subset or equal", and the proper subset
        // at 371 as "subset and not equal".
        assertEquals("not(subsetp(a,b)) or setequalp(a,b)", encode("set1", "notprsubset", A, B));
        assertEquals("subsetp(a,b) and not(setequalp(a,b))", encode("set1", "prsubset", A, B));
        assertEquals("?filter(setify(a),b)", encode("set1", "suchthat", A, B));
        // The statistics functions take their arguments gathered into one Maxima list, so three
        // OpenMath operands give [1,2,6].
        assertEquals("median([1,2,6])", encode("s_data1", "median", ONE, TWO, SIX));
        assertEquals("var([1,2,6])", encode("s_data1", "variance", ONE, TWO, SIX));
        assertEquals("?xor(a,b)", encode("logic1", "xor", A, B));
        // The order comes first (alg1 one encodes as 1). The lambda's body is then differentiated
        // with respect to its bound variable x.
        assertEquals("diff((x^3) , x , 1)", encode("calculus1", "nthdiff", "<OMS cd=\"alg1\" name=\"one\"/>", X_CUBED));
        assertEquals("Inverse(lambda([x],  (x^3) ))", encode("fns1", "inverse", X_CUBED));
        // complex_cartesian(1,2) becomes 1+2*%i inside the product's parentheses.
        assertEquals("((1+2*%i)*6)", encode("arith1", "times", "<OMA><OMS cd=\"complex1\" name=\"complex_cartesian\"/>" + ONE + TWO + "</OMA>", SIX));
    }

    @Test
    void extCodecsEncodeMaximasFunctions() throws Exception {
        // A negative index counts from the end. For a list of length 3, length(a)+1+-1 is 3, the
        // last entry.
        assertEquals("a[length(a) + 1 +-1]", encode("list4", "entry", A, "<OMI>-1</OMI>"));
        // k_subsets keeps its cardinal as a plain second argument of powerset.
        assertEquals("powerset(a,2)", encode("set3", "k_subsets", A, TWO));
        // A declared local becomes local(a), an assignment becomes "a:2", and later statements
        // follow in order, separated by commas.
        assertEquals("block(local(a), a:2 ,return(a),9)", encode("prog1", "block", "<OMA><OMS cd=\"prog1\" name=\"local_var\"/>"
            + A + "</OMA>", "<OMA><OMS cd=\"prog1\" name=\"assignment\"/>" + A + TWO + "</OMA>",
            "<OMA><OMS cd=\"prog1\" name=\"return\"/>" + A + "</OMA>", "<OMI>9</OMI>"));
        // The loop condition is wrapped in is() so Maxima evaluates the relation to true or false.
        assertEquals("while is(a<b) do  a:2 ", encode("prog1", "while", "<OMA><OMS cd=\"relation1\" name=\"lt\"/>" + A + B + "</OMA>",
            "<OMA><OMS cd=\"prog1\" name=\"assignment\"/>" + A + TWO + "</OMA>"));
        // A cdbase attribute on the symbol does not stop the list3 codec from being found.
        assertEquals("append(a,b,6)", new MaximaCodec().encode("<OMOBJ><OMA><OMS cd=\"list3\" name=\"concatenate\" "
            + "cdbase=\"http://www.openmath.org/cd\"/>" + A + B + SIX + "</OMA></OMOBJ>"));
    }

    @Test
    void leamCodecsEncodeMaximasFunctions() throws Exception {
        // The second operand sets the float precision for this evaluation only, through a
        // block-local fpprec.
        assertEquals("block([fpprec:30], bfloat(%pi))",
            encode("numerical1", "numerical_approximation", "<OMS cd=\"nums1\" name=\"pi\"/>", "<OMI>30</OMI>"));
        // For a=1 and b=6, b-a+1 is 6, so random gets 6 and the result is shifted up by a.
        assertEquals("a+random(b-a+1)", encode("rand1", "random_int_lu", A, B));
        // Only the tail is fixed, so only the tail is checked. The seeding part before it is not
        // compared.
        assertTrue(encode("rand1", "seeded_random_int_lu", SIX, A, B).endsWith(",a+random(b-a+1))"));
        assertEquals("MappingByFunction(a,b,x->0)", encode("trs1", "normal_form", A, B));
        // Generates a random polynomial over Q in x for 200 seeds. None may contain "/0", which
        // would be a zero denominator.
        for (int tSeed = 0; tSeed < 200; tSeed++) {
            String tPolynomial = encode("rand2", "seeded_random_element", "<OMA><OMS cd=\"exprtypes\" name=\"polynomial_expr\"/>"
                + "<OMS cd=\"setname1\" name=\"Q\"/><OMV name=\"x\"/></OMA>", "<OMI>" + tSeed + "</OMI>");
            assertTrue(!tPolynomial.contains("/0"), tPolynomial);
        }
    }

    @Test
    void encodeReadsEachOpenMathElement() throws Exception {
        MaximaCodec tCodec = new MaximaCodec();
        // Inside OMSTR a double quote is escaped with a backslash, OMF keeps its decimal text, and
        // the '-' in a variable name is escaped with a backslash.
        assertEquals("f(\"a\\\"b\",2.5,x\\-1)", tCodec.encode("<OMOBJ><OMA><OMV name=\"f\"/><OMSTR>a\"b</OMSTR>"
            + "<OMF dec=\"2.5\"/><OMV name=\"x-1\"/></OMA></OMOBJ>"));
        // The attribution pairs are dropped and only the attributed object is encoded.
        // substring(7, length-8) cuts the 7-character "<OMOBJ>" and the 8-character "</OMOBJ>"
        // from PLUS_1_X.
        assertEquals("(1+x)", tCodec.encode("<OMOBJ><OMATTR><OMATP><OMS cd=\"altenc\" name=\"x\"/><OMSTR>1</OMSTR>"
            + "</OMATP>" + PLUS_1_X.substring(7, PLUS_1_X.length() - 8) + "</OMATTR></OMOBJ>"));
        // Only the lambda prefix is fixed here; the spacing of the body is not checked.
        assertTrue(tCodec.encode("<OMOBJ><OMBIND><OMS cd=\"fns1\" name=\"lambda\"/><OMBVAR><OMV name=\"x\"/></OMBVAR>"
            + "<OMV name=\"x\"/></OMBIND></OMOBJ>").startsWith("lambda([x],"));
    }

    @Test
    void encodeRefusesBadXMLAndUnknownCDs() {
        // Unclosed XML, an unknown element and a CD with no codec must all end in
        // CodecEncodeException.
        assertThrows(CodecEncodeException.class, () -> new MaximaCodec().encode("<OMOBJ><OMA>"));
        assertThrows(CodecEncodeException.class, () -> new MaximaCodec().encode("<OMOBJ><OMX/></OMOBJ>"));
        assertThrows(CodecEncodeException.class,
            () -> new MaximaCodec().encode("<OMOBJ><OMA><OMS cd=\"nocd\" name=\"f\"/><OMI>1</OMI></OMA></OMOBJ>"));
    }

    @Test
    void registeredCDIsUsedUntilRemoved() throws Exception {
        MaximaCodec tCodec = new MaximaCodec();
        String tMyPlus = PLUS_1_X.replace("arith1", "mycd");
        // Maps the new CD name to the existing arith1 codec class, so mycd plus encodes like
        // arith1 plus.
        tCodec.addCD("mycd", "", "com.briledex.maxima.codec.mathml.arith1Codec");
        assertEquals("(1+x)", tCodec.encode(tMyPlus));
        tCodec.removeCD("mycd");
        // After removal the same input is refused, which shows the codec registry changed rather
        // than cached the mapping.
        assertThrows(CodecEncodeException.class, () -> tCodec.encode(tMyPlus));
        // A class name that cannot be loaded makes addCD itself throw, before any encode is
        // attempted.
        assertThrows(CodecException.class, () -> tCodec.addCD("bad", "", "com.briledex.maxima.codec.NoCodec"));
    }
}
