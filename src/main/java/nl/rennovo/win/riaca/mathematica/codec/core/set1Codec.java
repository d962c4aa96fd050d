/*
 * Translates between OpenMath objects from the set1 content dictionary and Mathematica expression
 * strings. encodeOMObject looks up the head symbol's name in sNames and passes the object to one
 * encodeX method. That method writes a Mathematica head and encodes each argument recursively
 * through the parent codec. decodeOMObject splits a string at its first '[' and looks the head up
 * in sMathNames. The matching decodeX method asks the parent MathematicaCodec to split and decode
 * the arguments, then rebuilds an OMApplication with a set1 symbol at its head. Only the seven
 * heads in sMathNames decode here; Element, Map, List, Length and Complement have an encoder but
 * no decoder in this class.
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

/**
 ** We treat the following symbols of set1 as Operators:
 ** notin
 ** notprsubset
 ** notsubset
 ** intersect
 ** prsubset
 ** subset
 ** union
 *
 */

public class set1Codec extends CDCodec
{	
	/**
	 * Positions in this array are the case labels in encodeOMObject, so inserting or reordering
	 * names shifts the dispatch; "suchthat" sits at index 12, which has no case, so it is found
	 * but still ends in CodecEncodeException.
	 */
	public String[] sNames = {"emptyset",
							  "in",
							  "intersect",
							  "map",
							  "notin",
							  "notprsubset",
							  "notsubset",
							  "prsubset",
							  "set",
							  "setdiff",
							  "size",
							  "subset",
							  "suchthat",
							  "union"};

	/**
	 * getMathIndex positions in this array drive decodeOMObject's cases 0 to 6 and do not line up
	 * with sNames; set1 prsubset is read from Subset and set1 subset from SubsetEqual, and the
	 * negated forms follow the same pairing.
	 */
	public String[] sMathNames = {"NotElement",
    							   "NotSubset",
                                   "NotSubsetEqual",
                                   "Intersection",
    			                   "Subset",
                                   "SubsetEqual",
                                   "Union"};
	
	/**
	 * mParent is not assigned here, yet every application encoder and every decoder calls through
	 * it.
	 */
	public set1Codec()
	{
	}

	/**
	 * fParent handles the recursive encode and decode of arguments; the decoders cast it to
	 * MathematicaCodec, so decoding needs a parent of that type.
	 */
	public set1Codec(Codec fParent)
	{
		mParent = fParent;
	}

	public String encodeOMObject(OMObject object) throws CodecEncodeException
	{
	    // A bare symbol is handled only for emptyset; any other set1 symbol on its own leaves the
	    // switch and reaches the exception below.
	    if(object instanceof OMSymbol)
		{
		    OMSymbol tOMSymbol = (OMSymbol)object;
            switch (getIndex(tOMSymbol.getName()))
			{
				case 0:
				    return encodeEmptySet(object);
				default: 
				    break;
			}
        }
		else
		{
	    	// Anything that is not a symbol is cast to OMApplication, and its first element is the
	    	// head; the lookup compares only the symbol name, not its content dictionary.
	    	OMApplication application = (OMApplication)object;
		    OMObject first = application.firstElement();
		    if(first instanceof OMSymbol)
			{
		        OMSymbol symbol = (OMSymbol)first;
		        switch (getIndex(symbol.getName()))
				{
					// Case numbers are positions in sNames; 12 (suchthat) and -1 (unknown name)
					// fall through to default.
					case 0:
					    return encodeEmptySet(object);
					case 1:
					    return encodeIn(object);
					case 2:
					    return encodeIntersect(object);
					case 3:
					    return encodeMap(object);
					case 4:
					    return encodeNotin(object);    
					case 5:
					    return encodeNotPrsubset(object);
					case 6:
					    return encodeNotsubset(object);
					case 7:
					    return encodePrsubset(object);
					case 8:
					    return encodeSet(object);
					case 9:
					    return encodeSetDiff(object); 
					case 10:
					    return encodeSize(object);
					case 11:
					    return encodeSubset(object);
					case 13:
					    return encodeUnion(object);
					default: 
						break;
				}
			}
		}
		// Reached for an unknown name, suchthat, a non-symbol head, or a lone symbol other than
		// emptyset.
		throw new CodecEncodeException("Unable to encode: " + object);
	}

