/*
 * Folds a series of border lines, and their color, line style and thickness, into one
 * ManipBorderStyle that keeps an attribute only while each later value equals the first one. Two
 * styles move in step: set records that an attribute has received its first value, and ret holds
 * the common value, or null once values differ. Callers feed values through the join methods in
 * any order and read getResult at the end.
 */
package lorvotec.manip.impl.simple.borders;

import lorvotec.manip.intf.types.ManipBorderStyle;
import lorvotec.reportschema.base.RSBorderLine;

public class BorderStyleJoiner
{
    /**
     * Common value per attribute; null when nothing was fed yet or when two fed values differed.
     */
    private ManipBorderStyle ret;
    /**
     * Records the first value seen for each attribute, which tells the first call apart from later
     * ones; ret alone cannot, because its null also means a mismatch.
     */
    private ManipBorderStyle set;
    
    public BorderStyleJoiner()
    {
        // Both start with every attribute empty, so the first join of each attribute takes the
        // first branch.
        ret = ManipBorderStyle.create(null, null, null, null, null, null, null, null, null);
        set = ManipBorderStyle.create(null, null, null, null, null, null, null, null, null);
    }
    
    public ManipBorderStyle getResult()
    {
        return ret;
    }
    
    /**
     * Worked trace: bottom lines A, A, B, A leave ret's bottom as A, A, null, null; once cleared,
     * the else-if guard stops it from ever being restored.
     */
    public void joinBottom(RSBorderLine bottom)
    {
        if(set.tryGetBottom() == null)
        {
            set = set.setBottom(bottom);
            ret = ret.setBottom(bottom);
        }
        else if(ret.tryGetBottom() != null)
        {
            // equals is called on the stored value, so a null argument after a first value
            // compares unequal and clears the result.
            ret = ret.setBottom(ret.tryGetBottom().equals(bottom) ? ret.tryGetBottom() : null); 
        }
    }
    
    /**
     * Same first-value-then-compare rule as joinBottom, applied to the horizontal attribute.
     */
    public void joinHorizontal(RSBorderLine horizontal)
    {
        if(set.tryGetHorizontal() == null)
        {
            set = set.setHorizontal(horizontal);
            ret = ret.setHorizontal(horizontal);
        }
        else if(ret.tryGetHorizontal() != null)
        {
            ret = ret.setHorizontal(ret.tryGetHorizontal().equals(horizontal) ? ret.tryGetHorizontal() : null); 
        }
    }
    
    public void joinLeft(RSBorderLine left)
    {
        if(set.tryGetLeft() == null)
        {
            set = set.setLeft(left);
            ret = ret.setLeft(left);
        }
        else if(ret.tryGetLeft() != null)
        {
            ret = ret.setLeft(ret.tryGetLeft().equals(left) ? ret.tryGetLeft() : null); 
        }
    }
    
    public void joinRight(RSBorderLine right)
    {
        if(set.tryGetRight() == null)
        {
            set = set.setRight(right);
            ret = ret.setRight(right);
        }
        else if(ret.tryGetRight() != null)
        {
            ret = ret.setRight(ret.tryGetRight().equals(right) ? ret.tryGetRight() : null); 
        }
    }
    
    public void joinTop(RSBorderLine top)
    {
        if(set.tryGetTop() == null)
        {
            set = set.setTop(top);
            ret = ret.setTop(top);
        }
        else if(ret.tryGetTop() != null)
        {
            ret = ret.setTop(ret.tryGetTop().equals(top) ? ret.tryGetTop() : null); 
        }
    }
    
    public void joinVertical(RSBorderLine vertical)
    {
        if(set.tryGetVertical() == null)
        {
            set = set.setVertical(vertical);
            ret = ret.setVertical(vertical);
        }
        else if(ret.tryGetVertical() != null)
        {
            ret = ret.setVertical(ret.tryGetVertical().equals(vertical) ? ret.tryGetVertical() : null); 
        }
    }

    
    
    /**
     * Merges the color, line style and thickness of one line into the shared attribute fields;
     * line must be non-null because its getters are called directly.
     */
    public void joinBordersAttr(RSBorderLine line)
    {
        joinColor(line);
        joinLineStyle(line);
        joinThickness(line);
    }
    
    
    /**
     * Unlike the side methods, this compares a single attribute taken from the line rather than
     * the whole line, so two unequal lines can still agree on thickness.
     */
    private void joinThickness(RSBorderLine line)
    {
        if(set.tryGetThickness()== null)
        {
            set = set.setThickness(line.getThickness());
            ret = ret.setThickness(line.getThickness());
        }
        else if(ret.tryGetThickness() != null)
        {
            ret = ret.setThickness(ret.tryGetThickness().equals(line.getThickness()) ? ret.tryGetThickness(): null); 
        }
    }
    
    private void joinLineStyle(RSBorderLine line)
    {
        if(set.tryGetLineStyle()== null)
        {
            set = set.setLineStyle(line.getLineStyle());
            ret = ret.setLineStyle(line.getLineStyle());
        }
        else if(ret.tryGetLineStyle() != null)
        {
            ret = ret.setLineStyle(ret.tryGetLineStyle().equals(line.getLineStyle()) ? ret.tryGetLineStyle() : null); 
        }
    }
    
    private void joinColor(RSBorderLine line)
    {
        if(set.tryGetColor() == null)
        {
            set = set.setColor(line.getColor());
            ret = ret.setColor(line.getColor());
        }
        else if(ret.tryGetColor() != null)
        {
            ret = ret.setColor(ret.tryGetColor().equals(line.getColor()) ? ret.tryGetColor() : null); 
        }
    }
}
