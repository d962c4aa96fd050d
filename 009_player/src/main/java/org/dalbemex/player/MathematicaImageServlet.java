package org.dalbemex.player;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.rennovo.win.riaca.mathematica.phrasebook.MathematicaSocketPhrasebook;
import nl.rennovo.win.riaca.openmath.phrasebook.Phrasebook;
import nl.rennovo.win.riaca.openmath.phrasebook.PhrasebookException;

import org.orbeon.oxf.resources.OXFProperties;

/**
 * Evaluates the Mathematica command given in the "command" request parameter
 * and writes the resulting image to the response as a GIF.
 */
public class MathematicaImageServlet extends HttpServlet {
	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse res) 
			throws IOException, ServletException {
		Phrasebook phrasebook;
		try {
			OXFProperties.PropertySet properties = OXFProperties.instance().getPropertySet();
			phrasebook = new MathematicaSocketPhrasebook(
					properties.getString("org.dalbemex.phrasebook.mathematica.host"),
					properties.getInteger("org.dalbemex.phrasebook.mathematica.port"));
		} catch (Exception e) {
			throw new ServletException(e);
		}
		byte[] image;
		try {
			image = (byte[]) phrasebook.execute("EVAL_NATIVE_IMAGE",
					new Vector<Object>(Arrays.asList(new String[] {
						req.getParameter("command")
					})));
		} catch (PhrasebookException e) {
			throw new ServletException(e);
		}
		res.setContentType("image/gif");
		OutputStream out = res.getOutputStream();
		out.write(image);
		out.flush();
		out.close();
	}
}
