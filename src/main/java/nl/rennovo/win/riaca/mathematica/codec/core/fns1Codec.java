package nl.rennovo.win.riaca.mathematica.codec.core;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import nl.rennovo.win.riaca.mathematica.codec.MathematicaCDCodec;
import nl.rennovo.win.riaca.mathematica.codec.MathematicaCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.io.OMDOMWriter;
import nl.rennovo.win.riaca.openmath.io.OMXMLReader;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMBinding;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;
import nl.rennovo.win.riaca.openmath.lang.OMVariable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*****************
 * This class is an OpenMath to Mathematica Codec for the fns1 content
 * dictionary.
 *  
 */

public class fns1Codec extends MathematicaCDCodec {

    

    /** Array of names of symbols in the fns1 CD */
    public String[] sNames =
        {
            "domain",
            "domainofapplication",
            "identity",
            "image",
            "inverse",
            "lambda",
            "left_compose",
            "left_inverse",
            "range",
            "right_inverse" };

    // Map Array of names of symbols in the fns1 CD to Mathematica function
    // names
    public String[] sMathNames = { "Function", "Compose", "Identity" };

    /**
     * This constructor does not assign mParent, yet every encode and decode method here hands
     * sub-objects to it and the decode methods cast it to MathematicaCodec.
     */
    public fns1Codec() {
        super();
    }

    /**************************************************************************
     * Create a new fns1Codec instance, given the parent codec.
     * @param fParent The codec that is used to process any sub-objects
     **************************************************************************/

    public fns1Codec(Codec fParent) {
        // All arguments and bodies go through the parent, so nested sub-objects from any CD the
        // parent handles are translated there, not here.
        super();
        mParent = fParent;
    }

    /**
     * Only three fns1 symbols are translated: lambda as the binder of an OMBinding, and identity
     * and left_compose as the head of an OMApplication. Every other symbol, including the
     * remaining names in sNames, ends in CodecEncodeException.
     */
    public String encodeOMObject(OMObject fOMObject)
        throws CodecEncodeException {
        if (fOMObject instanceof OMBinding) {
            OMBinding tOMBinding = (OMBinding) fOMObject;
            OMObject tOMObject = tOMBinding.getBinder();
            if (tOMObject instanceof OMSymbol) {
                OMSymbol tOMSymbol = (OMSymbol) tOMObject;
                // The case labels are positions in sNames, so reordering or inserting names there
                // changes which method a symbol reaches; 5 must stay "lambda".
                switch (getIndex(tOMSymbol.getName())) {
                    case 5 : //lambda
                        return encodeLambda(fOMObject);
                }
            }
        }
        if (fOMObject instanceof OMApplication) {
            OMApplication application = (OMApplication) fOMObject;
            OMObject first = application.firstElement();
            if (first instanceof OMSymbol) {
                OMSymbol symbol = (OMSymbol) first;
                // 2 and 6 must match the positions of "identity" and "left_compose" in sNames.
                switch (getIndex(symbol.getName())) {
                    case 2 : //identity
                        return encodeIdentity(fOMObject);
                    case 6 : //left compose
                        return encodeCompose(fOMObject);    
                        
                } // switch name
            } //end if
        }
        throw new CodecEncodeException(
            "Unable to encode: " + fOMObject.toString());
    }

    // Decode a Mathematica expression fMathematicaSyntax of an object in the fns1 CD to an OpenMath object
    public OMObject decodeOMObject(String fMathematicaSyntax) throws CodecDecodeException {
    	
    	// The input must contain '['; without one, substring throws
    	// StringIndexOutOfBoundsException before any CodecDecodeException is reached. The operator
    	// is the text before the first bracket and the argument string keeps the bracket, e.g.
    	// "Compose[f,g]" splits into "Compose" and "[f,g]".
    	String tOperator = fMathematicaSyntax.substring(0,fMathematicaSyntax.indexOf('['));
        String tArguments = fMathematicaSyntax.substring(fMathematicaSyntax.indexOf('['));
      
        if (tOperator != null) {
            // Get the code for the given operation
            tOperator = tOperator.trim();
            // The case labels are positions in sMathNames, so 0, 1 and 2 must stay Function,
            // Compose and Identity; operators not in that array fall through to the exception.
            switch (getMathIndex(tOperator)) {
                case 0 : //"Function"
                    return decodeFunction(tArguments);
                case 1 : //"Compose"
                    return decodeLeftCompose(tArguments);
                case 2 : //"Identity"
                    return decodeIdentity(tArguments);    
            }
        }
    	throw new CodecDecodeException(
                    "Unable to decode: " + fMathematicaSyntax);
    }
    
    /**************************************************************************
     * Given a string, we return the index of that string, or -1. This is
     * the index in the seach for method names in the sNames array.
     * @param fName The name we search for
     * @returns The index of the name, or -1 to indicate no such name
     **************************************************************************/

