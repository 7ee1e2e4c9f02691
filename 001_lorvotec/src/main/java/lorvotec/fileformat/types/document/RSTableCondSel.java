/*
 * Holds an immutable table selection made of an int pos and two cell pointers, begin and end, each
 * an RSTableSelPtr. Instances come from create, which rejects null pointers, or from the setters,
 * which return a new object with one field replaced. Equality, hashing and printing walk the
 * fields in the order pos, begin, end, and leave the pointers to RSTableSelPtr's own methods.
 * schemaStructTrav exposes the same fields as indexes 0 to 2 for generic traversal. The nested
 * Constr rebuilds an instance by receiving those fields in that order through an untyped struct
 * builder.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

//START OF GENERATED CODE
public class RSTableCondSel extends SchemaTraverser implements ImmObject {

  /**
   * Refers to the document-wide schema held by MetaSchemaDocument, which the sibling types share.
   */
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSTableCondSel";
  /**
   * Seeds hashCode, and replaces a mixed hash that comes out as zero.
   */
  private static final int TYPE_HASH = 1194510091;

  //INSTANCE FIELDS
  private final int pos;
  /**
   * Never null, because create and setBegin both reject null, so hashCode can call
   * begin.hashCode() without a check.
   */
  private final RSTableSelPtr begin;
  private final RSTableSelPtr end;

  //CONSTRUCTORS
  private RSTableCondSel(int pos
                       , RSTableSelPtr begin
                       , RSTableSelPtr end
                       ) {
    this.pos = pos;
    this.begin = begin;
    this.end = end;
  }
  public static RSTableCondSel create(int pos
                                     , RSTableSelPtr begin
                                     , RSTableSelPtr end
                                     ) {
    SchemaException.ensure((true) /* int */);
    // The private constructor does no checks of its own, so this is where a null pointer is
    // refused.
    SchemaException.ensure(begin != null);
    SchemaException.ensure(end != null);
    return new RSTableCondSel(pos
                            , begin
                            , end
                            );
  }

  //GETTERS
  public int getPos() {
    return pos;
    
  }
  public RSTableSelPtr getBegin() {
    return begin;
    
  }
  public RSTableSelPtr getEnd() {
    return end;
    
  }

  //SETTERS
  public RSTableCondSel setPos(int pos) {
    SchemaException.ensure((true) /* int */);
    // The other two fields are copied into a fresh instance, so existing references keep seeing
    // the old values.
    return new RSTableCondSel(pos
                            , this.begin
                            , this.end
                            );
  }
  public RSTableCondSel setBegin(RSTableSelPtr begin) {
    SchemaException.ensure(begin != null);
    return new RSTableCondSel(this.pos
                            , begin
                            , this.end
                            );
  }
  public RSTableCondSel setEnd(RSTableSelPtr end) {
    SchemaException.ensure(end != null);
    return new RSTableCondSel(this.pos
                            , this.begin
                            , end
                            );
  }

  //EQU FUNCTIONS
  public boolean equals(Object obj) {
    // instanceof is false for null, so a null argument yields false without reaching eq.
    return obj instanceof RSTableCondSel && eq((RSTableCondSel)obj);
  }
  public boolean eq(RSTableCondSel obj) {
    if(obj == null)
      return false;
    if(this == obj)
      return true;
    // Short-circuiting means a pos mismatch skips both pointer comparisons.
    return (eqPos(this, obj)
              && eqBegin(this, obj)
              && eqEnd(this, obj)
              );  }
  private static boolean eqPos(RSTableCondSel o1, RSTableCondSel o2) {
    int f1 = o1.getPos();
    int f2 = o2.getPos();
    return f1 == f2;
  }
  private static boolean eqBegin(RSTableCondSel o1, RSTableCondSel o2) {
    RSTableSelPtr f1 = o1.getBegin();
    RSTableSelPtr f2 = o2.getBegin();
    // Pointers compare by value through RSTableSelPtr.eq, so two separately built pointers with
    // the same row and col count as equal.
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  private static boolean eqEnd(RSTableCondSel o1, RSTableCondSel o2) {
    RSTableSelPtr f1 = o1.getEnd();
    RSTableSelPtr f2 = o2.getEnd();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  //PRINT FUNCTIONS
  public String toString() {
    // For pos 3, begin row 0 col 1 and end row 2 col 4, the output is {pos=3, begin={row=0,
    // col=1}, end={row=2, col=4}}, because the pointers print through their own toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("pos=");
    out.append(getPos());
    out.append(", ");
    out.append("begin=");
    out.append(getBegin());
    out.append(", ");
    out.append("end=");
    out.append(getEnd());
    out.append("}");
    return out.toString();
  }

  //HASH FUNCTIONS
  private int hash = 0;
  public int hashCode() {
    // The hash field starts at zero, which marks it as not yet computed, so the value is computed
    // on the first call and cached after that.
    if(hash == 0) {
      int h = TYPE_HASH;
      h ^= pos + 1227385604;
      // The int arithmetic may overflow and wrap silently, but equal field values still give equal
      // results.
      h ^= begin.hashCode() - 1611676327;
      h ^= end.hashCode() + 1227374987;
      // A result of zero is replaced by TYPE_HASH, so the cache check above never mistakes a real
      // result for an unset one.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  //RUNTIME TYPE FUNCTIONS
  public boolean schemaIsStruct() {
    return true;
  }
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch(fieldIndex) {
          // The int field has no traverser of its own, so each request builds a fresh wrapper that
          // reports it as a simple int.
          case 0: return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createInt(RSTableCondSel.this.getPos());
            }
            public boolean schemaIsSimple() { return true; }
            //TODO validate
          };
          // The pointer fields are themselves SchemaTraversers and are returned as they are.
          case 1: return RSTableCondSel.this.getBegin();
          case 2: return RSTableCondSel.this.getEnd();
          default: throw SchemaException.err();
        }
      }
      public boolean isDefault(int fieldIndex) {
        //TODO handle default
        return false;
      }
    };
  }

  //CONSTRUCTOR
  public static class Constr {
    /**
     * Counts the field builders handed out so far; field k stays open while next equals k+1.
     */
    private int next = 0;
    private boolean isDone = false;

    private SimpleConstr posConstrOrNull = null;
        private RSTableSelPtr.Constr beginConstrOrNull = null;
        private RSTableSelPtr.Constr endConstrOrNull = null;

    /**
     * Finished values gather here as each sub-builder is closed, and dispose reads them once done
     * has run.
     */
    private int posVal;
private RSTableSelPtr beginVal;
private RSTableSelPtr endVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Closes the field opened by the last nextFieldConstr call, at index next-1, and stores
        // its result; -1 means no field has been opened yet.
        private void disposePrevious() {
          switch(next-1) {
            case 0: {
              SchemaException.errN(posConstrOrNull);
              posVal = posConstrOrNull.dispose().asInt();
              posConstrOrNull = null;
              break;
            }
            case 1: {
              SchemaException.errN(beginConstrOrNull);
              beginVal = beginConstrOrNull.dispose();
              beginConstrOrNull = null;
              break;
            }
            case 2: {
              SchemaException.errN(endConstrOrNull);
              endVal = endConstrOrNull.dispose();
              endConstrOrNull = null;
              break;
            }
            case -1:
              break;
            default:
              throw SchemaException.err();
          }
        }
        // On the first call next is 0, so nothing is closed, the pos builder is returned and next
        // becomes 1. The second call closes pos into posVal and opens begin. The third closes
        // begin and opens end, leaving next at 3.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
            case 0: {
              posConstrOrNull = SimpleConstr.create();
              return posConstrOrNull;
            }
            case 1: {
              beginConstrOrNull = RSTableSelPtr.constructor();
              return beginConstrOrNull.asUntyped();
            }
            case 2: {
              endConstrOrNull = RSTableSelPtr.constructor();
              return endConstrOrNull.asUntyped();
            }
            default:
              throw SchemaException.err();
          }
        }
        // No field is optional, so the switch has no case and any skip request throws after the
        // pending field is closed.
        public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
            default:
              throw SchemaException.err();
          }
        }
        public void skipNextDefField() {
          //TODO skip default
          throw SchemaException.err();
        }
        public void done() {
          SchemaException.ensure(!isDone);
          // All three fields must have been opened, and disposePrevious then closes end, the one
          // still pending.
          SchemaException.ensure(next == 3);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public RSTableCondSel dispose() {
      SchemaException.ensure(isDone);
      // Building goes through create, so its null checks also apply to values that came from the
      // builders.
      return RSTableCondSel.create(posVal
                                    , beginVal
                                    , endVal
                                    );
    }
  }

  /**
   * The StructConstr returned by asUntyped shares this object's counter and values, so one Constr
   * builds one instance.
   */
  public static final Constr constructor() {
    return new Constr();
  }
  //END OF GENERATED CODE
}