	public OMObject decodeOMObject(String syntax) throws CodecDecodeException
	{
	    // The operator is the text before the first '[' and the arguments keep that bracket, so
	    // "Union[A,B]" gives "Union" and "[A,B]"; with no '[' at all indexOf returns -1 and
	    // substring throws StringIndexOutOfBoundsException before any lookup.
	    String operator = syntax.substring(0, syntax.indexOf('['));
	    String arguments = syntax.substring(syntax.indexOf('['));
	    if(operator != null)
		{
	        // Trimming lets " Union [" still match; apart from that the comparison is exact and
	        // case-sensitive.
	        operator = operator.trim();
	        switch (getMathIndex(operator))
			{
				case 0:
				    return decodeNotIn(arguments);
				case 1:
				    return decodeNotprSubset(arguments);
				case 2:
				    return decodeNotSubset(arguments);
				case 3:
				    return decodeIntersect(arguments);
				case 4:
				    return decodePrSubset(arguments);
				case 5:
				    return decodeSubset(arguments);
				case 6:
				    return decodeUnion(arguments);
				default:
					break;
			}
		}
		throw new CodecDecodeException("Unable to decode: " + syntax);
	}    

	/**
	 * Linear search that returns the first exact match, or -1 when the name is absent; a null name
	 * throws NullPointerException.
	 */
	private int getIndex(String fName)
	{
	    for(int i = 0; i < sNames.length; i++)
		{
		    if(fName.equals(sNames[i]))
			    return i;
		}
		return -1;
	}

	/**
	 * Same search over sMathNames; the returned position selects the decode case.
	 */
	private int getMathIndex(String fOperator)
	{
	    for(int i = 0; i < sMathNames.length; i++)
		{
		    if(fOperator.equals(sMathNames[i]))
			    return i;
		}
		return -1;
	}

	// set1.emptyset
	public String encodeEmptySet(OMObject object) throws CodecEncodeException
	{
	    // The argument is not inspected, so both the bare emptyset symbol and an application
	    // headed by it encode to an empty list.
	    StringBuffer result = new StringBuffer();
		result.append("List[]");
		return result.toString();
	}

	// set1.in
	public String encodeIn(OMObject object) throws CodecEncodeException
	{
	    // The binary encoders below share this pattern: element 0 is the head, and elements 1 and
	    // 2 are encoded through mParent and joined as Head[a,b]. set1.in(x, A), length 3, gives
	    // "Element[x,A]"; elements past index 2 are ignored, and at length 2 the first argument is
	    // encoded before the exception is thrown.
	    StringBuffer result = new StringBuffer();
	    OMApplication tApplication = (OMApplication)object;
		result.append("Element[");
		if(tApplication.getLength() > 1)
		{
			result.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
	    	result.append(",");
			if(tApplication.getLength() > 2)
			{
		    	result.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
		    	result.append("]");
				return result.toString();
	    	}
		}
	    throw new CodecEncodeException("Unable to encode: " + object);
	}

	// set1.notin
	public String encodeNotin(OMObject object) throws CodecEncodeException
	{
	    StringBuffer result = new StringBuffer();
	    OMApplication tApplication = (OMApplication)object;
		// set1.notin becomes NotElement, the head decodeNotIn reads back.
		result.append("NotElement[");
		if(tApplication.getLength() > 1)
		{
			result.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
	    	result.append(",");
			if(tApplication.getLength() > 2)
			{
		    	result.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
		    	result.append("]");
				return result.toString();
	    	}
		}
	    throw new CodecEncodeException("Unable to encode: " + object);
	}

