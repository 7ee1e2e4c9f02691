/*
 * Holds an immutable set of four cell border lines (left, right, top, bottom), none of which may
 * be null. It provides value equality, a lazily cached hash and a struct traverser that exposes
 * the four fields by index 0 to 3. The nested Constr builds an instance step by step. Each
 * nextFieldConstr call opens a ConvertBorderLine child constructor for the next field and finishes
 * the previous one. After exactly four such calls, done closes the last field and dispose
 * assembles the result through create.
 */
package lorvotec.convertschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ConvertCellBorder extends SchemaTraverser implements ImmObject {
	public final static Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
	public final static String TYPE_NAME = "ConvertCellBorder";

	/**
	 * Seeds hashCode and also replaces a computed hash of 0, so the cached value is never 0.
	 */
	private final static int TYPE_HASH = -1427190239;
	/**
	 * A value of 0 means the hash is not yet computed; recomputing it gives the same result, so
	 * the lazy write needs no synchronisation to stay correct.
	 */
	private int hash = 0;

	private final ConvertBorderLine left;
	private final ConvertBorderLine right;
	private final ConvertBorderLine top;
	private final ConvertBorderLine bottom;

	private ConvertCellBorder(ConvertBorderLine left, ConvertBorderLine right, ConvertBorderLine top, ConvertBorderLine bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	/**
	 * The constructor is private, and every path that reaches it (create, the setters,
	 * Constr.dispose) checks for null first, so all four fields are always non-null.
	 */
	public static ConvertCellBorder create(ConvertBorderLine left, ConvertBorderLine right, ConvertBorderLine top, ConvertBorderLine bottom) {
		SchemaException.ensure(left != null);
		SchemaException.ensure(right != null);
		SchemaException.ensure(top != null);
		SchemaException.ensure(bottom != null);

		return new ConvertCellBorder(left, right, top, bottom);
	}

	public ConvertBorderLine getLeft() { return this.left; }
	public ConvertBorderLine getRight() { return this.right; }
	public ConvertBorderLine getTop() { return this.top; }
	public ConvertBorderLine getBottom() { return this.bottom; }

	/**
	 * Each setter returns a new instance with one field replaced and leaves this one unchanged.
	 */
	public ConvertCellBorder setLeft(ConvertBorderLine left) {
		SchemaException.ensure(left != null);
		return new ConvertCellBorder(left, this.right, this.top, this.bottom);
	}
	public ConvertCellBorder setRight(ConvertBorderLine right) {
		SchemaException.ensure(right != null);
		return new ConvertCellBorder(this.left, right, this.top, this.bottom);
	}
	public ConvertCellBorder setTop(ConvertBorderLine top) {
		SchemaException.ensure(top != null);
		return new ConvertCellBorder(this.left, this.right, top, this.bottom);
	}
	public ConvertCellBorder setBottom(ConvertBorderLine bottom) {
		SchemaException.ensure(bottom != null);
		return new ConvertCellBorder(this.left, this.right, this.top, bottom);
	}

	public boolean equals(Object obj) {
		return obj instanceof ConvertCellBorder && this.eq((ConvertCellBorder) obj);
	}
	/**
	 * Compares field by field through the eqX helpers, which delegate to ConvertBorderLine.eq; the
	 * && chain stops at the first field that differs.
	 */
	public boolean eq(ConvertCellBorder obj) {
		if(obj == null) return false;
		if(this == obj) return true;
		


		return  eqLeft(this, obj)
		&& eqRight(this, obj)
		&& eqTop(this, obj)
		&& eqBottom(this, obj)
;
	}

	private static boolean eqLeft(ConvertCellBorder o1, ConvertCellBorder o2) {
		ConvertBorderLine f1 = o1.getLeft();
		ConvertBorderLine f2 = o2.getLeft();
		// Treats two null fields as equal and a null against a non-null field as unequal, so the
		// check is symmetric.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqRight(ConvertCellBorder o1, ConvertCellBorder o2) {
		ConvertBorderLine f1 = o1.getRight();
		ConvertBorderLine f2 = o2.getRight();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqTop(ConvertCellBorder o1, ConvertCellBorder o2) {
		ConvertBorderLine f1 = o1.getTop();
		ConvertBorderLine f2 = o2.getTop();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqBottom(ConvertCellBorder o1, ConvertCellBorder o2) {
		ConvertBorderLine f1 = o1.getBottom();
		ConvertBorderLine f2 = o2.getBottom();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	/**
	 * Produces text of the form {left=..., right=..., top=..., bottom=...}, using each border
	 * line's own toString.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("left"); out.append("="); out.append(this.getLeft()); out.append(", ");
		out.append("right"); out.append("="); out.append(this.getRight()); out.append(", ");
		out.append("top"); out.append("="); out.append(this.getTop()); out.append(", ");
		out.append("bottom"); out.append("="); out.append(this.getBottom());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		// Computed once: TYPE_HASH is XORed with each field's hash shifted by a distinct per-field
		// constant, so swapping two equal-hash lines between sides tends to change the result.
		// This dereferences every field and relies on the non-null rule kept by create.
		if(this.hash == 0) {
			int h;
			h = TYPE_HASH;
			h ^= this.left.hashCode() - 605881001;
			h ^= this.right.hashCode() - 1596780852;
			h ^= this.top.hashCode() + 1227389445;
			h ^= this.bottom.hashCode() + 1587274619;
			// If the XOR chain happens to cancel out to 0, TYPE_HASH is stored instead, so the
			// hash == 0 check above does not recompute on every call.
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}

	@Override
	public boolean schemaIsStruct() { return true; }

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser(){
			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				// The index order 0 left, 1 right, 2 top, 3 bottom must match the order in which
				// Constr.nextFieldConstr opens fields; any other index throws.
				switch(fieldIndex) {

					case 0: return getLeft();
					case 1: return getRight();
					case 2: return getTop();
					case 3: return getBottom();
					default:
						throw SchemaException.err();
				}
			}

			@Override
			public boolean isDefault(int fieldIndex) {
				// No field of this struct has a default value, so every index reports false.
				return false;
			}

		};
	}

	public static class Constr {
		/**
		 * next is the index of the field the next nextFieldConstr call will open, so next - 1 is
		 * the field currently being built.
		 */
		private int next = 0;
		private boolean isDone = false;

		/**
		 * A child constructor is non-null only while its field is open. disposePrevious moves its
		 * result into the matching xxxVal field and clears it.
		 */
		private ConvertBorderLine.Constr leftConstrOrNull = null;
		private ConvertBorderLine.Constr rightConstrOrNull = null;
		private ConvertBorderLine.Constr topConstrOrNull = null;
		private ConvertBorderLine.Constr bottomConstrOrNull = null;

		private ConvertBorderLine leftVal;
		private ConvertBorderLine rightVal;
		private ConvertBorderLine topVal;
		private ConvertBorderLine bottomVal;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new StructConstr() {

				private void disposePrevious() {
					// With next at 0 nothing is open yet, giving case -1 and no action. For
					// example, with next at 2 the top field is not touched, and case 1 finishes
					// right. Because the child reference is cleared, finishing the same field
					// twice hits the errN check.
					switch(Constr.this.next - 1) {

						case 0: {
							SchemaException.errN(Constr.this.leftConstrOrNull);
							Constr.this.leftVal = Constr.this.leftConstrOrNull.dispose();
							Constr.this.leftConstrOrNull = null;
							break;
						}
						case 1: {
							SchemaException.errN(Constr.this.rightConstrOrNull);
							Constr.this.rightVal = Constr.this.rightConstrOrNull.dispose();
							Constr.this.rightConstrOrNull = null;
							break;
						}
						case 2: {
							SchemaException.errN(Constr.this.topConstrOrNull);
							Constr.this.topVal = Constr.this.topConstrOrNull.dispose();
							Constr.this.topConstrOrNull = null;
							break;
						}
						case 3: {
							SchemaException.errN(Constr.this.bottomConstrOrNull);
							Constr.this.bottomVal = Constr.this.bottomConstrOrNull.dispose();
							Constr.this.bottomConstrOrNull = null;
							break;
						}
						case -1: break;
						default:
							throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();

					// The post-increment opens the field at the current index and advances next. A
					// fifth call therefore reaches default and throws.
					switch(Constr.this.next++) {

						case 0: {
							Constr.this.leftConstrOrNull = ConvertBorderLine.constructor();
							return Constr.this.leftConstrOrNull.asUntyped();
						}
						case 1: {
							Constr.this.rightConstrOrNull = ConvertBorderLine.constructor();
							return Constr.this.rightConstrOrNull.asUntyped();
						}
						case 2: {
							Constr.this.topConstrOrNull = ConvertBorderLine.constructor();
							return Constr.this.topConstrOrNull.asUntyped();
						}
						case 3: {
							Constr.this.bottomConstrOrNull = ConvertBorderLine.constructor();
							return Constr.this.bottomConstrOrNull.asUntyped();
						}
						default:
							throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					switch(Constr.this.next++) {

						default:
							throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					// The struct has no default fields either, so skipping one is always an error.
					throw SchemaException.err();
				}

				@Override
				public void done() {
					SchemaException.ensure(!Constr.this.isDone);
					SchemaException.ensure(Constr.this.next == 4);
					disposePrevious();
					Constr.this.isDone = true;
				}
			};
		}

		/**
		 * Requires done to have run. Building through create repeats the null checks on the
		 * collected values.
		 */
		public ConvertCellBorder dispose() {
			SchemaException.ensure(this.isDone);
			return ConvertCellBorder.create(this.leftVal, this.rightVal, this.topVal, this.bottomVal);
		}

	}

	/**
	 * Each call returns a fresh builder, since Constr keeps per-build state and cannot be reused
	 * after done.
	 */
	public static final Constr constructor() {
		return new Constr();
	}
}
