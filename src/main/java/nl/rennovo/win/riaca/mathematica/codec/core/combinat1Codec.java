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
 * A translator to and from the Mathematica representation of
 * OpenMath symbols in the combinat1 group.  Each such has
 * a encode function which allows encoding of those symbols to
 * Mathematica Syntax and a decode function which allows decoding of
 * those symbols from Mathematica syntax to OpenMath syntax.
 */
public class combinat1Codec extends CDCodec
{
    /**
     * Create a new combinat1 OpenMath codec.
     */
    public combinat1Codec()
    {
    }

    /**
     * Create a new combinat1 OpenMath codec.
     *
     * @param fParent the parent MathematicaCodec
     */
    public combinat1Codec(Codec fParent)
    {
        // The parent encodes each argument. Decoding also casts it to MathematicaCodec, so a
        // parent of another codec type makes every decode method throw ClassCastException.
        mParent = fParent;
    }

    /**
     * Translate an OpenMath construct to Mathematica syntax.
     *
     * @param fOMObject an OpenMath object
     * @return a String containing the OpenMath object expressed in Mathematica syntax
     * @throws CodecEncodeException if for some reason no valid encoding could be created for this object.
     */
    public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException
    {
        // Element 0 is the head symbol. Only its name is matched, not its CD, and non-application
        // input fails this cast.
        OMApplication tApplication = (OMApplication) fOMObject;
        OMObject tOMObject = tApplication.getElementAt(0);

        if (tOMObject instanceof OMSymbol)
        {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;
            // Case numbers are positions in sNames, so the two must change together. Names are
            // compared case-sensitively: Bell and Fibonacci are capitalised, while binomial and
            // multinomial are not.
            switch (getIndex(tOMSymbol.getName()))
            {
                case 0:
                    return encodeBell(fOMObject);
                case 1:
                    return encodeBinomial(fOMObject);
                case 2:
                    return encodeFibonacci(fOMObject);
                case 3:
                    return encodeMultinomial(fOMObject);
                case 4:
                    return encodeStirling1(fOMObject);
                case 5:
                    return encodeStirling2(fOMObject);
            }
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject);
    } // end encodeOMObject

    /**
     * Translate a Mathematica construct to OpenMath syntax.
     *
     * @param fMathematicaSyntax The object to be decoded to OpenMath syntax
     * @return OMObject
     */
    public OMObject decodeOMObject(String fMathematicaSyntax) throws CodecDecodeException
    {
        // Everything before the first '[' is the operator, and the rest, bracket included, is
        // passed to the decoder: Binomial[5,2] gives Binomial and [5,2]. Input with no '[' makes
        // indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
        String tOperator = fMathematicaSyntax.substring(0, fMathematicaSyntax.indexOf('['));

        String tArguments = fMathematicaSyntax.substring(fMathematicaSyntax.indexOf('['));

        if (tOperator != null)
        {
            // Trimming lets whitespace before the bracket, as in Binomial [5,2], still match.
            tOperator = tOperator.trim();

            // Case numbers are positions in sMathNames. An unmatched operator gives -1 and reaches
            // the exception.
            switch (getMathIndex(tOperator))
            {
                case 0:
                    return decodeBell(tArguments);
                case 1:
                    return decodeBinomial(tArguments);
                case 2:
                    return decodeFibonacci(tArguments);
                case 4:
                    return decodeStirling1(tArguments);
                case 5:
                    return decodeStirling2(tArguments);
            }
        }
        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
    }

    // ---------------------------------------------------
    // Symbol Translation Methods
    // ---------------------------------------------------

    /**
     * the names of the OpenMath symbols is this CD, sorted alphabetically.
     */
    public String[] sNames = {
        "Bell",
        "binomial",
        "Fibonacci",
        "multinomial",
        "Stirling1",
        "Stirling2"
    };

