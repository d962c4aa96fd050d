/*
 * Encodes the minmax1 symbols max and min as Maxima max(...) and min(...) calls. encodeOMObject
 * checks for an application with a symbol head and dispatches on the symbol's position in sNames.
 * The single operand must itself be an application whose arguments are the values, and each value
 * is encoded through mParent. It extends CDCodec directly. Decoding always fails.
 */
package com.briledex.maxima.codec.mathml;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class minmax1Codec extends CDCodec
{
	/**
	 * Index 0 selects encodeMax and 1 selects encodeMin, so the order must match the switch.
	 */
	public String[] sNames =
	{"max", "min"};

	//! Empty constructor
	public minmax1Codec()
	{
	}

	//! Constructor
	public minmax1Codec(Codec fParent)
	{
		mParent = fParent;
	}

	public String encodeOMObject(OMObject OMObj) throws CodecEncodeException
	{
		OMSymbol OMSym;

		if (OMObj instanceof OMApplication)
		{
			OMApplication omapp = (OMApplication) OMObj;
			if (omapp.getElementAt(0) instanceof OMSymbol)
			{
				OMSym = (OMSymbol) omapp.getElementAt(0);

				switch (getIndex(OMSym.getName()))
				{
					case 0:
					return encodeMax(OMObj);

					case 1:
					return encodeMin(OMObj);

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
	 * Element 1 is cast to an application, so a non-application operand raises ClassCastException.
	 * Its head is skipped and its arguments are listed: max(set(1,5,3)) becomes max(1,5,3) when
	 * the numbers encode as themselves, and an operand with no arguments gives max().
	 */
	public String encodeMax(OMObject OMObj) throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication om = (OMApplication) OMObj;

		OMApplication tValues = (OMApplication) om.getElementAt(1);

		int i = 1;

		tResult.append("max(");
		while (i < tValues.getLength())
		{
			tResult.append(mParent.encodeOMObject(tValues.getElementAt(i++)));
			if (i < tValues.getLength())
			{
				tResult.append(",");
			}
		}
		tResult.append(")");

		return tResult.toString();
	}

	/**
	 * Same walk as encodeMax, with min as the function name.
	 */
	public String encodeMin(OMObject OMObj) throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication om = (OMApplication) OMObj;

		OMApplication tValues = (OMApplication) om.getElementAt(1);

		int i = 1;

		tResult.append("min(");
		while (i < tValues.getLength())
		{
			tResult.append(mParent.encodeOMObject(tValues.getElementAt(i++)));
			if (i < tValues.getLength())
			{
				tResult.append(",");
			}
		}
		tResult.append(")");

		return tResult.toString();
	}
}
