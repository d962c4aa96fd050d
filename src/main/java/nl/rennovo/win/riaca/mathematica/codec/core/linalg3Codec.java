/*
 * Translates between OpenMath linalg3 size queries and Mathematica expressions in both directions.
 * Encoding maps rowcount, columncount and size to First[Dimensions[..]], Last[Dimensions[..]] and
 * Length[..], encoding the single argument through the parent codec. Decoding splits the text into
 * an operator and its bracketed arguments, then picks a decoder by operator name from sMathNames.
 * The decoders rely on the parent being a MathematicaCodec: its parseArguments splits the argument
 * text and its decodeOMObject decodes the one argument, so nested expressions recurse through it.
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

public class linalg3Codec extends CDCodec
{
	/**
	 * Index order is the encodeOMObject switch order: columncount 0, rowcount 1, size 2.
	 */
	public String[] sNames = {"columncount", "rowcount", "size"};
	/**
	 * Index order is the decodeOMObject switch order. Dimensions builds a linalg2 matrix, while
	 * Length builds a linalg3 size.
	 */
	public String[] sMathNames = {"First", "Last", "Dimensions", "Length"};
	/**
	 * Matches the arguments "[Dimensions[M]]" of an encoded row or column count; group 1 is "[M]".
	 */
	private static final String sDimensions = "^\\[\\s*Dimensions(\\[.*\\])\\s*\\]$";
	
	public linalg3Codec()
	{
		
	}
	
	public linalg3Codec(Codec fParent)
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

				switch (getIndex(tOMSymbol.getName()))
				{
					case 0: 
						return encodeColumnCount(fOMObject);
					case 1: 
						return encodeRowCount(fOMObject);
					case 2: 
						return encodeSize(fOMObject);
				}
			}
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);
	}

	public OMObject decodeOMObject(String fMathematicaSyntax) throws CodecDecodeException
	{
		// The input must contain '['. The operator is the trimmed text before the first '[', and
		// the arguments run from that bracket to the end, brackets included; for "Length[{0,1}]"
		// that is "Length" and "[{0,1}]".
		String tOperator = fMathematicaSyntax.substring(0, fMathematicaSyntax.indexOf('['));
		String tArguments = fMathematicaSyntax.substring(fMathematicaSyntax.indexOf('['));
		if (tOperator != null)
		{
			tOperator = tOperator.trim();
			// An operator not in sMathNames gives -1, matches no case and falls through to the
			// throw.
			switch (getMathIndex(tOperator))
			{
				case 0:
					return decodeFirst(tArguments);
				case 1:
					return decodeLast(tArguments);
				case 2:
					return decodeDimensions(tArguments);
				case 3:
					return decodeSize(tArguments);		
			}
		}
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

	private int getMathIndex(String fOperator)
	{
		for (int i = 0; i < sMathNames.length; i++)
		{
			if (fOperator.equals(sMathNames[i]))
			{
				return i;
			}
		}
		return -1;
	}

	/*
	* <OMA><OMS cd="linalg3" name="columncount"/>
	* 	<T1/>
	* </OMA>
	*
	* Last[Dimensions[T1]]
	*
	*/	
	public String encodeColumnCount(OMObject fOMObject) throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication tApplication = (OMApplication)fOMObject;
		tResult.append("Last[Dimensions[");
		// Only element 1 is encoded. A length of 1 means the symbol has no argument, which throws,
		// and any arguments past the first are ignored.
		if (tApplication.getLength() > 1)
		{
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
			tResult.append("]]");
			return tResult.toString();
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);		
	}
	
	/*
	* <OMA><OMS cd="linalg3" name="rowcount"/>
	* 	<T1/>
	* </OMA>
	*
	* First[Dimensions[T1]]
	*
	*/	
	public String encodeRowCount(OMObject fOMObject) throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication tApplication = (OMApplication)fOMObject;
		tResult.append("First[Dimensions[");
		// Same one-argument rule as encodeColumnCount; decodeFirst turns this output back into a
		// rowcount application.
		if (tApplication.getLength() > 1)
		{
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
			tResult.append("]]");
			return tResult.toString();
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);		
	}
	
	/*
	* <OMA><OMS cd="linalg3" name="size"/>
	* 	<T1/>
	* </OMA>
	*
	* Length[T1]
	*
	*/	
	public String encodeSize(OMObject fOMObject) throws CodecEncodeException
	{
		StringBuffer tResult = new StringBuffer();
		OMApplication tApplication = (OMApplication)fOMObject;
		tResult.append("Length[");
		// The argument is wrapped in Length with a single closing bracket; decodeSize maps Length
		// back to this symbol.
		if (tApplication.getLength() > 1)
		{
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
			tResult.append("]");
			return tResult.toString();
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);			
	}
	
	
	/*
	 	<OMA><OMS cd="linalg3" name="rowcount"/>
	 		<OMI>0</OMI><OMI>1</OMI><OMI>2</OMI><OMI>3</OMI>
	 	</OMA>
	 	First[Dimensions[Range[0,3]]]	
	*/	
	public OMObject decodeFirst(String fMathematicaSyntax) throws CodecDecodeException
	{
		OMApplication tOMApplication = new OMApplication();
		tOMApplication.addElement(new OMSymbol("linalg3","rowcount"));
		// The cast requires the parent to be a MathematicaCodec; any other parent makes this line
		// throw ClassCastException.
		MathematicaCodec tParentCodec = (MathematicaCodec)mParent;
		// First[Dimensions[M]] is the row count of M, so the argument of Dimensions is taken.
		Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax.replaceFirst(sDimensions, "$1"));
		// Exactly one argument is accepted; none or several throw. The argument is decoded through
		// the parent, so nested calls recurse.
		if (tVector.size() == 1)
		{
			OMObject tOMObject = tParentCodec.decodeOMObject((String)tVector.elementAt(0));
			tOMApplication.addElement(tOMObject);
		}
		else
		{
			throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
		}
		return tOMApplication;
	}

	/*
	 	<OMA><OMS cd="linalg3" name="columncount"/>
	 		<OMI>0</OMI><OMI>1</OMI><OMI>2</OMI><OMI>3</OMI>
	 	</OMA>
	 	Last[Dimensions[Range[0,3]]]	
	*/	
	public OMObject decodeLast(String fMathematicaSyntax) throws CodecDecodeException
	{
		OMApplication tOMApplication = new OMApplication();
		tOMApplication.addElement(new OMSymbol("linalg3","columncount"));
		MathematicaCodec tParentCodec = (MathematicaCodec)mParent;
		// As in decodeFirst, "[Dimensions[M]]" is reduced to "[M]" before parsing. Arguments
		// without that shape reach parseArguments unchanged, because replaceFirst leaves a
		// non-matching string as it is.
		Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax.replaceFirst(sDimensions, "$1"));
		if (tVector.size() == 1)
		{
			OMObject tOMObject = tParentCodec.decodeOMObject((String)tVector.elementAt(0));
			tOMApplication.addElement(tOMObject);
		}
		else
		{
			throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
		}
		return tOMApplication;
	}

	/*
	 	<OMA><OMS cd="linalg2" name="matrix"/>
	 		<OMI>0</OMI><OMI>1</OMI><OMI>2</OMI><OMI>3</OMI>
	 	</OMA>
	 	Dimensions[Range[0,3]]	
	*/	
	public OMObject decodeDimensions(String fMathematicaSyntax) throws CodecDecodeException
	{
		OMApplication tOMApplication = new OMApplication();
		// Dimensions is decoded to a linalg2 matrix application holding the decoded argument, not
		// to a size query. Its argument text is parsed without the Dimensions stripping that
		// decodeFirst and decodeLast apply.
		tOMApplication.addElement(new OMSymbol("linalg2","matrix"));
		MathematicaCodec tParentCodec = (MathematicaCodec)mParent;
		Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
		if (tVector.size() == 1)
		{
			OMObject tOMObject = tParentCodec.decodeOMObject((String)tVector.elementAt(0));
			tOMApplication.addElement(tOMObject);
		}
		else
		{
			throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
		}
		return tOMApplication;
	}

    /*
	 	<OMA><OMS cd="linalg3" name="size"/>
	 		<OMI>0</OMI><OMI>1</OMI><OMI>2</OMI><OMI>3</OMI>
	 	</OMA>
	 	Length[{0,1,2,3}]	
	*/	
	public OMObject decodeSize(String syntax) throws CodecDecodeException
	{
		OMApplication application = new OMApplication();
		application.addElement(new OMSymbol("linalg3","size"));
		MathematicaCodec codec = (MathematicaCodec)mParent;
		// Exactly one argument must come back from parseArguments; otherwise the exception reports
		// the original argument text.
		Vector vector = codec.parseArguments(syntax);
		if (vector.size() == 1)
		{
			OMObject tOMObject = codec.decodeOMObject((String)vector.elementAt(0));
			application.addElement(tOMObject);
		}
		else
		{
			throw new CodecDecodeException("Unable to decode: " + syntax);
		}
		return application;
	}
}
