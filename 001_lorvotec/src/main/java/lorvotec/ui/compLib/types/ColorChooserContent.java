/*
 * Immutable record of what a color chooser shows or returns: an optional chosen color and a
 * required list of user colors. Instances come from create, and the set methods return modified
 * copies. Equality compares both fields with their eq methods, and the hash is cached.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColorChooserContent implements ImmObject {

    private static final int TYPE_HASH = -366948127;
    private int hash = 0;

    /**
     * May be null, meaning no color is chosen; tryGetColor returns it as is.
     */
    private final ChoosedColor color;
    private final RGBColors userColors;

    /**
     * Does no checks itself; create and setUserColors ensure userColors is non-null, and setColor
     * reuses a list that was already checked.
     */
    private ColorChooserContent(ChoosedColor color, RGBColors userColors) {
        this.color = color;
        this.userColors = userColors;
    }

    public static ColorChooserContent create(ChoosedColor colorOrNull, RGBColors userColors) {
        SchemaException.ensure(userColors != null);
        return new ColorChooserContent(colorOrNull, userColors);
    }

    public ChoosedColor tryGetColor() {
        return color;
    }

    public RGBColors getUserColors() {
        return userColors;
    }

    /**
     * Returns a copy; this instance keeps its own color.
     */
    public ColorChooserContent setColor(ChoosedColor colorOrNull) {
        return new ColorChooserContent(colorOrNull, userColors);
    }

    public ColorChooserContent setUserColors(RGBColors userColors) {
        SchemaException.ensure(userColors != null);
        return new ColorChooserContent(color, userColors);
    }

    public boolean equals(Object obj) {
        return (obj instanceof ColorChooserContent)
            && eq((ColorChooserContent)obj);
    }

    public boolean eq(ColorChooserContent obj) {
        if(obj == null) return false;
        if(this == obj) return true;
        return eqColor(this, obj)
            && eqUserColors(this, obj);
    }

    private static boolean eqColor(ColorChooserContent o1, ColorChooserContent o2) {
        ChoosedColor f1 = o1.tryGetColor();
        ChoosedColor f2 = o2.tryGetColor();
        // Both null counts as equal, exactly one null as unequal.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqUserColors(ColorChooserContent o1, ColorChooserContent o2) {
        RGBColors f1 = o1.getUserColors();
        RGBColors f2 = o2.getUserColors();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("color=");
        // A null color prints as null, e.g. {color=null, userColors=...}.
        out.append(tryGetColor());
        out.append(", ");
        out.append("userColors=");
        out.append(getUserColors());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(hash == 0) {
            int h = TYPE_HASH;
            // Each field's hash is offset by its own constant before the XOR, and a null color
            // contributes the bare constant -1610449901.
            h = h ^ (color == null ? -1610449901 : (color.hashCode() - 1610449901));
            h = h ^ (userColors.hashCode() - 965184917);
            // A result of 0 is stored as TYPE_HASH so the zero check above keeps meaning not
            // computed.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

}
