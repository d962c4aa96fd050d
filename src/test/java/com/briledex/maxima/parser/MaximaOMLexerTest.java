/*
 * Checks MaximaOMLexer's token types and texts, and its error for a character it cannot match.
 * Through the parser and tree walker it also checks the relation1 names given to Maxima
 * comparisons.
 */
package com.briledex.maxima.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import antlr.NoViableAltForCharException;
import antlr.Token;
import antlr.TokenStreamRecognitionException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MaximaOMLexerTest {

    private static String walk(String fMaxima) throws Exception {
        // The parser's sExpr rule builds the AST. The walker needs fillTable before its own sExpr
        // turns that AST into OpenMath text.
        MaximaOMParser tParser = new MaximaOMParser(new MaximaOMLexer(new StringReader(fMaxima)));
        tParser.sExpr();
        MaximaOMTreeWalker tWalker = new MaximaOMTreeWalker();
        tWalker.fillTable();
        return tWalker.sExpr(tParser.getAST());
    }

    /**
     * Records each token as "type:text" up to and including EOF, whose text prints as null.
     */
    private static List<String> lex(String fMaxima) throws Exception {
        MaximaOMLexer tLexer = new MaximaOMLexer(new StringReader(fMaxima));
        List<String> tTokens = new ArrayList<>();
        Token tToken;
        do {
            tToken = tLexer.nextToken();
            tTokens.add(tToken.getType() + ":" + tToken.getText());
        } while (tToken.getType() != Token.EOF_TYPE);
        return tTokens;
    }

    @Test
    void tokenTypesAndTexts() throws Exception {
        // Prefixes and bars are stripped from the text ($%PI gives PI, |$Foo| gives Foo), and the
        // type tells dollar, barred and percent names apart. Numbers keep their sign and exponent.
        assertEquals(List.of("19:(", "20:)", "22:#'", "23:;", "8:PI", "8:INF", "8:MATRIX", "7:Foo",
                "17:SIN", "16:MPLUS", "14:-5", "14:3.25", "14:1.5E-3", "14:+2e5", "1:null"),
                lex(" ( )\n#'\t; $%PI $INF $MATRIX |$Foo| %SIN MPLUS -5 3.25 1.5E-3 +2e5 "));
    }

    @Test
    void onlyBareNamesSpelledExactlyAreLiterals() throws Exception {
        // Only the exact upper-case bare spellings get the SIMP and LAMBDA types. Other spellings
        // are ordinary names, and $SIMP is a dollar name.
        assertEquals(List.of("18:SIMP", "21:LAMBDA", "16:Simp", "16:lambda", "8:SIMP", "1:null"),
                lex("SIMP LAMBDA Simp lambda $SIMP"));
    }

    @Test
    void badCharacterIsRejected() {
        TokenStreamRecognitionException tError = assertThrows(TokenStreamRecognitionException.class,
                () -> lex("((MPLUS SIMP) 1 @)"));
        NoViableAltForCharException tCause = assertInstanceOf(NoViableAltForCharException.class, tError.recog);
        assertEquals('@', tCause.foundChar);
        // Columns count from 1: '@' is the 17th character of the input.
        assertEquals(17, tCause.getColumn());
    }

    @Test
    void relationsHaveTheirRelation1Names() throws Exception {
        String[][] tCases = {{"MGREATERP", "gt"}, {"MGEQP", "geq"}, {"MLESSP", "lt"}, {"MLEQP", "leq"}, {"MNOTEQUAL", "neq"}};
        for (String[] tCase : tCases) {
            assertTrue(walk("((" + tCase[0] + " SIMP) $A $B)").contains("<OMS cd=\"relation1\" name=\"" + tCase[1] + "\"/>"),
                    tCase[0]);
        }
    }
}
