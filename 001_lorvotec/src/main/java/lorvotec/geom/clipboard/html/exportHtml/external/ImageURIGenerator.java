package lorvotec.geom.clipboard.html.exportHtml.external;

/** Creates URIs for images. */
public interface ImageURIGenerator 
{
    /** Returns link URL for imageName parameter. */
    String createLink(String imageName);
}
