/*
 * Integer token types shared by the parser and its AST nodes; each value is the index of its name
 * in MaximaOMParser._tokenNames, e.g. LPAREN = 19.
 */
package com.briledex.maxima.parser;

public interface MaximaOMParserTokenTypes 
{
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int UNARY_MINUS = 4;
	int UNARY_PLUS = 5;
	int AST_TOP = 6;
	int VAR = 7;
	int DOLLARVAR = 8;
	int LISP_ID = 9;
	int LISP_SYMBOL = 10;
	int MLIST = 11;
	int FUNCTION = 12;
	int BINDING = 13;
	int NUMBER = 14;
	int SIMP_OP = 15;
	int ID = 16;
	int LISP_OP = 17;
	int LITERAL_SIMP = 18;
	int LPAREN = 19;
	int RPAREN = 20;
	int LAMBDA = 21;
	int SHARP_QUOTE = 22;
	int SEMI = 23;
	int WS = 24;
	int DIGIT = 25;
	int STRING_LITERAL = 26;
	int AST_LIST = 27;
	int AST_STRING = 28;
}
