/*
 * Integer codes for the grammar's token and tree-node types. The tree walker implements this
 * interface so that its switch can use these names directly, and its _tokenNames array is indexed
 * by the same codes (index 27 holds "INT").
 */
package nl.rennovo.win.riaca.gap.parser;

public interface GapOMParserTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int AST_TOP = 4;
	int AST_LIST = 5;
	int AST_FUNCTION = 6;
	int AST_CYCLE = 7;
	int AST_PERM = 8;
	int AST_STRING = 9;
	int UNARY_MINUS = 10;
	int UNARY_PLUS = 11;
	int SEMI = 12;
	int ASSIGN = 13;
	int EQ = 14;
	int NEQ = 15;
	int LT = 16;
	int GT = 17;
	int LE = 18;
	int GE = 19;
	int PLUS = 20;
	int MINUS = 21;
	int STAR = 22;
	int DIV = 23;
	int POWER = 24;
	int LPAREN = 25;
	int RPAREN = 26;
	int INT = 27;
	int COMMA = 28;
	int ID = 29;
	int LBRACK = 30;
	int RBRACK = 31;
	int STRING_LITERAL = 32;
	int CHAR_LITERAL = 33;
	int WS = 34;
	int ESC = 35;
	int DIGIT = 36;
}
