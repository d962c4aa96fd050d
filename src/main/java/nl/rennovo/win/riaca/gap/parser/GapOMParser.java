package nl.rennovo.win.riaca.gap.parser;

import antlr.ASTFactory;
import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.AST;

/**
 * Parses one GAP expression into the tree that GapOMTreeWalker walks; operators bind as in GAP:
 * ^, then unary - and +, then * and /, then + and -, then one comparison.
 */
public class GapOMParser extends LLkParser       implements GapOMParserTokenTypes
 {

public GapOMParser(TokenStream lexer) {
	super(lexer,2);
	tokenNames = GapOMTreeWalker._tokenNames;
	astFactory = new ASTFactory();
}

	/** expr : relation (SEMI)? EOF, as #(AST_TOP relation) */
	public final void expr() throws RecognitionException, TokenStreamException {
		AST expr_AST = astFactory.create(AST_TOP,"AST_TOP");
		relation();
		expr_AST.addChild(returnAST);
		if (LA(1)==SEMI) match(SEMI);
		match(EOF);
		returnAST = expr_AST;
	}

	/** relation : sum ((EQ^|NEQ^|LT^|GT^|LE^|GE^) sum)? */
	public final void relation() throws RecognitionException, TokenStreamException {
		sum();
		if (LA(1)>=EQ && LA(1)<=GE) {
			AST relation_AST = operator(returnAST);
			sum();
			relation_AST.addChild(returnAST);
			returnAST = relation_AST;
		}
	}

	/** sum : term ((PLUS^|MINUS^) term)* */
	public final void sum() throws RecognitionException, TokenStreamException {
		term();
		while (LA(1)==PLUS || LA(1)==MINUS) {
			AST sum_AST = operator(returnAST);
			term();
			sum_AST.addChild(returnAST);
			returnAST = sum_AST;
		}
	}

	/** term : factor ((STAR^|DIV^) factor)* */
	public final void term() throws RecognitionException, TokenStreamException {
		factor();
		while (LA(1)==STAR || LA(1)==DIV) {
			AST term_AST = operator(returnAST);
			factor();
			term_AST.addChild(returnAST);
			returnAST = term_AST;
		}
	}

	/** factor : MINUS factor (UNARY_MINUS) | PLUS factor (UNARY_PLUS) | atom (POWER^ factor)? */
	public final void factor() throws RecognitionException, TokenStreamException {
		if (LA(1)==MINUS || LA(1)==PLUS) {
			AST factor_AST = astFactory.create(LA(1)==MINUS ? UNARY_MINUS : UNARY_PLUS, LT(1).getText());
			consume();
			factor();
			factor_AST.addChild(returnAST);
			returnAST = factor_AST;
			return;
		}
		atom();
		if (LA(1)==POWER) {
			AST factor_AST = operator(returnAST);
			factor();
			factor_AST.addChild(returnAST);
			returnAST = factor_AST;
		}
	}

	/**
	 * atom : INT | STRING_LITERAL | ID | ID LPAREN (arg (COMMA arg)*)? RPAREN
	 *      | LBRACK (relation (COMMA relation)*)? RBRACK | LPAREN relation RPAREN
	 *      | LPAREN RPAREN | cycle (cycle)*
	 */
	public final void atom() throws RecognitionException, TokenStreamException {
		AST atom_AST = null;
		switch ( LA(1)) {
		case INT:
		{
			atom_AST = astFactory.create(LT(1));
			match(INT);
			break;
		}
		case STRING_LITERAL:
		{
			atom_AST = astFactory.create(AST_STRING,"AST_STRING");
			atom_AST.addChild(astFactory.create(LT(1)));
			match(STRING_LITERAL);
			break;
		}
		case ID:
		{
			AST name = astFactory.create(LT(1));
			match(ID);
			atom_AST = name;
			if (LA(1)==LPAREN) {
				match(LPAREN);
				if (LA(1)!=RPAREN) {
					arg(name);
					while (LA(1)==COMMA) {
						match(COMMA);
						arg(name);
					}
				}
				match(RPAREN);
				atom_AST = astFactory.create(AST_FUNCTION,"AST_FUNCTION");
				atom_AST.addChild(name);
			}
			break;
		}
		case LBRACK:
		{
			match(LBRACK);
			atom_AST = astFactory.create(AST_LIST,"AST_LIST");
			if (LA(1)!=RBRACK) {
				relation();
				atom_AST.addChild(returnAST);
				while (LA(1)==COMMA) {
					match(COMMA);
					relation();
					atom_AST.addChild(returnAST);
				}
			}
			match(RBRACK);
			break;
		}
		case LPAREN:
		{
			match(LPAREN);
			atom_AST = astFactory.create(AST_PERM,"AST_PERM");
			// () is the identity permutation, (e) a bracketed expression, (e, ...) a first cycle
			if (LA(1)==RPAREN) {
				match(RPAREN);
				break;
			}
			relation();
			if (LA(1)==RPAREN) {
				match(RPAREN);
				atom_AST = returnAST;
				break;
			}
			cycle(atom_AST, returnAST);
			while (LA(1)==LPAREN) {
				match(LPAREN);
				relation();
				cycle(atom_AST, returnAST);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = atom_AST;
	}

	/** arg : ID ASSIGN^ relation | relation, added as a child of the function name node */
	private void arg(AST name) throws RecognitionException, TokenStreamException {
		if (LA(1)==ID && LA(2)==ASSIGN) {
			AST key = astFactory.create(LT(1));
			match(ID);
			AST assign = operator(key);
			relation();
			assign.addChild(returnAST);
			name.addChild(assign);
		} else {
			relation();
			name.addChild(returnAST);
		}
	}

	/** cycle : (LPAREN already matched, first element parsed) (COMMA relation)+ RPAREN */
	private void cycle(AST perm, AST first) throws RecognitionException, TokenStreamException {
		AST cycle_AST = astFactory.create(AST_CYCLE,"AST_CYCLE");
		cycle_AST.addChild(first);
		do {
			match(COMMA);
			relation();
			cycle_AST.addChild(returnAST);
		} while (LA(1)==COMMA);
		match(RPAREN);
		perm.addChild(cycle_AST);
	}

	/** Makes the operator token LT(1) a root over left and consumes it; the caller adds the right operand. */
	private AST operator(AST left) throws TokenStreamException {
		AST root = astFactory.create(LT(1));
		consume();
		root.addChild(left);
		return root;
	}

}
