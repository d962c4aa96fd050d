/*
 * Maps linear-algebra OpenMath applications to Mathematica expressions and back. Encoding reads
 * the head symbol at element 0, finds its position in sNames and calls a method that wraps the
 * parent codec's encodings of the arguments in Det, Part, Outer[Times, ...], Dot, Transpose or
 * Cross. Where the two notations disagree, the method reorders the arguments. Decoding splits the
 * text at the first '[', matches the head against sMathNames and builds an application headed by a
 * linalg1 symbol whose arguments the parent decodes after a cast to MathematicaCodec. The two name
 * arrays are ordered differently, and each switch depends on the positions in its own array.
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
 * <p>Title: linalg1Codec</p>
 */

public class linalg1Codec extends CDCodec {
    // The list of nodenames for which there exists an encoding map
    public String[] sNames = {"determinant", "matrix_selector", "outerproduct", "scalarproduct",
                              "transpose", "vector_selector", "vectorproduct"};
    /**
     * Decode switch indices follow this order, which differs from sNames: Det 0, Part 1, Cross 2,
     * Dot 3, Outer 4, Transpose 5. Part decodes only to vector_selector, so no decode path leads
     * to matrix_selector.
     */
    public String[] sMathNames = {"Det", "Part", "Cross", "Dot", "Outer", "Transpose"};


    public linalg1Codec() {
    }

    public linalg1Codec(Codec fParent) {
        super();
        // Nested arguments are encoded and decoded through this parent, and the decode methods
        // cast it to MathematicaCodec.
        this.mParent = fParent;
    }


    public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException{
        // The cast is unchecked, so an input that is not an application throws ClassCastException,
        // not CodecEncodeException.
        OMApplication tApplication = (OMApplication) fOMObject;

        OMObject tOMObject = tApplication.getElementAt(0);

        if (tOMObject instanceof OMSymbol) {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;

            // getIndex gives -1 for an unknown name, which matches no case and reaches the
            // exception. Case numbers must stay aligned with the positions in sNames.
            switch (getIndex(tOMSymbol.getName())){

                case 0 : return encodeDeterminant(fOMObject);
                case 1 : return encodeMatrixSelector(fOMObject);
	        case 2 : return encodeOuterProduct(fOMObject);
	        case 3 : return encodeScalarProduct(fOMObject);
          	case 4 : return encodeTranspose(fOMObject);
	        case 5 : return encodeVectorSelector(fOMObject);
		case 6 : return encodeVectorProduct(fOMObject);
            }
        }

        throw new CodecEncodeException("Unable to encode: " + fOMObject);
    }


