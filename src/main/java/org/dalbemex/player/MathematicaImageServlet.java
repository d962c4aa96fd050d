package org.dalbemex.player;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * and writes the resulting image to the response as a GIF. A command may use
 * lower-case variables, numbers, operators, brackets, "->" and the names in
 * PLOT_NAMES only; any other command is refused with 400.
 */
public class MathematicaImageServlet extends HttpServlet {
	/** The Mathematica names a plot may use: none reaches files, processes or the kernel's state. */
	private static final Set<String> PLOT_NAMES = new HashSet<String>(Arrays.asList(
			"Plot", "Plot3D", "ParametricPlot", "ParametricPlot3D", "ListPlot", "ListLinePlot",
			"ContourPlot", "DensityPlot", "PolarPlot", "List", "Rule", "Sin", "Cos", "Tan", "Cot",
			"ArcSin", "ArcCos", "ArcTan", "Sinh", "Cosh", "Tanh", "Exp", "Log", "Sqrt", "Abs",
			"Pi", "E", "I", "Degree", "PlotRange", "PlotPoints", "PlotStyle", "AxesLabel", "All",
			"Automatic", "True", "False"));

	private static final Pattern NAME = Pattern.compile("[A-Za-z][A-Za-z0-9]*");

	private static boolean isPlot(String command) {
		if (!command.replace("->", "").matches("[A-Za-z0-9\\s.,+\\-*/^{}\\[\\]()]*"))
			return false;
		Matcher name = NAME.matcher(command);
		while (name.find())
			if (Character.isUpperCase(name.group().charAt(0)) && !PLOT_NAMES.contains(name.group()))
				return false;
		return true;
	}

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
		String command = req.getParameter("command");
		if (command != null && !isPlot(command)) {
			res.sendError(HttpServletResponse.SC_BAD_REQUEST, "Not a plot command");
			return;
		}
		byte[] image;
		try {
			image = (byte[]) phrasebook.execute("EVAL_NATIVE_IMAGE",
					new Vector<Object>(Arrays.asList(new String[] {
						command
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
