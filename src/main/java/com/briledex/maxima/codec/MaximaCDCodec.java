/*
 * Builds presentation text for an OMApplication by wrapping its encoded arguments in
 * caller-supplied prefix, infix and postfix strings. Each argument is encoded through
 * mParent.encodeOMObject, so nested expressions go back through the parent codec. Element 0 is the
 * head symbol, which the unary, binary and n-ary helpers skip. A non-OMApplication input fails at
 * the cast with ClassCastException.
 */
package com.briledex.maxima.codec;

import java.util.Enumeration;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;

/**
 * Base class for the Maxima content dictionary codecs, with helpers for
 * encoding unary, binary and n-ary applications.
 */
public abstract class MaximaCDCodec extends CDCodec {

    /**
     * Produces prefix + arg1 + infix + arg2 + postfix. For example, "cons(", "," and ")" with
     * arguments the parent encodes as a and b give "cons(a,b)". Elements after index 2 are
     * ignored.
     */
    public String encodeBinary ( OMObject fOMObject, String fPrefix, String fInfix, String fPostfix ) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append(fPrefix);
        // Two separate length checks both throw: one for a missing first argument and one for a
        // missing second argument.
        if (tApplication.getLength() > 1) {
            String tLeafResult = mParent.encodeOMObject(tApplication.getElementAt(1));
            tResult.append(tLeafResult);
            tResult.append(fInfix);
            if (tApplication.getLength() > 2) {
                String tLeafResult1 = mParent.encodeOMObject(tApplication.getElementAt(2));
                tResult.append(tLeafResult1);
                tResult.append(fPostfix);
            } else {
                throw new CodecEncodeException("Unable to encode: " + fOMObject);
            }
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
        return (tResult.toString());
    }

    /**
     * Encodes only the element at fIndex, through the parent codec and with no surrounding text.
     * Index 0 is the head symbol. An index past the last element throws.
     */
    public String encodeElement ( OMObject fOMObject, int fIndex ) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        if (tApplication.getLength() > fIndex) {
            String tLeafResult = mParent.encodeOMObject(tApplication.getElementAt(fIndex));
            tResult.append(tLeafResult);
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
        return (tResult.toString());
    }

    /**
     * Encodes every element after the head, in order. With no arguments the result is just prefix
     * + postfix, for example "block()".
     */
    public String encodeNary ( OMObject fOMObject, String fPrefix, String fInfix, String fPostfix ) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        Enumeration tEnum = tApplication.getElements().elements();
        // Assumes the head element exists, because it is consumed without checking
        // hasMoreElements.
        tEnum.nextElement(); // skip the first element which is the symbol
        tResult.append(fPrefix);
        while (tEnum.hasMoreElements()) {
            tResult.append(mParent.encodeOMObject((OMObject) tEnum.nextElement()));
            // Puts the infix only between arguments, so a, b and c give "a,b,c" with no trailing
            // separator.
            if (tEnum.hasMoreElements()) {
                tResult.append(fInfix);
            }
        }
        tResult.append(fPostfix);
        return (tResult.toString());
    }

    /**
     * Produces prefix + arg1 + postfix. It needs at least one argument after the head and ignores
     * any further arguments.
     */
    public String encodeUnary ( OMObject fOMObject, String fPrefix, String fPostfix ) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append(fPrefix);
        if (tApplication.getLength() > 1) {
            String tLeafResult = mParent.encodeOMObject(tApplication.getElementAt(1));
            tResult.append(tLeafResult);
            tResult.append(fPostfix);
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }
        return (tResult.toString());
    }
}