	// set1.notprsubset
	public String encodeNotPrsubset(OMObject object) throws CodecEncodeException
	{
	    StringBuffer result = new StringBuffer();
	    OMApplication tApplication = (OMApplication)object;
		// The proper-subset negation is written as NotSubset, which decodeNotprSubset reverses.
		result.append("NotSubset[");
		if(tApplication.getLength() > 1)
		{
			result.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
	    	result.append(",");
			if(tApplication.getLength() > 2)
			{
		    	result.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
		    	result.append("]");
				return result.toString();
	    	}
		}
	    throw new CodecEncodeException("Unable to encode: " + object);
	}

	// set1.map
	public String encodeMap(OMObject fOMObject) throws CodecEncodeException
	{
	    StringBuffer tResult = new StringBuffer();
	    OMApplication tApplication = (OMApplication)fOMObject;
		// Arguments keep their OpenMath order; no decoder in this class maps Map back to set1.map.
		tResult.append("Map[");
		if(tApplication.getLength() > 1)
		{
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
	    	tResult.append(",");
			if(tApplication.getLength() > 2)
			{
		    	tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
		    	tResult.append("]");
				return tResult.toString();
	    	}
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);
	}

	// set1.notsubset
	public String encodeNotsubset(OMObject object) throws CodecEncodeException
	{
	    StringBuffer result = new StringBuffer();
	    OMApplication tApplication = (OMApplication)object;
		// The non-proper negation becomes NotSubsetEqual.
		result.append("NotSubsetEqual[");
		if(tApplication.getLength() > 1)
		{
			result.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
	    	result.append(",");
			if(tApplication.getLength() > 2)
			{
		    	result.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
		    	result.append("]");
				return result.toString();
	    	}
		}
	    throw new CodecEncodeException("Unable to encode: " + object);
	}

	// set1.intersect
	public String encodeIntersect(OMObject object) throws CodecEncodeException
	{
	    StringBuffer result = new StringBuffer();
	    OMApplication tApplication = (OMApplication)object;
	    // The enumeration covers the whole element vector, so this first nextElement call skips
	    // the head symbol.
	    Enumeration tEnum = tApplication.getElements().elements();
		tEnum.nextElement();
		// Two or more sets are required (head plus two); intersect(A,B,C), length 4, gives
		// "Intersection[A,B,C]", with commas only between arguments.
		if(tApplication.getLength() >= 3)
		{
			result.append("Intersection[");
			while(tEnum.hasMoreElements())
			{
		    	result.append(mParent.encodeOMObject((OMObject)tEnum.nextElement()));
		    	if(tEnum.hasMoreElements())
					result.append(",");
	    	}
	    	result.append("]");
			return result.toString();
		}
	    throw new CodecEncodeException("Unable to encode: " + object);
	}

	// set1.prsubset
	public String encodePrsubset(OMObject object) throws CodecEncodeException
	{
	    StringBuffer result = new StringBuffer();
	    OMApplication tApplication = (OMApplication)object;
		// set1.prsubset becomes Subset, which decodePrSubset reverses.
		result.append("Subset[");
		if(tApplication.getLength() > 1)
		{
			result.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
	    	result.append(",");
			if(tApplication.getLength() > 2)
			{
		    	result.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
		    	result.append("]");
				return result.toString();
	    	}
		}
	    throw new CodecEncodeException("Unable to encode: " + object);
	}

	// set1.set
	public String encodeSet(OMObject object) throws CodecEncodeException
	{
	    StringBuffer result = new StringBuffer();
	    OMApplication tApplication = (OMApplication)object;
	    Enumeration tEnum = tApplication.getElements().elements();
		tEnum.nextElement();
		// At least one element is needed, so a set application with no arguments (length 1)
		// throws, while the emptyset symbol yields "List[]"; elements are written in stored order
		// and duplicates are kept.
		if(tApplication.getLength() >= 2)
		{
			result.append("List[");
			while(tEnum.hasMoreElements())
			{
		    	result.append(mParent.encodeOMObject((OMObject)tEnum.nextElement()));
		    	if(tEnum.hasMoreElements())
					result.append(",");
	    	}
	    	result.append("]");
			return result.toString();
		}
	    throw new CodecEncodeException("Unable to encode: " + object);
	}

