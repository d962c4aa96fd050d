/*
 * Translates between OpenMath applications of linalg4vec symbols and Mathematica text.
 * encodeOMObject picks an encoder by the head symbol's position in sNames, and each encoder builds
 * SparseArray or ZeroMatrix text, encoding operands through the parent codec. decodeOMObject takes
 * the trimmed text before the first '[' as the operator, looks it up in sMathNames and passes the
 * bracketed arguments to decodeZero or decodeConstant. Those split the arguments with the parent
 * MathematicaCodec's parseArguments.
 */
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

public class linalg4vecCodec extends CDCodec
{
    public String[] sNames = { "constant", "sparse", "zero" };
    /**
     * Entry 0 includes the package-loading prefix that encodeZero writes, so only text carrying
     * that exact prefix decodes as zero. Text from encodeSparse starts with "Rules = List" and
     * matches neither entry.
     */
    public String[] sMathNames = { "<<LinearAlgebra`MatrixManipulation`;ZeroMatrix", "SparseArray"};    

    /**
     * Constructor for this codec.
     */
    public linalg4vecCodec()
    {
    }

    /**
     * Constructor for this codec with a parent codec.
     *
     * @param   fParent The parent codec.
     */
    public linalg4vecCodec( Codec fParent )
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
        if (fOMObject instanceof OMApplication)
        {
            OMApplication tOMApplication = (OMApplication) fOMObject;
            if (tOMApplication.getElementAt(0) instanceof OMSymbol)
            {
                OMSymbol tOMSymbol = (OMSymbol) tOMApplication.getElementAt( 0 );
                switch (getIndex( tOMSymbol.getName())) {
                    case 0 : //constant
                        return encodeConstant(fOMObject);

                    case 1 : //sparse
                        return encodeSparse(fOMObject);

                    case 2 : //zero
                        return encodeZero(fOMObject);

                }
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
         // Text without '[' makes substring throw StringIndexOutOfBoundsException rather than
         // CodecDecodeException.
         String tOperator = fMathematicaSyntax.substring(0,fMathematicaSyntax.indexOf('['));
         String tArguments = fMathematicaSyntax.substring(fMathematicaSyntax.indexOf('['));
         if(tOperator != null) {
             tOperator = tOperator.trim();
             switch (getMathIndex( tOperator)) {
				 case 0: //<<... ZeroMatrix
					return decodeZero(tArguments);
					
				 case 1: //sparse
					// Every SparseArray is decoded as constant, the form that encodeConstant
					// produces.
					return decodeConstant(tArguments);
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
     * constant(B, C) becomes a SparseArray whose single pattern rule gives every position the
     * value C: constant(3, 7) yields "SparseArray[List[i_] -> 7,List[3]]". Both operands are
     * required.
     */
    public String encodeConstant( OMObject fOMObject ) throws CodecEncodeException
    {
        //apply(linalg4vec:constant, B, C)
        //SparseArray[{i_}->C,{B}]
        StringBuffer result = new StringBuffer();
        OMApplication application = (OMApplication) fOMObject;
        result.append("SparseArray[List[i_] -> ");
        if (application.getLength() > 2) { // length = 3
            result.append(mParent.encodeOMObject(application.getElementAt( 2))); // C
			result.append(",List["); 
            result.append(mParent.encodeOMObject(application.getElementAt( 1))); // B
			result.append("]]");

		} else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
        return result.toString();
    }

    /**
     * zero(n) becomes a 1-by-n zero matrix: zero(4) yields
     * "<<LinearAlgebra`MatrixManipulation`;ZeroMatrix[1,4]". decodeZero reads n back from the
     * second argument.
     */
    public String encodeZero( OMObject fOMObject ) throws CodecEncodeException
    {
        //apply(linalg4vec:zero, S[O])
        //no encode for zerovector in mathematica, use here ZeroMatrix[1,n]
        StringBuffer result = new StringBuffer();
        OMApplication application = (OMApplication) fOMObject;
        result.append("<<LinearAlgebra`MatrixManipulation`;ZeroMatrix[1,");
        if (application.getLength() > 1) { // length = 2
			result.append(mParent.encodeOMObject(application.getElementAt(1))); 
			result.append("]");
		} else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
        return result.toString();        
    }
	
    /**
	 * <pre>
     *  Encode:
     *
     *   S[--] -> {<- create application for sparse array->}
     *
	 * </pre>
     */
    public String encodeSparse( OMObject object ) throws CodecEncodeException
    {
        StringBuffer result = new StringBuffer();
		OMApplication tApplication = (OMApplication) object;
		// Element 1 is the vector length, and at least one entry from element 2 on is required.
		// Each entry must be an OMApplication with the index at element 1 and the value at element
		// 2, otherwise the cast throws ClassCastException. Length 4 with one entry holding 2 and 9
		// yields "Rules = List[List[2] -> 9];SparseArray[Rules,4]".
		if (tApplication.getLength() >= 3) {
			result.append("Rules = List[");
			for (int i = 2; i < tApplication.getLength(); i++) {
				OMApplication tEntry = (OMApplication) tApplication.getElementAt(i);
				result.append("List["); 
				result.append(mParent.encodeOMObject(tEntry.getElementAt(1)));
				result.append("] -> ");
				result.append(mParent.encodeOMObject(tEntry.getElementAt(2)));
				if (i < tApplication.getLength() - 1) {
					result.append(",");
				}
			}
			result.append("];");
			result.append("SparseArray[");
			result.append("Rules,");
			result.append(mParent.encodeOMObject(tApplication.getElementAt(1))); // columns
			result.append("]");
		} else {
			throw new CodecEncodeException("Unable to encode: " + object);
		}
		return result.toString();		
    }
	

	public OMObject decodeConstant( String syntax ) throws CodecDecodeException
	{
		// Expects the two arguments written by encodeConstant, e.g. "[List[i_] -> 7,List[3]]". The
		// size argument is decoded whole and added first, then the text after the first "->" is
		// decoded as the value. A rule without "->" makes substring throw
		// StringIndexOutOfBoundsException.
		OMApplication application = new OMApplication();
		application.addElement(new OMSymbol("linalg4vec","constant")); // 	Application[constant()]
		MathematicaCodec codec = (MathematicaCodec) mParent;
		Vector vector = codec.parseArguments( syntax );
		if (vector.size() == 2) {
			String tArgument = (String) vector.elementAt(0);
			String tString = tArgument.substring(tArgument.indexOf("->"));
			String tValue = tString.substring(tString.indexOf("->")+2);
			OMObject tOMObject = codec.decodeOMObject((String) vector.elementAt(1));
			application.addElement(tOMObject);
			tOMObject = codec.decodeOMObject(tValue);
			application.addElement(tOMObject);
		} else {
			throw new CodecDecodeException("Unable to decode: " + syntax);
		}
		return application;
	}
	
	
	public OMObject decodeZero(String fMathematicaSyntax) throws CodecDecodeException
	{
		// Receives the bracketed arguments, e.g. "[1,4]". Exactly two are required; the leading
		// row count is neither checked nor kept, so the result is zero(4).
		OMApplication tOMApplication = new OMApplication();
		tOMApplication.addElement(new OMSymbol("linalg4vec","zero"));
		MathematicaCodec tParentCodec = (MathematicaCodec) mParent;
		Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
		if (tVector.size() == 2) {
			OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(1));
			tOMApplication.addElement(tOMObject);
		} else {
			throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
		}
		return tOMApplication;
	}
}
