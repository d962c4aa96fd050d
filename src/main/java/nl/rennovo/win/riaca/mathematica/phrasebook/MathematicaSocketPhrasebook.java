/*
 * Translates requests between OpenMath and Mathematica text and evaluates them on a Mathematica
 * server reached over TCP. perform picks a handler by method name. The evaluating handlers build a
 * native question, using codec.encode for OpenMath input, and wrap it in FullForm[...] where
 * needed. They send it through performCall and executeCall, then run codec.decode on the reply if
 * OpenMath output is wanted. Encode and decode failures are returned as an OpenMath error object,
 * while socket failures are thrown as PhrasebookException. The one codec instance is shared by all
 * requests and also holds the content dictionaries changed through ADDCD and REMOVECD.
 */
package nl.rennovo.win.riaca.mathematica.phrasebook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import nl.rennovo.win.riaca.mathematica.codec.MathematicaCodec;
import nl.rennovo.win.riaca.openmath.codec.CodecDecodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecEncodeException;
import nl.rennovo.win.riaca.openmath.codec.CodecException;
import nl.rennovo.win.riaca.openmath.phrasebook.Phrasebook;
import nl.rennovo.win.riaca.openmath.phrasebook.PhrasebookException;

/**
 *
 * This phrasebook is a Mathematica phrasebook which performs the
 * evaluation on a Socket
 */
 
public class MathematicaSocketPhrasebook extends Phrasebook
{
    /**
    * Our own copy of a MathematicaCodec
    */
    protected MathematicaCodec codec = null;
  
    /**
    * The host which we should connect to
    */
    protected String host;
 
   /**
    * The port which we should connect to
    */
    protected int port;    
   
    /**
     * Defaults to localhost port 1235; the codec is built once here and reused by every later
     * request.
     */
    public MathematicaSocketPhrasebook () 
    {
        super ();
        codec = new MathematicaCodec ();
        host="localhost";
        port=1235;
    }
    
    /**
     * Host and port are stored without checks and only used when executeCall opens a socket, so a
     * bad value fails there as a PhrasebookException.
     */
    public MathematicaSocketPhrasebook (String host , int port)
    {
        super ();
        codec = new MathematicaCodec ();
        this.host = host;
        this.port = port;
    }
    
    /**
     * Takes effect on the next request, because each call opens its own socket.
     */
    public void setPort (int port)
    {
        this.port = port;
    }
    
    public int getPort ()
    {
        return port;
    }    
    
    public void setHost (String host)
    {
        this.host = host;
    }     
    
    public String getHost ()
    {
        return host;
    }

    /**
     * Method names compare case-insensitively, so "eval" and "EVAL" both reach performEval, and an
     * unknown name throws. Handlers read arguments by position without checking the size, so an
     * empty Vector gives ArrayIndexOutOfBoundsException rather than PhrasebookException.
     */
    public String perform (String method , Vector arguments)
    throws PhrasebookException

    {
        if (method.equalsIgnoreCase ("EVAL" ) )
        {
            return performEval ( arguments );
        }
        else if (method.equalsIgnoreCase ("EVAL_NATIVE_OPENMATH") )
        {
            return performEvalNativeOpenMath ( arguments );
        }
        else if (method.equalsIgnoreCase ("EVAL_OPENMATH_NATIVE") )
        {
            return performEvalOpenMathNative ( arguments );
        }
        else if (method.equalsIgnoreCase ("EVAL_NATIVE_NATIVE") )
        {
            return performEvalNativeNative ( arguments );
        }
        else if (method.equalsIgnoreCase ("ENCODE") )
        {
            return performEncode ( arguments );
        }
        else if (method.equalsIgnoreCase ("DECODE") )
        {
            return performDecode ( arguments );
        }
        else if (method.equalsIgnoreCase ("ADDCD") )
        {
            return performAddCD ( arguments );
        }
        else if (method.equalsIgnoreCase ("REMOVECD") )
        {
            return performRemoveCD ( arguments );
        }
        else
        {
            throw new PhrasebookException ("Unsupported method: "+method);
        }
    }
    
    /**
     * Accepts only the method EVAL_NATIVE_IMAGE with exactly one String argument. The question is
     * that argument prefixed with the text "(* execute to image *)", and the reply is returned as
     * raw bytes without being turned into a String.
     */
    public Object execute (String method , Vector arguments)
    throws PhrasebookException
    {
        if (    (arguments.size () == 1) && 
                (arguments.get (0) instanceof String)
           )
        {
            if ("EVAL_NATIVE_IMAGE".equalsIgnoreCase (method))
            {
                return executeCall ("(* execute to image *)"+arguments.get (0));
            }
            else
            {
                throw new IllegalArgumentException ("Unsupported method: "+method);
            }
        }
        else
        {
            // Reached for a wrong argument count or a non-String argument, and the exception
            // carries no message.
            throw new IllegalArgumentException ();
        }

    }
    
