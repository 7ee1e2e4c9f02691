/*
 * Represents a tagged union with five variants, forEntity, forJoin, groupBy, iterGroup and error,
 * storing a variant number from 0 to 4 and a non-null payload in one Object field. The factories
 * fix the number, the is methods test it, and the as methods check it before casting, so a wrong
 * as call fails instead of returning a mistyped value. Equality, hashing, the string form and the
 * schema variant traverser all branch on the number. Constr builds one instance by letting the
 * untyped protocol pick a variant by name and fill its payload.
 */
package lorvotec.odl.intf.types.query;

public class ForExpr extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject
{
	
		public final static schema.runtime.types.Schema SCHEMA = lorvotec.odl.intf.types.query.MetaSchemaRSQuery.SCHEMA;
		public final static String TYPE_NAME = "ForExpr";
		private final static int TYPE_HASH = 986039870;
		private int hash = 0;
		/**
		 * 0 is forEntity, 1 forJoin, 2 groupBy, 3 iterGroup and 4 error; chosen in Constr uses the
		 * same numbering.
		 */
		private final int variant;
		private final Object value;

		private ForExpr(int variant, Object value) {
		    // Every factory passes its payload through here, so a null payload is rejected for all
		    // five variants.
		    schema.runtime.err.SchemaException.ensure(value != null);
			this.variant = variant;
			this.value = value;
		}
		public static ForExpr createForEntity(lorvotec.odl.intf.types.query.ForEntity value) {
				return new ForExpr(0, value);
		}
		public static ForExpr createForJoin(lorvotec.odl.intf.types.query.ForEntities value) {
				return new ForExpr(1, value);
		}
		public static ForExpr createGroupBy(lorvotec.odl.intf.types.query.GroupByExpr value) {
				return new ForExpr(2, value);
		}
		public static ForExpr createIterGroup(lorvotec.odl.intf.types.query.IterGroupExpr value) {
				return new ForExpr(3, value);
		}
		public static ForExpr createError(lorvotec.odl.intf.types.datatypes.DataErrorInfo value) {
				return new ForExpr(4, value);
		}
		
		/**
		 * These shorthands build the payload from its parts first, so the payload's own create
		 * checks also apply; forJoin and error have no shorthand.
		 */
		public static ForExpr mkForEntity(DomainExpr domain, ValueExprWithText filter)
			{return createForEntity(ForEntity.create(domain, filter));}
		public static ForExpr mkGroupBy(GroupByForExpr iter, GroupItems groupItems, ValueExpr filter)
			{return createGroupBy(GroupByExpr.create(iter, groupItems, filter));}
		public static ForExpr mkIterGroup(int ref, ValueExpr filter)
			{return createIterGroup(IterGroupExpr.create(ref, filter));}
		
