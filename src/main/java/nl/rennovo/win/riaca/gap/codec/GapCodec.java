package nl.rennovo.win.riaca.gap.codec;

import antlr.CommonAST;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import nl.rennovo.win.riaca.gap.parser.GapOMLexer;
import nl.rennovo.win.riaca.gap.parser.GapOMParser;
import nl.rennovo.win.riaca.gap.parser.GapOMTreeWalker;
import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.io.OMXMLReader;
import nl.rennovo.win.riaca.openmath.io.OMXMLWriter;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMFloat;
import nl.rennovo.win.riaca.openmath.lang.OMInteger;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMString;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;
import nl.rennovo.win.riaca.openmath.lang.OMVariable;

import org.xml.sax.InputSource;

/**
 * GapCodec is a class that converts OpenMath objects to Gap objects and back. The conversion
 * method is dependent on the type of OpenMath object. Most notably, for OpenMath applications,
 * the codec looks for an appropriate CDCodec that is able to convert object from the
 * content dictionary that is used. These classes are found in the
 * <CODE>nl.rennovo.win.riaca.gap.codec.ext</CODE> package for optional codecs and in the
 * <CODE>nl.rennovo.win.riaca.gap.codec.core</CODE> packages for core codecs.
 * 
 * @see nl.rennovo.win.riaca.openmath.codec.Codec
 * @see nl.rennovo.win.riaca.gap.codec.GapCDCodec
 * 
 */
public class GapCodec extends Codec {

    /**
     * Reads an XML OpenMath phrase and encodes it to its Gap representation.
     */
    public String encode(String obj) throws CodecEncodeException {
	StringReader sr = new StringReader(obj);
	InputSource is = new InputSource(sr);
	OMXMLReader xml = new OMXMLReader(is);

	try {
	    OMObject omobj = xml.readObject();
	    if (omobj != null) {
		return encodeOMObject(omobj);
	    }
	} catch (IOException e) {
	    throw (new CodecEncodeException(e.toString()));
	}

	throw (new CodecEncodeException("Unable to encode: " + obj));
    }

    /**
     * Encodes an OpenMath object (tree) to its Gap representation.
     * @see nl.rennovo.win.riaca.openmath.codec.Codec#encodeOMObject(nl.rennovo.win.riaca.openmath.lang.OMObject)
     */
    @Override
    public String encodeOMObject(OMObject obj) throws CodecEncodeException {


	try {
	    
	    if (obj instanceof OMInteger)
		return (encodeOMInteger(obj));
	    if (obj instanceof OMVariable)
		return (encodeOMVariable(obj));
	    if (obj instanceof OMString)
		return (encodeOMString(obj));
	    if (obj instanceof OMFloat)
		return (encodeOMFloat(obj));
	    if (obj instanceof OMApplication)
		return (encodeOMApplication(obj));
	    if (obj instanceof OMSymbol)
		return (encodeOMSymbol(obj));
	} catch (ArrayIndexOutOfBoundsException e) {
	    throw (new CodecEncodeException("Unable to encode: (possibly missing argument) " + obj));
	}

	throw (new CodecEncodeException("Unable to encode: " + obj));
    }

    /**
     * Encodes an OpenMath Integer to a Gap Integer string.
     * @param obj the OpenMath integer.
     * @return the Gap integer string.
     * @throws CodecEncodeException when the object is not an OMInteger
     */
    public String encodeOMInteger(OMObject obj) throws CodecEncodeException {
	if (obj instanceof OMInteger)
	    return ((OMInteger) obj).getInteger();
	else
	    throw (new CodecEncodeException("Unable to encode: " + obj));
    }

    /**
     * Encodes an OpenMath Variable into a Gap variable string.
     * @param obj the OpenMath variable.
     * @return the variable name.
     * @throws CodecEncodeException when the object is not an OMVariable
     */
    public String encodeOMVariable(OMObject obj) throws CodecEncodeException {
	if (obj instanceof OMVariable)
	    return ((OMVariable) obj).getName();
	else
	    throw (new CodecEncodeException("Unable to encode: " + obj));
    }

