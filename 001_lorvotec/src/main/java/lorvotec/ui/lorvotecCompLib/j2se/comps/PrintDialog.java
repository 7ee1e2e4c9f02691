/*
 * Prints a report through the standard Java print dialog. print checks that the getter can supply
 * dimensions, then hands the work to a pool thread. There doPrint shows the dialog over a blank
 * pageable, builds the print document only after the user confirms, and swaps in a pageable that
 * paints each page's commands. Every page shares one PageFormat whose imageable area covers the
 * whole sheet. The closing callback runs when doPrint ends, whether it printed, was cancelled or
 * failed.
 */
package lorvotec.ui.lorvotecCompLib.j2se.comps;

import lorvotec.logic.intf.FontMS;
import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.PrintDocPage;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lorvotecCompLib.base.InformMsgBox;
import lorvotec.ui.lorvotecCompLib.base.PrintDocGetter;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.DpiTranslator;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.Painter;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.PaperSizesUtil;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.PositionTranslator;
import lorvotec.ui.lorvotecCompLib.j2se.image.ImageCache;
import lorvotec.ui.lorvotecCompLib.types.PrinterSettings;
import lorvotec.ui.lang.Dictionary;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.common.ThreadPool;

public class PrintDialog {

	/**
	 * Read-only view of a built document that the page printables use: page count, page by index
	 * and the logical pixel resolution of its commands.
	 */
	private interface PrintInterface {
		int getPageCount();
		PrintDocPage tryGetPage(int pageIndex);
		double getDpi();
	}

	private static class PrintInterfaceImpl implements PrintInterface {

		private final PrintDoc printDoc;

		private PrintInterfaceImpl(PrintDoc printDoc) {
			this.printDoc = printDoc;
		}

		/**
		 * Wraps the document request in beginPrinting and endPrinting. Returns null when the
		 * getter yields no document, which doPrint reports as a printing error.
		 */
		public static PrintInterface tryCreate(PrintDocGetter pdg) {
			pdg.beginPrinting();
			PrintDoc pd = pdg.tryGetPrintDoc();
			pdg.endPrinting();
			if (pd == null)
				return null;
			else
				return new PrintInterfaceImpl(pd);
		}

		public int getPageCount() {
			return printDoc.getPages().size();
		}

		/**
		 * Indexes at or past the end give null, which the printable turns into NO_SUCH_PAGE to end
		 * the job.
		 */
		public PrintDocPage tryGetPage(int index) {
			if (index < (printDoc.getPages().size()))
				return printDoc.getPages().get(index);
			else
				return null;
		}

		public double getDpi() {
			return printDoc.getDim().getLogPxDpi();
		}

	}

	/**
	 * With no dimensions the error is shown on the calling thread and closing is not run.
	 * Otherwise this returns at once while the dialog and printing go on in the pool.
	 */
	public static void print(final ParentComp pc, final InformMsgBox msgbox, PrinterSettings settings,
			final PrintDocGetter getter, final FontMS fms, final Dictionary dictionary, final Proc closing) {
		RenderDocDim dim = getter.tryGetDim();
		if (dim == null) {
			msgbox.showError(pc, dictionary.getFailureCaption(), (String) dictionary.getFailureMsg().get());
		} else {
			final RenderDocDim dimM = dim;
			final PrinterSettings settingsM = settings;
			ThreadPool.start(new Runnable() {
				public void run() {
					doPrint(pc, msgbox, getter, settingsM, fms, dimM, dictionary, closing);
				}
			});
		}
	}