    /*
    ** Search the sNames array for a specific OpenMath symbol.
    ** @param fName the name to search for
    ** @return an integer indicating the row number in sNames where fName is stored
    */
    private int getIndex(String fName)
    {
        // Case-sensitive linear search; a null name throws NullPointerException.
        for (int i = 0; i < sNames.length; i++)
        {
            if (fName.equals(sNames[i]))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * the names of the Mathematica symbols in this CD.
     */
    public String[] sMathNames =
            {
        "<<DiscreteMath`Combinatorica`;BellB",
        "Binomial",
        "Fibonacci",
        "Multinomial",
        "StirlingS1",
        "StirlingS2"
    };

    /*
    ** Search the sMathNames array for a specific Mathematica symbol.
    ** @param fOperator the operator to search for
    ** @return an integer indicating the row number in sMathNames where fOperator is stored
    */
    private int getMathIndex(String fOperator)
    {
        // The bound comes from sNames, so sMathNames must stay the same length as sNames and in
        // the same order, position for position.
        for (int i = 0; i < sNames.length; i++)
        {
            if (fOperator.equals(sMathNames[i]))
            {
                return i;
            }
        }
        return -1;
    }

    //-------------------------------------------------------
    // Encoding Methods for OpenMath > Mathematica Syntax.
    //-------------------------------------------------------

    /**
     * Translates an OpenMath construct defined
     * in the combinat1 group into a Mathematica construct of the following form.
     * BellB[n].
     *
     * @param fOMObject an OpenMath Bell element
     * @return a String containing the Mathematica BellB element
     * @throws CodecEncodeException if for some reason no valid encoding could be created for this object.
     */
    public String encodeBell(OMObject fOMObject) throws CodecEncodeException
    {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        // The package load is written into the expression itself so BellB is defined when
        // Mathematica evaluates it. The decoder matches this whole prefix plus BellB as one
        // operator, because it splits only at the first '['.
        tResult.append("<<DiscreteMath`Combinatorica`;BellB[");

        // Arguments beyond the first are ignored, and a missing argument throws.
        if (tApplication.getLength() > 1)
        {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append("]");
        }
        else
        {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
        return tResult.toString();
    }

    /**
     * Translates an OpenMath construct defined
     * in the combinat1 group into a Mathematica construct of the following form.
     * Binomial[n,m].
     *
     * @param fOMObject an OpenMath binomial element
     * @return a String containing the Mathematica Binomial element
     * @throws CodecEncodeException if for some reason no valid encoding could be created for this object.
     */
    public String encodeBinomial(OMObject fOMObject) throws CodecEncodeException
    {
        // Elements 1 and 2 become Binomial[N,M] in that order. A missing one throws, and extras
        // are ignored.
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("Binomial[");

        if (tApplication.getLength() > 1)
        {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append(",");

            if (tApplication.getLength() > 2)
            {
                tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
                tResult.append("]");
            }
            else
            {
                throw new CodecEncodeException("Unable to encode: " + fOMObject);
            }
        }
        else
        {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
        return tResult.toString();
    }

    /**
     * Translates an OpenMath construct defined
     * in the combinat1 group into a Mathematica construct of the following form.
     * Fibonacci[n].
     *
     * @param fOMObject an OpenMath Fibonacci element
     * @return a String containing the Mathematica Fibonacci element
     * @throws CodecEncodeException if for some reason no valid encoding could be created for this object.
     */
    public String encodeFibonacci(OMObject fOMObject) throws CodecEncodeException
    {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("Fibonacci[");

        if (tApplication.getLength() > 1)
        {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append("]");
        }
        else
        {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
        return tResult.toString();
    }

    /**
     * Translates an OpenMath construct defined
     * in the combinat1 group into a Mathematica construct of the following form.
     * Multinomial[n,m,....,p].
     *
     * @param fOMObject an OpenMath mukltinomial element
     * @return a String containing the Mathematica Multinomial element
     * @throws CodecEncodeException if for some reason no valid encoding could be created for this object.
     */
    public String encodeMultinomial(OMObject fOMObject) throws CodecEncodeException
    {
        // The first argument is not written; only elements 2 onward are. An application with head
        // and arguments A,B,C,D gives Multinomial[B,C,D].
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        Enumeration tEnum = tApplication.getElements().elements();

        // skip the name and the first arg
        tEnum.nextElement();
        tEnum.nextElement();

        // This check runs after the two skips. A head with a single argument throws here. With the
        // head alone, the second nextElement above throws NoSuchElementException before this
        // point.
        if (tApplication.getLength() >= 3)
        {
            tResult.append("Multinomial[");
            while (tEnum.hasMoreElements())
            {
                tResult.append(mParent.encodeOMObject((OMObject) tEnum.nextElement()));

                if (tEnum.hasMoreElements())
                {
                    tResult.append(",");
                }
            }
            tResult.append("]");
        }
        else
        {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }

        return tResult.toString();
    }

    /**
     * Translates an OpenMath construct defined
     * in the combinat1 group into a Mathematica construct of the following form.
     * StirlingS1[n,m].
     *
     * @param fOMObject an OpenMath stirling1 element
     * @return a String containing the Mathematica stirling1 element
     * @throws CodecEncodeException if for some reason no valid encoding could be created for this object.
     */
    public String encodeStirling1(OMObject fOMObject) throws CodecEncodeException
    {
        // stirling1 with arguments N and M becomes StirlingS1[N,M] with the order kept. A missing
        // argument throws.
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("StirlingS1[");

        if (tApplication.getLength() > 1)
        {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append(",");

            if (tApplication.getLength() > 2)
            {
                tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
                tResult.append("]");
            }
            else
            {
                throw new CodecEncodeException("Unable to encode: " + fOMObject);
            }
        }
        else
        {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
        return tResult.toString();
    }

    /**
     * Translates an OpenMath construct defined
     * in the combinat1 group into a Mathematica construct of the following form.
     * StirlingS2[n,m].
     *
     * @param fOMObject an OpenMath stirling2 element
     * @return a String containing the Mathematica stirling2 element
     * @throws CodecEncodeException if for some reason no valid encoding could be created for this object.
     */
    public String encodeStirling2(OMObject fOMObject) throws CodecEncodeException
    {
        // stirling2 with arguments N and M becomes StirlingS2[N,M] with the order kept. A missing
        // argument throws.
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("StirlingS2[");

        if (tApplication.getLength() > 1)
        {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append(",");

            if (tApplication.getLength() > 2)
            {
                tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
                tResult.append("]");
            }
            else
            {
                throw new CodecEncodeException("Unable to encode: " + fOMObject);
            }
        }
        else
        {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
        return tResult.toString();
    }

    //-------------------------------------------------------
    // Decoding Methods for Mathematica Syntax > OpenMath.
    //-------------------------------------------------------

    /**
     * Translates Bell construct defined
     * in the OpenMath combinat1 group into OpenMath Format.
     *
     * @param fMathematicaSyntax the Mathematica element BellB
     * @return an OMObject
     * @throws CodecDecodeException if for some reason no valid decoding could be created for this object.
     */
    public OMObject decodeBell(String fMathematicaSyntax) throws CodecDecodeException
    {
        // The result uses the combinat1 CD and the same name as sNames, so it encodes back through
        // encodeBell.
        OMApplication tOMApplication = new OMApplication();
        tOMApplication.addElement(new OMSymbol("combinat1", "Bell"));
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;

        // parseArguments receives the bracketed text, for example [5], and yields one String per
        // argument. The parent decodes each of these recursively.
        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);

        // Exactly one argument is accepted; any other count throws.
        if (tVector.size() == 1)
        {
            OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);

            return tOMApplication;
        }
        else
        {
            throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
        }
    }

    /**
     * Translates Binomial construct defined
     * in the OpenMath combinat1 group into OpenMath Format.
     *
     * @param fMathematicaSyntax the Mathematica element Binomial
     * @return an OMObject
     * @throws CodecDecodeException if for some reason no valid decoding could be created for this object.
     */
    public OMObject decodeBinomial(String fMathematicaSyntax) throws CodecDecodeException
    {
        OMApplication tOMApplication = new OMApplication();
        tOMApplication.addElement(new OMSymbol("combinat1", "binomial"));
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;

        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);

        // Exactly two arguments are accepted and added in their original order; any other count
        // throws.
        if (tVector.size() == 2)
        {
            OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);

            tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(1));
            tOMApplication.addElement(tOMObject);

            return tOMApplication;
        }
        else
        {
            throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
        }
    }

    /**
     * Translates Fibonacci construct defined
     * in the OpenMath combinat1 group into OpenMath Format.
     *
     * @param fMathematicaSyntax the Mathematica element Fibonacci
     * @return an OMObject
     * @throws CodecDecodeException if for some reason no valid decoding could be created for this object.
     */
    public OMObject decodeFibonacci(String fMathematicaSyntax) throws CodecDecodeException
    {
        OMApplication tOMApplication = new OMApplication();
        tOMApplication.addElement(new OMSymbol("combinat1", "Fibonacci"));
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;

        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);

        // Exactly one argument is accepted; any other count throws before the application is
        // returned.
        if (tVector.size() == 1)
        {
            OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);
        }
        else
        {
            throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
        }
        return tOMApplication;
    }

