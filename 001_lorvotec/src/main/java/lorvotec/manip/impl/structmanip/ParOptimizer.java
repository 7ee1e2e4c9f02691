/*
 * Merges neighbouring text elements with equal fonts in one paragraph, keeping the caret and the
 * cond mapper in step with each merge. The improve overloads choose the range: the whole
 * paragraph, or one position plus its neighbours, clamped to valid indexes. improve(min, max)
 * walks a start index l, scans right while the elements are text with l's font, maps the caret,
 * wraps the mapper and then calls join to collapse the run.
 */
package lorvotec.manip.impl.structmanip;

import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.manip.impl.structmanip.mappers.CaretMapperAfterParOptimizer;
import lorvotec.manip.impl.structmanip.mappers.MapperCombinerCond;
import lorvotec.manip.impl.structmanip.mappers.MapperParOptimizerCond;
import lorvotec.manip.impl.types.ActionKind;
import lorvotec.manip.impl.types.ManipAction;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.ParOptimizerAction;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class ParOptimizer {
	
	//STATE
	private RSPar par;
	private RSCaret caret;
	
	private CondSelMapper mapper;
	private ManipShape shape;
	
	//INPUT
	private final RSReportContPtr context;
	private final int pos;
	
	public ParOptimizer(RSPar par, CondSelMapper mapper, RSCaret caret, RSContentElemPtr contentPos, RSCondSel selection) {
		
		this.par = par;
		this.caret = caret;
		this.pos = contentPos.getPos();
		this.context = contentPos.getContent();
		this.mapper = mapper;
		this.shape = ManipShape.EMPTY;
	}
	
	/**
	 * Runs of a single element are left alone. Otherwise the texts from..to are joined in order
	 * into element from, which keeps its font; the later elements are removed one by one at from +
	 * 1.
	 */
	private void join(int from, int to) {
		
		if (from >= to) return;
	
		RSParElems elems = this.par.getElems();
		
		StringBuffer sb = new StringBuffer();
		
		for (int i = from; i <= to; ++i) {
			
			sb.append(elems.get(i).getKind().asText());
		}
		
		for (int i = from + 1; i <= to; ++i) {
			
			elems = elems.remove(from + 1);
		}
		
		RSParElem elem = elems.get(from);
		
		RSParElem newElem = RSParElem.create(elem.getFont(), RSParElemKind.createText(sb.toString()));
		elems = elems.put(from, newElem);
		
		this.par = this.par.setElems(elems);
	}
	
	public void improve() {
		
		this.improve(0, this.par.getElems().size() - 1);
	}
	
	public void improve(int pos) {
		
		// Widens to the neighbours and clamps to valid indexes; pos 0 in five elements gives the
		// range 0..1.
		int min = pos - 1;
		int max = pos + 1;
	
		if (min < 0) min = 0;
		
		if (max > this.par.getElems().size() -1) max = this.par.getElems().size() - 1;
		
		this.improve(min, max);
	}

	public void improve(int min, int max) {
		
		// l starts one before min because it is incremented before use. Each pass builds its
		// mappers and action with the value l had before the increment.
		int l = min - 1;
		int r = 0;
	
		while (true) {
	
			CaretMapperAfterParOptimizer mpo = new CaretMapperAfterParOptimizer(this.context, this.pos, this.par, l, max);
			MapperParOptimizerCond mpoCond = new MapperParOptimizerCond(this.context, this.pos, this.par, l, max);
						
			this.shape = this.shape.add(ManipAction.create(this.context, ActionKind.createParOptimizer(ParOptimizerAction.create(this.par, this.pos, l, max))));
			
			++l;
			
			r = l + 1;
			
			if (r >= this.par.getElems().size()) return;
			
			if (r > max) return;
			
			RSFont cFont = this.par.getElems().get(l).getFont(); 
			
			// Example: [text "a" F1, text "b" F1, image, text "c" F1] with range 0..3. At l=0 the
			// scan stops at r=2, and join(0,1) yields "ab". At l=1 (the image) the run is empty.
			// At l=2, r=3 reaches the new size 3, and the method returns.
			while (r < this.par.getElems().size()
					&& r <= max
					&& this.par.getElems().get(l).getKind().isText()
					&& this.par.getElems().get(r).getKind().isText()
					&& this.par.getElems().get(r).getFont().equals(cFont)) {
				
				++r;
			}
			
			// The caret and mapper are updated before join, so their mappers are built from the
			// paragraph as it was before the merge.
			this.caret = mpo.map(this.caret);
			this.mapper = new MapperCombinerCond(this.mapper, mpoCond);
			
			this.join(l, r - 1);
		}
	}
	
	public RSPar getPar() {
		return this.par;
	}
	
	public RSCaret getCaret() {
		return this.caret;
	}
	
	public CondSelMapper getMapper() {
		return this.mapper;
	}

	public ManipShape getShape() {
		return this.shape;
	}
}
