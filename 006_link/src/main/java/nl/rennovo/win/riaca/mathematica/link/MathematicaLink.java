package nl.rennovo.win.riaca.mathematica.link;

import com.wolfram.jlink.KernelLink;
import com.wolfram.jlink.MathLinkException;
import com.wolfram.jlink.MathLinkFactory;

public class MathematicaLink {	
	
	protected KernelLink kernelLink = null;
	
	public synchronized boolean start(String path){
		try {
			this.kernelLink = MathLinkFactory.createKernelLink(path);
			// Consumes the kernel's initial prompt so the first evaluation reads its own answer.
			this.kernelLink.discardAnswer();
			this.kernelLink.newPacket();
			return true;
		} catch(MathLinkException e){
			e.printStackTrace();
			return false;
		}
	}
	
	public synchronized boolean stop(){
		return true;
	}
	
	public synchronized String execute(String command){
		// Page width 0 disables line wrapping; start() must have succeeded first.
		return this.kernelLink.evaluateToOutputForm(command, 0);
	}

	public synchronized byte[] executeToImage(String command){
		return this.kernelLink.evaluateToImage(command, 0, 0);
	}
}
