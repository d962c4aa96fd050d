package nl.rennovo.win.riaca.mathematica.codec;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.Vector;

import nl.rennovo.win.riaca.openmath.codec.CDCodec;
import nl.rennovo.win.riaca.openmath.codec.Codec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.io.OMXMLReader;
import nl.rennovo.win.riaca.openmath.lang.OMApplication;
import nl.rennovo.win.riaca.openmath.lang.OMBinding;
import nl.rennovo.win.riaca.openmath.lang.OMFloat;
import nl.rennovo.win.riaca.openmath.lang.OMInteger;
import nl.rennovo.win.riaca.openmath.lang.OMObject;
import nl.rennovo.win.riaca.openmath.lang.OMString;
import nl.rennovo.win.riaca.openmath.lang.OMSymbol;
import nl.rennovo.win.riaca.openmath.lang.OMVariable;

import org.xml.sax.InputSource;

/**
 * Translates OpenMath objects to Mathematica input and Mathematica FullForm output back to
 * OpenMath. Symbols, applications and bindings headed by a symbol go to the CD codec of the
 * symbol's CD: one registered with addCD, else the one in the core package.
 */
public class MathematicaCodec extends Codec {

    /** Package of the codecs of the core CDs. */
    private static final String sCorePackage = "nl.rennovo.win.riaca.mathematica.codec.core.";

    /** Core CDs whose codecs list the Mathematica heads they decode in sMathNames. */
    private static final String[] sDecodeCDs = {"combinat1", "fns1", "integer1", "interval1",
        "linalg1", "linalg3", "linalg4mat", "linalg4vec", "linalg5", "relation1", "rounding1",
        "set1", "set3"};

    /** Maps each Mathematica head in the sMathNames of the core codecs to its CD. */
    protected Hashtable mDecodeHashtable = new Hashtable();

    public MathematicaCodec() {
        super();
        for (int i = 0; i < sDecodeCDs.length; i++) {
            try {
                Object tCodec = Class.forName(sCorePackage + sDecodeCDs[i] + "Codec")
                    .getDeclaredConstructor().newInstance();
                String[] tNames = (String[]) tCodec.getClass().getField("sMathNames").get(tCodec);
                for (int j = 0; j < tNames.length; j++) {
                    mDecodeHashtable.put(tNames[j], sDecodeCDs[i]);
                }
            } catch (Exception tException) {
                throw new IllegalStateException("Unable to load the " + sDecodeCDs[i] + " codec");
            }
        }
    }

    /**
     * Returns the codec of a CD, with this codec as its parent, or null when no class is found
     * @param fCDName name of the CD
     * @return the CD codec
     */
    private CDCodec getCDCodec(String fCDName) throws Exception {
        String tClassName = sCorePackage + fCDName + "Codec";
        String tClassLocation = "";
        String tLocationClass = (String) mCDs.get(fCDName);
        // Registered entries are "location:className", split at the last colon.
        if (tLocationClass != null) {
            tClassName = tLocationClass.substring(tLocationClass.lastIndexOf(":") + 1);
            tClassLocation = tLocationClass.substring(0, tLocationClass.lastIndexOf(":"));
        }
        Class tClass;
        try {
            if (tClassLocation.equals("")) {
                tClass = Class.forName(tClassName);
            } else {
                URLClassLoader tClassLoader = new URLClassLoader(
                    new URL[] {new URL(tClassLocation)}, this.getClass().getClassLoader());
                tClass = tClassLoader.loadClass(tClassName);
            }
        } catch (ClassNotFoundException tClassNotFoundException) {
            return null;
        }
        CDCodec tCDCodec = (CDCodec) tClass.getDeclaredConstructor().newInstance();
        tCDCodec.setParent(this);
        return tCDCodec;
    }

    /**
     * Encodes an object with the codec of the given CD
     */
    private String encodeWithCD(OMObject fOMObject, String fCDName) throws CodecEncodeException {
        CDCodec tCDCodec;
        try {
            tCDCodec = getCDCodec(fCDName);
        } catch (Exception tException) {
            throw new CodecEncodeException("Unable to load the codec of CD " + fCDName + ": "
                + tException);
        }
        if (tCDCodec == null) {
            throw new CodecEncodeException("Unable to encode: no codec for CD " + fCDName);
        }
        return tCDCodec.encodeOMObject(fOMObject);
    }