    private int getIndex(String fName) {
        // Matching is exact and case-sensitive, and the first matching position is returned.
        for (int i = 0; i < sNames.length; i++) {
            if (fName.equals(sNames[i]))
                return i;
        }
        return -1;
    }
	
    
    /**************************************************************************
     * Given a Mathematica operator, we return the index of that operator, or 
     * -1. This is
     * the index in the seach for method names in the sMathNames array.
     * @param fOperator The name we search for
     * @returns The index of the name, or -1 to indicate no such name
     **************************************************************************/

    private int getMathIndex(String fOperator) {
        for (int i = 0; i < sMathNames.length; i++) {
            if (fOperator.equals(sMathNames[i]))
                return i;
        }
        return -1;
    }
	
    /**************************************************************************
     * Encode a lambda paarameter in Mathematica syntax
     * @param fOMObject The object to encode
     * @return A mathematics string
     **************************************************************************/

    public String encodeLambda(OMObject fOMObject)
        throws CodecEncodeException {
        // encodeOMObject has already checked that the object is an OMBinding whose binder is an
        // OMSymbol, so these casts hold on that path.
        OMBinding tOMBinding = (OMBinding) fOMObject;
        OMSymbol tSymbol = (OMSymbol) tOMBinding.getBinder();
        StringBuffer tResult = new StringBuffer();
       
        //In mathematica
        //Function[{Variable1[Variable11], Variable2[Variable22]}, Body]
        
        tResult.append("Function[");
        // Variable names are joined with commas. A single variable is written bare and several are
        // wrapped in braces, e.g. x gives "Function[x,body]" while x and y give
        // "Function[{x,y},body]".
        Enumeration tEVariables =
            tOMBinding.getVariables().elements();
        //count variables
                StringBuffer tVarStr = new StringBuffer();
                int tIndex = 0;
                while (tEVariables.hasMoreElements()) {
                    OMVariable tVar =
                        (OMVariable) tEVariables.nextElement();
                    if (tIndex > 0) {
                        tVarStr.append(",");
                    }
                    tVarStr.append(tVar.getName());
                    tIndex++;
                }
                //encode depending on the number of variables
                if(tIndex > 1)
                tResult.append("{" + tVarStr + "},");   
                else
                tResult.append(tVarStr.toString() + ",");
                
        tResult.append(mParent.encodeOMObject(tOMBinding.getBody()));
        tResult.append("]");
        return tResult.toString();
    }
    
    /**************************************************************************
     * Encode an identity in Mathematica syntax
     * @param fOMObject The object to encode
     * @return A mathematics string
     **************************************************************************/

    public String encodeIdentity(OMObject fOMObject)
    throws CodecEncodeException {
        StringBuffer result = new StringBuffer();
        OMApplication application = (OMApplication) fOMObject;
    
        result.append("Identity[");
        // At least one argument after the head symbol is required. Only the first is encoded and
        // any further arguments are dropped.
        if (application.getLength() > 1) {
            OMObject arg = application.getElementAt(1);
            result.append(mParent.encodeOMObject(arg));
            result.append("]");
            return result.toString();
        }
        throw new CodecEncodeException(
            "Unable to encode: "
                + fOMObject); 
    }
    
    /**************************************************************************
     * Encode a composition  in Mathematica syntax
     * @param fOMObject The object to encode
     * @return A mathematics string
     **************************************************************************/

    public String encodeCompose(OMObject fOMObject)
            throws CodecEncodeException {
            StringBuffer result = new StringBuffer();
            OMApplication application = (OMApplication) fOMObject;
          
            // left_compose(f,g) becomes "Function[x,Composition[f , g][x]]". Composition[f,g][x]
            // evaluates as f[g[x]], so f is applied last. The bound name x is fixed.
            result.append("Function[x,Composition[");
            // Both operands are required, otherwise the exception below is thrown; operands beyond
            // the second are ignored.
            if (application.getLength() > 1) {
                OMObject arg = application.getElementAt(1);
                result.append(mParent.encodeOMObject(arg));
                result.append(" , ");
                if (application.getLength() > 2) {
                    arg = application.getElementAt(2);
                    result.append(mParent.encodeOMObject(arg));
                    result.append("][x]]");
                    return result.toString();
                } 
            } 
            throw new CodecEncodeException(
                "Unable to encode: "
                    + fOMObject); 
    }
    
    /**************************************************************************
     * Decode a mathematica expression which is a function as far as supported
     * @param fMathematicaSyntax Mathematica function string
     * @return An OpenMath object
     **************************************************************************/

