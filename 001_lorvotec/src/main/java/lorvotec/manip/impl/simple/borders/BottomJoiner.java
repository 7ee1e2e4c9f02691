/*
 * Adapts BorderLineJoiner to a shared BorderStyleJoiner by forwarding each line to its bottom
 * merge, so callers need not know the side.
 */
package lorvotec.manip.impl.simple.borders;

import lorvotec.reportschema.base.RSBorderLine;

public class BottomJoiner implements BorderLineJoiner
{
    private BorderStyleJoiner joiner;
    
    public BottomJoiner(BorderStyleJoiner joiner)
    {
        this.joiner = joiner;
    }
    
    public void join(RSBorderLine line)
    {
        joiner.joinBottom(line);
    }
}
