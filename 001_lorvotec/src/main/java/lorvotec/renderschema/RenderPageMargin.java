/*
 * Holds four immutable long margins and connects them to the schema runtime in both directions.
 * schemaStructTrav reads them by index in the order left, right, top, bottom. The nested Constr
 * writes them in the same order through its untyped view and builds the value with create once
 * done has been called. The set methods return copies, so the lazily cached hash, computed on
 * first use, stays valid for each instance.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
  Page margins: left, right, top and bottom.
  */
public class RenderPageMargin extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
	public static final String TYPE_NAME = "RenderPageMargin";
			
	private static final int TYPE_HASH = -67875981;
	
	private int hash = 0;
			
	
	private final long left;
	private final long right;
	private final long top;
	private final long bottom;

	private RenderPageMargin(long left, long right, long top, long bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}	
	
	
	/**
	 * Each of the four margins is accepted as given, with no range check, so negative values pass.
	 */
	public static RenderPageMargin create(long left, long right, long top, long bottom) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);

		return new RenderPageMargin(left, right, top, bottom);
	}		
	
	public long getLeft() {
		return left;
	}
	
	public long getRight() {
		return right;
	}
	
	public long getTop() {
		return top;
	}
	
	public long getBottom() {
		return bottom;
	}	
			
	
	/**
	 * Builds a new instance that copies the other three margins and leaves this one unchanged; the
	 * other set methods follow the same pattern.
	 */
	public RenderPageMargin setLeft(long left) {
		SchemaException.ensure(true);

		return new RenderPageMargin(left, this.right, this.top, this.bottom);
	}
					
	public RenderPageMargin setRight(long right) {
		SchemaException.ensure(true);

		return new RenderPageMargin(this.left, right, this.top, this.bottom);
	}
					
	public RenderPageMargin setTop(long top) {
		SchemaException.ensure(true);

		return new RenderPageMargin(this.left, this.right, top, this.bottom);
	}
					
	public RenderPageMargin setBottom(long bottom) {
		SchemaException.ensure(true);

		return new RenderPageMargin(this.left, this.right, this.top, bottom);
	}
					

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RenderPageMargin && eq((RenderPageMargin) obj);
	}	
		
	/**
	 * The identity check comes before the four field comparisons, and the chain stops at the first
	 * field that differs.
	 */
	public boolean eq(RenderPageMargin obj) {
		if (obj == null) 
			return false;		
		if (this == obj)
			return true;	
		return eqLeft(this, obj)
			&& eqRight(this, obj)
			&& eqTop(this, obj)
			&& eqBottom(this, obj);
	}
		
	private static boolean eqLeft(RenderPageMargin obj1, RenderPageMargin obj2) {
		long f1 = obj1.getLeft();
		long f2 = obj2.getLeft();
		return f1 == f2;
	}
			
	private static boolean eqRight(RenderPageMargin obj1, RenderPageMargin obj2) {
		long f1 = obj1.getRight();
		long f2 = obj2.getRight();
		return f1 == f2;
	}
			
	private static boolean eqTop(RenderPageMargin obj1, RenderPageMargin obj2) {
		long f1 = obj1.getTop();
		long f2 = obj2.getTop();
		return f1 == f2;
	}
			
	private static boolean eqBottom(RenderPageMargin obj1, RenderPageMargin obj2) {
		long f1 = obj1.getBottom();
		long f2 = obj2.getBottom();
		return f1 == f2;
	}
		

	@Override
	public String toString() {
		// For margins 1, 2, 3 and 4 the result is {left=1, right=2, top=3, bottom=4}.
		StringBuffer out = new StringBuffer();
		{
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
		}
		return out.toString();
	}
		

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each long is folded to an int by XORing its high half onto its low half before the
			// cast. For left = 2^32 the shift gives 1, 2^32 ^ 1 casts to 1, and then 1 plus the
			// constant is XORed into h, because + binds tighter than ^.
			h = h ^ (int) (left ^ (left >>> 32)) + -605881001;
			h = h ^ (int) (right ^ (right >>> 32)) + -1596780852;
			h = h ^ (int) (top ^ (top >>> 32)) + 1227389445;
			h = h ^ (int) (bottom ^ (bottom >>> 32)) + 1587274619;
			// A mixed result of zero would look like an empty cache and be recomputed on each
			// call, so the seed TYPE_HASH is stored in its place.
			hash = h == 0 ? TYPE_HASH : h;
		}		
		return hash;
	}
	

	public boolean schemaIsStruct() {
		return true;
	}
	
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
		
			// Indexes 0 to 3 map to left, right, top and bottom as long values, and any other
			// index falls out of the switch to the thrown error.
			public SchemaTraverser tryGetField(final int fieldIndex) {
				switch (fieldIndex) {
					case 0 : return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createLong(getLeft());
						}
						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
					case 1 : return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createLong(getRight());
						}
						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
					case 2 : return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createLong(getTop());
						}
						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
					case 3 : return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createLong(getBottom());
						}
						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				}
				throw SchemaException.err();
			}
			
			// None of the four fields has a default, so every index reports false.
			public boolean isDefault(int fieldIndex) {
				return false;
			}
			
		};
	}
			
			
	public static class Constr {
	
		/**
		 * Index of the next field to open; next - 1 names the field whose constructor is still
		 * open and not yet read.
		 */
		private int next = 0;
		private boolean isDone = false;
		
		private SimpleConstr leftConstrOrNull = null;
		private SimpleConstr rightConstrOrNull = null;
		private SimpleConstr topConstrOrNull = null;
		private SimpleConstr bottomConstrOrNull = null;
				
		private long leftVal;
		private long rightVal;
		private long topVal;
		private long bottomVal;
				
		private Constr() {
		}
		
		public UntypedConstr asUntyped() {
			return new StructConstr() {
			
				private void disposePrevious() {
					// Reads the field opened by the previous call into its Val slot and clears the
					// constructor. Trace: the first nextFieldConstr sees next 0, so case -1 does
					// nothing; the second sees 1 and reads leftVal; done with next 4 reads
					// bottomVal.
					switch (next - 1) {
						case -1 : break;
						case 0:
							SchemaException.errN(leftConstrOrNull);
							leftVal = leftConstrOrNull.dispose().asLong();
							leftConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(rightConstrOrNull);
							rightVal = rightConstrOrNull.dispose().asLong();
							rightConstrOrNull = null;
							break;
						case 2:
							SchemaException.errN(topConstrOrNull);
							topVal = topConstrOrNull.dispose().asLong();
							topConstrOrNull = null;
							break;
						case 3:
							SchemaException.errN(bottomConstrOrNull);
							bottomVal = bottomConstrOrNull.dispose().asLong();
							bottomConstrOrNull = null;
							break;
						default: throw SchemaException.err();
					}									
				}
				
				
				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// The post-increment picks the field being opened now and leaves next pointing
					// past it; once next is 4, a further call reaches the default and throws.
					switch (next++) {
						case 0:
							leftConstrOrNull = SimpleConstr.create();
							return leftConstrOrNull;
						case 1: 
							rightConstrOrNull = SimpleConstr.create();
							return rightConstrOrNull;
						case 2: 
							topConstrOrNull = SimpleConstr.create();
							return topConstrOrNull;
						case 3: 
							bottomConstrOrNull = SimpleConstr.create();
							return bottomConstrOrNull;
						default: throw SchemaException.err();
					}
				}
        		
        		
				@Override
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
						default: throw SchemaException.err();
					}
				}
				
                
				@Override
				public void skipNextDefField() {
					throw SchemaException.err();
				}
    		
    		
				@Override
				public void done() {
					// Checking !isDone first makes a repeated done fail, and next must equal 4, so
					// all four fields must have been opened before bottom is read.
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 4);
					disposePrevious();
					isDone = true;
				}
					
			};

		}
		
		public RenderPageMargin dispose() {
			// Only valid after done; create then receives the four collected values in field
			// order.
			SchemaException.ensure(isDone);
			return create(leftVal, rightVal, topVal, bottomVal);
		}	
		
	}		
		
	public static final Constr constructor() {
		return new Constr();
	}	
						

}
