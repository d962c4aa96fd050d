package nl.rennovo.win.riaca.mathematica;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import nl.rennovo.win.riaca.mathematica.phrasebook.MathematicaSocketPhrasebook;
import nl.rennovo.win.riaca.openmath.io.OMXMLReader;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMFloat;
import nl.rennovo.win.riaca.openmath.lang.OMInteger;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMString;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;
import nl.rennovo.win.riaca.openmath.lang.OMVariable;
import nl.rennovo.win.riaca.openmath.phrasebook.PhrasebookException;

import org.junit.jupiter.api.Test;

class MathematicaPhrasebookTest {

    private static final String EQ = "<OMOBJ><OMA><OMS cd=\"relation1\" name=\"eq\"/>"
        + "<OMV name=\"x\"/><OMI>1</OMI></OMA></OMOBJ>";

    private final MathematicaSocketPhrasebook book = new MathematicaSocketPhrasebook();

    private String perform(String method, String... args) throws PhrasebookException {
        Vector v = new Vector();
        for (String a : args) {
            v.add(a);
        }
        return book.perform(method, v);
    }

    private OMObject decode(String fullForm) throws Exception {
        return new OMXMLReader(perform("DECODE", fullForm)).readObject();
    }

    private static OMApplication app(OMObject... elements) {
        OMApplication a = new OMApplication();
        for (OMObject e : elements) {
            a.addElement(e);
        }
        return a;
    }

    private static OMSymbol mma(String name) {
        return new OMSymbol("mathematica", name);
    }

    private static OMObject error(String name, String message) {
        OMString s = new OMString();
        s.setString(message);
        return app(new OMSymbol("error", name), s);
    }

    private static OMFloat real(String value) {
        OMFloat f = new OMFloat();
        f.setFloat(value);
        f.setBase("dec");
        return f;
    }

    @Test
    void encodesThroughTheCdCodecAndDecodesBack() throws Exception {
        assertEquals("Equal[x,1]", perform("ENCODE", EQ));
        assertEquals(new OMXMLReader(EQ).readObject(), decode("Equal[x, 1]"));
    }

    @Test
    void decodesAHeldHeadWithUnknownHeadsInside() throws Exception {
        OMObject matrix = app(mma("List"), app(mma("List"), new OMInteger(1), new OMInteger(2)),
            app(mma("List"), new OMInteger(3), new OMInteger(4)));
        assertEquals(app(new OMSymbol("linalg1", "determinant"), matrix),
            decode("Det[List[List[1, 2], List[3, 4]]]"));
    }

    @Test
    void addedCdIsUsedUntilRemoved() throws Exception {
        String rel = EQ.replace("relation1", "rel");
        assertEquals("", perform("ADDCD", "rel", "",
            "nl.rennovo.win.riaca.mathematica.codec.core.relation1Codec"));
        assertEquals("Equal[x,1]", perform("ENCODE", rel));
        assertEquals("", perform("REMOVECD", "rel"));
        assertEquals(error("encode", "Unable to encode: no codec for CD rel"),
            new OMXMLReader(perform("ENCODE", rel)).readObject());
    }

    @Test
    void decodesAtoms() throws Exception {
        assertEquals(new OMInteger("-12"), decode(" -12 "));
        assertEquals(real("2.5"), decode("2.5`"));
        assertEquals(real("1.5E-3"), decode("1.5`20.*^-3"));
        OMString s = new OMString();
        s.setString("a \"b\", c");
        assertEquals(s, decode("\"a \\\"b\\\", c\""));
        assertEquals(new OMVariable("x"), decode("x"));
    }

    @Test
    void decodesUnknownHeadsWithTheirArguments() throws Exception {
        assertEquals(app(mma("f"), app(mma("g"), new OMVariable("x")), new OMInteger(2)),
            decode("f[g[x], 2]"));
        assertEquals(app(mma("List")), decode("List[]"));
    }

    private static OMString string(String text) {
        OMString s = new OMString();
        s.setString(text);
        return s;
    }

    private static String sparse(String cd, String... args) {
        return "<OMOBJ><OMA><OMS cd=\"" + cd + "\" name=\"sparse\"/>" + String.join("", args) + "</OMA></OMOBJ>";
    }

