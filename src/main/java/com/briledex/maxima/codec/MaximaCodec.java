/*
 * Translates OpenMath objects into Maxima input text and Maxima output back into OpenMath, passing
 * most of the work to per-CD CDCodec classes loaded by reflection. To encode, XML is read into an
 * OMObject and dispatched by node type. Any symbol-headed node goes to a codec class chosen from
 * the registered CD table, the symbol's cdbase, or the built-in CD name lists; variables, strings
 * and numbers are written directly. To decode, a whole Maxima result goes through an ANTLR lexer,
 * parser and tree walker to XML, which is re-read as a check and then indented. decodeOMObject
 * instead splits a bracketed operator form recursively and routes known operators to CD codecs;
 * each loaded CDCodec is given this codec as its parent before use.
 */
package com.briledex.maxima.codec;

import antlr.CommonAST;
import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.briledex.maxima.parser.MaximaOMLexer;
import com.briledex.maxima.parser.MaximaOMParser;
import com.briledex.maxima.parser.MaximaOMTreeWalker;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecException;
import nl.rennovo.win.riaca.openmath.io.OMXMLReader;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMAttribution;
import nl.rennovo.win.riaca.openmath.lang.OMBinding;
import nl.rennovo.win.riaca.openmath.lang.OMFloat;
import nl.rennovo.win.riaca.openmath.lang.OMForeign;
import nl.rennovo.win.riaca.openmath.lang.OMInteger;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMString;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;
import nl.rennovo.win.riaca.openmath.lang.OMVariable;

import org.xml.sax.InputSource;

/**
 * Holds the CD name lists and the decode table used to pick a codec class; the registered CD table
 * mCDs that it consults is not declared here but comes from the Codec superclass.
 */
public class MaximaCodec extends Codec{

	
	/** 
	 *
	 * This table maps Maxima operators and symbols to the names of the CDs used for decoding.
	 * 
	 */
	protected Hashtable mDecodeHashtable = new Hashtable();            
	
	
	/** 
	 *
	 * CD bases; the index of a matching base selects the codec package
	 * (0: mathml, 1: ext, 2: leam). The mathml and ext CDs share the OpenMath
	 * base, so under it a CD named in extCDs selects index 1.
	 * 
	 */
	private String[] mCDbases = {
		"http://www.openmath.org/cd",
		"http://www.openmath.org/cd",
		"http://www.leactivemath.org/cd"
	};
	
	/** 
	 *
	 * Group of CDs implemented in the leam codec package
	 * 
	 */
	private String[] leamCDs = {
		"exprtypes",
		"fns4",
		"rand1",
		"rand2",
		"trs1",
		"numerical1"
	};


	/** 
	 *
	 * Group of CDs implemented in the ext codec package
	 * 
	 */
	private String[] extCDs = {
		"fns3",
		"fns4",
		"list2",
		"rand3",
		"list4",
		"prog1",
		"set3",
		"list3"
		};

	/** 
	 *
	 * Group of CDs from MathML
	 * 
	 */		
	private String[] mmlCDs = {
		"alg1",
		"altenc1",
		"arith1",
		"bigfloat1",
		"calculus1",
		"complex1",
		"error",
		"fns1",
		"integer1",
		"interval1",
		"limit1",
		"linalg1",
		"linalg2",
		"list1",
		"logic1",
		"minmax1",
		"multiset1",
		"nums1",
		"piece1",
		"quant1",
		"relation1",
		"rounding1",
		"s_data1",
		"s_dist1",
		"set1",
		"setname1",
		"transc1",
		"veccalc1"
		};



	/**
	 * Find the index of a name in an array
	 * @param fName name to look for
	 * @param fArray array to search in
	 * @return index, or -1 if not found
	 */
	private int getIndex(String fName, String[] fArray){
	  // Linear scan that returns the first match, so a value listed twice, like the OpenMath base
	  // in mCDbases, always yields the lower index; fName must not be null because equals is
	  // called on it.
	  for(int i=0;i<fArray.length;i++){
		  if( fName.equals(fArray[i]) ) return i;
	}
	// Callers read -1 as "in no group"; for mCDbases it makes the switch match no case.
	return -1;
	}


	/**
	 * Writes a text as a Maxima string literal
	 * @param fText text to quote
	 * @return Maxima string literal
	 */
	private static String quoteMaximaString(String fText){
	  // Capacity covers the text plus the two enclosing quotes, and escapes may grow it further;
	  // for example the text a"b\c becomes "a\"b\\c".
	  StringBuffer tBuffer = new StringBuffer(fText.length()+2);
	  tBuffer.append('"');
	  for(int i=0;i<fText.length();i++){
		char c = fText.charAt(i);
		if( c=='"' || c=='\\' ) tBuffer.append('\\');
		tBuffer.append(c);
	  }
	  tBuffer.append('"');
	  return tBuffer.toString();
	}


