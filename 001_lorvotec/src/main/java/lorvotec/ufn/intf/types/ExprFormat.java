/*
 * Immutable struct of two required schema values, an ExprFormatKind and a BreakSymbolFormat, with
 * value equality, a cached hash and schema access. Unlike a struct of strings, its traverser
 * returns the field objects themselves as child traversers. Its Constr delegates each field to
 * that field type's own constructor and collects the result of each through dispose. Setters
 * return a new instance and leave this one unchanged.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ExprFormat extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "ExprFormat";
  private static final int TYPE_HASH = -693211540;
  private int hash = 0;
  /**
   * Never null: create and setKind check it, and hashCode dereferences it without a test.
   */
  private final ExprFormatKind kind;
  private final BreakSymbolFormat breakSymbol;
  /**
   * The constructor is private so the non-null checks in create and in the setters cannot be
   * bypassed.
   */
  private ExprFormat(ExprFormatKind kind, BreakSymbolFormat breakSymbol) {
    this.kind = kind;
    this.breakSymbol = breakSymbol;
  }
  public static ExprFormat create(ExprFormatKind kind, BreakSymbolFormat breakSymbol) {
    SchemaException.ensure(kind != null);
    SchemaException.ensure(breakSymbol != null);
    return new ExprFormat(kind, breakSymbol);
  }
  public ExprFormatKind getKind() {
    return kind;
  }
  public BreakSymbolFormat getBreakSymbol() {
    return breakSymbol;
  }
  public ExprFormat setKind(ExprFormatKind kind) {
    SchemaException.ensure(kind != null);
    return new ExprFormat(kind, breakSymbol);
  }
  public ExprFormat setBreakSymbol(BreakSymbolFormat breakSymbol) {
    SchemaException.ensure(breakSymbol != null);
    return new ExprFormat(kind, breakSymbol);
  }
  public boolean equals(Object obj) {
    return (obj instanceof ExprFormat && eq((ExprFormat)obj));
  }
  public boolean eq(ExprFormat obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    return eqKind(this,obj) && eqBreakSymbol(this,obj);
  }
  private static boolean eqKind(ExprFormat o1, ExprFormat o2) {
    ExprFormatKind f1=o1.getKind();
    ExprFormatKind f2=o2.getKind();
    // Fields are compared with their own eq rather than equals.
    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
  }
  private static boolean eqBreakSymbol(ExprFormat o1, ExprFormat o2) {
    BreakSymbolFormat f1=o1.getBreakSymbol();
    BreakSymbolFormat f2=o2.getBreakSymbol();
    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
  }
  public String toString() {
    StringBuffer out=new StringBuffer();
    out.append("{");
    out.append("kind=");
    out.append(getKind());
    out.append(", ");
    out.append("breakSymbol=");
    out.append(getBreakSymbol());
    out.append("}");
    return out.toString();
  }
  public int hashCode() {
    // A zero cache means not computed; the stored hash itself is never zero.
    if(hash == 0) {
      int h=TYPE_HASH;
      h^=kind.hashCode()-605906716;
      h^=breakSymbol.hashCode()+910608423;
      // A computed zero is replaced by TYPE_HASH so the cache still counts as filled.
      hash=(h==0 ? TYPE_HASH : h);
    }
    return hash;
  }
  public boolean schemaIsStruct() {
    return true;
  }
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch(fieldIndex) {
          // Field values are schema traversers in their own right, so they are returned directly
          // without wrapping.
          case 0 : return ExprFormat.this.getKind();
          case 1 : return ExprFormat.this.getBreakSymbol();
        default: throw SchemaException.err();
        }
      }
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }
  /**
   * Builds an ExprFormat in this call order: nextFieldConstr for kind, nextFieldConstr for
   * breakSymbol, done, then dispose. Each field is filled through the nested constructor returned
   * for it, and that constructor must be finished before the next field opens.
   */
  public static class Constr {
    /**
     * Index of the next field to open; disposePrevious acts on index next-1.
     */
    private int next=0;
    private boolean isDone=false;
    private ExprFormatKind.Constr kindConstrOrNull=null;
    private BreakSymbolFormat.Constr breakSymbolConstrOrNull=null;
    private ExprFormatKind kindVal;
    private BreakSymbolFormat breakSymbolVal;
    private Constr() {}
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // When next is 0, nothing is open yet (case -1). When next is 1, the kind constructor is
          // disposed into kindVal. When next is 2, the breakSymbol constructor is disposed into
          // breakSymbolVal.
          switch(next-1) {
            case -1: break;
            case 0:
              // Guards against disposing the same field twice, since its constructor reference is
              // cleared below.
              SchemaException.errN(kindConstrOrNull);
              kindVal=kindConstrOrNull.dispose();
              kindConstrOrNull=null;
              break;
            case 1:
              SchemaException.errN(breakSymbolConstrOrNull);
              breakSymbolVal=breakSymbolConstrOrNull.dispose();
              breakSymbolConstrOrNull=null;
              break;
            default: throw SchemaException.err();
          }
        }
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // next is incremented here, so the following disposePrevious call finishes this field.
          switch(next++) {
            case 0:
              kindConstrOrNull=ExprFormatKind.constructor();
              return kindConstrOrNull.asUntyped();
            case 1:
              breakSymbolConstrOrNull=BreakSymbolFormat.constructor();
              return breakSymbolConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }
        public void skipNextOptField() {
          disposePrevious();
          // Both fields are required, so skipping always throws after finishing the previous
          // field.
          switch(next++) {
            default: throw SchemaException.err();
          }
        }
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        public void done() {
          SchemaException.ensure(!isDone);
          // Requires both fields to have been opened; the disposePrevious that follows finishes
          // breakSymbol.
          SchemaException.ensure(next==2);
          disposePrevious();
          isDone=true;
        }
      };
    }
    public ExprFormat dispose() {
      SchemaException.ensure(isDone);
      // create's null checks make dispose fail if a field value was never produced.
      return ExprFormat.create(kindVal, breakSymbolVal);
    }
  }
  public static final Constr constructor() {
    return new Constr();
  }
}
