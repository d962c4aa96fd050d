package nl.rennovo.win.riaca.mathematica.codec.core;

import java.util.Enumeration;

import nl.rennovo.win.riaca.mathematica.codec.MathematicaCDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMBinding;
import nl.rennovo.win.riaca.openmath.lang.OMInteger;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * A translator to and from the Mathematica representation of
 * OpenMath symbols in the calculus1 group.  Each such has
 * a encode function which allows encoding of those symbol to
 * Mathematica Syntax and a decode function which allows decoding of
 * those symbols from Mathematica syntax to OpenMath syntax.
 */
public class calculus1Codec extends MathematicaCDCodec
{
    /**
     * Create a new calculus1 OpenMath codec.
     */
    public calculus1Codec()
    {
    }

    /**
     * Create a new calculus1 OpenMath codec.
     *
     * @param fParent the parent MathematicaCodec
     */
    public calculus1Codec(Codec fParent)
    {
        // The parent encodes every variable, body and bound passed down from this CD.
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
        OMObject tOMObject = tApplication.firstElement();

        if (tOMObject instanceof OMSymbol)
        {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;
            // Case numbers are positions in sNames: defint, diff, int, nthdiff, partialdiff.
            // Reordering the array without the switch sends symbols to the wrong encoder. Unknown
            // names give -1 and reach the throw.
            switch (getIndex(tOMSymbol.getName()))
            {
                case 0:
                    return encodeDefInt(fOMObject);
                case 1:
                    return encodeDiff(fOMObject);
                case 2:
                    return encodeInt(fOMObject);
                case 3:
                    return encodeNthDiff(fOMObject);
                case 4:
                    return encodePartialDiff(fOMObject);
            }
        }
        throw new CodecEncodeException("Unable to encode : " + fOMObject);
    } // end encodeOMObject


    // ---------------------------------------------------
    // Symbol Translation Methods
    // ---------------------------------------------------