    /**
     * Encodes an OpenMath String into a Gap string string.
     * @param obj the OpenMath string.
     * @return the string enclosed in double quotes.
     * @throws CodecEncodeException when the object is not an OMString
     */
    public String encodeOMString(OMObject obj) throws CodecEncodeException {
	if (obj instanceof OMString) {
	    OMString objStr = (OMString) obj;
	    return ("\"" + objStr.getString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"");
	} else
	    throw (new CodecEncodeException("Unable to encode: " + obj));
    }

    /**
     * Encode an OpenMath Float to a Gap Float string.
     * @param obj the OpenMath float.
     * @return the Gap float string.
     * @throws CodecEncodeException when the object is not an OMFloat
     */
    public String encodeOMFloat(OMObject obj) throws CodecEncodeException {
	if (obj instanceof OMFloat)
	    return ((OMFloat) obj).getFloat();
	else
	    throw (new CodecEncodeException("Unable to encode: " + obj));
    }
    
    /**
     * The OpenMath application can be composed of a number of objects. The first argument
     * indicates the type of application. It is always the first element in the list of
     * elements.
     * <P>
     * When the type of the first object is an OMSymbol, the content dictionary name of the
     * symbol is used to identify an appropriate codec. If the content dictionary is mapped,
     * the mapping gives the location URL and class name of the codec. Otherwise the codec must
     * be in the <CODE>nl.rennovo.win.riaca.gap.codec.core</CODE>
     * or <CODE>nl.rennovo.win.riaca.gap.codec.ext</CODE> package and named after the content
     * dictionary the OMSymbol refers to. For example, the OMSymbol 
     * <CODE>&lt;OMS cd="arith1" name="plus"&gt;</CODE> is first searched for in the core codecs using the class
     * <CODE>nl.rennovo.win.riaca.gap.codec.core.arith1Codec</CODE>. If this fails, the same class
     * name but in the ext package is used.
     * <P>
     * When the type of the first object is an OMVariable the rest function mechanism is used.
     * The result is the content of the rest function without trailing semicolon.
     * 
     * @param obj the OpenMath application.
     * @return the Gap representation of the application.
     * @throws CodecEncodeException when the application cannot be encoded
     */
    public String encodeOMApplication(OMObject obj) throws CodecEncodeException {
	if (obj instanceof OMApplication) {
	    OMApplication objA = (OMApplication) obj;
	    OMObject obj2 = objA.getElementAt(0);

	    if (obj2 instanceof OMSymbol) {
		OMSymbol objS = (OMSymbol) obj2;
		
		// See if this CD is in the list of mapped CDs ("location:class")
		String cdName = "";
		String cdURL = "";
		if ( mCDs.get(objS.getCd()) != null )
		{
		    cdName = (String) mCDs.get(objS.getCd());
		    cdURL = cdName.substring(0, cdName.lastIndexOf(":"));
		    cdName = cdName.substring(cdName.lastIndexOf(":")+1);
		} else {
		    cdName = "nl.rennovo.win.riaca.gap.codec.core." + objS.getCd() + "Codec";
		}

		try {
		    if ( cdURL.equals("") )
		    {
			CDCodec gCD = (CDCodec) Class.forName(cdName).newInstance();
			gCD.setParent(this);
			return gCD.encodeOMObject(objA);
		    } else {
			try (URLClassLoader LocationClassLoader = 
			    new URLClassLoader(new URL[] {new URL(cdURL)}, this.getClass().getClassLoader())) {
			    CDCodec gCD = 
				(CDCodec) (LocationClassLoader.loadClass(cdName).newInstance());
			    gCD.setParent(this);
			    return gCD.encodeOMObject(objA);
			}
		    }
		} catch (MalformedURLException e) {
		    throw(new CodecEncodeException("Unable to parse location URL codec class: " + cdURL));
		} catch (IOException e) {
		    throw(new CodecEncodeException(e.toString()));
		} catch (InstantiationException e) {
		    throw(new CodecEncodeException("Unable to instantiate codec class: " + cdName));
		} catch (IllegalAccessException e) {
		    throw(new CodecEncodeException("Unable to access codec class: " + cdName));
		} catch (ClassNotFoundException e) {
		    // The CD name is not in core: try extensions.
		    cdName = "nl.rennovo.win.riaca.gap.codec.ext." + objS.getCd() + "Codec";
		    try {
			if ( cdURL.equals("") )
			{
			    CDCodec gCD = (CDCodec) Class.forName(cdName).newInstance();
			    gCD.setParent(this);
			    return gCD.encodeOMObject(objA);
			} else {
			    try (URLClassLoader LocationClassLoader = 
				new URLClassLoader(new URL[] {new URL(cdURL)}, this.getClass().getClassLoader())) {
				CDCodec gCD = 
				    (CDCodec) (LocationClassLoader.loadClass(cdName).newInstance());
				gCD.setParent(this);
				return gCD.encodeOMObject(objA);
			    }
			}
		    } catch (MalformedURLException f) {
			throw(new CodecEncodeException("Unable to parse location URL codec class: " + cdURL));
		    } catch (IOException f) {
			throw(new CodecEncodeException(f.toString()));
		    } catch (InstantiationException f) {
			throw(new CodecEncodeException("Unable to instantiate codec class: " + cdName));
		    } catch (IllegalAccessException f) {
			throw(new CodecEncodeException("Unable to access codec class: " + cdName));
		    } catch (ClassNotFoundException f) {
			throw(new CodecEncodeException("Unable to find codec class: " + cdName));
		    }
		}
	    } else if (obj2 instanceof OMVariable) {
		OMVariable objV = (OMVariable) (obj2);
		
		// Return a rest function: name(arg1,arg2,...)
		StringBuffer sb = new StringBuffer();
		sb.append(objV.getName() + "(");
		String s = "";
		restFunction:
		for (int i = 1; objA.getLength() > i; i++) {
		    s = encodeOMObject(objA.getElementAt(i));
		    if ( s == null )
			break restFunction;
		    sb.append(s);
		    if (objA.getLength() > i + 1)
			sb.append(",");
		}
		sb.append(")");
		return sb.toString();
	    }
	}

	throw (new CodecEncodeException("Unable to encode: " + obj));
    }

