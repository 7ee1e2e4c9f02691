/*
 * Stores four page margin lengths, left, right, top and bottom, as a value whose setters each
 * return a copy with one field replaced. Constr fills the fields strictly in that order: for each
 * one the caller either opens a nested Length constructor or skips it to take the default of 0.0
 * pt, and done requires all four steps. Finished nested constructors are disposed lazily, when the
 * next step starts or at done, and dispose passes the four values to create, which rejects nulls.
 * Equality, hashing, the string form and the schema traverser all use the same field order.
 */
package lorvotec.reportschema.document;

/**
 * Definiše margine za ceo dokument
 */
public class RSMargin extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME="RSMargin";
	private static final int TYPE_HASH=-172554417;
	/**
	 * Cached hash; zero means not yet computed.
	 */
	private int hash=0;
	private final lorvotec.reportschema.base.Length left;
	private final lorvotec.reportschema.base.Length right;
	private final lorvotec.reportschema.base.Length top;
	private final lorvotec.reportschema.base.Length bottom;
	public static class Constr {
		private Constr() {
			next=0;
			isDone=false;
			leftConstrOrNull=null;
			rightConstrOrNull=null;
			topConstrOrNull=null;
			bottomConstrOrNull=null;
		}
		/**
		 * Index of the next field to handle: 0 left, 1 right, 2 top, 3 bottom; it reaches 4 once
		 * every field has been opened or skipped.
		 */
		private int next;
		private boolean isDone;
		/**
		 * Non-null only while that field's nested constructor is open; disposePrevious clears it
		 * after taking its value.
		 */
		private lorvotec.reportschema.base.Length.Constr leftConstrOrNull;
		private lorvotec.reportschema.base.Length.Constr rightConstrOrNull;
		private lorvotec.reportschema.base.Length.Constr topConstrOrNull;
		private lorvotec.reportschema.base.Length.Constr bottomConstrOrNull;
		private lorvotec.reportschema.base.Length leftVal;
		private lorvotec.reportschema.base.Length rightVal;
		private lorvotec.reportschema.base.Length topVal;
		private lorvotec.reportschema.base.Length bottomVal;
		
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.StructConstr() {
				// Finishes the field handled by the previous step, index next-1, by disposing its
				// open constructor into the matching value; -1 means no step has run yet. A field
				// skipped to its default has a null constructor here and is left alone, so its
				// default value stays.
				private void disposePrevious(){
					switch(next-1) {
						case -1: break;case 0: 	if (leftConstrOrNull!=null) {
						leftVal = leftConstrOrNull.dispose();
						leftConstrOrNull=null;
					}
					break;
					case 1: 	if (rightConstrOrNull!=null) {
						rightVal = rightConstrOrNull.dispose();
						rightConstrOrNull=null;
					}
					break;
					case 2: 	if (topConstrOrNull!=null) {
						topVal = topConstrOrNull.dispose();
						topConstrOrNull=null;
					}
					break;
					case 3: 	if (bottomConstrOrNull!=null) {
						bottomVal = bottomConstrOrNull.dispose();
						bottomConstrOrNull=null;
					}
					break;
					default: {
						throw schema.runtime.err.SchemaException.err();
					}
				}
			}

			// Finishes the prior field, then opens a Length constructor for field next and
			// advances next; a fifth call throws. Example: open left, skip right, open top, open
			// bottom leaves next at 4 with left and top disposed, and bottom still open until
			// done.
			public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
				disposePrevious();
				switch(next++) {
					case 0: {
						leftConstrOrNull = lorvotec.reportschema.base.Length.constructor();
						return leftConstrOrNull.asUntyped();
					}
					case 1: {
						rightConstrOrNull = lorvotec.reportschema.base.Length.constructor();
						return rightConstrOrNull.asUntyped();
					}
					case 2: {
						topConstrOrNull = lorvotec.reportschema.base.Length.constructor();
						return topConstrOrNull.asUntyped();
					}
					case 3: {
						bottomConstrOrNull = lorvotec.reportschema.base.Length.constructor();
						return bottomConstrOrNull.asUntyped();
					}
					default: {
						throw schema.runtime.err.SchemaException.err();
					}
				}
			}

			// None of the four fields is optional, so this always throws after finishing the prior
			// field.
			public void skipNextOptField() {
				disposePrevious();
				switch(next++) {
					default:
					throw schema.runtime.err.SchemaException.err();
				}
			}

			// Assigns the field's default instead of building one; no constructor is opened, so
			// the next disposePrevious finds null for this field and keeps the default.
			public void skipNextDefField() {
				disposePrevious();
				switch(next++) {
					case 0: {
						leftVal = DEFAULT_LEFT_VALUE;
					} break;
					case 1: {
						rightVal = DEFAULT_RIGHT_VALUE;
					} break;
					case 2: {
						topVal = DEFAULT_TOP_VALUE;
					} break;
					case 3: {
						bottomVal = DEFAULT_BOTTOM_VALUE;
					} break;
					default: {
						throw schema.runtime.err.SchemaException.err();
					}
				}
			}

			// All four fields must have been handled (next==4) before the last open constructor is
			// disposed; a second call throws.
			public void done()  {
				schema.runtime.err.SchemaException.ensure(!isDone);
				schema.runtime.err.SchemaException.ensure(next==4);
				disposePrevious();
				isDone=true;
			}
		};
	}
	
		/**
		 * Requires done; create then checks that none of the four values is null.
		 */
		public RSMargin dispose( ) {
			schema.runtime.err.SchemaException.ensure(this.isDone);
			return RSMargin.create(this.leftVal,this.rightVal,this.topVal,this.bottomVal);
		}
	}

	private RSMargin(
		final lorvotec.reportschema.base.Length left,
		final lorvotec.reportschema.base.Length right,
		final lorvotec.reportschema.base.Length top,
		final lorvotec.reportschema.base.Length bottom) {
		this.left=left;
		this.right=right;
		this.top=top;
		this.bottom=bottom;
	}

	/**
	 * All four lengths must be non-null; the private constructor checks nothing itself, so its
	 * callers here and in the setters perform the null checks.
	 */
	public static RSMargin create( final lorvotec.reportschema.base.Length left, final lorvotec.reportschema.base.Length right, final lorvotec.reportschema.base.Length top, final lorvotec.reportschema.base.Length bottom) {
		schema.runtime.err.SchemaException.ensure(left!=null);
		schema.runtime.err.SchemaException.ensure(right!=null);
		schema.runtime.err.SchemaException.ensure(top!=null);
		schema.runtime.err.SchemaException.ensure(bottom!=null);
		return new RSMargin(left, right, top, bottom);
	}

	public lorvotec.reportschema.base.Length getLeft() {
		return this.left;
	}

	public lorvotec.reportschema.base.Length getRight() {
		return this.right;
	}

	public lorvotec.reportschema.base.Length getTop() {
		return this.top;
	}

	public lorvotec.reportschema.base.Length getBottom() {
		return this.bottom;
	}

	public RSMargin setLeft(final lorvotec.reportschema.base.Length left) {
		schema.runtime.err.SchemaException.ensure(left!=null);
		return new RSMargin(left, this.right, this.top, this.bottom);
	}

	public RSMargin setRight(final lorvotec.reportschema.base.Length right) {
		schema.runtime.err.SchemaException.ensure(right!=null);
		return new RSMargin(this.left, right, this.top, this.bottom);
	}

	public RSMargin setTop(final lorvotec.reportschema.base.Length top) {
		schema.runtime.err.SchemaException.ensure(top!=null);
		return new RSMargin(this.left, this.right, top, this.bottom);
	}

	public RSMargin setBottom(final lorvotec.reportschema.base.Length bottom) {
		schema.runtime.err.SchemaException.ensure(bottom!=null);
		return new RSMargin(this.left, this.right, this.top, bottom);
	}

	public boolean equals( final Object obj) {
		return(obj instanceof RSMargin && eq((RSMargin) obj));
	}

	public boolean eq( RSMargin obj) {
		if (obj==null) {
			return false;
		}
		if (this==obj) {
			return true;
		}
		// Compares fields in order with Length.eq and stops at the first mismatch.
		return eqLeft(this, obj)&&eqRight(this, obj)&&eqTop(this, obj)&&eqBottom(this, obj);
	}

	private static boolean eqLeft( final RSMargin o1, final RSMargin o2) {
		final lorvotec.reportschema.base.Length f1=o1.getLeft();
		final lorvotec.reportschema.base.Length f2=o2.getLeft();
		return f1==null ? f2==null : f2!=null && f1.eq(f2);
	}

	private static boolean eqRight( final RSMargin o1, final RSMargin o2) {
		final lorvotec.reportschema.base.Length f1=o1.getRight();
		final lorvotec.reportschema.base.Length f2=o2.getRight();
		return f1==null ? f2==null : f2!=null && f1.eq(f2);
	}

	private static boolean eqTop( final RSMargin o1, final RSMargin o2) {
		final lorvotec.reportschema.base.Length f1=o1.getTop();
		final lorvotec.reportschema.base.Length f2=o2.getTop();
		return f1==null ? f2==null : f2!=null && f1.eq(f2);
	}

	private static boolean eqBottom( final RSMargin o1, final RSMargin o2) {
		final lorvotec.reportschema.base.Length f1=o1.getBottom();
		final lorvotec.reportschema.base.Length f2=o2.getBottom();
		return f1==null ? f2==null : f2!=null && f1.eq(f2);
	}

	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("left");
		out.append("=");
		out.append(getLeft());
		out.append(", ");
		out.append("right");
		out.append("=");
		out.append(getRight());
		out.append(", ");
		out.append("top");
		out.append("=");
		out.append(getTop());
		out.append(", ");
		out.append("bottom");
		out.append("=");
		out.append(getBottom());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (this.hash==0) {
			// Each field's hash gets its own fixed offset before being XORed in, so swapping, say,
			// the left and right values usually changes the result.
			int h = TYPE_HASH;
			h^=this.left.hashCode()-605881001;
			h^=this.right.hashCode()-1596780852;
			h^=this.top.hashCode()+1227389445;
			h^=this.bottom.hashCode()+1587274619;
			// A zero result is replaced by TYPE_HASH so that zero can keep meaning not yet
			// computed.
			this.hash=(h!=0) ? h : TYPE_HASH;
		}
		return this.hash;
	}

	public static final Constr constructor() {
		return new Constr();
	}

	/**
	 * Defaults used by skipNextDefField and checked by isDefault: zero points on every side.
	 */
	private static final lorvotec.reportschema.base.Length DEFAULT_LEFT_VALUE = lorvotec.reportschema.base.Length.create(0.0,"pt");
	private static final lorvotec.reportschema.base.Length DEFAULT_RIGHT_VALUE = lorvotec.reportschema.base.Length.create(0.0,"pt");
	private static final lorvotec.reportschema.base.Length DEFAULT_TOP_VALUE = lorvotec.reportschema.base.Length.create(0.0,"pt");
	private static final lorvotec.reportschema.base.Length DEFAULT_BOTTOM_VALUE = lorvotec.reportschema.base.Length.create(0.0,"pt");

	public boolean schemaIsStruct() {
		return(true);
	}

	public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
		return new schema.runtime.accessors.traversers.StructTraverser() {
			// Field indexes follow the constructor order: 0 left, 1 right, 2 top, 3 bottom; any
			// other index throws.
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField( final int fieldIndex) {
				switch(fieldIndex) {
					case 0: {
						return RSMargin.this.getLeft();
					}
					case 1: {
						return RSMargin.this.getRight();
					}
					case 2: {
						return RSMargin.this.getTop();
					}
					case 3: {
						return RSMargin.this.getBottom();
					}
					default: break;
				}
				throw schema.runtime.err.SchemaException.err();
			}
			// True when the field equals its default under Length.eq, e.g. a left margin of 0.0
			// pt; an unknown index gives false instead of throwing.
			public boolean isDefault( final int fieldIndex) {
				boolean iseq =false;
				switch(fieldIndex) {
					case 0: {
						iseq= DEFAULT_LEFT_VALUE==null ? RSMargin.this.getLeft()==null : RSMargin.this.getLeft()!=null && DEFAULT_LEFT_VALUE.eq(RSMargin.this.getLeft());
						break;
					}
					case 1: {
						iseq= DEFAULT_RIGHT_VALUE==null ? RSMargin.this.getRight()==null : RSMargin.this.getRight()!=null && DEFAULT_RIGHT_VALUE.eq(RSMargin.this.getRight());
						break;
					}
					case 2: {
						iseq= DEFAULT_TOP_VALUE==null ? RSMargin.this.getTop()==null : RSMargin.this.getTop()!=null && DEFAULT_TOP_VALUE.eq(RSMargin.this.getTop());
						break;
					}
					case 3: {
						iseq= DEFAULT_BOTTOM_VALUE==null ? RSMargin.this.getBottom()==null : RSMargin.this.getBottom()!=null && DEFAULT_BOTTOM_VALUE.eq(RSMargin.this.getBottom());
						break;
					}
					default: break;
				}
				return iseq;
			}
		};
	}
}
