package nl.rennovo.win.riaca.gap.codec;

import java.util.Enumeration;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;

/**
 * Abstract class used as basis for GAP content dictionary codecs. It defines a number of
 * encoding methods that can be used to encode standard binary, unary and nary OpenMath applications.
 * 
 * @see nl.rennovo.win.riaca.openmath.codec.Codec
 * @see nl.rennovo.win.riaca.openmath.codec.CDCodec
 */
public abstract class GapCDCodec extends CDCodec {
    /**
     * Encodes a binary application to a string. The two arguments of the application are
     * enclosed by "<CODE>prefix</CODE>" and "<CODE>suffix</CODE>" and separated by "<CODE>separator</CODE>".
     * 
     * @param obj the OpenMath application to encode.
     * @param prefix String used as an opening bracket.
     * @param separator String used as the infix.
     * @param suffix String used as the closing bracket.
     * 
     * @return String representing the application OpenMath object.
     * 
     * @throws CodecEncodeException when an argument is missing or cannot be encoded
     */
    public String encodeBinary(OMObject obj, String prefix, String separator, String suffix) throws CodecEncodeException
    {
	StringBuffer sb = new StringBuffer();
	OMApplication objA = (OMApplication) obj;
	
	sb.append(prefix);
	
	if ( objA.getLength() > 1 )
	{
	    sb.append(mParent.encodeOMObject( objA.getElementAt(1) ));
	    sb.append(separator);
	} else
	    throw new CodecEncodeException("Unable to encode: " + obj);
	
	if ( objA.getLength() > 2 ) 
	{
	    sb.append(mParent.encodeOMObject( objA.getElementAt(2) ));
	    sb.append(suffix);
	} else
	    throw new CodecEncodeException("Unable to encode: " + obj);

	return sb.toString();
    }

    /** 
     * Returns a String representing the indexed element of the list of elements.
     * @param obj the OpenMath application.
     * @param i index of the element to encode.
     * @return the encoded element.
     * @throws CodecEncodeException when the element is missing or cannot be encoded
     */
    public String encodeElement(OMObject obj, int i) throws CodecEncodeException
    {
	StringBuffer sb = new StringBuffer();
	OMApplication objA = (OMApplication) obj;
	
	if ( objA.getLength() > i )
	{
	    sb.append(mParent.encodeOMObject( objA.getElementAt(i) ));
	} else
	    throw new CodecEncodeException("Unable to encode: " + obj);

	return sb.toString();
    }

    /**
     * Encodes nary OpenMath applications.
     * @param obj the OpenMath application.
     * @param open String used as an opening bracket.
     * @param infix String placed between the arguments.
     * @param close String used as the closing bracket.
     * @return the encoded application.
     * @throws CodecEncodeException when an argument cannot be encoded
     */
    public String encodeNary(OMObject obj, String open, String infix, String close) throws CodecEncodeException
    {
	StringBuffer sb = new StringBuffer();
	OMApplication objA = (OMApplication) obj;
	Enumeration e = objA.getElements().elements();

	// Skip the head of the application; only the arguments are encoded.
	e.nextElement(); 
	sb.append(open);
	
	while (e.hasMoreElements())
	{
	    sb.append(mParent.encodeOMObject( (OMObject) (e.nextElement()) ));
	    if ( e.hasMoreElements() )
		sb.append(infix);
	}
	
	sb.append(close);

	return sb.toString();
    }

    /**
     * Encodes unary OpenMath applications.
     * @param obj the OpenMath application.
     * @param start String used as an opening bracket.
     * @param finish String used as the closing bracket.
     * @return the encoded application.
     * @throws CodecEncodeException when the argument is missing or cannot be encoded
     */
    public String encodeUnary(OMObject obj, String start, String finish) throws CodecEncodeException
    {
	StringBuffer sb = new StringBuffer();
	OMApplication objA = (OMApplication) obj;
	
	sb.append(start);
	
	if ( objA.getLength() > 1 )
	{
	    sb.append(mParent.encodeOMObject( objA.getElementAt(1) ));
	    sb.append(finish);
	} else
	    throw new CodecEncodeException("Unable to encode: " + obj);
	
	return sb.toString();
    }



}
