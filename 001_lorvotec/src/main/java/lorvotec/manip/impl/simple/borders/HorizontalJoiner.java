/*
 * Implements BorderLineJoiner by passing each line to the horizontal merge of a BorderStyleJoiner
 * that other joiners may share.
 */
package lorvotec.manip.impl.simple.borders;

import lorvotec.reportschema.base.RSBorderLine;

public class HorizontalJoiner implements BorderLineJoiner
{
    private BorderStyleJoiner joiner;
    
    public HorizontalJoiner(BorderStyleJoiner joiner)
    {
        this.joiner = joiner;
    }
    
    public void join(RSBorderLine line)
    {
        joiner.joinHorizontal(line);
    }
}
