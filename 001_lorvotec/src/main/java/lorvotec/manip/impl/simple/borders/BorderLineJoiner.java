/*
 * Callback that takes one border line, so callers can feed any side the same way.
 */
package lorvotec.manip.impl.simple.borders;

import lorvotec.reportschema.base.RSBorderLine;

public interface BorderLineJoiner
{
    public void join(RSBorderLine borderLine);
}
