/*
 * Reads Maxima expression text from standard input, parses it with the ANTLR-generated lexer and
 * parser, prints the syntax tree, then walks that tree to build OpenMath XML and prints it
 * indented. The indenting in prettify works line by line, splitting the walker's output on
 * newlines.
 */
package test;

import antlr.CommonAST;
import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.briledex.maxima.parser.MaximaOMLexer;
import com.briledex.maxima.parser.MaximaOMParser;
import com.briledex.maxima.parser.MaximaOMTreeWalker;

import java.io.DataInputStream;
import java.util.StringTokenizer;

public class Test {


    /**
     * Indent grows by two spaces after a line opening OMA, OMBIND, OMBVAR, OME or OMOBJ, and
     * shrinks before the matching close; for example "<OMA>" followed by "<OMS/>" prints the
     * second line with two spaces.
     */
    static String prettify(String x) {
        StringTokenizer st = new StringTokenizer(x,"\n");
        StringBuffer whitespace = new StringBuffer();
        StringBuffer res = new StringBuffer();
        String token;
        
        while (st.hasMoreTokens()) {
            token = st.nextToken();
            if (token.startsWith("</OMA") ||
                token.startsWith("</OMBIND") ||
                token.startsWith("</OMBVAR") ||
                token.startsWith("</OME") ||
                token.startsWith("</OMOBJ")) 
            {
                whitespace.setLength(whitespace.length()-2);
            }
            // Lines not starting with "<", and closing OMSTR or OMB tags, get no indent.
            if (token.startsWith("<") &&
                    !token.startsWith("</OMSTR>") &&
                    !token.startsWith("</OMB>"))
                res.append(whitespace.toString());
            res.append(token).append("\n");
            if (token.startsWith("<OMA") ||
                token.startsWith("<OMBIND") ||
                token.startsWith("<OMBVAR") ||
                token.startsWith("<OME") ||
                token.startsWith("<OMOBJ")) 
            {
                whitespace.append("  ");
            }
        }
        return res.toString();
    }

	public static void main(String[] args) {
	      try {
	            // Create the lexer
	            MaximaOMLexer lexer = new MaximaOMLexer(new DataInputStream(System.in));
	      
	            // Create the parser
	            MaximaOMParser parser = new MaximaOMParser(lexer);
	            
                lexer.setFilename("<stdin>");
	            parser.setFilename("<stdin>");
	                        
	            // invoke parser
	            parser.sExpr();
	    
                // The tree is the one built during the sExpr call above.
                CommonAST t = (CommonAST) parser.getAST();
                System.out.println(t.toStringTree());
                System.out.println();
                
                MaximaOMTreeWalker walker = new MaximaOMTreeWalker();
                // The table is filled before the walk begins.
                walker.fillTable();
                String x = walker.sExpr(t);
                System.out.println(prettify(x));
	      }
	      catch(TokenStreamException e) {
	    	  // The error goes to standard error, and no XML is printed.
	    	  System.err.println("Exception: "+e);
	      }
	      catch(RecognitionException e) {
	    	  System.err.println("Exception: "+e);
	      }

	}

}
