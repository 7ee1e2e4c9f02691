/*
 * Holds one content element of a document as an immutable tagged union of seven variants:
 * paragraph, table, grid, iteration, chart, vchart and page break. The integer `variant` picks
 * which of those applies, and `value` holds the matching payload, or null for a page break.
 * Elements are made either directly, through the create and mk factories, or step by step through
 * `Constr`. A schema-driven reader drives `Constr` by naming a variant, filling the nested payload
 * constructor, calling `done` and then `dispose`. For traversal, `schemaVariantTrav` exposes the
 * payload and the variant name, using the same names that `Constr` accepts.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Length;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSContentElem extends SchemaTraverser implements ImmObject {
  public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public final static String TYPE_NAME = "RSContentElem";
  /**
   * Mixed into the hash of the payload-less page break, and also used as the cached hash whenever
   * the computed hash comes out as 0.
   */
  private final static int TYPE_HASH = 817998503;
  /**
   * Caches `hashCode` lazily and is filled on the first call.
   */
  private int hash = 0;

  /**
   * Payload-less form; in this code it is only used to build the page break singleton
   * `CONST_PAGEBR`.
   */
  private RSContentElem(int variant) {
    this.variant = variant;
    this.value = null;
  }
  /**
   * Rejects a null payload, so variants 0 to 5 always carry a value and only the page break has
   * none.
   */
  private RSContentElem(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  /**
   * The indexes 0 to 6 passed here must stay in step with the is* checks and with the `chosen`
   * values set in `Constr`.
   */
  public static RSContentElem createPar(RSPar value) { return new RSContentElem(0, value); }
  public static RSContentElem createTable(RSTable value) { return new RSContentElem(1, value); }
  public static RSContentElem createGrid(RSGrid value) { return new RSContentElem(2, value); }
  public static RSContentElem createIter(RSIter value) { return new RSContentElem(3, value); }
  public static RSContentElem createChart(RSChart value) { return new RSContentElem(4, value); }
  public static RSContentElem createVchart(RSVChart value) { return new RSContentElem(5, value); }
  /**
   * Returns a shared singleton, so every page break is the same reference and `eq` settles it
   * through its `this == obj` shortcut.
   */
  public static RSContentElem createPageBr() { return CONST_PAGEBR; }

  /**
   * Builds the paragraph payload from its fields via `RSPar.create` and wraps it; the other mk*
   * helpers follow the same pattern for their variant.
   */
  public static RSContentElem mkPar(RSFont font, RSHTabPosArray hTabPos, RSMargin marginDeprecated, RSMargin margin, RSParBorder border, RSTextAlign align, RSDirection direction, RSLineSpacing lineSpacing, RSTextIndent indent, RSParElems elems, boolean addBorderThickness) {
    return RSContentElem.createPar(
      RSPar.create(font, hTabPos, marginDeprecated, margin, border, align, direction, lineSpacing, indent, elems, addBorderThickness)
    );
  }
  public static RSContentElem mkTable(RSHAlign hAlign, Length indent, RSMargin margin, RSBorderLinesArray horizBorders, RSBorderLinesArray vertBorders, RSTableCols cols, RSTableRows rows, boolean addBorderThickness) {
    return RSContentElem.createTable(
      RSTable.create(hAlign, indent, margin, horizBorders, vertBorders, cols, rows, addBorderThickness)
    );
  }
  public static RSContentElem mkGrid(IterRef baseRef, RSHAlign hAlign, Length indent, RSMargin margin, boolean avoidBreakingRows, RSGridBorder border, RSGridColumns columns, RSGridHeader normalHeaderOrNull, RSGridHeader normalFooterOrNull, RSGridPageHeader pageHeaderOrNull, RSGridPageHeader pageFooterOrNull, boolean addBorderThickness) {
    return RSContentElem.createGrid(
      RSGrid.create(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeaderOrNull, normalFooterOrNull, pageHeaderOrNull, pageFooterOrNull, addBorderThickness)
    );
  }
  public static RSContentElem mkIter(IterRef baseRef, RSContent content, RSIterHeaders headers) {
    return RSContentElem.createIter(
      RSIter.create(baseRef, content, headers)
    );
  }
  public static RSContentElem mkChart(String title, int width, int height, RSChartType type, IterRef baseRef, RSChartSerieArray series, RSChartLabels xLabels, RSChartTitle extendedTitle, RSChartBackground background, RSChartLegend legend, RSChartAxes axes, Length widthLength, Length heightLength, RSValueRange valueRange, boolean labelsVisible, RSHAlign hAlign, Length indentLength) {
    return RSContentElem.createChart(
      RSChart.create(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength)
    );
  }
  public static RSContentElem mkVchart(RSVChartTitle title, Length width, Length height, RSChartType type, IterRef baseRef, RSVChartSerieArray series, RSVChartLabels xLabels, RSAreaFill background, RSVChartDataArea dataArea, RSVChartLegend legend, RSVChartAxes axes, RSVRange valueRange, boolean autoscale, boolean is3D, ChartDataSizeLimit limit, boolean rotation, RSVGridWall vGridWall, RSVGridWall hGridWall, RSHAlign hAlign, Length indent) {
    return RSContentElem.createVchart(
      RSVChart.create(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent)
    );
  }

  public boolean isPar() { return variant == 0; }
  /**
   * Each as* accessor throws a `SchemaException` when the variant does not match, so a wrong cast
   * fails before the `(RSPar)` cast is reached.
   */
  public RSPar asPar() { SchemaException.ensure(isPar()); return (RSPar)value; }
  public boolean isTable() { return variant == 1; }
  public RSTable asTable() { SchemaException.ensure(isTable()); return (RSTable)value; }
  public boolean isGrid() { return variant == 2; }
  public RSGrid asGrid() { SchemaException.ensure(isGrid()); return (RSGrid)value; }
  public boolean isIter() { return variant == 3; }
  public RSIter asIter() { SchemaException.ensure(isIter()); return (RSIter)value; }
  public boolean isChart() { return variant == 4; }
  public RSChart asChart() { SchemaException.ensure(isChart()); return (RSChart)value; }
  public boolean isVchart() { return variant == 5; }
  public RSVChart asVchart() { SchemaException.ensure(isVchart()); return (RSVChart)value; }
  public boolean isPageBr() { return variant == 6; }

  /**
   * Does nothing for any of the seven known variants and throws `Err.errM` for any other index.
   */
  public void match() {
    if(this.isPar()) {
    } else if(this.isTable()) {
    } else if(this.isGrid()) {
    } else if(this.isIter()) {
    } else if(this.isChart()) {
    } else if(this.isVchart()) {
    } else if(this.isPageBr()) {
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Like `match`, but it also calls the accessor for each payload variant, which runs its variant
   * check and cast; the results are discarded.
   */
  public void matchUnpack() {
    if(this.isPar()) {
      this.asPar();
    } else if(this.isTable()) {
      this.asTable();
    } else if(this.isGrid()) {
      this.asGrid();
    } else if(this.isIter()) {
      this.asIter();
    } else if(this.isChart()) {
      this.asChart();
    } else if(this.isVchart()) {
      this.asVchart();
    } else if(this.isPageBr()) {
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Renders the variant name around the payload's own text, for example "table(...)", while a page
   * break prints as "pageBr".
   */
  public String toString() {
    if(this.isPar()) {
      return "par(" + this.asPar() + ")";
    } else if(this.isTable()) {
      return "table(" + this.asTable() + ")";
    } else if(this.isGrid()) {
      return "grid(" + this.asGrid() + ")";
    } else if(this.isIter()) {
      return "iter(" + this.asIter() + ")";
    } else if(this.isChart()) {
      return "chart(" + this.asChart() + ")";
    } else if(this.isVchart()) {
      return "vchart(" + this.asVchart() + ")";
    } else if(this.isPageBr()) {
      return "pageBr";
    } else {
      throw SchemaException.err();
    }
  }

  /**
   * Two elements are equal only if they have the same variant and equal payloads by `equals`; two
   * null payloads, as with page breaks, count as equal.
   */
  public boolean eq(RSContentElem obj) {
    if(obj == null) return false;
    if(this == obj) return true;

    return this.variant == obj.variant && (
      (this.value == null)
      ? (obj.value == null)
      : (obj.value != null && this.value.equals(obj.value))
    );
  }

  public boolean equals(Object obj) {
    return obj instanceof RSContentElem && this.eq((RSContentElem)obj);
  }

  /**
   * Worked example: variant 0 starts at 1601 + 0 = 1601, which is then XORed with the paragraph's
   * hash. Variant 6 starts at 1601 + 6 × (6 − 79) = 1601 − 438 = 1163, which is XORed with
   * `TYPE_HASH` because its value is null.
   */
  public int hashCode() {
    if(this.hash == 0) {
      int h = 1601 + variant * (variant - 79);

      if(this.value != null) {
        h ^= this.value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }
      // 0 marks "not yet computed", so it is never cached as a result
      this.hash = h == 0 ? TYPE_HASH : h;
    }

    return this.hash;
  }

  private final int variant;
  private final Object value;

  /**
   * Declared after `SCHEMA` and `TYPE_NAME`, so those static fields are already set when this
   * singleton is built.
   */
  private final static RSContentElem CONST_PAGEBR = new RSContentElem(6);


  public boolean schemaIsVariant() { return true; }
  /**
   * Each call returns a fresh view bound to this element.
   */
  public VariantTraverser schemaVariantTrav() {
      return new VariantTraverser() {
          public SchemaTraverser tryGetValue() {
            if(RSContentElem.this.isPar()) {
              return RSContentElem.this.asPar();
            } else if(RSContentElem.this.isTable()) {
              return RSContentElem.this.asTable();
            } else if(RSContentElem.this.isGrid()) {
              return RSContentElem.this.asGrid();
            } else if(RSContentElem.this.isIter()) {
              return RSContentElem.this.asIter();
            } else if(RSContentElem.this.isChart()) {
              return RSContentElem.this.asChart();
            } else if(RSContentElem.this.isVchart()) {
              return RSContentElem.this.asVchart();
            } else if(RSContentElem.this.isPageBr()) {
              // A page break has no payload, so null here signals a variant without a value.
              return null;
            } else {
              throw SchemaException.err();
            }
          }

          public String getVariantName() {
            if(RSContentElem.this.isPar()) {
              return "par";
            } else if(RSContentElem.this.isTable()) {
              return "table";
            } else if(RSContentElem.this.isGrid()) {
              return "grid";
            } else if(RSContentElem.this.isIter()) {
              return "iter";
            } else if(RSContentElem.this.isChart()) {
              return "chart";
            } else if(RSContentElem.this.isVchart()) {
              return "vchart";
            } else if(RSContentElem.this.isPageBr()) {
              return "pageBr";
            } else {
              throw SchemaException.err();
            }
          }
      };
  }
  /**
   * Single-use builder for one element. The caller takes `asUntyped`, then calls either
   * `typedVariantConstr` or `untypedVariantConstr` exactly once. After filling any nested
   * constructor, the caller calls `done` and finally `dispose`.
   */
  public static class Constr {
    private RSPar.Constr parConstr = null;
    private RSTable.Constr tableConstr = null;
    private RSGrid.Constr gridConstr = null;
    private RSIter.Constr iterConstr = null;
    private RSChart.Constr chartConstr = null;
    private RSVChart.Constr vchartConstr = null;
    /**
     * The value -1 means no variant has been chosen yet; if `done` is called in that state, it
     * reaches the default case and throws.
     */
    private int chosen = -1;
    private RSContentElem resultOrNull = null;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        public UntypedConstr typedVariantConstr(String variantName) {
          // Allows only one variant choice per builder; a second call fails here.
          SchemaException.ensure(chosen == -1);

          if(variantName.equals("par")) {
            chosen = 0;
            // Keeps the nested payload builder so that `done` can dispose it later; the caller
            // fills it through the returned untyped view.
            parConstr = RSPar.constructor();
            return parConstr.asUntyped();
          } else if(variantName.equals("table")) {
            chosen = 1;
            tableConstr = RSTable.constructor();
            return tableConstr.asUntyped();
          } else if(variantName.equals("grid")) {
            chosen = 2;
            gridConstr = RSGrid.constructor();
            return gridConstr.asUntyped();
          } else if(variantName.equals("iter")) {
            chosen = 3;
            iterConstr = RSIter.constructor();
            return iterConstr.asUntyped();
          } else if(variantName.equals("chart")) {
            chosen = 4;
            chartConstr = RSChart.constructor();
            return chartConstr.asUntyped();
          } else if(variantName.equals("vchart")) {
            chosen = 5;
            vchartConstr = RSVChart.constructor();
            return vchartConstr.asUntyped();
          } else {
            throw SchemaException.err();
          }
        }

        // `pageBr` is the only variant without a payload, so it needs no nested builder.
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);

          if(variantName.equals("pageBr")) {
            chosen = 6;
          } else {
            throw SchemaException.err();
          }
        }

        public void done() {
          // Makes `done` run at most once, because the first call sets `resultOrNull`.
          SchemaException.ensure(resultOrNull == null);

          switch(chosen) {
            case 0: {
              // Disposing the nested builder here means the payload must be complete before `done`
              // is called.
              resultOrNull = RSContentElem.createPar(parConstr.dispose());
              break;
            }
            case 1: {
              resultOrNull = RSContentElem.createTable(tableConstr.dispose());
              break;
            }
            case 2: {
              resultOrNull = RSContentElem.createGrid(gridConstr.dispose());
              break;
            }
            case 3: {
              resultOrNull = RSContentElem.createIter(iterConstr.dispose());
              break;
            }
            case 4: {
              resultOrNull = RSContentElem.createChart(chartConstr.dispose());
              break;
            }
            case 5: {
              resultOrNull = RSContentElem.createVchart(vchartConstr.dispose());
              break;
            }
            case 6: {
              resultOrNull = RSContentElem.createPageBr();
              break;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }
      };
    }

    public RSContentElem dispose() {
      // Hands back the element that `done` stored; before `done` runs, `resultOrNull` is still
      // null.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  /**
   * Each call returns a fresh builder with no variant chosen.
   */
  public static final Constr constructor() {
    return new Constr();
  }
}
