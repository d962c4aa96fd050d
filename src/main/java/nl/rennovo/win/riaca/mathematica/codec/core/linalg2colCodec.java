/*
 * Encodes OpenMath linalg2col applications, where a matrix is given column by column, into
 * Mathematica syntax. encodeOMObject dispatches on the head symbol name via sNames to three
 * encoders. Each encoder encodes its arguments through the parent codec and wraps the joined
 * results. The matrix is wrapped in Transpose of a List so its columns become rows, a column in
 * SparseArray of a List, and a vector in a List followed by the postfix //ColumnForm.
 */
package nl.rennovo.win.riaca.mathematica.codec.core;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class linalg2colCodec extends CDCodec
{
	/**
	 * The index in this array is the switch case in encodeOMObject, so the order must stay matrix,
	 * matrixcolumn, vector.
	 */
	public String[] sNames = {"matrix", "matrixcolumn", "vector"};
	
	public linalg2colCodec()
	{
		
	}
	
	public linalg2colCodec(Codec fParent)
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

				// Names not in sNames give -1, match no case and reach the throw after the switch.
				switch (getIndex(tOMSymbol.getName()))
				{
					case 0: 
						return encodeMatrix(fOMObject);
					case 1: 
						return encodeMatrixColumn(fOMObject);
					case 2: 
						return encodeVector(fOMObject);
				}
			}
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);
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
	* <OMA><OMS cd="linalg2col" name="matrix" />
	* <OMA><OMS cd="linalg2col" name="matrixcolumn" />
	*  <OMI>1</OMI><OMI>0</OMI><OMI>0</OMI>
	* </OMA>
	* <OMA><OMS cd="linalg2col" name="matrixcolumn" />
	* 	<OMI>0</OMI><OMI>1</OMI><OMI>0</OMI>
	* </OMA>
	* <OMA><OMS cd="linalg2col" name="matrixcolumn" />
	* 	<OMI>0</OMI><OMI>0</OMI><OMI>1</OMI>
	* </OMA>
	* </OMA>
	*
	* Transpose[List[SparseArray[List[1,0,0]],SparseArray[List[0,1,0]],SparseArray[List[0,0,1]]]]
	*
	*/	
	public String encodeMatrix(OMObject fOMObject) throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication tApplication = (OMApplication)fOMObject;
		tResult.append("Transpose[List[");
		// Arguments start at index 1 after the head symbol, and commas go only between them. Two
		// columns c1 and c2 give Transpose[List[c1,c2]], where the doubled closing bracket closes
		// both List and Transpose.
		for (int i = 1; i < tApplication.getLength();)
		{
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(i++)));
			if (i < tApplication.getLength())
			{
				tResult.append(",");
			}
		}
		tResult.append("]]");
		return tResult.toString();
	}
	
	public String encodeMatrixColumn(OMObject fOMObject) throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication tApplication = (OMApplication)fOMObject;
		// The closing "]]" appended below closes both List and SparseArray.
		tResult.append("SparseArray[List[");
		for (int i = 1; i < tApplication.getLength();)
		{
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(i++)));
			if (i < tApplication.getLength())
			{
				tResult.append(",");
			}
		}
		tResult.append("]]");
		return tResult.toString();
	}
	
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
		// "expr//ColumnForm" applies ColumnForm to the whole list, so a vector of 1 and 2 becomes
		// List[1,2]//ColumnForm.
		tResult.append("]//ColumnForm");
		return tResult.toString();
	}
	
}
