/*
 * Groups three expression sets for a grid: optional details, a required stack and a required main
 * item. create and the setters check stack and main with SchemaException.ensure but accept null
 * details, and each setter returns a new instance with one part replaced. eq compares the three
 * parts through each part's eq, and hashCode mixes their hashes with per-part constants and caches
 * the result in the hash field.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GridAccessibleExprs implements ImmObject {
    
    private final static int TYPE_HASH = 1788418754;
    
    private int hash = 0;
    
    /**
     * May be null; stack and main are checked as non-null in create, setStack and setMain.
     */
    private final GridDetailsAccessibleExprs details;
    private final StackAccessibleExprs stack;
    private final StackItemAccessibleExprs main;
    
    private GridAccessibleExprs(
      final GridDetailsAccessibleExprs details,
      final StackAccessibleExprs stack,
      final StackItemAccessibleExprs main
    ) {
        this.details = details;
        this.stack = stack;
        this.main = main;
    }
    
    /**
     * Only detailsOrNull may be null; a null stack or main is passed to SchemaException.ensure as
     * false before any instance is built.
     */
    public static GridAccessibleExprs create(
      final GridDetailsAccessibleExprs detailsOrNull,
      final StackAccessibleExprs stack,
      final StackItemAccessibleExprs main
    ) {
        SchemaException.ensure(stack != null);
        SchemaException.ensure(main != null);
        return new GridAccessibleExprs(
          detailsOrNull,
          stack,
          main
        );
    }
    
    public GridDetailsAccessibleExprs tryGetDetails() {
        return details;
    }
    
    public StackAccessibleExprs getStack() {
        return stack;
    }
    
    public StackItemAccessibleExprs getMain() {
        return main;
    }
    
    /**
     * Passing null removes the details in the copy; stack and main carry over unchanged, so their
     * non-null rule still holds.
     */
    public GridAccessibleExprs setDetails(final GridDetailsAccessibleExprs detailsOrNull) {
        return new GridAccessibleExprs(
          detailsOrNull,
          stack,
          main
        );
    }
    
    public GridAccessibleExprs setStack(final StackAccessibleExprs stack) {
        SchemaException.ensure(stack != null);
        return new GridAccessibleExprs(
          details,
          stack,
          main
        );
    }
    
    public GridAccessibleExprs setMain(final StackItemAccessibleExprs main) {
        SchemaException.ensure(main != null);
        return new GridAccessibleExprs(
          details,
          stack,
          main
        );
    }
    
    public boolean equals(final Object obj) {
        if (obj instanceof GridAccessibleExprs) return eq((GridAccessibleExprs)obj);
        else return false;
    }
    
    public boolean eq(final GridAccessibleExprs obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Comparison stops at the first unequal part, starting with details, so later parts are
        // not compared.
        return
          eqDetails(this, obj) &&
          eqStack(this, obj) &&
          eqMain(this, obj)
        ;
    }
    
    /**
     * Details are compared with GridDetailsAccessibleExprs.eq, treating two null details as equal
     * and one null as unequal.
     */
    private static boolean eqDetails(final GridAccessibleExprs left, final GridAccessibleExprs right) {
        final GridDetailsAccessibleExprs leftV = left.tryGetDetails();
        final GridDetailsAccessibleExprs rightV = right.tryGetDetails();
        return
          leftV == null ? // if-then-else
            rightV == null
          :
            rightV != null &&
            leftV.eq(rightV)
          ;
    }
    
    private static boolean eqStack(final GridAccessibleExprs left, final GridAccessibleExprs right) {
        final StackAccessibleExprs leftV = left.getStack();
        final StackAccessibleExprs rightV = right.getStack();
        return
          leftV == null ? // if-then-else
            rightV == null
          :
            rightV != null &&
            leftV.eq(rightV)
          ;
    }
    
    private static boolean eqMain(final GridAccessibleExprs left, final GridAccessibleExprs right) {
        final StackItemAccessibleExprs leftV = left.getMain();
        final StackItemAccessibleExprs rightV = right.getMain();
        return
          leftV == null ? // if-then-else
            rightV == null
          :
            rightV != null &&
            leftV.eq(rightV)
          ;
    }
    
    /**
     * Null details print as details=null through StringBuffer.append(Object).
     */
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("details=").append(tryGetDetails());
        out.append(", ");
        out.append("stack=").append(getStack());
        out.append(", ");
        out.append("main=").append(getMain());
        out.append("}");
        return out.toString();
    }
    
    /**
     * Starts from TYPE_HASH and XORs in each part's hash offset by its own constant; null details
     * contribute -845950222 alone.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = 
              TYPE_HASH
            ;
            h ^= details == null ? -845950222 : details.hashCode()-845950222;
            // Stack and main are dereferenced without a null test, which relies on the non-null
            // checks in create, setStack and setMain.
            h ^= stack.hashCode()-1595535560;
            h ^= main.hashCode()-605854967;
            // A computed 0 is replaced by TYPE_HASH because 0 in the hash field means not yet
            // computed.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
