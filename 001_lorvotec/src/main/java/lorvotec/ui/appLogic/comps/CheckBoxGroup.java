/*
 * Builds a panel of checkboxes, optionally headed by a text label, where each checkbox may control
 * a sub-component. For such entries the sub-component's setter is driven by the checkbox action: a
 * disabled action forces it false, and an enabled one makes it follow the selected state. Two sets
 * of listeners keep this current: each CheckBox listens to its action's enabled model, and the
 * group listens to each entry's selected model.
 */
package lorvotec.ui.appLogic.comps;

import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.Insets;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcQueue;
import ocean.models.Model;

public class CheckBoxGroup
{
	/**
	 * Pairs a checkbox action with an optional sub-component, and owns the enabled-model listener
	 * that dispose releases.
	 */
	public static class CheckBox implements Disposable
	{
		private final Action action;
		private final SubComponent childOrNull;
		private final Disposable disposableOrNull;

		public CheckBox(Action action, SubComponent childOrNull) {
			this.action = action;
			this.childOrNull = childOrNull;

			if (childOrNull != null) {
				final Monitor lock = new Monitor();
				final ProcQueue queue = new ProcQueue(lock);

				final Proc proc = getEnabledChanged();
				// Runs once before registering, so the child matches the current enabled and
				// selected state from the start.
				proc.run();

				disposableOrNull = action.enabled.addListener(queue, proc);
			} else {
				disposableOrNull = null;
			}
		}

		private Proc getEnabledChanged() {
			return new Proc() {
				public void run() {
					final SubComponent comp = childOrNull;
					if (comp != null) {
						// When enabled, the child follows the selection; when disabled, the child
						// is set false whatever the selection.
						if ((Boolean) action.enabled.get()) {
							getStateChanged().run();
						} else {
							comp.runSetter(Boolean.FALSE);
						}
					}
				}
			};
		}

		private Proc getStateChanged() {
			return new Proc() {
				public void run() {
					final SubComponent comp = childOrNull;
					if (comp != null) {
						final Model selected = action.selectedOrNull;
						Err.errN(selected);

						final BoolOption state = (BoolOption) selected.get();
						// No selection counts as selected, so BoolOption none and true both pass
						// TRUE to the child.
						if (state.isNone()) {
							comp.runSetter(Boolean.TRUE);
						} else if (state.isTrue()) {
							comp.runSetter(Boolean.TRUE);
						} else if (state.isFalse()) {
							comp.runSetter(Boolean.FALSE);
						} else {
							throw Err.errM(state);
						}
					}
				}
			};
		}

		private SubComponent tryGetChild() {
			return childOrNull;
		}

		public void dispose() {
			Disposable dis = disposableOrNull;
			if (dis != null) {
				dis.dispose();
			}
		}
	}

	private final MultiDisposer disposer = new MultiDisposer();
	private final Panel mainPanel;
	private final Monitor lock = new Monitor();
	private final CheckBox[] entries;

	public static CompHandle create(CompsFactory cFactory, Model labelOrNull, CheckBox[] entries) {
		return new CheckBoxGroup(cFactory, labelOrNull, entries).getHandle();
	}

	public static CompHandle create(CompsFactory cFactory, Model labelOrNull, CheckBox entry) {
		final CheckBox[] entries = new CheckBox[] { entry };
		return new CheckBoxGroup(cFactory, labelOrNull, entries).getHandle();
	}

	private CheckBoxGroup(CompsFactory cFactory, Model labelOrNull, CheckBox[] entries) {
		this.entries = entries;
		mainPanel = FrameworkCreator.createPanel(new UniLayout(1, 0));

		if (labelOrNull != null) {
			CompsHelper.addToPanel(mainPanel, CompsHelper.createTextLabel(cFactory, labelOrNull));
		}

		// One queue over the group's lock serves every selected-model listener added below, unlike
		// each CheckBox, which builds its own lock.
		final ProcQueue queue = new ProcQueue(lock);

		for (int i = 0; i < entries.length; i++) {
			final CheckBox entry = entries[i];

			Err.errN(entry);
			final CompHandle checkbox = CompsHelper.createCheckBox(cFactory, entry.action);

			final SubComponent subComp = entry.tryGetChild();
			if (subComp != null) {
				// A left-aligned child shares a nested panel with its checkbox and takes one slot
				// in the main panel. Otherwise the checkbox and an inset panel holding the child
				// are added as two separate slots.
				if (subComp.isAlignedLeft()) {
					final Panel panel = FrameworkCreator.createPanel(new UniLayout(2, 1));

					CompsHelper.addToPanel(panel, checkbox);
					CompsHelper.addToPanel(panel, subComp.getHandle());

					CompsHelper.addToPanel(mainPanel, panel.getHandle());
				} else {
					final Panel panel = FrameworkCreator.createPanelWithInsets(Insets.create(0, 0, 12, 0), new UniLayout(0, 0));

					CompsHelper.addToPanel(mainPanel, checkbox);

					CompsHelper.addToPanel(panel, subComp.getHandle());

					CompsHelper.addToPanel(mainPanel, panel.getHandle());
				}

				final Proc proc = entry.getEnabledChanged();
				final Model selected = entry.action.selectedOrNull;
				Err.errN(selected);

				// Listening to the selected model means that toggling the box re-runs the enabled
				// check, which then reads the new selection.
				disposer.add(selected.addListener(queue, proc));
			} else {
				CompsHelper.addToPanel(mainPanel, checkbox);
			}
		}

	}

	// must dispose
	public CompHandle getHandle() {
		// Each call wraps the same panel and listeners in a new handle; its dispose releases the
		// entries' enabled listeners, then the selected listeners, then the panel.
		return new CompHandle() {
			public void dispose() {
				for (int i = 0; i < entries.length; i++) {
					final CheckBox entry = entries[i];

					Err.errN(entry);
					entry.dispose();
				}
				disposer.dispose();

				mainPanel.getHandle().dispose();
			}

			public Comp getComp() {
				return mainPanel.getHandle().getComp();
			}
		};
	}
}
