/*
 * Common contract for Par and Chart regions, whose children are indexed TextLineRegion lines.
 */
package lorvotec.geom.ldom.intf;

public interface TextRegion extends Region {
  boolean isPar();

  boolean isChart();

  LDOM.ParRegion asPar();

  LDOM.ChartRegion asChart();

  LDOM.ContentElemRegion getParent();

  LDOM.TextLineRegion getLine(int ix);
}
