/*
 * Walks an ANTLR tree built from GAP output and turns it into OpenMath XML text. expr is the entry
 * point: it switches on each node's token type, emits the matching OMA/OMS/OMI/OMV/OMSTR markup
 * and recurses into the children. It also leaves the following sibling in _retTree, so binary
 * operators can read their two operands one after the other. Function nodes named "rec" go through
 * mapify and parse_record, which accept only records marked isGraph and build the graph in
 * parse_graph.
 */
package nl.rennovo.win.riaca.gap.parser;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;

import java.util.Map;
import java.util.TreeMap;

public class GapOMTreeWalker extends TreeParser       implements GapOMParserTokenTypes
 {

/* Utility routines for OpenMath */

	private String parse_graph(Map r) throws RecognitionException {
		// Builds a graph1 graph when isSimple is true, otherwise a digraph, from the record
		// fields: a vertex set from names (or 1..order when names is absent), then an edge set.
		// Each entry i of adjacencies holds 1-based vertex numbers. Example: order 3 with
		// adjacencies [[2],[1,3],[2]] and isSimple true yields edges {1,2} and {2,3}; the j > i
		// test emits each undirected pair only from its lower-numbered end.
		int i,j;
		boolean directed;
		// g opens the outer application; sets and lists are opening fragments reused for every
		// inner application, each closed by a separate "</OMA>\n".
		String g = "<OMA>\n";
		String sets = "<OMA>\n<OMS cd=\"set1\" name=\"set\"/>\n";
		String lists = "<OMA>\n<OMS cd=\"list1\" name=\"list\"/>\n";
	
		// isSimple must be exactly the text "true"; any other value, or no such field, gives a
		// digraph.
		if (r.containsKey("isSimple") && ((AST)r.get("isSimple")).getText().equals("true")) {
			directed = false;
			g = g + "<OMS cd=\"graph1\" name=\"graph\"/>\n";
		} else {
			directed = true;
			g = g + "<OMS cd=\"graph1\" name=\"digraph\"/>\n";
		}

		int order;
		String[] names;

		try {
			// A missing order field makes r.get return null, and the resulting
			// NullPointerException is reported as a malformed graph. When names has fewer entries
			// than order, the sibling chain runs out and also ends in a NullPointerException.
			order = Integer.parseInt(((AST)r.get("order")).getText());
			names = new String[order];
			if (r.containsKey("names")) {
				AST miniexpr = ((AST)r.get("names")).getFirstChild();
				for (i=0; i<order; i++) {
					names[i] = expr(miniexpr);
					miniexpr = miniexpr.getNextSibling();
				}
			} else {
				for (i=0; i<order; i++) {
					names[i] = "<OMI> " + Integer.toString(i+1) + " </OMI>\n";
				}
			}
		} catch (NumberFormatException e) {
			throw new RecognitionException("Malformed graph -- order is not a number.");
		} catch (NullPointerException e) {
			throw new RecognitionException("Malformed graph -- maybe order doesn't fit the number of names, or order not present.");
		}

		g = g + sets;
		for (i=0; i<order; i++) { g = g + names[i]; }
		g = g + "</OMA>\n";
		// The vertex set is complete here, and this second fragment opens the edge set.
		g = g + sets;

		AST adjacencies;
		try {
			// adjacencies must hold at least order entries, or the walk reaches null. A vertex
			// number of 0 or above order indexes outside names and is reported as a non-vertex.
			adjacencies = ((AST)r.get("adjacencies")).getFirstChild();
			for (i=0; i<order; i++) {
				AST adj = adjacencies.getFirstChild();
				while (adj!=null) {
					j = Integer.parseInt(adj.getText());
					if (directed) {
						// In a digraph every listed adjacency becomes an ordered pair, so a
						// symmetric list produces both directions.
						g = g + lists + names[i] + names[j-1] + "</OMA>\n";
					} else if (j > i) {
						g = g + sets + names[i] + names[j-1] + "</OMA>\n";
					}
					adj = adj.getNextSibling();
				}
				adjacencies = adjacencies.getNextSibling();
			}
		} catch (NumberFormatException e) {
			throw new RecognitionException("Malformed graph -- non-numerical adjacency");
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new RecognitionException("Malformed graph -- adjacency is no vertex of the graph");
		} catch (NullPointerException e) {
			throw new RecognitionException("Malformed graph -- probably the \"group\" field is not set to the trivial group.");
		}

		// Closes the edge set and then the outer graph application.
		g = g + "</OMA>\n</OMA>\n";

		return g;
	}

	private Map mapify(AST r) throws RecognitionException {
		// Collects a record node's children into a TreeMap from key text to value subtree. Each
		// child must be a ":=" node whose first child is the key and whose second is the value. A
		// duplicate key keeps its last value, and an empty record gives an empty map.
		Map ret = new TreeMap();
		AST a = r.getFirstChild();
		while (a != null) {
			if (!a.getText().equals(":=")) throw new RecognitionException("Record containing non-assignment.");
			AST k = a.getFirstChild();
			if (k == null) throw new RecognitionException("Record contains assignment without key.");
			AST v = k.getNextSibling();
			if (v == null) throw new RecognitionException("Record contains assignment without value for key " +
								k.getText() + ".");
			ret.put(k.getText(), v);
			a = a.getNextSibling();
		}
		return ret;
	}

	private String parse_record(AST r) throws RecognitionException {
		// isGraph must be exactly "true"; any other record is rejected with a
		// RecognitionException.
		Map m = mapify(r);
		if (m.containsKey("isGraph") && ((AST)m.get("isGraph")).getText().equals("true")) {
			return parse_graph(m);
		} else {
			throw new RecognitionException("Record of a class that is not understood."); 
		}
	}

	/**
	 * '&' must be escaped first, or the '&' added for < and > would be escaped again into &amp;lt;
	 * and &amp;gt;.
	 */
	private String xmlify(String s) {
		StringBuffer sb = new StringBuffer(s);
		replaceChar(sb, '&', "&amp;");
		replaceChar(sb, '<', "&lt;");
		replaceChar(sb, '>', "&gt;");
		return sb.toString();
	}

	private void replaceChar(StringBuffer sb, char c, String rep) {
		// Scans backwards from the end, so replacements never shift positions still to be visited.
		// Resuming at i-1 also skips the inserted text: "a&b" becomes "a&amp;b" and the next
		// search, from index 0, finds nothing. When i is 0, the search from -1 returns -1 and the
		// loop ends.
		int i = sb.toString().lastIndexOf(c);
		while (i != -1) {
			sb.replace(i, i+1, rep);
			i = sb.toString().lastIndexOf(c, i-1);
		}
	}
			

public GapOMTreeWalker() {
	// Installs the name table that ANTLR uses to print token types in error messages.
	tokenNames = _tokenNames;
}

	/**
	 * Converts the subtree rooted at _t into OpenMath text and sets _retTree to the node after it.
	 * Each case assigns its result only after the steps that can throw, so a node that fails to
	 * match, or that parse_record rejects, contributes the empty string.
	 */
	public final String  expr(AST _t) throws RecognitionException {
		String expr;
		
		AST expr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST top = null;
		AST node = null;
		AST name = null;
		AST m = null;
		AST n = null;
		
		String q1=null, q2=null;
		expr = "";
		
		try {      // for error handling
					// A null argument becomes ASTNULL, whose type reaches the default branch; it
					// is reported and yields "".
					if ( _t==null ) _t=ASTNULL;
			switch ( _t.getType() ) {
			case AST_TOP:
			{
				AST __t48 = _t;
				top = (AST)_t;
				match(_t,AST_TOP);
				_t = _t.getNextSibling();
				AST child = top.getFirstChild();
				expr = "<OMOBJ>\n";
				// Only the first child is converted; any further children of the top node are
				// ignored.
				if (child != null) { expr = expr + expr(child); }
				expr = expr + "</OMOBJ>\n";
				// Returning to the node itself and then to its sibling leaves _retTree just past
				// this subtree. Every case repeats this step.
				_t = __t48;
				_t = _t.getNextSibling();
				break;
			}
			case AST_LIST:
			{
				AST __t50 = _t;
				node = (AST)_t;
				match(_t,AST_LIST);
				_t = _t.getNextSibling();
				AST elt = node.getFirstChild();
				// A list with no elements still produces an empty list1 application.
				expr = "<OMA>\n<OMS cd=\"list1\" name=\"list\"/>\n";
				if (elt != null) {
					expr += expr(elt);
					elt = elt.getNextSibling();
					while (elt != null)
					{
						expr += expr(elt);
						elt = elt.getNextSibling();
					}
				}
				expr = expr + "</OMA>\n";
				_t = __t50;
				_t = _t.getNextSibling();
				break;
			}
				case AST_FUNCTION:
				{
					AST __t52 = _t;
					match(_t,AST_FUNCTION);
					_t = _t.getNextSibling();
					// the function name node carries the arguments as its children
					name = __t52.getFirstChild();
					if (name.getText().equals("rec")) {
					// Back on the record node, so that the error handler skips it once, not its sibling too.
					_t = __t52;
					expr = parse_record(name); 
				} else if  (name.getText().equals("E")) {
					// E(n) becomes exp(2·pi·i / n), with the first argument's text placed verbatim
					// in an OMI. E(5) gives exp(divide(times(2, pi, i), 5)).
					expr = "<OMA>\n<OMS cd=\"transc1\" name=\"exp\"/>\n"+
					"<OMA>\n<OMS cd=\"arith1\" name=\"divide\"/>\n"+
					"<OMA>\n<OMS cd=\"arith1\" name=\"times\"/>\n"+
					"<OMI>2</OMI>\n<OMS cd=\"nums1\" name=\"pi\"/>\n<OMS cd=\"nums1\" name=\"i\"/>\n"+
					"</OMA>\n<OMI>" + name.getFirstChild().getText() + "</OMI>\n" +
					"</OMA>\n</OMA>\n";
				} else if (name.getText().equals("Group")) {
					expr = "<OMA>\n<OMS cd=\"permgrp1\" name=\"group\"/>\n";
					expr = expr + "<OMS cd=\"permutation1\" name=\"rightcompose\"/>\n";
					AST arg = name.getFirstChild();
					// Generators may be separate arguments or a single list. When the first
					// argument is a list, only that list's elements are walked, not siblings of
					// the list.
					if (arg.getType() == AST_LIST) { arg = arg.getFirstChild(); }
					while (arg != null) {
					expr = expr + expr(arg);
					arg = arg.getNextSibling();
				}
				expr = expr + "</OMA>\n";
				} else if (name.getText().equals("Z")) {
					// Z(q) maps to the gap primitive_elt symbol applied to its first argument
					// only.
					expr = "<OMA>\n<OMS cd=\"gap\" name=\"primitive_elt\"/>\n";
					expr = expr + expr(name.getFirstChild());
					expr = expr + "</OMA>\n";
					} else {
						// Any other function name becomes a symbol of the same name in the gap
						// content dictionary, applied to all of its arguments in order.
						expr = "<OMA>\n<OMS cd=\"gap\" name=\"" + name.getText() + "\"/>\n";
						AST arg = name.getFirstChild();
						while (arg != null) {
						expr = expr + expr(arg);
						arg = arg.getNextSibling();
					}
					expr = expr + "</OMA>\n";
				}
				_t = __t52;
				_t = _t.getNextSibling();
				break;
			}
			case AST_CYCLE:
			{
				AST __t55 = _t;
				node = (AST)_t;
				match(_t,AST_CYCLE);
				_t = _t.getNextSibling();
				expr = "<OMA>\n<OMS cd=\"permutation1\" name=\"cycle\"/>\n";
				AST elt = node.getFirstChild();
				while (elt != null)
				{
					expr += expr(elt);
					elt = elt.getNextSibling();
				}
				expr = expr + "</OMA>\n";
				_t = __t55;
				_t = _t.getNextSibling();
				break;
			}
			case AST_PERM:
			{
				AST __t57 = _t;
				node = (AST)_t;
				match(_t,AST_PERM);
				_t = _t.getNextSibling();
				expr = "<OMA>\n<OMS cd=\"permutation1\" name=\"permutation\"/>\n";
				AST elt = node.getFirstChild();
				while (elt != null)
				{
					expr += expr(elt);
					elt = elt.getNextSibling();
				}
				expr = expr + "</OMA>\n";
				_t = __t57;
				_t = _t.getNextSibling();
				break;
			}
					case AST_STRING:
					{
						AST __t59 = _t;
						node = (AST)_t;
						match(_t,AST_STRING);
						_t = _t.getNextSibling();
						// The string node's text sits in its first child and is XML-escaped before
						// it is wrapped.
						expr = "<OMSTR>" + xmlify(node.getFirstChild().getText()) + "</OMSTR>\n";
						_t = __t59;
						_t = _t.getNextSibling();
						break;
					}
					case UNARY_MINUS:
					{
						AST __t61 = _t;
						node = (AST)_t;
						match(_t,UNARY_MINUS);
						_t = _t.getNextSibling();
						// A minus applied directly to an integer literal folds into one negative
						// OMI; anything else becomes an arith1 unary_minus application.
						if (node.getFirstChild().getType() == INT) {
						expr = "<OMI>-" + node.getFirstChild() + "</OMI>\n";
					} else {
						expr = "<OMA>\n<OMS cd=\"arith1\" name=\"unary_minus\"/>\n";
						expr = expr + expr(node.getFirstChild());
						expr = expr + "</OMA>";
					}
					_t = __t61;
					_t = _t.getNextSibling();
					break;
				}
				case UNARY_PLUS:
				{
					AST __t62 = _t;
					node = (AST)_t;
					match(_t,UNARY_PLUS);
					_t = _t.getNextSibling();
					if (node.getFirstChild().getType() == INT) {
					// A unary plus adds no markup: an integer gives a plain OMI, and any other
					// operand is converted as if the plus were absent.
					expr = "<OMI>" + node.getFirstChild() + "</OMI>\n";
				} else {
					expr = expr(node.getFirstChild());
				}
				_t = __t62;
				_t = _t.getNextSibling();
				break;
			}
			case EQ:
			{
				AST __t63 = _t;
				node = _t==ASTNULL ? null :(AST)_t;
				match(_t,EQ);
				// Descends to the first operand. After expr returns, _retTree points to its
				// sibling, which is the second operand. "a = 1" therefore gives eq(OMV a, OMI 1).
				_t = _t.getFirstChild();
				q1 = expr(_t);
				_t = _retTree;
				q2 = expr(_t);
				_t = _retTree;
				_t = __t63;
				_t = _t.getNextSibling();
				expr = "<OMA>\n<OMS cd=\"relation1\" name=\"eq\"/>\n" + q1 + q2 +"</OMA>\n";
				break;
			}	
			case NEQ:
			{
				AST __t64 = _t;
				node = _t==ASTNULL ? null :(AST)_t;
				match(_t,NEQ);
				_t = _t.getFirstChild();
				q1 = expr(_t);
				_t = _retTree;
				q2 = expr(_t);
				_t = _retTree;
				_t = __t64;
				_t = _t.getNextSibling();
				expr = "<OMA>\n<OMS cd=\"relation1\" name=\"neq\"/>\n" + q1 + q2 +"</OMA>\n";
				break;
			}	
			case LT:
			{
				AST __t65 = _t;
				node = _t==ASTNULL ? null :(AST)_t;
				match(_t,LT);
				_t = _t.getFirstChild();
				q1 = expr(_t);
				_t = _retTree;
				q2 = expr(_t);
				_t = _retTree;
				_t = __t65;
				_t = _t.getNextSibling();
				expr = "<OMA>\n<OMS cd=\"relation1\" name=\"lt\"/>\n" + q1 + q2 +"</OMA>\n";
				break;
			}	
			case GT:
			{
				AST __t66 = _t;
				node = _t==ASTNULL ? null :(AST)_t;
				match(_t,GT);
				_t = _t.getFirstChild();
				q1 = expr(_t);
				_t = _retTree;
				q2 = expr(_t);
				_t = _retTree;
				_t = __t66;
				_t = _t.getNextSibling();
				expr = "<OMA>\n<OMS cd=\"relation1\" name=\"gt\"/>\n" + q1 + q2 +"</OMA>\n";
				break;
			}	
			case LE:
			{
				AST __t67 = _t;
				node = _t==ASTNULL ? null :(AST)_t;
				match(_t,LE);
				_t = _t.getFirstChild();
				q1 = expr(_t);
				_t = _retTree;
				q2 = expr(_t);
				_t = _retTree;
				_t = __t67;
				_t = _t.getNextSibling();
				expr = "<OMA>\n<OMS cd=\"relation1\" name=\"le\"/>\n" + q1 + q2 +"</OMA>\n";
				break;
			}	
			case GE:
			{
				AST __t68 = _t;
				node = _t==ASTNULL ? null :(AST)_t;
				match(_t,GE);
				_t = _t.getFirstChild();
				q1 = expr(_t);
				_t = _retTree;
				q2 = expr(_t);
				_t = _retTree;
				_t = __t68;
				_t = _t.getNextSibling();
				expr = "<OMA>\n<OMS cd=\"relation1\" name=\"ge\"/>\n" + q1 + q2 +"</OMA>\n";
				break;
			}	
			case PLUS:
			{
				AST __t69 = _t;
				node = _t==ASTNULL ? null :(AST)_t;
				match(_t,PLUS);
				_t = _t.getFirstChild();
				q1 = expr(_t);
				_t = _retTree;
				q2 = expr(_t);
				_t = _retTree;
				_t = __t69;
				_t = _t.getNextSibling();
				expr = "<OMA>\n<OMS cd=\"arith1\" name=\"plus\"/>\n" + q1 + q2 +"</OMA>\n";
				break;
			}	
			case MINUS:
			{
				AST __t70 = _t;
				node = _t==ASTNULL ? null :(AST)_t;
				match(_t,MINUS);
				_t = _t.getFirstChild();
				q1 = expr(_t);
				_t = _retTree;
				q2 = expr(_t);
				_t = _retTree;
				_t = __t70;
				_t = _t.getNextSibling();
				expr = "<OMA>\n<OMS cd=\"arith1\" name=\"minus\"/>\n" + q1 + q2 +"</OMA>\n";
				break;
			}
			case STAR:
			{
				AST __t71 = _t;
				node = _t==ASTNULL ? null :(AST)_t;
				match(_t,STAR);
				_t = _t.getFirstChild();
				q1 = expr(_t);
				_t = _retTree;
				q2 = expr(_t);
				_t = _retTree;
				_t = __t71;
				_t = _t.getNextSibling();
				expr = "<OMA>\n<OMS cd=\"arith1\" name=\"times\"/>\n" + q1 + q2 +"</OMA>\n";
				break;
			}	
			case DIV:
			{
				AST __t72 = _t;
				node = (AST)_t;
				match(_t,DIV);
				_t = _t.getNextSibling();
				expr = "<OMA>\n";
				m = node.getFirstChild();
				n = m.getNextSibling();
				// Two integer literals make a rational (3/4 gives rational(3, 4)); any other
				// operand pair makes an arith1 divide. The operands are taken by sibling links
				// rather than through _retTree.
				if (m.getType() == INT && n.getType() == INT) {
						expr += "<OMS cd=\"nums1\" name=\"rational\"/>\n";
				} else {
					expr += "<OMS cd=\"arith1\" name=\"divide\"/>\n";
				}
				expr += expr(m) + expr(n) + "</OMA>\n";
				_t = __t72;
				_t = _t.getNextSibling();
				break;	
			}	
			case POWER:
			{
				AST __t73 = _t;
				node = _t==ASTNULL ? null :(AST)_t;
				match(_t,POWER);
				_t = _t.getFirstChild();
				q1 = expr(_t);
				_t = _retTree;
				q2 = expr(_t);
				_t = _retTree;
				_t = __t73;
				_t = _t.getNextSibling();
				expr = "<OMA>\n<OMS cd=\"arith1\" name=\"power\"/>\n" + q1 + q2 +"</OMA>\n";
				break;
			}
			case INT:
			{
				AST __t74 = _t;
				node = (AST)_t;
				match(_t,INT);
				_t = _t.getNextSibling();
				expr = "<OMI>" + node.getText() + "</OMI>\n";
				_t = __t74;
				_t = _t.getNextSibling();
				break;
			}
			case ID:
			{
				AST __t75 = _t;
				node = (AST)_t;
				match(_t,ID);
				_t = _t.getNextSibling();
				// "true" and "false" must match exactly, "infinity" matches in any letter case,
				// and "fail" maps to a gap symbol. Every other identifier becomes an OMV variable.
				if (node.getText().equals("true") || node.getText().equals("false")) {
				expr = "<OMS cd=\"logic1\" name=\"" + node.getText() + "\"/>\n";
			} else if (node.getText().equalsIgnoreCase("infinity")) {
				expr = "<OMS cd=\"nums1\" name=\"infinity\"/>\n";
			} else if (node.getText().equals("fail")) {
				expr = "<OMS cd=\"gap\" name=\"fail\"/>\n";
			} else {
				expr = "<OMV name=\"" + node.getText() + "\"/>\n";
			}
			_t = __t75;
			_t = _t.getNextSibling();
			break;
		}
		
		default:
		{
			throw new NoViableAltException(_t);
		}
		 }
		}
		catch (RecognitionException e) {
			// After the error is reported, the walk moves to the next sibling so that the caller
			// can carry on past the failed node.
			reportError(e);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		// Callers read _retTree to find the next node to convert.
		_retTree = _t;
		return expr;
	}
	
	
	/**
	 * Indexed by token type code, matching the interface constants; "<0>" and "<2>" fill codes
	 * that have no token.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"AST_TOP",
		"AST_LIST",
		"AST_FUNCTION",
		"AST_CYCLE",
		"AST_PERM",
		"AST_STRING",
		"UNARY_MINUS",
		"UNARY_PLUS",
		"SEMI",
		"ASSIGN",
		"EQ",
		"NEQ",
		"LT",
		"GT",
		"LE",
		"GE",
		"PLUS",
		"MINUS",
		"STAR",
		"DIV",
		"POWER",
		"LPAREN",
		"RPAREN",
		"INT",
		"COMMA",
		"ID",
		"LBRACK",
		"RBRACK",
		"STRING_LITERAL",
		"CHAR_LITERAL",
		"WS",
		"ESC",
		"DIGIT"
	};
	
	}