	// set1.size
	public String encodeSize(OMObject object) throws CodecEncodeException
	{
	    StringBuffer result = new StringBuffer();
	    OMApplication application = (OMApplication)object;
		// Only element 1 is encoded, so size(S) gives "Length[S]".
		result.append("Length[");
		if(application.getLength() > 1)
		{
			result.append(mParent.encodeOMObject(application.getElementAt(1)));
			result.append("]");
			return result.toString();
		}
	    throw new CodecEncodeException("Unable to encode: " + object);
	}

	// set1.subset
	public String encodeSubset(OMObject object) throws CodecEncodeException
	{
	    StringBuffer result = new StringBuffer();
	    OMApplication tApplication = (OMApplication)object;
		// set1.subset becomes SubsetEqual.
		result.append("SubsetEqual[");
		if(tApplication.getLength() > 1)
		{
			result.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
	    	result.append(",");
			if(tApplication.getLength() > 2)
			{
		    	result.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
		    	result.append("]");
				return result.toString();
	    	}
		}
	    throw new CodecEncodeException("Unable to encode: " + object);
	}

	// set1.union
	public String encodeUnion(OMObject object) throws CodecEncodeException
	{
	    StringBuffer result = new StringBuffer();
	    OMApplication tApplication = (OMApplication)object;
	    Enumeration tEnum = tApplication.getElements().elements();
		tEnum.nextElement();
		// The walk matches encodeIntersect: the head is skipped and two or more sets are needed,
		// so union(A,B) gives "Union[A,B]".
		if(tApplication.getLength() >= 3)
		{
			result.append("Union[");
			while(tEnum.hasMoreElements())
			{
		    	result.append(mParent.encodeOMObject((OMObject)tEnum.nextElement()));
		    	if(tEnum.hasMoreElements())
					result.append(",");
	    	}
	    	result.append("]");
			return result.toString();
		}
	    throw new CodecEncodeException("Unable to encode: " + object);
	}

	// set1.setdiff
	public String encodeSetDiff(OMObject object) throws CodecEncodeException
	{
	    StringBuffer result = new StringBuffer();
	    OMApplication tApplication = (OMApplication)object;
		// setdiff(A, B) becomes Complement[A,B] with A first; no decoder here maps it back.
		result.append("Complement[");
		if(tApplication.getLength() > 1)
		{
			result.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
	    	result.append(",");
			if(tApplication.getLength() > 2)
			{
		    	result.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
		    	result.append("]");
				return result.toString();
	    	}
		}
	    throw new CodecEncodeException("Unable to encode: " + object);
	}
	
	public OMObject decodeNotIn(String syntax) throws CodecDecodeException
	{
		// The decoders share this pattern: build an application headed by the set1 symbol, split
		// the bracketed text with the parent's parseArguments, decode each piece through the
		// parent and append the results in order. Binary decoders accept exactly two arguments,
		// and any other count throws.
		OMApplication application = new OMApplication();
		application.addElement(new OMSymbol("set1", "notin"));
		// This cast throws ClassCastException unless the parent is a MathematicaCodec.
		MathematicaCodec codec = (MathematicaCodec)mParent;
		Vector vector = codec.parseArguments(syntax);
		if(vector.size() == 2)
		{
			OMObject tOMObject = codec.decodeOMObject((String)vector.elementAt(0));
			application.addElement(tOMObject);
			tOMObject = codec.decodeOMObject((String)vector.elementAt(1));
			application.addElement(tOMObject);
			return application;
        }			
		throw new CodecDecodeException("Unable to decode: " + syntax);
	}
	
	public OMObject decodeNotprSubset(String syntax) throws CodecDecodeException
	{
		OMApplication application = new OMApplication();
		// Mathematica NotSubset is read as the proper-subset negation, mirroring
		// encodeNotPrsubset.
		application.addElement(new OMSymbol("set1", "notprsubset"));
		MathematicaCodec codec = (MathematicaCodec)mParent;
		Vector vector = codec.parseArguments(syntax);
		if(vector.size() == 2)
		{
			OMObject tOMObject = codec.decodeOMObject((String)vector.elementAt(0));
			application.addElement(tOMObject);
			tOMObject = codec.decodeOMObject((String)vector.elementAt(1));
			application.addElement(tOMObject);
			return application;
        }			
		throw new CodecDecodeException("Unable to decode: " + syntax);
	}