    /**
     * the names of the OpenMath symbols in this CD, sorted alphabetically.
     */
    public String[] sNames = {
        "defint",
        "diff",
        "int",
        "nthdiff",
        "partialdiff"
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

    //-------------------------------------------------------
    // Encoding for OpenMath > Mathematica Syntax.
    //-------------------------------------------------------

    /**
     * Translates an OpenMath construct defined
     * in the calculus1 group into a Mathematica construct of the following form.
     * Integrate[f,List[x,a,b]].
     *
     * @param fOMObject an OpenMath defint element
     * @return a String containing the Mathematica Integrate element
     * @throws CodecEncodeException if for some reason no valid encoding could be created for this object.
     */
    public String encodeDefInt(OMObject fOMObject) throws CodecEncodeException
    {
        // Element 1 must be an interval1 interval application giving the bounds, and element 2 a
        // binding over exactly one variable. defint(interval(A,B), lambda x.F) gives
        // Integrate[F,List[x,A,B]].
        StringBuffer tResult = new StringBuffer();

        OMApplication tApplication = (OMApplication) fOMObject;

        tResult.append("Integrate[");

        if (tApplication.getLength() > 2)
        {
            OMBinding tBinding = (OMBinding) tApplication.getElementAt(2);
            tResult.append(mParent.encodeOMObject(tBinding.getBody()));
            tResult.append(",List[");

            if (tApplication.getLength() > 2)
            {
                Enumeration tEnum = tBinding.getVariables().elements();

                while (tEnum.hasMoreElements())
                {
                    tResult.append(mParent.encodeOMObject((OMObject) tEnum.nextElement()));
                    // A second bound variable throws, so exactly one variable reaches the List.
                    if (tEnum.hasMoreElements())
                    {
                        throw new CodecEncodeException("Unable to encode : " + fOMObject.toString());
                    }
                }
            }

            tResult.append(",");

            if (tApplication.getLength() > 1)
            {
                OMApplication tIntervalApplication = (OMApplication) tApplication.getElementAt(1);
                OMSymbol tIntervalSymbol = (OMSymbol) tIntervalApplication.getElementAt(0);

                // The interval symbol is matched on both CD and name, and any other range form
                // throws. A head that is not a symbol fails the cast just above.
                if (tIntervalSymbol.getCd().equals("interval1") && tIntervalSymbol.getName().equals("interval"))
                {
                    tResult.append(mParent.encodeOMObject(tIntervalApplication.getElementAt(1)));
                    tResult.append(",");
                    tResult.append(mParent.encodeOMObject(tIntervalApplication.getElementAt(2)));
                }
                else
                {
                    throw new CodecEncodeException("Unable to encode : " + fOMObject.toString());
                }
            }
            else
            {
                throw new CodecEncodeException("Unable to encode : " + fOMObject.toString());
            }
        }
        else
        {
            throw new CodecEncodeException("Unable to encode : " + fOMObject.toString());
        }
        // This closes List and Integrate.
        tResult.append("]]");

        return tResult.toString();
    }

    /**
     * Translates an OpenMath construct defined
     * in the calculus1 group into a Mathematica construct of the following form.
     * Function[List[x],Evaluate[Dt[E,x]]].
     *
     * @param fOMObject an OpenMath object containing a calculus1 name
     * @return a String containing the Mathematica Dt element containing a calculus1 name
     * @throws CodecEncodeException if for some reason no valid encoding could be created for this object.
     */
    public String encodeDiff(OMObject fOMObject) throws CodecEncodeException
    {
        // Element 1 is the binding; lambda x.F gives Function[List[x],Evaluate[Dt[F,x]]].
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;

        if (tApplication.getLength() > 1)
        {
            OMBinding tBinding = (OMBinding) tApplication.getElementAt(1);
            Enumeration tEnum = tBinding.getVariables().elements();
            tResult.append("Function[List[");
            // Variables are appended with no separator. With two or more variables the second loop
            // throws, so such joined output is never returned.
            while (tEnum.hasMoreElements())
            {
                tResult.append(mParent.encodeOMObject((OMObject) tEnum.nextElement()));
            }

            // Function holds its body unevaluated. Evaluate makes Mathematica take the derivative
            // when the Function is built, so a call only substitutes the argument.
            tResult.append("],Evaluate[");
            tResult.append("Dt[");
            tResult.append(mParent.encodeOMObject(tBinding.getBody()));
            tResult.append(",");
            tEnum = tBinding.getVariables().elements();

            while (tEnum.hasMoreElements())
            {
                tResult.append(mParent.encodeOMObject((OMObject) tEnum.nextElement()));
                if (tEnum.hasMoreElements())
                {
                    throw new CodecEncodeException("Unable to encode : " + fOMObject.toString());
                }
            }
        }
        else
        {
            throw new CodecEncodeException("Unable to encode : " + fOMObject.toString());
        }

        // This closes Dt, Evaluate and Function.
        tResult.append("]]]");

        return tResult.toString();
    }

    /**
     * Translates an OpenMath construct defined
     * in the calculus1 group into a Mathematica construct of the following form.
     * Function[List[x],Evaluate[Integrate[E,x]]].
     *
     * @param fOMObject an OpenMath object containing a calculus1 name
     * @return a String containing the Mathematica Integrate element containing a calculus1 name
     * @throws CodecEncodeException if for some reason no valid encoding could be created for this object.
     */
    public String encodeInt(OMObject fOMObject) throws CodecEncodeException
    {
        // Same shape as encodeDiff with Integrate in place of Dt. lambda x.F gives
        // Function[List[x],Evaluate[Integrate[F,x]]], the indefinite integral as a pure function.
        // More than one bound variable throws.
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;

        if (tApplication.getLength() > 1)
        {
            OMBinding tBinding = (OMBinding) tApplication.getElementAt(1);
            Enumeration tEnum = tBinding.getVariables().elements();
            tResult.append("Function[List[");
            while (tEnum.hasMoreElements())
            {
                tResult.append(mParent.encodeOMObject((OMObject) tEnum.nextElement()));
            }

            tResult.append("],Evaluate[");
            tResult.append("Integrate[");
            tResult.append(mParent.encodeOMObject(tBinding.getBody()));
            tResult.append(",");
            tEnum = tBinding.getVariables().elements();

            while (tEnum.hasMoreElements())
            {
                tResult.append(mParent.encodeOMObject((OMObject) tEnum.nextElement()));
                if (tEnum.hasMoreElements())
                {
                    throw new CodecEncodeException("Unable to encode : " + fOMObject.toString());
                }
            }
        }
        else
        {
            throw new CodecEncodeException("Unable to encode : " + fOMObject.toString());
        }

        tResult.append("]]]");

        return tResult.toString();
    }

    /**
     * Translates an OpenMath construct defined
     * in the calculus1 group into a Mathematica construct of the following form.
     * Function[List[x,y,...],Evaluate[D[E,x,...]]].
     *
     * @param fOMObject an OpenMath object containing a calculus1 name
     * @return a String containing the Mathematica D element containing a calculus1 name
     * @throws CodecEncodeException if for some reason no valid encoding could be created for this object.
     */
    public String encodePartialDiff(OMObject fOMObject) throws CodecEncodeException
    {
        // Element 1 is a list of indices and element 2 a binding over any number of variables. All
        // the bound variables become Function parameters, separated by commas.
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        System.out.println("Tester1");

        if (tApplication.getLength() > 2)
        {
            OMBinding tBinding = (OMBinding) tApplication.getElementAt(2);
            Enumeration tEnum = tBinding.getVariables().elements();

            tResult.append("Function[List[");
            while (tEnum.hasMoreElements())
            {
                tResult.append(mParent.encodeOMObject((OMObject) tEnum.nextElement()));
                if (tEnum.hasMoreElements())
                {
                    tResult.append(",");
                }
            }

            System.out.println(tResult);

            tResult.append("],Evaluate[");
            tResult.append("D[");
            tResult.append(mParent.encodeOMObject(tBinding.getBody()));

            tResult.append(",");

            // the list holds 1-based indices of the bound variables to differentiate to
            OMApplication tList = (OMApplication)tApplication.getElementAt(1);
            int i =1;
            // k starts at 1 because element 0 of the index list is its head symbol. Each index
            // must be an OMInteger or the cast below fails.
            int k =1 ;
            // Each index picks the bound variable at that 1-based position, rescanning the
            // variables from the start. With variables x,y,z, indices (1,3) give D[F,x,z], and
            // (1,1) gives D[F,x,x], the second derivative in x.
            while (k < tList.getLength())
            {
                OMInteger tIndex = (OMInteger)tList.getElementAt(k);
                i =  Integer.parseInt(tIndex.getInteger());
                if (i < 1 || i > tBinding.getVariables().size())
                {
                    throw new CodecEncodeException("Unable to encode : " + fOMObject.toString());
                }
                int j =1;
                tEnum = tBinding.getVariables().elements();
                while (tEnum.hasMoreElements())
                {
                  // The index was checked above, so exactly one variable matches it.
                  if(i==j)
                  {
                    tResult.append(mParent.encodeOMObject((OMObject) tEnum.nextElement()));
                    break;
                  }
                  tEnum.nextElement();
                  j++;
                }
                k++;
                if(k<tList.getLength())
                    tResult.append(",");
             }

        }
        else
        {
            throw new CodecEncodeException("Unable to encode : " + fOMObject.toString());
        }



        // This closes D, Evaluate and Function.
        tResult.append("]]]");
        return tResult.toString();
    }

    //-------------------------------------------------------
    // Decoding for Mathematica Syntax > OpenMath.
    //-------------------------------------------------------

    /**
     * Translates Integrate construct defined
     * in the OpenMath calculus1 group into OpenMath Format.
     *
     * @param fMathematicaSyntax the Mathematica element Integrate
     * @return an OMObject
     * @throws CodecDecodeException if for some reason no valid decoding could be created for this object.
     */
    public OMObject decodeIntegrate(String fMathematicaSyntax) throws CodecDecodeException
    {
        // Decoding Integrate is not supported, so every call throws.
        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
    }

    /**
     * Translates an OpenMath construct defined
     * in the calculus1 group into a Mathematica construct of the following form.
     * Derivative[n][f].
     *
     * @param fOMObject an OpenMath nthdiff element
     * @return a String containing the Mathematica Derivative element
     * @throws CodecEncodeException if for some reason no valid encoding could be created for this object.
     */
    public String encodeNthDiff(OMObject fOMObject) throws CodecEncodeException
    {
        // Element 1 is the order and element 2 the function, giving Derivative[N][G]; for example,
        // order 2 yields Derivative[2][G]. Missing either element throws, and extra elements are
        // ignored.
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;

        tResult.append("Derivative");

        if (tApplication.getLength() > 1)
        {
            tResult.append("[");
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append("]");

            if (tApplication.getLength() > 2)
            {
                tResult.append("[");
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
}
