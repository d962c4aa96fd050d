package nl.rennovo.win.riaca.gap.codec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMInteger;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMString;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;
import nl.rennovo.win.riaca.openmath.lang.OMVariable;
import nl.rennovo.win.riaca.openmath.io.OMXMLReader;

import org.junit.jupiter.api.Test;

class GapCodecTest {

    private final GapCodec mCodec = new GapCodec();

    private static OMApplication app(String fCd, String fName, Object... fArgs) {
        OMApplication tApp = new OMApplication();
        tApp.addElement(new OMSymbol(fCd, fName));
        for (Object tArg : fArgs)
            tApp.addElement(tArg instanceof Integer ? new OMInteger((Integer) tArg) : (OMObject) tArg);
        return tApp;
    }

    private OMObject decode(String fGap) throws Exception {
        return new OMXMLReader(mCodec.decode(fGap)).readObject();
    }

    @Test
    void decodeGivesTheWalkersOpenMath() throws Exception {
        assertEquals(app("permgrp1", "group", new OMSymbol("permutation1", "rightcompose"),
                         app("permutation1", "permutation", app("permutation1", "cycle", 1, 2, 3)),
                         app("permutation1", "permutation", app("permutation1", "cycle", 1, 2))),
                     decode("Group([(1,2,3),(1,2)])"));
        assertEquals(app("list1", "list", 1, app("arith1", "divide", -2, 3),
                         app("arith1", "plus", app("arith1", "power", new OMVariable("x"), 2), 1)),
                     decode("[ 1, -2/3, x^2+1 ]"));
        assertEquals(app("permutation1", "permutation", app("permutation1", "cycle", 1, 2),
                         app("permutation1", "cycle", 3, 4)),
                     decode("(1,2)(3,4)"));
        assertEquals(app("gap", "primitive_elt", 7), decode("Z(7)"));
        assertEquals(app("graph1", "graph", app("set1", "set", 1, 2), app("set1", "set", app("set1", "set", 1, 2))),
                     decode("rec(isGraph := true, order := 2, adjacencies := [[2],[1]], isSimple := true)"));
    }

    @Test
    void malformedInputGivesDecodeException() {
        for (String tGap : new String[] { "Group([(1,2)", "rec(order := 2)", "3 $" })
            assertThrows(CodecDecodeException.class, () -> mCodec.decode(tGap), tGap);
    }

    @Test
    void encodeGivesTextThatDecodesToTheSameOpenMath() throws Exception {
        String[] tGaps = { "Group([(1,2,3),(1,2)])", "[ 1, -2/3, x^2+1 ]", "(1,2)(3,4)", "Z(7)", "()",
                           "(-2)^3 * -x - y / 2 = 1/2", "[a <> b, a < b, a > b, a <= b, a >= b]",
                           "[true, false, infinity, fail, Size(Group([]), \"s\")]" };
        for (String tGap : tGaps)
            assertEquals(decode(tGap), decode(mCodec.encode(mCodec.decode(tGap))), tGap);
        assertEquals("Group([(1,2,3),(1,2)])", mCodec.encode(mCodec.decode("Group([(1,2,3),(1,2)])")));
        assertEquals("[1,(-2/3),(((x)^2)+1)]", mCodec.encode(mCodec.decode("[ 1, -2/3, x^2+1 ]")));
        OMString tText = new OMString();
        tText.setString("a\"b\\c\nd");
        assertEquals(tText, decode(mCodec.encodeOMObject(tText)));
    }

    @Test
    void aCdWithoutCodecIsRefused() {
        CodecEncodeException tException = assertThrows(CodecEncodeException.class,
                () -> mCodec.encodeOMObject(app("transc1", "sin", 1)));
        assertTrue(tException.getMessage().startsWith("Unable to find codec class"), tException.getMessage());
    }
}
