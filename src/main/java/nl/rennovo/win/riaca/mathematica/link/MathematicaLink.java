/*
 * Keeps one Mathematica kernel link that start opens from a link path and stop closes, while
 * execute and executeToImage evaluate commands over it as text or image bytes. Evaluation needs a
 * successful start first, and synchronized methods keep calls from interleaving on the shared
 * link.
 */
package nl.rennovo.win.riaca.mathematica.link;

import com.wolfram.jlink.KernelLink;
import com.wolfram.jlink.MathLinkException;
import com.wolfram.jlink.MathLinkFactory;

public class MathematicaLink {	
	
	protected KernelLink kernelLink = null;
	
	public synchronized boolean start(String path){
		// A link of an earlier start is closed before a new one replaces it.
		stop();
		try {
			this.kernelLink = MathLinkFactory.createKernelLink(path);
			// The kernel's first answer is discarded so later evaluations read only their own
			// results.
			this.kernelLink.discardAnswer();
			this.kernelLink.newPacket();
			return true;
		} catch(MathLinkException e){
			e.printStackTrace();
			stop();
			return false;
		}
	}
	
	public synchronized boolean stop(){
		if (this.kernelLink != null) {
			this.kernelLink.close();
			this.kernelLink = null;
		}
		return true;
	}
	
	public synchronized String execute(String command){
		// A page width of 0 means output lines are not wrapped.
		return this.kernelLink.evaluateToOutputForm(command, 0);
	}

	public synchronized byte[] executeToImage(String command){
		return this.kernelLink.evaluateToImage(command, 0, 0);
	}
}
