// Stand-in for JLink's MathLinkFactory (JLink ships only with Mathematica, a host on no registry):
// hands out the stand-in KernelLink whatever kernel path it is given.
package com.wolfram.jlink;

public class MathLinkFactory {

    public static KernelLink createKernelLink(String path) throws MathLinkException {
        return new KernelLink();
    }
}
