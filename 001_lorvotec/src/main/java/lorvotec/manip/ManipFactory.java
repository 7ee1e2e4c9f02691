/*
 * Hands out the one manipulator implementation behind its interface.
 */
package lorvotec.manip;

import lorvotec.manip.impl.ManipulatorImpl;
import lorvotec.manip.intf.Manipulator;

public class ManipFactory {
	public static Manipulator create() {
		return new ManipulatorImpl();
	}
}
