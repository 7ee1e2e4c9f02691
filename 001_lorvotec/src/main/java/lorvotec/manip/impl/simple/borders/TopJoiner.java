/*
 * Wraps a BorderStyleJoiner so that lines passed through the BorderLineJoiner interface are merged
 * into its top attribute.
 */
package lorvotec.manip.impl.simple.borders;

import lorvotec.reportschema.base.RSBorderLine;

public class TopJoiner implements BorderLineJoiner
{
    private BorderStyleJoiner joiner;
    
    public TopJoiner(BorderStyleJoiner joiner)
    {
        this.joiner = joiner;
    }
    
    public void join(RSBorderLine line)
    {
        joiner.joinTop(line);
    }
}
