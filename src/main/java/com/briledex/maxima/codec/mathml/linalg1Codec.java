/*
 * Turns OpenMath applications whose head is a linalg1 symbol into Maxima text. encodeOMObject
 * reads the head symbol and finds its position in sNames. It then either hands the object to an
 * inherited unary or binary helper with fixed wrapper strings, or to one of the selector and
 * product methods here. Every operand is encoded through the parent codec held in mParent, so
 * nested expressions recurse through it. Decoding always fails.
 */
package com.briledex.maxima.codec.mathml;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class linalg1Codec extends MaximaCDCodec
{
	/**
	 * Order matters: getIndex returns the array position, and the case numbers in encodeOMObject
	 * are keyed to it, so inserting or reordering a name shifts which encoder runs.
	 */
	public String[] sNames =
	{
		"determinant", "matrix_selector", "outerproduct",
		"scalarproduct", "transpose", "vector_selector", "vectorproduct"
	};

	//! Empty constructor
	public linalg1Codec()
	{
	}

	//! Constructor
	public linalg1Codec(Codec fParent)
	{
		mParent = fParent;
	}

	public String encodeOMObject(OMObject OMObj) throws CodecEncodeException
	{
		OMSymbol OMSym;
		OMObject obj;

		// The cast is unchecked, so callers must pass an OMApplication; anything else raises
		// ClassCastException before the head symbol is read.
		OMApplication omapp = (OMApplication) OMObj;
		obj = omapp.getElementAt(0);
		if (obj instanceof OMSymbol)
		{
			OMSym = (OMSymbol) obj;

			switch (getIndex(OMSym.getName()))
			{
				case 0:
				return encodeUnary(OMObj, "determinant(", ")");

				case 1:
				return encodeMatrixSelector(OMObj);

				case 2:
				return encodeOuterProduct(OMObj);

				case 3:
				// scalarproduct(u,v) is written with Maxima's dot operator, giving (u.v) around
				// the encoded operands.
				return encodeBinary(OMObj, "(", ".", ")");

				case 4:
				return encodeUnary(OMObj, "transpose(", ")");

				case 5:
				return encodeVectorSelector(OMObj);

				case 6:
				// vectorproduct joins its two operands with the ~ operator inside an express(...)
				// call.
				return encodeBinary(OMObj, "express(", "~", ")");

				default:
				{
				 	throw new CodecEncodeException("Unable to encode: "+OMObj);
				}
			}
		}
		else
		{
			throw new CodecEncodeException("Unable to encode: "+OMObj);
		}
	}


	/**
	Maxima syntax decoder. Decoding is not supported; always throws.

	@param maximaSyntax	String containing Maxima math code
	@exception CodecDecodeException	always
	*/
	public OMObject decodeOMObject(String maximaSyntax) throws CodecDecodeException
	{
		System.out.println("linalg1Codec.decodeOMObject");
		
		throw new CodecDecodeException("Unable to decode: "+maximaSyntax);
	}


	/**
	 * Linear search by exact string match; an unknown name gives -1, which reaches the default
	 * branch and throws.
	 */
	private int getIndex(String s)
	{
		int i;

		for (i = 0; i < sNames.length; i++)
		{
			if (s.equals(sNames[i]))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * OpenMath gives the row index, the column index and then the matrix, so element 3 is written
	 * first: matrix_selector(2,3,A) becomes A[2,3]. A null operand throws.
	 */
	public String encodeMatrixSelector(OMObject OMObj)
		throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication om = (OMApplication) OMObj;

		if (om.getElementAt(3) != null)
		{
			tResult.append(mParent.encodeOMObject(om.getElementAt(3)));
		}
		else
		{
			throw new CodecEncodeException("Unable to encode: "+OMObj);
		}
		tResult.append("[");
		if (om.getElementAt(1) != null)
		{
			tResult.append(mParent.encodeOMObject(om.getElementAt(1)));
		}
		else
		{
			throw new CodecEncodeException("Unable to encode: "+OMObj);
		}
		tResult.append(",");
		if (om.getElementAt(2) != null)
		{
			tResult.append(mParent.encodeOMObject(om.getElementAt(2)));
		}
		else
		{
			throw new CodecEncodeException("Unable to encode: "+OMObj);
		}
		tResult.append("]");

		return tResult.toString();
	}

	/**
	 * Needs at least two arguments, or it throws. outermap applies the local product to every
	 * pair, so outerproduct(u,v) yields block([tempproduct],tempproduct(x,y) :=
	 * x*y,outermap(tempproduct,u,v)) with u and v encoded.
	 */
	public String encodeOuterProduct(OMObject OMObj)
		throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication om = (OMApplication) OMObj;

		// block makes tempproduct local, so the helper exists only inside this expression.
		tResult.append("block([tempproduct],tempproduct(x,y) := x*y,outermap(tempproduct,");
		if (om.getLength() > 1)
		{
			tResult.append(mParent.encodeOMObject(om.getElementAt(1)));
		}
		else
		{
			throw new CodecEncodeException("Unable to encode: "+OMObj);
		}


		tResult.append(",");
		if (om.getLength() > 2)
		{
			tResult.append(mParent.encodeOMObject(om.getElementAt(2)));
		}
		else
		{
			throw new CodecEncodeException("Unable to encode: "+OMObj);
		}
		tResult.append("))");

		return tResult.toString();
	}

	/**
	 * The index comes before the vector, so vector_selector(3,v) becomes v[3]; a null operand
	 * throws.
	 */
	public String encodeVectorSelector(OMObject OMObj)
		throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication om = (OMApplication) OMObj;

		if (om.getElementAt(2) != null)
		{
			tResult.append(mParent.encodeOMObject(om.getElementAt(2)));
		}
		else
		{
			throw new CodecEncodeException("Unable to encode: "+OMObj);
		}
		tResult.append("[");
		if (om.getElementAt(1) != null)
		{
			tResult.append(mParent.encodeOMObject(om.getElementAt(1)));
		}
		else
		{
			throw new CodecEncodeException("Unable to encode: "+OMObj);
		}
		tResult.append("]");

		return tResult.toString();
	}
}
