/*
 * Encodes an ImagePtr into a file-name-like string and decodes it back. The string writes the
 * pointer's parts in a fixed order: the content kind sign, one E-prefixed segment per content
 * edge, the element position, the paragraph position, then the image extension; each integer ends
 * with the separator character. Each encode method has a matching decode method that reads the
 * same parts in the same order through SimpleTokenizer, and encode checks the round trip before
 * returning. Only main-content pointers and table, grid and detail, header or footer iteration
 * edges can be encoded.
 */
package lorvotec.geom.clipboard.html.exportHtml.external.impl;

import lorvotec.geom.clipboard.html.exportHtml.external.types.ImagePtr;
import lorvotec.geom.common.GeomErr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

public class ImagesLinker
{
    /**
     * When true, every encode decodes its own output and compares it with the input.
     */
    private static final boolean VALIDATE = true;

    /**
     * Cuts the suffix off the end of the string; throws URIDecodeException when the string does
     * not end with it.
     */
    private static String remSuffix(String hash, String suffix)
    {
        int l = hash.length();
        int lExt = suffix.length();
        String ext = hash.substring(l - lExt, l);
        if (!ext.equals(suffix))
        {
            throw new URIDecodeException();
        }
        return hash.substring(0, l-lExt);
    }

    /**
     * URIDecodeException raised by the tokenizer or the decoders inside the try becomes a null
     * result.
     */
    public static ImagePtr tryDecode(String hash)
    {
        hash = remSuffix(hash, Keywords.IMAGE_EXTENSION);

        try
        {
            SimpleTokenizer stream = new SimpleTokenizer(hash);
            return decodeImagePtr(stream);
        }
        catch (URIDecodeException e)
        {
            return null;
        }
    }

    /**
     * Example: main content, one content edge at position 2 whose element edge is a table cell at
     * row 1, column 3, element position 4 and paragraph position 0 give M, E2x, T1x3x, 4x, 0x and
     * the extension: ME2xT1x3x4x0x.png. A pointer that cannot be encoded fails in GeomErr.err
     * before validation runs.
     */
    public static String encode(ImagePtr ptr)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(encode(ptr.getContElemPtr()));
        sb.append(encode(ptr.getParPos()));
        sb.append(Keywords.IMAGE_EXTENSION);

        String hash = sb.toString();

        if (VALIDATE)
        {
            ImagePtr decoded = tryDecode(hash);
            GeomErr.errN(decoded);
            GeomErr.ensure(decoded.eq(ptr));
        }