    /**
     * Returns a translation of an OMObject in XML format to Mathematica input
     * @param fXMLOMObject XML String representation of an OMObject
     * @return String translated OMObject
     * @throws nl.rennovo.win.riaca.openmath.codec.CodecEncodeException
     */
    public String encode(String fXMLOMObject) throws CodecEncodeException {
        OMObject tOMObject;
        try {
            tOMObject = new OMXMLReader(new InputSource(new StringReader(fXMLOMObject)))
                .readObject();
        } catch (IOException tIOException) {
            throw new CodecEncodeException(tIOException.toString());
        }
        if (tOMObject == null) {
            throw new CodecEncodeException("Unable to encode: no OpenMath object");
        }
        return encodeOMObject(tOMObject);
    }

    /**
     * @see nl.rennovo.win.riaca.openmath.codec.Codec
     */
    public String encodeOMObject(OMObject fOMObject) throws CodecEncodeException {
        try {
            if (fOMObject instanceof OMInteger) {
                return ((OMInteger) fOMObject).getInteger();
            }
            if (fOMObject instanceof OMFloat) {
                // Mathematica writes the exponent of 1.5E-3 as 1.5*^-3.
                return ((OMFloat) fOMObject).getFloat().replaceFirst("[eE]", "*^");
            }
            if (fOMObject instanceof OMVariable) {
                return ((OMVariable) fOMObject).getName();
            }
            if (fOMObject instanceof OMString) {
                // Backslashes and quotes get a backslash so the text stays one string.
                return "\"" + ((OMString) fOMObject).getString().replaceAll("([\"\\\\])", "\\\\$1")
                    + "\"";
            }
            if (fOMObject instanceof OMSymbol) {
                return encodeWithCD(fOMObject, ((OMSymbol) fOMObject).getCd());
            }
            if (fOMObject instanceof OMBinding
                && ((OMBinding) fOMObject).getBinder() instanceof OMSymbol) {
                return encodeWithCD(fOMObject, ((OMSymbol) ((OMBinding) fOMObject).getBinder()).getCd());
            }
            if (fOMObject instanceof OMApplication) {
                return encodeOMApplication((OMApplication) fOMObject);
            }
        } catch (ArrayIndexOutOfBoundsException | ClassCastException tException) {
            // The CD codecs index and cast the elements they expect without checking them.
            throw new CodecEncodeException("Unable to encode: (possibly missing argument) "
                + tException.getClass().getSimpleName());
        }
        throw new CodecEncodeException("Unable to encode: " + fOMObject.getClass().getName());
    }

    /**
     * Encodes an application headed by a symbol through its CD codec, and one headed by a
     * variable f as f[args]
     */
    private String encodeOMApplication(OMApplication fApplication) throws CodecEncodeException {
        OMObject tHead = fApplication.getElementAt(0);
        if (tHead instanceof OMSymbol) {
            return encodeWithCD(fApplication, ((OMSymbol) tHead).getCd());
        }
        if (tHead instanceof OMVariable) {
            StringBuffer tResult = new StringBuffer(((OMVariable) tHead).getName() + "[");
            for (int tIndex = 1; tIndex < fApplication.getLength(); tIndex++) {
                if (tIndex > 1) {
                    tResult.append(",");
                }
                tResult.append(encodeOMObject(fApplication.getElementAt(tIndex)));
            }
            return tResult.append("]").toString();
        }
        throw new CodecEncodeException("Unable to encode: an application headed by "
            + tHead.getClass().getName());
    }

    /**
     * Returns a translation of Mathematica FullForm text to an OpenMath XML String
     * @param fMathematicaResult FullForm text
     * @return String OpenMath XML
     * @throws nl.rennovo.win.riaca.openmath.codec.CodecDecodeException
     */
    public String decode(String fMathematicaResult) throws CodecDecodeException {
        try {
            return decodeOMObject(fMathematicaResult).toString();
        } catch (RuntimeException tException) {
            // The CD codecs cut their input without checking its brackets.
            throw new CodecDecodeException("Unable to decode: " + fMathematicaResult);
        }
    }