	/**
	 * Writes a name as a single Maxima identifier
	 * @param fName name to write
	 * @return Maxima identifier
	 */
	private static String escapeMaximaName(String fName){
	  StringBuffer tBuffer = new StringBuffer(fName.length());
	  for(int i=0;i<fName.length();i++){
		char c = fName.charAt(i);
		// Every character other than a letter, digit, '_' or '%' gets a backslash in front so the
		// name stays one Maxima identifier, e.g. x-1 becomes x\-1.
		if( !(Character.isLetterOrDigit(c) || c=='_' || c=='%') ) tBuffer.append('\\');
		tBuffer.append(c);
	  }
	  return tBuffer.toString();
	}


	/**
	 * Returns a String representing a translation of an OMObject in XML format to Maxima
	 * @param fXMLOMObject XML String representation of an OMObject
	 * @return String translated OMObject
	 * @throws nl.rennovo.win.riaca.openmath.codec.CodecEncodeException
	 */
	public String encode(String fXMLOMObject) throws CodecEncodeException {
	  OMObject tOMObject=null;
	  StringReader tStringReader = new StringReader(fXMLOMObject);
	  InputSource tSource = new InputSource(tStringReader);
	  OMXMLReader tReader = new OMXMLReader(tSource);
	  try {
		// A null object from the reader falls through to the final exception instead of being
		// encoded; an IOException while reading is rethrown with its text.
		tOMObject = tReader.readObject();
		if( tOMObject != null ){
		 return encodeOMObject(tOMObject);
		}
	  } catch(IOException tIOException){
		throw new CodecEncodeException(tIOException.toString());
	  }
	  throw new CodecEncodeException( "Unable to encode: "+fXMLOMObject);
	}


