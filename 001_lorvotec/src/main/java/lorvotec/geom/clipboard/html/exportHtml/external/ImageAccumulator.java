/*
 * Collects the images and charts met while producing HTML and returns a link for each through an
 * ImageURIGenerator. Each image or chart gets a name encoded by ImagesLinker from its element
 * pointer; images with equal data reuse the first name found, while every chart is appended as a
 * new entry. The fields are reassigned with the result of each add and are read through the
 * getters once the walk is finished.
 */
package lorvotec.geom.clipboard.html.exportHtml.external;

import lorvotec.geom.clipboard.html.exportHtml.external.impl.ImagesLinker;
import lorvotec.geom.clipboard.html.exportHtml.external.types.ImagePtr;
import lorvotec.renderschema.HTMLChart;
import lorvotec.renderschema.HTMLCharts;
import lorvotec.renderschema.HTMLImage;
import lorvotec.renderschema.HTMLImages;
import lorvotec.renderschema.ImageDesc;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;

import schema.runtime.datatypes.SchemaBinary;

/** Used for accumulation
 *  of images and charts */
public class ImageAccumulator 
{
    private final ImageURIGenerator uriGen;
    private HTMLImages images;
    private HTMLCharts htmlCharts;
    
    public static final ImageAccumulator create(ImageURIGenerator uriGen)
    {
        return new ImageAccumulator(uriGen);
    }
    
    private ImageAccumulator(ImageURIGenerator uriGen)
    {
        this.uriGen = uriGen;
        this.images = HTMLImages.EMPTY;
        this.htmlCharts = HTMLCharts.EMPTY;
    }
    
    /**
     * Charts are named with paragraph position 0, so the name depends only on elemPtr, and no
     * lookup for duplicates is done.
     */
    public String chartEncountered(RSContentElemPtr elemPtr, ImageDesc chart)
    {
        ImagePtr ptr = ImagePtr.create(elemPtr, 0);
        String name = ImagesLinker.encode(ptr);
        HTMLChart htmlChart = HTMLChart.create(chart, name);
        htmlCharts = htmlCharts.add(htmlChart);
        return uriGen.createLink(name);
    }

    /**
     * Looks for stored image data equal to this one first; on a hit the existing name is linked
     * and nothing is added, so two elements showing the same image share one name, that of the
     * first element met.
     */
    public String imageEncountered(RSContentElemPtr elemPtr, int parElemPos, RSImage image)
    {
        String name = tryFind(image.getData());
        if (name == null)
        {
            ImagePtr ptr = ImagePtr.create(elemPtr,parElemPos);
            name = ImagesLinker.encode(ptr);
            HTMLImage img = HTMLImage.create(image.getData(), name);
            images = images.add(img);
        }

        return uriGen.createLink(name);
    }

    /**
     * Linear scan; comparing hash codes first skips equals for most non-matching entries. Returns
     * null when no stored image matches.
     */
    private String tryFind(SchemaBinary data)
    {
        for (int i=0; i<images.size(); i++)
        {
            HTMLImage img = images.get(i);
            if ( (img.getData().hashCode() == data.hashCode())
                    && img.getData().equals(data))
            {
                return img.getName();
            }
        }
        return null;
    }

    public final HTMLImages getImages()
    {
        return images;
    }
    public final HTMLCharts getCharts()
    {
        return htmlCharts;
    }


}
