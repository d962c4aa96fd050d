// Stand-in for JLink's MathLinkException (JLink ships only with Mathematica, a host on no registry):
// the checked exception of a failed kernel link.
package com.wolfram.jlink;

public class MathLinkException extends Exception {

    public MathLinkException(String message) {
        super(message);
    }
}
