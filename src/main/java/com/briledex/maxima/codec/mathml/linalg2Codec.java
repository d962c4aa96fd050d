/*
 * Encodes the linalg2 constructors for matrices, matrix rows and vectors as Maxima text.
 * encodeOMObject checks that the object is an application with a symbol head. It maps matrix to a
 * matrix(...) call and both matrixrow and vector to bracketed lists through the inherited
 * encodeNary. encodeMatrix, encodeMatrixRow and encodeVector build these wrappers directly,
 * encoding each argument through mParent. Decoding always fails.
 */
package com.briledex.maxima.codec.mathml;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class linalg2Codec extends MaximaCDCodec
{
	/**
	 * Positions are tied to the case numbers in encodeOMObject, so the order must stay in step
	 * with the switch.
	 */
	public String[] sNames =
	{"matrix", "matrixrow", "vector"};

	//! Empty constructor
	public linalg2Codec()
	{
	}

	//! Constructor
	public linalg2Codec(Codec fParent)
	{
		mParent = fParent;
	}

	public String encodeOMObject(OMObject OMObj) throws CodecEncodeException
	{
		OMSymbol OMSym;

		System.out.println("linalg2Codec.encode");

		if (OMObj instanceof OMApplication)
		{
			OMApplication omapp = (OMApplication) OMObj;
			if (omapp.getElementAt(0) instanceof OMSymbol)
			{
				OMSym = (OMSymbol) omapp.getElementAt(0);

				switch (getIndex(OMSym.getName()))
				{
					case 0:
					// If the rows encode to [1,2] and [3,4], these wrappers produce
					// matrix([1,2],[3,4]).
					return encodeNary(OMObj, "matrix(", ",", ")");

					case 1:
					return encodeNary(OMObj, "[", ",", "]");

					case 2:
					return encodeNary(OMObj, "[", ",", "]");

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
		throw new CodecDecodeException("Unable to decode: "+maximaSyntax);
	}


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
	 * Starts at index 1 to skip the head symbol and appends a comma only when another argument
	 * follows. Two rows give matrix(r1,r2) with no trailing comma, and no arguments give matrix().
	 */
	public String encodeMatrix(OMObject OMObj) throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication om = (OMApplication) OMObj;
		int i = 1;

		tResult.append("matrix(");
		while (i < om.getLength())
		{
			tResult.append(mParent.encodeOMObject(om.getElementAt(i++)));
			if (i < om.getLength())
			{
				tResult.append(",");
			}
		}
		tResult.append(")");

		return tResult.toString();
	}


	/**
	 * Same loop with square brackets: matrixrow(1,2) gives [1,2] when the entries encode as
	 * themselves.
	 */
	public String encodeMatrixRow(OMObject OMObj) throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication om = (OMApplication) OMObj;
		int i = 1;

		tResult.append("[");
		while (i < om.getLength())
		{
			tResult.append(mParent.encodeOMObject(om.getElementAt(i++)));
			if (i < om.getLength())
			{
				tResult.append(",");
			}
		}
		tResult.append("]");
		return tResult.toString();
	}


	/**
	 * Same loop as encodeMatrixRow; a vector is a flat bracketed list, and one with no entries
	 * yields [].
	 */
	public String encodeVector(OMObject OMObj) throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication om = (OMApplication) OMObj;
		int i = 1;

		tResult.append("[");
		while (i < om.getLength())
		{
			tResult.append(mParent.encodeOMObject(om.getElementAt(i++)));
			if (i < om.getLength())
			{
				tResult.append(",");
			}
		}
		tResult.append("]");

		return tResult.toString();
	}
}
