/*
 * Translates the set3 operators between OpenMath and Mathematica strings. encodeOMObject reads the
 * head symbol of an application and sends it to one of four encoders, which recurse into the
 * arguments through the parent codec. big_intersect and big_union unwrap the elements of their
 * single collection argument into Intersection and Union, and powerset and k_subsets both become
 * Subsets. On the way back, decodeOMObject recognises only Subsets and picks powerset or k_subsets
 * from the number of arguments that the parent's parseArguments returns.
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

/**
 ** We treat the following symbols of set3 as Operators:
 ** big_intersect
 ** big_union
 ** powerset
 ** k_subsets
 *
 */

public class set3Codec extends CDCodec
{

	/**
	 * Positions in this array are the case labels in encodeOMObject's switch.
	 */
	public String[] sNames = {"big_intersect",
							  "big_union",
							  "powerset",
							  "k_subsets"};

	/**
	 * This is the only head decoded here; decodeSubsets serves both powerset and k_subsets.
	 */
	public String[] sMathNames = {"Subsets"};
	
	public set3Codec()
	{
	}

	public set3Codec(Codec fParent)
	{
		mParent = fParent;
	}
	
	public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException
	{
		// The input must be an OMApplication; a bare set3 symbol fails this cast with
		// ClassCastException.
		OMApplication tApplication = (OMApplication)fOMObject;
        OMObject tOMObject = tApplication.getElementAt(0);
        if(tOMObject instanceof OMSymbol)
		{
	        OMSymbol tOMSymbol = (OMSymbol)tOMObject;
            switch (getIndex(tOMSymbol.getName()))
			{
				case 0:
				    return encodeBigIntersect(fOMObject);
				case 1:
				    return encodeBigUnion(fOMObject);
				case 2:
				    return encodePowerSet(fOMObject);
				case 3:
				    return encodeKsubsets(fOMObject);
				default: 
						break;
			}
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);
	}

	public OMObject decodeOMObject(String fMathematicaSyntax) throws CodecDecodeException
	{
	    // The string is split at the first '' as in set1Codec: the operator drops the bracket and
	    // the arguments keep it, and a string with no '[' throws StringIndexOutOfBoundsException.
	    String tOperator = fMathematicaSyntax.substring(0, fMathematicaSyntax.indexOf('['));
		String tArguments = fMathematicaSyntax.substring(fMathematicaSyntax.indexOf('['));
		if(tOperator != null)
		{
		    tOperator = tOperator.trim();
			switch (getMathIndex(tOperator))
			{
				case 0:
				    return decodeSubsets(tArguments);
				default:
						break;
			}
		}
		throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
	}
	
	private int getIndex(String fName)
	{
	    for(int i = 0; i < sNames.length; i++)
		{
		if(fName.equals(sNames[i]))
			return i;
		}
		return -1;
	}
	
	private int getMathIndex(String fOperator)
	{
	    for(int i = 0; i < sMathNames.length; i++)
		{
		if(fOperator.equals(sMathNames[i]))
			return i;
		}
		return -1;
	}
	
	// set3.big_intersect
	public String encodeBigIntersect(OMObject fOMObject) throws CodecEncodeException
	{
	    StringBuffer tResult = new StringBuffer();
	    OMApplication tApplication = (OMApplication)fOMObject;
	    tResult.append("Intersection[");
		if(tApplication.getLength() > 1)
		{
			// The single argument must itself be an OMApplication, and its head is not checked. At
			// length 2 or less (one element or none), the whole argument is encoded as one
			// operand, so big_intersect(set(A)) gives "Intersection[" plus the encoded set plus
			// "]". Otherwise elements 1 to n-1 are spliced in, so big_intersect(set(A,B,C)) gives
			// "Intersection[A,B,C]".
			OMApplication tSet = (OMApplication)tApplication.getElementAt(1);
			if(tSet.getLength() <= 2)
			{
				tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
			}
			else
			{
	    		for(int i = 1; i < tSet.getLength(); i++)
	    		{
		    		tResult.append(mParent.encodeOMObject(tSet.getElementAt(i)));
		    		if(i < tSet.getLength() - 1)
		    			tResult.append(",");
	    		}	    		  
			}
	    	tResult.append("]");
	    	return tResult.toString();
	    }
		throw new CodecEncodeException("Unable to encode: " + fOMObject);
	}
	
