/*
 * Immutable record of four required values (an attribute-or-expression selection, a scalar link
 * path, a name and an expression format) that the schema runtime can both walk and rebuild. create
 * rejects null for any of the four. Each setter returns a fresh copy with one value swapped, so an
 * instance never changes after construction. schemaStructTrav exposes the values to traversal by
 * index 0 to 3 in that order. The nested Constr rebuilds an instance by receiving the same four
 * values in the same order, and its dispose then passes them to create.
 */
package lorvotec.reportschema.clipboard;

import lorvotec.odl.intf.types.query.ScalarLinkPath;
import lorvotec.reportschema.document.ExprFormat;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SelectedEntityField extends SchemaTraverser implements ImmObject  {

  public final static Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
  public final static String TYPE_NAME = "SelectedEntityField";
  /**
   * Seed for hashCode, into which each field's offset hash is XORed.
   */
  private final static int TYPE_HASH = 601563420;

  /**
   * Cached hash, where 0 means not yet computed; all fields are final, so a computed value stays
   * valid for the instance's lifetime.
   */
  private int hash = 0;

//_fields
  private final SelectedAttrOrExpr attrOrExpr;
  private final ScalarLinkPath linkPath;
  private final String name;
  private final ExprFormat format;
//__end

  private SelectedEntityField(
//_args
      final SelectedAttrOrExpr attrOrExpr
      , final ScalarLinkPath linkPath
      , final String name
      , final ExprFormat format)
//__end
  {
//_assign
    this.attrOrExpr = attrOrExpr;
    this.linkPath = linkPath;
    this.name = name;
    this.format = format;
//__end
  }

  /**
   * Public path to a new instance, alongside the setters and Constr.dispose; each ensure call
   * below rejects a null argument before construction.
   */
  public static SelectedEntityField create(
//_args
      final SelectedAttrOrExpr attrOrExpr
      , final ScalarLinkPath linkPath
      , final String name
      , final ExprFormat format)
//__end
  {
//_checks
    SchemaException.ensure(attrOrExpr != null);
    SchemaException.ensure(linkPath != null);
    SchemaException.ensure(name != null);
    SchemaException.ensure(format != null);
//__end
    return new SelectedEntityField(
//_args
       attrOrExpr
      , linkPath
      , name
      , format);
//__end
  }

//_getters
  public SelectedAttrOrExpr getAttrOrExpr() {
    return attrOrExpr;
  }
  public ScalarLinkPath getLinkPath() {
    return linkPath;
  }
  public String getName() {
    return name;
  }
  public ExprFormat getFormat() {
    return format;
  }
//__end

//_setters
  public SelectedEntityField setAttrOrExpr(final SelectedAttrOrExpr attrOrExpr) {
    // Setters build a new object and leave this one unchanged; the copy starts with hash 0 and
    // computes its own hash when first asked.
    SchemaException.ensure(attrOrExpr != null);
    return new SelectedEntityField(
        attrOrExpr
        , linkPath
        , name
        , format);
  }

  public SelectedEntityField setLinkPath(final ScalarLinkPath linkPath) {
    SchemaException.ensure(linkPath != null);
    return new SelectedEntityField(
        attrOrExpr
        , linkPath
        , name
        , format);
  }

  public SelectedEntityField setName(final String name) {
    SchemaException.ensure(name != null);
    return new SelectedEntityField(
        attrOrExpr
        , linkPath
        , name
        , format);
  }

  public SelectedEntityField setFormat(final ExprFormat format) {
    SchemaException.ensure(format != null);
    return new SelectedEntityField(
        attrOrExpr
        , linkPath
        , name
        , format);
  }

//__end


  public boolean equals(Object obj) {
    return (obj instanceof SelectedEntityField && eq((SelectedEntityField) obj));
  }

  public boolean eq(SelectedEntityField obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Fields are compared in declaration order and the chain stops at the first mismatch; nested
    // values use their own eq, while name uses String.equals.
    return ((
//_eqConds
      eqAttrOrExpr(this, obj)
      && eqLinkPath(this, obj)
      && eqName(this, obj)
      && eqFormat(this, obj)
//__end
    ));
  }

//_eqFuncs
  private static boolean eqAttrOrExpr(final SelectedEntityField o1, final SelectedEntityField o2) {
    final SelectedAttrOrExpr f1 = o1.getAttrOrExpr();
    final SelectedAttrOrExpr f2 = o2.getAttrOrExpr();
    // Null-aware comparison: two nulls count as equal, and exactly one null as unequal.
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  private static boolean eqLinkPath(final SelectedEntityField o1, final SelectedEntityField o2) {
    final ScalarLinkPath f1 = o1.getLinkPath();
    final ScalarLinkPath f2 = o2.getLinkPath();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  private static boolean eqName(final SelectedEntityField o1, final SelectedEntityField o2) {
    final String f1 = o1.getName();
    final String f2 = o2.getName();
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }
  private static boolean eqFormat(final SelectedEntityField o1, final SelectedEntityField o2) {
    final ExprFormat f1 = o1.getFormat();
    final ExprFormat f2 = o2.getFormat();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
//__end

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
//_toString
    out.append("attrOrExpr="); out.append(getAttrOrExpr()); out.append(", ");
    out.append("linkPath="); out.append(getLinkPath()); out.append(", ");
    out.append("name="); out.append(getName()); out.append(", ");
    out.append("format="); out.append(getFormat());
//__end
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    // If the XORs happen to yield 0, TYPE_HASH is stored instead, so 0 keeps meaning not computed
    // and the work is not repeated on every call.
    if (hash == 0) {
      // Each field's hash, shifted by its own fixed offset, is XORed in; the fields are used
      // directly, relying on the non-null checks in create and the setters.
      int h = TYPE_HASH;
//_hashCode
    h ^= attrOrExpr.hashCode() + 1875149081;
    h ^= linkPath.hashCode() - 305319793;
    h ^= name.hashCode() - 605825061;
    h ^= format.hashCode() + 1701724487;
//__end
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsStruct() { return true; }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(final int fieldIndex) {
        // Indexes follow declaration order: 0 attrOrExpr, 1 linkPath, 2 name, 3 format; any other
        // index throws.
        switch (fieldIndex) {
//_schemaStructTrav
          case 0: return SelectedEntityField.this.getAttrOrExpr();
          case 1: return SelectedEntityField.this.getLinkPath();
          // name is a plain String, so it is wrapped in an ad hoc traverser that reports itself as
          // simple and yields a string value.
          case 2: return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(SelectedEntityField.this.getName()); }
            public boolean schemaIsSimple() { return true; }
          };
          case 3: return SelectedEntityField.this.getFormat();
//__end
          default: throw SchemaException.err();
        }
      }
      // No field is ever reported as holding a default value.
      public boolean isDefault(final int fieldIndex) { return false; }
    };
  }

  /**
   * Builds an instance field by field for a schema reader. The caller takes each field's
   * sub-constructor from nextFieldConstr in order, fills it, then calls done and finally dispose.
   * A field's value is collected only when the following step begins.
   */
  public static class Constr {

    /**
     * Count of fields handed out so far; next - 1 is the field whose sub-constructor is still
     * open.
     */
    private int next = 0;
    private boolean isDone = false;

//_decl
    private SelectedAttrOrExpr.Constr attrOrExprConstrOrNull = null;
    private ScalarLinkPath.Constr linkPathConstrOrNull = null;
    private SimpleConstr nameConstrOrNull = null;
    private ExprFormat.Constr formatConstrOrNull = null;
//__end

//_res
    private SelectedAttrOrExpr attrOrExprVal;
    private ScalarLinkPath linkPathVal;
    private String nameVal;
    private ExprFormat formatVal;
//__end

    private Constr() {}

    /**
     * Every view returned here works on this Constr's fields, so several views share the same
     * progress.
     */
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Turns the open sub-constructor (index next - 1) into its stored value and drops it.
        // Example: on the second nextFieldConstr call next is 1, so case 0 disposes the attrOrExpr
        // constructor into attrOrExprVal. On the first call next is 0, and case -1 does nothing.
        private void disposePrevious() {
          switch (next - 1) {
            case -1:
              break;
//_disp
            case 0:
              SchemaException.errN(attrOrExprConstrOrNull);
              attrOrExprVal = attrOrExprConstrOrNull.dispose();
              attrOrExprConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(linkPathConstrOrNull);
              linkPathVal = linkPathConstrOrNull.dispose();
              linkPathConstrOrNull = null;
              break;
            case 2:
              SchemaException.errN(nameConstrOrNull);
              // The simple constructor yields a generic value, read back here as a string.
              nameVal = nameConstrOrNull.dispose().asString();
              nameConstrOrNull = null;
              break;
            case 3:
              SchemaException.errN(formatConstrOrNull);
              formatVal = formatConstrOrNull.dispose();
              formatConstrOrNull = null;
              break;
//__end
            default:
              throw SchemaException.err();
          }
        }
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // The case is chosen before next is advanced, so calls one to four get fields 0 to 3. A
          // fifth call still disposes field 3 and then throws.
          switch (next++) {
//_nextDef
            case 0: {
              attrOrExprConstrOrNull = SelectedAttrOrExpr.constructor();
              return  attrOrExprConstrOrNull.asUntyped();
            }
            case 1: {
              linkPathConstrOrNull = ScalarLinkPath.constructor();
              return  linkPathConstrOrNull.asUntyped();
            }
            case 2: {
              nameConstrOrNull = SimpleConstr.create();
              return  nameConstrOrNull;
            }
            case 3: {
              formatConstrOrNull = ExprFormat.constructor();
              return  formatConstrOrNull.asUntyped();
            }
//__end
            default:
              throw SchemaException.err();
          }
        }
        // No field is optional, so the switch has only its default and every call throws, though
        // only after the open field has been disposed and next advanced.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
//_nextOpt
//__end
            default:
              throw SchemaException.err();
          }
        }
        // No field has a default, so skipping one is always an error.
        public void skipNextDefField() { throw SchemaException.err(); }
        public void done() {
          // done may run only once and only after all four fields were requested (next == 4); it
          // then disposes the fourth field's constructor.
          SchemaException.ensure(!isDone);
//_doneCond
          SchemaException.ensure(next == 4);
//__end
          disposePrevious();
          isDone = true;
        }
      };
    }

//_createInstance
    public SelectedEntityField dispose() {
      // Fails until done has run; create then repeats the non-null checks on the collected values.
      SchemaException.ensure(isDone);
      return SelectedEntityField.create(
          attrOrExprVal
          , linkPathVal
          , nameVal
          , formatVal);
    }
//__end

  }

  /**
   * Each call returns a fresh builder with no fields collected.
   */
  public final static Constr constructor() { return new Constr(); }
}