    public OMObject decodeOMObject(String fMathematicaSyntax) throws CodecDecodeException {

        // For "Det[m]" the head is "Det" and the arguments text is "[m]", bracket included; that
        // text is what parseArguments receives.
        String tOperator = fMathematicaSyntax.substring(0, fMathematicaSyntax.indexOf('['));
        String tArguments = fMathematicaSyntax.substring(fMathematicaSyntax.indexOf('['));

        if (tOperator != null)  {
            tOperator = tOperator.trim();

            // The head is trimmed before matching, so "Det [m]" also resolves; the match itself is
            // exact and case-sensitive.
            switch (getMathIndex(tOperator)){
                case 0 : return decodeDet(tArguments);
                case 1 : return decodeVectorSelector(tArguments);
		case 2 : return decodeVectorProduct(tArguments);
		case 3 : return decodeScalarProduct(tArguments);
		case 4 : return decodeOuterProduct(tArguments);
		case 5 : return decodeTranspose(tArguments);
            }
        }

        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);

    }


    /* Private methods */

    private int getIndex(String fName) {
        // Linear exact search that returns the first matching position, or -1, which
        // encodeOMObject treats as unknown.
        for (int i = 0; i < sNames.length; i++) {
            if (fName.equals(sNames[i]))
                return i;
        }

        return -1;
    }

    private int getMathIndex(String fOperator) {
        for (int i = 0; i < sMathNames.length; i++) {
            if (fOperator.equals(sMathNames[i]))
                return i;
        }

        return -1;
    }

    /* Private encode methods */

    /* Encodes a linalg1.determinant object
     * @param fOMObject
     * @return result
     * @throws CodecEncodeException
     */
    public String encodeDeterminant(OMObject fOMObject) throws CodecEncodeException{

        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication)fOMObject;

	// Only element 1 is encoded, and any further arguments are ignored.
	tResult.append("Det[");

        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }

        tResult.append("]");

        return tResult.toString();
    }

    public String encodeMatrixSelector(OMObject fOMObject) throws CodecEncodeException{

        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication)fOMObject;

        // OpenMath matrix_selector(row, column, matrix) puts the matrix last, while Part takes it
        // first, so element 3 is written before elements 1 and 2. For example,
        // matrix_selector(2,3,M) becomes "Part[M,2,3]" when the parent encodes the arguments as 2,
        // 3 and M.
        tResult.append("Part[");

        // Because the length is tested against 3 first, an application with fewer than four
        // elements fails here, before the row or column is read.
        if (tApplication.getLength() > 3) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(3)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }

        tResult.append(",");

        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }

	tResult.append(",");

	if (tApplication.getLength() > 2) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }

	tResult.append("]");

        return tResult.toString();
    }

    public String encodeOuterProduct(OMObject fOMObject) throws CodecEncodeException{

        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication)fOMObject;

	// Times is written as a literal first argument so that Outer multiplies every pair of entries.
	// decodeOuterProduct expects this extra argument at position 0.
	tResult.append("Outer[Times,");

        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }

        tResult.append(",");

        if (tApplication.getLength() > 2) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }

        tResult.append("]");

        return tResult.toString();
    }

    public String encodeScalarProduct(OMObject fOMObject) throws CodecEncodeException{

        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication)fOMObject;

	// The arguments keep their order: scalarproduct(u, v) becomes "Dot[u,v]" when the parent
	// encodes them as u and v.
	tResult.append("Dot[");

        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }

        tResult.append(",");

        if (tApplication.getLength() > 2) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }

        tResult.append("]");

        return tResult.toString();
    }

    public String encodeTranspose(OMObject fOMObject) throws CodecEncodeException{

        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication)fOMObject;

	// Only the single-argument form is written, which is the form decodeTranspose accepts.
	tResult.append("Transpose[");

        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }

        tResult.append("]");

        return tResult.toString();
    }

    public String encodeVectorSelector(OMObject fOMObject) throws CodecEncodeException{

        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication)fOMObject;

        // vector_selector(index, vector) is reversed for Part, so element 2, the vector, is
        // written before element 1. For example, vector_selector(2, v) becomes "Part[v,2]" when
        // the parent encodes the arguments as 2 and v.
        tResult.append("Part[");

        // Length above 2 is tested first, so an application with a single argument fails before
        // the index is read.
        if (tApplication.getLength() > 2) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }

        tResult.append(",");

        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }

        tResult.append("]");

        return tResult.toString();
    }

    public String encodeVectorProduct(OMObject fOMObject) throws CodecEncodeException{

        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication)fOMObject;

        // The arguments stay in order, giving Cross[u,v] from vectorproduct(u, v).
        tResult.append("Cross[");

        if (tApplication.getLength() > 1) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(1)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }

        tResult.append(",");

        if (tApplication.getLength() > 2) {
            tResult.append(mParent.encodeOMObject(tApplication.getElementAt(2)));
        } else {
            throw new CodecEncodeException("Unable to encode: " + fOMObject);
        }

        tResult.append("]");

        return tResult.toString();
    }

    /* Private decode methods */

    public OMObject decodeDet(String fMathematicaSyntax) throws CodecDecodeException {

        OMApplication tOMApplication = new OMApplication();
        // The head symbol goes in first, so the decoded argument sits at index 1, where
        // encodeDeterminant reads it.
        tOMApplication.addElement(new OMSymbol("linalg1", "determinant"));

        MathematicaCodec tParentCodec = (MathematicaCodec) this.mParent;
        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
        OMObject tOMObject;

        // Exactly one argument is required, so Det with none or with several throws.
        if (tVector.size() == 1) {
            tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);
            return tOMApplication;
        }

        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
    }


    /*
     * Part[v, i] becomes vector_selector(i, v)
     */
    public OMObject decodeVectorSelector(String syntax) throws CodecDecodeException {

	OMApplication application = new OMApplication();

        application.addElement(new OMSymbol("linalg1", "vector_selector"));

        MathematicaCodec codec = (MathematicaCodec) this.mParent;

        Vector vector = codec.parseArguments(syntax);
        OMObject object;

        // Only the two-argument Part is accepted. A three-argument Part, like the one
        // encodeMatrixSelector writes, has size 3 and throws here.
        if (vector.size() == 2) {
            // The arguments are added in reverse, so Part[v, i] yields vector_selector(i, v),
            // undoing the swap in encodeVectorSelector.
            object = codec.decodeOMObject( (String) vector.elementAt(1));
            application.addElement(object);
            object = codec.decodeOMObject( (String) vector.elementAt(0));
            application.addElement(object);

            return application;
        }

        throw new CodecDecodeException("Unable to decode: " + syntax);
    }

    public OMObject decodeVectorProduct(String syntax) throws CodecDecodeException {

        OMApplication application = new OMApplication();
        application.addElement(new OMSymbol("linalg1", "vectorproduct"));

        MathematicaCodec codec = (MathematicaCodec) this.mParent;
        Vector vector = codec.parseArguments(syntax);
        OMObject object;

        // Two arguments are required and kept in order, so Cross[u, v] yields vectorproduct(u, v).
        if (vector.size() == 2) {
            object = codec.decodeOMObject( (String) vector.elementAt(0));
            application.addElement(object);
            object = codec.decodeOMObject( (String) vector.elementAt(1));
            application.addElement(object);

            return application;
        }

        throw new CodecDecodeException("Unable to decode: " + syntax);
    }

    public OMObject decodeScalarProduct(String syntax) throws CodecDecodeException {

        OMApplication application = new OMApplication();
        application.addElement(new OMSymbol("linalg1", "scalarproduct"));

        MathematicaCodec codec = (MathematicaCodec) this.mParent;
        Vector vector = codec.parseArguments(syntax);
        OMObject object;

        // Two arguments are required and kept in order, so Dot[u, v] yields scalarproduct(u, v).
        if (vector.size() == 2) {
            object = codec.decodeOMObject( (String) vector.elementAt(0));
            application.addElement(object);
            object = codec.decodeOMObject( (String) vector.elementAt(1));
            application.addElement(object);

            return application;
        }

        throw new CodecDecodeException("Unable to decode: " + syntax);
    }

    public OMObject decodeOuterProduct(String syntax) throws CodecDecodeException {

        OMApplication application = new OMApplication();
        application.addElement(new OMSymbol("linalg1", "outerproduct"));

        MathematicaCodec codec = (MathematicaCodec) this.mParent;
        Vector vector = codec.parseArguments(syntax);
        OMObject object;

	/* 0th argument is the "Times" operator */
        if (vector.size() == 3) {
            object = codec.decodeOMObject( (String) vector.elementAt(1));
            application.addElement(object);
            object = codec.decodeOMObject( (String) vector.elementAt(2));
            application.addElement(object);

            return application;
        }

        throw new CodecDecodeException("Unable to decode: " + syntax);
    }

    /*
     * Only the single-argument form of Transpose is decoded
     */
    public OMObject decodeTranspose(String fMathematicaSyntax) throws CodecDecodeException {

        OMApplication tOMApplication = new OMApplication();
        tOMApplication.addElement(new OMSymbol("linalg1", "transpose"));

        MathematicaCodec tParentCodec = (MathematicaCodec) this.mParent;
        Vector tVector = tParentCodec.parseArguments(fMathematicaSyntax);
        OMObject tOMObject;

        // Transpose with extra arguments gives a size other than 1 and throws.
        if (tVector.size() == 1) {
            tOMObject = tParentCodec.decodeOMObject((String) tVector.elementAt(0));
            tOMApplication.addElement(tOMObject);
            return tOMApplication;
        }

        throw new CodecDecodeException("Unable to decode: " + fMathematicaSyntax);
    }

}
