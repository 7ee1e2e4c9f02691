/*
 * Holds an immutable pair of required values, an Entities and a FunctionRefs. The static create
 * method and both setters reject null, and each setter returns a new instance instead of changing
 * the receiver. Generic schema code reads the pair through a positional struct traverser. The
 * nested Constr rebuilds an instance from one field constructor per field, handed out in order.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Privileges extends SchemaTraverser implements ImmObject{
  
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = "Privileges";
  
  /**
   * Seeds the hash mix. It is also stored whenever the computed mix comes out 0, because a hash of
   * 0 means "not computed yet".
   */
  private static final int  TYPE_HASH = 339065858;
  private int hash = 0;
  private final Entities entities;
  private final FunctionRefs functions;
  
  private Privileges(Entities entities, FunctionRefs functions) {
    this.entities = entities;
    this.functions = functions;
  }
  /**
   * Rejects null for either field through SchemaException.ensure. This keeps both fields non-null
   * in every instance made here or by the setters, and hashCode relies on that when it calls
   * hashCode on both fields without a check.
   */
  public static Privileges create(Entities entities, FunctionRefs functions)  {
    SchemaException.ensure(entities != null); SchemaException.ensure(functions != null);
    return new Privileges(entities, functions);
  }
  public Entities getEntities() {
    return entities;
  }
  public FunctionRefs getFunctions() {
    return functions;
  }
  /**
   * Returns a new instance that shares the unchanged functions value; the receiver keeps its old
   * entities.
   */
  public Privileges setEntities(Entities entities) {
    SchemaException.ensure(entities != null);
    return new Privileges(entities, functions);
  }
  public Privileges setFunctions(FunctionRefs functions) {
    SchemaException.ensure(functions != null);
    return new Privileges(entities, functions);
  }
  public boolean equals(Object obj) {
    return obj instanceof Privileges && eq((Privileges)obj);
  }
  /**
   * Short-circuits on identity. Otherwise it compares entities first and only looks at functions
   * when those match, using each field type's own eq.
   */
  public boolean eq(Privileges obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqEntities(this, obj) && eqFunctions(this, obj);
  }
  private static boolean eqEntities(Privileges o1, Privileges o2) {
    Entities f1 = o1.getEntities(); Entities f2 = o2.getEntities();
    return (f1 == null? f2 == null : f2 != null && f1.eq(f2));
  }
  private static boolean eqFunctions(Privileges o1, Privileges o2) {
    FunctionRefs f1 = o1.getFunctions(); FunctionRefs f2 = o2.getFunctions();
    return (f1 == null? f2 == null : f2 != null && f1.eq(f2));
  }
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
      out.append("entities="); out.append(getEntities()); out.append(", ");
      out.append("functions="); out.append(getFunctions());
    out.append("}");
    return out.toString();
  }
  /**
   * Computed once and cached. Each field hash is offset by its own constant and XORed into
   * TYPE_HASH. If the result is 0, TYPE_HASH is stored instead, so later calls still find a cached
   * value and don't recompute.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= entities.hashCode() + 693468433;
      h ^= functions.hashCode() +  623148107;
      hash = (h == 0? TYPE_HASH : h);
    }
    return hash;
  }
  public boolean schemaIsStruct() { return true; }
  /**
   * Exposes the fields by position: index 0 is entities, 1 is functions, and any other index
   * throws. No field is ever reported as holding a default.
   */
  public StructTraverser schemaStructTrav() { return new StructTraverser() {
    public SchemaTraverser tryGetField(int fldIx) {
      switch (fldIx) {
        case 0: return getEntities();
        case 1: return getFunctions();
      default: throw SchemaException.err(); }
    }
    public boolean isDefault(int fldIx) { return false; }  
  };}
  /**
   * A caller gets a struct constructor from asUntyped(), asks for one field constructor per field
   * in order, calls done(), and then dispose() yields the Privileges.
   */
  public static class Constr {
    
    private int next = 0; private boolean isDone = false;
    private Entities.Constr entitiesConstrOrNull = null; private FunctionRefs.Constr  functionsConstrOrNull = null;
    private Entities entitiesVal; private FunctionRefs functionsVal;
    private Constr() {}
    public UntypedConstr asUntyped() { return new StructConstr() {
      // finishes the constructor of the field handed out last
      private void disposePrevious() {

        // next-1 is the index of the field handed out last, and -1 means none yet. After the first
        // nextFieldConstr call next is 1, so the second call disposes the entities constructor
        // into entitiesVal before it hands out the functions one.
        switch (next-1) {
          case -1: break;
          case  0:
            SchemaException.errN(entitiesConstrOrNull);
            entitiesVal = entitiesConstrOrNull.dispose(); entitiesConstrOrNull = null;
            break;
          case  1:
            SchemaException.errN(functionsConstrOrNull);
            functionsVal = functionsConstrOrNull.dispose(); functionsConstrOrNull = null;
            break;
          default: throw SchemaException.err();
        }
      }
      // A third call first finishes functions and then throws, since only indices 0 and 1 exist.
      public UntypedConstr nextFieldConstr() {
        disposePrevious();
        switch (next++) {
          case 0: entitiesConstrOrNull = Entities.constructor(); return entitiesConstrOrNull.asUntyped();
          case 1: functionsConstrOrNull = FunctionRefs.constructor(); return functionsConstrOrNull.asUntyped();
        default: throw SchemaException.err();
        }
      }
      // The switch has only a default, so every call finishes the previous field and then throws.
      public void skipNextOptField() {
        disposePrevious();
        switch (next++) {
        default: throw SchemaException.err();
        }
      }
      public void skipNextDefField() {
        throw SchemaException.err();
      }
      // Requires that both fields were requested (next == 2) and that done has not run before. It
      // then disposes the functions constructor, which no other call would finish.
      public void done() {
        SchemaException.ensure(!isDone);
        SchemaException.ensure(next == 2);
        disposePrevious();
        isDone = true;
      }
    };}
    /**
     * Fails unless done() has run; create repeats the non-null checks on the collected values.
     */
    public Privileges dispose() {
      SchemaException.ensure(isDone);
      return Privileges.create(entitiesVal, functionsVal);
    }
  }
  public final static Constr constructor() { return new Constr(); }
  
}
