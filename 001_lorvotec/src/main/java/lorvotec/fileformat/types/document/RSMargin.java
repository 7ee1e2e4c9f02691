/*
 * Immutable margin record holding four non-null Length values (left, right, top, bottom) that the
 * schema runtime can both read as a struct and rebuild field by field. Values come from create or
 * from the Constr builder. The builder's field order, 0 to 3, matches the indexes used by the
 * struct traverser. Setters return fresh copies, and equality, hashing and default checks all
 * compare field by field through Length.eq. During building, any field can be skipped so that it
 * takes its default of zero points.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Length;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSMargin extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSMargin";
	private static final int TYPE_HASH = -172554417;
	/**
	 * Lazily computed hash cache. Zero means not yet computed, which is why hashCode never stores
	 * zero.
	 */
	private int hash = 0;
	private final Length left;

	private final Length right;

	private final Length top;

	private final Length bottom;

	private RSMargin(Length left, Length right, Length top, Length bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	/**
	 * Public way to build an instance directly. Each of the four lengths goes through a
	 * SchemaException.ensure non-null check before the private constructor runs, and the builder's
	 * dispose also comes through here.
	 */
	public static RSMargin create(Length left, Length right, Length top, Length bottom) {
		SchemaException.ensure(left != null);
		SchemaException.ensure(right != null);
		SchemaException.ensure(top != null);
		SchemaException.ensure(bottom != null);
		return new RSMargin(left, right, top, bottom);
	}

	public Length getLeft() {
		return this.left;
	}

	public Length getRight() {
		return this.right;
	}

	public Length getTop() {
		return this.top;
	}

	public Length getBottom() {
		return this.bottom;
	}

	/**
	 * Returns a new instance with only left replaced. The receiver is left unchanged, so callers
	 * must use the returned value.
	 */
	public RSMargin setLeft(Length left) {
		SchemaException.ensure(left != null);
		return new RSMargin(left, this.right, this.top, this.bottom);
	}

	public RSMargin setRight(Length right) {
		SchemaException.ensure(right != null);
		return new RSMargin(this.left, right, this.top, this.bottom);
	}

	public RSMargin setTop(Length top) {
		SchemaException.ensure(top != null);
		return new RSMargin(this.left, this.right, top, this.bottom);
	}

	public RSMargin setBottom(Length bottom) {
		SchemaException.ensure(bottom != null);
		return new RSMargin(this.left, this.right, this.top, bottom);
	}

	public boolean equals(Object obj) {
		return (obj instanceof RSMargin) && eq((RSMargin) obj);
	}

	/**
	 * After the null and identity shortcuts, compares field by field and stops at the first field
	 * whose Length.eq comparison is false.
	 */
	public boolean eq(RSMargin obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqLeft(this, obj) && eqRight(this, obj) && eqTop(this, obj) && eqBottom(this, obj);
	}

	private static boolean eqLeft(RSMargin o1, RSMargin o2) {
		final Length f1 = o1.getLeft();
		final Length f2 = o2.getLeft();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	private static boolean eqRight(RSMargin o1, RSMargin o2) {
		final Length f1 = o1.getRight();
		final Length f2 = o2.getRight();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	private static boolean eqTop(RSMargin o1, RSMargin o2) {
		final Length f1 = o1.getTop();
		final Length f2 = o2.getTop();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	private static boolean eqBottom(RSMargin o1, RSMargin o2) {
		final Length f1 = o1.getBottom();
		final Length f2 = o2.getBottom();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("left=");
		out.append(getLeft());
		out.append(", ");
		out.append("right=");
		out.append(getRight());
		out.append(", ");
		out.append("top=");
		out.append(getTop());
		out.append(", ");
		out.append("bottom=");
		out.append(getBottom());
		out.append("}");
		return out.toString();
	}

	/**
	 * Mixes each field's hash into TYPE_HASH, each with its own offset, and caches the result. If
	 * the mix comes out as exactly zero, TYPE_HASH is stored instead, so zero still means
	 * uncomputed and the work is not repeated on every call.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= left.hashCode() - 605881001;
			h ^= right.hashCode() - 1596780852;
			h ^= top.hashCode() + 1227389445;
			h ^= bottom.hashCode() + 1587274619;
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	/**
	 * Defaults used both by isDefault and by skipNextDefField. A margin side counts as default
	 * when it equals zero in points.
	 */
	private static final Length DEFAULT_LEFT_VALUE = Length.create(0.0, "pt");
	private static final Length DEFAULT_RIGHT_VALUE = Length.create(0.0, "pt");
	private static final Length DEFAULT_TOP_VALUE = Length.create(0.0, "pt");
	private static final Length DEFAULT_BOTTOM_VALUE = Length.create(0.0, "pt");

	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Field indexes 0 to 3 map to left, right, top and bottom, and any other index throws.
			// This order must stay in step with isDefault and the builder.
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					return RSMargin.this.getLeft();
				case 1:
					return RSMargin.this.getRight();
				case 2:
					return RSMargin.this.getTop();
				case 3:
					return RSMargin.this.getBottom();
				default:
					throw SchemaException.err();
				}
			}

			// Reports whether a field equals its default so a writer can omit it. Unknown indexes
			// report false rather than throwing.
			public boolean isDefault(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					return (DEFAULT_LEFT_VALUE == null) ? getLeft() == null
							: (getLeft() != null) && DEFAULT_LEFT_VALUE.eq(getLeft());
				case 1:
					return (DEFAULT_RIGHT_VALUE == null) ? getRight() == null
							: (getRight() != null) && DEFAULT_RIGHT_VALUE.eq(getRight());
				case 2:
					return (DEFAULT_TOP_VALUE == null) ? getTop() == null
							: (getTop() != null) && DEFAULT_TOP_VALUE.eq(getTop());
				case 3:
					return (DEFAULT_BOTTOM_VALUE == null) ? getBottom() == null
							: (getBottom() != null) && DEFAULT_BOTTOM_VALUE.eq(getBottom());
				default:
					return false;
				}
			}
		};
	}

	/**
	 * Builds an RSMargin one field at a time, in index order, through the untyped view. next
	 * counts the fields started, and isDone blocks finishing twice or disposing early.
	 */
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		/**
		 * A non-null sub-builder means that field is still being filled. It is turned into the
		 * matching Val field when the builder moves on.
		 */
		private Length.Constr leftConstrOrNull = null;
		private Length.Constr rightConstrOrNull = null;
		private Length.Constr topConstrOrNull = null;
		private Length.Constr bottomConstrOrNull = null;
		private Length leftVal;
		private Length rightVal;
		private Length topVal;
		private Length bottomVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes the most recently started field, at index next minus one. With next at
				// 0 the index is -1 and nothing is pending. The null checks are needed because a
				// field taken by skipNextDefField has no sub-builder. Example: after left was
				// started, next is 1, so this call stores leftConstrOrNull.dispose() into leftVal
				// and clears the sub-builder.
				private void disposePrevious() {
					switch (next - 1) {
					case 0:
						if (leftConstrOrNull != null) {
							leftVal = leftConstrOrNull.dispose();
							leftConstrOrNull = null;
						}
						break;
					case 1:
						if (rightConstrOrNull != null) {
							rightVal = rightConstrOrNull.dispose();
							rightConstrOrNull = null;
						}
						break;
					case 2:
						if (topConstrOrNull != null) {
							topVal = topConstrOrNull.dispose();
							topConstrOrNull = null;
						}
						break;
					case 3:
						if (bottomConstrOrNull != null) {
							bottomVal = bottomConstrOrNull.dispose();
							bottomConstrOrNull = null;
						}
						break;
					case -1:
						break;
					default:
						throw SchemaException.err();
					}
				}

				// Closes out the previous field, then hands back a fresh Length builder for the
				// next index. Asking past index 3 throws.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0: {
						leftConstrOrNull = Length.constructor();
						return leftConstrOrNull.asUntyped();
					}
					case 1: {
						rightConstrOrNull = Length.constructor();
						return rightConstrOrNull.asUntyped();
					}
					case 2: {
						topConstrOrNull = Length.constructor();
						return topConstrOrNull.asUntyped();
					}
					case 3: {
						bottomConstrOrNull = Length.constructor();
						return bottomConstrOrNull.asUntyped();
					}
					default:
						throw SchemaException.err();
					}
				}

				// Every index throws here, after the pending field is closed and next is advanced.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
					default:
						throw SchemaException.err();
					}
				}

				// Closes out the previous field and fills the next one from its default, without
				// creating a sub-builder.
				public void skipNextDefField() {
					disposePrevious();
					switch (next++) {
					case 0: {
						leftVal = DEFAULT_LEFT_VALUE;
						break;
					}
					case 1: {
						rightVal = DEFAULT_RIGHT_VALUE;
						break;
					}
					case 2: {
						topVal = DEFAULT_TOP_VALUE;
						break;
					}
					case 3: {
						bottomVal = DEFAULT_BOTTOM_VALUE;
						break;
					}
					default:
						throw SchemaException.err();
					}
				}

				// Requires that all four fields were started or skipped, so next equals 4. The
				// dispose here finalizes bottom, since no later call would.
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 4);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Only valid after done. The collected values go through create, so its non-null checks
		 * apply to them.
		 */
		public RSMargin dispose() {
			SchemaException.ensure(isDone);
			return RSMargin.create(leftVal, rightVal, topVal, bottomVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
