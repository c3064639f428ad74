/*
 * Eagerly created singleton with two counters that increment raises together and reset sets to
 * zero. Construction runs setup, which resets both counters and creates a font.
 */
package h.a.a.a.b.b.a.k.stats;

import java.awt.Font;


public class MetricsCounter
{
	protected static MetricsCounter		instance	= new MetricsCounter();
	public int							count;
	public long							total;

	protected MetricsCounter()
	{
		init();
	}

	public static MetricsCounter getInstance()
	{
		return instance;
	}

	protected void reset()
	{
		count = 0;
		total = 0;
	}

	public void increment()
	{
		count++;
		total++;
	}

	protected void init()
	{
		setup();
	}

	protected void setup()
	{
		reset();

		new Font("Arial", 0, 11);

	}
}