	// set3.big_union
	public String encodeBigUnion(OMObject fOMObject) throws CodecEncodeException
	{
	    StringBuffer tResult = new StringBuffer();
	    OMApplication tApplication = (OMApplication)fOMObject;
        tResult.append("Union[");
		if(tApplication.getLength() > 1)
		{
			// Same unwrapping as encodeBigIntersect, producing Union[...].
			OMApplication tSet = (OMApplication)tApplication.getElementAt(1);
			if(tSet.getLength() <= 2)
			{
				tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
			}
			else
			{
				for(int i = 1; i < tSet.getLength(); i++)
	    		{
		    		tResult.append(mParent.encodeOMObject(tSet.getElementAt(i)));
		    		if(i < tSet.getLength() - 1)
		    			tResult.append(",");
	    		}	    		  
			}
        	tResult.append("]");
            return tResult.toString();
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);
	}
	
	// set3.powerset
	public String encodePowerSet(OMObject fOMObject) throws CodecEncodeException
	{
	    StringBuffer tResult = new StringBuffer();
	    OMApplication tApplication = (OMApplication)fOMObject;
		// powerset(S) gives "Subsets[S]", the one-argument form that decodeSubsets reads as
		// powerset.
		tResult.append("Subsets[");
		if(tApplication.getLength() > 1)
		{
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
			tResult.append("]");
			return tResult.toString();
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);
	}
	
	// set3.k_subsets
	public String encodeKsubsets(OMObject fOMObject) throws CodecEncodeException
	{
	    StringBuffer tResult = new StringBuffer();
	    OMApplication tApplication = (OMApplication)fOMObject;
		// k_subsets(S, k) gives "Subsets[S,List[k]]"; wrapping k in List selects the subsets with
		// exactly k elements in Mathematica, and decodeSubsets unwraps that list again.
		tResult.append("Subsets[");
		if(tApplication.getLength() > 1)
		{
			tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
			if(tApplication.getLength() > 2)
			{
				tResult.append(",List[");
				tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
		    	tResult.append("]]");
				return tResult.toString();
        	}
		}
		throw new CodecEncodeException("Unable to encode: " + fOMObject);
	}
	
	public OMObject decodeSubsets(String fMathematicaSyntax) throws CodecDecodeException
	{
		OMApplication tOMApplication = new OMApplication();
		MathematicaCodec tParentCodec = (MathematicaCodec)mParent;
		Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
		// The argument count picks the head symbol: one argument means powerset and two mean
		// k_subsets.
		if(tVector.size() == 1)
			tOMApplication.addElement(new OMSymbol("set3","powerset"));
		else if(tVector.size() == 2)
			tOMApplication.addElement(new OMSymbol("set3","k_subsets"));
		if(tVector.size() == 1)
		{
			OMObject tOMObject = tParentCodec.decodeOMObject((String)tVector.elementAt(0));
			tOMApplication.addElement(tOMObject);
		}
		else if(tVector.size() == 2)
		{
			//the 0th element should be the set
			OMObject tOMObject = tParentCodec.decodeOMObject((String)tVector.elementAt(0));
			tOMApplication.addElement(tOMObject);
			//the 2nd element should be a list
			tOMObject = tParentCodec.decodeOMObject((String)tVector.elementAt(1));
			//the 1st element of the list should be the cardinal
			OMApplication tList = (OMApplication)tOMObject;
			// Element 0 of the decoded list is its head, so index 1 holds the cardinality; the
			// decoded second argument must be an OMApplication or the cast above throws.
			tOMApplication.addElement(tList.getElementAt(1));
		}
        return tOMApplication;
    }
}