    /**
     * Translates Stirling1 construct defined
     * in the OpenMath combinat1 group into OpenMath Format.
     *
     * @param fMathematicaSyntax the Mathematica element Stirling1
     * @return an OMObject
     * @throws CodecDecodeException if for some reason no valid decoding could be created for this object.
     */
    public OMObject decodeStirling1(String fMathematicaSyntax) throws CodecDecodeException
    {
        OMApplication tOMApplication = new OMApplication();
        // StirlingS1 decodes to the Stirling1 symbol, capitalised as in sNames, so the result
        // encodes back through encodeStirling1.
        tOMApplication.addElement(new OMSymbol("combinat1", "Stirling1"));
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;

        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);

        // Exactly two arguments are accepted, added in order.
        if (tVector.size() == 2)
        {
            OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);

            tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(1));
            tOMApplication.addElement(tOMObject);

            return tOMApplication;
        }
        else
        {
            throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
        }
    }

    /**
     * Translates Stirling2 construct defined
     * in the OpenMath combinat1 group into OpenMath Format.
     *
     * @param fMathematicaSyntax the Mathematica element Stirling2
     * @return an OMObject
     * @throws CodecDecodeException if for some reason no valid decoding could be created for this object.
     */
    public OMObject decodeStirling2(String fMathematicaSyntax) throws CodecDecodeException
    {
        OMApplication tOMApplication = new OMApplication();
        // StirlingS2 decodes to the Stirling2 symbol, capitalised as in sNames, so the result
        // encodes back through encodeStirling2.
        tOMApplication.addElement(new OMSymbol("combinat1", "Stirling2"));
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;

        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);

        // Exactly two arguments are accepted, added in order.
        if (tVector.size() == 2)
        {
            OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);

            tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(1));
            tOMApplication.addElement(tOMObject);

            return tOMApplication;
        }
        else
        {
            throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
        }
    }

}
