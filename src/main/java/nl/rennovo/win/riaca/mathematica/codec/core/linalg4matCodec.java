/*
 * Translates between OpenMath applications of linalg4mat symbols and Mathematica text.
 * encodeOMObject looks up the head symbol's name in sNames and passes the whole application to one
 * encoder, which encodes every operand through the parent codec. decodeOMObject splits the text at
 * its first '[', looks up the operator in sMathNames and passes the arguments to a decoder, which
 * splits them with the parent's parseArguments and decodes each piece through the parent. Both
 * directions need a parent set through the second constructor, and decoding needs that parent to
 * be a MathematicaCodec.
 */
package nl.rennovo.win.riaca.mathematica.codec.core;

import java.util.Enumeration;
import java.util.Vector;

import nl.rennovo.win.riaca.mathematica.codec.MathematicaCodec;
import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class linalg4matCodec extends CDCodec
{
    /**
     * Positions in this array are the case labels of encodeOMObject, so reordering it changes
     * which encoder runs. banded sits at index 0, which has no case, so a banded application
     * reaches the CodecEncodeException.
     */
    public String[] sNames = { "banded", "constant", "diagonal_matrix", "identity", "sparse", "zero", "scalar" };
    /**
     * Positions are the case labels of decodeOMObject. Table text is decoded as either constant or
     * zero, because encodeConstant and encodeZero both produce Table text.
     */
    public String[] sMathNames = { "Table", "DiagonalMatrix", "IdentityMatrix"};

    /**
     * Constructor for this codec.
     */
    public linalg4matCodec()
    {
    }

    /**
     * Constructor for this codec with a parent codec.
     *
     * @param   fParent The parent codec.
     */
    public linalg4matCodec( Codec fParent )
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
                // getIndex returns -1 for a name not in sNames, which matches no case and leads to
                // the exception below, as does a head that is not a symbol.
                switch (getIndex( tOMSymbol.getName())) {
                    case 1 : //constant
                        return encodeConstant(fOMObject);

                    case 2 : //diagonal_matrix
                        return encodeDiagonalMatrix(fOMObject);

                    case 3 : //identity
                        return encodeIdentity(fOMObject);

					case 4 :
						return encodeSparse(fOMObject);
						
                    case 5 : //zero
                        return encodeZero(fOMObject);

                    case 6 : //scalar
                        return encodeScalar(fOMObject);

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
         // Text without '[' makes indexOf return -1, so substring throws
         // StringIndexOutOfBoundsException instead of CodecDecodeException.
         String tOperator = fMathematicaSyntax.substring(0,fMathematicaSyntax.indexOf('['));
         // The arguments keep their opening bracket, e.g. "[7,List[i,1,2],List[j,1,3]]" for a
         // Table, which is the form handed to parseArguments.
         String tArguments = fMathematicaSyntax.substring(fMathematicaSyntax.indexOf('['));
         if(tOperator != null) {
             tOperator = tOperator.trim();
             switch (getMathIndex( tOperator)) {
                 case 0: //table
					return decodeConstZero(tArguments);
					
				 case 1: //DiagonalMatrix
					return decodeDiagonalMatrix(tArguments);
					
				 case 2: //IdentityMatrix
					// Gets the whole text, not tArguments, because decodeIdentityScalar uses the
					// '*' after the closing bracket.
					return decodeIdentityScalar(fMathematicaSyntax);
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
     * Maps constant(a, b, c) to an a-by-b table filled with c: constant(2, 3, 7) gives
     * "Table[7,List[i,1,2],List[j,1,3]]". Three operands are required and any further ones are
     * ignored; decodeConstZero reads this layout back by position.
     */
    public String encodeConstant( OMObject fOMObject ) throws CodecEncodeException
    {
        //apply(linalg4mat:constant, a, b, c)
        StringBuffer result = new StringBuffer();
        OMApplication application = (OMApplication) fOMObject;
        result.append("Table[");
        if (application.getLength() > 3) { // length = 4
            result.append(mParent.encodeOMObject(application.getElementAt( 3))); // c
			result.append(",List[i,1,");
            result.append(mParent.encodeOMObject(application.getElementAt( 1))); // a
			result.append("]");
			result.append(",List[j,1,");
            result.append(mParent.encodeOMObject(application.getElementAt( 2))); // b
			result.append("]]");

		} else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
        return result.toString();
    }

    /**
	 * <pre>
     *  Encode:
     *
     *   S[D[a,b,c]] -> (DiagonalMatrix[a,b,c])
     *
	 * </pre>
     */
    public String encodeDiagonalMatrix( OMObject object ) throws CodecEncodeException
    {
        StringBuffer result = new StringBuffer();
		OMApplication tApplication = (OMApplication) object;
		Enumeration tEnum = tApplication.getElements().elements();
		// The enumeration starts at the head symbol, so this first nextElement discards it.
		tEnum.nextElement(); // Skip the symbol
		// The length counts the head symbol, so at least two diagonal entries are required;
		// diagonal_matrix(1, 2) yields "DiagonalMatrix[1,2]".
		if (tApplication.getLength() >= 3) {
			result.append("DiagonalMatrix["); 
			while (tEnum.hasMoreElements()) {
				result.append(mParent.encodeOMObject((OMObject) tEnum.nextElement()));
				if (tEnum.hasMoreElements()) {
					result.append(",");
				}
			}
			result.append("]");
		} else {
			throw new CodecEncodeException("Unable to encode: " + object);
		}
		return result.toString();
		
    }
	
	    /**
	     * identity(n) becomes "IdentityMatrix[n]"; only the first operand is used, and a missing
	     * one raises CodecEncodeException.
	     */
	    public String encodeIdentity( OMObject object ) throws CodecEncodeException
    {
        //apply(linalg4mat:identity, a)
        StringBuffer result = new StringBuffer();
        OMApplication application = (OMApplication) object;
        result.append("IdentityMatrix[");
        if (application.getLength() > 1) { // length = 2
            result.append(mParent.encodeOMObject(application.getElementAt( 1))); // a
            result.append("]");

        } else {
            throw new CodecEncodeException("Unable to encode: " + object);
        }
        return result.toString();
    }
	
	
	/**
	 * scalar(a, b) becomes "IdentityMatrix[a] *b". decodeIdentityScalar tells this form from plain
	 * identity by the '*'.
	 */
	public String encodeScalar( OMObject object ) throws CodecEncodeException
	{
	//apply(linalg4mat:scalar, a, b)
	//IdentityMatrix[a] *b
		StringBuffer result = new StringBuffer();
		OMApplication tApplication = (OMApplication) object;
		result.append("IdentityMatrix[");
		if (tApplication.getLength() > 1) {
			result.append(mParent.encodeOMObject(tApplication.getElementAt( 1))); // a
			// decodeIdentityScalar looks only for the '*' and decodes everything after it, so
			// scalar(3, 5) gives "IdentityMatrix[3] *5" and round-trips to the same two operands.
			result.append("] *");
			if(tApplication.getLength() > 2) {
				result.append(mParent.encodeOMObject(tApplication.getElementAt( 2))); // b
			} else {
			    throw new CodecEncodeException("Unable to encode: " + object);
			}

		} else {
			throw new CodecEncodeException("Unable to encode: " + object);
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
        // Element 1 is the row count and element 2 the column count. Entries start at element 3,
        // and each must be an OMApplication holding row, column and value at elements 1 to 3,
        // otherwise the cast throws ClassCastException. With one entry holding 1, 1, 5 and a
        // 2-by-2 size the result is "Rules = {List[1,1] -> 5};SparseArray[Rules,{2,2}]".
        // sMathNames has no SparseArray, so this codec does not decode that text.
        StringBuffer result = new StringBuffer();
		OMApplication tApplication = (OMApplication) object;
		if (tApplication.getLength() >= 3) {
			result.append("Rules = {");
			for (int i = 3; i < tApplication.getLength(); i++) {
				OMApplication tEntry = (OMApplication) tApplication.getElementAt(i);
				result.append("List["); 
				result.append(mParent.encodeOMObject(tEntry.getElementAt(1)));
				result.append(",");
				result.append(mParent.encodeOMObject(tEntry.getElementAt(2)));
				result.append("] -> ");
				result.append(mParent.encodeOMObject(tEntry.getElementAt(3)));
				if (i < tApplication.getLength() - 1) {
					result.append(",");
				}
			}
			result.append("};");
			result.append("SparseArray[");
			result.append("Rules,{");
			result.append(mParent.encodeOMObject(tApplication.getElementAt(1))); // rows
			result.append(",");
			result.append(mParent.encodeOMObject(tApplication.getElementAt(2))); // columns
			result.append("}]");
		} else {
			throw new CodecEncodeException("Unable to encode: " + object);
		}
		return result.toString();
		
    }

    /**
     * zero(a, b) becomes an a-by-b table of 0; zero(2, 3) gives
     * "Table[0,List[i,1,2],List[j,1,3]]". The literal 0 fill is what decodeConstZero uses to
     * choose zero over constant.
     */
    public String encodeZero( OMObject fOMObject ) throws CodecEncodeException
    {
        //apply(linalg4mat:zero, a, b)
        StringBuffer result = new StringBuffer();
        OMApplication application = (OMApplication) fOMObject;
        result.append("Table[0");
        if (application.getLength() > 1) {
			result.append(",List[i,1,");
            result.append(mParent.encodeOMObject(application.getElementAt(1))); // a
			if (application.getLength() > 2) {
				result.append("],List[j,1,");
				result.append(mParent.encodeOMObject(application.getElementAt( 2))); // b
				result.append("]]");
			} else {
				throw new CodecEncodeException("Unable to encode: " + fOMObject);
			}

		} else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
        return result.toString();
    }

	/**
	 * A fill of 0 yields the zero symbol and any other fill, a number or a symbol, yields
	 * constant.
	 */
	public OMObject decodeConstZero(String syntax) throws CodecDecodeException {
		// Operands are added as rows, columns, fill, the positions encodeConstant reads, so
		// "Table[7,List[i,1,2],List[j,1,3]]" decodes to constant(2, 3, 7) and the same text with a
		// 0 fill decodes to zero(2, 3).
		OMApplication application = new OMApplication();
		MathematicaCodec codec = (MathematicaCodec) mParent;
		Vector vector = codec.parseArguments( syntax );
		// A table of zeros is a zero matrix, otherwise a constant matrix
		if (!((String) vector.elementAt(0)).trim().equals("0")) {
			application.addElement(new OMSymbol("linalg4mat","constant"));
		} else {
			application.addElement(new OMSymbol("linalg4mat","zero"));
		}
		if (vector.size() == 3) {
			OMObject tOMObject = codec.decodeOMObject((String) vector.elementAt(1));
			OMApplication tRowIterator = (OMApplication) tOMObject;
			// Element 3 of the decoded iterator is kept; for List[i,1,a] with its head at position
			// 0 this is the bound a. The cast needs the parent to return an OMApplication for the
			// iterator.
			application.addElement(tRowIterator.getElementAt(3));
			tOMObject = codec.decodeOMObject((String) vector.elementAt(2));
			OMApplication tColumnIterator = (OMApplication) tOMObject;
			application.addElement(tColumnIterator.getElementAt(3));
			// zero has no fill operand, so the fill is decoded and appended only for constant.
			if (!((String) vector.elementAt(0)).trim().equals("0")) {
				tOMObject = codec.decodeOMObject((String) vector.elementAt(0));
				application.addElement(tOMObject);
			}
		} else {
			throw new CodecDecodeException("Unable to decode: " + syntax);
		}
		return application;
	}
	
	/**
	 * <pre>
     * Decode:
     * 
     *       DiagonalMatrix[A,B,C] -> (apply(linalg4mat:diagonal_matrix(), a, b, c))
	 * </pre>
	 */
	public OMObject decodeDiagonalMatrix( String syntax ) throws CodecDecodeException 
	{
		OMApplication application = new OMApplication();
		application.addElement(new OMSymbol("linalg4mat","diagonal_matrix"));
		MathematicaCodec codec = (MathematicaCodec) mParent;
		Vector vector = codec.parseArguments( syntax );
		Enumeration tEnum = vector.elements();
		while (tEnum.hasMoreElements()) {
			OMObject tOMObject = codec.decodeOMObject((String) tEnum.nextElement());
			// A null from the parent for any argument fails the whole expression; each other
			// result becomes one diagonal entry, in argument order.
			if (tOMObject == null) {
				throw new CodecDecodeException("Unable to decode: " + syntax);
			}
			application.addElement(tOMObject);
		}
		
		return application;
	}
	
	public OMObject decodeIdentityScalar( String fMathematicaSyntax ) throws CodecDecodeException 
	{
        // "IdentityMatrix[3] *5" gives scalar(3, 5) and "IdentityMatrix[3]" gives identity(3); a
        // '*' anywhere in the text selects scalar.
        OMApplication tOMApplication = new OMApplication();
		// A text with a '*' carries a scalar factor after it.
		if (fMathematicaSyntax.indexOf('*') != -1) {
			tOMApplication.addElement(new OMSymbol("linalg4mat","scalar"));
		} else {
			tOMApplication.addElement(new OMSymbol("linalg4mat","identity"));
		}
		// For the scalar form the text passed to parseArguments still carries the trailing factor,
		// and exactly one argument must come back.
		String tArguments = fMathematicaSyntax.substring(fMathematicaSyntax.indexOf('['));
		MathematicaCodec tParentCodec = (MathematicaCodec) mParent;
		Vector tVector = tParentCodec.parseArguments(tArguments);
		if (tVector.size() == 1) {
			OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
			tOMApplication.addElement(tOMObject);
			if (fMathematicaSyntax.indexOf('*') != -1) {
				// The factor is everything after the first '*', so for "IdentityMatrix[3] *5" the
				// parent decodes "5".
				String tArgumentscalar = fMathematicaSyntax.substring(fMathematicaSyntax.indexOf('*'));
				String tString = tArgumentscalar.substring(tArgumentscalar.indexOf('*')+1);
				OMObject tFactor = tParentCodec.decodeOMObject(tString);
				tOMApplication.addElement(tFactor);
			}
		} else {
			throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
		}
		return tOMApplication;
	}
	

}