    private static String entry(String... numbers) {
        return "<OMA><OMS cd=\"list1\" name=\"list\"/><OMI>" + String.join("</OMI><OMI>", numbers) + "</OMI></OMA>";
    }

    @Test
    void sparseAndScalarEncodeAndQuotedTextStaysWhole() throws Exception {
        assertEquals("Rules = List[List[1] -> 5,List[3] -> 7];SparseArray[Rules,4]",
            perform("ENCODE", sparse("linalg4vec", "<OMI>4</OMI>", entry("1", "5"), entry("3", "7"))));
        assertEquals("Rules = {List[1,2] -> 5,List[2,3] -> 7};SparseArray[Rules,{2,3}]",
            perform("ENCODE", sparse("linalg4mat", "<OMI>2</OMI><OMI>3</OMI>", entry("1", "2", "5"), entry("2", "3", "7"))));
        assertEquals("IdentityMatrix[3] *7", perform("ENCODE",
            sparse("linalg4mat", "<OMI>3</OMI><OMI>7</OMI>").replace("sparse", "scalar")));
        assertEquals(app(mma("f"), string("a,b"), new OMInteger(1)), decode("f[\"a,b\", 1]"));
        assertEquals(app(mma("f"), string("]\""), new OMInteger(1)), decode("f[\"]\\\"\", 1]"));
        assertEquals(string("a[1]"), decode("\"a[1]\""));
    }

    private static String oma(String cd, String name, String args) {
        return "<OMOBJ><OMA><OMS cd=\"" + cd + "\" name=\"" + name + "\"/>" + args + "</OMA></OMOBJ>";
    }

    @Test
    void encodesToTheMathematicaFunctionsOfTheSymbols() throws Exception {
        String m = "<OMV name=\"m\"/>";
        assertEquals("Last[Dimensions[m]]", perform("ENCODE", oma("linalg4", "columncount", m)));
        assertEquals("CharacteristicPolynomial[m,x]", perform("ENCODE", oma("linalg4", "characteristic_eqn", m)));
        assertEquals("Eigenvalues[m]", perform("ENCODE", oma("linalg4", "eigenvalue", m + "<OMI>1</OMI>")));
        assertEquals("IntegerPart[m]", perform("ENCODE", oma("rounding1", "trunc", m)));
        assertEquals(new OMXMLReader(oma("rounding1", "trunc", m)).readObject(), decode("IntegerPart[m]"));
        assertEquals(new OMXMLReader(oma("linalg5", "matrix_to_list", m)).readObject(), decode("Flatten[m]"));
    }

    @Test
    void decodesWhatTheCodecsEncode() throws Exception {
        String size = "<OMI>2</OMI><OMI>3</OMI>";
        for (String xml : new String[] {oma("linalg4mat", "identity", "<OMI>100</OMI>"),
            oma("linalg4mat", "constant", size + "<OMV name=\"x\"/>"),
            oma("linalg4mat", "constant", size + "<OMF dec=\"2.5\"/>"),
            oma("linalg3", "columncount", "<OMV name=\"m\"/>"), oma("linalg3", "rowcount", "<OMV name=\"m\"/>")}) {
            assertEquals(new OMXMLReader(xml).readObject(), decode(perform("ENCODE", xml)));
        }
    }

    @Test
    void encodesAtomsAndVariableHeads() throws Exception {
        assertEquals("f[\"a\\\"b\",1.5*^-3,g[]]", perform("ENCODE",
            "<OMOBJ><OMA><OMV name=\"f\"/><OMSTR>a\"b</OMSTR><OMF dec=\"1.5E-3\"/>"
            + "<OMA><OMV name=\"g\"/></OMA></OMA></OMOBJ>"));
    }

    @Test
    void badInputGivesTheErrorObject() throws Exception {
        assertEquals(error("decode", "Unable to decode: 1+2"), decode("1+2"));
        assertEquals(error("decode", "Unable to decode: Det[1"), decode("Det[1"));
        assertEquals(error("encode", "Unable to encode: no codec for CD nocd"),
            new OMXMLReader(perform("ENCODE", EQ.replace("relation1", "nocd"))).readObject());
        assertEquals(error("encode", "Unable to encode: (possibly missing argument) "
            + "ClassCastException"), new OMXMLReader(perform("ENCODE",
            "<OMOBJ><OMS cd=\"linalg1\" name=\"determinant\"/></OMOBJ>")).readObject());
    }
}
