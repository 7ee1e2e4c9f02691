/*
 * Locates an image element addressed by a report selection, then either reads its size and scale
 * or writes a new scale into the report schema. Both public operations first turn the selection
 * into a ManipImagePtr through the tryGetImagePtr overloads. That pointer is a content element
 * pointer plus an index inside that paragraph. The overloads branch on caret versus normal
 * selections and walk down from container to content element to paragraph element. A null pointer
 * means the selection does not rest on exactly one image, and kinds the walks do not recognise
 * raise ManipErrors.inconsistentSchema. Writing rebuilds the schema from the image outward and
 * passes the result to ResultConverter with the caller's breaks and carets.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.shape.ResultConverter;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.ManipImagePtr;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.ImageManip;
import lorvotec.manip.intf.types.ManipImageScale;
import lorvotec.manip.intf.types.ManipImageSize;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class ImageManipImpl implements ImageManip {

  @Override
  public ManipImageSize tryGetImageSize(ReportSchema rs, RSSel sel) {
    ManipImagePtr imagePtr = tryGetImagePtr(rs, sel);
    return imagePtr != null ? tryGetImageSize(rs, imagePtr) : null;
  }

  /**
   * Reads the element from rs again through the pointer; a null image from tryGetRSImage becomes a
   * null size.
   */
  private ManipImageSize tryGetImageSize(ReportSchema rs, ManipImagePtr imagePtr) {
    RSImage img = tryGetRSImage(rs, imagePtr);
    return img != null ? ManipImageSize.create(img.getWidth(), img.getHeigth()
                                              , ManipImageScale.create(img.getHorizontalSize(), img.getVerticalSize())) : null;
  }

  /**
   * Grid, table and iteration selections never address an image, so they end the search with null
   * rather than an error; any other selection kind is treated as a broken schema.
   */
  private ManipImagePtr tryGetImagePtr(ReportSchema rs, RSSel sel) {
    if  (sel.isCaret()) {
      return tryGetImagePtr(rs, sel.asCaret());
    } else if  (sel.isNormal()) {
      return tryGetImagePtr(rs, sel.asNormal());
    } else if (sel.isGrid() || sel.isTable() || sel.isIter()) {
      return null;
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * Follows the pointer without checking that it came from rs: first the container, then the
   * content element at contPos, then the paragraph element at parPos. Non-image paragraph elements
   * and non-paragraph content elements give null.
   */
  private RSImage tryGetRSImage(ReportSchema rs, ManipImagePtr imagePtr) {
    RSContentElemPtr contElemPtr = imagePtr.getContElemPtr();
    RSReportContPtr contPtr = contElemPtr.getContent();
    int contPos = contElemPtr.getPos();
    
    RSContent content = ReportManip.getContent(rs, contPtr);
    RSContentElem contentElem = content.getElems().get(contPos);
    
    if (contentElem.isPar()) {
      RSPar par = contentElem.asPar();
      int parPos = imagePtr.getParPos();
      RSParElem parElem = par.getElems().get(parPos);
      RSParElemKind parElemKind = parElem.getKind();
      
      if (parElemKind.isText() 
      || parElemKind.isExpr()
      || parElemKind.isBr()
      || parElemKind.isHTab() 
      || parElemKind.isNbsp()
      || parElemKind.isAnchor()
      ) {
        return null;
      } else if (parElemKind.isImage()) {
        return parElemKind.asImage();
      } else {
        throw ManipErrors.inconsistentSchema();
      }
    } else if (contentElem.isTable()
            || contentElem.isGrid()
            || contentElem.isIter()
            || contentElem.isPageBr()
            || contentElem.isChart()) {
      return null;
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * A caret has a container prefix and a position suffix. An empty container yields null;
   * otherwise the suffix's content index picks the content element, and the element-level part of
   * the caret is examined further.
   */
  private ManipImagePtr tryGetImagePtr(ReportSchema rs, RSCaret caret) {
    RSReportContPtr contPtr = caret.getPrefix();
    RSCaretPtr ptr = caret.getSufix();
    RSCaretInsidePtr insidePtr = tryGetInsidePtr(ptr);
    if (insidePtr == null) {
      return null;
    } else {
      RSContent content = ReportManip.getContent(rs, contPtr);
      int contentPos = insidePtr.getPos();
      RSContentElemPtr contentElemPtr = RSContentElemPtr.create(contPtr, contentPos);
      RSContentElem contentElem = content.getElems().get(contentPos);
      return tryGetImagePtr(contentElemPtr, insidePtr.getElemPtr(), contentElem); 
    }
  }

  /**
   * Only paragraphs are searched for images; tables, grids, iterations, page breaks and charts
   * give null.
   */
  private ManipImagePtr tryGetImagePtr(RSContentElemPtr contElemPtr, RSCaretElemPtr ptr, RSContentElem elem) {
    if (elem.isPar()) {
      RSCaretParPtr parPtr = tryGetRSCaretParPtr(ptr);
      ManipErrors.errN(parPtr);
      return tryGetImagePtr(contElemPtr, parPtr, elem.asPar());
    } else if (elem.isTable() 
            || elem.isGrid()
            || elem.isIter()
            || elem.isPageBr()
            || elem.isChart()) {
      return null;
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * A caret at the paragraph end lies past every element, so there is no image under it.
   */
  private ManipImagePtr tryGetImagePtr(RSContentElemPtr contElemPtr, RSCaretParPtr ptr, RSPar par) {
    if (ptr.isParEnd()) {
      return null;
    } else if (ptr.isInside()) {
      return tryGetImagePtr(contElemPtr, ptr.asInside(), par);
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }
  
  /**
   * The caret's paragraph index becomes the image position. For example, a caret inside paragraph
   * element 2 that is an image yields a pointer to (contElemPtr, 2).
   */
  private ManipImagePtr tryGetImagePtr(RSContentElemPtr contElemPtr, RSCaretElemPar elemParPtr, RSPar par) {
    int parPos = elemParPtr.getParPos();
    RSParElem elem = par.getElems().get(parPos);
    RSParElemKind kind = elem.getKind();
    if (kind.isText() 
      || kind.isExpr()
      || kind.isBr()
      || kind.isHTab() 
      || kind.isNbsp()
      || kind.isAnchor()
      ) {
      return null;
    } else if (kind.isImage()) {
      return ManipImagePtr.create(contElemPtr, parPos);
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * Carets before or after a whole content element are not inside a paragraph, so they give null
   * here.
   */
  private RSCaretParPtr tryGetRSCaretParPtr(RSCaretElemPtr ptr) {
    if (ptr.isBeforeElem() || ptr.isAfterElem()) {
      return null;
    } else if (ptr.isPar()) {
      return ptr.asPar();
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * An empty container has no element that could hold an image.
   */
  private RSCaretInsidePtr tryGetInsidePtr(RSCaretPtr ptr) {
    if (ptr.isEmptyContent()) {
      return null;
    } else if (ptr.isInside()) {
      return ptr.asInside();
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * A normal selection qualifies only when begin and end sit in the same content element of the
   * context container; a selection spanning elements 1 to 2 returns null at once.
   */
  private ManipImagePtr tryGetImagePtr(ReportSchema rs, RSNormalSel normalSel) {
    RSReportContPtr contPtr = normalSel.getContext();
    RSSelPtr begin = normalSel.getBegin();
    RSSelPtr end = normalSel.getEnd();
    int contElemPos = begin.getPos();
    if (contElemPos != end.getPos()) {
      return null;
    } else {
      RSContent content = ReportManip.getContent(rs, contPtr);
      RSContentElem contentElem = content.getElems().get(contElemPos);
      RSContentElemPtr contentElemPtr = RSContentElemPtr.create(contPtr, contElemPos);
      return tryGetImagePtr(contentElemPtr, begin, end, contentElem); 
    }
  }

  /**
   * Both ends must resolve to paragraph pointers before the paragraph itself is inspected.
   */
  private ManipImagePtr tryGetImagePtr(RSContentElemPtr contElemPtr, RSSelPtr begin, RSSelPtr end, RSContentElem elem) {
    if (elem.isPar()) {
      RSPar par = elem.asPar();
      RSSelParPtr begParPtr = tryGetRSSelParPtr(begin.getElemPtr());
      ManipErrors.errN(begParPtr);
      RSSelParPtr endParPtr = tryGetRSSelParPtr(end.getElemPtr());
      ManipErrors.errN(endParPtr);
      return tryGetImagePtr(contElemPtr, begParPtr, endParPtr, par);
    } else if (elem.isTable() 
            || elem.isGrid()
            || elem.isIter()
            || elem.isPageBr()
            || elem.isChart()) {
      return null;
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * Both ends must be the same non-text paragraph element. Begin and end at other element 3 select
   * element 3 and return a pointer if it is an image. Ends at 3 and 4, a text position or the
   * paragraph end give null.
   */
  private ManipImagePtr tryGetImagePtr(RSContentElemPtr contElemPtr, RSSelParPtr begin, RSSelParPtr end, RSPar par) {
    if (begin.isParEnd() || begin.isTextElem()) {
      return null;
    } else if (begin.isOtherElem()) {
      if (end.isParEnd() || end.isTextElem()) {
        return null;
      } else if (end.isOtherElem()) {
        if (begin.asOtherElem() != end.asOtherElem()) {
          return null;
        } else {
          int pos = begin.asOtherElem();
          RSParElem elem = par.getElems().get(pos);
          RSParElemKind kind = elem.getKind();
          if (kind.isImage()) {
            return ManipImagePtr.create(contElemPtr, pos);
          } else if (kind.isText() 
          || kind.isExpr()
          || kind.isBr()
          || kind.isHTab() 
          || kind.isNbsp()
          || kind.isAnchor()
          ) {
            return null;
          } else {
            throw ManipErrors.inconsistentSchema();
          }
        }
      } else {
        throw ManipErrors.inconsistentSchema();
      }
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * Table rows, grid rows, iterations, page breaks and charts give null because they are not
   * positions inside a paragraph.
   */
  private RSSelParPtr tryGetRSSelParPtr(RSSelElemPtr ptr) {
    if (ptr.isPar()) {
      return ptr.asPar();
    } else if (ptr.isTableRow() 
            || ptr.isGridRow() 
            || ptr.isIter() 
            || ptr.isPageBr() 
            || ptr.isChart()) {
      return null;
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  @Override
  public ManipResult setImageScale(ReportSchema rs, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets,
      ManipImageScale scale) {
    // Validation runs before the selection is resolved, so an invalid selection fails here and not
    // partway through the walk.
    Validator.validate(rs, sel);
    ManipImagePtr imagePtr = tryGetImagePtr(rs, sel);
    // With nothing to scale, the unchanged schema is wrapped in an empty result and still
    // converted with breaks and carets, so callers get the same result shape either way.
    if (imagePtr == null) {
      return ResultConverter.convert(ResultHelper.createEmpty(rs), breaks, carets);
    } else {
      return ResultConverter.convert(setImageScale(rs, imagePtr, scale), breaks, carets);
    }
  }
  
  /**
   * Resolves the pointer against rs again and re-checks the kind; a non-image target leaves rs as
   * it is.
   */
  private NewManipResult setImageScale(ReportSchema rs, ManipImagePtr ptr, ManipImageScale scale) {
    RSContentElemPtr contElemPtr = ptr.getContElemPtr();
    RSContent content = ReportManip.getContent(rs, contElemPtr.getContent());
    RSContentElems contentElems = content.getElems();
    RSContentElem contentElem = contentElems.get(contElemPtr.getPos());
    
    if (contentElem.isPar()) {
      RSPar par = contentElem.asPar();
      RSParElems parElems = par.getElems();
      RSParElem parElem = parElems.get(ptr.getParPos());
      RSParElemKind parElemKind = parElem.getKind();
      
      if (parElemKind.isText() 
      || parElemKind.isExpr()
      || parElemKind.isBr()
      || parElemKind.isHTab() 
      || parElemKind.isNbsp()
      || parElemKind.isAnchor()
      ) {
        return ResultHelper.createEmpty(rs);
      } else if (parElemKind.isImage()) {
        // This code sets only the horizontal and vertical size. Each setter's return value is
        // reassigned and then placed into its parent, moving from image to paragraph element,
        // paragraph, content list and container. Skipping any reassignment or put would leave the
        // new scale out of the returned schema.
        RSImage image = parElemKind.asImage();
        image = image.setHorizontalSize(scale.getHorizontalSize());
        image = image.setVerticalSize(scale.getVerticalSize());
        parElem = parElem.setKind(RSParElemKind.createImage(image));
        parElems = parElems.put(ptr.getParPos(), parElem);
        par = par.setElems(parElems);
        contentElems = contentElems.put(contElemPtr.getPos(), RSContentElem.createPar(par));
        content = content.setElems(contentElems);
        // The rebuilt container replaces the old one at the image's container pointer, and the
        // empty result carries the new schema.
        rs = ReportManip.changeRSContent(rs, contElemPtr.getContent(), content);
        return ResultHelper.createEmpty(rs);
      } else {
        throw ManipErrors.inconsistentSchema();
      }
    } else if (contentElem.isTable()
            || contentElem.isGrid()
            || contentElem.isIter()
            || contentElem.isPageBr()
            || contentElem.isChart()) {
      return ResultHelper.createEmpty(rs);
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }
}
