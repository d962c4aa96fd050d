/*
 * Encodes the logic1 symbols as Maxima boolean text. A bare true or false symbol becomes the
 * matching constant. Applications are dispatched on their head symbol's position in sNames to the
 * inherited unary, binary or n-ary helpers with fixed wrappers. implies is rewritten in terms of
 * not and or. encodeAnd and encodeOr build parenthesized chains by hand, encoding each operand
 * through mParent.
 */
package com.briledex.maxima.codec.mathml;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class logic1Codec extends MaximaCDCodec
{

	/**
	 * true and false sit at positions 2 and 6; the case numbers in both switches of encodeOMObject
	 * depend on this order.
	 */
	public String[] sNames =
	{"and", "equivalent", "false", "implies", "not", "or", "true", "xor"};

	//! Empty constructor
	public logic1Codec()
	{
	}

	//! Constructor
	public logic1Codec(Codec fParent)
	{
		mParent = fParent;
	}

	public String encodeOMObject(OMObject OMObj) throws CodecEncodeException
	{
		OMSymbol OMSym;
		OMObject obj;

		// Only true and false return here. Any other symbol falls through and, not being an
		// application, throws below.
		if (OMObj instanceof OMSymbol)
		{
			OMSym = (OMSymbol) OMObj;
			switch (getIndex(OMSym.getName()))
			{
				case 2:
				return "false";

				case 6:
				return "true";

				default:
				break;
			}
		}

		if (OMObj instanceof OMApplication)
		{
			OMApplication omapp = (OMApplication) OMObj;
			obj = omapp.getElementAt(0);
			if (obj instanceof OMSymbol)
			{
				OMSym = (OMSymbol) obj;
				// Positions 2 and 6 are absent from this switch, so true or false used as an
				// operator head reaches the default branch and throws.
				switch (getIndex(OMSym.getName()))
				{
					case 0:
					return encodeNary(OMObj, "(", " and ", ")");

					case 1:
					// equivalent is encoded as an equal(...) call over the two operands.
					return encodeBinary(OMObj, "equal(", ",", ")");

					case 3:
					// The wrappers surround and separate the two operands so that implies(a,b)
					// reads not (a) or (b).
					return encodeBinary(OMObj, "not (", ") or (", ")");

					case 4:
					return encodeUnary(OMObj, "not(", ")");

					case 5:
					return encodeNary(OMObj, "(", " or ", ")");

					case 7:
					// The operands are passed as arguments to the Lisp-level xor.
					return encodeNary(OMObj, "?xor(", ",", ")");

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
	 * Walks operands from index 1 until the first null element, wrapping each in parentheses, so
	 * and(p,q) gives (p) and (q). A null result from mParent sets i to 0, which the check after
	 * the loop turns into an exception. With no operands the result is an empty string.
	 */
	public String encodeAnd(OMObject OMObj)
				   throws CodecEncodeException
	{
		String tempString = null;
		StringBuffer tempBuffer = new StringBuffer();
		OMApplication om = (OMApplication) OMObj;
		int i = 1;
		System.out.println("logic1Codec.encodeAnd");

		while (om.getElementAt(i) != null)
		{
			if (i > 1)
			{
				tempBuffer.append(" and ");
			}
			tempString = mParent.encodeOMObject(om.getElementAt(i));
			if (tempString == null)
			{
				// marks the failure for the check below
				i = 0;
				break;
			}
			tempBuffer.append("(");
			tempBuffer.append(tempString);
			tempBuffer.append(")");
			i++;
		}

		if (i != 0)
		{
			return tempBuffer.toString();
		}
		else
		{
			throw new CodecEncodeException("Unable to encode: "+OMObj);
		}
	}

	/**
	 * Same scheme as encodeAnd with or between operands: or(p,q,r) gives (p) or (q) or (r).
	 */
	public String encodeOr(OMObject OMObj)
				  throws CodecEncodeException
	{
		String tempString = null;
		StringBuffer tempBuffer = new StringBuffer();
		OMApplication om = (OMApplication) OMObj;
		int i = 1;
		System.out.println("logic1Codec.encodeOr");

		while (om.getElementAt(i) != null)
		{
			if (i > 1)
			{
				tempBuffer.append(" or ");
			}
			tempString = mParent.encodeOMObject(om.getElementAt(i));
			if (tempString == null)
			{
				// marks the failure for the check below
				i = 0;
				break;
			}
			tempBuffer.append("(");
			tempBuffer.append(tempString);
			tempBuffer.append(")");
			i++;
		}

		if (i != 0)
		{
			return tempBuffer.toString();
		}
		else
		{
			throw new CodecEncodeException("Unable to encode: "+OMObj);
		}
	}
}
