/*
 * Holds a static, thread-safe list of smart-card event listeners and starts one daemon thread
 * running a CardEventPoller when the class is first initialized.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CardEventGenerator
{

	static List<SmartCardEventListener> listeners = new CopyOnWriteArrayList<SmartCardEventListener>();

	private CardEventGenerator()
	{
	}

	public static void addEventListener(SmartCardEventListener l)
	{
		listeners.add(l);
	}

	public static void removeEventListener(SmartCardEventListener l)
	{
		listeners.remove(l);
	}

	static 
	{
		Thread poller = new Thread(new CardEventPoller());
		// As a daemon, the poller thread never keeps the JVM running.
		poller.setDaemon(true);
		poller.start();
	}
}
