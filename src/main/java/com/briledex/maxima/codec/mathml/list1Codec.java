/*
 * Encodes the list1 symbols list, map and such_that as Maxima text. encodeOMObject casts the
 * object to an application, reads its head symbol and dispatches on the symbol's position in
 * sNames. Operands are encoded through mParent. Constructors and several methods print trace lines
 * to standard output. Decoding always fails.
 */
package com.briledex.maxima.codec.mathml;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class list1Codec extends MaximaCDCodec
{
	/**
	 * The order fixes the case numbers used by encodeOMObject.
	 */
	public String[] sNames =
	{ "list", "map", "such_that" };

	//! Empty constructor
	public list1Codec()
	{
		System.out.println("list1Codec.<init>");
	}

	//! Constructor
	public list1Codec(Codec fParent)
	{
		mParent = fParent;
		System.out.println("list1Codec.<init>");
	}


	public String encodeOMObject(OMObject OMObj) throws CodecEncodeException
	{
		OMSymbol OMSym;
		OMObject obj;

		System.out.println("list1Codec.encode");

		// Unchecked cast: a non-application raises ClassCastException here rather than
		// CodecEncodeException.
		OMApplication omapp = (OMApplication) OMObj;
		obj = omapp.getElementAt(0);
		if (obj instanceof OMSymbol)
		{
			OMSym = (OMSymbol) obj;

			switch (getIndex(OMSym.getName()))
			{
				case 0:
				return encodeList(OMObj);

				case 1:
				return encodeMap(OMObj);

				case 2:
				// such_that goes to encodeBinary wrapped in ?filter(...); the ? prefix refers to a
				// Lisp-level symbol from Maxima syntax.
				return encodeBinary(OMObj, "?filter(", ",", ")");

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
		System.out.println("list1Codec.decode");
		
		throw new CodecDecodeException("Unable to decode: "+maximaSyntax);
	}


	private int getIndex(String s)
	{
		int i;
		
		System.out.println("list1Codec.getIndex");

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
	 * list(a,b,c) becomes [a,b,c]. The head symbol at index 0 is skipped, and an empty list gives
	 * [].
	 */
	public String encodeList(OMObject OMObj)
		throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication om = (OMApplication) OMObj;
		int l = 1;
			
		tResult.append("[");
		while (l < om.getLength())
		{
			tResult.append(mParent.encodeOMObject(om.getElementAt(l++)));
			if (l < om.getLength())
			{
				tResult.append(",");
			}
		}
		tResult.append("]");

		return tResult.toString();
	}

	/**
	 * A missing operand does not throw; it leaves an empty slot. An application with only a
	 * function f yields map(f,), and one with no arguments yields map(,).
	 */
	public String encodeMap(OMObject OMObj)
		throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication om = (OMApplication) OMObj;

		tResult.append("map(");
		if (om.getLength() > 1)
		{
			tResult.append(mParent.encodeOMObject(om.getElementAt(1)));
		}
		tResult.append(",");
		if (om.getLength() > 2)
		{
			tResult.append(mParent.encodeOMObject(om.getElementAt(2)));
		}
		tResult.append(")");

		return tResult.toString();
	}

	/**
	 * Always throws, whatever the input.
	 */
	public String encodeSuchThat(OMObject OMObj)
		throws CodecEncodeException
	{
		throw new CodecEncodeException("Unable to encode: "+OMObj);
	}
}
