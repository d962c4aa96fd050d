package com.briledex.maxima.codec.leam;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * Encodes symbols of the trs1 content dictionary in Maxima syntax.
 */

public class trs1Codec extends MaximaCDCodec {

    /**
     * Array order gives the case numbers. Only indices 0 and 1 are handled; the others match but
     * still reach the exception.
     */
    public String[] sNames = { 
                     "normal_form",
                     "simplified_form",
                     "rewriting_by",
                     "term_rewriting_system",
                     "trs",
                     "rewrite_rule"
				};

    // Default empty constructor
    public trs1Codec() {}

    // Constructor with parent
    public trs1Codec(Codec fParent) {
        mParent = fParent;
    }

    // Encode OMObject to String
    public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
        OMApplication tApplication = (OMApplication) fOMObject;
        OMObject tOMObject = tApplication.getElementAt(0);
        if (tOMObject instanceof OMSymbol) {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;
            switch (getIndex(tOMSymbol.getName()))  {
 	    case 0:	return encodeFunction(fOMObject);
	    // Passes the prefix and suffix strings that encodeUnary is given for simplified_form.
	    case 1: return encodeUnary(fOMObject,"(x->Image(", ",x))");
				
			}
			
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
    }

    // Decoding from Maxima syntax is not supported
    public OMObject decodeOMObject(String fMaximaSyntax) throws CodecDecodeException {
        throw new CodecDecodeException("Unable to decode: " + fMaximaSyntax);

    }

    

  /** 
    Return a numeric (integer) code if the CD name matches against the supported ones
  */
     private int getIndex(String fName) {
	for (int i = 0; i < sNames.length; i++)
	    if (fName.equals(sNames[i])) return i;
	return -1;
    }
    

   /**
    * Elements 1 and 2 are written first, after the head symbol. Example: with two arguments the
    * result is MappingByFunction(<e1>,<e2>,x->0).
    */
   private String encodeFunction(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
	OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("MappingByFunction(");
        tResult.append(encodeElement(fOMObject, 1));tResult.append(",");
        tResult.append(encodeElement(fOMObject, 2)); tResult.append(",");
	// Length counts the head. When no third argument exists, x->0 is used as the default mapping.
	if (tApplication.getLength() > 3) {
      tResult.append(encodeElement(fOMObject, 3)); 
	}
	else tResult.append("x->0");
      tResult.append(")");
        return tResult.toString();
    }

   

}