     /**
      * Performs the Dynamic ADDCD
      */

    protected String performAddCD (Vector arguments)
    throws PhrasebookException

    {
        // Expects three String arguments in this order: name, location and CD class name, each
        // trimmed before it reaches the codec.
        String name         = (String) arguments.elementAt (0) ;
        String location     = (String) arguments.elementAt (1) ;
        String cdClassName  = (String) arguments.elementAt (2) ;

            
        addCD (name.trim (), location.trim (), cdClassName.trim () );
        
        // An empty string signals success; codec failures arrive as PhrasebookException through
        // addCD.
        return "";
    }
    
     /**
      * Performs the Dynamic REMOVECD 
      */

    protected String performRemoveCD (Vector arguments)
    throws PhrasebookException

    {
        String name         = (String) arguments.elementAt (0) ;
        removeCD (name.trim ());
        
        return "";
    }
     /**
      * Performs the ENCODE 
      */
      
    protected String performEncode (Vector arguments)
    throws PhrasebookException
    {
        //must be ONE parameter: the formula
    
        try
        {    
            // Arguments after the first are ignored.
            String argument = (String) arguments.elementAt (0);
    
            return codec.encode (argument);
        }
        catch (CodecEncodeException e)
        {
            // The & is escaped before <, because the other order would turn the &lt; into
            // &amp;lt;; for example the message "a<b" becomes "a&lt;b".
            return  "<OMOBJ> <OMA>  <OMS cd=\"error\" name=\"encode\"/>  "+
                    "<OMSTR>"+e.getMessage ().replace ("&", "&amp;").replace ("<", "&lt;")+"</OMSTR>"+
                    " </OMA>"+
                    "</OMOBJ>";        
        }
    }
    
 
     /**
      * Performs the DECODE
      */
      
    protected String performDecode (Vector arguments)
    throws PhrasebookException
    {
        //must be ONE parameter: the formula
        try
        {    
            String argument = (String) arguments.elementAt (0);

            return codec.decode (argument);
        }
        catch (CodecDecodeException e)
        {
            return  "<OMOBJ> <OMA>  <OMS cd=\"error\" name=\"decode\"/>  "+
                    "<OMSTR>"+e.getMessage ().replace ("&", "&amp;").replace ("<", "&lt;")+"</OMSTR>"+
                    " </OMA>"+
                    "</OMOBJ>";        
        }
    }   
    
    
     /**
      * Performs the EVAL
      */
      
    protected String performEval (Vector arguments)
    throws PhrasebookException
    {
        //must be ONE parameter: the formula
        
        String argument = (String) arguments.elementAt (0);
        
        String codec_question = null;
        String codec_answer = null;

        try
        {
            codec_question = codec.encode (argument);
            // FullForm[...] asks Mathematica to print the result in its full bracketed form, which
            // is the text handed to codec.decode.
            codec_question = "FullForm["+codec_question+"]";
        }
        catch (CodecEncodeException e)
        {
            return  "<OMOBJ> <OMA>  <OMS cd=\"error\" name=\"encode\"/>  "+
                    "<OMSTR>"+e.getMessage ().replace ("&", "&amp;").replace ("<", "&lt;")+"</OMSTR>"+
                    " </OMA>"+
                    "</OMOBJ>";        
        }
        
        // A PhrasebookException from the socket call is not caught here, so connection failures
        // propagate instead of becoming an error object.
        codec_answer=performCall (codec_question);
                
        // Removes surrounding whitespace, such as a trailing newline, from the reply before
        // decoding.
        codec_answer=codec_answer.trim ();
        
        try
        {
            return codec.decode (codec_answer);
        }
        catch (CodecDecodeException e)
        {
            return  "<OMOBJ> <OMA>  <OMS cd=\"error\" name=\"decode\"/> "+
                    "<OMSTR>"+e.getMessage ().replace ("&", "&amp;").replace ("<", "&lt;")+"</OMSTR>"+
                    " </OMA>"+
                    "</OMOBJ>";
        }

    }
    

     /**
      * Performs the EVAL_NATIVE_OPENMATH call
      */
      
    protected String performEvalNativeOpenMath (Vector arguments)
    throws PhrasebookException
    {
        //must be ONE parameter: the formula
        
        String argument = (String) arguments.elementAt (0);
        String codec_answer = null;
           
        // Native input is trimmed and wrapped but not encoded; for example "1+1" is sent as
        // "FullForm[1+1]".
        argument = "FullForm["+argument.trim ()+"]";
        
        codec_answer=performCall (argument);
                
        codec_answer=codec_answer.trim ();
        
        try
        {
            return codec.decode (codec_answer);
        }
        catch (CodecDecodeException e)
        {
            return  "<OMOBJ> <OMA>  <OMS cd=\"error\" name=\"decode\"/> "+
                    "<OMSTR>"+e.getMessage ().replace ("&", "&amp;").replace ("<", "&lt;")+"</OMSTR>"+
                    " </OMA>"+
                    "</OMOBJ>";                    
        }
        
    }


