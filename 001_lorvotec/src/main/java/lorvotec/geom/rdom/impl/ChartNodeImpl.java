/*
 * Node for a chart element inside a content element. It evaluates the chart's data through the
 * data context once, at construction. Hidden-state checks are passed to the same data context.
 */
package lorvotec.geom.rdom.impl;

import lorvotec.geom.chart.intf.types.desc.ChartDataOpt;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.types.ExprValues;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.geom.rdom.intf.RNode;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSContentModifierArray;

public class ChartNodeImpl implements RDOM.ChartNode {
    private final ContentElemNodeImpl parent;
    private final DataContext dataContext;
    private final ChartDataOpt data;
    private final RSChart rs;

    public ChartNodeImpl(final ContentElemNodeImpl parent, final RSChart chart, final DataContext data) {
        this.parent = parent;
        this.dataContext = data;
        // Evaluation uses the chart's own limit and happens once, so every later getData call
        // returns the same result.
        this.data = data.evaluateChart(chart, chart.getLimit());
        this.rs = chart;
    }

    @Override
    public RNode parent() {
        return this.parent;
    }

    @Override
    public RDOM.ContentElemNode getParent() {
        return this.parent;
    }

    @Override
    public RDOM.RNodeVariant asVariant() {
        return new RNodeVariantImpl(this);
    }

    @Override
    public boolean isHidden(final RSContentModifierArray currentChartModifiers, final ExprValues selValues) {
        return this.dataContext.haveHiddenEfect(currentChartModifiers, selValues);
    }

    @Override
    public RSChart getRS() {
        return this.rs;
    }

    @Override
    public ChartDataOpt getData() {
        return this.data;
    }
}