    /**
     * Codes an OpenMath symbol to a Gap string (token) using a CDCodec.
     * @see nl.rennovo.win.riaca.gap.codec.GapCodec#encodeOMApplication(nl.rennovo.win.riaca.openmath.lang.OMObject)
     * @param obj the OpenMath symbol.
     * @return the Gap representation of the symbol.
     * @throws CodecEncodeException when the symbol cannot be encoded
     */
    public String encodeOMSymbol(OMObject obj) throws CodecEncodeException {
	if (obj instanceof OMSymbol) {
	    OMSymbol objS = (OMSymbol) obj;

	    // See if this CD is in the list of mapped CDs ("location:class")
	    String cdName = "";
	    String cdURL = "";
	    if ( mCDs.get(objS.getCd()) != null )
	    {
		cdName = (String) mCDs.get(objS.getCd());
		cdURL = cdName.substring(0, cdName.lastIndexOf(":"));
		cdName = cdName.substring(cdName.lastIndexOf(":")+1);
	    } else {
		cdName = "nl.rennovo.win.riaca.gap.codec.core." + objS.getCd() + "Codec";
	    }
	    
	    try {
		if ( cdURL.equals("") )
		{
		    CDCodec gCD = (CDCodec) Class.forName(cdName).newInstance();
		    gCD.setParent(this);
		    return gCD.encodeOMObject(objS);
		} else {
		    try (URLClassLoader LocationClassLoader = 
			new URLClassLoader(new URL[] {new URL(cdURL)}, this.getClass().getClassLoader())) {
			CDCodec gCD = 
			    (CDCodec) (LocationClassLoader.loadClass(cdName).newInstance());
			gCD.setParent(this);
			return gCD.encodeOMObject(objS);
		    }
		}
	    } catch (MalformedURLException e) {
		throw(new CodecEncodeException("Unable to parse location URL codec class: " + cdURL));
	    } catch (IOException e) {
		throw(new CodecEncodeException(e.toString()));
	    } catch (InstantiationException e) {
		throw(new CodecEncodeException("Unable to instantiate codec class: " + cdName));
	    } catch (IllegalAccessException e) {
		throw(new CodecEncodeException("Unable to access codec class: " + cdName));
	    } catch (ClassNotFoundException e) {
		// The CD name is not in core: try extensions.
		cdName = "nl.rennovo.win.riaca.gap.codec.ext." + objS.getCd() + "Codec";
		try {
		    if ( cdURL.equals("") )
		    {
			CDCodec gCD = (CDCodec) Class.forName(cdName).newInstance();
			gCD.setParent(this);
			return gCD.encodeOMObject(objS);
		    } else {
			try (URLClassLoader LocationClassLoader = 
			    new URLClassLoader(new URL[] {new URL(cdURL)}, this.getClass().getClassLoader())) {
			    CDCodec gCD = 
				(CDCodec) (LocationClassLoader.loadClass(cdName).newInstance());
			    gCD.setParent(this);
			    return gCD.encodeOMObject(objS);
			}
		    }
		} catch (MalformedURLException f) {
		    throw(new CodecEncodeException("Unable to parse location URL codec class: " + cdURL));
		} catch (IOException f) {
		    throw(new CodecEncodeException(f.toString()));
		} catch (InstantiationException f) {
		    throw(new CodecEncodeException("Unable to instantiate codec class: " + cdName));
		} catch (IllegalAccessException f) {
		    throw(new CodecEncodeException("Unable to access codec class: " + cdName));
		} catch (ClassNotFoundException f) {
		    throw(new CodecEncodeException("Unable to find codec class: " + cdName));
		}
		
	    }
	} 

	throw (new CodecEncodeException("Unable to encode: " + obj));
    }