	public OMObject decodeNotSubset(String syntax) throws CodecDecodeException
	{
		OMApplication application = new OMApplication();
		// NotSubsetEqual maps back to set1.notsubset.
		application.addElement(new OMSymbol("set1", "notsubset"));
		MathematicaCodec codec = (MathematicaCodec)mParent;
		Vector vector = codec.parseArguments(syntax);
		if(vector.size() == 2)
		{
			OMObject tOMObject = codec.decodeOMObject((String)vector.elementAt(0));
			application.addElement(tOMObject);
			tOMObject = codec.decodeOMObject((String)vector.elementAt(1));
			application.addElement(tOMObject);
			return application;
        }			
		throw new CodecDecodeException("Unable to decode: " + syntax);
	}

	public OMObject decodeIntersect(String syntax) throws CodecDecodeException
	{
		OMApplication application = new OMApplication();
		application.addElement(new OMSymbol("set1", "intersect"));
		MathematicaCodec codec = (MathematicaCodec)mParent;
		Vector vector = codec.parseArguments(syntax);
		Enumeration tEnum = vector.elements();
		// Unlike the binary decoders, any number of arguments is accepted, including none; a null
		// decode result aborts the whole decode with an exception.
		while(tEnum.hasMoreElements())
		{
			OMObject tOMObject = codec.decodeOMObject((String)tEnum.nextElement()); 
			if(tOMObject != null)
				application.addElement(tOMObject);
			else
				throw new CodecDecodeException("Unable to decode: " + syntax);
		}
		return application;
	}
	
	public OMObject decodeSubset(String syntax) throws CodecDecodeException
	{
		OMApplication application = new OMApplication();
		// SubsetEqual maps back to set1.subset.
		application.addElement(new OMSymbol("set1", "subset"));
		MathematicaCodec codec = (MathematicaCodec)mParent;
		Vector vector = codec.parseArguments(syntax);
		if(vector.size() == 2)
		{
			OMObject tOMObject = codec.decodeOMObject((String)vector.elementAt(0));
			application.addElement(tOMObject);
			tOMObject = codec.decodeOMObject((String)vector.elementAt(1));
			application.addElement(tOMObject);
			return application;
        }			
		throw new CodecDecodeException("Unable to decode: " + syntax);
	}

	public OMObject decodePrSubset(String syntax) throws CodecDecodeException
	{
		OMApplication application = new OMApplication();
		// Mathematica Subset maps back to set1.prsubset.
		application.addElement(new OMSymbol("set1", "prsubset"));
		MathematicaCodec codec = (MathematicaCodec)mParent;
		Vector vector = codec.parseArguments(syntax);
		if(vector.size() == 2)
		{
			OMObject tOMObject = codec.decodeOMObject((String)vector.elementAt(0));
			application.addElement(tOMObject);
			tOMObject = codec.decodeOMObject((String)vector.elementAt(1));
			application.addElement(tOMObject);
			return application;
        }			
		throw new CodecDecodeException("Unable to decode: " + syntax);
	}
	
	public OMObject decodeUnion(String syntax) throws CodecDecodeException
	{
		OMApplication application = new OMApplication();
		application.addElement(new OMSymbol("set1", "union"));
		MathematicaCodec codec = (MathematicaCodec)mParent;
		Vector vector = codec.parseArguments(syntax);
		Enumeration tEnum = vector.elements();
		// Same variable-length loop as decodeIntersect.
		while(tEnum.hasMoreElements())
		{
			OMObject tOMObject = codec.decodeOMObject((String)tEnum.nextElement()); 
			if(tOMObject != null)
				application.addElement(tOMObject);
			else
				throw new CodecDecodeException("Unable to decode: " + syntax);
		}
		return application;
	}
}
