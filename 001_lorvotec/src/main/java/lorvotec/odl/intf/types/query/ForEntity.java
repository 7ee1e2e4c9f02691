/*
 * Defines an immutable pair of a DomainExpr and a ValueExprWithText, both required, with value
 * equality, a cached hash and schema runtime access as a struct. Instances come from create, from
 * the setters, which copy the other field, or from Constr. Constr receives the two fields in order
 * through the untyped struct protocol and finishes by calling create.
 */
package lorvotec.odl.intf.types.query;

public class ForEntity extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	public final static schema.runtime.types.Schema SCHEMA = lorvotec.odl.intf.types.query.MetaSchemaRSQuery.SCHEMA;
	public final static String TYPE_NAME = "ForEntity";
	private final static int TYPE_HASH = -1612578324;
	/**
	 * Lazily computed hash; zero means it has not been computed yet.
	 */
	private int hash = 0;
	private final lorvotec.odl.intf.types.query.DomainExpr domain;
	private final lorvotec.odl.intf.types.query.ValueExprWithText filter;

	private ForEntity(lorvotec.odl.intf.types.query.DomainExpr domain, lorvotec.odl.intf.types.query.ValueExprWithText filter) {
		this.domain = domain;
		this.filter = filter;
	}
	/**
	 * Both fields must be non-null. The private constructor is reached only through here and
	 * through the two setters, which check their own argument and reuse the other existing field.
	 */
	public static lorvotec.odl.intf.types.query.ForEntity create(lorvotec.odl.intf.types.query.DomainExpr domain, lorvotec.odl.intf.types.query.ValueExprWithText filter) {
		schema.runtime.err.SchemaException.ensure(domain != null);
		schema.runtime.err.SchemaException.ensure(filter != null);
		return new lorvotec.odl.intf.types.query.ForEntity(domain, filter);
	}
	public lorvotec.odl.intf.types.query.DomainExpr getDomain() {return domain;}
	public lorvotec.odl.intf.types.query.ValueExprWithText getFilter() {return filter;}
	/**
	 * Returns a new instance and leaves this one unchanged.
	 */
	public lorvotec.odl.intf.types.query.ForEntity setDomain(lorvotec.odl.intf.types.query.DomainExpr domain) {
		schema.runtime.err.SchemaException.ensure(domain != null);
		return new lorvotec.odl.intf.types.query.ForEntity(domain, filter);
	}
	public lorvotec.odl.intf.types.query.ForEntity setFilter(lorvotec.odl.intf.types.query.ValueExprWithText filter) {
		schema.runtime.err.SchemaException.ensure(filter != null);
		return new lorvotec.odl.intf.types.query.ForEntity(domain, filter);
	}
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof lorvotec.odl.intf.types.query.ForEntity) && eq((lorvotec.odl.intf.types.query.ForEntity)obj);
	}
	public boolean eq(lorvotec.odl.intf.types.query.ForEntity obj) {
		if(obj == null)
			return false;
		if(this == obj)
			return true;
		return eqDomain(this, obj)
			&& eqFilter(this, obj);
	}
	private static boolean eqDomain(lorvotec.odl.intf.types.query.ForEntity o1, lorvotec.odl.intf.types.query.ForEntity o2) {
		lorvotec.odl.intf.types.query.DomainExpr f1 = o1.getDomain();
		lorvotec.odl.intf.types.query.DomainExpr f2 = o2.getDomain();
		return (f1 == null) ? (f2 == null) :
			(f2 != null && f1.eq(f2));
	}
	private static boolean eqFilter(lorvotec.odl.intf.types.query.ForEntity o1, lorvotec.odl.intf.types.query.ForEntity o2) {
		lorvotec.odl.intf.types.query.ValueExprWithText f1 = o1.getFilter();
		lorvotec.odl.intf.types.query.ValueExprWithText f2 = o2.getFilter();
		return (f1 == null) ? (f2 == null) :
			(f2 != null && f1.eq(f2));
	}
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("domain=");
		out.append(getDomain());
		out.append(", ");
		out.append("filter=");
		out.append(getFilter());
		out.append("}");
		return out.toString();
	}
	/**
	 * XORs the type seed with each field's hash, offset by a per-field constant. If the result
	 * happens to be zero, TYPE_HASH is stored instead, because a zero in hash would force a
	 * recompute on every call.
	 */
	public int hashCode() {
		if(hash == 0) {
			int h = TYPE_HASH;
			h ^= domain.hashCode()+1644305940;
			h ^= filter.hashCode()+1696011464;
			hash = h==0 ? TYPE_HASH : h;
		}
		return hash;
	}
	public boolean schemaIsStruct() {return true;}
	public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
		return new schema.runtime.accessors.traversers.StructTraverser() {
			// Field indices follow the order used by the constructor protocol: 0 is domain and 1
			// is filter; any other index throws.
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex){
				switch(fieldIndex) {
					case 0: return getDomain();
					case 1: return getFilter();
					default: throw schema.runtime.err.SchemaException.err();
				}
			}
			// Both fields are required, so neither is ever reported as holding a default.
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}
	public static class Constr {
		/**
		 * Counts the fields started so far; after both have been started, next is 2, which done
		 * requires.
		 */
		private int next = 0;
		private boolean isDone = false;
		private lorvotec.odl.intf.types.query.DomainExpr domainVal;
		private lorvotec.odl.intf.types.query.DomainExpr.Constr domainConstrOrNull = null;
		private lorvotec.odl.intf.types.query.ValueExprWithText filterVal;
		private lorvotec.odl.intf.types.query.ValueExprWithText.Constr filterConstrOrNull = null;
		private Constr() {}
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.StructConstr() {

				// Collects the field started by the previous call, at index next-1: -1 means
				// nothing has been started yet, 0 stores domain and 1 stores filter, and the
				// nested constructor is cleared after its dispose.
				private void disposePrevious() {
					switch(next-1) {
						case -1: break;
						case 0: {
							schema.runtime.err.SchemaException.errN(domainConstrOrNull);
							domainVal = domainConstrOrNull.dispose();
							domainConstrOrNull = null;
						}
						break;
						case 1: {
							schema.runtime.err.SchemaException.errN(filterConstrOrNull);
							filterVal = filterConstrOrNull.dispose();
							filterConstrOrNull = null;
						}
						break;
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				// Trace: the first call, with next at 0, collects nothing and starts domain; the
				// second call, with next at 1, collects domain and starts filter, leaving next at
				// 2; a third call collects filter and then throws on case 2.
				public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch(next++) {
						case 0: {
							domainConstrOrNull = lorvotec.odl.intf.types.query.DomainExpr.constructor();
							return domainConstrOrNull.asUntyped();
						}
						case 1: {
							filterConstrOrNull = lorvotec.odl.intf.types.query.ValueExprWithText.constructor();
							return filterConstrOrNull.asUntyped();
						}
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
	            // There are no optional fields, so this always throws, though only after
	            // collecting the previous field and advancing next.
	            public void skipNextOptField() {
	            	disposePrevious();
					switch(next++) {
						default: throw schema.runtime.err.SchemaException.err();
					}
	            }
	            public void skipNextDefField() {
	            	throw schema.runtime.err.SchemaException.err();
	            }
	            // done needs exactly two fields to have been started; it then collects filter,
	            // which is still pending.
	            public void done() {
	            	schema.runtime.err.SchemaException.ensure(!isDone);
	            	schema.runtime.err.SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
	            }
			};
		}
		/**
		 * create checks again that both collected values are non-null.
		 */
		public lorvotec.odl.intf.types.query.ForEntity dispose() {
			schema.runtime.err.SchemaException.ensure(isDone);
			return lorvotec.odl.intf.types.query.ForEntity.create(domainVal, filterVal);
		}
	}
	public final static Constr constructor() {return new Constr();}
}
