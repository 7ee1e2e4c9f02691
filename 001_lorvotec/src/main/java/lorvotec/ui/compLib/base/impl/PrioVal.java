/*
 * A value with a mutable long priority, which PrioHashImpl compares.
 */
package lorvotec.ui.compLib.base.impl;

public interface PrioVal {
	long getPriority();
	void setPriority(long priority);
	Object getValue();
}
