/*
 * Encodes OpenMath linalg2 applications (matrix, matrixrow, vector) as nested Mathematica List
 * expressions; decoding is not supported and always throws. encodeOMObject reads the head symbol
 * of an application, maps its name to an index through sNames and dispatches to one of three
 * encoders. Each encoder hands every argument back to the parent codec, so rows and entries
 * recurse through whatever the parent routes them to. The parent comes from the one-argument
 * constructor; the no-argument constructor does not assign mParent.
 */
package nl.rennovo.win.riaca.mathematica.codec.core;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class linalg2Codec extends CDCodec
{
	/**
	 * Positions matter: getIndex returns the array index and encodeOMObject switches on it, so
	 * reordering or inserting names changes which encoder each symbol reaches.
	 */
	public String[] sNames = {"matrix", "matrixrow", "vector"};
	
	public linalg2Codec()
	{
		
	}
	
	public linalg2Codec(Codec fParent)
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

				// An unknown name yields -1, which matches no case and falls through to the throw
				// below. Non-applications and applications whose head is not a symbol reach the
				// same throw.
				switch (getIndex(tOMSymbol.getName()))
				{
					case 0: 
						return encodeMatrix(fOMObject);
					case 1: 
						return encodeMatrixRow(fOMObject);
					case 2: 
						return encodeVector(fOMObject);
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
	* <OMA>
 *          <OMS cd="linalg2" name="matrix" />
 *          <OMA>
 *            <OMS cd="linalg2" name="matrixrow" />
 *            <OMI>1</OMI><OMI>1</OMI><OMI>0</OMI>
 *          </OMA>
 *          <OMA>
 *            <OMS cd="linalg2" name="matrixrow" />
 *            <OMI>0</OMI><OMI>1</OMI><OMI>0</OMI>
 *          </OMA>
 *          <OMA>
 *            <OMS cd="linalg2" name="matrixrow" />
 *            <OMI>0</OMI><OMI>0</OMI><OMI>1</OMI>
 *          </OMA>
 *        </OMA>
	* List[List[1,1,0],List[0,1,0],List[0,0,1]]
	*
	*/	
	public String encodeMatrix(OMObject fOMObject) throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication tApplication = (OMApplication)fOMObject;
		tResult.append("List[");
		// Element 0 is the head symbol, so arguments start at 1. The index is advanced inside the
		// call so the following check can tell whether another argument remains. For a matrix with
		// three rows (length 4), commas follow only the first and second rows, giving
		// List[r1,r2,r3]. With no arguments the result is List[].
		for (int i = 1; i < tApplication.getLength();)
		{
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(i++)));
			if (i < tApplication.getLength())
			{
				tResult.append(",");
			}
		}
		tResult.append("]");
		return tResult.toString();
	}
	
	/**
	 * Same layout as encodeMatrix: each entry of the row is encoded by the parent and the entries
	 * are joined into one List.
	 */
	public String encodeMatrixRow(OMObject fOMObject) throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication tApplication = (OMApplication)fOMObject;
		tResult.append("List[");
		for (int i = 1; i < tApplication.getLength();)
		{
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(i++)));
			if (i < tApplication.getLength())
			{
				tResult.append(",");
			}
		}
		tResult.append("]");
		return tResult.toString();
	}
	
	/**
	 * A vector gets the same flat List form as a row, so the Mathematica output does not
	 * distinguish the two.
	 */
	public String encodeVector(OMObject fOMObject) throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication tApplication = (OMApplication)fOMObject;
		tResult.append("List[");
		for (int i = 1; i < tApplication.getLength();)
		{
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(i++)));
			if (i < tApplication.getLength())
			{
				tResult.append(",");
			}
		}
		tResult.append("]");
		return tResult.toString();
	}
	
}
