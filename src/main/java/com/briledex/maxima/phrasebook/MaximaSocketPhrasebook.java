/*
 * Relays phrasebook requests to a server reached over TCP. perform picks one of four modes by
 * name. Each mode may encode an OpenMath argument to native text with the codec, sends it through
 * performCall, and may decode the reply back to OpenMath. performCall opens a new socket for each
 * command, writes one line and reads until the server closes the stream. The codec is shared
 * state, so content dictionaries added or removed through addCD and removeCD change how later
 * calls encode and decode.
 */
package com.briledex.maxima.phrasebook;

import com.briledex.maxima.codec.MaximaCodec;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Vector;

import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecException;
import nl.rennovo.win.riaca.openmath.phrasebook.Phrasebook;
import nl.rennovo.win.riaca.openmath.phrasebook.PhrasebookException;

public class MaximaSocketPhrasebook extends Phrasebook {

    /**
     * Holds one codec for the object's lifetime, used by both constructors, every encoding mode
     * and the content dictionary methods.
     */
    protected MaximaCodec mCodec = null;
    protected String mHost;
    protected int mPort;
    public MaximaSocketPhrasebook() throws PhrasebookException
    {
        mCodec = new MaximaCodec();
        mHost = "localhost";
        mPort = 1239;
    }
    public MaximaSocketPhrasebook(String fHost, int fPort) throws PhrasebookException
    {
        mCodec = new MaximaCodec();
        mHost = fHost;
        mPort = fPort;
    }
    public void setPort(int fPort)
    {
        mPort = fPort;
    }
    public int getPort()
    {
        return mPort;
    }
    public void setHost(String fHost)
    {
        mHost = fHost;
    }
    public String getHost()
    {
        return mHost;
    }
    /**
     * Mode names match case-insensitively, so "eval" and "EVAL" both reach performEval. Every mode
     * reads only element 0 of fArguments and ignores the rest.
     */
    public String perform(String fMethod, Vector fArguments) throws PhrasebookException
    {
        if (fMethod.equalsIgnoreCase("EVAL")) return performEval(fArguments);
        if (fMethod.equalsIgnoreCase("EVAL_NATIVE_OPENMATH")) return performEvalNativeOpenMath(fArguments);
        if (fMethod.equalsIgnoreCase("EVAL_OPENMATH_NATIVE")) return performEvalOpenMathNative(fArguments);
        if (fMethod.equalsIgnoreCase("EVAL_NATIVE_NATIVE")) return performEvalNativeNative(fArguments);
        throw new PhrasebookException("Unknown method");
    }
    protected String performEval(Vector fArguments) throws PhrasebookException
    {
        String tCommand = "";
        try {
            tCommand = mCodec.encode((String) fArguments.elementAt(0));
        } catch (CodecEncodeException tCodecEncodeException) {
            return "<OMOBJ><OMERROR><OMS cd=\"error\" name=\"unhandled_symbol\"/><OMSTR>" + tCodecEncodeException.getMessage() + "</OMSTR></OMERROR></OMOBJ>";
        }
        String tReturnString = performCall(tCommand);
        // Connection failures from performCall already arrive as an OMOBJ error, so they pass
        // through here without decoding.
        if (tReturnString.startsWith("<OMOBJ>")) return tReturnString;
        // Only the text before the marker is kept; a reply "division by zero -- an error" yields
        // the OMSTR "division by zero ".
        if (tReturnString.indexOf("-- an error") != -1)
            return "<OMOBJ><OMERROR><OMS cd=\"error\" name=\"evaluation_error\" cdbase=\"http://www.leactivemath.org/cd\"/><OMSTR>" + tReturnString.substring(0, tReturnString.indexOf("-- an error")) + "</OMSTR></OMERROR></OMOBJ>";
        try {
            // The decoder is given input ending in ";", so "x+1" becomes "x+1;" while "x+1;" is
            // left as is.
            if (!tReturnString.endsWith(";")) tReturnString = tReturnString + ";";
            return this.mCodec.decode(tReturnString);
        }
        catch (CodecDecodeException tDecodeException)
        {
            return "<OMOBJ><OMERROR><OMS cd=\"temp_error\" name=\"fail_decode_symbol\"/><OMSTR>" + tDecodeException.getMessage() + "</OMSTR></OMERROR></OMOBJ>";

        }
    }
    /**
     * Takes native text in and returns OpenMath, but unlike performEval a decode failure is thrown
     * rather than returned as an OMERROR object, and the reply is not checked for the error
     * marker.
     */
    protected String performEvalNativeOpenMath(Vector fArguments) throws PhrasebookException
    {
        String tCommand = (String) fArguments.elementAt(0);
        String tReturnString = performCall(tCommand);
        if (!tReturnString.endsWith(";")) tReturnString = tReturnString + ";";
        try {
            return this.mCodec.decode(tReturnString);
        }
        catch (CodecDecodeException tDecodeException)
        {
            throw new PhrasebookException(tDecodeException.getClass() + ":" + tDecodeException.getMessage());

        }
    }
    /**
     * Returns the raw native reply unchanged, including any server error text, because no decoding
     * step follows.
     */
    protected String performEvalOpenMathNative(Vector fArguments) throws PhrasebookException
    {
        String tCommand = "";
        try {
            tCommand = mCodec.encode((String) fArguments.elementAt(0));
        } catch (CodecEncodeException tCodecEncodeException) {
            return "<OMOBJ><OMERROR><OMS cd=\"error\" name=\"unhandled_symbol\"/><OMSTR>" + tCodecEncodeException.getMessage() + "</OMSTR></OMERROR></OMOBJ>";
        }
        return performCall(tCommand);
    }
    protected String performEvalNativeNative(Vector fArguments) throws PhrasebookException
    {
        String tCommand = (String) fArguments.elementAt(0);
        return performCall(tCommand);
    }
    /**
     * Returns raw reply text; only a failure to connect is turned into an OMERROR string, while
     * read failures are thrown.
     */
    public String performCall(String fCommand) throws PhrasebookException
    {
        StringBuffer tResult = new StringBuffer();
        Socket tSocket = null;
        PrintStream tOutput = null;
        InputStream tInput = null;
        try {
            tSocket = new Socket(mHost, mPort);
            tOutput = new PrintStream(tSocket.getOutputStream());
            tInput = new BufferedInputStream(tSocket.getInputStream());
        } catch (Exception tException )
        {
            return "<OMOBJ><OMERROR><OMS cd=\"error\" name=\"communication_error\"/><OMSTR>" + tException.getMessage() + "</OMSTR></OMERROR></OMOBJ>";
        }
        
        // println appends a line separator, so the command is sent as one line.
        tOutput.println(fCommand);
        tOutput.flush();
        
        // read the reply up to the end of stream: the server closes the connection after it
        try {
	        // Reads one byte at a time and casts each byte to a char, so a multi-byte character
	        // becomes several chars.
	        do {
	            int tByte = tInput.read();
	            if (tByte != -1) tResult.append((char) tByte);
	            if (tByte == -1) break;
	        } while (true);
        } catch (Exception tException) {
            throw new PhrasebookException(tException.getClass() + ": " + tException.getMessage());
        } finally {
            // The socket is closed whether reading succeeds or throws, and errors from closing are
            // discarded.
            try { tSocket.close(); } catch (Exception tException) {}
        }
        return tResult.toString();
    }
    
    /**
     * Keeps only the codec exception's message when rethrowing it as a PhrasebookException.
     */
    public void addCD(String fName, String fLocation, String fClassName) throws PhrasebookException {
        try {
            mCodec.addCD(fName, fLocation, fClassName);
        } catch (CodecException tCodecException) {
            throw new PhrasebookException(tCodecException.getMessage());
        }
        
    }

    public void removeCD(String fName) throws PhrasebookException {
        try {
            mCodec.removeCD(fName);
        } catch (CodecException tCodecException) {
            throw new PhrasebookException(tCodecException.getMessage());
        }
    }

}
