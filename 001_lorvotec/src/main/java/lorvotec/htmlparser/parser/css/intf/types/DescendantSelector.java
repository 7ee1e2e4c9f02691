/*
 * Models an immutable pairing of two Selectors, an ancestor and the selector that actually
 * matches, both required. The schema runtime reads it through schemaStructTrav, where the ancestor
 * is field 0 and the actual selector field 1. It builds it through Constr, which must be fed the
 * fields in that order before done() and dispose(). Every change through a set method yields a new
 * instance, which keeps the cached hash tied to fixed field values.
 */
package lorvotec.htmlparser.parser.css.intf.types;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class DescendantSelector extends SchemaTraverser implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;

  public static final String TYPE_NAME = "DescendantSelector";

  private static final int TYPE_HASH = -1804577764;

  ////////////////////////////////////

  private int hash = 0;

  /**
   * Field 0 in both traversal and construction order; actualSelector is field 1.
   */
  private final Selector ancestorSelector;

  private final Selector actualSelector;

  ////////////////////////////////////

  private DescendantSelector(final Selector ancestorSelector, final Selector actualSelector)
  {
    this.ancestorSelector = ancestorSelector;
    this.actualSelector = actualSelector;
  }

  /**
   * Both selectors are checked non-null here, so every instance can hash its fields without null
   * tests.
   */
  public static DescendantSelector create(final Selector ancestorSelector, final Selector actualSelector)
  {
		SchemaException.ensure(ancestorSelector != null);
		SchemaException.ensure(actualSelector != null);
    return new DescendantSelector(ancestorSelector, actualSelector);
  }

  /// public getters

  public Selector getAncestorSelector()
  {
    return ancestorSelector;
  }

  public Selector getActualSelector()
  {
    return actualSelector;
  }

  /// public setters

  public DescendantSelector setAncestorSelector(final Selector ancestorSelector)
  {
    // Returns a new instance sharing the unchanged actualSelector reference; this one is left as
    // is.
    SchemaException.ensure(ancestorSelector != null);
    return new DescendantSelector(ancestorSelector, actualSelector);
  }

  public DescendantSelector setActualSelector(final Selector actualSelector)
  {
    SchemaException.ensure(actualSelector != null);
    return new DescendantSelector(ancestorSelector, actualSelector);
  }

  /// cmp

  public boolean equals(Object obj)
  {
    return (obj instanceof DescendantSelector) && eq((DescendantSelector)obj);
  }

  public boolean eq(final DescendantSelector obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    // Short-circuits: the actual selectors are compared only when the ancestors are equal under
    // Selector.eq.
    return eqAncestorSelector(this, obj) && eqActualSelector(this, obj);
  }

  private static boolean eqAncestorSelector(final DescendantSelector o1, DescendantSelector o2)
  {
    final Selector f1 = o1.getAncestorSelector();
    final Selector f2 = o2.getAncestorSelector();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  private static boolean eqActualSelector(final DescendantSelector o1, DescendantSelector o2)
  {
    final Selector f1 = o1.getActualSelector();
    final Selector f2 = o2.getActualSelector();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  /// toString

  public String toString()
  {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ancestorSelector="); out.append(getAncestorSelector());
    out.append(", ");
    out.append("actualSelector="); out.append(getActualSelector());
    out.append("}");
    return out.toString();
  }

  // hashCode

  public int hashCode()
  {
    // Lazily computed and cached in hash. The two fields get different offsets, minus 1499315166
    // and plus 1583647965, so the mix is not forced to be symmetric the way a plain XOR of the two
    // hashes would be. A raw result of 0 becomes TYPE_HASH so that 0 can keep meaning uncomputed.
    if (hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (ancestorSelector.hashCode() - 1499315166);
      h = h ^ (actualSelector.hashCode() + 1583647965);
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  // implement schema.runtime.accessors.traversers.SchemaTraverser

  public boolean schemaIsStruct() { return true; }

  public StructTraverser schemaStructTrav()
  {
    return (new StructTraverser()
      {
        public boolean isDefault(int fieldIndex)
        {
          return false;
        }

        public SchemaTraverser tryGetField(int fieldIndex)
        {
          switch (fieldIndex) {
            case 0: return getAncestorSelector();
            case 1: return getActualSelector();
          }
          // Any index other than 0 or 1 is an error.
          throw SchemaException.err();
        }
      });
  }

  ////////////////////////////////////////////////////////////////////////

  public static class Constr
  {
    private Constr() {}

    /**
     * Builder state shared with the untyped view: next counts the fields requested so far, and
     * isDone records that done() has run.
     */
    private int next = 0;
    private boolean isDone = false;

    /**
     * Holds the in-progress child builder; it is cleared to null once its value has been moved
     * into the matching Val field.
     */
    private Selector.Constr ancestorSelectorConstrOrNull = null;

    private Selector.Constr actualSelectorConstrOrNull = null;

    private Selector ancestorSelectorVal;

    private Selector actualSelectorVal;

    public UntypedConstr asUntyped()
    {
      return (new StructConstr()
        {
          private void disposePrevious()
          {
            // Completes whichever field was last handed out. With next = 1 the ancestor builder is
            // disposed into ancestorSelectorVal, and with next = 2 the actual selector is. With
            // next = 0 nothing has been started yet, and any larger next fails.
            switch (next - 1) {
              case -1: break;
              case 0:
                SchemaException.errN(ancestorSelectorConstrOrNull);
                ancestorSelectorVal = ancestorSelectorConstrOrNull.dispose();
                ancestorSelectorConstrOrNull = null;
                break;
              case 1:
                SchemaException.errN(actualSelectorConstrOrNull);
                actualSelectorVal = actualSelectorConstrOrNull.dispose();
                actualSelectorConstrOrNull = null;
                break;
              default:
                throw SchemaException.err();
            }
          }

          public UntypedConstr nextFieldConstr()
          {
            disposePrevious();
            // Both cases use Selector.constructor(), since both fields share the Selector type.
            switch (next++) {
              case 0:
                ancestorSelectorConstrOrNull = Selector.constructor();
                return ancestorSelectorConstrOrNull.asUntyped();
              case 1:
                actualSelectorConstrOrNull = Selector.constructor();
                return actualSelectorConstrOrNull.asUntyped();
              default:
                throw SchemaException.err();
            }
          }

          public void skipNextDefField()
          {
            // No field carries a default value.
            throw SchemaException.err();
          }

          public void skipNextOptField()
          {
            disposePrevious();
            switch (next++) {
              default:
                throw SchemaException.err();
            }
          }

          public void done()
          {
            // Rejects a second call and a call made before both fields were requested; the final
            // disposePrevious fills actualSelectorVal.
            SchemaException.ensure(!isDone);
            SchemaException.ensure(next == 2);
            disposePrevious();
            isDone = true;
          }
        });
    }

    public DescendantSelector dispose()
    {
      // Calling this before done() fails; otherwise the collected values go through the non-null
      // checks in create.
      SchemaException.ensure(isDone);
      return DescendantSelector.create(ancestorSelectorVal, actualSelectorVal);
    }
  }

	public static final Constr constructor()
  {
    return new Constr();
  }
}
