/*
 * Encodes OpenMath linalg4 applications into Mathematica calls; decoding is not supported and
 * always throws. encodeOMObject dispatches on the head symbol through sNames. Each encoder checks
 * the argument count, encodes only the first argument through the parent codec and wraps it in a
 * fixed Mathematica function. Column counts are delegated to a linalg3Codec built around the same
 * parent, so they come out in its Last[Dimensions[..]] form.
 */
package nl.rennovo.win.riaca.mathematica.codec.core;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class linalg4Codec extends CDCodec
{
	/**
	 * The switch cases in encodeOMObject follow this order, from characteristic_eqn at 0 to size
	 * at 6, so inserting a name shifts every later case.
	 */
	public String[] sNames = {"characteristic_eqn", "columncount", "eigenvalue", "eigenvector", "rank", "rowcount", "size"};
	
	public linalg4Codec()
	{
		
	}
	
	public linalg4Codec(Codec fParent)
	{
		mParent = fParent;
	}
	
	public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException
	{
		if (fOMObject instanceof OMApplication)
		{
			OMApplication tOMApplication = (OMApplication)fOMObject;
			if (tOMApplication.getElementAt(0) instanceof OMSymbol)
			{
				OMSymbol tOMSymbol = (OMSymbol)tOMApplication.getElementAt(0);

				// Unknown names give -1 and reach the throw after the switch.
				switch (getIndex(tOMSymbol.getName()))
				{
					case 0: 
						return encodeCharacterstic_Eqn(fOMObject);
					case 1: 
						// A new linalg3Codec is created on each call. Giving it mParent keeps
						// nested arguments encoded by the same parent.
						return new linalg3Codec(mParent).encodeColumnCount(fOMObject);
					case 2: 
						return encodeEigenValue(fOMObject);
					case 3: 
						return encodeEigenVector(fOMObject);
					case 4: 
						return encodeRank(fOMObject);
					case 5: 
						return encodeRowcount(fOMObject);
					case 6: 
						return encodeSize(fOMObject);
				}
			}
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);
	}

	public OMObject decodeOMObject(String fMathematicaSyntax) throws CodecDecodeException
	{
		throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
	}
	
	private int getIndex(String fName)
	{
		for (int i = 0; i < sNames.length; i++)
		{
			if (fName.equals(sNames[i]))
			{
				return i;
			}
		}
		return -1;
	}

	/*
	* <OMA><OMS cd="linalg4" name="characteristic_eqn"/>
	* 	<A/>
	* </OMA>
	*
	* CharacteristicPolynomial[A,x]
	*/	
	public String encodeCharacterstic_Eqn(OMObject fOMObject) throws CodecEncodeException
	{
		StringBuffer result = new StringBuffer();
		OMApplication application = (OMApplication)fOMObject;
		result.append("CharacteristicPolynomial[");
		// A length above 1 means the symbol has at least the matrix argument. The polynomial
		// variable is always the literal x, so a matrix argument A encodes as
		// CharacteristicPolynomial[A,x], with A written by the parent.
		if (application.getLength() > 1)
		{
			result.append(mParent.encodeOMObject(application.getElementAt(1)));
			result.append(",x]");
			return result.toString();
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);		
	}
	
	/*
	* <OMA><OMS cd="linalg4" name="size"/>
	* 	<A/>
	* </OMA>
	*
	* Dimensions[A]
	*/	
	public String encodeSize(OMObject fOMObject) throws CodecEncodeException
	{
		StringBuffer result = new StringBuffer();
		OMApplication application = (OMApplication)fOMObject;
		// Here size becomes Dimensions, a list of every extent, whereas linalg3Codec maps size to
		// Length.
		result.append("Dimensions[");
		if (application.getLength() > 1)
		{
			result.append(mParent.encodeOMObject(application.getElementAt(1)));
			result.append("]");
			return result.toString();
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);		
	}
	
	/*
	* <OMA><OMS cd="linalg4" name="rank"/>
	* 	<A/>
	* </OMA>
	*
	* MatrixRank[A]
	*/	
	public String encodeRank(OMObject fOMObject) throws CodecEncodeException
	{
		StringBuffer result = new StringBuffer();
		OMApplication application = (OMApplication)fOMObject;
		result.append("MatrixRank[");
		if (application.getLength() > 1)
		{
			result.append(mParent.encodeOMObject(application.getElementAt(1)));
			result.append("]");
			return result.toString();
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);		
	}
	
	/*
	* <OMA><OMS cd="linalg4" name="rowcount"/>
	* 	<A/>
	* </OMA>
	*
	* Length[A]
	*/	
	public String encodeRowcount(OMObject fOMObject) throws CodecEncodeException
	{
		StringBuffer result = new StringBuffer();
		OMApplication application = (OMApplication)fOMObject;
		// Row count is taken as Length of the matrix, its number of rows, rather than the
		// First[Dimensions[..]] form that linalg3Codec produces.
		result.append("Length[");
		if (application.getLength() > 1)
		{
			result.append(mParent.encodeOMObject(application.getElementAt(1)));
			result.append("]");
			return result.toString();
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);		
	}
	
	
	/*
	* <OMA><OMS cd="linalg4" name="eigenvector"/>
	* 	<A/>
	* 	<k/>
	* </OMA>
	*
	* Eigenvectors[A]
	* The second argument is required but not encoded.
	*/	
	public String encodeEigenVector(OMObject fOMObject) throws CodecEncodeException
	{
		StringBuffer result = new StringBuffer();
		OMApplication tApplication = (OMApplication)fOMObject;
		result.append("Eigenvectors[");
		// The check demands that element 2 (k) exist. With only the symbol and the matrix, length
		// 2, the call throws.
		if (tApplication.getLength() > 2)
		{
			result.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
			result.append("]");
			return result.toString();
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);		
	}
	
	/*
	* <OMA><OMS cd="linalg4" name="eigenvalue"/>
	* 	<A/>
	* 	<k/>
	* </OMA>
	*
	* Eigenvalues[A]
	* The second argument is required but not encoded.
	*/	
	public String encodeEigenValue(OMObject fOMObject) throws CodecEncodeException
	{
		StringBuffer result = new StringBuffer();
		OMApplication tApplication = (OMApplication)fOMObject;
		result.append("Eigenvalues[");
		// Only element 1 is written, so the value of k at index 2 has no influence on the output;
		// eigenvalue with A and k=3 gives the same text as with k=1.
		if (tApplication.getLength() > 2)
		{
			result.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
			result.append("]");
			return result.toString();
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);		
	}
	
}
