/*
 * Forwards every line it receives to the right-side merge of the given BorderStyleJoiner, exposing
 * that merge as a BorderLineJoiner.
 */
package lorvotec.manip.impl.simple.borders;

import lorvotec.reportschema.base.RSBorderLine;

public class RightJoiner implements BorderLineJoiner
{
    private BorderStyleJoiner joiner;
    
    public RightJoiner(BorderStyleJoiner joiner)
    {
        this.joiner = joiner;
    }
    
    public void join(RSBorderLine line)
    {
        joiner.joinRight(line);
    }
}
