/*
 * Edits the normal and page headers and footers of one RSIter kept in the field iter, so every
 * call sees the result of the calls before it. Each remove call clears one slot and adds an
 * IterHeadersCut action to shape. It also wraps mapper with a MapperIterHeadersCutCond, so
 * conditional selections can be remapped to the cut structure; the two booleans are true for a
 * header (false for a footer) and true for the page pair (false for the normal pair). Insert and
 * show/hide calls change only iter and record no action or mapper. The outcome is read back
 * through getResult, getMapper and getShape.
 */
package lorvotec.manip.impl.structmanip;

import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.manip.impl.structmanip.mappers.MapperCombinerCond;
import lorvotec.manip.impl.structmanip.mappers.MapperIterHeadersCutCond;
import lorvotec.manip.impl.types.ActionKind;
import lorvotec.manip.impl.types.IterHeadersCutAction;
import lorvotec.manip.impl.types.ManipAction;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSHeaderFooter;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterHeaders;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.RSPageHeaderFooter;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class IterManip {
	
	//State
	private RSIter iter;
	/**
	 * Accumulated mapper chain; each remove call replaces it with a combiner that takes the
	 * previous chain as its first argument.
	 */
	private CondSelMapper mapper;
	/**
	 * Position of this iteration inside context; passed unchanged to every cut mapper and action.
	 */
	private final int pos;
	/**
	 * Starts as ManipShape.EMPTY and gains one action per remove call.
	 */
	private ManipShape shape;
	
	//Input
	private RSReportContPtr context;
	/**
	 * The content elements on either side are passed only to the cut mappers.
	 */
	private final RSContentElem before;
	private final RSContentElem after;
	
	public IterManip(CondSelMapper mapper, RSReportContPtr context, int pos, RSIter iter
			, RSContentElem before, RSContentElem after) {
		this.pos = pos;
		this.iter = iter;
		this.mapper = mapper;
		this.shape = ManipShape.EMPTY;
		this.context = context;
		this.before = before;
		this.after = after;
	}
	
	public void removeFooter() {
		
		RSIterHeaders ih = iter.getHeaders();
		RSHeaderFooter hf = ih.getNormal();

		hf = hf.setFooter(null);
		ih = ih.setNormal(hf);
		
		iter = iter.setHeaders(ih);
		
		MapperIterHeadersCutCond ghcm = new MapperIterHeadersCutCond(context, pos, iter, before, after, false, false);
		
		this.shape = this.shape.add(ManipAction.create(this.context, ActionKind.createIterHeadersCut(IterHeadersCutAction.create(this.iter, false, false, this.pos))));
		this.mapper = new MapperCombinerCond(this.mapper, ghcm);
	}
	
	public void removeHeader() {
		
		RSIterHeaders ih = iter.getHeaders();
		RSHeaderFooter hf = ih.getNormal();

		hf = hf.setHeader(null);
		ih = ih.setNormal(hf);
		
		iter = iter.setHeaders(ih);
		
		// true, false marks the normal header.
		MapperIterHeadersCutCond ghcm = new MapperIterHeadersCutCond(context, pos, iter, before, after, true, false);
		
		this.shape = this.shape.add(ManipAction.create(this.context, ActionKind.createIterHeadersCut(IterHeadersCutAction.create(this.iter, true, false, this.pos))));
		this.mapper = new MapperCombinerCond(this.mapper, ghcm);
	}
	
	public void removePageFooter() {
		
		RSIterHeaders ih = iter.getHeaders();
		RSPageHeaderFooter hf = ih.getPage();

		hf = hf.setFooter(null);
		ih = ih.setPage(hf);
		
		iter = iter.setHeaders(ih);
		
		// false, true marks the page footer.
		MapperIterHeadersCutCond ghcm = new MapperIterHeadersCutCond(context, pos, iter, before, after, false, true);
		
		this.shape = this.shape.add(ManipAction.create(this.context, ActionKind.createIterHeadersCut(IterHeadersCutAction.create(this.iter, false, true, this.pos))));
		this.mapper = new MapperCombinerCond(this.mapper, ghcm);
	}
	
	public void removePageHeader() {
		
		RSIterHeaders ih = iter.getHeaders();
		RSPageHeaderFooter hf = ih.getPage();

		hf = hf.setHeader(null);
		ih = ih.setPage(hf);
		
		iter = iter.setHeaders(ih);
		
		// true, true marks the page header.
		MapperIterHeadersCutCond ghcm = new MapperIterHeadersCutCond(context, pos, iter, before, after, true, true);
		
		this.shape = this.shape.add(ManipAction.create(this.context, ActionKind.createIterHeadersCut(IterHeadersCutAction.create(this.iter, true, true, this.pos))));
		this.mapper = new MapperCombinerCond(this.mapper, ghcm);
	}
	
	public CondSelMapper getMapper() {
		return this.mapper;
	}

	public int getPos() {
		return this.pos;
	}

	public RSIter getResult() {
		return this.iter;
	}

	public ManipShape getShape() {
		return this.shape;
	}
	
	//Insert
	public void insertHeader(RSContent content) {
		
		// Inserting fills a slot only when it is empty; if a header is already present, the call
		// returns without any change or error.
		if (iter.getHeaders().getNormal().tryGetHeader() == null) { //otherwise we have no space
			
			RSIterHeaders ih = iter.getHeaders();
			RSHeaderFooter phf = ih.getNormal();
			iter = iter.setHeaders(ih.setNormal(phf.setHeader(content)));
		}
	}
	
	public void insertFooter(RSContent content) {
		
		if (iter.getHeaders().getNormal().tryGetFooter() == null) { //otherwise we have no space
			
			RSIterHeaders ih = iter.getHeaders();
			RSHeaderFooter phf = ih.getNormal();
			iter = iter.setHeaders(ih.setNormal(phf.setFooter(content)));
		}
	}
	
	/**
	 * The same empty-slot rule applies to the page pair.
	 */
	public void insertPageHeader(RSPageHeader header) {
		
		if (iter.getHeaders().getPage().tryGetHeader() == null) { //otherwise we have no space
			
			RSIterHeaders ih = iter.getHeaders();
			RSPageHeaderFooter phf = ih.getPage();
			iter = iter.setHeaders(ih.setPage(phf.setHeader(header)));
		}
	}
	
	/**
	 * The page footer slot is filled with an RSPageHeader value, the same type the page header
	 * uses.
	 */
	public void insertPageFooter(RSPageHeader header) {
		
		if (iter.getHeaders().getPage().tryGetFooter() == null) { //otherwise we have no space
			
			RSIterHeaders ih = iter.getHeaders();
			RSPageHeaderFooter phf = ih.getPage();
			iter = iter.setHeaders(ih.setPage(phf.setFooter(header)));
		}
	}
	
	//Show/Hide
	public void showHideFirstPageHeader() {
		
		// Does nothing when there is no page header. Otherwise it flips the header's always flag,
		// so two calls restore the first value.
		if (iter.getHeaders().getPage().tryGetHeader() != null) {
		
			RSIterHeaders ih = iter.getHeaders();
			RSPageHeaderFooter phf = ih.getPage();
			RSPageHeader ph = phf.tryGetHeader();
			ph = ph.setAlways(!ph.getAlways());
			iter = iter.setHeaders(ih.setPage(phf.setHeader(ph)));
		}
	}
	
	public void showHideLastPageFooter() {
		
		// Flips the always flag of the page footer, and does nothing when there is no footer.
		if (iter.getHeaders().getPage().tryGetFooter() != null) {
		
			RSIterHeaders ih = iter.getHeaders();
			RSPageHeaderFooter phf = ih.getPage();
			RSPageHeader ph = phf.tryGetFooter();
			ph = ph.setAlways(!ph.getAlways());
			iter = iter.setHeaders(ih.setPage(phf.setFooter(ph)));
		}
	}
}
