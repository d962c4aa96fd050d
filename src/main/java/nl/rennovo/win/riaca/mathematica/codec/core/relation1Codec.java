/*
 * Translates OpenMath applications of the seven relation1 symbols to and from Mathematica
 * head-and-bracket text such as Equal[a,b]. Encoding reads the symbol name from element 0 of an
 * application and finds its position in sNames. The matching encoder then writes the head at the
 * same position in sMathNames, with both operands encoded by the parent codec. Decoding splits the
 * text at the first '[', looks the trimmed head up in sMathNames, and hands the bracketed
 * remainder to a decoder that rebuilds a relation1 application through the parent. The two name
 * arrays are parallel, and their order must match the switch cases.
 */
package nl.rennovo.win.riaca.mathematica.codec.core;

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
 * Only the relation head is handled here; every operand is delegated to mParent, so nested
 * expressions inside a relation depend on what the parent codec can encode or decode.
 */
public class relation1Codec extends CDCodec {

    // -- Constructors --------------------------------------------------------
    public relation1Codec() {
        super();
    }

    /**
     * Stores the codec that operands are sent to. Encoding uses it as a plain Codec, but decoding
     * casts it to MathematicaCodec to reach parseArguments.
     */
    public relation1Codec(Codec fParent) {
        mParent = fParent;
    }