        return hash;
    }

    /**
     * Mirrors encode(ImagePtr): element pointer first, then paragraph position.
     */
    private static ImagePtr decodeImagePtr(SimpleTokenizer stream)
    {
        RSContentElemPtr elemPtr = decodeElemPtr(stream);
        int pos = stream.readInt();
        return ImagePtr.create(elemPtr, pos);
    }

    private static String encode(RSContentElemPtr contElemPtr)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(encode(contElemPtr.getContent()));
        sb.append(encode(contElemPtr.getPos()));
        return sb.toString();
    }

    /**
     * Report pointer first, then element position, matching encode(RSContentElemPtr).
     */
    private static RSContentElemPtr decodeElemPtr(SimpleTokenizer stream)
    {
        RSReportContPtr contPtr = decodeReportContPtr(stream);
        int pos = stream.readInt();
        return RSContentElemPtr.create(contPtr, pos);
    }

    private static String encode(RSReportContPtr repContPtr)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(encode(repContPtr.getKind()));
        sb.append(encode(repContPtr.getPtr()));
        return sb.toString();
    }

    /**
     * Requires the main-content sign, the only kind encode writes.
     */
    private static RSReportContPtr decodeReportContPtr(SimpleTokenizer stream)
    {
        stream.readToken(Keywords.MAIN_CONTENT_SIGN);
        return RSReportContPtr.create(ReportElemPtr.createMainContent(), decodeContentPtr(stream));
    }

    private static String encode(RSContentPtr ptr)
    {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<ptr.size(); i++)
        {
            RSContentEdge edge = ptr.get(i);
            sb.append(Keywords.CONTENT_EDGE_SIGN);
            sb.append(encode(edge));
        }
        return sb.toString();
    }

    /**
     * Reads edges while the next character is the edge sign; the element position that follows
     * starts with a digit or a minus sign, so the loop stops there. An empty content pointer
     * encodes as nothing and decodes back to EMPTY.
     */
    private static RSContentPtr decodeContentPtr(SimpleTokenizer stream)
    {
        RSContentPtr ptr = RSContentPtr.EMPTY;
        while (stream.tryReadToken(Keywords.CONTENT_EDGE_SIGN)) 
        {
            RSContentEdge edge = decodeContentEdge(stream);
            ptr = ptr.add(edge);
        }
        return ptr;
    }

    /**
     * Position before element edge; decodeContentEdge reads them in the same order.
     */
    private static String encode(RSContentEdge edge)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(encode(edge.getPos()));
        sb.append(encode(edge.getElemEdge()));
        return sb.toString();
    }

    private static RSContentEdge decodeContentEdge(SimpleTokenizer stream)
    {
        int pos = stream.readInt();
        RSContentElemEdge elemEdge = decodeElemEdge(stream);
        return RSContentEdge.create(pos,elemEdge);
    }

    /**
     * The one-letter kind tag lets decodeElemEdge choose the branch; any other edge kind is an
     * error.
     */
    private static String encode(RSContentElemEdge elemEdge)
    {
        if (elemEdge.isTable())
        {
            return new StringBuffer().append(Keywords.TABLE_EDGE).append(encode(elemEdge.asTable())).toString();
        }
        else if (elemEdge.isGrid())
        {
            return new StringBuffer().append(Keywords.GRID_EDGE).append(encode(elemEdge.asGrid())).toString();
        }
        else if (elemEdge.isIter())
        {
            return new StringBuffer().append(Keywords.ITER_EDGE).append(encode(elemEdge.asIter())).toString();
        }

        throw GeomErr.err();
    }

    private static RSContentElemEdge decodeElemEdge(SimpleTokenizer stream)
    {
        if (stream.tryReadToken(Keywords.TABLE_EDGE))
        {
            return RSContentElemEdge.createTable(decodeTableEdge(stream));
        }
        else if (stream.tryReadToken(Keywords.GRID_EDGE))
        {
            return RSContentElemEdge.createGrid(decodeGridEdge(stream));
        }
        else if (stream.tryReadToken(Keywords.ITER_EDGE))
        {
            return RSContentElemEdge.createIter(decodeIterEdge(stream));
        }
        throw new URIDecodeException();
    }

    /**
     * Page header and page footer edges, and any unmatched kind, cannot be encoded; decodeIterEdge
     * has no branch for them either.
     */
    private static String encode(RSIterEdge edge)
    {
        if (edge.isDetail())
        {
            return new StringBuffer().append(Keywords.DETAIL_ITEREDGE_SIGN).append(encode(edge.asDetail())).toString();
        }
        else if (edge.isHeader())
        {
            return new StringBuffer().append(Keywords.HEADER_ITEREDGE_SIGN).append(encode(edge.asHeader())).toString();
        }
        else if (edge.isFooter())
        {
            return new StringBuffer().append(Keywords.FOOTER_ITEREDGE_SIGN).append(encode(edge.asFooter())).toString();
        }
        else if (edge.isPageHeader())
        {
            throw GeomErr.err();
        }
        else if (edge.isPageFooter())
        {
            throw GeomErr.err();
        }
        throw GeomErr.err();
    }

    private static RSIterEdge decodeIterEdge(SimpleTokenizer stream)
    {
        if (stream.tryReadToken(Keywords.DETAIL_ITEREDGE_SIGN))
        {
            return RSIterEdge.createDetail(stream.readInt());
        }
        else if (stream.tryReadToken(Keywords.HEADER_ITEREDGE_SIGN))
        {
            return RSIterEdge.createHeader(stream.readInt());
        }
        else if (stream.tryReadToken(Keywords.FOOTER_ITEREDGE_SIGN))
        {
            return RSIterEdge.createFooter(stream.readInt());
        }
        throw new URIDecodeException();
    }

    /**
     * Grid writes column then row, while table writes row then column. Each decoder reads in the
     * same order as its encoder, so the two have to be changed together.
     */
    private static String encode(RSGridEdge gridEdge)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(encode(gridEdge.getCol()));
        sb.append(encode(gridEdge.getRow()));
        return sb.toString();
    }

    private static RSGridEdge decodeGridEdge(SimpleTokenizer stream)
    {
        int col = stream.readInt();
        RSIterEdge row = decodeIterEdge(stream);
        return RSGridEdge.create(col, row);
    }

    private static String encode(RSTableEdge edge)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(encode(edge.getRow()));
        sb.append(encode(edge.getCol()));
        return sb.toString();
    }

    private static RSTableEdge decodeTableEdge(SimpleTokenizer stream)
    {
        int row = stream.readInt();
        int col = stream.readInt();
        return RSTableEdge.create(row, col);
    }

    /**
     * Returns a single character; only the main content kind is encodable.
     */
    private static char encode(ReportElemPtr kind)
    {
        if (kind.isMainContent())
        {
            return Keywords.MAIN_CONTENT_SIGN;
        }
        else if (kind.isFooter())
        {
            throw GeomErr.err();
        }
        else if (kind.isHeader())
        {
            throw GeomErr.err();
        }
        else
        {
            throw GeomErr.err();
        }
    }

    /**
     * Writes the decimal value followed by the separator, so 12 becomes 12x; a negative value
     * keeps its minus sign, which readInt parses back.
     */
    private static String encode(int parPos)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(parPos);
        sb.append(Keywords.INT_SEPARATOR);
        return sb.toString();
    }

}
