/*
 * A two-variant enumeration, comboBox or inputField, stored as an int tag. The two factories
 * return shared constants, so only those two instances are ever created. match returns for either
 * tag and throws Err.errM otherwise. toString maps each tag to its name.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InputKind
implements ImmObject
{
	private static final int TYPE_HASH=-584306082;

	private static final int TCOMBOBOX=0;
	private static final InputKind CONST_COMBOBOX=new InputKind(TCOMBOBOX);
	private static final int TINPUTFIELD=1;
	private static final InputKind CONST_INPUTFIELD=new InputKind(TINPUTFIELD);

	private final int variant;

	private InputKind(int variant)
	{
		this.variant=variant;
	}


	public static InputKind createComboBox()
	{
		return CONST_COMBOBOX;
	}

	public static InputKind createInputField()
	{
		return CONST_INPUTFIELD;
	}


	public void match()
	{
		// Used as an exhaustiveness check: it returns for either known tag and throws for anything
		// else.
		if(isComboBox() || isInputField()) return;

		throw Err.errM(this);
	}

	public boolean isComboBox()
	{
		return variant==TCOMBOBOX;
	}

	public boolean isInputField()
	{
		return variant==TINPUTFIELD;
	}


	@Override
	public String toString()
	{
		if(isComboBox()) return "comboBox";

		if(isInputField()) return "inputField";

		throw SchemaException.err();
	}


	public boolean eq(InputKind obj)
	{
		if(obj==null) return false;

		// Only the tag is compared. Because the instances are shared constants, eq and identity
		// agree.
		return this.variant==obj.variant;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof InputKind && eq((InputKind)obj);
	}

	@Override
	public int hashCode()
	{
		// Tag 0 gives TYPE_HASH^1601. Tag 1 gives 1*(1-79)+1601=1523, so TYPE_HASH^1523. The two
		// variants therefore hash differently.
		return TYPE_HASH^(variant*(variant-79)+1601);
	}
}