     /**
      * Performs the EVAL_OPENMATH_NATIVE call
      */
      
    protected String performEvalOpenMathNative (Vector arguments)
    throws PhrasebookException
    {
        //must be ONE parameter: the formula.....
        
        String codec_question = null;
        String codec_answer = null;
        String argument = (String) arguments.elementAt (0);

        //transform the question....
        try
        {
            // The argument is trimmed before encoding here, whereas performEval encodes it
            // untrimmed.
            codec_question = codec.encode (argument.trim ());
            codec_question = "FullForm["+codec_question+"]";
        }
        catch (CodecEncodeException e)
        {
            return  "<OMOBJ> <OMA>  <OMS cd=\"error\" name=\"encode\"/>  "+
                    "<OMSTR>"+e.getMessage ().replace ("&", "&amp;").replace ("<", "&lt;")+"</OMSTR>"+
                    " </OMA>"+
                    "</OMOBJ>";        
        }
        
        codec_answer=performCall (codec_question);
        // Returns Mathematica's trimmed text reply without decoding it into OpenMath.
        return codec_answer.trim ();
    }


     /**
      * Performs the EVAL_NATIVE_NATIVE call
      */
      
    protected String performEvalNativeNative (Vector arguments)
    throws PhrasebookException
    {
        //should be ONE parameter, the mathematica frm.
        String answer = null;
        String argument =(String) arguments.elementAt (0);
        // The native expression is sent as is, without a FullForm wrapper, so the reply is in
        // whatever form the server prints.
        answer=performCall (argument.trim ());
        return answer.trim ();
    }

    /**
      * Performs the actual call the server and returns
      * the result as the byte array as stored in the answer.
      *
      * @param question the string to be sent to the server
      * @return byte[] the answer from the server (if the method does not
      *                throw an exception) as a byte-stream.
      * @exception PhrasebookException in case something went wrong.
      */
    protected byte[] executeCall (String question) throws PhrasebookException
    {
        ByteArrayOutputStream answer =
            new ByteArrayOutputStream ();
        Socket      socket = null;
        OutputStream os = null;
        InputStream is = null;

        try
        {
            // A new connection is opened for every question, so nothing is shared between requests
            // on the socket side.
            socket = new Socket (host , port);
            os = socket.getOutputStream ();
            
            byte [] bytes = (question+"\n").getBytes (StandardCharsets.UTF_8);
            
            os.write (bytes);
            os.flush ();
            
            is = socket.getInputStream ();
            
            int result = 0;
            
            // Reads one byte at a time until end of stream, so the answer is complete only when
            // the server closes its side; until then this call blocks, as no read timeout is set.
            while ( (result = is.read ()) != -1)
            {
                answer.write (result) ;
            }

            return answer.toByteArray ();
        }
        catch (java.io.IOException e)
        {
            // Any IOException, including a refused connection, becomes a PhrasebookException
            // carrying only e.toString().
            throw new PhrasebookException (e.toString ());
        }
        finally
        {
            // Streams and socket are closed in the finally block whether the call succeeded or
            // threw, and close failures are swallowed so they cannot replace the result or the
            // original exception.
            if (is != null)
            {
                try { is.close (); } catch (IOException e) {}
            }
            if (os != null)
            {
                try { os.close (); } catch (IOException e) {}
            }
            if (socket != null)
            {
                try { socket.close (); } catch (IOException e) {}
            }
        }
    }

    /** 
      * Sends a string to a socket and obtains an answer.
      * Same as executeCall, just as a string.
      */
    public String performCall (String question)
    throws PhrasebookException
    {
        byte [] answer = executeCall (question);
        // Decodes the reply as UTF-8, the same charset executeCall uses to send the question.
        return new String (answer, StandardCharsets.UTF_8);
    }

    public void addCD (String name, String location, String className)
    throws PhrasebookException
    {
        try
        {
            // Changes the shared codec, so an added CD affects every later encode and decode done
            // by this phrasebook.
            codec.addCD (name, location, className);
        }
        catch (CodecException e)
        {
            // Only the message is kept; the CodecException's type and cause are dropped.
            throw new PhrasebookException (e.getMessage ());
        }
    }

    public void removeCD (String name)
    throws PhrasebookException
    {
        try
        {
            // Like addCD, this changes the shared codec and so affects all later requests.
            codec.removeCD (name);
        }
        catch (CodecException e)
        {
            throw new PhrasebookException (e.getMessage ());
        }
    }
}
