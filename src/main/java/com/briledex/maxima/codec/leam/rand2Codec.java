/*
 * Builds Maxima input text that yields a random polynomial, rational or transcendental expression,
 * from an OpenMath random-element request. encodeOMObject reads the head symbol and, for the
 * seeded form, an integer seed. It passes the type description in element 1 to
 * encodeRandomExpression, which dispatches on that description's head to the polynomial, rational
 * or transcendental builder. The rational builder calls back into encodeRandomExpression for its
 * numerator and denominator. All builders draw from one Random passed down the chain: a fresh one
 * built from the seed, so a given seed and request always give the same text, or otherwise the
 * generator held by the instance. Decoding is always refused.
 */
package com.briledex.maxima.codec.leam;

import com.briledex.maxima.codec.MaximaCDCodec;

import java.lang.reflect.Array;
import java.util.Random;
import java.util.Vector;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMInteger;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;
import nl.rennovo.win.riaca.openmath.lang.OMVariable;

/**
 * Encodes random element requests of the rand2 content dictionary as Maxima
 * expressions that generate random expressions of different types.
 */

public class rand2Codec extends MaximaCDCodec {

    /**
     * Shared by every unseeded request on this codec instance, so successive calls continue one
     * random sequence.
     */
    private Random mGenerator = new Random();

    /**
     * Polynomial degree is nextInt(4)+1, giving 1 to 4 factors. Types R and C always use
     * exactly this many factors (5).
     */
    private int maxdegree = 5;

    /**
     * The position of each name is the case number tested in encodeOMObject, so reordering this
     * array changes dispatch.
     */
    public String[] sNames = {  "random_element",
				"seeded_random_element"
    };

  
    /**
     * Default pool of function names for transcendental requests that name none;
     * encodeRandomTranscendental draws one uniformly for each substitution.
     */
    public static final String[] sMaximatrans = {"ACOS", "ACOSH", "ACOT", "ACOTH", "ACSC", "ACSCH", "ASEC", "ASECH", "ASIN", "ASINH", "ATAN", "ATANH", "COS", "COSH", "COT", "COTH", "CSC", "CSCH", "EXP", "LOG", "SEC", "SECH", "SIN", "SINH", "TAN", "TANH"};

/**
 * Index order must match cases 0 to 6 in encodeRandomExpression.
 */
public String[] sExprtypes = {"polynomial_expr",
			      "rational",
			      "transcendental",
			      "transcendental_in",
			      "transcendental_in_named",
			      "trigonometric",
			      "trigonometric_named"
    };

/**
 * Coefficient domains, whose index order must match cases 0 to 5 in encodeRandomPoly.
 */
public String[] sSets = {"Z", "R", "C", "P", "N", "Q"};

public String[] sOperations = {"/", "-", "+", "^", "*", "SP"};

    // Default empty constructor
    public rand2Codec() {}

    // Constructor with parent
    public rand2Codec(Codec fParent) {
        mParent = fParent;
    }

    // Encode OMObject to String
    public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
        // The cast assumes an application, so any other OMObject fails here with
        // ClassCastException rather than CodecEncodeException.
        OMApplication tApplication = (OMApplication) fOMObject;
        OMObject tOMObject = tApplication.getElementAt(0);
        if (tOMObject instanceof OMSymbol) {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;
            switch (getIndex(tOMSymbol.getName()))  {
            case 0:		return encodeRandomElement(fOMObject);
            case 1:             {
		// In the seeded form the seed is element 2, after the type description in element 1, and
		// it must be an OMInteger.
		OMInteger seedOMI= (OMInteger) tApplication.getElementAt(2);
		Integer seed = new Integer(seedOMI.intValue());
		return encodeRandomElement(fOMObject, seed);
	    }
            }
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
    }


private String encodeRandomElement(OMObject fOMObject)
        throws CodecEncodeException {
            // A null seed selects the shared generator.
            return encodeRandomElement(fOMObject, null);
    }


    // Decoding from Maxima syntax is not supported
    public OMObject decodeOMObject(String fMaximaSyntax) throws CodecDecodeException {
        throw new CodecDecodeException("Unable to decode: " + fMaximaSyntax);
    }

    

  /** 
    Return a numeric (integer) code if the CD name matches against the supported ones
  */
     private int getIndex(String fName) {
	// Linear search; an unknown name gives -1, which matches no case, so the caller throws.
	for (int i = 0; i < sNames.length; i++)
	    if (fName.equals(sNames[i])) return i;
	return -1;
    }

