/*
 * Holds an immutable record that binds a RelRef, which must not be null, to two optional strings,
 * nameFwd and nameBkw. Setters return new instances, and equality compares all three fields with
 * null matching only null. The hash is computed once and cached. The struct traverser exposes the
 * fields by index 0 to 2, and the nested Constr rebuilds an instance from a field-by-field stream:
 * in index order, one call of nextFieldConstr or skipNextOptField per field, then done, then
 * dispose.
 */
package lorvotec.fileformat.types.ufn;

import lorvotec.fileformat.types.erschema.RelRef;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFRelName extends SchemaTraverser implements ImmObject {
	/**
	 * Metaschema of lorvotec
	 */
	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	/**
	 * Flavour name of schema
	 */
	public static final String TYPE_NAME = "UFRelName";

	/**
	 * Seed for hashCode, and the fallback value when the mixed hash comes out 0.
	 */
	private static final int TYPE_HASH = 1182427891;

	/**
	 * 0 means not yet computed; hashCode never stores 0 here.
	 */
	private int hash = 0;

	private final RelRef rel;
	private final String nameFwd;
	private final String nameBkw;

	private UFRelName(RelRef rel, String nameFwd, String nameBkw) {
		this.rel = rel;
		this.nameFwd = nameFwd;
		this.nameBkw = nameBkw;
	}

	/**
	 * Only rel is checked; either name may be null, which means the name is absent.
	 */
	public static UFRelName create(RelRef rel, String nameFwdOrNull, String nameBkwOrNull) {
		SchemaException.ensure(rel != null);
		return new UFRelName(rel, nameFwdOrNull, nameBkwOrNull);
	}

	/**
	 * Getter for member rel (relation binding)
	 **/
	public RelRef getRel() {
		return rel;
	}

	/**
	 * Getter for member nameFwd (optional name of relation from left to right)
	 **/
	public String tryGetNameFwd() {
		return nameFwd;
	}

	/**
	 * Getter for member nameBkw (optional name of relation from right to left)
	 **/
	public String tryGetNameBkw() {
		return nameBkw;
	}

	public UFRelName setRel(RelRef rel) {
		SchemaException.ensure(rel != null);
		return new UFRelName(rel, nameFwd, nameBkw);
	}

	public UFRelName setNameFwd(String nameFwdOrNull) {
		return new UFRelName(rel, nameFwdOrNull, nameBkw);
	}

	public UFRelName setNameBkw(String nameBkwOrNull) {
		return new UFRelName(rel, nameFwd, nameBkwOrNull);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof UFRelName && eq((UFRelName) obj);
	}

	/**
	 * Reference equality short-circuits before the field-by-field comparison.
	 */
	public boolean eq(UFRelName obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqRel(this, obj) && eqNameFwd(this, obj) && eqNameBkw(this, obj);
	}

	private static boolean eqRel(UFRelName o1, UFRelName o2) {
		RelRef f1 = o1.getRel();
		RelRef f2 = o2.getRel();
		// Null matches only null; otherwise RelRef.eq decides.
		return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
	}

	private static boolean eqNameFwd(UFRelName o1, UFRelName o2) {
		String f1 = o1.tryGetNameFwd();
		String f2 = o2.tryGetNameFwd();
		return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
	}

	private static boolean eqNameBkw(UFRelName o1, UFRelName o2) {
		String f1 = o1.tryGetNameBkw();
		String f2 = o2.tryGetNameBkw();
		return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("rel=");
		out.append(getRel());
		out.append(", ");
		out.append("nameFwd=");
		out.append(tryGetNameFwd());
		out.append(", ");
		out.append("nameBkw=");
		out.append(tryGetNameBkw());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;

			// Each field is XORed in after adding its own fixed offset. An absent name contributes
			// the offset alone, e.g. a null nameFwd XORs in -681743400.
			h ^= rel.hashCode() + 1227387209;
			h ^= nameFwd == null ? (-681743400) : (nameFwd.hashCode() - 681743400);
			h ^= nameBkw == null ? (-681747597) : (nameBkw.hashCode() - 681747597);
			// A result of 0 is swapped for TYPE_HASH, so the cache check above does not recompute
			// the hash on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0: // fieldIndex = 0 , fieldName = rel
					return getRel();

				case 1: // fieldIndex = 1 , fieldName = nameFwd
					// An absent optional name is reported as a null field. A present one is
					// wrapped as a simple string value, built anew on each call.
					if (tryGetNameFwd() == null)
						return null;
					else
						return new SchemaTraverser() {
							@Override
							public SimpleVal schemaSimpleTrav() {
								return SimpleVal.createString(tryGetNameFwd());
							}

							@Override
							public boolean schemaIsSimple() {
								return true;
							}
						};

				case 2: // fieldIndex = 2 , fieldName = nameBkw
					if (tryGetNameBkw() == null)
						return null;
					else
						return new SchemaTraverser() {
							@Override
							public SimpleVal schemaSimpleTrav() {
								return SimpleVal.createString(tryGetNameBkw());
							}

							@Override
							public boolean schemaIsSimple() {
								return true;
							}
						};

				default:
					throw SchemaException.err();
				}
			}

			@Override
			public boolean isDefault(int fieldIndex) {
				// No field of this struct has a default, matching skipNextDefField rejecting every
				// call.
				return false;
			}
		};
	}

	public static class Constr {
		/**
		 * Counts the fields started or skipped; field next - 1 is the one still waiting to be
		 * disposed.
		 */
		private int next = 0;
		private boolean isDone = false;
		private RelRef.Constr relConstrOrNull = null;
		private SimpleConstr nameFwdConstrOrNull = null;
		private SimpleConstr nameBkwConstrOrNull = null;
		private RelRef relVal;
		private String nameFwdVal;
		private String nameBkwVal;

		private Constr() {
		};

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// Finishes the field handed out last. rel must have a constructor because it
					// cannot be skipped. An optional field may have been skipped, which leaves its
					// constructor null and its value already set to null.
					switch (next - 1) {
					case -1: // no field has been started yet
						break;

					case 0: // fieldIndex = 0 , fieldName = rel
						SchemaException.errN(relConstrOrNull);
						relVal = relConstrOrNull.dispose();
						relConstrOrNull = null;
						break;

					case 1: // fieldIndex = 1 , fieldName = nameFwd
						if (nameFwdConstrOrNull != null) {
							nameFwdVal = nameFwdConstrOrNull.dispose().asString();
							nameFwdConstrOrNull = null;
						}
						break;

					case 2: // fieldIndex = 2 , fieldName = nameBkw
						if (nameBkwConstrOrNull != null) {
							nameBkwVal = nameBkwConstrOrNull.dispose().asString();
							nameBkwConstrOrNull = null;
						}
						break;

					default:
						throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();

					// next advances here, so field indexes follow the order of calls; a fourth
					// call falls to the default branch.
					switch (next++) {
					case 0: // fieldIndex = 0 , fieldName = rel
						relConstrOrNull = RelRef.constructor();
						return relConstrOrNull.asUntyped();

					case 1: // fieldIndex = 1 , fieldName = nameFwd
						nameFwdConstrOrNull = SimpleConstr.create();
						return nameFwdConstrOrNull;

					case 2: // fieldIndex = 2 , fieldName = nameBkw
						nameBkwConstrOrNull = SimpleConstr.create();
						return nameBkwConstrOrNull;

					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();

					// Only the optional names may be skipped; skipping rel at index 0 fails.
					switch (next++) {
					case 1: // fieldIndex = 1 , fieldName = nameFwd
						nameFwdVal = null;
						break;

					case 2: // fieldIndex = 2 , fieldName = nameBkw
						nameBkwVal = null;
						break;

					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					// All three fields must have been started or skipped. For example,
					// nextFieldConstr for rel, nextFieldConstr for nameFwd, then skipNextOptField
					// for nameBkw leaves next at 3.
					SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public UFRelName dispose() {
			SchemaException.ensure(isDone);
			// create repeats the non-null check on rel.
			return UFRelName.create(relVal, nameFwdVal, nameBkwVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
