/*
 * Holds an immutable record of three required parts, entities, rels and functions, that the schema
 * runtime can walk and rebuild. The setters never change the object; each returns a fresh copy
 * with one part replaced, and create and every setter reject null parts. Equality compares the
 * parts with their own eq, and the hash is computed once and cached. Reading goes through
 * schemaStructTrav by field index 0 to 2. Building goes through Constr, whose untyped view is fed
 * one field at a time in index order, then done, and only then dispose.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ODDLCompact extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "ODDLCompact";
	private static final int TYPE_HASH = -1426335930;
	
	/**
	 * Cached hash; 0 means not computed yet, which is why hashCode never stores 0.
	 */
	private int hash = 0;
	private final EntitiesCompact entities;
	private final RelsCompact rels;
	private final FunctionMapping functions;
	
	private ODDLCompact(EntitiesCompact entities, RelsCompact rels, FunctionMapping functions) {
		this.entities = entities;
		this.rels = rels;
		this.functions = functions;
	}
	
	public static ODDLCompact create
		(EntitiesCompact entities, RelsCompact rels, FunctionMapping functions)
	{
		SchemaException.ensure(entities != null);
		SchemaException.ensure(rels != null);
		SchemaException.ensure(functions != null);
		return new ODDLCompact(entities, rels, functions);
	}
	
	public EntitiesCompact getEntities() {
		return entities;
	}
	
	public RelsCompact getRels() {
		return rels;
	}
	
	public FunctionMapping getFunctions() {
		return functions;
	}
	
	public ODDLCompact setEntities(EntitiesCompact entities)
	{
		SchemaException.ensure(entities != null);
		return new ODDLCompact
			(entities, rels, functions);
	}
	
	public ODDLCompact setRels(RelsCompact rels)
	{
		SchemaException.ensure(rels != null);
		return new ODDLCompact
			(entities, rels, functions);
	}
	
	public ODDLCompact setFunctions(FunctionMapping functions)
	{
		SchemaException.ensure(functions != null);
		return new ODDLCompact
			(entities, rels, functions);
	}
	
	public boolean equals(Object obj)
	{
		return obj instanceof ODDLCompact && eq((ODDLCompact)obj);
	}
	
	public boolean eq(ODDLCompact obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		return eqEntities(this, obj)
			&& eqRels(this, obj)
			&& eqFunctions(this, obj);
	}
	
	private static boolean eqEntities(ODDLCompact o1, ODDLCompact o2)
	{
		EntitiesCompact f1 = o1.getEntities();
		EntitiesCompact f2 = o2.getEntities();
		// Two null parts count as equal and a null part against a non-null one as unequal;
		// otherwise the part's own eq decides.
		return f1==null ? f2==null : (f2!=null && f1.eq(f2));
	}
	
	private static boolean eqRels(ODDLCompact o1, ODDLCompact o2)
	{
		RelsCompact f1 = o1.getRels();
		RelsCompact f2 = o2.getRels();
		return f1==null ? f2==null : (f2!=null && f1.eq(f2));
	}
	
	private static boolean eqFunctions(ODDLCompact o1, ODDLCompact o2)
	{
		FunctionMapping f1 = o1.getFunctions();
		FunctionMapping f2 = o2.getFunctions();
		return f1==null ? f2==null : (f2!=null && f1.eq(f2));
	}
	
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("entities=");
		out.append(getEntities());
		out.append(", ");
		out.append("rels=");
		out.append(getRels());
		out.append(", ");
		out.append("functions=");
		out.append(getFunctions());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode()
	{
		// Xors the type hash with each part's hash plus a fixed offset. If the result happens to
		// be 0, TYPE_HASH is stored instead so the cache check treats it as computed. Because the
		// parts are final, the cached value stays valid.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= entities.hashCode() + 693468433;
			h ^= rels.hashCode() - 605702070;
			h ^= functions.hashCode() + 623148107;
			hash = h!=0 ? h : TYPE_HASH;
		}
		return hash;
	}
	
	/**
	 * Default for the functions field, used both when the builder skips that field and when the
	 * traverser reports whether the field holds its default.
	 */
	private static final FunctionMapping DEFAULT_FUNCTIONS_VALUE = FunctionMapping.EMPTY;
	
	public boolean schemaIsStruct()
	{
		return true;
	}
	
	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					return getEntities();
				case 1:
					return getRels();
				case 2:
					return getFunctions();
				default:
					throw SchemaException.err();
				}
			}
			// Only field 2 can be default: it counts as default when the functions part is eq to
			// FunctionMapping.EMPTY, while entities and rels always report false.
			public boolean isDefault(int fieldIndex) {
				switch (fieldIndex) {
				case 2:
					return DEFAULT_FUNCTIONS_VALUE == null ?
						getFunctions() == null :
						getFunctions() != null && DEFAULT_FUNCTIONS_VALUE.eq(getFunctions());
				default:
					return false;
				}
			}
		}; 
	}
	
	public static class Constr
	{
		/**
		 * next is the index of the next field to open or skip, so next-1 is the field whose child
		 * builder may still be open; the Val fields collect finished parts.
		 */
		private int next = 0;
		private boolean isDone = false;
		private EntitiesCompact.Constr
			entitiesConstrOrNull = null;
		private RelsCompact.Constr
			relsConstrOrNull = null;
		private FunctionMapping.Constr
			functionsConstrOrNull = null;
		private EntitiesCompact entitiesVal;
		private RelsCompact relsVal;
		private FunctionMapping functionsVal;
		
		private Constr() {
		}
		
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes the child builder of the field handled just before and stores its
				// result. Fields 0 and 1 must have been opened with nextFieldConstr. Field 2 may
				// have been skipped instead, which leaves its builder null and the default already
				// in functionsVal.
				private void disposePrevious() {
					switch (next-1) {
					case -1:
						break;
					case 0:
						SchemaException.errN(entitiesConstrOrNull);
						entitiesVal = entitiesConstrOrNull.dispose();
						entitiesConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(relsConstrOrNull);
						relsVal = relsConstrOrNull.dispose();
						relsConstrOrNull = null;
						break;
					case 2:
						if (functionsConstrOrNull != null) {
							functionsVal = functionsConstrOrNull.dispose();
							functionsConstrOrNull = null;
						}
						break;
					default:
						throw SchemaException.err();
					}
				}
				// Each call first closes the previous field, then opens a builder for field next
				// and advances next, so fields must be visited strictly in the order entities,
				// rels, functions.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0:
						entitiesConstrOrNull = EntitiesCompact.constructor();
						return entitiesConstrOrNull.asUntyped();
					case 1:
						relsConstrOrNull = RelsCompact.constructor();
						return relsConstrOrNull.asUntyped();
					case 2:
						functionsConstrOrNull = FunctionMapping.constructor();
						return functionsConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}
				public void skipNextOptField() {
					disposePrevious();
					// There are no optional fields, so this always throws, but only after closing
					// the previous field and advancing next.
					switch (next++) {
					default:
						throw SchemaException.err();
					}
				}
				public void skipNextDefField() {
					disposePrevious();
					switch (next++) {
					case 2:
						// Only functions has a default; skipping it stores EMPTY directly without
						// creating a child builder.
						functionsVal = DEFAULT_FUNCTIONS_VALUE;
						return;
					default:
						throw SchemaException.err();
					}
				}
				public void done() {
					SchemaException.ensure(!isDone);
					// All three fields must have been opened or skipped. Example: open entities
					// (next goes 0 to 1), open rels (closes entities, next becomes 2), skip
					// functions (closes rels, next becomes 3), then done finds a null builder for
					// field 2 and closes nothing more.
					SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		public ODDLCompact dispose()
		{
			// Requires done to have run; create then checks again that no part is null.
			SchemaException.ensure(isDone);
			return ODDLCompact.create(
				entitiesVal,
				relsVal,
				functionsVal);
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
}
