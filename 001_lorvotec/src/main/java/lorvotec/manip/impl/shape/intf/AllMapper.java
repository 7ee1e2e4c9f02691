/*
 * Joins the caret and page-break mapping contracts so one object can remap both.
 */
package lorvotec.manip.impl.shape.intf;

public interface AllMapper extends CaretMapper, PageBreakMapper{

}