	/**
	 * @see nl.rennovo.win.riaca.openmath.codec.Codec
	 */
	public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
	  // Dispatches on the node's runtime type; a type not tested here reaches the exception at the
	  // end.
	  try{  
		if( fOMObject instanceof OMApplication )
		  return encodeOMApplication(fOMObject);
		if( fOMObject instanceof OMBinding )
		  return encodeOMBinding(fOMObject);
		if( fOMObject instanceof OMSymbol )              
		  return encodeOMSymbol(fOMObject);
		if( fOMObject instanceof OMForeign )
		  return encodeOMForeign(fOMObject);
		if( fOMObject instanceof OMAttribution )
		  return encodeOMAttribution(fOMObject);
		if( fOMObject instanceof OMInteger )
		  return encodeOMInteger(fOMObject);
		if( fOMObject instanceof OMVariable )
		  return encodeOMVariable(fOMObject);
		if( fOMObject instanceof OMString )
		  return encodeOMString(fOMObject);
		if( fOMObject instanceof OMFloat ) 
		  return encodeOMFloat(fOMObject);
	  } catch (ArrayIndexOutOfBoundsException e){
		// An ArrayIndexOutOfBoundsException thrown anywhere in the chosen encoder is turned into
		// an encode exception that hints at a missing argument.
		throw new CodecEncodeException(
		  "Unable to encode: (possibly missing argument) "+fOMObject);
	  }
	throw new CodecEncodeException( "Unable to encode: "+fOMObject);
	}
  
	public String encodeOMForeign(OMObject fOMObject)
								  throws CodecEncodeException {
	// Foreign objects have no Maxima form here, so encoding them always fails.
	throw new CodecEncodeException( "Unable to encode: "+fOMObject);
	}

	public String encodeOMAttribution(OMObject fOMObject)
								  throws CodecEncodeException {
	// Only the constructor of the attribution is encoded; the attribute pairs do not appear in the
	// Maxima text.
	OMAttribution tAttr = (OMAttribution) fOMObject;
	return encodeOMObject(tAttr.getConstructor());
	}

	/**
	 * @see nl.rennovo.win.riaca.openmath.codec.Codec
	 */
	public String encodeOMInteger(OMObject fOMObject) throws CodecEncodeException {
	  // The type is checked again because the method is public and accepts any OMObject; the
	  // integer's text is emitted unchanged.
	  if(fOMObject instanceof OMInteger ){
		OMInteger tOMInteger = (OMInteger) fOMObject;
		return tOMInteger.getInteger();  
	  }
	  throw new CodecEncodeException( "Unable to encode: "+fOMObject);
	}

	/**
	 * @see nl.rennovo.win.riaca.openmath.codec.Codec
	 */
	public String encodeOMVariable(OMObject fOMObject) throws 
																	   CodecEncodeException {
	  if(fOMObject instanceof OMVariable ){
		OMVariable tOMVariable = (OMVariable) fOMObject;
		// The name is escaped so characters other than letters, digits, '_' and '%' cannot split
		// it into several Maxima tokens.
		return escapeMaximaName(tOMVariable.getName());
	  }
	  throw new CodecEncodeException( "Unable to encode: "+fOMObject);
	}

  
	/**
	 * @see nl.rennovo.win.riaca.openmath.codec.Codec
	 */
	public String encodeOMString(OMObject fOMObject) throws 
																  CodecEncodeException {
	  if(fOMObject instanceof OMString ){
		OMString tOMString = (OMString) fOMObject;
		// Quotes and backslashes inside the string are escaped before it is wrapped in double
		// quotes.
		return quoteMaximaString(tOMString.getString());
	  }
	  throw new CodecEncodeException( "Unable to encode: "+fOMObject);
	}

  
	/**
	 * @see nl.rennovo.win.riaca.openmath.codec.Codec
	 */
	public String encodeOMFloat(OMObject fOMObject) throws CodecEncodeException {
	  if(fOMObject instanceof OMFloat ){
		OMFloat tOMFloat = (OMFloat) fOMObject;
		// The float's text form from getFloat is passed through unchanged.
		return tOMFloat.getFloat();  
	  }
	  throw new CodecEncodeException( "Unable to encode: "+fOMObject);
	}


	/**
	 * @see nl.rennovo.win.riaca.openmath.codec.Codec
	 */
	public String encodeOMApplication(OMObject fOMObject) throws 
															  CodecEncodeException {
	  if(fOMObject instanceof OMApplication ){
		OMApplication tApplication = (OMApplication) fOMObject;
		// Element 0 is the head of the application, and its type picks one of four encodings:
		// symbol (delegated to a CD codec), variable (plain call), nested application (ev form) or
		// binding (apply form). A head of any other type ends in the exception at the end.
		OMObject tOMObject = tApplication.getElementAt(0);
  
		if(tOMObject instanceof OMSymbol){
		  OMSymbol tOMSymbol = (OMSymbol) tOMObject;
		  String cdName = tOMSymbol.getCd();
  
		  String tClassName = "";
		  String tClassLocation = "";
  
		  // Take the Content Dictonary base of the Symbol 
		  String cdBase = tOMSymbol.getCdbase();
  
		  // If the CD Name is not in the MaximaCodec Hashtable
		  if( mCDs.get(  cdName ) == null ){          
  
			// Look for the codec specified by the symbol
			if( cdBase != null ){
			  // The OpenMath base is listed for mathml and ext alike; under it a CD named in extCDs
			  // takes the ext case. A base not in mCDbases hits no case and leaves
			  // the class name empty, which ends in the "Unable to encode" exception from the
			  // three-argument encodeOMObject.
			  switch( getIndex(cdName, extCDs) != -1 && cdBase.equals(mCDbases[1]) ? 1 : getIndex(cdBase, mCDbases) ) {
			  
				// Examples: CD list2 with the OpenMath base passes the first test and picks the
				// ext package. arith1 with that base gets index 0 from getIndex, because the
				// base's first entry matches, and goes to mathml. The leactivemath base gives
				// index 2 and the leam package.
				case 1: // External Codec
				  tClassName = "com.briledex.maxima.codec.ext."+cdName+"Codec";
				break;
				case 0: // Standard OpenMath Codec
				  tClassName = "com.briledex.maxima.codec.mathml."+cdName+"Codec";
				break;
				case 2: // LeActivemath Codec
				  tClassName = "com.briledex.maxima.codec.leam."+cdName+"Codec";
			  }
			// Once the symbol has a cdbase, the name lists below are never consulted, even when
			// the switch left the class name empty.
			return encodeOMObject(tApplication,tClassName,tClassLocation);
			}
  
			// Without a cdbase the lists are tried in the order leam, ext, mathml. So fns4, which
			// is in both leamCDs and extCDs, resolves to the leam package here but to ext under
			// the OpenMath base.
			if(getIndex(cdName, leamCDs) != -1){
				return encodeOMObject(tApplication,
								  "com.briledex.maxima.codec.leam."+cdName+"Codec",
								  tClassLocation);
			}
			
			if(getIndex(cdName, extCDs) != -1){
				return encodeOMObject(tApplication,
								  "com.briledex.maxima.codec.ext."+cdName+"Codec",
								  tClassLocation);
			}
  
			if(getIndex(cdName, mmlCDs) != -1){
				return encodeOMObject(tApplication,
								  "com.briledex.maxima.codec.mathml."+cdName+"Codec",
								  tClassLocation);
			}
			// Reached only when the symbol has no cdbase and its CD is in none of the three lists,
			// so the printed cdbase is null here.
			System.out.println("MaximaCodec.encodeOMApplication did not find cdbase"+cdBase);
			throw new CodecEncodeException( "Unable to encode: "+fOMObject);
		  }
  
		  // A registered CD takes precedence over every other rule. Its entry is split at the last
		  // colon: the part before is the class location and the part after is the class name. A
		  // location URL may therefore contain colons; for example file:/x/:p.fooCodec gives
		  // location file:/x/ and class p.fooCodec.
		  String tLocationClass = (String) mCDs.get(cdName);
		  tClassName = tLocationClass.substring(tLocationClass.lastIndexOf(":")+1);
		  tClassLocation = tLocationClass.substring(0,tLocationClass.lastIndexOf(":")); 
		  return encodeOMObject(tApplication,tClassName,tClassLocation);
		}
		else if(tOMObject instanceof OMVariable){
		  OMVariable tVariable = (OMVariable) tOMObject;
		  StringBuffer tResult = new StringBuffer();
		  // A variable head becomes a Maxima call with commas only between arguments, e.g. head f
		  // with arguments x and 2 gives f(x,2).
		  tResult.append(escapeMaximaName(tVariable.getName())+"(");
		  for(int tIndex=1; (tApplication.getLength()>tIndex); tIndex++){
			String tString = encodeOMObject(tApplication.getElementAt(tIndex));
			// A null argument encoding stops the loop; whatever has been appended so far is closed
			// with ')' and returned.
			if(tString==null){
			  tIndex=0;
			  break;
			}
			tResult.append(tString);
			if(tApplication.getLength()>tIndex+1) tResult.append(",");
		  }
		  tResult.append(")");
		  return tResult.toString();
		}
		else if(tOMObject instanceof OMApplication){
		  OMApplication tHead = (OMApplication) tOMObject;
		  StringBuffer tResult = new StringBuffer();
		  
		  // An application used as the head is encoded recursively and then wrapped as
		  // ev(head,args).
		  String tFun = encodeOMObject(tHead);
		  
		  // The comma after the head is written unconditionally, before any argument is looked at.
		  tResult.append("ev("+tFun+",");
		  for(int tIndex=1; (tApplication.getLength()>tIndex); tIndex++){
			String tString = encodeOMObject(tApplication.getElementAt(tIndex));
			if(tString==null){
			  tIndex=0;
			  break;
			}
			tResult.append(tString);
			if(tApplication.getLength()>tIndex+1) tResult.append(",");
		  }
		  tResult.append(")");
		  return tResult.toString();
		}
		else if(tOMObject instanceof OMBinding){
		  OMBinding tHead = (OMBinding) tOMObject;
		  StringBuffer tResult = new StringBuffer();
		  
		  // A binding head is encoded through the generic dispatch and applied to the arguments
		  // collected in a Maxima list, e.g. apply(F,[x,y]).
		  String tFun = encodeOMObject(tHead);
		  
		  tResult.append("apply("+tFun+",[");
		  for(int tIndex=1; (tApplication.getLength()>tIndex); tIndex++){
			String tString = encodeOMObject(tApplication.getElementAt(tIndex));
			if(tString==null){
			  tIndex=0;
			  break;
			}
			tResult.append(tString);
			if(tApplication.getLength()>tIndex+1) tResult.append(",");
		  }
		  tResult.append("])");
		  return tResult.toString();
		}
	  }
	  throw new CodecEncodeException( "Unable to encode: "+fOMObject);
	}


	/**
	 * @see nl.rennovo.win.riaca.openmath.codec.Codec
	 */
	public String encodeOMBinding(OMObject fOMObject) throws 
																   CodecEncodeException {
	  if(fOMObject instanceof OMBinding){
		OMBinding tBinding = (OMBinding) fOMObject;
		
		// Only a symbol binder is handled; any other binder, or a codec class that cannot be
		// found, ends in the generic exception below.
		OMObject tOMObject = tBinding.getBinder();
  
		if(tOMObject instanceof OMSymbol){
  
		  OMSymbol tOMSymbol = (OMSymbol) tOMObject;
		  String tClassName = "";
		  String tClassLocation = "";
  
		  // Unlike applications and symbols, a binder's cdbase and the CD lists are ignored here:
		  // an unregistered CD always maps to the mathml package.
		  if( (mCDs.get(tOMSymbol.getCd()) != null) ){
			String tLocationClass = (String) mCDs.get(tOMSymbol.getCd());
			tClassName = tLocationClass.substring(tLocationClass.lastIndexOf(":")+1);
			tClassLocation = tLocationClass.substring( 0, tLocationClass.lastIndexOf(":") );
		  }
		  else{
			tClassName = "com.briledex.maxima.codec.mathml."+tOMSymbol.getCd()+"Codec";
		  }
  
		  try{
			// An empty location means the class is loaded by name through Class.forName. Otherwise
			// a URLClassLoader over the location URL is used, with this class's loader as parent.
			// The new codec gets this codec as parent and then encodes the whole binding.
			if( tClassLocation.equals("") ){
			  Class tClass = Class.forName(tClassName);
			  CDCodec tCDCodec = (CDCodec) tClass.newInstance();
			  tCDCodec.setParent(this);
			  return tCDCodec.encodeOMObject(tBinding);
			}
			else{
			  URLClassLoader tClassLoader =
				new URLClassLoader( new URL[] { new URL(tClassLocation) }, this.getClass().getClassLoader());
			  Class tClass = tClassLoader.loadClass(tClassName);
			  CDCodec tCDCodec = (CDCodec) tClass.newInstance();
			  tCDCodec.setParent(this);
			  return tCDCodec.encodeOMObject(tBinding);
			}
		  } catch (java.net.MalformedURLException tMalformedURLException) {
			throw new CodecEncodeException( "Unable to parse location URL codec class: "+
			  tClassLocation);
		  } catch (java.lang.InstantiationException tInstantiationException) {
			throw new CodecEncodeException(
			  "Unable to instantiate codec class: "+tClassName);
		  } catch (java.lang.IllegalAccessException tIllegalAccessException) {
			throw new CodecEncodeException( "Unable to access codec class: "+tClassName);
		  } catch (java.lang.ClassNotFoundException tClassNotFoundException) { }
		}
	  }
	  // A ClassNotFoundException is swallowed above, so a missing codec class is reported here
	  // with the object rather than the class name.
	  throw new CodecEncodeException( "Unable to encode: "+fOMObject);
	}


	/**
	 * Encodes the object with the codec class of the given name, loaded from
	 * the given location if that is not empty
	 */
	public String encodeOMObject(OMObject fOMObject, String fClassName, String fClassLocation)
	  throws CodecEncodeException{
  
	  // Stays null if the class cannot be found, which turns into the generic exception below; the
	  // other reflection failures get messages naming the class or the location. An empty class
	  // name, as left by an unmatched cdbase, also ends here, since Class.forName finds no class
	  // by that name.
	  CDCodec tCDCodec = null;
  
	  try{
		Class tClass;
	  
		if( fClassLocation.equals("") ){
		  tClass = Class.forName(fClassName);
		}
		else{
		  URLClassLoader tClassLoader =
			new URLClassLoader( new URL[] { new URL(fClassLocation) }, this.getClass().getClassLoader());
		  tClass = tClassLoader.loadClass(fClassName);
		}
		tCDCodec = (CDCodec) tClass.newInstance();
		tCDCodec.setParent(this);
	
	  } catch (java.net.MalformedURLException tMalformedURLException) {
		throw new CodecEncodeException( "Unable to parse location URL codec class: "+fClassLocation);
	  } catch (java.lang.InstantiationException tInstantiationException) {
		throw new CodecEncodeException("Unable to instantiate codec class: "+fClassName);
	  } catch (java.lang.IllegalAccessException tIllegalAccessException) {
		throw new CodecEncodeException( "Unable to access codec class: "+fClassName);
	  } catch (java.lang.ClassNotFoundException tClassNotFoundException) { }
  
	  // No codec class was found
	  if( tCDCodec == null )
		throw new CodecEncodeException( "Unable to encode: "+fOMObject);
	  // The CD codec receives the whole object, head included, not just its arguments.
	  return tCDCodec.encodeOMObject(fOMObject);
	}

  
	/**
	 * @see nl.rennovo.win.riaca.openmath.codec.Codec
	 */
	public String encodeOMSymbol(OMObject fOMObject) throws 
																 CodecEncodeException {        
	  
	  if( fOMObject instanceof OMSymbol ){
		OMSymbol tSymbol = (OMSymbol) fOMObject;
		
		String tClassName = "";
		String tClassLocation = "";
  
		String cdName = tSymbol.getCd();
  
		// Resolution mirrors encodeOMApplication: registered CD first, then the cdbase switch,
		// then the leam, ext and mathml lists. Here the symbol itself is what the chosen codec
		// encodes.
		if( mCDs.get(cdName) != null ){
		  String tLocationClass = (String) mCDs.get(cdName);
		  tClassName = tLocationClass.substring(tLocationClass.lastIndexOf(":")+1);
		  tClassLocation = tLocationClass.substring( 0, tLocationClass.lastIndexOf(":") );
		  return encodeOMObject(tSymbol, tClassName, tClassLocation);
		}
		else {
  
		if( tSymbol.getCdbase() != null ){
  
		  switch( getIndex(cdName, extCDs) != -1 && tSymbol.getCdbase().equals(mCDbases[1]) ? 1 : getIndex(tSymbol.getCdbase(), mCDbases) ) {
			case 1: // External Codec
			  tClassName = "com.briledex.maxima.codec.ext."+cdName+"Codec";
			break;
			case 2: // LeActivemath Codec
			  tClassName = "com.briledex.maxima.codec.leam."+cdName+"Codec";
			break;
			case 0: // MathML Codec
			  tClassName = "com.briledex.maxima.codec.mathml."+cdName+"Codec";
		  }
		  // With a cdbase present the lists are skipped; an unmatched base leaves an empty class
		  // name and fails in the three-argument encodeOMObject.
		  return encodeOMObject(tSymbol, tClassName, tClassLocation);		
		}
		if(getIndex(cdName, leamCDs) != -1){
		  return encodeOMObject(fOMObject,
								"com.briledex.maxima.codec.leam."+tSymbol.getCd()+"Codec",
								tClassLocation);
		}
		
		if(getIndex(cdName, extCDs) != -1){
		  return encodeOMObject(fOMObject,
								"com.briledex.maxima.codec.ext."+tSymbol.getCd()+"Codec",
								tClassLocation);
		}

		if(getIndex(cdName, mmlCDs) != -1){
		  return encodeOMObject(fOMObject,
								"com.briledex.maxima.codec.mathml."+tSymbol.getCd()+"Codec",
								tClassLocation);
		}
	  }
	}
  	  
	 // Reached for a non-symbol argument, or for an unregistered CD with no cdbase that appears in
	 // none of the lists.
	 throw new CodecEncodeException( "Unable to encode: "+fOMObject);
  }
  


	/**
	 * Returns a String representing a translation of a XML object from Maxima to
	 * an OpenMath XML String
	 * @param fMaximaResult String containing the Maxima result
	 * @return String result of the translation
	 * @throws nl.rennovo.win.riaca.openmath.codec.CodecDecodeException
	 */
	public String decode(String fMaximaResult) throws CodecDecodeException {
	  // Stays null until every stage succeeds; each ANTLR or reader failure is rethrown as a
	  // CodecDecodeException before tResult is used.
	  String tResult = null;
	  try {		
		// Invoke the antlr-generated lexer 
		MaximaOMLexer tLexer = new MaximaOMLexer(new StringReader(fMaximaResult));
		
		// Invoke the antlr-generated parser  
		MaximaOMParser tParser = new MaximaOMParser(tLexer);
		// sExpr is the start rule; the tree it builds is then fetched with getAST.
		tParser.sExpr();

		// Invoke the antlr-generated "tree walker"  
		CommonAST tAST = (CommonAST) tParser.getAST();
		MaximaOMTreeWalker tWalker = new MaximaOMTreeWalker();
		// fillTable is called on the fresh walker before sExpr walks the tree.
		tWalker.fillTable();
		String tXMLenc = tWalker.sExpr(tAST);
		
		// Control semantically the result
		OMXMLReader tXMLReader = new OMXMLReader(tXMLenc);
		// The generated XML is read back only as a check: the parsed object is discarded and the
		// XML string itself is kept. An IllegalArgumentException raised here is reported as not an
		// OpenMath object.
		tXMLReader.getObject();
		tResult = tXMLenc;
	  } catch (RecognitionException e) { throw new CodecDecodeException
	  ("Antlr Recognition Exception: "+e);
	  } catch (TokenStreamException e) { throw new CodecDecodeException
	  ("Antlr Exception: "+e);
	  } catch (IllegalArgumentException e) { throw new CodecDecodeException
	  ("Not an OpenMath object: "+e.getMessage());
	  }
	  // The checked XML is re-indented before it is returned.
	  return prettify(tResult);
	}


	/**
	 * Method that decodes a simple Maxima String representing the object to OpenMath
	 * @param fMaximaResult String containing the Maxima result
	 * @return OMObject result of the translation
	 * @throws nl.rennovo.win.riaca.openmath.codec.CodecDecodeException
	 */
	public OMObject decodeOMObject(String fMaximaResult) throws 
																	  CodecDecodeException {
	  // Tries, in this order: operator form op[...], integer, float, quoted string, a name known
	  // to mDecodeHashtable, and finally a variable; the first match wins.
	  String tOperator = null;
   
	  // First extract the Maxima operator 
	  // (which is the substring before the first occurrence of a '[')
	  if( fMaximaResult.indexOf('[') != -1 )
		tOperator = fMaximaResult.substring(0, fMaximaResult.indexOf('['));
		  
	  // The operator is the trimmed text before the first '[', e.g. f[x,2] gives f, which is
	  // looked up in mDecodeHashtable to find a CD name.
	  if( tOperator != null ){
		tOperator = tOperator.trim();
   
		String tCDName = ((String) mDecodeHashtable.get(tOperator));
	  
		if( tCDName != null ){
		  String tClassName = "";
		  String tClassLocation = "";
   
		  // A CD registered in mCDs supplies both location and class; otherwise the mathml package
		  // class for that CD name is assumed.
		  if( mCDs.get(tCDName) != null ){
			String tLocationClass = (String) mCDs.get(tCDName);
			tClassName = tLocationClass.substring(tLocationClass.lastIndexOf(":")+1);
			tClassLocation = tLocationClass.substring( 0, tLocationClass.lastIndexOf(":") );
		  }
		  else{
			tClassName = "com.briledex.maxima.codec.mathml."+tCDName+"Codec";
		  }
   
		  try{
			if( tClassLocation.equals("") ){
			  Class tClass = Class.forName(tClassName);
   
			  CDCodec tCDCodec = (CDCodec) tClass.newInstance();
			  tCDCodec.setParent(this);
			  return tCDCodec.decodeOMObject(fMaximaResult);
			}
			else{
			  // try-with-resources closes the loader when the block exits, which is after the
			  // codec's decodeOMObject has returned its result.
			  try (URLClassLoader tClassLoader =
				new URLClassLoader( new URL[] { new URL(tClassLocation) }, 
				  this.getClass().getClassLoader())) {
				Class tClass = tClassLoader.loadClass(tClassName);
				CDCodec tCDCodec = (CDCodec) tClass.newInstance();
				tCDCodec.setParent(this);
				return tCDCodec.decodeOMObject(fMaximaResult);
			  }
			}
		  } catch (java.net.MalformedURLException tMalformedURLException) {
			throw new CodecDecodeException
			( "MalformedURLException for codec URL: "+tClassLocation );
		  } catch (IOException tIOException) {
			throw new CodecDecodeException( "IOException for codec URL: "+tClassLocation );
		  } catch (java.lang.InstantiationException tInstantiationException) {
			throw new CodecDecodeException
			("InstantiationException for codec class: "+tClassName);
   
		  } catch (java.lang.IllegalAccessException tIllegalAccessException) {
			throw new CodecDecodeException
			("IllegalAccessException for codec class: "+tClassName);
		  } catch (java.lang.ClassNotFoundException tClassNotFoundException) {
			// Unlike the encode side, a missing codec class is reported here with its class name.
			throw new CodecDecodeException
			("ClassNotFoundException for codec class: "+tClassName);
		  }
   
		}
   
		// If the CD name is not in the HashTable then create a OMApplication
   
		Vector tVector = parseArguments(fMaximaResult);
   
		// An operator with no decode entry becomes an application headed by a symbol built from
		// "maxima" and the operator, with each argument decoded recursively. For example, g[1,x]
		// gives g applied to integer 1 and variable x.
		Enumeration tEnum = tVector.elements();
   
		OMApplication tApplication = new OMApplication();
   
		// Add and OM symbol operator
		tApplication.addElement(new OMSymbol ("maxima",tOperator));
   
		// Decode the arguments and add them to the OM application
		while(tEnum.hasMoreElements()){
		  OMObject tOMObject = decodeOMObject((String) tEnum.nextElement());
		  tApplication.addElement(tOMObject);
		}
   
		return tApplication;
	  }   
	  // Look if it is an integer
	  String tInteger = fMaximaResult.trim();
	  int tIndex = 0;
	  // Alllowed digits are from '0' to '9' and '-' for negative numbers
	  for( tIndex=0; ( tIndex<tInteger.length() && 
		(Character.isDigit(tInteger.charAt(tIndex))||tInteger.charAt(tIndex)=='-'));
		tIndex++);
   
	  if(tIndex==tInteger.length()){
		OMInteger tOMInteger = new OMInteger();
		tOMInteger.setInteger(tInteger);
		return tOMInteger;
	  }
   
	  // Look if it is a floating point number
	  String tFloat = fMaximaResult.trim();
   
	  // Allowed characters are from '0' to '9', '-' for negative numbers,
	  // '.' and '`'
	  for(tIndex=0; ( tIndex<tFloat.length() &&
		( Character.isDigit(tFloat.charAt(tIndex)) 
		||tFloat.charAt(tIndex)=='-'||tFloat.charAt(tIndex)=='.'||
		tFloat.charAt(tIndex)=='`'
		));tIndex++);
   
	  // Reaching this point means the text is not made up only of digits and '-', so a text that
	  // passes holds at least one '.' or '`'. Its last character is dropped before it is stored
	  // with base dec, e.g. 2.5` is stored as 2.5.
	  if( (tIndex==tFloat.length()) ) {
		OMFloat tOMFloat = new OMFloat();
		tOMFloat.setFloat(tFloat.substring(0,tFloat.length()-1));
		tOMFloat.setBase("dec");
		return tOMFloat;
	  }
   
	  // Look if it is a String
	  String tString = fMaximaResult.trim();
   
	  // Comprobar que el primer caracter y el ultimo son '"'
	  if( (tString.charAt(0) == '"') && (tString.charAt(tString.length()-1)=='"') ){
		// The surrounding quotes are stripped, and any escapes inside are kept as written.
		OMString tOMString = new OMString();
		tOMString.setString(tString.substring(1,tString.length()-1));
		return tOMString;
	  }
   
	  // Look if it is within the hashtable
	  String tSymbol = fMaximaResult.trim();
   
	  // A bare name found in mDecodeHashtable is routed to its CD codec, with the same class
	  // resolution as the operator case.
	  if( mDecodeHashtable.get(tSymbol) != null ){
		String tCDName = ((String) mDecodeHashtable.get(tSymbol));
   
		String tClassName = "";
		String tClassLocation = "";
   
		if( mCDs.get(tCDName) != null ){
		  String tLocationClass = (String) mCDs.get(tCDName);
		  tClassName = tLocationClass.substring(tLocationClass.lastIndexOf(":")+1);
		  tClassLocation = tLocationClass.substring( 0, tLocationClass.lastIndexOf(":") );
		}
		else{
		  tClassName = "com.briledex.maxima.codec.mathml."+tCDName+"Codec";
		}
   
		try{
		  if( tClassLocation.equals("") ){
			Class tClass = Class.forName(tClassName);
			CDCodec tCDCodec = (CDCodec) tClass.newInstance();
			tCDCodec.setParent(this);
			return tCDCodec.decodeOMObject(fMaximaResult);
		  }
		  else{
			try (URLClassLoader tClassLoader =
			  new URLClassLoader( new URL[] { new URL(tClassLocation) }, 
				this.getClass().getClassLoader())) {
			  Class tClass = tClassLoader.loadClass(tClassName);
			  CDCodec tCDCodec = (CDCodec) tClass.newInstance();
			  tCDCodec.setParent(this);
			  return tCDCodec.decodeOMObject(fMaximaResult); 
			}
		  }
		} catch (java.net.MalformedURLException tMalformedURLException) {
		  throw new CodecDecodeException("MalformedURLException for codec URL: "+tClassLocation );
		} catch (IOException tIOException) {
		  throw new CodecDecodeException("IOException for codec URL: "+tClassLocation );
		} catch (java.lang.InstantiationException tInstantiationException) {
		  throw new CodecDecodeException("InstantiationException for codec class: "+tClassName);
		} catch (java.lang.IllegalAccessException tIllegalAccessException) {
		  throw new CodecDecodeException("IllegalAccessException for codec class: "+tClassName);
		} catch (java.lang.ClassNotFoundException tClassNotFoundException) {
		  throw new CodecDecodeException("ClassNotFoundException for codec class: "+tClassName);
		}
	  }
   
	  // If it is a maxima variable
	  String tVariable = fMaximaResult.trim();
	  // Anything else becomes a variable named by the trimmed text.
	  OMVariable tOMVariable = new OMVariable();
	  tOMVariable.setName(tVariable);
	  return tOMVariable;
	}


	/**
	 * A helper Method for splitting a Maxima String into the 
	 * arguments for the root element
	 * 
	 * @param fMaximaString - String to parse
	 * @return Vector - vector holding the arguments
	 */
	public Vector parseArguments (String fMaximaString) {
	  // Works on the text between the first '[' and the last ']' and splits it at commas that are
	  // outside nested brackets. For example, f[a,[b,c],d] gives a, [b,c] and d. Arguments are not
	  // trimmed here; decodeOMObject trims each one.
	  Vector tArguments = new Vector();
   
	  String tString = fMaximaString.substring(fMaximaString.indexOf('[')+1,fMaximaString.lastIndexOf(']'));
	  // With no comma at all, the whole inner text is one argument, so f[] gives a single empty
	  // argument.
	  if( tString.indexOf(',') != -1 ) {
		while(tString.length() > 0){
		  int tBracketLevel = 0;
		  int i = 0;
		  for(i=0; i<tString.length() && i>=0;i++){
			if(tString.charAt(i)=='[')  tBracketLevel++;
			if(tString.charAt(i)==']')  tBracketLevel--;
			if(tString.charAt(i)==','&&tBracketLevel==0){
			  String tArgument = tString.substring(0,i);
			  tArguments.addElement(tArgument);
			  tString = tString.substring(i+1);
			  // Setting i to -2 makes the loop increment bring it to -1, which fails the i>=0
			  // test: the scan stops, and the outer while restarts on the remainder. i ends at -1
			  // only after a split, which is how the check below tells a split from a full scan.
			  i=-2;
			}
		  }
   
		  // A scan that ran to the end found no top-level comma, so the remainder is the last
		  // argument. A trailing comma leaves an empty remainder, which ends the while without
		  // adding an empty argument.
		  if(i!=-1){
			tArguments.addElement(tString);
			tString="";
		  }
		}
	  }
	  else{
		tArguments.addElement(tString);
	  }
	  return tArguments;
	}


	/**
	 * Registers the CD and checks that its codec class can be loaded and instantiated
	 */
	public void addCD(String fName, String fLocation, String fClassName) 
	  throws CodecException{
	  // The superclass registers the CD first. The codec class is then loaded and instantiated
	  // only to check that this works, and the instance is discarded. Any failure, including a bad
	  // URL or a class that is not a CDCodec, is rethrown as a CodecException carrying the
	  // original message.
	  super.addCD(fName, fLocation, fClassName);
	  try {
		if( fLocation.equals("") ){
		  Class tClass = Class.forName(fClassName);
		  CDCodec tCDCodec = (CDCodec) tClass.newInstance();
		  tCDCodec.setParent(this);
			}
			else{
			  // The loader is closed as soon as the check is done.
			  try (URLClassLoader tClassLoader =
				new URLClassLoader( new URL[] { new URL(fLocation) }, this.getClass().getClassLoader())) {
				Class tClass = tClassLoader.loadClass(fClassName);
				CDCodec tCDCodec = (CDCodec) tClass.newInstance();
				tCDCodec.setParent(this);
			  }
			}
	  } catch (Exception tException) {
		throw new CodecException(tException.getMessage());
	  }
	}
 
	/**
	 * Indents XML line by line, two spaces for each open element among OMA, OMBIND, OMBVAR, OME
	 * and OMOBJ, so it relies on each of these tags starting its own line.
	 */
	static String prettify(String omXML){
	  // StringTokenizer returns no empty tokens, so blank lines are dropped from the output.
	  java.util.StringTokenizer st = new java.util.StringTokenizer(omXML, "\n");
	  StringBuffer indentation = new StringBuffer();
	  StringBuffer prettyXML = new StringBuffer();
	  while(st.hasMoreTokens()){
		String line = st.nextToken();
		// A closing tag is outdented before it is written, and an opening tag indents the lines
		// after it. Prefix matching also catches <OMATTR and <OMATP together with their closing
		// tags, so these indent like OMA. Example: <OMOBJ>, <OMA>, <OMI>1</OMI>, </OMA>, </OMOBJ>
		// get 0, 2, 4, 2 and 0 spaces.
		if(line.startsWith("</OMA") ||
		   line.startsWith("</OMBIND") ||
		   line.startsWith("</OMBVAR") ||
		   line.startsWith("</OME") ||
		   line.startsWith("</OMOBJ")){
		  indentation.setLength(indentation.length()-2);
		}
		// Text lines, and lines starting with </OMSTR> or </OMB>, are written without indentation.
		if(line.startsWith("<") && 
		   !line.startsWith("</OMSTR>") && !line.startsWith("</OMB>"))
		  prettyXML.append(indentation.toString());
		prettyXML.append(line).append("\n");
		if(line.startsWith("<OMA") ||
		   line.startsWith("<OMBIND") ||
		   line.startsWith("<OMBVAR") ||
		   line.startsWith("<OME") ||
		   line.startsWith("<OMOBJ")){
		  indentation.append("  ");
		}
	  }
	  return prettyXML.toString();
	}   
}
