/*
 * An immutable two-field struct that pairs a non-null QueryVars with a non-null QueryIters; each
 * setter returns a new node with one field replaced and the other kept. Equality compares both
 * fields through their own eq methods, and the hash mixes both field hashes into a type seed and
 * caches the result. The struct traverser exposes vars as field 0 and iters as field 1. The nested
 * Constr builds a node in that same order and finishes each field's constructor only when the next
 * field is requested or done is called.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSQueryNode extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "RSQueryNode";

  private static final int TYPE_HASH = -254958167;

  private int hash = 0;

  private final QueryVars vars;

  private final QueryIters iters;

  private RSQueryNode(QueryVars vars, QueryIters iters) {
    this.vars = vars;
    this.iters = iters;
  }

  /**
   * Both fields are required. The private constructor skips these checks, and is reached only
   * through create and the setters, which pass it fields already checked.
   */
  public static RSQueryNode create(QueryVars vars, QueryIters iters) {
    SchemaException.ensure(vars != null);
    SchemaException.ensure(iters != null);
    return new RSQueryNode(vars, iters);
  }

  public QueryVars getVars() {
    return this.vars;
  }

  public QueryIters getIters() {
    return this.iters;
  }

  public RSQueryNode setVars(QueryVars newval) {
    SchemaException.ensure(newval != null);
    return new RSQueryNode(newval, this.iters);
  }

  public RSQueryNode setIters(QueryIters newval) {
    SchemaException.ensure(newval != null);
    return new RSQueryNode(this.vars, newval);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof RSQueryNode && eq((RSQueryNode) obj);

  }

  public boolean eq(RSQueryNode obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      // Short-circuits: iters are compared only when vars already match.
      return eqVars(this, obj) && eqIters(this, obj);
    }
  }

  private static boolean eqVars(RSQueryNode o1, RSQueryNode o2) {
    QueryVars f1 = o1.getVars();
    QueryVars f2 = o2.getVars();
    return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
  }

  private static boolean eqIters(RSQueryNode o1, RSQueryNode o2) {
    QueryIters f1 = o1.getIters();
    QueryIters f2 = o2.getIters();
    return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("vars=");
    out.append(this.getVars());
    out.append(", ");
    out.append("iters=");
    out.append(this.getIters());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    // 0 means the hash is not computed yet. A computed 0 is replaced by TYPE_HASH, so the cached
    // value is never 0 and the work runs once per instance.
    if (this.hash == 0) {
      int h = TYPE_HASH;
      // Each field hash is offset by a different constant before the XOR, so vars and iters
      // contribute differently.
      h = h ^ (this.vars.hashCode() - 605586564);
      h = h ^ (this.iters.hashCode() - 1604766453);
      this.hash = (h == 0 ? TYPE_HASH : h);
    }
    return this.hash;
  }

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {

      @Override
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0:
            return getVars();
          case 1:
            return getIters();
        }
        throw SchemaException.err();
      }

      @Override
      public boolean isDefault(int fieldIndex) {
        return false;
      }

    };
  }

  /**
   * Drives construction as a small state machine over next. The first nextFieldConstr call (next
   * 0) hands out the vars constructor and sets next to 1. The second call finalizes vars into
   * varsVal, hands out the iters constructor and sets next to 2. done then finalizes iters.
   */
  public static class Constr {

    private int next = 0;
    private boolean isDone = false;

    private QueryVars.Constr varsConstrOrNull = null;
    private QueryIters.Constr itersConstrOrNull = null;

    private QueryVars varsVal;
    private QueryIters itersVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {

        private void disposePrevious() {
          // Case -1 covers the first call, when no field constructor is pending yet.
          switch (next - 1) {
            case -1:
              break;
            case 0:
              SchemaException.errN(varsConstrOrNull);
              varsVal = varsConstrOrNull.dispose();
              varsConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(itersConstrOrNull);
              itersVal = itersConstrOrNull.dispose();
              itersConstrOrNull = null;
              break;
            default:
              throw SchemaException.err();
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0:
              varsConstrOrNull = QueryVars.constructor();
              return varsConstrOrNull.asUntyped();
            case 1:
              itersConstrOrNull = QueryIters.constructor();
              return itersConstrOrNull.asUntyped();
            default:
              throw SchemaException.err();
          }
        }

        @Override
        public void skipNextOptField() {
          disposePrevious();
          // With no optional fields, every skip throws after the pending field has been finalized.
          switch (next++) {
            default:
              throw SchemaException.err();
          }
        }

        @Override
        public void skipNextDefField() {
          // No field has a default, which matches isDefault always answering false.
          throw SchemaException.err();
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          // Exactly two fields must have been requested; with fewer, done throws before finalizing
          // anything.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Only valid after done; create checks again that both field values are present.
     */
    public RSQueryNode dispose() {
      SchemaException.ensure(this.isDone);
      return RSQueryNode.create(this.varsVal, this.itersVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
