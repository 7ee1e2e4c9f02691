/*
 * Immutable record of four optional parts, title, expr, modifier and gridCells, any of which may
 * be null. Unlike the required-field value classes, create and the set* methods accept null for
 * every argument and check nothing. Each set* returns a new object with one field replaced. eq,
 * equals and hashCode all treat null as a value of its own, so two infos with the same fields
 * present or absent compare and hash the same.
 */
package lorvotec.reportschema;

import lorvotec.reportschema.document.RSStyleModifier;

import schema.runtime.datatypes.ImmObject;

/**
 * Информация о модификационных параметрах условно выделяемой конструкции.
 * 
 * @field title
 *     Опциональное название.
 * @field expr
 *         Опциональное логическое выражение, на основании значения которого происходит выделение.
 * @field modifier
 *         Модификация стиля
 * @field gridCells
 *         Опциональное выделение на уровне ячеек составных ячеек.
 */
public class CondSelModifierInfo implements ImmObject
{
    private static final int TYPE_HASH = -1744938499;
    /**
     * hashCode cache; 0 means not yet computed.
     */
    private int hash = 0;
    
    // private структура
    
    private final String title;
    private final String expr;
    private final RSStyleModifier modifier;
    private final Boolean gridCells;
    
    private CondSelModifierInfo(String title, String expr, RSStyleModifier modifier, Boolean gridCells)
    {
        this.title = title;
        this.expr = expr;
        this.modifier = modifier;
        this.gridCells = gridCells;
    }
    
    // public методы
    
    public static CondSelModifierInfo create(String titleOrNull, String exprOrNull, RSStyleModifier modifierOrNull, Boolean gridCellsOrNull)
    {
        // Any mix of nulls is accepted; for example, create(null, null, null, null) yields an info
        // with nothing set.
        return new CondSelModifierInfo(titleOrNull, exprOrNull, modifierOrNull, gridCellsOrNull);
    }
    
    // get* методы
    
    public String tryGetTitle()
    {
        // Returns null when no title was given; the other tryGet methods behave the same for their
        // fields.
        return this.title;
    }
    
    public String tryGetExpr()
    {
        return this.expr;
    }
    
    public RSStyleModifier tryGetModifier()
    {
        return this.modifier;
    }
    
    public Boolean tryGetGridCells()
    {
        return this.gridCells;
    }
    
    // set* методы
    
    public CondSelModifierInfo setTitle(String titleOrNull)
    {
        // Passing null clears the title in the copy; the receiver keeps its value.
        return new CondSelModifierInfo(titleOrNull, this.expr, this.modifier, this.gridCells);
    }
    
    public CondSelModifierInfo setExpr(String exprOrNull)
    {
        return new CondSelModifierInfo(this.title, exprOrNull, this.modifier, this.gridCells);
    }
    
    public CondSelModifierInfo setModifier(RSStyleModifier modifierOrNull)
    {
        return new CondSelModifierInfo(this.title, this.expr, modifierOrNull, this.gridCells);
    }
    
    public CondSelModifierInfo setGridCells(Boolean gridCellsOrNull)
    {
        return new CondSelModifierInfo(this.title, this.expr, this.modifier, gridCellsOrNull);
    }
    
    // Методы без раскрытых полей
    
    public boolean equals(Object obj)
    {
        return (obj instanceof CondSelModifierInfo) &&
               eq((CondSelModifierInfo)obj);
    }
    
    public boolean eq(CondSelModifierInfo obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // Fields compare in order and the first mismatch stops the chain. A field that is null on
        // one side only makes the infos unequal.
        return eqTitle(this, obj) &&
               eqExpr(this, obj) &&
               eqModifier(this, obj) &&
               eqGridCells(this, obj);
    }
    
    private static boolean eqTitle(CondSelModifierInfo o1, CondSelModifierInfo o2)
    {
        String f1 = o1.tryGetTitle();
        String f2 = o2.tryGetTitle();
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.equals(f2)));
    }
    
    private static boolean eqExpr(CondSelModifierInfo o1, CondSelModifierInfo o2)
    {
        String f1 = o1.tryGetExpr();
        String f2 = o2.tryGetExpr();
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.equals(f2)));
    }
    
    private static boolean eqModifier(CondSelModifierInfo o1, CondSelModifierInfo o2)
    {
        RSStyleModifier f1 = o1.tryGetModifier();
        RSStyleModifier f2 = o2.tryGetModifier();
        // RSStyleModifier is compared with its own eq; the strings and the Boolean are compared
        // with equals.
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.eq(f2)));
    }
    
    private static boolean eqGridCells(CondSelModifierInfo o1, CondSelModifierInfo o2)
    {
        Boolean f1 = o1.tryGetGridCells();
        Boolean f2 = o2.tryGetGridCells();
        // Boolean.equals compares the wrapped values, so distinct Boolean objects holding true are
        // equal.
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.equals(f2)));
    }
    
    public String toString()
    {
        // Absent fields print as null, for example {title=null, expr=..., modifier=null,
        // gridCells=true}.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("title=");
        out.append(this.tryGetTitle());
        out.append(", ");
        out.append("expr=");
        out.append(this.tryGetExpr());
        out.append(", ");
        out.append("modifier=");
        out.append(this.tryGetModifier());
        out.append(", ");
        out.append("gridCells=");
        out.append(this.tryGetGridCells());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode()
    {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each field contributes its constant alone when null and its hash plus the constant
            // otherwise, so a missing field still changes h.
            h ^= (this.title == null) ?
                    -1594921208 :
                     (this.title.hashCode() + -1594921208);
            h ^= (this.expr == null) ?
                    -606070971 :
                     (this.expr.hashCode() + -606070971);
            h ^= (this.modifier == null) ?
                    -2114897881 :
                     (this.modifier.hashCode() + -2114897881);
            // Example: gridCells TRUE contributes Boolean's 1231 + 2017900635 = 2017901866, while
            // null contributes just 2017900635.
            h ^= (this.gridCells == null) ?
                    2017900635 :
                     (this.gridCells.hashCode() + 2017900635);
            // Zero is replaced by TYPE_HASH so the cache never holds its not-computed marker.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
