/*
 * Reads characters through the scanner's LA and consume and returns one token per nextToken call,
 * looping past white space. Characters consumed since resetText form the token text; digit runs
 * give INT, a letter or underscore starts ID, and operators take the longest of one or two
 * characters.
 */
package nl.rennovo.win.riaca.gap.parser;

import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamRecognitionException;

import java.io.Reader;

/**
 * Splits GAP output into the tokens of GapOMParserTokenTypes; white space is skipped and a string
 * literal's token holds its text without the quotes, escapes undone.
 */
public class GapOMLexer extends CharScanner implements GapOMParserTokenTypes, TokenStream
 {
public GapOMLexer(Reader in) {
	super(new CharBuffer(in));
}

public Token nextToken() throws TokenStreamException {
	int _ttype;
	for (;;) {
		// Cleared on every pass so skipped white space leaves nothing in the next token's text.
		resetText();
		try {
			switch ( LA(1)) {
			case ' ':  case '\t':  case '\r':
			{
				consume();
				continue;
			}
			case '\n':
			{
				consume();
				newline();
				continue;
			}
			case ';':  _ttype = SEMI;  consume();  break;
			case '=':  _ttype = EQ;  consume();  break;
			case '+':  _ttype = PLUS;  consume();  break;
			case '-':  _ttype = MINUS;  consume();  break;
			case '*':  _ttype = STAR;  consume();  break;
			case '/':  _ttype = DIV;  consume();  break;
			case '^':  _ttype = POWER;  consume();  break;
			case '(':  _ttype = LPAREN;  consume();  break;
			case ')':  _ttype = RPAREN;  consume();  break;
			case ',':  _ttype = COMMA;  consume();  break;
			case '[':  _ttype = LBRACK;  consume();  break;
			case ']':  _ttype = RBRACK;  consume();  break;
			case ':':
			{
				// A colon must be followed by =; a lone colon makes match throw, which reaches the
				// caller as TokenStreamRecognitionException.
				match(":=");
				_ttype = ASSIGN;
				break;
			}
			case '<':
			{
				consume();
				_ttype = LT;
				if (LA(1)=='>') { consume(); _ttype = NEQ; }
				else if (LA(1)=='=') { consume(); _ttype = LE; }
				break;
			}
			case '>':
			{
				consume();
				_ttype = GT;
				if (LA(1)=='=') { consume(); _ttype = GE; }
				break;
			}
			case '"':
			{
				consume();
				while (LA(1)!='"' && LA(1)!=EOF_CHAR) {
					// ESC: the backslash is dropped; \n, \t, \r and \b give their control character
					if (LA(1)=='\\') {
						consume();
						// Removes the backslash that consume just appended; for \n the n is then
						// swapped for a newline, while any other escaped character, such as a
						// quote, is kept and does not end the string.
						text.setLength(text.length()-1);
						int i = "ntrb".indexOf(LA(1));
						if (i >= 0) { consume(); text.setLength(text.length()-1); text.append("\n\t\r\b".charAt(i)); continue; }
					}
					consume();
				}
				Token _token = makeToken(STRING_LITERAL);
				// substring(1) drops the opening quote held in the text; the closing quote is
				// matched only after the token is made, so it never enters the token text.
				_token.setText(getText().substring(1));
				match('"');
				return _token;
			}
			default:
			{
				if (LA(1)>='0' && LA(1)<='9') {
					_ttype = INT;
					do { consume(); } while (LA(1)>='0' && LA(1)<='9');
				}
				else if (Character.isLetter(LA(1)) || LA(1)=='_') {
					_ttype = ID;
					do { consume(); } while (Character.isLetterOrDigit(LA(1)) || LA(1)=='_');
				}
				else if (LA(1)==EOF_CHAR) {
					// At end of input an EOF token is returned, and every further call returns EOF
					// again.
					return makeToken(Token.EOF_TYPE);
				}
				else {
					throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
				}
			}
			}
			Token _token = makeToken(_ttype);
			_token.setText(getText());
			return _token;
		}
		catch (RecognitionException e) {
			throw new TokenStreamRecognitionException(e);
		}
		catch (CharStreamException cse) {
			throw new TokenStreamException(cse.getMessage());
		}
	}
}

}
