/*
 * Simple values are equal when their asString text matches, across subclasses.
 */
package m2.ocean.datatypes;

public abstract class ImmSimple extends ImmObj {
	public boolean equals(Object obj) {
		return obj == this
			|| ((obj != null)
				&& (obj instanceof ImmSimple)
				&& ((ImmSimple) obj).asString().equals(asString()));
	}
}
