/*
 * Pairs a CaretCoord position with a CaretType as an immutable value that the schema runtime can
 * read and build. create and both setters reject null, so every instance built through them holds
 * two non-null parts, and equality, hashing and traversal defer to those parts. Construction runs
 * through Constr, whose untyped view hands out the nested constructors of pos and then type and
 * collects each finished part. After done, dispose assembles the result via create.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RenderCaret extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
  public static final String TYPE_NAME = "RenderCaret";
  
  private static final int TYPE_HASH = 13888365;
  
  /**
   * Cached hash, where 0 marks it as not yet computed.
   */
  private int hash = 0;
  private final CaretCoord pos;
  private final CaretType type;
  
  private RenderCaret(final CaretCoord pos, final CaretType type) {
    this.pos = pos;
    this.type = type;
  }
  
  public static RenderCaret create(final CaretCoord pos, final CaretType type) {
    SchemaException.ensure(pos != null);
    SchemaException.ensure(type != null);
    return new RenderCaret(pos, type);
  }
  
  public CaretCoord getPos() {
    return pos;
  }
  
  public CaretType getType() {
    return type;
  }
  
  /**
   * Returns a new instance and leaves the receiver with its old position.
   */
  public RenderCaret setPos(final CaretCoord pos) {
    SchemaException.ensure(pos != null);
    return new RenderCaret(pos, type);
  }
  
  public RenderCaret setType(final CaretType type) {
    SchemaException.ensure(type != null);
    return new RenderCaret(pos, type);
  }
  
  public boolean equals(final Object obj) {
    return obj instanceof RenderCaret && eq((RenderCaret)obj);
  }
  
  public boolean eq(final RenderCaret obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqPos(this, obj)
    && eqType(this, obj);
  }
  
  /**
   * Null-tolerant comparison, although create and the setters never let a null field in.
   */
  private static boolean eqPos(final RenderCaret o1, final RenderCaret o2) {
    final CaretCoord f1 = o1.getPos();
    final CaretCoord f2 = o2.getPos();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqType(final RenderCaret o1, final RenderCaret o2) {
    final CaretType f1 = o1.getType();
    final CaretType f2 = o2.getType();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  /**
   * Nested values print through their own toString, giving {pos=..., type=...}.
   */
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("pos");
    out.append("=");
    out.append(getPos());
    out.append(", ");
    out.append("type");
    out.append("=");
    out.append(getType());
    out.append("}");
    return out.toString();
  }
  
  /**
   * Calls hashCode on both parts directly, which relies on create and the setters having rejected
   * null. A combined result of 0 becomes TYPE_HASH, so the cache check does not recompute on every
   * call.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (pos.hashCode()) + 1227385604;
      h ^= (type.hashCode()) - 605623158;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  public boolean schemaIsStruct() {
    return true;
  }
  
  /**
   * Index 0 yields pos and index 1 yields type, and both are themselves traversers, so the runtime
   * descends into them; any other index throws.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(final int fieldIndex) {
        switch (fieldIndex) {
        case 0: return getPos();
        case 1: return getType();
        default: throw SchemaException.err();
        }
      }
      
      public boolean isDefault(final int fieldIndex) {
        switch (fieldIndex) {
        default: return false;
        }
      }
    };
  }
  
  /**
   * The counter next records how many fields have been started, and pos must be finished before
   * type is begun.
   */
  public static class Constr {
    
    private int next = 0;
    private boolean isDone = false;
    private CaretCoord.Constr posConstrOrNull = null;
    private CaretType.Constr typeConstrOrNull = null;
    private CaretCoord posVal;
    private CaretType typeVal;
    
    private Constr() {
    }
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        
        // Disposes the nested constructor of the field started last and keeps its value; when next
        // is 0, there is none to dispose.
        private void disposePrevious() {
          switch (next - 1) {
          case -1: break;/*nothing to do*/
          case 0: SchemaException.errN(posConstrOrNull); posVal = posConstrOrNull.dispose(); posConstrOrNull = null; break;
          case 1: SchemaException.errN(typeConstrOrNull); typeVal = typeConstrOrNull.dispose(); typeConstrOrNull = null; break;
          default: throw SchemaException.err();
          }
        }
        
        // The first call returns the untyped view of a new CaretCoord builder. The second call
        // disposes that builder into posVal and returns a view for CaretType. A third call throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
          case 0: posConstrOrNull = CaretCoord.constructor(); return posConstrOrNull.asUntyped();
          case 1: typeConstrOrNull = CaretType.constructor(); return typeConstrOrNull.asUntyped();
          default: throw SchemaException.err();
          }
        }
        
        // Neither field is optional, so this always throws.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
          default: throw SchemaException.err();
          }
        }
        
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        
        // Needs both fields started, and disposes type here because no later call would finish it.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Goes through create, so the null checks of create apply to the collected parts as well.
     */
    public RenderCaret dispose() {
      SchemaException.ensure(isDone);
      return RenderCaret.create(posVal, typeVal);
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
  
}