     private int getExpressionType(String fName) {
	for (int i = 0; i < sExprtypes.length; i++)
	    if (fName.equals(sExprtypes[i])) return i;
	return -1;
    }


     private int getSetType(String fName) {
	for (int i = 0; i < sSets.length; i++)
	    if (fName.equals(sSets[i])) return i;
	return -1;
    }

/**
 * Trial division: values up to 2 are prime only when equal to 2, other even values are rejected,
 * and odd divisors are tried up to the square root.
 */
static boolean isPrime(int n) {
    //check if n is a multiple of 2
    if (n <= 2) {
        return n == 2;
    }
    if (n % 2 == 0)
        return false;
    //if not, then just check the odds
    int end = (int) Math.sqrt(n);
    for (int i = 3; i <= end; i += 2) {
        if (n % i == 0)
            return false;
    }
    return true;
}

// Smallest prime not below n
static int getPrime(int n) {
  // Counts upward until isPrime holds. For the inputs 0 to 9 used by encodeRandomPoly, 0, 1 and 2
  // give 2, 4 gives 5, 6 gives 7, and 8 and 9 give 11, so the result is one of 2, 3, 5, 7 or 11.
  while (true) {
    if (isPrime(n))
          return n;
    n++;
  }
}


   private String encodeRandomElement(OMObject fOMObject, Integer seed)
        throws CodecEncodeException {
            OMApplication tApplication = (OMApplication) fOMObject;
	    Random tRandom;
	    // A seeded Random makes the output depend only on the seed and the request.
	    if (seed != null) // deterministic generation, otherwise random
		tRandom = new Random( seed.longValue() );
		else
		tRandom = mGenerator;

            // Element 1 is the expression type application, for example polynomial_expr(Z, x, y).
            OMObject tArg = tApplication.getElementAt(1);
	    return encodeRandomExpression(tArg, tRandom);

	
        
    }

