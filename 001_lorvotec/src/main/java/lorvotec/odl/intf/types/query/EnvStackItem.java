/*
 * Holds one immutable stack entry of the query environment with five fields: item, items, ident
 * and prevElem are required, and group may be null. Instances come from create, which rejects
 * nulls in the required fields, or from Constr, which receives the fields one at a time in
 * declaration order through an untyped struct constructor. Generic schema code reads the same five
 * fields by index through schemaStructTrav, in the order Constr fills them. Setters never change
 * an instance; each returns a copy with one field replaced. Equality compares all fields with
 * their own eq, and hashCode is computed on first use and cached.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EnvStackItem extends SchemaTraverser implements ImmObject {

		public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

		public static final String TYPE_NAME = "EnvStackItem";


		/**
		 * Seeds hashCode and is stored in place of a computed hash of zero.
		 */
		private static final int TYPE_HASH = -2056531090;


		/**
		 * Cached hash where 0 means not computed yet; hashCode never stores 0, so the cache is
		 * filled once.
		 */
		private int hash = 0;

		private final EnvItem item;

		private final EnvItems items;

		private final EnvIdent ident;

		private final PrevElem prevElem;

		private final GroupEnv group;

		private EnvStackItem(final EnvItem itemP, final EnvItems itemsP, final EnvIdent identP, final PrevElem prevElemP, final GroupEnv groupP)  {
			// Object initialisation
			this.item = itemP;
			this.items = itemsP;
			this.ident = identP;
			this.prevElem = prevElemP;
			this.group = groupP;
		}

		/**
		 * Checked entry point: every field but group must be non-null, and a null fails through
		 * SchemaException.ensure. The private constructor checks nothing, so all public paths go
		 * through here or through a setter with its own check.
		 */
		public static EnvStackItem create(EnvItem itemP, final EnvItems itemsP, final EnvIdent identP, final PrevElem prevElemP, final GroupEnv groupOrNullP) {
			SchemaException.ensure(itemP != null);
			SchemaException.ensure(itemsP != null);
			SchemaException.ensure(identP != null);
			SchemaException.ensure(prevElemP != null);
			return new EnvStackItem(itemP, itemsP, identP, prevElemP, groupOrNullP);
		}

		public EnvItem getItem() {
			return this.item;

		}

		public EnvItems getItems() {
			return this.items;

		}

		public EnvIdent getIdent() {
			return this.ident;

		}

		public PrevElem getPrevElem() {
			return this.prevElem;

		}

		/**
		 * Only the group field can return null; callers must test for it.
		 */
		public GroupEnv tryGetGroup() {
			return this.group;

		}

		/**
		 * Copies the other four fields into a new instance, which is how every setter works; the
		 * receiver keeps its old value.
		 */
		public EnvStackItem setItem(final EnvItem itemP) {
			SchemaException.ensure(itemP != null);
			return new EnvStackItem(itemP, this.items, this.ident, this.prevElem, this.group);
		}

		public EnvStackItem setItems(final EnvItems itemsP) {
			SchemaException.ensure(itemsP != null);
			return new EnvStackItem(this.item, itemsP, this.ident, this.prevElem, this.group);
		}

		public EnvStackItem setIdent(final EnvIdent identP) {
			SchemaException.ensure(identP != null);
			return new EnvStackItem(this.item, this.items, identP, this.prevElem, this.group);
		}

		public EnvStackItem setPrevElem(final PrevElem prevElemP) {
			SchemaException.ensure(prevElemP != null);
			return new EnvStackItem(this.item, this.items, this.ident, prevElemP, this.group);
		}

		/**
		 * Unlike the other setters, null is accepted here and clears the optional group.
		 */
		public EnvStackItem setGroup(final GroupEnv groupOrNullP) {
			return new EnvStackItem(this.item, this.items, this.ident, this.prevElem, groupOrNullP);
		}

		public boolean equals(final Object objP)  {

			return ((objP instanceof EnvStackItem) && this.eq((EnvStackItem)objP));

		}

		/**
		 * Null gives false and the same reference gives true; otherwise all five fields are
		 * compared in declaration order, stopping at the first mismatch.
		 */
		public boolean eq(EnvStackItem objP) {
			if (objP == null) {
				return false;
			} else if (this == objP){
				return true;
			} else  {
				return		eqItem (this, objP)
									&&		eqItems (this, objP)
									&&		eqIdent (this, objP)
									&&		eqPrevElem (this, objP)
									&&		eqGroup (this, objP)
									;
			}
		}

		/**
		 * Two nulls count as equal and one null as unequal; otherwise the field's own eq decides.
		 * The same rule is used for all five fields.
		 */
		private static boolean eqItem(EnvStackItem obj1P, EnvStackItem obj2P)  {
			EnvItem f1 = obj1P.getItem();
			EnvItem f2 = obj2P.getItem();
			return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
		}

		private static boolean eqItems(EnvStackItem obj1P, EnvStackItem obj2P)  {
			EnvItems f1 = obj1P.getItems();
			EnvItems f2 = obj2P.getItems();
			return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
		}

		private static boolean eqIdent(EnvStackItem obj1P, EnvStackItem obj2P)  {
			EnvIdent f1 = obj1P.getIdent();
			EnvIdent f2 = obj2P.getIdent();
			return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
		}

		private static boolean eqPrevElem(EnvStackItem obj1P, EnvStackItem obj2P)  {
			PrevElem f1 = obj1P.getPrevElem();
			PrevElem f2 = obj2P.getPrevElem();
			return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
		}

		private static boolean eqGroup(EnvStackItem obj1P, EnvStackItem obj2P)  {
			GroupEnv f1 = obj1P.tryGetGroup();
			GroupEnv f2 = obj2P.tryGetGroup();
			return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
		}

		/**
		 * Prints the fields in declaration order as {item=..., items=..., ident=..., prevElem=...,
		 * group=...}; an absent group appears as null through StringBuffer.append(Object).
		 */
		public String toString() {
			StringBuffer out = new StringBuffer();
			out.append("{");
			out.append("item=");
			out.append(this.getItem());
			out.append(", ");
			out.append("items=");
			out.append(this.getItems());
			out.append(", ");
			out.append("ident=");
			out.append(this.getIdent());
			out.append(", ");
			out.append("prevElem=");
			out.append(this.getPrevElem());
			out.append(", ");
			out.append("group=");
			out.append(this.tryGetGroup());
			out.append("}");
			return out.toString();
		}

		/**
		 * XORs each field's hash, shifted by a per-field constant, into TYPE_HASH; a null group
		 * contributes only its constant. The four required fields are dereferenced directly, which
		 * relies on create and the setters rejecting null for them.
		 */
		public int hashCode() {
			if(hash == 0) {
				int h = TYPE_HASH;
				h ^= this.item.hashCode() - 605955997;
				h ^= this.items.hashCode() - 1604766608;
				h ^= this.ident.hashCode() - 1605243232;
				h ^= this.prevElem.hashCode() + 1520731570;
				h ^= this.group == null ? -1606663377 : this.group.hashCode() - 1606663377;
				// A result of exactly zero would look uncomputed to the cache, so TYPE_HASH is
				// stored instead.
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
	      return (new StructTraverser() {
	          @Override
	          public SchemaTraverser tryGetField(int fieldIndexP) {
	              switch (fieldIndexP) {
	                  case 0 : {
	                      return getItem();
	                  }
	                  case 1 : {
	                      return getItems();
	                  }
	                  case 2 : {
	                      return getIdent();
	                  }
	                  case 3 : {
	                      return getPrevElem();
	                  }
	                  case 4 : {
	                      return tryGetGroup();
	                  }
	                  default: {
	                      throw SchemaException.err();
	                  }
	              }
	          }
	          public boolean isDefault(int fieldIndexP) {
	              return false;
	          }
	      });
	  }

		/**
		 * Builder driven by an untyped struct constructor: next counts the fields started or
		 * skipped so far, each field's sub-constructor is kept until the following call, and only
		 * then is it disposed into the matching value field.
		 */
		public static class Constr {

			private int next;

			private boolean isDone;

			private EnvItem.Constr itemConstrOrNull;

			private EnvItems.Constr itemsConstrOrNull;

			private EnvIdent.Constr identConstrOrNull;

			private PrevElem.Constr prevElemConstrOrNull;

			private GroupEnv.Constr groupConstrOrNull;


			private EnvItem itemVal;

			private EnvItems itemsVal;

			private EnvIdent identVal;

			private PrevElem prevElemVal;

			private GroupEnv groupVal;

			private Constr() {
				this.next = 0;
				this.isDone = false;
				this.itemConstrOrNull = null;
				this.itemsConstrOrNull = null;
				this.identConstrOrNull = null;
				this.prevElemConstrOrNull = null;
				this.groupConstrOrNull = null;
			}

			public UntypedConstr asUntyped() {
				return (new StructConstr() {
					// Finishes the field started by the previous call at position next - 1, where
					// -1 means nothing has started yet. For example, after the first
					// nextFieldConstr next is 1, so the next call disposes the item constructor
					// into itemVal. Position 4 tolerates a null constructor because group may have
					// been skipped.
					private void disposePrevious() {
						switch (next - 1) {
		                    case -1 : {
		                        break;
		                    }
							case 0 : {
								SchemaException.errN(itemConstrOrNull);
								itemVal = itemConstrOrNull.dispose();
								itemConstrOrNull = null;
								break;
							}
							case 1 : {
								SchemaException.errN(itemsConstrOrNull);
								itemsVal = itemsConstrOrNull.dispose();
								itemsConstrOrNull = null;
								break;
							}
							case 2 : {
								SchemaException.errN(identConstrOrNull);
								identVal = identConstrOrNull.dispose();
								identConstrOrNull = null;
								break;
							}
							case 3 : {
								SchemaException.errN(prevElemConstrOrNull);
								prevElemVal = prevElemConstrOrNull.dispose();
								prevElemConstrOrNull = null;
								break;
							}
							case 4 : {
								if (groupConstrOrNull != null) {
									groupVal = groupConstrOrNull.dispose();
									groupConstrOrNull = null;
								}
								break;
							}
							default: {
		                        throw SchemaException.err();
		                    }
						}
					}

					@Override
					public UntypedConstr nextFieldConstr() {
                        // Disposing first means the caller must be done with the previous
                        // sub-constructor before asking for the next one.
                        disposePrevious();
						// Positions run 0 to 4; a sixth call reaches default and throws.
						switch (next++) {
						case 0 : {
							itemConstrOrNull = EnvItem.constructor();
							return itemConstrOrNull.asUntyped();
						}
						case 1 : {
							itemsConstrOrNull = EnvItems.constructor();
							return itemsConstrOrNull.asUntyped();
						}
						case 2 : {
							identConstrOrNull = EnvIdent.constructor();
							return identConstrOrNull.asUntyped();
						}
						case 3 : {
							prevElemConstrOrNull = PrevElem.constructor();
							return prevElemConstrOrNull.asUntyped();
						}
						case 4 : {
							groupConstrOrNull = GroupEnv.constructor();
							return groupConstrOrNull.asUntyped();
						}
						default: {
	                        throw SchemaException.err();
	                    }
						}
					}

					@Override
					public void skipNextOptField()  {
                        disposePrevious();
						switch (next++) {
						case 4 : {
							groupVal = null;
							break;
						}
						default: {
	                        throw SchemaException.err();
	                    }
						}
					}

					@Override
					public void skipNextDefField() {
                        // No field has a default value, so this always fails.
                        throw SchemaException.err();
					}

					@Override
					public void done() {
						SchemaException.ensure(!isDone);
						SchemaException.ensure(next == 5);
                        disposePrevious();
						isDone = true;
					}

				});
			}

			/**
			 * Valid only after done(). Going through create means any required value still null
			 * makes it fail here.
			 */
			public EnvStackItem dispose() {
				SchemaException.ensure(isDone);
				return EnvStackItem.create(itemVal, itemsVal, identVal, prevElemVal, groupVal);
			}
		}

		/**
		 * Returns a fresh builder with next at 0; each builder is meant to produce one instance.
		 */
		public static final Constr constructor() {
		  return new Constr();
		}

}
