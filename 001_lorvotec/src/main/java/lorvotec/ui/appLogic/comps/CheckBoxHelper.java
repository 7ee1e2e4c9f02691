/*
 * Adapts a Boolean getter and setter into a checkbox Action. Its selection model is the getter
 * mapped to BoolOption true or false, and its handler writes the negation of the current value, so
 * getter true leads to setter(FALSE).
 */
package lorvotec.ui.appLogic.comps;

import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;

import ocean.common.ArgProc;
import ocean.common.Proc;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class CheckBoxHelper
{
	public static Action getCheckBoxAction(final Model getter, final ArgProc setter, Model label, Model enabled) {
		// The getter must hold a non-null Boolean, since both this filter and the handler unbox
		// it.
		Model filtered = new FilterModel(getter, new Filter() {
			public Object filter(Object o) {
				Boolean b = (Boolean) o;
				if (b) {
					return BoolOption.createTrue();
				} else {
					return BoolOption.createFalse();
				}
			}
		});
		Proc handler = new Proc() {
			public void run() {
				boolean v = (Boolean) getter.get();
				if (v) {
					setter.run(Boolean.FALSE);
				} else {
					setter.run(Boolean.TRUE);
				}
			}
		};
		return new Action(handler, ImageOption.createNone(), Shortcut.createNone(), label, enabled, filtered);
	}
}
