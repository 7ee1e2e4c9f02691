/*
 * Holds an immutable record of four required components, a UFRelArray, a UFRelDict and two
 * UFRelArrayDict values (byNameFwd and byNameBkw), and exposes it to the schema runtime as a
 * four-field struct. Instances come only from create, the set* copies or Constr.dispose, and each
 * of these rejects null components, so every field is non-null. Equality compares the four fields
 * in declaration order and hashCode caches a mixed value. Constr builds an instance field by field
 * from a stream of nested untyped sub-constructors.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFRelCol extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "UFRelCol";
	
	private static final int TYPE_HASH = -2040077288;
	
	/**
	 * Cached hash where 0 means not yet computed; hashCode never stores 0, so a filled cache is
	 * never mistaken for an empty one.
	 */
	private int hash = 0;
	
	private final UFRelArray arr;
	private final UFRelDict byRel;
	private final UFRelArrayDict byNameFwd;
	private final UFRelArrayDict byNameBkw;
	
	/**
	 * Does no checks of its own; every shown caller validates the arguments first.
	 */
	private UFRelCol(UFRelArray arr, UFRelDict byRel, UFRelArrayDict byNameFwd, UFRelArrayDict byNameBkw)
	{
		this.arr = arr;
		this.byRel = byRel;
		this.byNameFwd = byNameFwd;
		this.byNameBkw = byNameBkw;
	}
	
	public static UFRelCol create(UFRelArray arr, UFRelDict byRel, UFRelArrayDict byNameFwd, UFRelArrayDict byNameBkw)
	{
		SchemaException.ensure(arr != null);
		SchemaException.ensure(byRel != null);
		SchemaException.ensure(byNameFwd != null);
		SchemaException.ensure(byNameBkw != null);
		return new UFRelCol(arr, byRel, byNameFwd, byNameBkw);
	}
	
	public UFRelArray getArr()
	{
		return arr;
	}
	public UFRelDict getByRel()
	{
		return byRel;
	}
	public UFRelArrayDict getByNameFwd()
	{
		return byNameFwd;
	}
	public UFRelArrayDict getByNameBkw()
	{
		return byNameBkw;
	}
	
	/**
	 * Each setter returns a new instance and leaves this one unchanged; the copy starts with an
	 * empty hash cache because hash is per object.
	 */
	public UFRelCol setArr(UFRelArray arr)
	{
		SchemaException.ensure(arr != null);
		return new UFRelCol(arr, byRel, byNameFwd, byNameBkw);
	}
	public UFRelCol setByRel(UFRelDict byRel)
	{
		SchemaException.ensure(byRel != null);
		return new UFRelCol(arr, byRel, byNameFwd, byNameBkw);
	}
	public UFRelCol setByNameFwd(UFRelArrayDict byNameFwd)
	{
		SchemaException.ensure(byNameFwd != null);
		return new UFRelCol(arr, byRel, byNameFwd, byNameBkw);
	}
	public UFRelCol setByNameBkw(UFRelArrayDict byNameBkw)
	{
		SchemaException.ensure(byNameBkw != null);
		return new UFRelCol(arr, byRel, byNameFwd, byNameBkw);
	}
	
	public boolean equals(Object obj)
	{
		return (obj instanceof UFRelCol) && eq((UFRelCol)obj);
	}
	/**
	 * Identity is checked first, then the fields are compared in the order arr, byRel, byNameFwd,
	 * byNameBkw, stopping at the first mismatch.
	 */
	public boolean eq(UFRelCol obj)
	{
		if(obj == null)
			return false;
		if(this == obj)
			return true;
		return
		    eqArr(this, obj) && eqByRel(this, obj) && eqByNameFwd(this, obj) && eqByNameBkw(this, obj);
	}
	
	/**
	 * Delegates to the field type's own eq; the null arm matches only when both sides are null.
	 */
	private static boolean eqArr(UFRelCol o1, UFRelCol o2)
	{
		UFRelArray f1 = o1.getArr();
		UFRelArray f2 = o2.getArr();
		return (f1 == null)? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	private static boolean eqByRel(UFRelCol o1, UFRelCol o2)
	{
		UFRelDict f1 = o1.getByRel();
		UFRelDict f2 = o2.getByRel();
		return (f1 == null)? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	private static boolean eqByNameFwd(UFRelCol o1, UFRelCol o2)
	{
		UFRelArrayDict f1 = o1.getByNameFwd();
		UFRelArrayDict f2 = o2.getByNameFwd();
		return (f1 == null)? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	private static boolean eqByNameBkw(UFRelCol o1, UFRelCol o2)
	{
		UFRelArrayDict f1 = o1.getByNameBkw();
		UFRelArrayDict f2 = o2.getByNameBkw();
		return (f1 == null)? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("arr=");
		out.append(getArr());
		out.append(", ");
		out.append("byRel=");
		out.append(getByRel());
		out.append(", ");
		out.append("byNameFwd=");
		out.append(getByNameFwd());
		out.append(", ");
		out.append("byNameBkw=");
		out.append(getByNameBkw());
		out.append("}");
		return out.toString();
	}
	
	/**
	 * Starts from TYPE_HASH and XORs in each field's hash shifted by a per-field constant, so
	 * swapping the byNameFwd and byNameBkw values usually changes the result. If the mix comes out
	 * as 0, TYPE_HASH is stored instead, which keeps 0 meaning not computed and stops the work
	 * from repeating on every call.
	 */
	public int hashCode()
	{
		if(hash == 0)
		{
			int h = TYPE_HASH;
			h ^= arr.hashCode() + 1227371281;
			h ^= byRel.hashCode() - 1611100814;
			h ^= byNameFwd.hashCode() - 754889855;
			h ^= byNameBkw.hashCode() - 754894052;
			hash = (h == 0)? TYPE_HASH : h;
		}
		return hash;
	}
	
	public boolean schemaIsStruct()
	{
		return true;
	}
	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser()
		{
			// Indexes 0 to 3 follow declaration order, the same order Constr fills; any other
			// index throws.
			public SchemaTraverser tryGetField(int fieldIndex)
			{
				switch(fieldIndex)
				{
					case 0: return getArr();
					case 1: return getByRel();
					case 2: return getByNameFwd();
					case 3: return getByNameBkw();
					default: throw SchemaException.err();
				}
			}
			// No field of this struct has a default, so no index is reported as defaulted.
			public boolean isDefault(int fieldIndex)
			{
				return false;
			}
		};
	}
	
	/**
	 * Builds a UFRelCol through the untyped protocol: call nextFieldConstr exactly four times,
	 * filling each returned sub-constructor, then done, then dispose. The state lives in these
	 * outer fields, so every StructConstr returned by asUntyped shares one cursor.
	 */
	public static class Constr
	{
		/**
		 * Counts the fields started so far; next-1 is the field whose sub-constructor is still
		 * open.
		 */
		private int next = 0;
		private boolean isDone = false;
		private UFRelArray.Constr arrConstrOrNull = null;
		private UFRelDict.Constr byRelConstrOrNull = null;
		private UFRelArrayDict.Constr byNameFwdConstrOrNull = null;
		private UFRelArrayDict.Constr byNameBkwConstrOrNull = null;
		private UFRelArray arrVal;
		private UFRelDict byRelVal;
		private UFRelArrayDict byNameFwdVal;
		private UFRelArrayDict byNameBkwVal;
		
		private Constr() { }
		
		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				// Turns the open sub-constructor of field next-1 into its finished value and drops
				// it; at next 0 nothing is open yet. For example, on the second nextFieldConstr
				// call next is 1, so case 0 runs and stores arrVal.
				private void disposePrevious()
				{
					switch(next-1)
					{
						case -1:
							break;
						case 0:
							SchemaException.errN(arrConstrOrNull);
							arrVal = arrConstrOrNull.dispose();
							arrConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(byRelConstrOrNull);
							byRelVal = byRelConstrOrNull.dispose();
							byRelConstrOrNull = null;
							break;
						case 2:
							SchemaException.errN(byNameFwdConstrOrNull);
							byNameFwdVal = byNameFwdConstrOrNull.dispose();
							byNameFwdConstrOrNull = null;
							break;
						case 3:
							SchemaException.errN(byNameBkwConstrOrNull);
							byNameBkwVal = byNameBkwConstrOrNull.dispose();
							byNameBkwConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
					}
				}
				// Closes the previous field before opening the next, so at most one
				// sub-constructor is live at a time; a fifth call closes field 3 and then throws.
				public UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					switch(next++)
					{
						case 0:
							arrConstrOrNull = UFRelArray.constructor();
							return arrConstrOrNull.asUntyped();
						case 1:
							byRelConstrOrNull = UFRelDict.constructor();
							return byRelConstrOrNull.asUntyped();
						case 2:
							byNameFwdConstrOrNull = UFRelArrayDict.constructor();
							return byNameFwdConstrOrNull.asUntyped();
						case 3:
							byNameBkwConstrOrNull = UFRelArrayDict.constructor();
							return byNameBkwConstrOrNull.asUntyped();
						default:
							throw SchemaException.err();
					}
				}
				// Every call throws, after the previous field has been closed and next advanced.
				public void skipNextOptField()
				{
					disposePrevious();
					switch(next++)
					{
						default:
							throw SchemaException.err();
					}
				}
				public void skipNextDefField()
				{
					throw SchemaException.err();
				}
				// All four fields must have been started (next == 4); closing field 3 here is what
				// fills byNameBkwVal. A second done is rejected.
				public void done()
				{
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 4);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		/**
		 * Valid only after done; create then checks again that none of the four collected values
		 * is null.
		 */
		public UFRelCol dispose()
		{
			SchemaException.ensure(isDone);
			return UFRelCol.create(arrVal, byRelVal, byNameFwdVal, byNameBkwVal);
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
}
