/*
 * Holds an immutable pair of a required Condition and a required Selector, and exposes it to the
 * schema runtime in both directions. Reading goes through schemaStructTrav, which presents the
 * condition as field 0 and the selector as field 1. Building goes through Constr, whose untyped
 * view hands out one child constructor per field in that same order and collects each finished
 * value before the next step. The set methods return new instances, so the lazily cached hash
 * never goes stale.
 */
package lorvotec.htmlparser.parser.css.intf.types;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ConditionalSelector extends SchemaTraverser implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;

  public static final String TYPE_NAME = "ConditionalSelector";

  private static final int TYPE_HASH = -1813325723;

  ////////////////////////////////////

  private int hash = 0;

  private final Condition condition;

  private final Selector actualSelector;

  ////////////////////////////////////

  private ConditionalSelector(final Condition condition, final Selector actualSelector)
  {
    this.condition = condition;
    this.actualSelector = actualSelector;
  }

  /**
   * Sole public factory. Both arguments must be non-null, and hashCode depends on this because it
   * calls hashCode on both fields without a check.
   */
  public static ConditionalSelector create(final Condition condition, final Selector actualSelector)
  {
		SchemaException.ensure(condition != null);
		SchemaException.ensure(actualSelector != null);
    return new ConditionalSelector(condition, actualSelector);
  }

  /// public getters

  public Condition getCondition()
  {
    return condition;
  }

  public Selector getActualSelector()
  {
    return actualSelector;
  }

  /// public setters

  public ConditionalSelector setCondition(final Condition condition)
  {
    SchemaException.ensure(condition != null);
    return new ConditionalSelector(condition, actualSelector);
  }

  public ConditionalSelector setActualSelector(final Selector actualSelector)
  {
    SchemaException.ensure(actualSelector != null);
    return new ConditionalSelector(condition, actualSelector);
  }

  /// cmp

  public boolean equals(Object obj)
  {
    // A null or foreign-type argument fails instanceof, so eq never sees it.
    return (obj instanceof ConditionalSelector) && eq((ConditionalSelector)obj);
  }

  public boolean eq(final ConditionalSelector obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqCondition(this, obj) && eqActualSelector(this, obj);
  }

  private static boolean eqCondition(final ConditionalSelector o1, ConditionalSelector o2)
  {
    final Condition f1 = o1.getCondition();
    final Condition f2 = o2.getCondition();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  private static boolean eqActualSelector(final ConditionalSelector o1, ConditionalSelector o2)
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
    out.append("condition="); out.append(getCondition());
    out.append(", ");
    out.append("actualSelector="); out.append(getActualSelector());
    out.append("}");
    return out.toString();
  }

  // hashCode

  public int hashCode()
  {
    // Zero means not yet computed. Each field hash is shifted by a fixed offset and XORed into
    // TYPE_HASH. A mix that comes out as 0 is stored as TYPE_HASH instead, so the cached value is
    // never 0 and later calls skip the recomputation.
    if (hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (condition.hashCode() - 97590837);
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
          // No field has a default, so none is ever reported as one.
          return false;
        }

        public SchemaTraverser tryGetField(int fieldIndex)
        {
          switch (fieldIndex) {
            case 0: return getCondition();
            case 1: return getActualSelector();
          }
          throw SchemaException.err();
        }
      });
  }

  ////////////////////////////////////////////////////////////////////////

  public static class Constr
  {
    private Constr() {}

    /**
     * next is how many field constructors have been handed out, from 0 to 2; isDone is set by
     * done() and is what dispose() checks.
     */
    private int next = 0;
    private boolean isDone = false;

    private Condition.Constr conditionConstrOrNull = null;

    private Selector.Constr actualSelectorConstrOrNull = null;

    private Condition conditionVal;

    private Selector actualSelectorVal;

    public UntypedConstr asUntyped()
    {
      return (new StructConstr()
        {
          private void disposePrevious()
          {
            // Finishes the field opened by the previous nextFieldConstr call, at index next - 1.
            // On the first call next is 0, so case -1 has nothing to finish. On the second call
            // next is 1, and the condition builder's result lands in conditionVal. In done() next
            // is 2, and the selector is stored.
            switch (next - 1) {
              case -1: break;
              case 0:
                SchemaException.errN(conditionConstrOrNull);
                conditionVal = conditionConstrOrNull.dispose();
                conditionConstrOrNull = null;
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
            // Post-increment: a third request fails in default, but only after the selector has
            // already been finished.
            switch (next++) {
              case 0:
                conditionConstrOrNull = Condition.constructor();
                return conditionConstrOrNull.asUntyped();
              case 1:
                actualSelectorConstrOrNull = Selector.constructor();
                return actualSelectorConstrOrNull.asUntyped();
              default:
                throw SchemaException.err();
            }
          }

          public void skipNextDefField()
          {
            throw SchemaException.err();
          }

          public void skipNextOptField()
          {
            // No field is optional, so this always fails, though it still finishes the previous
            // field and advances next first.
            disposePrevious();
            switch (next++) {
              default:
                throw SchemaException.err();
            }
          }

          public void done()
          {
            // Both fields must have been requested, and done() may run only once; finishing the
            // last field here is what fills actualSelectorVal.
            SchemaException.ensure(!isDone);
            SchemaException.ensure(next == 2);
            disposePrevious();
            isDone = true;
          }
        });
    }

    public ConditionalSelector dispose()
    {
      SchemaException.ensure(isDone);
      return ConditionalSelector.create(conditionVal, actualSelectorVal);
    }
  }

	public static final Constr constructor()
  {
    return new Constr();
  }
}
