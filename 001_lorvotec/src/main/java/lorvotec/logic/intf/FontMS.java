/*
 * Font metrics lookup by font name plus italic and bold flags; the nested FontM reports scale,
 * ascent, descent, font name and the width of each character.
 */
package lorvotec.logic.intf;

public interface FontMS {
    public FontM getFontMetrics(String font, boolean italic, boolean bold);
    public interface FontM {
        public int getScale();
        public int getAscent();
        public int getDescent();
        public int getWidth(char ch);
        public String getFontName();
    }
}
