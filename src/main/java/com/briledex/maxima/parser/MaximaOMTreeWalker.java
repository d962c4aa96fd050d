/*
 * Turns an ANTLR tree of a Maxima expression into an OpenMath XML string. fillTable loads two
 * lookup tables that map Maxima names to "cd:name" symbol strings. Without those entries,
 * identifiers fall back to maximaID symbols or OMV variables. sExpr dispatches on each node's
 * token type, recurses into children and concatenates the XML pieces it returns. Recognition
 * errors are reported and the failing node is skipped rather than aborting the whole walk.
 */
package com.briledex.maxima.parser;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;

import java.util.Hashtable;

/** Tree walking parser that turns the Maxima AST into OpenMath XML.
*/
public class MaximaOMTreeWalker extends TreeParser       implements MaximaOMParserTokenTypes
 {

	//datastructure that we use to do the encoding.
   	protected  Hashtable mDecodeHashtable = new Hashtable(); 
   	 /**
   	  * Consulted only for DOLLARVAR nodes (constants such as PI or INF); a value starting with '!'
   	  * holds ready-made OpenMath XML instead of a "cd:name" pair.
   	  */
   	 protected  Hashtable mDecodeHashtable2 = new Hashtable(); 
   	 
	private String[] sNames =  {"MABS", "GCD","LCM","MPLUS","MMINUS", "MEXPT", "MNCEXPT" , "PRODUCT","SUM", "MTIMES", "MNCTIMES", "RAT",  "MEQUAL" ,
	  "MGEQP", "MGREATERP", "MLEQP", "MLESSP", "MNOTEQUAL", "SIN","COS", "TAN", "SEC", "CSC", "COT", "SINH" ,"COSH", "TANH" , "SECH", "CSCH", "COTH" ,
	  "ASIN", "ACOS", "ATAN", "ASEC",  "ACSC", "ACOT", "ASINH", "ACOSH" ,"ATANH",  "ASECH" ,  "ACSCH",  "ACOTH" , "EXP",   "LOG",  "LAMBDA"};

	public String[] sNames2 = new String[] {"MATRIX" ,"UND", "INF" ,"MINF"};
   
   
   
   	 /**
   	 * Fills the tables that map Maxima names to OpenMath "cd:name" symbols.
   	 */
   	 public void fillTable(){
   	 	   // Keys must equal the node text exactly, case included, so "ForAll" and "FORALL" are
   	 	   // different keys. Each value is split at its first colon in sExpr, for example
   	 	   // "arith1:plus" gives cd="arith1" name="plus". A repeated put, as with "INF", replaces
   	 	   // the earlier value.
   	 	   mDecodeHashtable.put( "MABS", "arith1:abs");
		   mDecodeHashtable.put( "GCD", "arith1:gcd");
		   mDecodeHashtable.put( "LCM", "arith1:lcm");
		   mDecodeHashtable.put( "MPLUS", "arith1:plus");
		   mDecodeHashtable.put( "MEXPT", "arith1:power");
		   mDecodeHashtable.put( "MNCEXPT", "arith1:power");
		   mDecodeHashtable.put( "PRODUCT", "arith1:product");
		   mDecodeHashtable.put( "SUM", "arith1:sum");
		   mDecodeHashtable.put( "MTIMES", "arith1:times");
		   mDecodeHashtable.put( "MNCTIMES", "arith1:times");
		   mDecodeHashtable.put( "MQUOTIENT", "arith1:divide");
		   mDecodeHashtable.put( "MMINUS", "arith1:unary_minus");
		   mDecodeHashtable.put( "RAT", "nums1:rational");
		   mDecodeHashtable.put( "MEQUAL", "relation1:eq");
		   mDecodeHashtable.put( "MGEQP", "relation1:geq");
		   mDecodeHashtable.put( "MGREATERP", "relation1:gt");
		   mDecodeHashtable.put( "MLEQP", "relation1:leq");
		   mDecodeHashtable.put( "MLESSP", "relation1:lt");
		   mDecodeHashtable.put( "MNOTEQUAL", "relation1:neq");
		   mDecodeHashtable.put( "SIN", "transc1:sin");
		   mDecodeHashtable.put( "COS", "transc1:cos");
		   mDecodeHashtable.put( "TAN", "transc1:tan");
		   mDecodeHashtable.put( "SEC", "transc1:sec");
		   mDecodeHashtable.put( "CSC", "transc1:csc");
		   mDecodeHashtable.put( "COT", "transc1:cot");
		   mDecodeHashtable.put( "SINH" ,"transc1:sinh");
		   mDecodeHashtable.put( "COSH", "transc1:cosh");
		   mDecodeHashtable.put( "TANH" , "transc1:tanh" );
		   mDecodeHashtable.put( "SECH", "transc1:sech");
		   mDecodeHashtable.put( "CSCH", "transc1:csch");
		   mDecodeHashtable.put( "COTH" ,"transc1:coth");
		   mDecodeHashtable.put( "ASIN", "transc1:arcsin");
		   mDecodeHashtable.put( "ACOS", "transc1:arccos");
		   mDecodeHashtable.put( "ATAN", "transc1:arctan");
		   mDecodeHashtable.put( "ASEC", "transc1:arcsec");
		   mDecodeHashtable.put( "ACSC", "transc1:arccsc");
		   mDecodeHashtable.put( "ACOT", "transc1:arccot");
		   mDecodeHashtable.put( "ASINH", "transc1:arcsinh");
		   mDecodeHashtable.put( "ACOSH" , "transc1:arccosh");
		   mDecodeHashtable.put( "ATANH" , "transc1:arctanh");
		   mDecodeHashtable.put( "ASECH" ,  "transc1:arcsech");
		   mDecodeHashtable.put( "ACSCH" ,  "transc1:arccsch");
		   mDecodeHashtable.put( "ACOTH" , "transc1:arccoth");
		   mDecodeHashtable.put( "EXP" ,   "transc1:exp");
		   mDecodeHashtable.put( "LOG" ,   "transc1:ln");
		   mDecodeHashtable.put( "LAMBDA", "fns1:lambda");
		   mDecodeHashtable.put( "INF", "nums1:infinity");
		   mDecodeHashtable.put( "ForAll", "quant1:forall");
		   mDecodeHashtable.put( "INTEGRATE", "calculus1:int");
		   mDecodeHashtable.put( "Derivative", "calculus1:nthdiff");
		   mDecodeHashtable.put( "D", "calculus1:diff");
		   mDecodeHashtable.put( "DERIVATIVE", "calculus1:diff");
		   mDecodeHashtable.put( "Arg", "complex1:argument");
		   mDecodeHashtable.put( "Complex", "complex1:complex_cartesian");
		   mDecodeHashtable.put( "Conjugate", "complex1:conjugate");
		   mDecodeHashtable.put( "Im", "complex1:imaginary");
		   mDecodeHashtable.put( "REALPART", "complex1:real");
		   mDecodeHashtable.put( "MFACTORIAL", "integer1:factorial");
		   mDecodeHashtable.put( "Quotient", "integer1:quotient");
		   mDecodeHashtable.put( "Mod", "integer1:remainder");
		   mDecodeHashtable.put( "MLIST", "list1:list");
		   mDecodeHashtable.put( "DETERMINANT", "linalg1:determinant");
		   mDecodeHashtable.put( "INF", "nums1:infinity");
		   mDecodeHashtable.put("T", "logic1:true");
		   mDecodeHashtable.put("NIL", "logic1:false");

		//------Second hashtable.
		   mDecodeHashtable2.put( "MATRIX", "list1:list");
		   mDecodeHashtable2.put( "UND", "nums1:NaN"); //undefined, mapped to NaN
		   mDecodeHashtable2.put( "INF", "nums1:infinity");
		   //a leading '!' marks a value that is written out as literal OpenMath.
		   mDecodeHashtable2.put( "MINF", "!<OMA>\n<OMS cd=\"arith1\" name=\"unary_minus\"/>\n<OMS cd=\"nums1\" name=\"infinity\"/>\n</OMA>\n"); //negative infinity

		   mDecodeHashtable2.put( "E", "nums1:e"); //constant euler e value
		   mDecodeHashtable2.put( "PI", "nums1:pi"); //pi
		   mDecodeHashtable2.put( "I", "nums1:i"); //imaginary unit
		   mDecodeHashtable2.put( "GAMMA", "nums1:gamma");

		   
   	 }

   	 /**
   	 * Escapes the XML special characters of a string that is put into an OMSTR element.
   	 */
   	private String xmlify(String in){
   		StringBuffer sb = new StringBuffer(in);
   		// '&' must be escaped first: doing it after '<' would turn the "&lt;" just written into
   		// "&amp;lt;".
   		replaceChar(sb, '&',"&amp;");
   		replaceChar(sb, '<',"&lt;");
   		replaceChar(sb, '>',"&gt;");
   		return sb.toString();
   	}
   	/**
   	 * Replaces every occurrence of compare from right to left, and each search starts at pos-1.
   	 * For "a<b<c" it replaces index 3 first and then index 1, and the replaced text is never
   	 * rescanned. That matters for '&', because "&amp;" itself contains '&'. When pos reaches 0,
   	 * lastIndexOf with -1 returns -1 and the loop ends.
   	 */
   	private void replaceChar(StringBuffer sb, char compare, String replace){
   		//walk backwards so the replacements don't shift the positions still to visit
   		int pos = sb.toString().lastIndexOf(compare);
   		while (pos != -1){
   			sb.replace(pos, pos+1, replace);
   			//need to get the next loc
   			pos = sb.toString().lastIndexOf(compare, pos-1);
   		}
   		
   	}
   	public MaximaOMTreeWalker() {
		// ANTLR uses this table to turn token type numbers into readable names in error messages.
		tokenNames = _tokenNames;
	}
	
	/**
	 * Returns the XML for the node _t and its subtree, and sets _retTree to _t's next sibling.
	 * Nested calls catch their own RecognitionExceptions, so a bad child contributes an empty or
	 * partial piece while its parent still closes its elements.
	 */
	public final  String  sExpr(AST _t) throws RecognitionException {
		String str = "";
		
		AST sExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST sy= null;
		AST sFu= null;
		AST sID= null;
		AST sLI= null;
		AST sF= null;
		AST sNu= null;
		AST AST_1= null;
		AST BIND_1= null;
		AST sList= null;
		AST sSt= null;
		 		 
		try {      // for error handling
			// A null node is mapped to ASTNULL so getType() can be called; its type matches no
			// case below and ends in the default branch.
			if (_t == null) _t = ASTNULL;
			switch ( _t.getType()) {
			case VAR:
			{
				sF = _t;
				match(_t,VAR);
				_t = _t.getNextSibling();
				// Names written entirely in lower case are upper-cased, so "x" becomes <OMV
				// name="X"/>. Mixed-case names such as "Xy" are kept as they are.
				String tempStr = sF.getText();
				//downcase test
				if (tempStr.toLowerCase().equals(tempStr)){
					//means we have a lower case symbol -- convert to upper.
					tempStr = tempStr.toUpperCase();
				}
				
				str = "<OMV name=\""+tempStr+"\"/>\n";
				break;
			}
			case DOLLARVAR:
			{
				sy = _t;
				match(_t,DOLLARVAR);
				_t = _t.getNextSibling();
				// The exact text is looked up, for example "PI" gives <OMS cd="nums1" name="pi"/>.
				// Text with no entry becomes a lower-cased OMV.
				if (mDecodeHashtable2.get(sy.getText()) != null){
							String tempStr = (String)mDecodeHashtable2.get(sy.getText());
							if (tempStr.charAt(0) == '!'){
								//check for force override -- first char is an exclamation point.
								str = tempStr.substring(1);
							}else{
								int colon = tempStr.indexOf(':');
								str = "<OMS cd=\""+tempStr.substring(0, colon)+"\" name=\""+tempStr.substring(colon+1)+"\"/>\n";
							}
				}else {
					//text comes back in upper case
					String tempStr =sy.getText().toLowerCase(); 
					str = "<OMV name=\""+tempStr+"\"/>\n";
				}
				
				break;
			}
			
			case FUNCTION:
			{
				sFu = _t;
				match(_t,FUNCTION);
				_t = _t.getNextSibling();
				// The first child is the applied head, and any later siblings are its arguments.
				AST firstChild = sFu.getFirstChild() ;
				AST secondChild = firstChild.getNextSibling();
				if (secondChild != null) {
					//need to create an OM source
					if (secondChild.toStringTree().equals(" SIMP")){
						//means that it is a first only withsimp -- so don't put it out
						str = str + sExpr(firstChild);
					}else {		
						str = "<OMA>\n";
						str = str + sExpr(firstChild);
						// The second child and every sibling after it become arguments of the OMA.
						// For a head that maps to arith1:plus with arguments a and b, the result
						// is <OMA>, then the plus OMS, then two OMVs, then </OMA>.
						AST sib2process = secondChild;
						while (sib2process != null) {
							str = str + sExpr(sib2process);
							sib2process = sib2process.getNextSibling();
						}
						str = str + ("</OMA>\n");
					}
				}else {
					//treat as a first sibling
					str = str + sExpr(firstChild);  
				}
				
				break;
			}
			case ID:
			{
				sID = _t;
				match(_t,ID);
				_t = _t.getNextSibling();
				// ERROR is checked before the table lookup, so it always maps to the maxima error
				// symbol.
				if (sID.getText().equals("ERROR")){
					str = "<OMS cd=\"maxima\" name=\"error\"/>\n";
				}else if (mDecodeHashtable.get(sID.getText()) != null){
					String tempStr = (String)mDecodeHashtable.get(sID.getText());
					int colon = tempStr.indexOf(':');
					str = "<OMS cd=\""+tempStr.substring(0, colon)+"\" name=\""+tempStr.substring(colon+1)+"\"/>\n";
				}else {
					//unknown identifier -- keep it in the maxima specific symbol set
					str = "<OMS cd=\"maximaID\" name=\""+sID.getText()+"\"/>\n";
				}
				break;
			}
			case LISP_OP:
			{
				sLI = _t;
				match(_t,LISP_OP);
				_t = _t.getNextSibling();
				if (mDecodeHashtable.get(sLI.getText()) != null){
					String tempStr = (String)mDecodeHashtable.get(sLI.getText());
					int colon = tempStr.indexOf(':');
					str = "<OMS cd=\""+tempStr.substring(0, colon)+"\" name=\""+tempStr.substring(colon+1)+"\"/>\n";
				}else {
					str = "<OMS cd=\"maximaID\" name=\""+sLI.getText()+"\"/>\n";
				}
				break;
			}
			case LAMBDA: // the "LAMBDA" literal token
			{
				match(_t,LAMBDA);
				_t = _t.getNextSibling();
				str = "<OMS name=\"lambda\" cd=\"fns1\"/>\n";
				break;
			}
			// Any '.' in the text selects a float: "3.5" gives <OMF dec="3.5"/>, while "42" gives
			// <OMI>42</OMI>.
			case NUMBER:
			{
				sNu = _t;
				match(_t,NUMBER);
				_t = _t.getNextSibling();
				String temp = sNu.getText();
				if (temp.indexOf(".") != -1 ){
					//then not an integer -- will need decimal type.
					str = "<OMF dec=\""+temp+"\"/>\n" ;
				}
				else{
				str = "<OMI>"+temp+"</OMI>\n" ;
				}
				
				break;
			}
			case AST_TOP:
			{
				AST_1 = _t;
				match(_t,AST_TOP);
				_t = _t.getNextSibling();
				// Only the first child is wrapped in OMOBJ; that child's siblings are not walked
				// here.
				AST firstSib = AST_1.getFirstChild() ;
				str = "<OMOBJ>\n" ;
				if (firstSib != null) {
					str = str + sExpr(firstSib);
				}
				str = str + ("</OMOBJ>\n");
				break;
			}
			
			case AST_LIST:
			{
				sList = _t;
				match(_t,AST_LIST);
				_t = _t.getNextSibling();
				AST cAST = sList.getFirstChild() ;
				// An empty list still yields a complete OMA that holds just the list1:list symbol.
				str = "<OMA>\n<OMS cd=\"list1\" name=\"list\"/>\n";
				if (cAST != null) {
					str = str + sExpr(cAST) ;
					cAST = cAST.getNextSibling();
					while (cAST != null) {
						str = str + sExpr(cAST);
						cAST = cAST.getNextSibling();
					}
				}
				str = str + ("</OMA>\n");
				break;
			}
		    
			case AST_STRING:
			{
				sSt = _t;
				match(_t,AST_STRING);
				_t = _t.getNextSibling();
				//add this to the string
				str = str+"<OMSTR>"+xmlify(sSt.getFirstChild().getText())+"</OMSTR>\n";
				break;
			}
			
			case BINDING:
			{
				BIND_1 = _t;
				match(_t,BINDING);
				_t = _t.getNextSibling();
				
				// Expects three children in this order: the binder, the variable list and the
				// body. The binder and the body are each converted by a recursive call.
				AST childb1 =  BIND_1.getFirstChild();
				AST childb2 = childb1.getNextSibling();
				AST childb3 =  childb2.getNextSibling();
				str = str+ ("<OMBIND>\n");      
				str = str+ sExpr(childb1);
				
				str = str+("<OMBVAR>\n");
				// The first child of the variable-list node is skipped, and each later child is
				// emitted inside OMBVAR.
				AST boundVar = childb2.getFirstChild().getNextSibling();
				while (boundVar != null) {
					str = str + sExpr(boundVar);
					boundVar = boundVar.getNextSibling();
				}
				str = str+("</OMBVAR>\n");
				str = str+ sExpr(childb3);
				str = str+ ("</OMBIND>\n");      
				//end the symbol binding area 
				
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			// After the error is reported, _t moves to the next sibling so that _retTree points
			// past the failed node. str keeps whatever had been built so far, which is usually
			// empty.
			reportError(ex);
			if (_t != null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return str;
	}
	
	
	/**
	 * Indexed by token type number, so index 6 names AST_TOP and index 28 names AST_STRING.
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
	
	}
