package com.briledex.maxima.parser;

import antlr.ANTLRHashString;
import antlr.ByteBuffer;
import antlr.CharBuffer;
import antlr.CharStreamException;
import antlr.CharStreamIOException;
import antlr.InputBuffer;
import antlr.LexerSharedInputState;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;

import java.io.InputStream;
import java.io.Reader;
import java.util.Hashtable;

/*
 * Lexer for the Lisp form Maxima prints with ?print, e.g. ((MPLUS SIMP) 1 $X).
 * Token texts are what MaximaOMTreeWalker looks up: $X gives DOLLARVAR "X", $%PI gives
 * DOLLARVAR "PI", |$Foo| gives VAR "Foo", %SIN gives LISP_OP "SIN".
 */
public class MaximaOMLexer extends antlr.CharScanner implements MaximaOMParserTokenTypes, TokenStream
 {
public MaximaOMLexer(InputStream in) {
	this(new ByteBuffer(in));
}
public MaximaOMLexer(Reader in) {
	this(new CharBuffer(in));
}
public MaximaOMLexer(InputBuffer ib) {
	this(new LexerSharedInputState(ib));
}
public MaximaOMLexer(LexerSharedInputState state) {
	super(state);
	caseSensitiveLiterals = true;
	setCaseSensitive(true);
	literals = new Hashtable();
	literals.put(new ANTLRHashString("SIMP", this), Integer.valueOf(LITERAL_SIMP));
	literals.put(new ANTLRHashString("LAMBDA", this), Integer.valueOf(LAMBDA));
}

	/**
	 * Returns the next token, skipping white space; EOF once the input is used up.
	 */
	public Token nextToken() throws TokenStreamException {
		tryAgain:
		for (;;) {
			resetText();
			int _ttype;
			try {   // for char stream error handling
				try {   // for lexical error handling
					switch ( LA(1)) {
					case '\t': case '\n': case '\r': case ' ':
					{
						mWS();
						continue tryAgain;
					}
					case '(':
					{
						match('(');
						_ttype = LPAREN;
						break;
					}
					case ')':
					{
						match(')');
						_ttype = RPAREN;
						break;
					}
					case ';':
					{
						match(';');
						_ttype = SEMI;
						break;
					}
					case '#':
					{
						match("#'");
						_ttype = SHARP_QUOTE;
						break;
					}
					case '$':
					{
						// "$%PI" and "$PI" both give "PI".
						match('$');
						if (LA(1) == '%') {
							match('%');
						}
						text.setLength(0);
						mNAME();
						_ttype = DOLLARVAR;
						break;
					}
					case '|':
					{
						match("|$");
						text.setLength(0);
						mNAME();
						match('|');
						text.setLength(text.length()-1);
						_ttype = VAR;
						break;
					}
					case '%':
					{
						match('%');
						text.setLength(0);
						mNAME();
						_ttype = LISP_OP;
						break;
					}
					case '+': case '-': case '0': case '1': case '2': case '3': case '4':
					case '5': case '6': case '7': case '8': case '9':
					{
						mNUMBER();
						_ttype = NUMBER;
						break;
					}
					default:
					{
						if (isLetter(LA(1))) {
							mNAME();
							// Only a bare name can be one of the literals SIMP and LAMBDA.
							_ttype = testLiteralsTable(ID);
						}
						else if (LA(1)==EOF_CHAR) {
							uponEOF();
							return makeToken(Token.EOF_TYPE);
						}
						else {
							throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
						}
					}
					}
					Token _token = makeToken(_ttype);
					_token.setText(text.toString());
					return _token;
				}
				catch (RecognitionException e) {
					throw new TokenStreamRecognitionException(e);
				}
			}
			catch (CharStreamException cse) {
				if ( cse instanceof CharStreamIOException ) {
					throw new TokenStreamIOException(((CharStreamIOException)cse).io);
				}
				else {
					throw new TokenStreamException(cse.getMessage());
				}
			}
		}
	}

	protected final void mWS() throws RecognitionException, CharStreamException {
		do {
			if (LA(1) == '\n') {
				newline();
			}
			consume();
		} while (LA(1) == ' ' || LA(1) == '\t' || LA(1) == '\n' || LA(1) == '\r');
	}

	/**
	 * A letter, then letters, digits and underscores.
	 */
	protected final void mNAME() throws RecognitionException, CharStreamException {
		if (!isLetter(LA(1))) {
			throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
		}
		do {
			consume();
		} while (isLetter(LA(1)) || isDigit(LA(1)) || LA(1) == '_');
	}

	/**
	 * Optional sign, digits, optional decimal part and exponent: -5, 3.25, 1.5E-3.
	 */
	protected final void mNUMBER() throws RecognitionException, CharStreamException {
		if (LA(1) == '-' || LA(1) == '+') {
			consume();
		}
		mDIGIT();
		if (LA(1) == '.') {
			consume();
			while (isDigit(LA(1))) {
				consume();
			}
		}
		if (LA(1) == 'E' || LA(1) == 'e') {
			consume();
			if (LA(1) == '-' || LA(1) == '+') {
				consume();
			}
			mDIGIT();
		}
	}

	/**
	 * One or more digits.
	 */
	protected final void mDIGIT() throws RecognitionException, CharStreamException {
		if (!isDigit(LA(1))) {
			throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
		}
		do {
			consume();
		} while (isDigit(LA(1)));
	}

	private static boolean isLetter(char c) {
		return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	}