		public boolean isForEntity() {return variant == 0;}
		public lorvotec.odl.intf.types.query.ForEntity asForEntity() {
			schema.runtime.err.SchemaException.ensure(isForEntity());
			return (lorvotec.odl.intf.types.query.ForEntity)value;
		}
		public boolean isForJoin() {return variant == 1;}
		public lorvotec.odl.intf.types.query.ForEntities asForJoin() {
			schema.runtime.err.SchemaException.ensure(isForJoin());
			return (lorvotec.odl.intf.types.query.ForEntities)value;
		}
		public boolean isGroupBy() {return variant == 2;}
		public lorvotec.odl.intf.types.query.GroupByExpr asGroupBy() {
			schema.runtime.err.SchemaException.ensure(isGroupBy());
			return (lorvotec.odl.intf.types.query.GroupByExpr)value;
		}
		public boolean isIterGroup() {return variant == 3;}
		public lorvotec.odl.intf.types.query.IterGroupExpr asIterGroup() {
			schema.runtime.err.SchemaException.ensure(isIterGroup());
			return (lorvotec.odl.intf.types.query.IterGroupExpr)value;
		}
		public boolean isError() {return variant == 4;}
		public lorvotec.odl.intf.types.datatypes.DataErrorInfo asError() {
			schema.runtime.err.SchemaException.ensure(isError());
			return (lorvotec.odl.intf.types.datatypes.DataErrorInfo)value;
		}
		/**
		 * Walks the variant chain without using the payload, and an out-of-range variant throws
		 * through errM. matchUnpack does the same but also runs each as method, which checks the
		 * variant again and casts.
		 */
		public void match() {
			if(isForEntity()) {}
			else if(isForJoin()) {}
			else if(isGroupBy()) {}
			else if(isIterGroup()) {}
			else if(isError()) {}
			else throw ocean.common.Err.errM(this);
		}	
		public void matchUnpack() {
			if(isForEntity()) asForEntity();
			else if(isForJoin()) asForJoin();
			else if(isGroupBy()) asGroupBy();
			else if(isIterGroup()) asIterGroup();
			else if(isError()) asError();
			else throw ocean.common.Err.errM(this);
		}	
		public String toString() {
			if(isForEntity())
				return "forEntity(" + asForEntity() + ")";
			else if(isForJoin())
				return "forJoin(" + asForJoin() + ")";
			else if(isGroupBy())
				return "groupBy(" + asGroupBy() + ")";
			else if(isIterGroup())
				return "iterGroup(" + asIterGroup() + ")";
			else if(isError())
				return "error(" + asError() + ")";
			else throw schema.runtime.err.SchemaException.err();
		}
		public boolean eq(lorvotec.odl.intf.types.query.ForExpr obj) {
			if(obj == null)
				return false;
			if(this == obj)
				return true;
			// The variant must match as well as the payload, and payloads are compared with
			// equals, which for ForEntity and ForEntities delegates to their eq.
			return variant == obj.variant
			                && (value == null ? obj.value == null : 
			                    (obj.value != null && value.equals(obj.value)));
		}
		public boolean equals(Object obj) {
			return (obj instanceof lorvotec.odl.intf.types.query.ForExpr) && eq((lorvotec.odl.intf.types.query.ForExpr)obj);
		}
		public int hashCode() {
			if(hash == 0) {
				// The seed depends on the variant: 0 gives 1601, 1 gives 1*(-78)+1601 = 1523 and 4
				// gives 4*(-75)+1601 = 1301, and the payload hash is then XORed in. As in
				// ForEntity, a zero result is replaced by TYPE_HASH so the cached value is not
				// recomputed.
				int h = variant*(variant-79)+1601;
				if(value != null)
					h ^= value.hashCode();
				else h ^= TYPE_HASH;
				hash = h==0 ? TYPE_HASH : h;
			}
			return hash;
		}
		public boolean schemaIsVariant() {return true;}
		public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
			return new schema.runtime.accessors.traversers.VariantTraverser() {
				// Returns the payload itself as a SchemaTraverser, so generic code can descend
				// into it.
				public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
					if(isForEntity())
						return asForEntity();
					else if(isForJoin())
						return asForJoin();
					else if(isGroupBy())
						return asGroupBy();
					else if(isIterGroup())
						return asIterGroup();
					else if(isError())
						return asError();
					else throw schema.runtime.err.SchemaException.err();
				}
				// These are the same strings that typedVariantConstr accepts, so a name read here
				// selects the same variant in Constr.
				public String getVariantName() {
					if(isForEntity())
						return "forEntity";
					else if(isForJoin())
						return "forJoin";
					else if(isGroupBy())
						return "groupBy";
					else if(isIterGroup())
						return "iterGroup";
					else if(isError())
						return "error";
					else throw schema.runtime.err.SchemaException.err();
				}
			};
		}
		public static class Constr {
			private lorvotec.odl.intf.types.query.ForEntity.Constr forEntityConstr = null;
			private lorvotec.odl.intf.types.query.ForEntities.Constr forJoinConstr = null;
			private lorvotec.odl.intf.types.query.GroupByExpr.Constr groupByConstr = null;
			private lorvotec.odl.intf.types.query.IterGroupExpr.Constr iterGroupConstr = null;
			private lorvotec.odl.intf.types.datatypes.DataErrorInfo.Constr errorConstr = null;
			/**
			 * Stays at -1 until a variant is picked, and at most one pick is allowed.
			 */
			private int chosen = -1;
			private lorvotec.odl.intf.types.query.ForExpr resultOrNull = null;

			private Constr() {}
			public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
				return new schema.runtime.accessors.constructors.VariantConstr() {
					// Picks the variant by name, creates that payload's constructor and returns it
					// for the caller to fill; an unknown name or a second pick throws.
					public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String variantName) {
						schema.runtime.err.SchemaException.ensure(chosen == -1);
						if(variantName.equals("forEntity")) {
							chosen = 0;
							forEntityConstr = lorvotec.odl.intf.types.query.ForEntity.constructor();
							return forEntityConstr.asUntyped();
						}
						else if(variantName.equals("forJoin")) {
							chosen = 1;
							forJoinConstr = lorvotec.odl.intf.types.query.ForEntities.constructor();
							return forJoinConstr.asUntyped();
						}
						else if(variantName.equals("groupBy")) {
							chosen = 2;
							groupByConstr = lorvotec.odl.intf.types.query.GroupByExpr.constructor();
							return groupByConstr.asUntyped();
						}
						else if(variantName.equals("iterGroup")) {
							chosen = 3;
							iterGroupConstr = lorvotec.odl.intf.types.query.IterGroupExpr.constructor();
							return iterGroupConstr.asUntyped();
						}
						else if(variantName.equals("error")) {
							chosen = 4;
							errorConstr = lorvotec.odl.intf.types.datatypes.DataErrorInfo.constructor();
							return errorConstr.asUntyped();
						}
						else throw schema.runtime.err.SchemaException.err();
					}
					// Every variant carries a payload, so no variant can be chosen here, and the
					// call always throws.
					public void untypedVariantConstr(String variantName) {
						schema.runtime.err.SchemaException.ensure(chosen == -1);
								throw schema.runtime.err.SchemaException.err();
					}
					// Runs once and disposes only the chosen payload constructor. For forEntity
					// and forJoin, that constructor's own done must already have run, because
					// their dispose ensures isDone; if no variant was picked, chosen is -1 and
					// this throws.
					public void done() {
						schema.runtime.err.SchemaException.ensure(resultOrNull == null);
						switch(chosen) {
							case 0:	resultOrNull = createForEntity(forEntityConstr.dispose()); break;
							case 1:	resultOrNull = createForJoin(forJoinConstr.dispose()); break;
							case 2:	resultOrNull = createGroupBy(groupByConstr.dispose()); break;
							case 3:	resultOrNull = createIterGroup(iterGroupConstr.dispose()); break;
							case 4:	resultOrNull = createError(errorConstr.dispose()); break;
							default: throw schema.runtime.err.SchemaException.err();
						}
					}
				};
			}
			/**
			 * The result exists only after done; errN is applied to it first, the same guard used
			 * before nested disposes in ForEntity.
			 */
			public lorvotec.odl.intf.types.query.ForExpr dispose() {
				schema.runtime.err.SchemaException.errN(resultOrNull);
				return resultOrNull;
			}
		}
		public final static Constr constructor() {return new Constr();}
}
