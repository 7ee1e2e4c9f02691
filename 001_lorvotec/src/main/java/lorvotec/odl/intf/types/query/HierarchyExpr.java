/*
 * Holds an immutable pair of an EnvRef and a HierarchyExprKind. Instances come from create, which
 * rejects nulls, and each set method returns a new object instead of changing this one. Equality
 * compares both fields through their eq methods, and the hash is computed on first use and then
 * cached. The schema runtime reads the fields by index 0 and 1 through schemaStructTrav. Constr
 * rebuilds an instance: fields are built one at a time through asUntyped, then done finalises them
 * and dispose returns the result.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class HierarchyExpr extends SchemaTraverser implements ImmObject {
  // Meta information
  
  public final static Schema SCHEMA = MetaSchemaRSQuery.SCHEMA; 
  public final static String TYPE_NAME = "HierarchyExpr";
  private final static int TYPE_HASH = 1629801898;
  
  /**
   * Zero marks an empty cache; hashCode never stores zero, so a computed hash is not recomputed on
   * later calls.
   */
  private int hash = 0;
  
  // Attributes
  
  private final EnvRef envRef;
  private final HierarchyExprKind kind;
  
  // Constructors
  
  private HierarchyExpr(EnvRef envRef, HierarchyExprKind kind) {
    this.envRef = envRef;
    this.kind = kind;
  }
  
  public static HierarchyExpr create(EnvRef envRef, HierarchyExprKind kind) {
    SchemaException.ensure(envRef != null);
    SchemaException.ensure(kind != null);
    return new HierarchyExpr(envRef, kind);
  }
  
  // Getters
  
  public EnvRef getEnvRef() {
    return envRef;
  }
  
  public HierarchyExprKind getKind() {
    return kind;
  }
  
  // Setters
  
  public HierarchyExpr setEnvRef(EnvRef envRef) {
    // The receiver keeps its old envRef; the caller must use the returned instance.
    SchemaException.ensure(envRef != null);
    return new HierarchyExpr(envRef, kind);
  }

  public HierarchyExpr setKind(HierarchyExprKind kind) {
    SchemaException.ensure(kind != null);
    return new HierarchyExpr(envRef, kind);
  }
  
  // Equality methods
  
  public boolean equals(Object obj) {
    return (obj instanceof HierarchyExpr) && eq((HierarchyExpr) obj);
  }
  
  public boolean eq(HierarchyExpr obj) {
   if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqEnvRef(this, obj) && eqKind(this, obj);
  }
  
  private static boolean eqEnvRef(HierarchyExpr o1, HierarchyExpr o2) {
    final EnvRef f1 = o1.getEnvRef();
    final EnvRef f2 = o2.getEnvRef();
    // Tolerates null fields, although create rejects them, so in practice this reduces to
    // f1.eq(f2).
    return (f1 == null) ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqKind(HierarchyExpr o1, HierarchyExpr o2) {
    final HierarchyExprKind f1 = o1.getKind();
    final HierarchyExprKind f2 = o2.getKind();
    return (f1 == null) ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  // Printing methods
  
  public String toString() {
     // Produces text like {envRef=..., kind=level}, using each field's own toString.
     final StringBuffer out = new StringBuffer();
     out.append("{");
     out.append("envRef=");
     out.append(getEnvRef());
     out.append(", ");
     out.append("kind=");
     out.append(getKind());
     out.append("}");
     return out.toString();
   }
  
  // Hash methods
  
  public int hashCode() {
    // Both field hashes are XORed into TYPE_HASH after fixed offsets, with int overflow wrapping
    // silently; a zero result is replaced by TYPE_HASH so the cache check stays valid.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= envRef.hashCode() + 1672265142;
      h ^= kind.hashCode() - 605906716;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  // Schema methods
  
  @Override
  public boolean schemaIsStruct() {
    return true;
  }
  
  @Override
  public StructTraverser schemaStructTrav() {
    // Each call builds a fresh traverser that reads the current getters; an index other than 0 or
    // 1 raises a SchemaException.
    return new StructTraverser() {
      @Override
      public SchemaTraverser tryGetField(int fieldIndex) {
        // Access fields by field index
        switch (fieldIndex) {
          case 0:
            return getEnvRef();
          case 1:
            return getKind();
          default:
            throw SchemaException.err();
        }
      }
      @Override
      public boolean isDefault(int fieldIndex) {
        // There are no default fields
        return false;
      }
    };
  }
  
  // Constructors
  
  public static class Constr {
    /**
     * next counts field constructors handed out so far; isDone becomes true in done and is
     * required by dispose.
     */
    private int next = 0;
    private boolean isDone = false;
    private EnvRef.Constr envRefConstrOrNull = null;
    private HierarchyExprKind.Constr kindConstrOrNull = null;
    private EnvRef envRefVal;
    private HierarchyExprKind kindVal;
    
    private Constr() { }
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Finalises the field handed out most recently: with next at 1 it disposes the envRef
          // constructor, and with next at 2 the kind constructor. Each constructor is cleared
          // after its value is stored.
          switch (next-1) {
            case -1:
              /* nothing started yet */
              break;
            case 0:
              SchemaException.errN(envRefConstrOrNull);
              envRefVal = envRefConstrOrNull.dispose();
              envRefConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(kindConstrOrNull);
              kindVal = kindConstrOrNull.dispose();
              kindConstrOrNull = null;
              break;
            default:
              throw SchemaException.err();
          }
        }
        @Override
        public UntypedConstr nextFieldConstr() {
          // The previous field is disposed before the next is started, so fields must be built
          // strictly in order, envRef first.
          disposePrevious();
          switch (next++) {
            case 0:
              envRefConstrOrNull = EnvRef.constructor();
              return envRefConstrOrNull.asUntyped();
            case 1:
              kindConstrOrNull = HierarchyExprKind.constructor();
              return kindConstrOrNull.asUntyped();
            default:
              throw SchemaException.err();
          }
        }
        @Override
        public void skipNextOptField() {
          disposePrevious();
          // With no optional fields, every call ends in an error, after the previous field has
          // been finalised and next advanced.
          switch (next++) {
            default:
              throw SchemaException.err();
          }
        }
        @Override
        public void skipNextDefField() {
          // has no default fields
          throw SchemaException.err();
        }
        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          // Exactly two fields must have been started. Disposing here stores the kind value,
          // because nextFieldConstr only finalises fields that come before the current one.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    public HierarchyExpr dispose() {
      SchemaException.ensure(isDone);
      // create repeats the null checks, so a field value that was never built fails here.
      return HierarchyExpr.create(
        envRefVal, kindVal
      );
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