    /**
     * Decodes FullForm text: a head held by a CD codec goes to that codec, any other head gives
     * an application of a symbol of the "mathematica" CD; numbers, strings and names are atoms.
     * @param fMathematicaResult FullForm text
     * @return OMObject result of the translation
     * @throws nl.rennovo.win.riaca.openmath.codec.CodecDecodeException
     */
    public OMObject decodeOMObject(String fMathematicaResult) throws CodecDecodeException {
        String tText = fMathematicaResult.trim();

        if (tText.length() > 1 && tText.startsWith("\"") && tText.endsWith("\"")) {
            OMString tOMString = new OMString();
            tOMString.setString(tText.substring(1, tText.length() - 1).replaceAll("\\\\(.)", "$1"));
            return tOMString;
        }

        if (tText.indexOf('[') != -1) {
            String tOperator = tText.substring(0, tText.indexOf('[')).trim();
            String tCDName = (String) mDecodeHashtable.get(tOperator);

            if (tCDName != null) {
                CDCodec tCDCodec;
                try {
                    tCDCodec = getCDCodec(tCDName);
                } catch (Exception tException) {
                    throw new CodecDecodeException("Unable to load the codec of CD " + tCDName
                        + ": " + tException);
                }
                if (tCDCodec == null) {
                    throw new CodecDecodeException("Unable to decode: no codec for CD " + tCDName);
                }
                return tCDCodec.decodeOMObject(tText);
            }
            if (!tOperator.matches("[A-Za-z$][A-Za-z0-9$`]*")) {
                throw new CodecDecodeException("Unable to decode: " + tText);
            }

            OMApplication tApplication = new OMApplication();
            tApplication.addElement(new OMSymbol("mathematica", tOperator));
            Vector tVector = parseArguments(tText);
            for (int i = 0; i < tVector.size(); i++) {
                tApplication.addElement(decodeOMObject((String) tVector.elementAt(i)));
            }
            return tApplication;
        }

        if (tText.matches("-?[0-9]+")) {
            return new OMInteger(tText);
        }

        // A real may carry a precision mark and an exponent: "2.5`", "2.5`20." or "2.5`*^-7".
        if (tText.matches("-?([0-9]+\\.[0-9]*|\\.[0-9]+)(`[0-9.]*)?(\\*\\^-?[0-9]+)?")) {
            OMFloat tOMFloat = new OMFloat();
            tOMFloat.setFloat(tText.replaceAll("`[0-9.]*", "").replace("*^", "E"));
            tOMFloat.setBase("dec");
            return tOMFloat;
        }

        if (tText.matches("[A-Za-z$][A-Za-z0-9$`]*")) {
            return new OMVariable(tText);
        }

        throw new CodecDecodeException("Unable to decode: " + fMathematicaResult);
    }

    /**
     * Splits the text between the first '[' and the last ']' into its top-level arguments; inside a
     * quoted string no bracket or comma counts
     * @param fMathematicaString - String to parse
     * @return Vector - vector holding the arguments
     */
    public Vector parseArguments(String fMathematicaString) {
        Vector tArguments = new Vector();
        String tString = fMathematicaString.substring(fMathematicaString.indexOf('[') + 1,
            fMathematicaString.lastIndexOf(']'));
        if (tString.trim().length() == 0) {
            return tArguments;
        }
        int tBracketLevel = 0;
        int tStart = 0;
        boolean tInString = false;
        for (int i = 0; i < tString.length(); i++) {
            char c = tString.charAt(i);
            if (tInString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    tInString = false;
                }
            } else if (c == '"') {
                tInString = true;
            } else if (c == '[') {
                tBracketLevel++;
            } else if (c == ']') {
                tBracketLevel--;
            } else if (c == ',' && tBracketLevel == 0) {
                tArguments.addElement(tString.substring(tStart, i));
                tStart = i + 1;
            }
        }
        tArguments.addElement(tString.substring(tStart));
        return tArguments;
    }
}
