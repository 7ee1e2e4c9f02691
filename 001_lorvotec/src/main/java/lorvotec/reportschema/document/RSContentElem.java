/*
 * Represents one piece of report content as a tagged union. An int variant says which of six kinds
 * it holds, and an Object value holds the payload, except for the page break, which has none and
 * is a shared constant. Instances come from the create/mk factories or from the nested Constr,
 * which takes a variant name, hands building to that payload's own constructor, and wraps the
 * result on done(). The is/as tests, toString, hashCode and the traverser all dispatch on the same
 * variant numbers.
 */
package lorvotec.reportschema.document;

@SuppressWarnings({"unchecked"})
public class RSContentElem extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {


    public static final schema.runtime.types.Schema SCHEMA = lorvotec.reportschema.document.MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSContentElem";
    // Mixed into the hash when there is no payload (page break), and stored instead of a computed
    // hash that comes out as zero.
    private static final int TYPE_HASH = 817998503;

    // Lazily computed hash cache; zero means "not computed yet", which is why hashCode never
    // stores zero.
    private int hash = 0;
    // The only page-break instance; built with the one-argument constructor so its value is null,
    // and createPageBr returns it every time.
    private static final lorvotec.reportschema.document.RSContentElem CONST_PAGEBR = new lorvotec.reportschema.document.RSContentElem(4);
    // Variant numbers: 0 par, 1 table, 2 grid, 3 iter, 4 pageBr, 5 chart; each factory and each is
    // test must agree on these.
    private final int variant;
    private final Object value;

    // Used only for the payload-less page break.
    private RSContentElem(int variant) {
        this.variant = variant;
        this.value = null;
    }

