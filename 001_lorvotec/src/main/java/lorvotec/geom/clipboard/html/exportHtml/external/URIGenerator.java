/*
 * Entry point the HTML walker uses for image, chart and hyperlink URIs. It owns one
 * ImageAccumulator, which names and collects images and charts, and an optional LinkEncoder for
 * report links. The single-argument factory builds it without a link encoder, so tryEncodeLink
 * then returns null; the other factory adapts a LinkGeneratorIntf both into the image URI
 * generator and into a LinkEncoder bound to the report and data mode.
 */
package lorvotec.geom.clipboard.html.exportHtml.external;

import lorvotec.geom.clipboard.html.exportHtml.external.impl.LinkEncoder;
import lorvotec.geom.intf.LinkGeneratorIntf;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.renderschema.HTMLCharts;
import lorvotec.renderschema.HTMLImages;
import lorvotec.renderschema.ImageDesc;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.document.RSContentLinkDest;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class URIGenerator
{
    private final ImageAccumulator imgAcc;
    private final LinkEncoder linkEncoderOrNull;
    
    private URIGenerator(ImageURIGenerator imgURIGen, LinkEncoder linkEncoderOrNull)
    {
        // Each URIGenerator gets its own accumulator, so images and charts are collected per
        // instance.
        this.imgAcc = ImageAccumulator.create(imgURIGen);
        this.linkEncoderOrNull = linkEncoderOrNull;
    }

    public static final URIGenerator create(ImageURIGenerator imgURIGen)
    {
        return new URIGenerator(imgURIGen, null);
    }
    public static URIGenerator create(LinkGeneratorIntf linkGen, ReportSchema report, DataMode data)
    {
        // Image links are delegated to linkGen.createImageLink with the encoded image name.
        ImageURIGenerator imgURIGen = new ImageURIGenerator()
        {
            public String createLink(String imageName)
            {
                return linkGen.createImageLink(imageName);
            }
        };
        LinkEncoder linkEncoder = new LinkEncoder(report, data, linkGen);
        return new URIGenerator(imgURIGen, linkEncoder);
    }

    
    public String imageEncountered(RSContentElemPtr elemPtr, int parElemPos, RSImage image)
    {
        return imgAcc.imageEncountered(elemPtr, parElemPos, image);
    }

    public String chartEncountered(RSContentElemPtr elemPtr, ImageDesc chart)
    {
        return imgAcc.chartEncountered(elemPtr, chart);
    }

    /**
     * Returns null when created without a link encoder; callers have to treat that as no link.
     */
    public final String tryEncodeLink(RSContentLinkDest linkDest, RSReportContPtr contentPtr)
    {
        LinkEncoder linkEncoder = this.linkEncoderOrNull;
        if (linkEncoder == null)
        {
            return null;
        }
        return linkEncoder.encode(linkDest, contentPtr);
    }

    /**
     * Read after the walk to get everything accumulated so far.
     */
    public final HTMLImages getImages()
    {
        return this.imgAcc.getImages();
    }
    public final HTMLCharts getCharts()
    {
        return this.imgAcc.getCharts();
    }

}
