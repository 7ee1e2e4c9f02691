/*
 * Holds an immutable pairing of a ValueExpr path element with a separator string, and lets the
 * schema runtime read and build it. create and the setters reject null and each return a new
 * instance, leaving the original unchanged. schemaStructTrav exposes pathElem at index 0 and the
 * separator at index 1 as a simple string value. Constr collects the same two fields in order from
 * an UntypedConstr driver and produces the value through dispose after done. Neither field has a
 * default or is optional.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class PathExpr extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "PathExpr";

  private static final int TYPE_HASH = 1298619354;

  /**
   * Cached hash; 0 marks it as not yet computed.
   */
  private int hash = 0;

  private final ValueExpr pathElem;

  private final String sep;

  private PathExpr(ValueExpr pathElem, String sep) {
    this.pathElem = pathElem;
    this.sep = sep;
  }

  public static PathExpr create(ValueExpr pathElem, String sep) {
    SchemaException.ensure(pathElem != null);
    SchemaException.ensure(sep != null);
    return new PathExpr(pathElem, sep);
  }

  public ValueExpr getPathElem() {
    return this.pathElem;
  }

  public String getSep() {
    return this.sep;
  }

  public PathExpr setPathElem(ValueExpr pathElem) {
    SchemaException.ensure(pathElem != null);
    return new PathExpr(pathElem, this.sep);
  }

  public PathExpr setSep(String sep) {
    SchemaException.ensure(sep != null);
    return new PathExpr(this.pathElem, sep);
  }

  public boolean equals(Object obj) {
    return (obj instanceof PathExpr) && eq((PathExpr) obj);
  }

  /**
   * Structural equality: pathElem is compared with its eq and sep with String.equals, after
   * identity short-circuits.
   */
  public boolean eq(PathExpr obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqPathElem(this, obj) && eqSep(this, obj);
  }

  private static boolean eqPathElem(PathExpr o1, PathExpr o2) {
    final ValueExpr f1 = o1.getPathElem();
    final ValueExpr f2 = o2.getPathElem();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqSep(PathExpr o1, PathExpr o2) {
    final String f1 = o1.getSep();
    final String f2 = o2.getSep();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("pathElem");
    out.append("=");
    out.append(getPathElem());
    out.append(", ");
    out.append("sep");
    out.append("=");
    out.append(getSep());
    out.append("}");
    return out.toString();
  }

  /**
   * Lazily computed: each field hash is shifted by its own constant and XORed into TYPE_HASH, and
   * a result of 0 is replaced by TYPE_HASH so the cache always sticks.
   */
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.pathElem.hashCode() - 265421148;
      h ^= this.sep.hashCode() + 1227388174;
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
        case 0: {
          return PathExpr.this.getPathElem();
        }
        case 1: {
          return new SchemaTraverser() {
            @Override
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(getSep());
            }

            @Override
            public boolean schemaIsSimple() {
              return true;
            }
          };
        }
        default: {
          throw SchemaException.err();
        }
        }
      }

      @Override
      public boolean isDefault(int fieldIndex) {
        switch (fieldIndex) {
        default: {
          return false;
        }
        }
      }
    };
  }

  /**
   * Builder fed one field at a time: next counts opened fields, the *ConstrOrNull fields hold the
   * open sub-builder, and the *Val fields keep finished values until dispose.
   */
  public static class Constr {
    private int next = 0;

    private boolean isDone = false;

    private ValueExpr.Constr pathElemConstrOrNull = null;

    private SimpleConstr sepConstrOrNull = null;

    private ValueExpr pathElemVal;

    private String sepVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Finishes the field opened last (next - 1). The separator comes back from its
        // SimpleConstr as a SimpleVal and is turned into a String with asString.
        private void disposePrevious() {
          switch (next - 1) {
          case -1: {
            break;
          }
          case 0: {
            SchemaException.errN(pathElemConstrOrNull);
            pathElemVal = pathElemConstrOrNull.dispose();
            pathElemConstrOrNull = null;
            break;
          }
          case 1: {
            SchemaException.errN(sepConstrOrNull);
            sepVal = sepConstrOrNull.dispose().asString();
            sepConstrOrNull = null;
            break;
          }
          default: {
            throw SchemaException.err();
          }
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
          case 0: {
            pathElemConstrOrNull = ValueExpr.constructor();
            return pathElemConstrOrNull.asUntyped();
          }
          case 1: {
            sepConstrOrNull = SimpleConstr.create();
            return sepConstrOrNull;
          }
          default: {
            throw SchemaException.err();
          }
          }
        }

        @Override
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
          default: {
            throw SchemaException.err();
          }
          }
        }

        @Override
        public void skipNextDefField() {
          throw SchemaException.err();
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Requires done; create re-checks that both values are non-null.
     */
    public PathExpr dispose() {
      SchemaException.ensure(isDone);
      return PathExpr.create(pathElemVal, sepVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
