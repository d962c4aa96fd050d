/*
 * Encodes numerical-evaluation requests as Maxima text, and supports no decoding. encodeOMObject
 * maps the head symbol's name to its position in sNames and hands the whole application to one of
 * two builders. The approximation builder wraps an expression in a block that sets the bigfloat
 * precision. The value-at builder evaluates the body of a binding under a list of equations with
 * numer set, and checks the shape of that list and of each equation first. The binding body is
 * encoded through mParent, so that field must be set, as the one-argument constructor does.
 */
package com.briledex.maxima.codec.leam;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMBinding;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

public class numerical1Codec extends MaximaCDCodec {

    /**
     * Positions 0 and 1 are the case labels in encodeOMObject, so the order must stay fixed.
     */
    public String[] sNames = {
        "numerical_approximation",
        "numerical_value_at"
    };

    public numerical1Codec() {
    }

    public numerical1Codec(Codec fParent) {
        mParent = fParent;
    }

    @Override
	public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
        OMApplication tApplication = (OMApplication) fOMObject;

        // Get the element at the first position
        OMObject tOMObject = tApplication.getElementAt(0);

        if (tOMObject instanceof OMSymbol) {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;
            switch (getIndex(tOMSymbol.getName())) {
                case 0:
                    // numerical_approximation
                    return encodeNumericalApproximation(fOMObject);
                case 1:
                    // numerical_value_at
                    /**
                     * <code>
                     * <OMOBJ xmlns = "http://www.openmath.org/OpenMath">
                     * <OMA>
                     * <OMS cd="numerical1" name="numerical_value_at"/>
                     * <OMBIND>
                     *  <OMS cd="fns1" name="lambda"/>
                     *   <OMBVAR>
                     *      <OMV name="x"/>
                     *   </OMBVAR>
                     *   <OMA>
                     *      <OMS cd="calculus1" name="diff"/>
                     *      <OMV name="f"/>
                     *      <OMV name="x"/>
                     *   </OMA>
                     * </OMBIND>
                     * <OMA>
                     *     <OMS cd="list1" name="list"/>
                     *     <OMA>
                     *         <OMS cd="relation1" name="eq"/>
                     *         <OMV name="x"/>
                     *         <OMI>1</OMI>
                     *     </OMA>
                     * </OMA>
                     * </OMA>
                     * </OMOBJ>
                     * </code>
                     */
                    return encodeNumericalValueAt(fOMObject);
            }
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
    }

    /**
     * Expects element 1 to be a binding and element 2 a list1.list of relation1.eq applications.
     * The result is "ev(", then the encoded body, then each equation, then ",numer:true)". For the
     * sample in encodeOMObject, the body diff(f,x) comes first, followed by the single equation
     * x=1.
     */
    private String encodeNumericalValueAt(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer result = new StringBuffer();
        OMApplication tOMApplication  = (OMApplication)fOMObject;
        // Only the binding body is encoded and its bound variables are not written, so values
        // reach the body only through the equations that follow.
        OMBinding tOMBinding = (OMBinding)tOMApplication.getElementAt(1);
        result.append("ev(");
        result.append(mParent.encodeOMObject(tOMBinding.getBody()));
        OMApplication list = (OMApplication)tOMApplication.getElementAt(2);
        // A null element or an application of length 0 is rejected; the length counts the head, so
        // a list holding only the list1.list symbol passes and yields "ev(" plus the body plus
        // ",numer:true)".
        if(list==null || list.getLength()<1) throw new CodecEncodeException("Unable to encode (no list1.list with relations found): "+fOMObject);
        OMSymbol listOMS = (OMSymbol)list.getElementAt(0);
        if(listOMS==null || !"list1".equals(listOMS.getCd()) || !"list".equals(listOMS.getName())) {
               throw new CodecEncodeException("Unable to encode (no list1.list with relations found): "+fOMObject);
        }
        int length = list.getLength();
        // Starts at 1 to skip the list1.list head symbol.
        for(int i=1; i<length;i++){
            OMObject tOMObject = list.getElementAt(i);
            OMApplication relation = null;
            try {
                relation = (OMApplication)tOMObject;
                OMSymbol relationOMS = (OMSymbol)relation.getElementAt(0);
                // Each element must be a relation1.eq application; other relations are rejected.
                if(relationOMS==null || !"relation1".equals(relationOMS.getCd()) || !"eq".equals(relationOMS.getName())) {
                    throw new CodecEncodeException("Unable to encode (no list1.list with relations found): "+relation);
                }
                // The "," prefix supplies the comma that separates each equation from the text
                // before it, with "=" between its two sides and an empty suffix.
                result.append(encodeBinary(relation,",","=",""));
            } catch(Exception e) {
                // A CodecEncodeException from the check above passes through unchanged. Anything
                // else, such as a ClassCastException when an element is not an application or its
                // head is not a symbol, is rewrapped as a CodecEncodeException.
                if(e instanceof CodecEncodeException) throw (CodecEncodeException)e;
                throw new CodecEncodeException("Unable to encode relation"+relation);
            }
        }
        // As an ev flag, numer:true makes Maxima return a floating-point value.
        result.append(",numer:true)");
        return result.toString();
	}

	@Override
	public OMObject decodeOMObject(String fMaximaSyntax) throws CodecDecodeException {
        // Every call throws, since only encoding is offered.
        throw new CodecDecodeException("Unable to decode: " + fMaximaSyntax);
    }

    private int getIndex(String fName) {
        for (int i = 0; i < sNames.length; i++) {
            if (fName.equals(sNames[i])) { return i; }
        }
        return -1;
    }

    /**
     * Element 2 (the precision) is emitted before element 1 (the expression). For example,
     * expression pi with 20 gives "block([fpprec:20], bfloat(pi))".
     */
    private String encodeNumericalApproximation(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        tResult.append("block([fpprec:");
        tResult.append(encodeElement(fOMObject, 2));
        tResult.append("], bfloat(");
        tResult.append(encodeElement(fOMObject, 1));
        tResult.append("))");
        return tResult.toString();
    }

}
