/*
 * Immutable six-field value (kind, ident, element entity reference, data type, list flag, root
 * link path) that can be read field by field through a generic schema traverser and rebuilt step
 * by step through a builder. create checks that every object field is non-null, and each setter
 * returns a new copy with one field replaced, so an instance never changes after it is built.
 * Equality compares the fields with their own eq methods, and the hash is computed lazily and then
 * cached. The traverser reads fields by index 0 to 5 in declaration order, and Constr fills them
 * in that same order, each through its own nested constructor. dispose then hands the collected
 * values to create.
 */
package lorvotec.reportschema.clipboard;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.LinkPath;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ValueTail extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
	public static final String TYPE_NAME = "ValueTail";
	/**
	 * Seeds hashCode and also replaces a computed hash of zero, so a cached value is never zero.
	 */
	private static final int TYPE_HASH = 1238251841;
	/**
	 * Zero means the hash has not been computed yet; hashCode never stores zero, so it computes at
	 * most once per instance.
	 */
	private int hash = 0;
	private final TailKind kind;
	private final TailIdent ident;
	private final EntityRef elemType;
	private final DataType tailType;
	private final boolean isList;
	private final LinkPath rootPath;

	/**
	 * Skips validation; only create and the setters call it, and each of them checks its arguments
	 * first.
	 */
	private ValueTail(
		final TailKind kind, final TailIdent ident, final EntityRef elemType, final DataType tailType, final boolean isList, final LinkPath rootPath
	) {
		this.kind = kind;
		this.ident = ident;
		this.elemType = elemType;
		this.tailType = tailType;
		this.isList = isList;
		this.rootPath = rootPath;
	}

	public static ValueTail create(
		final TailKind kind, final TailIdent ident, final EntityRef elemType, final DataType tailType, final boolean isList, final LinkPath rootPath
	) {
		SchemaException.ensure(kind != null);
		SchemaException.ensure(ident != null);
		SchemaException.ensure(elemType != null);
		SchemaException.ensure(tailType != null);
		// isList is a primitive, so there is nothing to reject and this check always passes.
		SchemaException.ensure(true);
		SchemaException.ensure(rootPath != null);
		return new ValueTail(kind, ident, elemType, tailType, isList, rootPath);
	}

	public TailKind getKind() {
		return kind;
	}

	public TailIdent getIdent() {
		return ident;
	}

	public EntityRef getElemType() {
		return elemType;
	}

	public DataType getTailType() {
		return tailType;
	}

	public boolean getIsList() {
		return isList;
	}

	public LinkPath getRootPath() {
		return rootPath;
	}

	/**
	 * Setters leave the receiver unchanged; the copy starts with a fresh, uncomputed hash cache.
	 */
	public ValueTail setKind(final TailKind kind) {
		SchemaException.ensure(kind != null);
		return new ValueTail(kind, ident, elemType, tailType, isList, rootPath);
	}

	public ValueTail setIdent(final TailIdent ident) {
		SchemaException.ensure(ident != null);
		return new ValueTail(kind, ident, elemType, tailType, isList, rootPath);
	}

	public ValueTail setElemType(final EntityRef elemType) {
		SchemaException.ensure(elemType != null);
		return new ValueTail(kind, ident, elemType, tailType, isList, rootPath);
	}

	public ValueTail setTailType(final DataType tailType) {
		SchemaException.ensure(tailType != null);
		return new ValueTail(kind, ident, elemType, tailType, isList, rootPath);
	}

	public ValueTail setIsList(final boolean isList) {
		SchemaException.ensure(true);
		return new ValueTail(kind, ident, elemType, tailType, isList, rootPath);
	}

	public ValueTail setRootPath(final LinkPath rootPath) {
		SchemaException.ensure(rootPath != null);
		return new ValueTail(kind, ident, elemType, tailType, isList, rootPath);
	}


	public boolean equals(final Object obj) {
		return obj instanceof ValueTail && eq((ValueTail)obj);
	}

	/**
	 * Null gives false and the same instance gives true; otherwise && stops at the first field
	 * that differs.
	 */
	public boolean eq(final ValueTail obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return (
			eqKind(this, obj) &&
			eqIdent(this, obj) &&
			eqElemType(this, obj) &&
			eqTailType(this, obj) &&
			eqIsList(this, obj) &&
			eqRootPath(this, obj)
			);
	}

	/**
	 * Both sides are checked for null even though create and the setters reject null, so
	 * comparison also works on any null field.
	 */
	private static boolean eqKind(final ValueTail o1,final ValueTail o2) {
		final TailKind f1 = o1.getKind();
		final TailKind f2 = o2.getKind();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	private static boolean eqIdent(final ValueTail o1,final ValueTail o2) {
		final TailIdent f1 = o1.getIdent();
		final TailIdent f2 = o2.getIdent();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	private static boolean eqElemType(final ValueTail o1,final ValueTail o2) {
		final EntityRef f1 = o1.getElemType();
		final EntityRef f2 = o2.getElemType();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	private static boolean eqTailType(final ValueTail o1,final ValueTail o2) {
		final DataType f1 = o1.getTailType();
		final DataType f2 = o2.getTailType();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	private static boolean eqIsList(final ValueTail o1,final ValueTail o2) {
		final boolean f1 = o1.getIsList();
		final boolean f2 = o2.getIsList();
		return f1 == f2;
	}
	private static boolean eqRootPath(final ValueTail o1,final ValueTail o2) {
		final LinkPath f1 = o1.getRootPath();
		final LinkPath f2 = o2.getRootPath();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	/**
	 * Produces text such as {kind=..., ident=..., elemType=..., tailType=..., isList=true,
	 * rootPath=...}, using each field's own toString.
	 */
	public String toString() {
		final StringBuffer  out = new StringBuffer();
		out.append("{");
		out.append("kind="); out.append(getKind()); out.append(", ");
		out.append("ident="); out.append(getIdent()); out.append(", ");
		out.append("elemType="); out.append(getElemType()); out.append(", ");
		out.append("tailType="); out.append(getTailType()); out.append(", ");
		out.append("isList="); out.append(getIsList()); out.append(", ");
		out.append("rootPath="); out.append(getRootPath());
		out.append("}");
		return out.toString();
	}
	/**
	 * Each field's hash is offset by a fixed constant and XORed into TYPE_HASH, and the boolean
	 * picks one of two constants. Fields are non-null by construction, so no null check is needed.
	 * A result of 0 is replaced by TYPE_HASH so the cache test below still reads it as computed.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= kind.hashCode() - 605906716;
			h ^= ident.hashCode() - 1605243232;
			h ^= elemType.hashCode() - 1508219719;
			h ^= tailType.hashCode() + 2100086010;
			h ^= isList ? 1790170680 : -1790170681;
			h ^= rootPath.hashCode() - 1666364041;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	public boolean schemaIsStruct() {
		return true;
	}

	/**
	 * Field indexes match the order Constr expects: 0 kind, 1 ident, 2 elemType, 3 tailType, 4
	 * isList, 5 rootPath; any other index throws.
	 */
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					return getKind();
				case 1:
					return getIdent();
				case 2:
					return getElemType();
				case 3:
					return getTailType();
				case 4:
					// The boolean has no traverser of its own, so it is wrapped as a simple
					// boolean value.
					return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createBool(getIsList());
						}
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 5:
					return getRootPath();
				default:
					throw SchemaException.err();
				}
			}
			// No field has a default, so every field reports as explicitly set.
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}
	/**
	 * Mutable builder that fills the six fields one at a time. next counts the fields started so
	 * far, and the pending nested constructor of the current field is kept until the following
	 * step finalizes it.
	 */
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private TailKind.Constr kindConstrOrNull = null;
		private TailIdent.Constr identConstrOrNull = null;
		private EntityRef.Constr elemTypeConstrOrNull = null;
		private DataType.Constr tailTypeConstrOrNull = null;
		private SimpleConstr isListConstrOrNull = null;
		private LinkPath.Constr rootPathConstrOrNull = null;
		private TailKind kindVal;
		private TailIdent identVal;
		private EntityRef elemTypeVal;
		private DataType tailTypeVal;
		private boolean isListVal;
		private LinkPath rootPathVal;
		private Constr() {}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finalizes the field started most recently (index next - 1): its nested
				// constructor is disposed, the result is stored, and the constructor is dropped.
				// At -1 no field has been started yet.
				private void disposePrevious() {
					switch (next - 1) {
					case -1:
						break;
					case 0: {
						SchemaException.errN(kindConstrOrNull);
						kindVal = kindConstrOrNull.dispose();
						kindConstrOrNull = null;
						break;
					}
					case 1: {
						SchemaException.errN(identConstrOrNull);
						identVal = identConstrOrNull.dispose();
						identConstrOrNull = null;
						break;
					}
					case 2: {
						SchemaException.errN(elemTypeConstrOrNull);
						elemTypeVal = elemTypeConstrOrNull.dispose();
						elemTypeConstrOrNull = null;
						break;
					}
					case 3: {
						SchemaException.errN(tailTypeConstrOrNull);
						tailTypeVal = tailTypeConstrOrNull.dispose();
						tailTypeConstrOrNull = null;
						break;
					}
					case 4: {
						SchemaException.errN(isListConstrOrNull);
						// The simple constructor's value is read as a boolean to fill the
						// primitive field.
						isListVal = isListConstrOrNull.dispose().asBool();
						isListConstrOrNull = null;
						break;
					}
					case 5: {
						SchemaException.errN(rootPathConstrOrNull);
						rootPathVal = rootPathConstrOrNull.dispose();
						rootPathConstrOrNull = null;
						break;
					}
					default:
						throw SchemaException.err();
					}
				}
				// The previous field is finalized before the next one starts, so the caller must
				// finish each field's nested constructor before asking for the next. A seventh
				// call throws.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0: {
						kindConstrOrNull = TailKind.constructor();
						return kindConstrOrNull.asUntyped();
					}
					case 1: {
						identConstrOrNull = TailIdent.constructor();
						return identConstrOrNull.asUntyped();
					}
					case 2: {
						elemTypeConstrOrNull = EntityRef.constructor();
						return elemTypeConstrOrNull.asUntyped();
					}
					case 3: {
						tailTypeConstrOrNull = DataType.constructor();
						return tailTypeConstrOrNull.asUntyped();
					}
					case 4: {
						isListConstrOrNull = SimpleConstr.create();
						return isListConstrOrNull;
					}
					case 5: {
						rootPathConstrOrNull = LinkPath.constructor();
						return rootPathConstrOrNull.asUntyped();
					}
					default:
						throw SchemaException.err();
					}
				}
				// The type has no optional fields, so this always ends in an exception, after
				// finalizing the previous field and advancing next.
				public void skipNextOptField() {
					disposePrevious();
					switch(next++) {
					default:
						throw SchemaException.err();
					}
				}
				// No field has a default, so skipping a default field is always an error.
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				// Requires all six fields started (next == 6) and no earlier done; it finalizes
				// the last field, rootPath, since next - 1 is 5.
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 6);
					disposePrevious();
					isDone = true;
				}
			};
		}
		/**
		 * Valid only after done; create checks the collected values again for null.
		 */
		public ValueTail dispose() {
			SchemaException.ensure(isDone);
			return ValueTail.create(kindVal, identVal, elemTypeVal, tailTypeVal, isListVal, rootPathVal);
		}
	}
	/**
	 * Each call returns an independent builder starting at field 0.
	 */
	public static final Constr constructor() {
		return new Constr();
	}
}
