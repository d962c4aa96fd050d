package com.briledex.maxima.codec.ext;

import com.briledex.maxima.codec.MaximaCDCodec;

import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;

/**
 * An encoder/decoder for the OpenMath programming content dictionary 1.
 */
public class prog1Codec extends MaximaCDCodec {
    /** The symbol names in this content dictionary */
    public String[] sNames = {
            "assignment",
            "block",
            "local_var",
            "global_var",
            "return",
            "for",
            "while",
            "if",
            "call_arguments",
            "def_arguments",
            "function_block",
            "function_definition",
            "function_call",
            "procedure_definition",
            "procedure_call",
            "procedure_block"
    };

    /** Blank constructor */
    public prog1Codec () {

    }

    /**
     * Creates a new instance of prog1Codec which is attached to the specified parent.
     *
     * @param fParent the decoder one third level uses in case of subexpressions
     */
    public prog1Codec ( Codec fParent ) {
        // Subexpressions are delegated to this parent. The blank constructor does not set mParent.
        mParent = fParent;    
    }

    /**
     * Encodes the OMObject into a Presentation String.
     *
     * @param fOMObject the object to encode
     * @return a Presentation String
     * @throws CodecEncodeException in case the object has an error.
     */
    public String encodeOMObject ( OMObject fOMObject ) throws CodecEncodeException {
        OMApplication tApplication = (OMApplication) fOMObject;
        OMObject tOMObject = tApplication.getElementAt(0);
        // Handle OMSymbols
        if (tOMObject instanceof OMSymbol) {
            OMSymbol tOMSymbol = (OMSymbol) tOMObject;
            // Case numbers are positions in sNames, so inserting or reordering names shifts every
            // case below.
            switch (getIndex(tOMSymbol.getName())) {
                // Assignment is padded with spaces on both sides: x and 1 give " x:1 ".
                case 0: return (encodeBinary(fOMObject, " ", ":", " "));
                case 1: return (encodeNary(fOMObject, "block(", ",", ")"));
                case 2: return (encodeNary(fOMObject, "local(", ",", ")"));
                case 3: return (null);
                case 4: return encodeNary(fOMObject,"return(",",",")");
                case 5: return (encodeFor(fOMObject));
                // Condition at element 1 and body at element 2: "while c do body".
                case 6: return (encodeBinary(fOMObject, "while ", " do ", ""));
                case 7: return (encodeIf(fOMObject));
                case 8: return (encodeNary(fOMObject, "(", ",", ")"));
                case 9 : return (encodeNary(fOMObject, "(", ",", ")"));
                case 10 : return (encodeNary(fOMObject, "block(", ",", ")"));
                case 11 : return (encodeFunctionDefinition(fOMObject));
                // Name and arguments are concatenated with nothing between them. This relies on
                // call_arguments encoding as "(a,b)", so f gives "f(a,b)".
                case 12 : return (encodeBinary(fOMObject, "", "", ""));
                case 13 : return (encodeProcedureDefinition(fOMObject));
                case 14 : return (encodeBinary(fOMObject, "", "", ""));
                case 15 : return (encodeNary(fOMObject, "(", ",", ")"));
            }
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject.toString());
    }

    /**
     * Decodes a Presentation String into an OMObject.
     *
     * @param fMaximaSyntax the string to decode
     * @return an OMObject
     * @throws CodecDecodeException in case the string has an error.
     */
    public OMObject decodeOMObject ( String fMaximaSyntax ) throws CodecDecodeException {

        // Decoding is not supported; every input throws.
        throw new CodecDecodeException("Unable to decode: " + fMaximaSyntax);
    }

    /**
     * Gets the index of the name in the names array.
     *
     * @param fName The name to get the index for.
     * @return an index in the array >= 0 if found, or -1 if not.
     */
    private int getIndex ( String fName ) {
        // Linear search over sNames. A null name throws NullPointerException from equals.
        for (int i = 0; i < sNames.length; i++) { //Loop through all possbilities
            if (fName.equals(sNames[i])) {
                return(i);
            }
        }
        return -1;
    }


