/*
 * Shows an OK/Cancel dialog for choosing one equality condition between an attribute on the from
 * side and an attribute on the to side. It returns the chosen EqCond, or null. The static tryShow
 * builds the dialog and picks the add or edit title and header by whether an existing condition is
 * given. The current pair of names lives in inputsSM. Two drop-downs read that pair through
 * filtered models and write back through setters that replace the whole EqCondInputs value. On OK
 * the two attribute types are looked up and compared, and a mismatch is accepted only after a yes
 * in a warning box.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.TypeEvalIntf;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.ufscomp.types.AttrWithType;
import lorvotec.ui.appLogic.ufscomp.types.EqCondInputs;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ObjectOption;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class EqCondsDialog
{
	private final ParentComp pc;
	private final CompsFactory cf;
	private final lorvotec.ui.lang.Dictionary dictionary;

	private final DialogContent content;
	private final SimpleModel inputsSM;
	/**
	 * Models holding an AttrWithType array for each side; they supply the drop-down names, the
	 * default names and the type lookup.
	 */
	private final Model fromAttrs;
	private final Model toAttrs;

	public static EqCond tryShow(ParentComp pc, CompsFactory cf, Dictionary dictionary, EqCond eqCondOrNull,
		Model fromValues, Model toValues, Filter fromFilter, Filter toFilter, String fromName, String toName)
	{
		Model title = eqCondOrNull != null ? dictionary.getUserDefRelEditCondTitle() : dictionary.getUserDefRelAddCondTitle();
		return (new EqCondsDialog(pc, cf, dictionary, eqCondOrNull, fromValues, toValues, fromFilter, toFilter, fromName, toName)).tryShow(pc, title);
	}

	private EqCondsDialog(ParentComp pc, CompsFactory cf, Dictionary dictionary,
						  EqCond eqCondOrNull, Model fromValues, Model toValues,
						  Filter fromFilter, Filter toFilter, String fromName, String toName)
	{
		this.pc = pc;
		this.cf = cf;
		this.dictionary = dictionary;

		// These must be set before getInputs runs below, because a new condition defaults to the
		// first attribute of each model.
		this.fromAttrs = fromValues;
		this.toAttrs = toValues;

		this.inputsSM = new SimpleModel(getInputs(eqCondOrNull));
		Panel panel = FrameworkCreator.createPanel(new UniLayout(2, 0, 5, 0));
		// The content takes the panel handle while the panel is still empty; fillMainPanel adds
		// the two edit boxes right after.
		this.content = new DialogContent(getHeader(eqCondOrNull), panel.getHandle());
		this.fillMainPanel(panel, fromFilter, toFilter, fromName, toName);
	}

	private Model getHeader(EqCond eqCondOrNull)
	{
		return eqCondOrNull != null ? dictionary.getUserDefRelEditCondHeader() : dictionary.getUserDefRelAddCondHeader();
	}

	private void fillMainPanel(Panel panel, Filter fromFilter, Filter toFilter, String fromName, String toName)
	{
		// Wraps the inputs model with a comparator based on EqCondInputs.eq; both drop-down
		// getters read through this wrapper rather than inputsSM directly.
		Model inputsM = new CachedModelBeta(inputsSM.getModel(), new EqualsComparator()
		{
			@Override
			public boolean compare(Object o1, Object o2)
			{
				return ((EqCondInputs)o1).eq((EqCondInputs)o2);
			}
		});
		Model enabled = new ConstModel(Boolean.TRUE);
		// Presents the left name as an ObjectOption value, the form the drop-down getter uses.
		Model leftGetter = new FilterModel(inputsM, new Filter()
		{
			@Override
			public Object filter(Object o)
			{
				return ObjectOption.createValue(((EqCondInputs)o).getLeft());
			}
		});
		ArgProc leftSetter = new ArgProc()
		{
			@Override
			public void run(Object o)
			{
				// Only a value option updates the state; a none option raises Err.err and any
				// other kind raises Err.errM, so the left name can never be cleared.
				ObjectOption oo = (ObjectOption)o;
				if (oo.isValue())
				{
					EqCondInputs eci = (EqCondInputs)inputsSM.get();
					// setLeft's result is stored back whole, so the right name carried in the old
					// value is kept.
					eci = eci.setLeft((String) oo.asValue());
					inputsSM.set(eci);
				}
				else if (oo.isNone())
					throw Err.err();
				else
					throw Err.errM(oo);
			}
		};
		// With names such as Order and Customer, the two rows read "Order." and "= Customer.",
		// forming Order.x = Customer.y.
		Model leftLabel = new ConstModel(fromName + ".");
		InputField left = InputField.createDropDown(leftGetter, leftSetter, leftLabel, 0, enabled,
													fromFilter, getNames(fromAttrs));

		Model rightGetter = new FilterModel(inputsM, new Filter()
		{
			@Override
			public Object filter(Object o)
			{
				return ObjectOption.createValue(((EqCondInputs)o).getRight());
			}
		});
		ArgProc rightSetter = new ArgProc()
		{
			@Override
			public void run(Object o)
			{
				ObjectOption oo = (ObjectOption)o;
				if (oo.isValue())
				{
					EqCondInputs eci = (EqCondInputs)inputsSM.get();
					eci = eci.setRight((String)oo.asValue());
					inputsSM.set(eci);
				}
				else if (oo.isNone())
					throw Err.err();
				else
					throw Err.errM(oo);
			}
		};
		Model rightLabel = new ConstModel("= " + toName + ".");
		InputField right = InputField.createDropDown(rightGetter, rightSetter, rightLabel, 0, enabled,
													 toFilter, getNames(toAttrs));
		CompsHelper.addToPanel(panel, EditBox.create(cf, left));
		CompsHelper.addToPanel(panel, EditBox.create(cf, right));
	}

	/**
	 * Maps the attribute array to its names in the same order, passing each element to Err.errN
	 * before its name is read.
	 */
	private Model getNames(Model fromAttrs)
	{
		return new FilterModel(fromAttrs, new Filter()
		{
			@Override
			public Object filter(Object o)
			{
				AttrWithType[] attrs = (AttrWithType[])o;
				String[] names = new String[attrs.length];
				for (int i = 0; i < names.length; i++)
				{
					Err.errN(attrs[i]);
					names[i] = attrs[i].getAttrName();
				}
				return names;
			}
		});
	}

	private EqCondInputs getInputs(EqCond eqCondOrNull)
	{
		if (eqCondOrNull != null)
			return EqCondInputs.create(eqCondOrNull.getCol1(), eqCondOrNull.getCol2());
		// A new condition defaults to the first attribute on each side; for example, attributes
		// [id, name] and [custId] give id = custId.
		return EqCondInputs.create(getFirst(fromAttrs), getFirst(toAttrs));
	}

	/**
	 * Precondition: the model holds at least one attribute. An empty array raises an error, so
	 * adding a condition needs attributes on both sides.
	 */
	private String getFirst(Model model)
	{
		AttrWithType[] values = (AttrWithType[])model.get();
		if (values.length != 0)
		{
			Err.errN(values[0]);
			return values[0].getAttrName();
		}
		throw Err.err();
	}

	private EqCond tryShow(ParentComp pc, Model title)
	{
		// The names in inputsSM after the dialog returns are the ones turned into the result.
		DialogResult result = OkCancelDialog.show(pc, cf, title, content, dictionary);
		if (result.isOK())
		{
			EqCondInputs eci = (EqCondInputs)inputsSM.get();
			String leftName = eci.getLeft();
			String rightName = eci.getRight();
			// A failed type check leads to a warning: yes keeps the condition, and no discards it
			// by returning null.
			if (!isTypeCorrect(leftName, rightName))
			{
				if (confirmTypesMismatch(leftName, rightName))
					return EqCond.create(leftName, rightName);
				return null;
			}
			return EqCond.create(leftName, rightName);
		}
		else if (result.isCANCEL())
			return null;
		else
			throw Err.errM(result);
	}

	private boolean isTypeCorrect(String leftAttr, String rightAttr)
	{
		// Starts as false, so a name that is missing from its side also counts as a mismatch and
		// triggers the warning.
		boolean result = false;
		DataType leftType = tryFindType(leftAttr, true);
		DataType rightType = tryFindType(rightAttr, false);
		TypeEvalIntf typeEval = ODLFactory.createTypeEval();
		if (leftType != null && rightType != null)
			result = typeEval.isMatchingType(leftType, rightType);
		return result;
	}

	/**
	 * Linear search by exact name on the side chosen by from. The first match wins, and null means
	 * the name was not found.
	 */
	private DataType tryFindType(String name, boolean from)
	{
		AttrWithType[] attrs = from ? (AttrWithType[])fromAttrs.get() : (AttrWithType[])toAttrs.get();
		for (int i = 0; i < attrs.length; i++)
		{
			Err.errN(attrs[i]);
			if (attrs[i].getAttrName().equals(name))
				return attrs[i].getType();
		}
		return null;
	}

	private boolean confirmTypesMismatch(String leftArg, String rightArg)
	{
		MsgBoxResult res = MsgBox.show(pc, cf, MsgBoxIcon.createWARNING(), dictionary.getMessageWarning(),
									   dictionary.getUserDefRelEqCondTypesMismatch(new Model[]{
				new ConstModel(leftArg), new ConstModel(rightArg)
		}), ButtonsConsts.YES_NO, dictionary);
		// With YES_NO buttons only yes, no or closing the box are expected. Closing is treated
		// like no, and OK, Cancel or Apply raise an internal error.
		if (res.isNO() || res.isDialogCancel())
			return false;
		else if (res.isYES())
			return true;
		else if (res.isOK() || res.isCANCEL() || res.isAPPLY())
			throw Err.err("internal error");
		else
			throw Err.errM(res);
	}
}
