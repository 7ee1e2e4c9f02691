/*
 * Builds a PageFormat for printing a rendered document and snaps its page size to the closest
 * paper the printer reports when one is large enough. A DpiTranslator built from the document's
 * logical dpi and DEFAULT_DPI converts the page dimensions. The printer's MediaSizeName sizes are
 * converted into the same units, and the smallest squared size difference picks the Paper. With no
 * service, or no paper that fits, the converted document size is used as it is.
 */
package lorvotec.ui.lorvotecCompLib.j2se.helpers;

import lorvotec.renderschema.RenderDocDim;
import lorvotec.renderschema.RenderPageOrient;
import lorvotec.ui.lorvotecCompLib.types.PaperSize;
import lorvotec.ui.lorvotecCompLib.types.SupportedPaperSizes;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

import ocean.common.Err;
import ocean.common.Monitor;

public class PaperSizesUtil {
    public static final double PRINTING_DPI = 600;
    /**
     * Matches the 1/72 inch unit that Paper and PageFormat measure in.
     */
    public static final double DEFAULT_DPI = 72;

    public final static double G2D_SCALE_FACTOR = 0.12;
    /**
     * Relative slack allowed when a paper is slightly smaller than the requested page: 0.5% of the
     * paper's own dimension.
     */
    private final static double PAGESIZE_TOLERANCE = 0.005;
    /**
     * Serialises printer media queries, which also covers the lazy fill of mediaClass.
     */
    private static final Monitor lock = new Monitor();

    public static PageFormat getBestPageFormat(PrintService serviceOrNull, RenderDocDim dim) {
        SupportedPaperSizes supportedSizes = SupportedPaperSizes.EMPTY;
        DpiTranslator dpt = new DpiTranslator((float) dim.getLogPxDpi(), (float) DEFAULT_DPI);
        if (serviceOrNull != null) {
            synchronized (lock) {
                supportedSizes = getSupportedPaperSizes(serviceOrNull, dpt);
            }
        }
        return doGetBestPageFormat(supportedSizes, dim, dpt);
    }

    private static PageFormat doGetBestPageFormat(SupportedPaperSizes supportedSizes,
                                                  RenderDocDim dim, DpiTranslator dpt) {
        RenderPageOrient orient = dim.getOrient();
        // Landscape swaps width and height here because the Paper is described upright and the
        // rotation is applied separately through setOrientation.
        float w = getPaperDim(dpt, orient, dim.getPageWidth(), dim.getPageHeight());
        float h = getPaperDim(dpt, orient, dim.getPageHeight(), dim.getPageWidth());

        PaperSize bestPaperOrNull = tryFindBestFitting(supportedSizes, w, h);
        if (bestPaperOrNull != null) {
            w = (float) bestPaperOrNull.getWidth();
            h = (float) bestPaperOrNull.getHeight();
        }
        return getPageFormat(w, h, dim.getOrient());
    }

    private static PaperSize tryFindBestFitting(SupportedPaperSizes supportedSizes, float w, float h) {
        PaperSize bestPaper = null;
        for (int i = 0; i < supportedSizes.size(); i++) {
            PaperSize actualPaper = supportedSizes.get(i);
            if (fitsBetter(w, h, actualPaper, bestPaper))
                bestPaper = actualPaper;
        }
        return bestPaper;
    }

    private static PageFormat getPageFormat(float w, float h, RenderPageOrient orient) {
        Paper paper = new Paper();
        paper.setSize(w, h);
        // The imageable area covers the whole sheet, so no printer margin is reserved.
        paper.setImageableArea(0, 0, w, h);
        PageFormat pf = new PageFormat();
        pf.setPaper(paper);
        pf.setOrientation(getOrientation(orient));
        return pf;
    }

    private static float getPaperDim(DpiTranslator dpt, RenderPageOrient orient, long normalDim, long rotatedDim) {
        long l;
        if (orient.isPortrait())
            l = normalDim;
        else if (orient.isLandscape())
            l = rotatedDim;
        else
            throw Err.errM(orient);
        return dpt.GetPx(l);
    }

    private static int getOrientation(RenderPageOrient orient) {
        if (orient.isPortrait())
            return PageFormat.PORTRAIT;
        if (orient.isLandscape())
            return PageFormat.LANDSCAPE;
        throw Err.errM(orient);
    }

    private static boolean fitsBetter(float w, float h, PaperSize actualPaper, PaperSize bestPaperOrNull) {
        // A paper is rejected when the page exceeds it by more than the tolerance. For a paper 595
        // wide the slack is 2.975, so a page 597 wide still fits but one 600 wide does not.
        if (w - actualPaper.getWidth() > actualPaper.getWidth() * PAGESIZE_TOLERANCE)
            return false;
        if (h - actualPaper.getHeight() > actualPaper.getHeight() * PAGESIZE_TOLERANCE)
            return false;

        if (bestPaperOrNull == null)
            return true;

        double actualDiff = difference(w, h, actualPaper);
        double bestDiff = difference(w, h, bestPaperOrNull);
        // Strict less-than keeps the earlier paper on ties, so the printer's listing order decides
        // them.
        return actualDiff < bestDiff;
    }

    private static double difference(float w, float h, PaperSize paperSize) {
        double wDiff = paperSize.getWidth() - w;
        double hDiff = paperSize.getHeight() - h;
        // Squared Euclidean distance: a page 5 narrower and 10 shorter than the paper scores 25 +
        // 100 = 125.
        return wDiff * wDiff + hDiff * hDiff;
    }

    private static SupportedPaperSizes getSupportedPaperSizes(PrintService serviceOrNull, DpiTranslator dpt) {
        SupportedPaperSizes supportedSizes = SupportedPaperSizes.EMPTY;
        if (serviceOrNull == null)
            return supportedSizes;

        // The Media class is looked up by name on first use and cached in mediaClass. Null flavor
        // and attributes ask for supported values without narrowing to a document flavor.
        Object supportedMedia
                = serviceOrNull.getSupportedAttributeValues(mediaClass == null ? (mediaClass =
                classForName("javax.print.attribute.standard.Media"))
                : mediaClass, null, null);
        if (supportedMedia == null)
            return supportedSizes;

        Class supportedMediaClass = supportedMedia.getClass();
        if (supportedMediaClass == null)
            return supportedSizes;

        // A non-array result yields no sizes. Within an array, only MediaSizeName entries with a
        // known MediaSize are kept.
        if (supportedMediaClass.isArray()) {
            Object[] supportedMediaArray = (Object[]) supportedMedia;
            for (int i = 0; i < supportedMediaArray.length; i++) {
                Object supportedMediaValue = supportedMediaArray[i];
                if (supportedMediaValue instanceof MediaSizeName) {
                    MediaSizeName mediaSizeName = (MediaSizeName) supportedMediaValue;
                    MediaSize mediaSize = MediaSize.getMediaSizeForName(mediaSizeName);
                    if (mediaSize != null) {
                        // Millimetres divided by 10 give centimetres for GetPxFromCm; for example,
                        // 210 mm becomes 21 cm.
                        float wPx = dpt.GetPxFromCm(mediaSize.getX(MediaSize.MM) / 10f);
                        float hPx = dpt.GetPxFromCm(mediaSize.getY(MediaSize.MM) / 10f);
                        PaperSize supportedSize = PaperSize.create(wPx, hPx);
                        // add returns the collection to keep, so the result is reassigned each
                        // time.
                        supportedSizes = supportedSizes.add(supportedSize);
                    }
                }
            }
        }
        return supportedSizes;
    }

    static Class mediaClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked lookup failure is rethrown as an unchecked error carrying the same
            // message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
