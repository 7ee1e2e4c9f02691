/*
 * Routes lines given to BorderLineJoiner.join into the vertical merge of a possibly shared
 * BorderStyleJoiner.
 */
package lorvotec.manip.impl.simple.borders;

import lorvotec.reportschema.base.RSBorderLine;

public class VerticalJoiner implements BorderLineJoiner
{
    private BorderStyleJoiner joiner;
    
    public VerticalJoiner(BorderStyleJoiner joiner)
    {
        this.joiner = joiner;
    }
    
    public void join(RSBorderLine line)
    {
        joiner.joinVertical(line);
    }
}
