/*
 * Lets callers merge left border lines through the BorderLineJoiner interface by forwarding each
 * one to the wrapped BorderStyleJoiner.
 */
package lorvotec.manip.impl.simple.borders;

import lorvotec.reportschema.base.RSBorderLine;

public class LeftJoiner implements BorderLineJoiner
{
    private BorderStyleJoiner joiner;
    
    public LeftJoiner(BorderStyleJoiner joiner)
    {
        this.joiner = joiner;
    }
    
    public void join(RSBorderLine line)
    {
        joiner.joinLeft(line);
    }
}