    /**
     * Encodes for loops from the init, condition, increment and body blocks.
     *
     * @param fOMObject the object to encode
     * @return a String with the presentation expression
     * @throws CodecEncodeException in case of errors.
     */
    private  String encodeFor ( OMObject fOMObject ) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        // No space follows "for", so the init text supplies any separation it needs.
        tResult.append("for");
        // Elements 1 to 4 must all exist. The first three are applications, and only their element
        // 1 is written.
        OMObject tBlock1 = tApplication.getElementAt(1);
        OMObject tBlock2 = tApplication.getElementAt(2);
        OMObject tBlock3 = tApplication.getElementAt(3);
        OMObject tBlock4 = tApplication.getElementAt(4);
        tResult.append(encodeElement(tBlock1, 1));
        tResult.append(" while ");
        tResult.append(encodeElement(tBlock2, 1));
        tResult.append(" do (");
        tResult.append(encodeElement(tBlock3, 1) + "-1");
        // Each body statement from block 4 is preceded by a comma, which puts it in the same
        // parenthesised sequence as the step. An empty body adds nothing.
        tResult.append(encodeNary(tBlock4, ",", ",", ""));
        tResult.append(")");
        return (tResult.toString());
    }

    /**
     * Encodes if statements with an optional else block.
     *
     * @param fOMObject the object to encode
     * @return a String with the resulting presentation expression
     * @throws CodecEncodeException in case of errors.
     */
    private String encodeIf ( OMObject fOMObject ) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        OMObject tBlockCond = tApplication.getElementAt(1);
        OMObject tBlock1 = tApplication.getElementAt(2);

        // Condition at element 1 and then-branch at element 2. An else branch is written only when
        // element 3 exists; later elements are ignored.
        tResult.append("if ");
        tResult.append(mParent.encodeOMObject(tBlockCond));        
        tResult.append(" then ");
        tResult.append(mParent.encodeOMObject(tBlock1));
        if(tApplication.getLength() > 3)
        {
            OMObject tBlock2 = tApplication.getElementAt(3);
            tResult.append(" else ");
            tResult.append(mParent.encodeOMObject(tBlock2));
        }

        return (tResult.toString());
    }

    /**
     * Encode function definition.
     *
     * @param fOMObject the object to encode.
     * @return a String with the resulting presentation expression.
     */
    private String encodeFunctionDefinition ( OMObject fOMObject ) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        OMObject tName = tApplication.getElementAt(1);
        OMObject tDefArgs = tApplication.getElementAt(2);
        OMObject tBlock = tApplication.getElementAt(3);
        // Name at element 1, def_arguments application at element 2 and body at element 3.
        // Example: f, (x,y) and body give "f(x,y) := body".
        tResult.append(mParent.encodeOMObject(tName));
        tResult.append(encodeNary(tDefArgs, "(", ",", ")"));
        tResult.append(" := ");
        tResult.append(mParent.encodeOMObject(tBlock));
        return (tResult.toString());
    }
    /**
     * Encode procedure definition.
     *
     * @param fOMObject the object to encode.
     * @return a String with the resulting presentation expression.
     */
    private String encodeProcedureDefinition ( OMObject fOMObject ) throws CodecEncodeException {
        StringBuffer tResult = new StringBuffer();
        OMApplication tApplication = (OMApplication) fOMObject;
        OMObject tName = tApplication.getElementAt(1);
        OMObject tDefArgs = tApplication.getElementAt(2);
        OMObject tBlock = tApplication.getElementAt(3);
        tResult.append(mParent.encodeOMObject(tName));
        // ":=" is part of the postfix with no space after it, so f, (x,y) and body give "f(x,y)
        // :=body".
        tResult.append(encodeNary(tDefArgs, "(", ",", ") :="));
        tResult.append(mParent.encodeOMObject(tBlock));
        return (tResult.toString());
    }

}
