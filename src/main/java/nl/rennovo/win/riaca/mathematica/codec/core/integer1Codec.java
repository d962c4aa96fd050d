package nl.rennovo.win.riaca.mathematica.codec.core;

import java.util.Vector;

import nl.rennovo.win.riaca.mathematica.codec.MathematicaCodec;
import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/*****************
 * Contains an OpenMath to Mathematica CDCodec for the integer1 CD.
 *  
 */

public class integer1Codec extends CDCodec {

    

    /** Array of names of symbols in the integer1 CD */
    public String[] sNames =
        { "factorial", "factorof", "quotient", "remainder" };

    //Map array of names of symbols in the integer1 CD to Mathematica operator names
    public String[] sMathNames =
        { "Factorial", "Quotient", "Mod" };
    
    
   
    /**************************************************************************
     * Create a new integer1Codec instance with no parent.
     **************************************************************************/

    public integer1Codec() {
        // This constructor does not assign mParent, which every encode and decode method here
        // dereferences.
        super();
    } // default constructor

    /**************************************************************************
     * Create a new integer1Codec instance, given the parent codec.
     * @param fParent The codec that is used to process any sub-objects
     **************************************************************************/

    public integer1Codec(Codec fParent) {
        super();
        mParent = fParent;
    } // parent constructor

    /**************************************************************************
     * Encode the integer1 CD symbols.
     * @param fOMObject An <OMA> object we can process
     * @return A string with a Mathematics expression equivalent to the
     * integer1 object according to its CD dictionary.
     **************************************************************************/

    public String encodeOMObject(OMObject fOMObject)
        throws CodecEncodeException {
        // The object must be an OMApplication; any other kind fails this cast with
        // ClassCastException rather than CodecEncodeException.
        OMApplication tApplication = (OMApplication) fOMObject;
        OMObject tOMObject = tApplication.getElementAt(0);
        if (tOMObject instanceof OMSymbol) {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;
            // The case labels are positions in sNames (factorial, factorof, quotient, remainder),
            // so changing the array order changes the dispatch.
            switch (getIndex(tOMSymbol.getName())) {
            
                case 0 : //factorial
                    return encodeFactorial(fOMObject);
                case 1 : //factor of
                    return encodeFactorOf(fOMObject);
                case 2 : //quotient
                	return encodeQuotient(fOMObject);
                case 3 : //rem
                	return encodeRemainder(fOMObject);
                    
            } // switch name
        }
        throw new CodecEncodeException(
            "Unable to encode: " + fOMObject);
    } // encodeOMObject
    
    /**************************************************************************
     * Decode Mathematica function to OpenMath object for the integer1 CD
     * @param fMathematicaSyntax String with Mathematica function
     * @return An OpenMath object representing this function in the integer1 CD
     * @throws CodecDecodeException 
     **************************************************************************/

    public OMObject decodeOMObject(String fMathematicaSyntax) throws CodecDecodeException {
    	
    	// The input must contain '['; without one, substring throws
    	// StringIndexOutOfBoundsException. For example, "Mod[7,2]" splits into "Mod" and "[7,2]".
    	String tOperator = fMathematicaSyntax.substring(0,fMathematicaSyntax.indexOf('['));
        String tArguments = fMathematicaSyntax.substring(fMathematicaSyntax.indexOf('['));
      
        if (tOperator != null) {
            // Get the code for the given operation
            tOperator = tOperator.trim();
            // The case labels are positions in sMathNames (Factorial, Quotient, Mod). The
            // Equal[Mod[...],0] form written for factorof has the head Equal, so it is not
            // recognised here and decoding it ends in CodecDecodeException.
            switch (getMathIndex(tOperator)) {    
                        
                case 0 : //Factorial
                   return decodeFactorial(tArguments);
                case 1 : //Quotient
                	return decodeQuotient(tArguments);
                case 2 : //Mod
                	return decodeMod(tArguments);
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
     * Translate the factorial function into Mathematica
     * @param fOMObject The object to encode
     * @return A mathematics string
     **************************************************************************/

    public String encodeFactorial(OMObject fOMObject)
        throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("Factorial[");
        // Only the first argument is encoded and further arguments are dropped; with no argument
        // the exception below is thrown.
        if (tApplication.getLength() > 1) {
            OMObject arg = tApplication.getElementAt(1);
            tResult.append(mParent.encodeOMObject(arg));
            tResult.append("]");
            return tResult.toString();
        }
        throw new CodecEncodeException(
            "Unable to encode: "
                + fOMObject); 
    }
    
    /**************************************************************************
     * Translate the factorof fucntion into Mathematica
     * @param fOMObject the object to evaluate
     * @return Mathematica string
     **************************************************************************/

    public String encodeFactorOf(OMObject fOMObject)
        throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        // factorof(a,b) states that a divides b and is written as Equal[Mod[b,a],0], so the
        // operands are emitted in reverse order. For example, factorof(3,12) gives
        // "Equal[Mod[12,3],0]", which Mathematica evaluates to True.
        tResult.append("Equal[Mod[");
        // Both operands are required; a length of at least 3 counts the head symbol.
        if (tApplication.getLength() > 2) {
            
            
            OMObject arg = tApplication.getElementAt(2);
            tResult.append(mParent.encodeOMObject(arg));        
            tResult.append(",");
        	
            if (tApplication.getLength() > 1) { 
                    arg = tApplication.getElementAt(1);
                    tResult.append(mParent.encodeOMObject(arg));
                    tResult.append("],0]");
                    return tResult.toString();
	            }
            else 
            	throw new CodecEncodeException(
                        "Unable to encode: "
                            + fOMObject); 
            }
        else 
        throw new CodecEncodeException(
            "Unable to encode: "
                + fOMObject);
    }
    
    
    /**************************************************************************
     * Translate the quotient fucntion into Mathematica
     * @param fOMObject the object to evaluate
     * @return Mathematica string
     **************************************************************************/

    public String encodeQuotient(OMObject fOMObject)
        throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        // Operand order is kept, e.g. quotient(7,2) gives "Quotient[7,2]", which evaluates to 3.
        // Two operands are required and any beyond the second are ignored.
        tResult.append("Quotient[");
        if (tApplication.getLength() > 1) {
            OMObject arg = tApplication.getElementAt(1);
            tResult.append(mParent.encodeOMObject(arg));        
            tResult.append(",");
        	
            if (tApplication.getLength() > 2) { 
                    arg = tApplication.getElementAt(2);
                    tResult.append(mParent.encodeOMObject(arg));
                    tResult.append("]");
                    return tResult.toString();
	            }
            else 
            	throw new CodecEncodeException(
                        "Unable to encode: "
                            + fOMObject); 
        } // if tApplication.getLength() > 1
        else 
        throw new CodecEncodeException(
            "Unable to encode: "
                + fOMObject); 
    }
    