    /**
     * Convert Gap-string to XML OpenMath Phrase.
     * @param obj Gap string
     * @return  XML OpenMath Phrase
     * @throws CodecDecodeException
     */
    public String decode(String obj) throws CodecDecodeException {
	StringWriter w = new StringWriter();
	OMXMLWriter xml = new OMXMLWriter(w);
	xml.writeObject(decodeOMObject(obj));
	return w.toString();
    }


    /**
     * Decode a Gap phrase into an OpenMath tree (in Java).
     * 
     * @param obj Gap string.
     * @return the decoded OpenMath object.
     * @throws CodecDecodeException when the string cannot be parsed
     */
    public OMObject decodeOMObject(String obj) throws CodecDecodeException {
	try
	{
	    // Create the lexer
	    GapOMLexer lexer = new GapOMLexer(new StringReader(obj));
	    // Create the parser
	    GapOMParser parser = new GapOMParser(lexer);
	    
	    // parse the inputGap 
	    parser.expr();
	    CommonAST t = (CommonAST) parser.getAST();

	    // Walk the tree and create an XML OpenMath string
	    GapOMTreeWalker walker = new GapOMTreeWalker();
	    String xmlStr = walker.expr(t);
	    StringReader sr = new StringReader(xmlStr);
	    InputSource is = new InputSource(sr);
	    OMXMLReader xml = new OMXMLReader(is);
	    return xml.readObject();
	} catch (Exception e) {
	    throw (new CodecDecodeException("Unable to parse: " + obj + " due to "
		    + e.getClass() + ": " + e.getMessage()));
	}
    }
}
