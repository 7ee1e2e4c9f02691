/*
 * Immutable snapshot of a radio button group: its id, the selected button id, a label and a
 * Buttons value. create requires all four to be non-null, and each setter checks its one argument
 * and returns a fresh instance that copies the other three fields. eq compares field by field,
 * using each field type's eq and String.equals for the label. hashCode folds the four field hashes
 * into TYPE_HASH with XOR and caches the result in hash.
 */
package ixnevan.complib.controls;

import ixnevan.ids.RadioButtonGroupId;
import ixnevan.ids.RadioButtonId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RadioButtonGroupState implements ImmObject
{
private static final int TYPE_HASH = 1963103263;
/**
 * Lazily filled hash cache; 0 marks it as empty.
 */
private int hash = 0;

private final RadioButtonGroupId id;
private final RadioButtonId selectedId;
private final String label;
private final Buttons buttons;

private RadioButtonGroupState(RadioButtonGroupId id, RadioButtonId selectedId, String label, Buttons buttons)
{
this.id = id;
this.selectedId = selectedId;
this.label = label;
this.buttons = buttons;
}

public static RadioButtonGroupState create(RadioButtonGroupId id, RadioButtonId selectedId, String label, Buttons buttons)
{
// These null checks are the invariant that the getters, eq and hashCode depend on; a failed check
// raises through SchemaException before any object is built.
SchemaException.ensure(id != null);
SchemaException.ensure(selectedId != null);
SchemaException.ensure(label != null);
SchemaException.ensure(buttons != null);
return new RadioButtonGroupState(id, selectedId, label, buttons);
}

public RadioButtonGroupId getId()
{
return id;
}

public RadioButtonId getSelectedId()
{
return selectedId;
}

public String getLabel()
{
return label;
}

public Buttons getButtons()
{
return buttons;
}

public RadioButtonGroupState setId(RadioButtonGroupId id)
{
SchemaException.ensure(id != null);
return new RadioButtonGroupState(id, selectedId, label, buttons);
}

/**
 * Only the selected id changes; the same id, label and buttons references are carried into the new
 * instance.
 */
public RadioButtonGroupState setSelectedId(RadioButtonId selectedId)
{
SchemaException.ensure(selectedId != null);
return new RadioButtonGroupState(id, selectedId, label, buttons);
}

public RadioButtonGroupState setLabel(String label)
{
SchemaException.ensure(label != null);
return new RadioButtonGroupState(id, selectedId, label, buttons);
}

public RadioButtonGroupState setButtons(Buttons buttons)
{
SchemaException.ensure(buttons != null);
return new RadioButtonGroupState(id, selectedId, label, buttons);
}

public boolean equals(Object obj)
{
if (obj instanceof RadioButtonGroupState && eq((RadioButtonGroupState)obj))
{
return true;
}
else
{
return false;
}
}

public boolean eq(RadioButtonGroupState obj)
{
if (obj == null)
{
return false;
}
else if (this == obj)
{
return true;
}
else
{
// The && chain stops at the first field that differs, so a group with a different id never reaches
// the Buttons comparison.
if (eqId(this, obj) && eqSelectedId(this, obj) && eqLabel(this, obj) && eqButtons(this, obj))
{
return true;
}
else
{
return false;
}
}
}

private static boolean eqId(RadioButtonGroupState o1, RadioButtonGroupState o2)
{
RadioButtonGroupId f1 = o1.getId();
RadioButtonGroupId f2 = o2.getId();
return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

private static boolean eqSelectedId(RadioButtonGroupState o1, RadioButtonGroupState o2)
{
RadioButtonId f1 = o1.getSelectedId();
RadioButtonId f2 = o2.getSelectedId();
return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

private static boolean eqLabel(RadioButtonGroupState o1, RadioButtonGroupState o2)
{
String f1 = o1.getLabel();
String f2 = o2.getLabel();
// The label is compared by content with String.equals, which is case-sensitive, not by reference.
return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
}

private static boolean eqButtons(RadioButtonGroupState o1, RadioButtonGroupState o2)
{
Buttons f1 = o1.getButtons();
Buttons f2 = o2.getButtons();
return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

/**
 * Produces text of the form {id=…, selectedId=…, label=…, buttons=…}, where each part is the
 * field's own toString.
 */
public String toString()
{
StringBuffer out = new StringBuffer();
out.append("{");
out.append("id=");
out.append(getId());
out.append(", ");
out.append("selectedId=");
out.append(getSelectedId());
out.append(", ");
out.append("label=");
out.append(getLabel());
out.append(", ");
out.append("buttons=");
out.append(getButtons());
out.append("}");
return out.toString();
}

public int hashCode()
{
if (hash == 0)
{
// Each field hash is offset by its own constant before the XOR, so two fields that hash alike do
// not cancel each other out. A zero result is swapped for TYPE_HASH so the cache stays non-zero.
int h = TYPE_HASH;
h = h ^ (id.hashCode() - 1345880469);
h = h ^ (selectedId.hashCode() + 545055334);
h = h ^ (label.hashCode() - 1602565212);
h = h ^ (buttons.hashCode() + 2132647985);
return hash = h == 0 ? TYPE_HASH : h;
}
else
{
return hash;
}
}

}