    public OMObject decodeFunction( String fMathematicaSyntax)
        	throws CodecDecodeException {
        	// This is the reverse of encodeLambda: Function[vars,body] becomes a binding with the
        	// fns1 lambda binder.
        	OMBinding tOMBinding = new OMBinding();
            tOMBinding.setBinder(new OMSymbol("fns1", "lambda"));
            MathematicaCodec tParentCodec = (MathematicaCodec) mParent;

            Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
            // Exactly two arguments are accepted, the bound variables and then the body. Any other
            // count is rejected.
            if (tVector.size() == 2) {
                Vector tVarVector = new Vector();
                // A one-character string is decoded as a single variable. Any longer string is
                // split again with parseArguments, and each piece is decoded in order as a bound
                // variable.
                String tVarString = (String)tVector.elementAt(0);
                
                //Vector which tells us which OMVs are bound (var/local constants)
                //The collection of variables is either a single OMV or a list
                if(tVarString.length() == 1)
                	tVarVector.addElement(tParentCodec.decodeOMObject(tVarString));
                else{
                Vector tTempVector = tParentCodec.parseArguments(tVarString);
                Enumeration tTempEnum = tTempVector.elements();
                //decode a vector of OMVs
                while(tTempEnum.hasMoreElements()){
                	tVarVector.addElement(tParentCodec.decodeOMObject((String)tTempEnum.nextElement()));	
                }}
                
                OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
               
                tOMBinding.setVariables(tVarVector);
                
                tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(1));
                
                tOMBinding.setBody(tOMObject);
                return tOMBinding;
            }
            else {
                throw new CodecDecodeException("Unable to decode: "
                                + fMathematicaSyntax); 
            }
        }
   
    /**************************************************************************
     * Identify the first variable in a sub-tree.
     * @param fObject OpenMath object or its XML string
     * @return The name of the first OMV found, or an empty string
     **************************************************************************/

    private String firstVariable(Object fObject) {
	    String tString="";
	    Element tElement = null;
	    String firstVariable = "";
	    if (fObject instanceof String){
	        tString = (String)fObject;
	    }
	    else if (fObject instanceof OMObject){
	        tString = fObject.toString();
	    }
	    System.out.println("fString " + tString);
	    
	    
	    try{
	        // The string is read as OpenMath XML and rebuilt as a DOM document so that OMV
	        // elements can be found by tag name in document order.
	        OMXMLReader tReader = new OMXMLReader(tString);
	        OMObject tOMObject = tReader.readObject();
	        
	        OMDOMWriter domWriter = new OMDOMWriter();
	        Document myDocument = domWriter.write(tOMObject);
	        
	        NodeList listOMVs = myDocument.getElementsByTagName("OMV");
	        
	        int tCount=listOMVs.getLength();
	        System.out.println("there are "+tCount+" OMVs");

	        
	        // This returns the name attribute of the first OMV. With no OMV, or when reading fails
	        // with IOException, the result stays the empty string.
	        for(int i=0;i<tCount;++i){
	        	if(listOMVs.item(i) instanceof Element){
	        	    tElement=(Element)listOMVs.item(i);
	        	    firstVariable = tElement.getAttribute("name");
	        	    break;
	        	}
	        } 	    	 	      
	        
	    } catch (IOException exception ) {
            System.err.println( exception.toString() );
		    }
	    System.out.println("firstVariable " + firstVariable);
	    return firstVariable;   
	}
    
    /**************************************************************************
     * Decode a mathematica expression which is a left composition
     * @param fMathematicaSyntax Mathematica composition string
     * @return An OpenMath object
     **************************************************************************/

    public OMObject decodeLeftCompose( String fMathematicaSyntax)
    	throws CodecDecodeException {
    	OMApplication tOMApplication = new OMApplication();
        tOMApplication.addElement(new OMSymbol("fns1", "left_compose"));
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;

        // Compose[f,g] maps to left_compose(f,g) with the operands in the same order. Exactly two
        // arguments are accepted; Compose with any other count is rejected.
        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
        if (tVector.size() == 2) {
            OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);
            tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(1));
            tOMApplication.addElement(tOMObject);
            return tOMApplication;
        }
        else {
            throw new CodecDecodeException("Unable to decode: "
                            + fMathematicaSyntax); 
        }
    }
    
    /**************************************************************************
     * Decode a mathematica expression which is an Identity
     * @param fMathematicaSyntax Mathematica Identity string
     * @return An OpenMath object
     **************************************************************************/

    public OMObject decodeIdentity( String fMathematicaSyntax)
	throws CodecDecodeException {
	OMApplication tOMApplication = new OMApplication();
    tOMApplication.addElement(new OMSymbol("fns1", "identity"));
    MathematicaCodec tParentCodec = (MathematicaCodec) mParent;

    // Identity takes exactly one argument, and any other count is rejected.
    Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
    if (tVector.size() == 1) {
        OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
        tOMApplication.addElement(tOMObject);
        return tOMApplication;
    }
    else {
        throw new CodecDecodeException("Unable to decode: "
                        + fMathematicaSyntax); 
    }
}

}// class fns1Codec
