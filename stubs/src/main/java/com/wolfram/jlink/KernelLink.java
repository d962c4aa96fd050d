// Stand-in for JLink's KernelLink (JLink ships only with Mathematica, a host on no registry).
// Its kernel evaluates nothing: evaluateToOutputForm answers the expression inside FullForm[...]
// (or the whole input) as given, unevaluated, and evaluateToImage answers a blank GIF.
package com.wolfram.jlink;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class KernelLink {

    public void discardAnswer() throws MathLinkException {
    }

    public void newPacket() {
    }

    public void close() {
    }

    public String evaluateToOutputForm(String expr, int pageWidth) {
        String tExpr = expr.trim();
        if (tExpr.startsWith("FullForm[") && tExpr.endsWith("]")) {
            return tExpr.substring("FullForm[".length(), tExpr.length() - 1);
        }
        return expr;
    }

    public byte[] evaluateToImage(String expr, int width, int height) {
        ByteArrayOutputStream tOut = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_BINARY), "gif", tOut);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return tOut.toByteArray();
    }
}
