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

/**
 * Translates linalg5 applications to Mathematica text and back.
 */
public class linalg5Codec extends CDCodec
{
    /**
     * Positions are the case labels in encodeOMObject.
     */
    public String[] sNames = { "matrix_to_list", "vector_to_list" };
    public String[] sMathNames = { "Flatten"};

    /**
     * Constructor for this codec.
     */
    public linalg5Codec()
    {
    }

    /**
     * Constructor for this codec with a parent codec.
     *
     * @param   fParent The parent codec.
     */
    public linalg5Codec( Codec fParent )
    {
        this.mParent = fParent;
    }


    /**
     * Encodes an OpenMath object.
     *
     * @param   fOMObject   The OpenMath object to encode.
     *
     * @return  The Mathematica syntax equivalent.
     * @throws  CodecEncodeException if the encoding fails.
     */
    public String encodeOMObject( OMObject fOMObject ) throws CodecEncodeException
    {
        
        // The cast has no instanceof check, so a non-application throws ClassCastException instead
        // of CodecEncodeException.
        OMApplication tApplication = (OMApplication) fOMObject;
        OMObject tOMObject = tApplication.getElementAt(0);
        if (tOMObject instanceof OMSymbol)
        {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;
            switch (getIndex( tOMSymbol.getName())) {
                case 0: //matrix_to_list
                    return encodeMatrixtoList(fOMObject);
				
				case 1 : //vector_to_list
					return encodeVectortoList(fOMObject);			
            }
			
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }

    /**
     * Decodes Mathematica syntax.
     *
     * @param  fMathematicaSyntax  The Mathematica syntax to decode.
     *
     * @return  The OpenMath object equivalent.
     * @throws  CodecDecodeException if the decoding fails.
     */
    public OMObject decodeOMObject( String fMathematicaSyntax ) throws CodecDecodeException
    {
         String tOperator = fMathematicaSyntax.substring(0,fMathematicaSyntax.indexOf('['));
         String tArguments = fMathematicaSyntax.substring(fMathematicaSyntax.indexOf('['));
         if(tOperator != null) {
             tOperator = tOperator.trim();
             switch (getMathIndex( tOperator)) {
                 case 0: //Flatten
					return decodeFlatten(tArguments);
			 }
		}
		
        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
    }

    private int getIndex(String fName) {
		for (int i = 0; i < sNames.length; i++) {
			if (fName.equals(sNames[i])) {
				return i;
			}
		}
		return -1;
	}
	
    private int getMathIndex(String fOperator) {
		for (int i = 0; i < sMathNames.length; i++) {
			if (fOperator.equals(sMathNames[i])) {
				return i;
			}
		}
		return -1;
	}	
	
    /**
     * <pre>
     * Encode:
     * apply(linalg5:matrix_to_list, A)
     * Flatten[A] -> [List/Vector]
     * </pre>
     *
     * @throws  CodecEncodeException if the encoding fails.
     */

    public String encodeMatrixtoList( OMObject fOMObject ) throws CodecEncodeException
    {
        // matrix_to_list(A) becomes "Flatten[A]". Elements after A are ignored.
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("Flatten[");
        if (tApplication.getLength() > 1) { // length = 2
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append("]");
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
        return tResult.toString();
    }
	

	/**
     * <pre>
     * Encode:
     * apply(linalg5:vector_to_list, A, B, C)
     * </pre>
     *
     * @throws  CodecEncodeException if the encoding fails.
     */

    public String encodeVectortoList( OMObject fOMObject ) throws CodecEncodeException
    {
        // vector_to_list(a, b, c) becomes "List[a,b,c]". No length is checked, so an application
        // with no operands gives "List[]".
        StringBuffer tResult = new StringBuffer();
		OMApplication tApplication = (OMApplication) fOMObject;
		int tIndex = 1;
		tResult.append("List[");
		while(tIndex < tApplication.getLength()) {
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(tIndex)));
			tIndex++;
			// The index is advanced before this test, so a comma goes between operands and never
			// after the last.
			if (tIndex < tApplication.getLength()) {
				tResult.append(",");
			}
		}
		tResult.append("]");

        return tResult.toString();
    }	

	/**
     * <pre>
     * Decode:
     * Flatten[A] -> apply(linalg5:matrix_to_list, A)
     * </pre>
     *
     * @throws  CodecDecodeException if the decoding fails.
     */
	public OMObject decodeFlatten( String fMathematicaSyntax ) throws CodecDecodeException
	{
		// Flatten[A] decodes to the linalg5 symbol "matrix_to_list" applied to the decoded A.
		// Exactly one argument is accepted.
		OMApplication tOMApplication = new OMApplication();
        tOMApplication.addElement(new OMSymbol("linalg5","matrix_to_list"));
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;
        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
        if (tVector.size() == 1) {
            OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);
        } else {
            throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
        }
		
		return tOMApplication;
    }	
}
