package nl.rennovo.win.riaca.mathematica.codec.core;

import java.util.Enumeration;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMBinding;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * <p>Title: limit1Codec</p>
 */

public class limit1Codec extends CDCodec {
    // The list of nodenames for which there exists an encoding map
    // This list should contain all CD objects that must be converted
    public String[] sNames = {"above", "below", "both_sides", "limit", "null"};

    public limit1Codec() {
    }

    public limit1Codec(Codec fParent) {
        super();
        this.mParent = fParent;
    }

    /**
     * Encode the OMObject. Every application headed by a symbol is encoded as a limit.
     *
     * @param object
     * @return the Mathematica syntax
     * @throws CodecEncodeException
     */
    public String encodeOMObject(OMObject object) throws CodecEncodeException{

        if (object instanceof OMApplication) {

            OMApplication tApplication = (OMApplication) object;

            if (tApplication.firstElement() instanceof OMSymbol) {
                // Any application headed by a symbol reaches encodeLimit, whatever the symbol's
                // name.
                return encodeLimit(object);
            }
        }

        throw new CodecEncodeException("Unable to encode: " + object);
    }


    public OMObject decodeOMObject(String syntax) throws CodecDecodeException {

        // Decoding is not supported. Every input throws.
        throw new CodecDecodeException("Unable to decode: " + syntax);
    }


    /* Private methods */

    private int getIndex(String fName) {
        for (int i = 0; i < sNames.length; i++) {
            if (fName.equals(sNames[i]))
                return i;
        }

        return -1;
    }



    /**
     * Encode limit1.limit application limit(a, direction, lambda x.f) as
     * "Limit[f,Rule[x, a]]", followed by ",Rule[Direction, -1]" for above
     * or ",Rule[Direction, 1]" for below before the closing bracket.
     *
     * @param fOMObject
     * @return the Mathematica syntax
     * @throws CodecEncodeException
     */

    // TODO: handle invalid OpenMath input e.g. limit1.limit[a,x]
    public String encodeLimit(OMObject fOMObject) throws CodecEncodeException {

        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;

        tResult.append("Limit[");


        // Get the function we are 'limiting'
        OMBinding tBinding = (OMBinding) tApplication.getElementAt(3);
        // Element 3 must be an OMBinding, otherwise the cast throws ClassCastException. Its body
        // is the function whose limit is taken.
        tResult.append(mParent.encodeOMObject(tBinding.getBody()));

        tResult.append(",");

        tResult.append("Rule[");

        // Only a single bound variable is allowed
        Enumeration tEnum = tBinding.getVariables().elements();

        while (tEnum.hasMoreElements()){
                tResult.append(mParent.encodeOMObject((OMObject)tEnum.nextElement()));
                // The first variable is appended before the check, so a second variable aborts the
                // whole encoding.
                if(tEnum.hasMoreElements()) throw new CodecEncodeException("Invalid format");
        }

        tResult.append(", ");


        // The point the variable approaches
        tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));

         // This closes the Rule. An optional direction rule follows as a third argument of Limit.
         tResult.append("]");



        // Handle the direction of limit
        OMSymbol tDirection = (OMSymbol) tApplication.getElementAt(2);

        // Element 2 must be an OMSymbol. Only its name is compared. Any name other than above or
        // below adds no direction rule. Example: limit(0, above, lambda x.f) encodes as
        // "Limit[f,Rule[x, 0],Rule[Direction, -1]]".
        if(tDirection.getName().equals("above")){
           tResult.append(",Rule[Direction, -1]");
        }
        if(tDirection.getName().equals("below")){
            tResult.append(",Rule[Direction, 1]");
        }
        if(tDirection.getName().equals("both_sides")){
            // Do nothing
        }
        if(tDirection.getName().equals("null")){
            // Do nothing
        }

        // This closes Limit[.
        tResult.append("]");

        return tResult.toString();
    }

}