    // Every payload variant is rejected here if its value is null, so the as accessors never hand
    // out null.
    private RSContentElem(int variant, Object value) {
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    // Wraps an already built payload; the number passed must be the one isPar checks, or the
    // accessors would cast to the wrong type.
    public static lorvotec.reportschema.document.RSContentElem createPar(lorvotec.reportschema.document.RSPar value) {
        return new lorvotec.reportschema.document.RSContentElem(0, value);
    }

    public static lorvotec.reportschema.document.RSContentElem createTable(lorvotec.reportschema.document.RSTable value) {
        return new lorvotec.reportschema.document.RSContentElem(1, value);
    }

    public static lorvotec.reportschema.document.RSContentElem createGrid(lorvotec.reportschema.document.RSGrid value) {
        return new lorvotec.reportschema.document.RSContentElem(2, value);
    }

    public static lorvotec.reportschema.document.RSContentElem createIter(lorvotec.reportschema.document.RSIter value) {
        return new lorvotec.reportschema.document.RSContentElem(3, value);
    }

    public static lorvotec.reportschema.document.RSContentElem createPageBr() {
        return CONST_PAGEBR;
    }

    public static lorvotec.reportschema.document.RSContentElem createChart(lorvotec.reportschema.document.RSChart value) {
        return new lorvotec.reportschema.document.RSContentElem(5, value);
    }

    // Convenience form: builds the RSPar from its parts through RSPar.create, so any checks on
    // those parts happen there, then wraps it as a par element.
    public static lorvotec.reportschema.document.RSContentElem mkPar(lorvotec.reportschema.document.RSFont font, lorvotec.reportschema.document.RSHTabPosArray hTabPos, lorvotec.reportschema.document.RSMargin margin, lorvotec.reportschema.document.RSParBorder border, lorvotec.reportschema.document.RSTextAlign align, lorvotec.reportschema.document.RSDirection direction, lorvotec.reportschema.document.RSLineSpacing lineSpacing, lorvotec.reportschema.document.RSTextIndent indent, lorvotec.reportschema.document.RSParElems elems, boolean addBorderThickness) {
        final lorvotec.reportschema.document.RSPar obj = lorvotec.reportschema.document.RSPar.create(font, hTabPos, margin, border, align, direction, lineSpacing, indent, elems, addBorderThickness);
        return createPar(obj);
    }

    public static lorvotec.reportschema.document.RSContentElem mkTable(lorvotec.reportschema.document.RSHAlign hAlign, lorvotec.reportschema.base.Length indent, lorvotec.reportschema.document.RSMargin margin, lorvotec.reportschema.document.RSBorderLinesArray horizBorders, lorvotec.reportschema.document.RSBorderLinesArray vertBorders, lorvotec.reportschema.document.RSTableCols cols, lorvotec.reportschema.document.RSTableRows rows, boolean addBorderThickness) {
        final lorvotec.reportschema.document.RSTable obj = lorvotec.reportschema.document.RSTable.create(hAlign, indent, margin, horizBorders, vertBorders, cols, rows, addBorderThickness);
        return createTable(obj);
    }

    public static lorvotec.reportschema.document.RSContentElem mkGrid(lorvotec.reportschema.document.IterRef baseRef, lorvotec.reportschema.document.RSHAlign hAlign, lorvotec.reportschema.base.Length indent, lorvotec.reportschema.document.RSMargin margin, boolean avoidBreakingRows, lorvotec.reportschema.document.RSGridBorder border, lorvotec.reportschema.document.RSGridColumns columns, lorvotec.reportschema.document.RSGridHeader normalHeaderOrNull, lorvotec.reportschema.document.RSGridHeader normalFooterOrNull, lorvotec.reportschema.document.RSGridPageHeader pageHeaderOrNull, lorvotec.reportschema.document.RSGridPageHeader pageFooterOrNull, boolean addBorderThickness) {
        final lorvotec.reportschema.document.RSGrid obj = lorvotec.reportschema.document.RSGrid.create(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeaderOrNull, normalFooterOrNull, pageHeaderOrNull, pageFooterOrNull, addBorderThickness);
        return createGrid(obj);
    }

    public static lorvotec.reportschema.document.RSContentElem mkIter(lorvotec.reportschema.document.IterRef baseRef, lorvotec.reportschema.document.RSContent content, lorvotec.reportschema.document.RSIterHeaders headers) {
        final lorvotec.reportschema.document.RSIter obj = lorvotec.reportschema.document.RSIter.create(baseRef, content, headers);
        return createIter(obj);
    }

    // Forwards every argument, in the same order, to RSChart.create and wraps the result as
    // variant 5.
    public static lorvotec.reportschema.document.RSContentElem mkChart(lorvotec.reportschema.document.RSChartTitle title, lorvotec.reportschema.base.Length width, lorvotec.reportschema.base.Length height, lorvotec.reportschema.document.RSChartType type, lorvotec.reportschema.document.IterRef baseRef, lorvotec.reportschema.document.RSChartSerieArray series, lorvotec.reportschema.document.RSChartLabels xLabels, lorvotec.reportschema.document.RSAreaFill background, lorvotec.reportschema.document.RSChartDataArea dataArea, lorvotec.reportschema.document.RSChartLegend legend, lorvotec.reportschema.document.RSChartAxes axes, lorvotec.reportschema.document.RSChartRange valueRange, boolean autoscale, boolean is3D, lorvotec.reportschema.document.ChartDataSizeLimit limit, boolean rotation, lorvotec.reportschema.document.RSChartGridWall vGridWall, lorvotec.reportschema.document.RSChartGridWall hGridWall, lorvotec.reportschema.document.RSHAlign hAlign, lorvotec.reportschema.base.Length indent) {
        final lorvotec.reportschema.document.RSChart obj = lorvotec.reportschema.document.RSChart.create(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
        return createChart(obj);
    }

    public boolean isPar() {
        return this.variant == 0;
    }

    // Fails through ensure when called on another variant, so callers test isPar first or dispatch
    // through match-style branches.
    public lorvotec.reportschema.document.RSPar asPar() {
        schema.runtime.err.SchemaException.ensure(isPar());
        return (lorvotec.reportschema.document.RSPar)value;
    }

    public boolean isTable() {
        return this.variant == 1;
    }

    public lorvotec.reportschema.document.RSTable asTable() {
        schema.runtime.err.SchemaException.ensure(isTable());
        return (lorvotec.reportschema.document.RSTable)value;
    }

    public boolean isGrid() {
        return this.variant == 2;
    }

    public lorvotec.reportschema.document.RSGrid asGrid() {
        schema.runtime.err.SchemaException.ensure(isGrid());
        return (lorvotec.reportschema.document.RSGrid)value;
    }

    public boolean isIter() {
        return this.variant == 3;
    }

    public lorvotec.reportschema.document.RSIter asIter() {
        schema.runtime.err.SchemaException.ensure(isIter());
        return (lorvotec.reportschema.document.RSIter)value;
    }

    public boolean isPageBr() {
        return this.variant == 4;
    }

    public boolean isChart() {
        return this.variant == 5;
    }

    public lorvotec.reportschema.document.RSChart asChart() {
        schema.runtime.err.SchemaException.ensure(isChart());
        return (lorvotec.reportschema.document.RSChart)value;
    }

    // The branches are empty, so the only effect is throwing through Err.errM when the variant
    // matches none of the six tests.
    public void match() {
        if ( isPar() ) {
        } else if ( isTable() ) {
        } else if ( isGrid() ) {
        } else if ( isIter() ) {
        } else if ( isPageBr() ) {
        } else if ( isChart() ) {
        } else {
            throw ocean.common.Err.errM(this);
        }
    }

    // Same dispatch as match, but it also runs the matching accessor, so each payload's variant
    // check and cast are exercised; the page break has no payload to unpack.
    public void matchUnpack() {
        if ( isPar() ) {
            final lorvotec.reportschema.document.RSPar val = asPar();
        } else if ( isTable() ) {
            final lorvotec.reportschema.document.RSTable val = asTable();
        } else if ( isGrid() ) {
            final lorvotec.reportschema.document.RSGrid val = asGrid();
        } else if ( isIter() ) {
            final lorvotec.reportschema.document.RSIter val = asIter();
        } else if ( isPageBr() ) {
        } else if ( isChart() ) {
            final lorvotec.reportschema.document.RSChart val = asChart();
        } else {
            throw ocean.common.Err.errM(this);
        }
    }

    // Renders as the variant name with the payload's own text in parentheses, e.g. "table(...)";
    // the page break prints just "pageBr".
    public String toString() {
        if ( isPar() ) {
            return "par(" + asPar() + ")";
        } else if ( isTable() ) {
            return "table(" + asTable() + ")";
        } else if ( isGrid() ) {
            return "grid(" + asGrid() + ")";
        } else if ( isIter() ) {
            return "iter(" + asIter() + ")";
        } else if ( isPageBr() ) {
            return "pageBr";
        } else if ( isChart() ) {
            return "chart(" + asChart() + ")";
        } else {
            throw schema.runtime.err.SchemaException.err();
        }
    }

    // Equal only when variants match and payloads are equal by equals. Two page breaks are the
    // same constant and return true at the identity check; a null value otherwise only meets the
    // null branch for that variant.
    public boolean eq(lorvotec.reportschema.document.RSContentElem obj) {
        if ( obj == null ) {
            return false;
        }
        if ( this == obj ) {
            return true;
        }
        return (this.variant == obj.variant) && ((this.value == null)? obj.value == null: obj.value != null && this.value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return obj instanceof lorvotec.reportschema.document.RSContentElem && eq((lorvotec.reportschema.document.RSContentElem) obj);
    }

    // Example: variant 0 gives 0*(0-79)+1601 = 1601, then XOR with the payload hash. Variant 4
    // gives 4*(-75)+1601 = 1301, and because it has no payload it is XORed with TYPE_HASH. The
    // result is cached. A zero result is replaced by TYPE_HASH, so the cache check does not
    // recompute it on every call.
    public int hashCode() {
        if ( this.hash == 0 ) {
            int h = this.variant * (this.variant - 79) + 1601; // Compute variant hash
            if ( this.value != null ) {
                h ^= this.value.hashCode(); // Compute object hash
            } else {
                h ^= TYPE_HASH;
            }
            this.hash = (h!=0)? h: RSContentElem.TYPE_HASH;
        }
        return this.hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    // Returns a fresh traverser that reads this instance's variant on each call. tryGetValue
    // yields the payload, and getVariantName yields the same names that Constr accepts.
    public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
        return new schema.runtime.accessors.traversers.VariantTraverser() {
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
                if ( isPar() ) {
                    return asPar();
                } else if ( isTable() ) {
                    return asTable();
                } else if ( isGrid() ) {
                    return asGrid();
                } else if ( isIter() ) {
                    return asIter();
                } else if ( isPageBr() ) {
                    // A page break has no payload, so generic traversal sees null for its value.
                    return null;
                } else if ( isChart() ) {
                    return asChart();
                } else {
                    throw schema.runtime.err.SchemaException.err();
                }
            }
            public String getVariantName() {
                if ( isPar() ) {
                    return "par";
                } else if ( isTable() ) {
                    return "table";
                } else if ( isGrid() ) {
                    return "grid";
                } else if ( isIter() ) {
                    return "iter";
                } else if ( isPageBr() ) {
                    return "pageBr";
                } else if ( isChart() ) {
                    return "chart";
                } else {
                    throw schema.runtime.err.SchemaException.err();
                }
            }
        };
    }

    // One-shot builder. A variant is picked by name, only that variant's payload builder is
    // created, the payload is completed, done() wraps it, and dispose() returns it.
    public static class Constr {
        private lorvotec.reportschema.document.RSPar.Constr parConstr = null;
        private lorvotec.reportschema.document.RSTable.Constr tableConstr = null;
        private lorvotec.reportschema.document.RSGrid.Constr gridConstr = null;
        private lorvotec.reportschema.document.RSIter.Constr iterConstr = null;
        private lorvotec.reportschema.document.RSChart.Constr chartConstr = null;
        /**
         * Matches the variant numbers; -1 means no variant picked yet, and done() then falls into
         * its throwing default.
         */
        private int chosen = -1;
        /**
         * Set only by done(); dispose reads it.
         */
        private lorvotec.reportschema.document.RSContentElem resultOrNull = null;

        private Constr() {
        }

        /**
         * Each call makes a new VariantConstr, but all of them share this Constr's fields, so the
         * one-variant and one-done rules hold across them.
         */
        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.VariantConstr() {
                public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String variantName) {
                    // Picking a second variant on the same builder fails here.
                    schema.runtime.err.SchemaException.ensure(Constr.this.chosen == -1);
                    if ( variantName.equals("par") ) {
                        Constr.this.chosen = 0;
                        Constr.this.parConstr = lorvotec.reportschema.document.RSPar.constructor();
                        return Constr.this.parConstr.asUntyped();
                    } else if ( variantName.equals("table") ) {
                        Constr.this.chosen = 1;
                        Constr.this.tableConstr = lorvotec.reportschema.document.RSTable.constructor();
                        return Constr.this.tableConstr.asUntyped();
                    } else if ( variantName.equals("grid") ) {
                        Constr.this.chosen = 2;
                        Constr.this.gridConstr = lorvotec.reportschema.document.RSGrid.constructor();
                        return Constr.this.gridConstr.asUntyped();
                    } else if ( variantName.equals("iter") ) {
                        Constr.this.chosen = 3;
                        Constr.this.iterConstr = lorvotec.reportschema.document.RSIter.constructor();
                        return Constr.this.iterConstr.asUntyped();
                    } else if ( variantName.equals("chart") ) {
                        // Chart is number 5; 4 is skipped because the page break, having no
                        // payload, is picked through untypedVariantConstr instead.
                        Constr.this.chosen = 5;
                        Constr.this.chartConstr = lorvotec.reportschema.document.RSChart.constructor();
                        return Constr.this.chartConstr.asUntyped();
                    } else {
                        throw schema.runtime.err.SchemaException.err();
                    }
                }

                // Used for variants without a payload; "pageBr" is the only name accepted, and any
                // other name throws.
                public void untypedVariantConstr(String variantName) {
                    schema.runtime.err.SchemaException.ensure(Constr.this.chosen == -1);
                    if ( variantName.equals("pageBr") ) {
                        Constr.this.chosen = 4;
                    } else {
                        throw schema.runtime.err.SchemaException.err();
                    }
                }

                // Finishes the chosen payload builder with its dispose and wraps the result. The
                // ensure makes a second done() fail, and chosen == -1 reaches the default branch
                // and throws.
                public void done() {
                    schema.runtime.err.SchemaException.ensure(Constr.this.resultOrNull == null);
                    switch (Constr.this.chosen) {
                        case 0: {
                            Constr.this.resultOrNull = createPar(Constr.this.parConstr.dispose());
                            break;
                        }
                        case 1: {
                            Constr.this.resultOrNull = createTable(Constr.this.tableConstr.dispose());
                            break;
                        }
                        case 2: {
                            Constr.this.resultOrNull = createGrid(Constr.this.gridConstr.dispose());
                            break;
                        }
                        case 3: {
                            Constr.this.resultOrNull = createIter(Constr.this.iterConstr.dispose());
                            break;
                        }
                        case 4: {
                            Constr.this.resultOrNull = createPageBr();
                            break;
                        }
                        case 5: {
                            Constr.this.resultOrNull = createChart(Constr.this.chartConstr.dispose());
                            break;
                        }
                        default: {
                            throw schema.runtime.err.SchemaException.err();
                        }
                    }
                }
            };
        }

        public lorvotec.reportschema.document.RSContentElem dispose() {
            // Usable only after done(), which is the only place resultOrNull is set.
            schema.runtime.err.SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }

    }

    // Returns a new, empty builder on each call, so builders are never shared between
    // constructions.
    public static final lorvotec.reportschema.document.RSContentElem.Constr constructor() {return new Constr();}

}