    /**************************************************************************
     * Translate the remainder fucntion into Mathematica
     * @param fOMObject the object to evaluate
     * @return Mathematica string
     **************************************************************************/

    public String encodeRemainder(OMObject fOMObject)
        throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        // remainder(a,b) is written as Mod[a,b] in the same order, e.g. remainder(7,2) gives
        // "Mod[7,2]", which evaluates to 1. Two operands are required and any beyond the second
        // are ignored.
        tResult.append("Mod[");
        if (tApplication.getLength() > 1) {
            OMObject arg = tApplication.getElementAt(1);
            tResult.append(mParent.encodeOMObject(arg));        
            tResult.append(",");
        	
            if (tApplication.getLength() > 2) { 
                    arg = tApplication.getElementAt(2);
                    tResult.append(mParent.encodeOMObject(arg));
                    tResult.append("]");
                    return tResult.toString();
	            }
            else 
            	throw new CodecEncodeException(
                        "Unable to encode: "
                            + fOMObject); 
            }
        else  
        throw new CodecEncodeException(
            "Unable to encode: "
                + fOMObject);
    }
    
    
    /**************************************************************************
     * Decode a mathematica expression into an integer1.factorial
     * @param fMathematicaSyntax Mathematica equivalent of the expression
     * @return An OpenMath <OMa> datastructure instance
     **************************************************************************/

    public OMObject decodeFactorial(String fMathematicaSyntax) throws CodecDecodeException {
        OMApplication tOMApplication = new OMApplication();
        tOMApplication.addElement(new OMSymbol("integer1", "factorial"));
        
        //Get a reference to the mathematica codec which is defined as parent
        //and therefore holds the parseArguments and decoding methods
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;

        // Exactly one argument is accepted, and any other count is rejected.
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
    /**************************************************************************
     * Decode a mathematica expression into an integer1.quotient
     * @param fMathematicaSyntax Mathematica equivalent of the expression
     * @return An OpenMath <OMa> datastructure instance
     **************************************************************************/

    public OMObject decodeQuotient(String fMathematicaSyntax) throws CodecDecodeException {
        OMApplication tOMApplication = new OMApplication();
        tOMApplication.addElement(new OMSymbol("integer1", "quotient"));
        
        //Get a reference to the mathematica codec which is defined as parent
        //and therefore holds the parseArguments and decoding methods
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;

        // Quotient[a,b] maps to quotient(a,b) in the same order. Exactly two arguments are
        // accepted, so a Quotient with three arguments is rejected.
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
     * Decode a mathematica expression into an integer1.remainder
     * @param fMathematicaSyntax Mathematica equivalent of the expression
     * @return An OpenMath <OMa> datastructure instance
     **************************************************************************/

    public OMObject decodeMod(String fMathematicaSyntax) throws CodecDecodeException {
        OMApplication tOMApplication = new OMApplication();
        // Mod is mapped back to remainder, the reverse of encodeRemainder.
        tOMApplication.addElement(new OMSymbol("integer1", "remainder"));
        
        //Get a reference to the mathematica codec which is defined as parent
        //and therefore holds the parseArguments and decoding methods
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;

        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
        // Exactly two arguments are accepted and their order is kept, so the three-argument form
        // Mod[a,b,d] is rejected.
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
}
