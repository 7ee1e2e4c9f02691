/*
 * Immutable tab stop: a position kind (RSHPosType) plus a Length, both required. Instances come
 * from create, from the set* copies, or from Constr, which fills kind then pos through an untyped
 * struct constructor. Kind may instead be skipped as a default field, and then it takes
 * DEFAULT_KIND_VALUE (left). The struct traverser reports kind as default when it equals left, so
 * a writer may omit it and a reader gets the same value back through skipNextDefField. Equality
 * and the cached hash cover both fields.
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

public class RSHTabPos extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

	public static final String TYPE_NAME = "RSHTabPos";

	private static final int TYPE_HASH = -1584822394;

	/**
	 * Cached hash; 0 means not yet computed.
	 */
	private int hash = 0;

	private final RSHPosType kind;

	private final Length pos;

	private RSHTabPos(RSHPosType kind, Length pos) {
		this.kind = kind;
		this.pos = pos;
	}

	/**
	 * Both fields are required; a null kind or pos is rejected here and in the setters.
	 */
	public static RSHTabPos create(RSHPosType kind, Length pos) {
		SchemaException.ensure(kind != null);
		SchemaException.ensure(pos != null);
		return new RSHTabPos(kind, pos);
	}

	public RSHPosType getKind() {
		return kind;
	}

	public Length getPos() {
		return pos;
	}

	public RSHTabPos setKind(RSHPosType kind) {
		SchemaException.ensure(kind != null);
		return new RSHTabPos(kind, pos);
	}

	public RSHTabPos setPos(Length pos) {
		SchemaException.ensure(pos != null);
		return new RSHTabPos(kind, pos);
	}

	public boolean equals(Object obj) {
		return obj instanceof RSHTabPos && eq((RSHTabPos) obj);
	}

	public boolean eq(RSHTabPos obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqKind(this, obj) && eqPos(this, obj);
	}

	private static boolean eqKind(RSHTabPos o1, RSHTabPos o2) {
		RSHPosType f1 = o1.getKind();
		RSHPosType f2 = o2.getKind();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqPos(RSHTabPos o1, RSHTabPos o2) {
		Length f1 = o1.getPos();
		Length f2 = o2.getPos();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		{
			out.append("kind");
			out.append("=");
			out.append(getKind());
		}
		out.append(", ");
		{
			out.append("pos");
			out.append("=");
			out.append(getPos());
		}
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH ^ 0;
			{
				h ^= kind.hashCode() - 605906716;
			}
			{
				h ^= pos.hashCode() + 1227385604;
			}
			// A computed 0 is replaced by TYPE_HASH so the cache sentinel stays unambiguous.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	/**
	 * Default for kind, used by isDefault when traversing and by skipNextDefField when
	 * constructing, so both sides agree on left.
	 */
	private static final RSHPosType DEFAULT_KIND_VALUE = RSHPosType.createLeft();

	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					return getKind();
				case 1:
					return getPos();
				default:
					throw SchemaException.err();
				}
			}

			public boolean isDefault(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					// True only when kind equals left; pos has no default, so index 1 and any
					// other index report false.
					return (DEFAULT_KIND_VALUE == null
							? getKind() == null
							: (getKind() != null && DEFAULT_KIND_VALUE.eq(getKind())));
				default:
					return false;
				}
			}
		};
	}

	public static class Constr {

		/**
		 * Index of the next field; disposePrevious finalizes field next - 1.
		 */
		private int next = 0;

		private boolean isDone = false;

		private RSHPosType.Constr kindConstrOrNull = null;

		private Length.Constr posConstrOrNull = null;

		private RSHPosType kindVal;

		private Length posVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					switch (next - 1) {
					case -1:
						break;
					case 0:
						// Kind may have been set by skipNextDefField with no constructor, so a
						// null constructor here is expected and kindVal keeps the default.
						if (kindConstrOrNull != null) {
							kindVal = kindConstrOrNull.dispose();
							kindConstrOrNull = null;
						}
						break;
					case 1:
						SchemaException.errN(posConstrOrNull);
						posVal = posConstrOrNull.dispose();
						posConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}

				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0:
						kindConstrOrNull = RSHPosType.constructor();
						return kindConstrOrNull.asUntyped();
					case 1:
						posConstrOrNull = Length.constructor();
						return posConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}

				// No field is optional, so this always throws, after finalizing the previous
				// field.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
					default:
						throw SchemaException.err();
					}
				}

				// Only kind (index 0) has a default, and skipping pos throws. Trace: at next 0
				// this sets kindVal to left and moves next to 1; the following nextFieldConstr
				// finds no kind constructor to finalize and hands out the pos constructor.
				public void skipNextDefField() {
					disposePrevious();
					switch (next++) {
					case 0:
						kindVal = DEFAULT_KIND_VALUE;
						return;
					default:
						throw SchemaException.err();
					}
				}

				public void done() {
					SchemaException.ensure(!isDone);
					// Kind and pos must both have been handled, by construction or default skip,
					// before done.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Valid only after done; create then rechecks that neither field is null.
		 */
		public RSHTabPos dispose() {
			SchemaException.ensure(isDone);
			return RSHTabPos.create(kindVal, posVal);
		}

	}

	public final static Constr constructor() {
		return new Constr();
	}

}
