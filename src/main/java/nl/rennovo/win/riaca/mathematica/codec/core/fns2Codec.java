package nl.rennovo.win.riaca.mathematica.codec.core;

import java.util.Enumeration;

import nl.rennovo.win.riaca.mathematica.codec.MathematicaCDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/*****************
 * This class is an OpenMath to Mathematica Codec for the fns2 content
 * dictionary.
 *  
 */

public class fns2Codec extends MathematicaCDCodec {

    

    /** Array of names of symbols in the fns2 CD */
    public String[] sNames =
        {
        	"apply_to_list",
        	"kernel",
        	"right_compose" };

    
    /**
     * This constructor does not assign mParent, which encodeRightCompose uses for every operand.
     */
    public fns2Codec() {
        super();
    }

    /**************************************************************************
     * Create a new fns2Codec instance, given the parent codec.
     * @param fParent The codec that is used to process any sub-objects
     **************************************************************************/

    public fns2Codec(Codec fParent) {
        super();
        mParent = fParent;
    }

    /**
     * Only right_compose is translated. apply_to_list, kernel and unknown heads all end in
     * CodecEncodeException.
     */
    public String encodeOMObject(OMObject fOMObject)
        throws CodecEncodeException {
        
        if (fOMObject instanceof OMApplication) {
            OMApplication application = (OMApplication) fOMObject;
            OMObject first = application.firstElement();
            if (first instanceof OMSymbol) {
                OMSymbol symbol = (OMSymbol) first;
                // 2 is the position of "right_compose" in sNames, so reordering that array changes
                // the dispatch.
                switch (getIndex(symbol.getName())) {
                    case 2 : //right compose
                        return encodeRightCompose(fOMObject);                  
                } // switch name
            } //end if
        }
        throw new CodecEncodeException(
            "Unable to encode: " + fOMObject.toString());
    }

     /**************************************************************************
     * Given a string, we return the index of that string, or -1. This is
     * the index in the seach for method names in the sNames array.
     * @param fName The name we search for
     * @returns The index of the name, or -1 to indicate no such name
     **************************************************************************/

    private int getIndex(String fName) {
        for (int i = 0; i < sNames.length; i++) {
            if (fName.equals(sNames[i]))
                return i;
        }
        return -1;
    }
	   
   
    /**************************************************************************
     * Encode a right composition in Mathematica syntax
     * @param fOMObject The object to encode
     * @return A mathematics string
     **************************************************************************/

    public String encodeRightCompose(OMObject fOMObject)
            throws CodecEncodeException {
            StringBuffer result = new StringBuffer();
            OMApplication tApplication = (OMApplication) fOMObject;
            // The first element is the head symbol and is skipped, so only the operands are
            // encoded.
            Enumeration tEnum = tApplication.getElements().elements();
            //Pass the symbol op
            tEnum.nextElement();
            
            // The length counts the head symbol, so at least two operands are required. Operands
            // are joined with the postfix operator "//" in their given order, e.g.
            // right_compose(f,g,h) gives "f//g//h".
            if (tApplication.getLength() >= 3) {
                while (tEnum.hasMoreElements()) {
                    result.append(mParent.encodeOMObject((OMObject)tEnum.nextElement()));
                    if(tEnum.hasMoreElements())
                    result.append("//");
                }     
                return result.toString();
            }
            else{    
            throw new CodecEncodeException(
                "Unable to encode: "
                    + fOMObject); 
            }
    }  
}// class fns2Codec
