package nl.rennovo.win.riaca.gap.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

class GapOMParserTest {

    private static String tree(String fGap) throws Exception {
        GapOMParser tParser = new GapOMParser(new GapOMLexer(new StringReader(fGap)));
        tParser.expr();
        return tParser.getAST().toStringTree().trim();
    }

    @Test
    void operatorsBindAsInGap() throws Exception {
        assertEquals("( AST_TOP ( <= ( + ( - ( ^ x 2 ) ) ( / ( * 3 4 ) 5 ) ) 2 ) )", tree("-x^2+3*4/5 <= 2;"));
        assertEquals("( AST_TOP ( - ( - 1 2 ) ( + 3 ) ) )", tree("1-2-+3"));
        assertEquals("( AST_TOP ( * ( ^ 2 ( - 1 ) ) ( + a b ) ) )", tree("2^-1*(a+b)"));
    }

    @Test
    void bracketsGroupOrMakePermutations() throws Exception {
        assertEquals("( AST_TOP AST_PERM )", tree("()"));
        assertEquals("( AST_TOP ( AST_PERM ( AST_CYCLE 1 2 ) ( AST_CYCLE 3 4 5 ) ) )", tree("(1,2)(3,4,5)"));
        assertEquals("( AST_TOP ( AST_FUNCTION ( f ( := k ( AST_STRING s ) ) AST_LIST ) ) )", tree("f(k := \"s\", [])"));
    }

    @Test
    void malformedInputIsRejected() {
        for (String tGap : new String[] { "(1,2)(3)", "[1,", "x y", "1 $", "\"abc", "a:b", "1 < 2 < 3", "" })
            assertThrows(Exception.class, () -> tree(tGap), tGap);
    }
}
