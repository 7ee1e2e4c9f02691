/*
 * Turns one report paragraph into an HTML p tag whose style carries the paragraph's alignment,
 * border, line spacing, indent and margin. Each element is first formatted through DataContext,
 * with the selection accessor trimmed to that element, and is then mapped to HTML text or tags; a
 * text element may come back split into several formatted pieces. Links apply at two levels:
 * ranges of whole elements across the paragraph, and character ranges inside each text element.
 * The two inner tagger classes are handed to LinkTaggerUtil and build the output in order. A
 * parent link, when present, replaces the accessor's whole-element ranges.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker;

import lorvotec.geom.clipboard.html.exportHtml.external.URIGenerator;
import lorvotec.geom.clipboard.html.exportHtml.helper.HTMLTagHelper;
import lorvotec.geom.clipboard.html.exportHtml.helper.StyleFormatter;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTag;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagContent;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagContentElem;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagContents;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagKind;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagParams;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.LinkTaggerUtil;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.ParLinkAccessor;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.ElemsLinks;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.LinkData;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.data.types.FormattedParElem;
import lorvotec.geom.data.types.FormattedParElems;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.document.RSAnchorData;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;

public class RSParWalker
{
    private final Length contextWidth;
    /**
     * Not final: formattedElems replaces it with the result of trimToPos for each element position
     * in turn, and the element walk reads whatever value is current.
     */
    private ParSelAccessor accessor;
    private final StyleFormatter formatter;
    private final DataContext data;
    private final TextMetrics tm;
    /**
     * May be null; both link lookups then return no ranges unless a parent link supplies
     * whole-element ones.
     */
    private final ParLinkAccessor linkAccOrNull;
    /**
     * May be null; when set, it is applied to every element of the paragraph.
     */
    private final LinkData parentLinkOrNull;
    /**
     * Identifies this paragraph's content element; it is passed to the URI generator together with
     * each image's element position.
     */
    private final RSContentElemPtr elemPtr;
    private final URIGenerator uriGen;

    public RSParWalker(Length contextWidth, DataContext data, TextMetrics tm,
            StyleFormatter formatter, ParSelAccessor parSelAccess, ParLinkAccessor linkAccOrNull, LinkData linkOrNull,
            RSContentElemPtr elemPtr, URIGenerator imgAcc)
    {
        this.contextWidth = contextWidth;
        this.formatter = formatter;
        this.data = data;
        this.tm = tm;
        this.accessor = parSelAccess;
        this.elemPtr = elemPtr;

        this.uriGen = imgAcc;
        this.linkAccOrNull = linkAccOrNull;
        this.parentLinkOrNull = linkOrNull;
    }

    public HTMLTag walk(RSPar par)
    {
        // An empty paragraph gets a single br from walk(elems); that br is wrapped in the
        // paragraph's own font, since no element exists to carry one.
        HTMLTagContent content = walk(par.getElems());
        if (par.getElems().size() == 0)
            content = HTMLTagContent.EMPTY.add(HTMLTagHelper.wrapRSFont(formatter, par.getFont(), content.get(0)));

        HTMLTag tag = HTMLTagHelper.createContentHTMLTag("p", content);

        tag = HTMLTagHelper.addPStyle(tag, formatter,
                par.getAlign(), par.getBorder(),
                par.getLineSpacing(), par.getIndent(),
                par.getMargin());

        return tag;
    }
    
    /**
     * An empty list yields one br so the p element is not empty; otherwise each element is
     * formatted and then grouped into whole-element link ranges.
     */
    private HTMLTagContent walk(RSParElems elems)
    {
        if (elems.size() == 0) {
            return HTMLTagContent.EMPTY.add(createNBSP());
        } else {
            HTMLTagContents contents = formattedElems(elems);
            ElemsLinks wholeElemLinks = getWholeLinkRanges(elems.size());
            return addLinks(contents, wholeElemLinks);
        }                
    }

    /**
     * The parent link takes priority over the accessor; with neither present, no ranges are
     * returned.
     */
    private ElemsLinks getWholeLinkRanges(int numElems)
    {
        LinkData linkOrNull = parentLinkOrNull;
        if (linkOrNull != null)
            return ParLinkAccessor.linkToAll(numElems, linkOrNull);
        ParLinkAccessor linkAcc = linkAccOrNull;
        if (linkAcc == null)
            return ElemsLinks.EMPTY;
        return linkAcc.wholeLinkRanges(numElems);
    }

    private HTMLTagContents formattedElems(RSParElems elems)
    {
        HTMLTagContents htmlElems = HTMLTagContents.EMPTY;
        for (int i = 0; i < elems.size(); ++i) {
            // The trim must come before the element is walked, because unformattedElemWalk reads
            // the accessor for text formatting, modifiers and selection values. The result for
            // element i lands at index i of the contents, which the element link ranges index
            // into.
            accessor = accessor.trimToPos(i);
            HTMLTagContent content = unformattedElemWalk(elems.get(i), i, elems.size());
            htmlElems = htmlElems.add(content);
        }
        return htmlElems;
    }

    /**
     * Despite the name, produces an empty br begin tag, used only to fill empty paragraphs.
     */
    private static HTMLTagContentElem createNBSP()
    {
        return HTMLTagContentElem.createTag(HTMLTag.create("br", HTMLTagParams.EMPTY, HTMLTagKind.createBegin()));
    }

    private HTMLTagContent unformattedElemWalk(RSParElem elem, int parElemPos, int elemsNum)
    {
        // Text goes through formatText, which may split it into pieces, and then through
        // character-level link splitting over the text's length. Every other known kind is
        // formatted as one element and yields empty content when formatting marks it hidden. Any
        // other kind is a schema error.
        RSParElemKind kind = elem.getKind();
        if (kind.isText()) {
            String text = kind.asText();
            FormattedParElems formatted = data.formatText(tm, text, elem.getFont(), accessor, 0);
            ElemsLinks linkCharSplits = textLinkSplits(text.length(), parElemPos, elemsNum);
            return addLinks(formatted, linkCharSplits, text.length());
        } else if (kind.isExpr() || kind.isBr() || kind.isHTab() || kind.isNbsp() || kind.isImage() || kind.isAnchor()) {
            HTMLTagContent res = HTMLTagContent.EMPTY;
            FormattedParElem formatted = data.format(tm, elem, accessor.getCurrentParElemModifiers(),
                    accessor.getSelValues());
            if (!formatted.getIsHidden()) {
                res = res.add(formattedElemWalk(formatted.getElem(), parElemPos));
            }
            return res;
        } else {
            throw GeomErr.err("inconsistent schema");
        }
    }

    /**
     * Character ranges within element parElemPos come only from the link accessor; a parent link
     * is applied at element level instead.
     */
    private ElemsLinks textLinkSplits(int textLen, int parElemPos, int elemsNum)
    {
        ParLinkAccessor linkAcc = linkAccOrNull;
        if (linkAcc == null)
            return ElemsLinks.EMPTY;
        return linkAcc.textLinkSplits(textLen, parElemPos, elemsNum);
    }

    private HTMLTagContentElem formattedElemWalk(RSParElem elem, int parElemPos)
    {
        // Maps one formatted element to one HTML item. Text, expressions and nbsp are wrapped in
        // the element's font; br, tab, image and anchor are not.
        RSParElemKind kind = elem.getKind();
        HTMLTagContentElem res;
        if (kind.isText()) {
            res = HTMLTagContentElem.createText(kind.asText());
            res = HTMLTagHelper.wrapRSFont(formatter, elem.getFont(), res);
        } else if (kind.isExpr()) {
            res = HTMLTagContentElem.createText(data.getValue(kind.asExpr()));
            res = HTMLTagHelper.wrapRSFont(formatter, elem.getFont(), res);
        } else if (kind.isBr()) {
            res = HTMLTagContentElem.createTag(HTMLTagHelper.createBeginHTMLTag("br"));
        } else if (kind.isHTab()) {
            res = HTMLTagContentElem.createText("\t");
        } else if (kind.isNbsp()) {
            res = HTMLTagContentElem.createText(" ");
            res = HTMLTagHelper.wrapRSFont(formatter, elem.getFont(), res);
        } else if (kind.isImage()) {
            RSImage image = kind.asImage();
            // The URI generator is told which content element and position hold the image and
            // returns the source the img tag uses; the tag is sized against contextWidth.
            String imgLink = uriGen.imageEncountered(elemPtr, parElemPos, image);
            HTMLTag tag = HTMLTagHelper.createImageTag(image, imgLink, contextWidth);
            res = HTMLTagContentElem.createTag(tag);
        } else if (kind.isAnchor()) {
            RSAnchorData anchor = kind.asAnchor();
            // An empty a element with a name attribute serves as a jump target for the anchor
            // label.
            HTMLTag tag = HTMLTagHelper.createTextHTMLTag("a", "");
            tag = HTMLTagHelper.addTextParam(tag, "name", anchor.getLabel());
            res = HTMLTagContentElem.createTag(tag);
        } else {
            throw GeomErr.err("inconsistent schema");
        }
        return res;
    }

    /**
     * Consumes whole-element link ranges, where indices are element positions and each range is
     * inclusive at both ends.
     */
    private class ParElemLinkTagger implements LinkTaggerUtil.LinkTagger
    {
        private final HTMLTagContents elems;
        private HTMLTagContent res = HTMLTagContent.EMPTY;

        public ParElemLinkTagger(HTMLTagContents elems)
        {
            this.elems = elems;
        }

        @Override
        public void addUnlinked(int fromIx, int toIx)
        {
            res = res.concat(subrange(elems, fromIx, toIx));
        }

        @Override
        public void addLink(int fromIx, int toIx, LinkData linkData)
        {
            HTMLTagContent linked = subrange(elems, fromIx, toIx);
            // An empty range adds nothing instead of an empty link tag.
            if (linked.size() > 0)
                res = res.concat(createLink(linked, linkData));
        }

        @Override
        public int elemsNum()
        {
            return elems.size();
        }

        public HTMLTagContent getResult()
        {
            return res;
        }
    };

    private HTMLTagContent addLinks(HTMLTagContents elems, ElemsLinks links)
    {
        ParElemLinkTagger tagger = new ParElemLinkTagger(elems);
        LinkTaggerUtil.addLinks(tagger, links);
        return tagger.getResult();
    }

    /**
     * Renders the text pieces and wraps all of them in a single link.
     */
    private HTMLTagContent createLink(RSParElems linked, LinkData data)
    {
        HTMLTagContent content = formattedElemWalk(linked);
        return createLink(content, data);
    }

    /**
     * Renders the pieces in order. It passes 0 as the position, which only the image branch reads.
     */
    private HTMLTagContent formattedElemWalk(RSParElems elems)
    {
        HTMLTagContent res = HTMLTagContent.EMPTY;
        for (int i = 0; i < elems.size(); ++i) {
            HTMLTagContentElem elem = formattedElemWalk(elems.get(i), 0);
            res = res.add(elem);
        }
        return res;
    }

    /**
     * Inclusive at both ends; fromIx greater than toIx gives empty content.
     */
    private static HTMLTagContent subrange(HTMLTagContents contents, int fromIx, int toIx)
    {
        HTMLTagContent res = HTMLTagContent.EMPTY;
        for (int i = fromIx; i <= toIx; ++i)
            res = res.concat(contents.get(i));
        return res;
    }

    /**
     * Works on character indices across the whole text of one element, with hidden pieces counted
     * too. Each range is turned back into text pieces by extractElems before it is rendered.
     */
    private class TextLinkTagger implements LinkTaggerUtil.LinkTagger
    {
        private final FormattedParElems elems;
        private final int textLength;
        private HTMLTagContent res = HTMLTagContent.EMPTY;

        public TextLinkTagger(FormattedParElems elems, int textLength)
        {
            this.elems = elems;
            this.textLength = textLength;
        }

        @Override
        public void addUnlinked(int fromCharIx, int toCharIx)
        {
            RSParElems unlinked = extractElems(elems, fromCharIx, toCharIx);
            res = res.concat(formattedElemWalk(unlinked));
        }

        @Override
        public void addLink(int fromCharIx, int toCharIx, LinkData linkData)
        {
            RSParElems linked = extractElems(elems, fromCharIx, toCharIx);
            if (linked.size() > 0)
                res = res.concat(createLink(linked, linkData));
        }

        @Override
        public int elemsNum()
        {
            return textLength;
        }

        public HTMLTagContent getResult()
        {
            return res;
        }
    }

    private HTMLTagContent createLink(HTMLTagContent content, LinkData data)
    {
        // If the target cannot be encoded as a URI, the content is returned without a link rather
        // than failing.
        String linkURI = uriGen.tryEncodeLink(data.getData(), data.getContextPtr());
        if (linkURI == null)
            return content;
        HTMLTag tag = HTMLTagHelper.createLinkTag(content, linkURI);
        return HTMLTagContent.EMPTY.add(HTMLTagContentElem.createTag(tag));
    }

    private HTMLTagContent addLinks(FormattedParElems elems, ElemsLinks links, int textLength)
    {
        TextLinkTagger tagger = new TextLinkTagger(elems, textLength);
        LinkTaggerUtil.addLinks(tagger, links);
        return tagger.getResult();
    }

    private static RSParElems extractElems(FormattedParElems fElems, int firstCharIx, int lastCharIx)
    {
        // Both indices are inclusive, so a range whose first index is past its last is empty.
        if (firstCharIx > lastCharIx) {
            return RSParElems.EMPTY;
        }
        RSSelTextPtr beg = map(fElems, firstCharIx);
        RSSelTextPtr end = map(fElems, lastCharIx);
        return extractElems(fElems, beg, end);
    }

    /**
     * Takes the tail of the first piece, every piece in between, and the head of the last piece,
     * skipping hidden ones. Example: pieces Hel, lo, World with chars 2..6 map to (0,2) and (2,1),
     * giving l, lo, Wo, which is lloWo of HelloWorld.
     */
    private static RSParElems extractElems(FormattedParElems elems, RSSelTextPtr beg, RSSelTextPtr end)
    {
        RSParElems res = RSParElems.EMPTY;
        FormattedParElem first = elems.get(beg.getParElemPos());
        if (!first.getIsHidden()) {
            // When both ends fall in one piece, both ends are cut and the method returns at once,
            // so the last-piece step cannot add that piece twice.
            if (beg.getParElemPos() == end.getParElemPos()) {
                RSParElem parElem = extract(first.getElem(), beg.getCharPos(), end.getCharPos());
                return res.add(parElem);
            } else {
                RSParElem parElem = extractFrom(first.getElem(), beg.getCharPos());
                res = res.add(parElem);
            }
        }
        // Covers the whole pieces strictly between the first and last piece; this is empty when
        // they are adjacent.
        res = res.concat(extractWholeElems(elems, beg.getParElemPos() + 1, end.getParElemPos() - 1));
        FormattedParElem last = elems.get(end.getParElemPos());
        if (!last.getIsHidden()) {
            RSParElem parElem = extractTo(last.getElem(), end.getCharPos());
            res = res.add(parElem);
        }
        return res;
    }

    private static RSParElems extractWholeElems(FormattedParElems fElems, int firstIx, int lastIx)
    {
        RSParElems res = RSParElems.EMPTY;
        for (int i = firstIx; i <= lastIx; ++i) {
            FormattedParElem felem = fElems.get(i);
            if (!felem.getIsHidden()) {
                res = res.add(felem.getElem());
            }
        }
        return res;
    }

    private static RSParElem extractTo(RSParElem textElem, int lastCharIx)
    {
        String text = asText(textElem.getKind());
        // lastCharIx is inclusive, hence the +1.
        text = text.substring(0, lastCharIx + 1);
        return createWithText(textElem, text);
    }

    private static RSParElem extractFrom(RSParElem textElem, int firstCharIx)
    {
        String text = asText(textElem.getKind());
        text = text.substring(firstCharIx);
        return createWithText(textElem, text);
    }

    private static RSParElem extract(RSParElem textElem, int firstIx, int lastIx)
    {
        String text = asText(textElem.getKind());
        text = text.substring(firstIx, lastIx + 1);
        return createWithText(textElem, text);
    }

    /**
     * Only text elements have character content, and every other kind throws. So map fails if it
     * reaches a non-text piece.
     */
    private static String asText(RSParElemKind kind)
    {
        if (kind.isText()) {
            return kind.asText();
        } else if (kind.isExpr() || kind.isBr() || kind.isHTab() || kind.isNbsp() ||
                kind.isImage() || kind.isAnchor()) {
            throw GeomErr.err();
        } else {
            throw GeomErr.err();
        }
    }

    private static RSParElem createWithText(RSParElem textElem, String text)
    {
        // Replaces only the kind, with a text kind holding the cut string.
        return textElem.setKind(RSParElemKind.createText(text));
    }

    private static RSSelTextPtr map(FormattedParElems fElems, int charIx)
    {
        // Walks the pieces, subtracting each length (hidden pieces included), until the remaining
        // index falls inside one. Example: lengths 3, 2, 5 and index 6 go 6, 3, 1, which gives
        // piece 2 at offset 1. An index past the total length throws, as does a negative one
        // through ensure.
        int ix = charIx;
        for (int pos = 0; pos < fElems.size(); ++pos) {
            FormattedParElem elem = fElems.get(pos);
            String text = asText(elem.getElem().getKind());
            if (ix < text.length()) {
                GeomErr.ensure(ix >= 0);
                return RSSelTextPtr.create(pos, ix);
            }
            ix -= text.length();
        }
        throw GeomErr.err();
    }
}
