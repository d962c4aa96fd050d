package nl.rennovo.win.riaca.mathematica.codec.core;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * A translator to and from the Mathematica representation of
 * OpenMath symbols in the bigfloat1 group.  Each such has
 * a encode function which allows encoding of those symbols to
 * Mathematica Syntax and a decode function which allows decoding of
 * those symbols from Mathematica syntax to OpenMath syntax.
 */
public class bigfloat1Codec extends CDCodec
{


    /**
     * Create a new bigfloat1 OpenMath codec.
     */
    public bigfloat1Codec()
    {
    }

    /**
     * Create a new bigfloat1 OpenMath codec.
     *
     * @param fParent the parent MathematicaCodec
     */
    public bigfloat1Codec(Codec fParent)
    {
        // Every argument of a bigfloat is encoded through this parent codec.
        mParent = fParent;
    }

    /**
     * Translate an OpenMath construct to Mathematica syntax.
     *
     * @param fOMObject an OpenMath object
     * @return a String containing the OpenMath object expressed in Mathematica syntax
     */
    public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException
    {
        // Only applications are accepted, and any other object fails this cast with a
        // ClassCastException. Element 0 is the head symbol, matched by name only; its CD is not
        // checked.
        OMApplication tApplication = (OMApplication) fOMObject;
        OMObject tOMObject = tApplication.getElementAt(0);

        if (tOMObject instanceof OMSymbol)
        {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;
            // The case numbers are positions in sNames, so reordering that array changes which
            // encoder runs. An unknown name gives -1, falls past every case and reaches the
            // exception.
            switch (getIndex(tOMSymbol.getName()))
            {
                case 0:
                    return encodeBigFloat(fOMObject);
                case 1:
                    return encodeBigFloatPrec(fOMObject);
            }
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }

    /**
     * Translate a Mathematica construct to OpenMath syntax.
     *
     * @param fMathematicaSyntax The object to be decoded to OpenMath syntax
     * @return OMObject
     */
    public OMObject decodeOMObject(String fMathematicaSyntax) throws CodecDecodeException
    {
        // Decoding is not supported for this CD, so every call throws.
        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
    }


    // ---------------------------------------------------
    // Symbol Translation Methods
    // ---------------------------------------------------

    /**
     * the names of the OpenMath symbols in this CD, sorted alphabetically.
     */
    public String[] sNames = {
        "bigfloat",
        "bigfloatprec"
    };

    /*
    ** Search the sNames array for a specific OpenMath symbol.
    ** @param fName the name to search for
    ** @return an integer indicating the row number in sNames where fName is stored
    */
    private int getIndex(String fName)
    {
        // Case-sensitive linear search; a null name throws NullPointerException from equals.
        for (int i = 0; i < sNames.length; i++)
        {
            if (fName.equals(sNames[i]))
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
     * Translates an OpenMath construct
     * defined in the bigfloat1 group into a Mathematica construct .
     *
     * @param fOMObject an OpenMath object containing a bigfloat1 name
     * @return a String containing the Mathematica expression containing a bigfloat1 name
     */
    public String encodeBigFloat(OMObject fOMObject) throws CodecEncodeException
    {
        // Builds Times[M,Power[B,E]] from elements 1 to 3, that is M times B to the power E. Fewer
        // than three arguments throw, and elements past the third are ignored.
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("Times[");

        if (tApplication.getLength() > 1)
        {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append(",Power[");

            if (tApplication.getLength() > 2)
            {
                tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
                tResult.append(",");

                if (tApplication.getLength() > 3)
                {
                    tResult.append(mParent.encodeOMObject(tApplication.getElementAt(3)));
                    // This closes Power; the Times bracket is closed after the nested checks.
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
            tResult.append("]");
        }
        else
        {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
        return tResult.toString();
    }

    /**
     * Translates an OpenMath construct
     * defined in the bigfloat1 group into a Mathematica construct .
     *
     * @param fOMObject an OpenMath object containing a bigfloat1 name
     * @return a String containing the Mathematica expression containing a bigfloat1 name
     */
    public String encodeBigFloatPrec(OMObject fOMObject) throws CodecEncodeException
    {
        // bigfloatprec has no Mathematica form here, so every call throws.
        throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }
}