    // Encode a random expression of the type described by the given OpenMath application
    private String encodeRandomExpression(OMObject fOMObject, Random random)
        throws CodecEncodeException {
       // Fallback indeterminate used when a request names none.
       String[] tIndeterminates= {"x"};
	String[] TrigSym = { "SIN", "COS", "TAN", "SEC", "CSC", "COT" }; // Default the trigonometric symbols are the ones


 if (fOMObject instanceof OMApplication) {
            OMApplication tExprtype = (OMApplication) fOMObject;
		OMObject tHead = tExprtype.getElementAt(0);
	    // nrOMS is the exclusive end of the symbol arguments; cases 4 and 6 lower it by one when
	    // the last argument is a variable.
	    int tLength = tExprtype.getLength();int nrOMS = tLength;
            if (tHead instanceof OMSymbol) {
                OMSymbol tOMSymbol = (OMSymbol) tHead;
                    switch (getExpressionType(tOMSymbol.getName()))  {
                    case 0: return encodeRandomPoly(tExprtype, random);
                    
		    case 1: 
		      // With two arguments, numerator and denominator get separate descriptions. With one,
		      // both use the same description but are drawn separately from the generator, so they
		      // normally differ.
		      if (tLength > 2)
			return encodeRandomRational(tExprtype.getElementAt(1), tExprtype.getElementAt(2), random); // <NumDenomRational> 
		      else
			return encodeRandomRational(tExprtype.getElementAt(1), tExprtype.getElementAt(1), random); // <ProperRational>
		    case 2: return encodeRandomTranscendental(tIndeterminates, sMaximatrans, random); // <AnyTranscendental> of one variable  
		    case 3: {// <AnyTranscendental> of one variable with possible composition  
                        // Every argument after the head is taken as a function name. At least one
                        // is needed, because encodeRandomTranscendental draws with nextInt of the
                        // array length, which must be positive.
                        String[] tTranscSymbols = new String[tLength-1];
                        for (int i = 1; i< tLength; i++) {
			    tTranscSymbols[i-1]  = encodeElement(tExprtype, i);
			    
                        }
                        return encodeRandomTranscendental(tIndeterminates, tTranscSymbols, random);
                    }
            case 4:  {// <NamedTranscendental> One or more expressions of Transcendental functionsinvolving one variable
	            
int ii = 1;Vector tsym = new Vector();String[] tInd = new String[1];
			// A trailing variable, as in transcendental_in_named(SIN, LOG, t), becomes the
			// indeterminate t and is left out of the symbol list; otherwise all arguments are
			// symbols.
			OMObject tArg = tExprtype.getElementAt(tLength-1);
			if ( tArg instanceof OMVariable) {
				tInd[0] =  encodeElement(tExprtype, tLength - 1);
				nrOMS = tLength-1;
			}
                while (ii < nrOMS) tsym.addElement( encodeElement(tExprtype, ii++));
		String[] tTranscSym = new String[tsym.size()];
		for (int l = 0; l<tsym.size(); l++) tTranscSym[l] = (String)tsym.elementAt(l);
		// Each missing part falls back to its default: x for the indeterminate and the full
		// sMaximatrans list for the symbols.
		if ( tsym.size() == 0 && tInd[0] == null) return encodeRandomTranscendental(tIndeterminates, sMaximatrans, random);
		if (tsym.size() == 0) return encodeRandomTranscendental( tInd, sMaximatrans, random);
		if (tInd[0] == null) return encodeRandomTranscendental(tIndeterminates, tTranscSym, random);
		return encodeRandomTranscendental(tInd, tTranscSym, random);

            }

	    case 5: return encodeRandomTranscendental(tIndeterminates, TrigSym, random); // <NamelessTrigonometric> One or more expressions 
	    case 6: {// <NamedTrigonometric>  One or more expressions of trigonometric functionsinvolving one variable
			int d = 1;Vector trigsym = new Vector();String[] tIndet = new String[1];
			// Same parsing as case 4, but the default symbol list is the six trigonometric names.
			OMObject tLastArg = tExprtype.getElementAt(tLength-1);
			if ( tLastArg instanceof OMVariable) {
				tIndet[0] =  encodeElement(tExprtype, tLength - 1);
				nrOMS = tLength-1;
			}
                while (d < nrOMS) trigsym.addElement( encodeElement(tExprtype, d++));
		String[] tTrSym = new String[trigsym.size()];
		for (int l = 0; l<trigsym.size(); l++) tTrSym[l] = (String)trigsym.elementAt(l);
		if ( trigsym.size() == 0 && tIndet[0] == null) return encodeRandomTranscendental(tIndeterminates, TrigSym, random);
		if (trigsym.size() == 0) return encodeRandomTranscendental( tIndet, TrigSym, random);
		if (tIndet[0] == null) return encodeRandomTranscendental(tIndeterminates, tTrSym, random);
		return encodeRandomTranscendental(tIndet, tTrSym, random);
	    }


	    } // end switch

            }
}

        // Reached for non-applications, non-symbol heads and unknown type names, since the switch
        // has no default.
        throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
       
    }

private String encodeRandomPoly(OMApplication fExprType, Random random)
        throws CodecEncodeException {
      StringBuffer result = new StringBuffer("");result.append("expand("); // In Maxima expand show that polynomial on a normal form 
      // nextInt(4)+1 gives 1 to 4 factors for Z, P, N and Q; R and C ignore it and always write
      // maxdegree factors.
      int polydegree = random.nextInt(maxdegree - 1) + 1;
      int tLength = fExprType.getLength(); 
      // Element 1 is the coefficient domain and the elements from 2 on are the indeterminates. At
      // least one indeterminate is needed, since nextInt(nrVar) requires a positive bound.
      String[] tIndeterminates = new String[tLength - 2];for ( int i = 2; i < tLength; i++) tIndeterminates[i-2] = encodeElement(fExprType, i); 
     int nrVar = tLength - 2; 
     OMObject tDomain = fExprType.getElementAt(1);
            if (tDomain instanceof OMSymbol) {
                OMSymbol tCoeffType = (OMSymbol) tDomain;
                    switch (getSetType(tCoeffType.getName()))  {
		    // Each factor is (v±d), with v a random indeterminate and d in 0..9; for example, two
		    // factors over x and y may give expand((x-3)*(y+0)).
		    case 0:  // Z 
	    for (int j = 0; j<polydegree; j++) {
		if (j != 0) result.append("*");
		result.append("(");
		result.append(tIndeterminates[random.nextInt(nrVar)]);
		if (random.nextBoolean())
			result.append("-");
		    else
			result.append("+");
		result.append(String.valueOf(random.nextInt(10)));
		result.append(")");
	    }
	    break;
	    case 1: // R
            for (int j = 0; j<maxdegree; j++) {
		if (j != 0) result.append("*");
		result.append("(");
		result.append(tIndeterminates[random.nextInt(nrVar)]);
		if (random.nextBoolean())
			result.append("-");
		    else
			result.append("+");
		// The product of an int in 0..9 and a float in [0,1) is a decimal in [0,9).
		result.append(String.valueOf(random.nextInt(10)*random.nextFloat()));
		result.append(")");
	    }
		break;	
case 2: // C 	
for (int j = 0; j<maxdegree; j++) {
		if (j != 0) result.append("*");
		result.append("(");
		result.append(tIndeterminates[random.nextInt(nrVar)]);
		if (random.nextBoolean())
			result.append("-");
		    else
			result.append("+");
		result.append(String.valueOf(random.nextInt(10)));
		// Multiplies the constant by the imaginary unit, giving factors such as (x+4*%i).
		result.append("*%i)");
	    }   
	    break;
	    case 3: // P
            for (int j = 0; j<polydegree; j++) {
		if (j != 0) result.append("*");
		result.append("(");
		result.append(tIndeterminates[random.nextInt(nrVar)]);
		if (random.nextBoolean())
			result.append("-");
		    else
			result.append("+");
		// The constant is always a prime from 2 to 11, taken from getPrime.
		result.append(String.valueOf(getPrime(random.nextInt(10))));
		result.append(")");
	    }   
	    break;
	    case 4: // N
            for (int j = 0; j<polydegree; j++) {
		if (j != 0) result.append("*");
		result.append("(");
		result.append(tIndeterminates[random.nextInt(nrVar)]);
		// Always subtracts, so the roots are the integers 0..9.
		result.append("-");
		result.append(String.valueOf(random.nextInt(10)));
		result.append(")");
	    }   
		break;
	    case 5: // Q
            for (int j = 0; j<polydegree; j++) {
		if (j != 0) result.append("*");
		result.append("(");
		result.append(tIndeterminates[random.nextInt(nrVar)]);
		if (random.nextBoolean())
			result.append("-");
		    else
			result.append("+");
		result.append(String.valueOf(random.nextInt(10)));
		result.append("/");
		// A denominator from 1 to 9 keeps the fraction defined.
		result.append(String.valueOf(random.nextInt(9) + 1));

		result.append(")");
	    }
 		break;	
	// Unknown domain names throw here; a non-symbol domain skips the if and reaches the final
	// throw.
	default: throw new CodecEncodeException("Unable to encode: " + fExprType.toString());
	}
 // Closes the expand( opened at the start.
 result.append(")");
	return result.toString();
    }throw new CodecEncodeException("Unable to encode: " + fExprType.toString());

}
private String encodeRandomRational(OMObject fNumer, OMObject fDenom, Random random)
        throws CodecEncodeException {
      StringBuffer result = new StringBuffer("");result.append("expand("); // In Maxima expand show that polynomial on a normal form 
     // Each side is a full nested request, so the result has the form
     // expand(expand(...)/expand(...)).
     result.append(encodeRandomExpression(fNumer, random));result.append("/");
     result.append(encodeRandomExpression(fDenom, random));result.append(")");
	return result.toString();
}
private String encodeRandomTranscendental(String[] fIndeterminates,  String[] transcSymbols, Random random)
        throws CodecEncodeException {
      StringBuffer result = new StringBuffer("");result.append("expand(");// In Maxima expand show that polynomial on a normal form 
      // nextInt(5), with 0 mapped to 1, gives 1 to 4 factors, and one factor is twice as likely as
      // each other count.
      int polydegree = random.nextInt(maxdegree);if (polydegree == 0) polydegree = 1;
      // nrVar is 1 to 4, and the name pool has five entries so that index nrVar is always valid.
      String[] tVars = {"x","y","z","w","u"};int nrVar = random.nextInt(4) + 1; 
// Writes nrVar+1 substitutions, one for each of tVars[0..nrVar], each of the form name=f(m*ind),
// with f drawn from transcSymbols and m in 1..4; only fIndeterminates[0] is used. For example,
// nrVar 1 may give subst([x=SIN(2*x),y=COS(3*x)],
result.append("subst([");for ( int k = 0; k <= nrVar; k++) {if ( k > 0) result.append(",");result.append(tVars[k]+"=");int m = random.nextInt(4) + 1;
	   result.append(transcSymbols[random.nextInt(Array.getLength(transcSymbols))]+"("+m+"*"+fIndeterminates[0]+")");
	}
       result.append("],");
     // Each factor is (v±d), with v drawn from the first nrVar names and d in 0..9.
     for (int j = 0; j<polydegree; j++) {
		if (j != 0) result.append("*");
		result.append("(");
		result.append(tVars[random.nextInt(nrVar)]);
		if (random.nextBoolean())
			result.append("-");
		    else
			result.append("+");
		result.append(String.valueOf(random.nextInt(10)));
		result.append(")");
	    }
// Closes subst( and then expand(, giving, for example,
// expand(subst([x=SIN(2*x),y=LOG(1*x)],(x-4)*(x+7))).
result.append(")");result.append(")");
return result.toString();
    }

}
