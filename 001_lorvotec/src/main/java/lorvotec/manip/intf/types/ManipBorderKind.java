/*
 * Immutable set of six optional Boolean border flags (left, right, top, bottom, horizontal and
 * vertical) in which null marks a flag that was not given. create takes all six at once, each set
 * method copies the other five into a new instance, and the tryGet methods return the stored
 * values, which may be null. eq and equals compare field by field with null equal only to null,
 * toString prints missing fields as null, and hashCode combines all six into a value cached in the
 * hash field.
 */
package lorvotec.manip.intf.types;

import schema.runtime.datatypes.ImmObject;

public class ManipBorderKind implements ImmObject
{
    /**
     * Starting value for hashCode, and the fallback stored when the combined hash is zero.
     */
    private static final int TYPE_HASH = 1205090465;

    /**
     * Cached hash; zero means it has not been computed yet.
     */
    private int hash = 0;

    private final Boolean left;
    private final Boolean right;
    private final Boolean top;
    private final Boolean bottom;
    private final Boolean horizontal;
    private final Boolean vertical;

    private ManipBorderKind(Boolean left,
        Boolean right,
        Boolean top,
        Boolean bottom,
        Boolean horizontal,
        Boolean vertical)
    {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    /**
     * No argument is checked, so any mix of null, true and false is accepted.
     */
    public static ManipBorderKind create(
            final Boolean leftOrNull,
            final Boolean rightOrNull,
            final Boolean topOrNull,
            final Boolean bottomOrNull,
            final Boolean horizontalOrNull,
            final Boolean verticalOrNull)
    {
        return new ManipBorderKind(
            leftOrNull,
            rightOrNull,
            topOrNull,
            bottomOrNull,
            horizontalOrNull,
            verticalOrNull);
    }

    /**
     * Returns null when left was not given; unboxing that result straight into a boolean throws a
     * NullPointerException, so callers check for null first.
     */
    public Boolean tryGetLeft()
    {
        return this.left;
    }

    public Boolean tryGetRight()
    {
        return this.right;
    }

    public Boolean tryGetTop()
    {
        return this.top;
    }

    public Boolean tryGetBottom()
    {
        return this.bottom;
    }

    public Boolean tryGetHorizontal()
    {
        return this.horizontal;
    }

    public Boolean tryGetVertical()
    {
        return this.vertical;
    }

    /**
     * Returns a new instance with only left replaced; passing null clears it, and this instance is
     * left unchanged.
     */
    public ManipBorderKind setLeft(final Boolean leftOrNull)
    {
        return new ManipBorderKind(
            leftOrNull,
            this.right,
            this.top,
            this.bottom,
            this.horizontal,
            this.vertical);
    }

    public ManipBorderKind setRight(final Boolean rightOrNull)
    {
        return new ManipBorderKind(
            this.left,
            rightOrNull,
            this.top,
            this.bottom,
            this.horizontal,
            this.vertical);
    }

    public ManipBorderKind setTop(final Boolean topOrNull)
    {
        return new ManipBorderKind(
            this.left,
            this.right,
            topOrNull,
            this.bottom,
            this.horizontal,
            this.vertical);
    }

    public ManipBorderKind setBottom(final Boolean bottomOrNull)
    {
        return new ManipBorderKind(
            this.left,
            this.right,
            this.top,
            bottomOrNull,
            this.horizontal,
            this.vertical);
    }

    public ManipBorderKind setHorizontal(final Boolean horizontalOrNull)
    {
        return new ManipBorderKind(
            this.left,
            this.right,
            this.top,
            this.bottom,
            horizontalOrNull,
            this.vertical);
    }

    public ManipBorderKind setVertical(final Boolean verticalOrNull)
    {
        return new ManipBorderKind(
            this.left,
            this.right,
            this.top,
            this.bottom,
            this.horizontal,
            verticalOrNull);
    }

    public boolean equals(Object obj)
    {
        // The instanceof test makes null and objects of other classes compare unequal before eq
        // runs.
        return obj instanceof ManipBorderKind &&
                this.eq((ManipBorderKind) obj);
    }

    public boolean eq(final ManipBorderKind obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;

        // Fields are compared in declaration order, and the chain stops at the first one that
        // differs.
        return
            eqLeft(this, obj) &&
            eqRight(this, obj) &&
            eqTop(this, obj) &&
            eqBottom(this, obj) &&
            eqHorizontal(this, obj) &&
            eqVertical(this, obj);
    }

    private static boolean eqLeft(ManipBorderKind o1, ManipBorderKind o2)
    {
        Boolean f1 = o1.tryGetLeft();
        Boolean f2 = o2.tryGetLeft();
        // Null matches only null; otherwise Boolean.equals compares the values, so two distinct
        // Boolean objects both holding true still match.
        return f1 == null ?
            (f2 == null) :
            (f2 != null && f1.equals(f2));
    }

    private static boolean eqRight(ManipBorderKind o1, ManipBorderKind o2)
    {
        Boolean f1 = o1.tryGetRight();
        Boolean f2 = o2.tryGetRight();
        return f1 == null ?
            (f2 == null) :
            (f2 != null && f1.equals(f2));
    }

    private static boolean eqTop(ManipBorderKind o1, ManipBorderKind o2)
    {
        Boolean f1 = o1.tryGetTop();
        Boolean f2 = o2.tryGetTop();
        return f1 == null ?
            (f2 == null) :
            (f2 != null && f1.equals(f2));
    }

    private static boolean eqBottom(ManipBorderKind o1, ManipBorderKind o2)
    {
        Boolean f1 = o1.tryGetBottom();
        Boolean f2 = o2.tryGetBottom();
        return f1 == null ?
            (f2 == null) :
            (f2 != null && f1.equals(f2));
    }

    private static boolean eqHorizontal(ManipBorderKind o1, ManipBorderKind o2)
    {
        Boolean f1 = o1.tryGetHorizontal();
        Boolean f2 = o2.tryGetHorizontal();
        return f1 == null ?
            (f2 == null) :
            (f2 != null && f1.equals(f2));
    }

    private static boolean eqVertical(ManipBorderKind o1, ManipBorderKind o2)
    {
        Boolean f1 = o1.tryGetVertical();
        Boolean f2 = o2.tryGetVertical();
        return f1 == null ?
            (f2 == null) :
            (f2 != null && f1.equals(f2));
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("left=");
        // StringBuffer appends a null Boolean as the text null, so a kind with nothing set prints
        // {left=null, right=null, top=null, bottom=null, horizontal=null, vertical=null}.
        out.append(this.tryGetLeft());
        out.append(", ");
        out.append("right=");
        out.append(this.tryGetRight());
        out.append(", ");
        out.append("top=");
        out.append(this.tryGetTop());
        out.append(", ");
        out.append("bottom=");
        out.append(this.tryGetBottom());
        out.append(", ");
        out.append("horizontal=");
        out.append(this.tryGetHorizontal());
        out.append(", ");
        out.append("vertical=");
        out.append(this.tryGetVertical());
        out.append("}");
        return out.toString();
    }

    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = TYPE_HASH;
            // Each field adds its own offset to Boolean.hashCode, which is 1231 for true and 1237
            // for false; for left, true contributes 1231 - 605881001 = -605879770, false gives
            // -605879764 and null gives -605881001, so the three states set different bits.
            h ^= (this.left == null ?
                -605881001 :
                (this.left.hashCode() - 605881001));
            h ^= (this.right == null ?
                -1596780852 :
                (this.right.hashCode() - 1596780852));
            h ^= (this.top == null ?
                1227389445 :
                (this.top.hashCode() + 1227389445));
            h ^= (this.bottom == null ?
                1587274619 :
                (this.bottom.hashCode() + 1587274619));
            h ^= (this.horizontal == null ?
                -706826892 :
                (this.horizontal.hashCode() - 706826892));
            h ^= (this.vertical == null ?
                811441350 :
                (this.vertical.hashCode() + 811441350));
            // A zero result is replaced by TYPE_HASH so the zero check above does not recompute it
            // on every later call.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