    // -- Methods -------------------------------------------------------------
    /**
     *
     * @param fOMObject
     * @return Mathematica compatible character string.
     * @throws nl.rennovo.win.riaca.openmath.codec.CodecEncodeException
     */
    @Override
    public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
        // Only an application whose element 0 is an OMSymbol is encoded; anything else falls
        // through to the exception at the end. Only the symbol's name is compared, not its content
        // dictionary.
        if (fOMObject instanceof OMApplication) {
            OMApplication tApplication = (OMApplication) fOMObject;
            OMObject tOMObject = tApplication.getElementAt(0);
            if (tOMObject instanceof OMSymbol) {
                OMSymbol tOMSymbol = (OMSymbol) tOMObject;
                // Case numbers are positions in sNames; for example a symbol named "geq" is found
                // at index 2 and goes to encodeGreaterEqual. An unknown name gives -1, which
                // matches no case and reaches the exception.
                switch (getIndex(tOMSymbol.getName())) {
                    case 0:
                        return encodeApprox(fOMObject);

                    case 1:
                        return encodeEqual(fOMObject);

                    case 2:
                        return encodeGreaterEqual(fOMObject);

                    case 3:
                        return encodeGreaterThan(fOMObject);

                    case 4:
                        return encodeLessEqual(fOMObject);

                    case 5:
                        return encodeLessThan(fOMObject);

                    case 6:
                        return encodeNotEqual(fOMObject);

                }
            }
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());

    }

    /**
     *
     * @param fMathematicaSyntax
     * @return the decoded OpenMath object.
     * @throws nl.rennovo.win.riaca.openmath.codec.CodecDecodeException
     */
    @Override
    public OMObject decodeOMObject(String fMathematicaSyntax)
            throws CodecDecodeException {
        /* First argument is the function Name; Eg: D , Equal
         followed by the list of arguments in [] brackets.
         e.g.: D[ f[x], x] or Equal[ 2, 1]
         */

        try {

            // The head is everything before the first '['. The argument part keeps the bracket
            // itself, so for "Equal[2, 1]" tOperator is "Equal" and tArguments is "[2, 1]". If the
            // text has no '[', indexOf returns -1, substring throws, and the catch below turns
            // that into the CodecDecodeException.
            String tOperator = fMathematicaSyntax.substring(0, fMathematicaSyntax.indexOf('['));
            String tArguments = fMathematicaSyntax.substring(fMathematicaSyntax.indexOf('['));
            if (tOperator != null) {
                // Trimming lets a head written with surrounding spaces, such as " Less [x,y]",
                // still match sMathNames exactly; letter case is not folded, so "equal" matches
                // nothing.
                tOperator = tOperator.trim();
                switch (getMathIndex(tOperator)) {
                    case 0:
                        return decodeApprox(tArguments);

                    case 1:
                        return decodeEqual(tArguments);

                    case 2:
                        return decodeGreaterEqual(tArguments);

                    case 3:
                        return decodeGreater(tArguments);

                    case 4:
                        return decodeLessEqual(tArguments);

                    case 5:
                        return decodeLessThan(tArguments);

                    case 6:
                        return decodeUnequal(tArguments);

                }
            }
        } catch (Exception tException) {
        }

        // This is reached when getMathIndex returns -1 and also after the catch above swallows any
        // exception, including a CodecDecodeException from a decoder or its parent. In every case
        // the caller gets this message carrying the whole input text.
        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
    }

    /**
     * Linear, case-sensitive search for an OpenMath symbol name, returning its position in sNames
     * or -1 when absent.
     */
    private int getIndex(String fName) {
        for (int i = 0; i < sNames.length; i++) {
            if (fName.equals(sNames[i])) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same search for a Mathematica head in sMathNames. The loop is bounded by sNames.length, so
     * sMathNames must be kept the same length as sNames.
     */
    private int getMathIndex(String fOperator) {
        for (int i = 0; i < sNames.length; i++) {
            if (fOperator.equals(sMathNames[i])) {
                return i;
            }
        }

        return -1;
    }

    // approx
    public String encodeApprox(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        // The cast requires an OMApplication. encodeOMObject checks this before dispatching, but a
        // direct call with another OMObject throws ClassCastException.
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("TildeEqual[");
        // Element 0 is the relation symbol, so a length above 1 means the left operand exists and
        // a length above 2 means the right one exists.
        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append(",");
            if (tApplication.getLength() > 2) {
                tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
                tResult.append("]");
                return tResult.toString();
            } else {
                throw new CodecEncodeException("Unable to encode:" + fOMObject);
            }
        } else {
            throw new CodecEncodeException("Unable to encode:" + fOMObject);
        }
    }

    // eq 
    public String encodeEqual(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("Equal[");
        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append(",");
            if (tApplication.getLength() > 2) {
                tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
                tResult.append("]");
                return tResult.toString();
            } else {
                throw new CodecEncodeException("Unable to encode:" + fOMObject);
            }
        } else {
            throw new CodecEncodeException("Unable to encode:" + fOMObject);
        }
    }

    // geq
    public String encodeGreaterEqual(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("GreaterEqual[");
        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append(",");
            if (tApplication.getLength() > 2) {
                tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
                tResult.append("]");
                return tResult.toString();
            } else {
                throw new CodecEncodeException("Unable to encode:" + fOMObject);
            }
        } else {
            throw new CodecEncodeException("Unable to encode:" + fOMObject);
        }
    }

    //gt
    public String encodeGreaterThan(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("Greater[");
        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append(",");
            if (tApplication.getLength() > 2) {
                tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
                tResult.append("]");
                return tResult.toString();
            } else {
                // For gt, a missing second operand is reported with the text "Invalid format:"
                // instead of "Unable to encode:", so code matching on the message sees a different
                // string here.
                throw new CodecEncodeException("Invalid format: " + fOMObject.toString());
            }
        } else {
            throw new CodecEncodeException("Unable to encode:" + fOMObject);
        }
    }

    // leq
    public String encodeLessEqual(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("LessEqual[");
        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append(",");
            if (tApplication.getLength() > 2) {
                tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
                tResult.append("]");
                return tResult.toString();
            } else {
                throw new CodecEncodeException("Unable to encode:" + fOMObject);
            }
        } else {
            throw new CodecEncodeException("Unable to encode:" + fOMObject);
        }
    }

    //lt
    public String encodeLessThan(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("Less[");
        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append(",");
            if (tApplication.getLength() > 2) {
                tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
                tResult.append("]");
                return tResult.toString();
            } else {
                throw new CodecEncodeException("Unable to encode:" + fOMObject);
            }
        } else {
            throw new CodecEncodeException("Unable to encode:" + fOMObject);
        }
    }

    // neq
    public String encodeNotEqual(OMObject fOMObject) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        tResult.append("Unequal[");
        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
            tResult.append(",");
            if (tApplication.getLength() > 2) {
                tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
                tResult.append("]");
                return tResult.toString();
            } else {
                throw new CodecEncodeException("Unable to encode:" + fOMObject);
            }
        } else {
            throw new CodecEncodeException("Unable to encode:" + fOMObject);
        }

    }

    // approx
    public OMObject decodeApprox(String fMathematicaSyntax)
            throws CodecDecodeException {
        // Builds approx(lhs, rhs). The symbol is added first so that it becomes element 0,
        // followed by the two decoded operands in order. The input is only the bracketed argument
        // part, e.g. "[a, b]". The parent splits it into a Vector whose entries are treated as
        // strings, and exactly two entries are required, so a one-argument or three-argument form
        // throws. Each argument string is decoded recursively by the parent.
        OMApplication tOMApplication = new OMApplication();
        tOMApplication.addElement(new OMSymbol("relation1", "approx"));
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;
        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
        if (tVector.size() == 2) {
            OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);
            tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(1));
            tOMApplication.addElement(tOMObject);

            return tOMApplication;
        }
        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
    }

    // eq 
    public OMObject decodeEqual(String fMathematicaSyntax)
            throws CodecDecodeException {
        OMApplication tOMApplication = new OMApplication();
        // Same steps as decodeApprox, producing the relation1 eq symbol from an Equal call.
        tOMApplication.addElement(new OMSymbol("relation1", "eq"));
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;
        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
        if (tVector.size() == 2) {
            OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);
            tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(1));
            tOMApplication.addElement(tOMObject);

            return tOMApplication;
        }
        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
    }

    // geq
    public OMObject decodeGreaterEqual(String fMathematicaSyntax)
            throws CodecDecodeException {
        OMApplication tOMApplication = new OMApplication();
        // Same steps as decodeApprox, producing geq from GreaterEqual.
        tOMApplication.addElement(new OMSymbol("relation1", "geq"));
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;
        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
        if (tVector.size() == 2) {
            OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);
            tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(1));
            tOMApplication.addElement(tOMObject);

            return tOMApplication;
        }
        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
    }

    //gt
    public OMObject decodeGreater(String fMathematicaSyntax)
            throws CodecDecodeException {
        OMApplication tOMApplication = new OMApplication();
        // Same steps as decodeApprox, producing gt from Greater.
        tOMApplication.addElement(new OMSymbol("relation1", "gt"));
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;
        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
        if (tVector.size() == 2) {
            OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);
            tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(1));
            tOMApplication.addElement(tOMObject);

            return tOMApplication;
        }
        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
    }

    // leq
    public OMObject decodeLessEqual(String fMathematicaSyntax)
            throws CodecDecodeException {
        OMApplication tOMApplication = new OMApplication();
        // Same steps as decodeApprox, producing leq from LessEqual.
        tOMApplication.addElement(new OMSymbol("relation1", "leq"));
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;
        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
        if (tVector.size() == 2) {
            OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);
            tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(1));
            tOMApplication.addElement(tOMObject);

            return tOMApplication;
        }
        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
    }

    //lt
    public OMObject decodeLessThan(String fMathematicaSyntax)
            throws CodecDecodeException {
        OMApplication tOMApplication = new OMApplication();
        // Same steps as decodeApprox, producing lt from Less.
        tOMApplication.addElement(new OMSymbol("relation1", "lt"));
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;
        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
        if (tVector.size() == 2) {
            OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);
            tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(1));
            tOMApplication.addElement(tOMObject);

            return tOMApplication;
        }
        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
    }

    // neq
    public OMObject decodeUnequal(String fMathematicaSyntax)
            throws CodecDecodeException {
        OMApplication tOMApplication = new OMApplication();
        // Same steps as decodeApprox, producing neq from Unequal.
        tOMApplication.addElement(new OMSymbol("relation1", "neq"));
        MathematicaCodec tParentCodec = (MathematicaCodec) mParent;
        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
        if (tVector.size() == 2) {
            OMObject tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);
            tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(1));
            tOMApplication.addElement(tOMObject);

            return tOMApplication;
        }
        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
    }

    /**
     * OpenMath symbol names in the order of encodeOMObject's case numbers, parallel to sMathNames.
     * These are public, non-final, per-instance arrays, so changing an entry changes which names
     * this instance recognises.
     */
    public String[] sNames
            = {
                "approx", "eq", "geq", "gt", "leq", "lt", "neq"
            };

    /**
     * Mathematica heads at the same positions as sNames; decodeOMObject's case numbers rely on
     * this order. For example, index 3 is "Greater", which goes to decodeGreater and yields gt.
     */
    public String[] sMathNames
            = {
                "TildeEqual", "Equal", "GreaterEqual", "Greater", "LessEqual", "Less", "Unequal"
            };

}