	private static void doPrint(ParentComp pc, InformMsgBox msgbox, PrintDocGetter getter, PrinterSettings settings,
			FontMS fms, RenderDocDim dim, Dictionary dictionary, Proc closing) {
		try {
			PrinterJob printerJob = PrinterJob.getPrinterJob();
			PrintService serviceOrNull = printerJob.getPrintService();
			// The first format is picked for the job's current service, which may be null, so the
			// dialog opens with paper that fits the document.
			PageFormat pf = PaperSizesUtil.getBestPageFormat(serviceOrNull, dim);
			printerJob.setJobName(settings.getJob());
			// The document is not built yet, so the dialog gets a pageable of blank pages.
			printerJob.setPageable(getArtPagable(pf));
			if (printerJob.printDialog()) {
				PrintService newService = printerJob.getPrintService();
				// A cancelled dialog skips building the document and goes straight to closing.
				PrintInterface pi = PrintInterfaceImpl.tryCreate(getter);
				if ((pi == null) || (newService == null)) {
					msgbox.showError(pc, dictionary.getFailureCaption(), (String) dictionary.getPrintingError().get());
				} else {
					// When the user picks another printer, the paper is chosen again for that
					// service.
					if (!newService.equals(serviceOrNull)) {
						pf = PaperSizesUtil.getBestPageFormat(newService, dim);
					}
					Pageable pages = getPages(pi, pf, fms, ImageCache.create());
					printerJob.setPageable(pages);
					printerJob.print();
				}
			}
		} catch (PrinterException e) {
			// Printer failures are logged and shown with the exception's message appended; closing
			// still runs in the finally block.
			Err.info(e);
			msgbox.showError(pc, dictionary.getInformation(), (String) dictionary.getPrintingError().get() + e.getLocalizedMessage());
		} finally {
			closing.run();
		}
	}

	/**
	 * Each of its 200000 pages prints nothing yet returns PAGE_EXISTS, so it must be replaced
	 * before print is called.
	 */
	private static Pageable getArtPagable(final PageFormat pf) {
		return new Pageable() {
			public int getNumberOfPages() {
				return 200000;
			}

			public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
				return doGetPageFormat(pf, pageIndex);
			}

			public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
				return new Printable() {
					public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
						return Printable.PAGE_EXISTS;
					}
				};
			}
		};
	}

	private static Pageable getPages(final PrintInterface pi, final PageFormat pf, final FontMS fms, final ImageCache ic) {
		return new Pageable() {
			public int getNumberOfPages() {
				return pi.getPageCount();
			}

			public PageFormat getPageFormat(int pageIndex) {
				return doGetPageFormat(pf, pageIndex);
			}

			// This pageIndex is not used: the printable looks up its page from the index passed to
			// print.
			public Printable getPrintable(int pageIndex) {
				return getPrintPage(pi, pf, fms, ic);
			}
		};
	}

	/**
	 * Changes the shared format in place so the imageable area starts at 0,0 and spans the whole
	 * paper. It returns that same instance for every index.
	 */
	private static PageFormat doGetPageFormat(PageFormat pf, int pageIndex) {
		Paper paper = pf.getPaper();
		Err.errN(paper);
		paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
		pf.setPaper(paper);
		return pf;
	}

	private static Printable getPrintPage(final PrintInterface pi, final PageFormat pf, final FontMS fms, final ImageCache ic) {
		return new Printable() {
			public int print(Graphics gsrc, PageFormat pageFormat, int pageIndex) {
				PrintDocPage page = pi.tryGetPage(pageIndex);
				if (page != null) {
					// Painting goes through a copy, so the scale does not leak into the printer's
					// graphics; the copy is disposed afterwards.
					Graphics2D g = (Graphics2D) gsrc.create();

					// The translator maps from the document's dpi to 600, and 600 times 0.12 is
					// 72, the units per inch of the Java print graphics space.
					double mul = 0.12;
					g.scale(mul, mul);

					float sDpi = (float) pi.getDpi();
					float dDpi = 600;
					DpiTranslator dpt = new DpiTranslator(sDpi, dDpi);
					PositionTranslator tr = new PositionTranslator(dpt, 0, 0, 1f);
					Painter.paintPage(page.getCmds(), g, fms, ic, tr, false);
					g.dispose();
					return Printable.PAGE_EXISTS;
				} else {
					return Printable.NO_SUCH_PAGE;
				}
			}
		};
	}
}
