/*
 * Parses a stream of tokens for Maxima s-expressions into a CommonAST tree. sExpr is the entry
 * point: it calls maximaGR and hangs the result under an AST_TOP node. maximaGR looks at one
 * token; an atom becomes a single node, and LPAREN or SHARP_QUOTE is passed to maximaList, which
 * calls maximaGR again for nested elements. The rules hand trees to each other through the
 * inherited returnAST field: each rule clears it on entry and sets it on exit, so a caller must
 * read it right after each call.
 */
package com.briledex.maxima.parser;

import antlr.ASTFactory;
import antlr.ASTPair;
import antlr.CommonAST;
import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.impl.ASTArray;
import antlr.collections.impl.BitSet;

/*
 * LL(3) parser turning Maxima s-expression output into an AST
 * rooted at an AST_TOP node.
 */
public class MaximaOMParser extends LLkParser       implements MaximaOMParserTokenTypes
 {

/**
 * Each constructor sets the token names and an AST factory; the one-argument forms use three
 * tokens of lookahead, which maximaList's LA(3) tests need.
 */
protected MaximaOMParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

public MaximaOMParser(TokenBuffer tokenBuf) {
  this(tokenBuf,3);
}

protected MaximaOMParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

public MaximaOMParser(TokenStream lexer) {
  this(lexer,3);
}

public MaximaOMParser(ParserSharedInputState state) {
  super(state,3);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

	/**
	 * On a parse error this reports it, skips tokens until one in _tokenSet_0, and returns
	 * whatever tree was built so far, which may be null.
	 */
	public final void sExpr() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		CommonAST sExpr_AST = null;
		
		try {      // for error handling
			maximaGR();
			astFactory.addASTChild(currentAST, returnAST);
			sExpr_AST = (CommonAST)currentAST.root;
			// ASTArray order makes AST_TOP the root and the parsed element its only child; if
			// maximaGR returned null, AST_TOP has no children.
			sExpr_AST = (CommonAST)astFactory.make( (new ASTArray(2)).add((CommonAST)astFactory.create(AST_TOP, "AST_TOP")).add(sExpr_AST));
			currentAST.root = sExpr_AST;
			// Points the child cursor at the last child so any later addASTChild appends after it.
			currentAST.child = sExpr_AST!=null &&sExpr_AST.getFirstChild()!=null ?
				sExpr_AST.getFirstChild() : sExpr_AST;
			currentAST.advanceChildToEnd();
			sExpr_AST = (CommonAST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			recover(ex,_tokenSet_0);
		}
		returnAST = sExpr_AST;
	}
	
	public final void maximaGR() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		CommonAST maximaGR_AST = null;
		
		try {      // for error handling
			// Each atom alternative yields a tree of one node built from the current token.
			switch ( LA(1)) {
			case VAR:
			{
				CommonAST tmp5_AST = null;
				tmp5_AST = (CommonAST)astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp5_AST);
				match(VAR);
				maximaGR_AST = (CommonAST)currentAST.root;
				break;
			}
			case DOLLARVAR:
			{
				CommonAST tmp6_AST = null;
				tmp6_AST = (CommonAST)astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp6_AST);
				match(DOLLARVAR);
				maximaGR_AST = (CommonAST)currentAST.root;
				break;
			}
			case NUMBER:
			{
				CommonAST tmp7_AST = null;
				tmp7_AST = (CommonAST)astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp7_AST);
				match(NUMBER);
				maximaGR_AST = (CommonAST)currentAST.root;
				break;
			}
			case ID:
			{
				CommonAST tmp9_AST = null;
				tmp9_AST = (CommonAST)astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp9_AST);
				match(ID);
				maximaGR_AST = (CommonAST)currentAST.root;
				break;
			}
			case LISP_OP:
			{
				CommonAST tmp10_AST = null;
				tmp10_AST = (CommonAST)astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp10_AST);
				match(LISP_OP);
				maximaGR_AST = (CommonAST)currentAST.root;
				break;
			}
			case LITERAL_SIMP:
			{
				CommonAST tmp11_AST = null;
				tmp11_AST = (CommonAST)astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp11_AST);
				match(LITERAL_SIMP);
				maximaGR_AST = (CommonAST)currentAST.root;
				break;
			}
			case LPAREN:
			case SHARP_QUOTE:
			{
				maximaList();
				astFactory.addASTChild(currentAST, returnAST);
				maximaGR_AST = (CommonAST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			// Recovery skips to a token in _tokenSet_1, and the rule returns null or a partial
			// tree.
			recover(ex,_tokenSet_1);
		}
		returnAST = maximaGR_AST;
	}
	
	public final void maximaList() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		CommonAST maximaList_AST = null;
		
		try {      // for error handling
			// The alternatives are tested in this order, so this one wins whenever its three-token
			// test passes. Example: "(ID NUMBER)" gives FUNCTION "APPLICATION" with children ID
			// and NUMBER; sExpr then returns AST_TOP over that node.
			if ((LA(1)==LPAREN) && (_tokenSet_2.member(LA(2))) && (_tokenSet_3.member(LA(3)))) {
				match(LPAREN);
				maximaGR();
				astFactory.addASTChild(currentAST, returnAST);
				{
					_loop6:
						do {
							// Elements are read while the next token is in _tokenSet_2; the first
							// token outside it must be RPAREN or match throws.
							if ((_tokenSet_2.member(LA(1)))) {
								maximaGR();
								astFactory.addASTChild(currentAST, returnAST);
							}
							else {
								break _loop6;
							}
							
						} while (true);
					}
				match(RPAREN);
				maximaList_AST = (CommonAST)currentAST.root;
				// The parentheses never become nodes; the first element and the elements after it
				// become children of the FUNCTION node.
				maximaList_AST = (CommonAST)astFactory.make( (new ASTArray(2)).add((CommonAST)astFactory.create(FUNCTION, "APPLICATION")).add(maximaList_AST));
				currentAST.root = maximaList_AST;
				currentAST.child = maximaList_AST!=null &&maximaList_AST.getFirstChild()!=null ?
					maximaList_AST.getFirstChild() : maximaList_AST;
				currentAST.advanceChildToEnd();
				maximaList_AST = (CommonAST)currentAST.root;
			}
			else if ((LA(1)==LPAREN) && (LA(2)==LPAREN) && (LA(3)==LAMBDA)) {
				match(LPAREN);
				match(LPAREN);
				CommonAST tmp17_AST = null;
				tmp17_AST = (CommonAST)astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp17_AST);
				match(LAMBDA);
				match(LITERAL_SIMP);
				match(RPAREN);
				{
					_loop10:
						do {
							if ((_tokenSet_2.member(LA(1)))) {
								maximaGR();
								astFactory.addASTChild(currentAST, returnAST);
							}
							else {
								break _loop10;
							}
							
						} while (true);
					}
				match(RPAREN);
				maximaList_AST = (CommonAST)currentAST.root;
				maximaList_AST = (CommonAST)astFactory.make( (new ASTArray(2)).add((CommonAST)astFactory.create(BINDING, "BINDING")).add(maximaList_AST));
				currentAST.root = maximaList_AST;
				currentAST.child = maximaList_AST!=null &&maximaList_AST.getFirstChild()!=null ?
					maximaList_AST.getFirstChild() : maximaList_AST;
				currentAST.advanceChildToEnd();
				maximaList_AST = (CommonAST)currentAST.root;
			}
			else if ((LA(1)==SHARP_QUOTE)) {
				CommonAST tmp18_AST = null;
				tmp18_AST = (CommonAST)astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp18_AST);
				match(SHARP_QUOTE);
				maximaGR();
				astFactory.addASTChild(currentAST, returnAST);
				maximaList_AST = (CommonAST)currentAST.root;
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			recover(ex,_tokenSet_1);
		}
		returnAST = maximaList_AST;
	}
	
	
	/**
	 * Indexed by token type, so for example entry 19 is "LPAREN" for LPAREN = 19; error messages
	 * read names from here.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"UNARY_MINUS",
		"UNARY_PLUS",
		"AST_TOP",
		"VAR",
		"DOLLARVAR",
		"LISP_ID",
		"LISP_SYMBOL",
		"MLIST",
		"FUNCTION",
		"BINDING",
		"NUMBER",
		"SIMP_OP",
		"ID",
		"LISP_OP",
		"\"SIMP\"",
		"LPAREN",
		"RPAREN",
		"\"LAMBDA\"",
		"SHARP_QUOTE",
		"SEMI",
		"WS",
		"DIGIT",
		"STRING_LITERAL",
		"AST_LIST",
		"AST_STRING"
	};
	
	/**
	 * With a null map the factory falls back to its default node class, which the casts to
	 * CommonAST depend on.
	 */
	protected void buildTokenTypeASTClassMap() {
		tokenTypeToASTClassMap=null;
	};
	
	/**
	 * Each array is a bit mask whose bit n marks token type n; BitSet.member tests that bit.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 2L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 6242690L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { 5194112L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 6242688L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	
	}
