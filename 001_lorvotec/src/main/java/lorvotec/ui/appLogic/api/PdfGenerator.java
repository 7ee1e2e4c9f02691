/*
 * Writes a print document to a PDF file, either on the calling thread or on a pool thread.
 * generate first narrows and repeats the pages according to the printer settings (page range, copy
 * count and collation). It then hands the result to the PDF document for writing and finally runs
 * the closing callback.
 */
package lorvotec.ui.appLogic.api;

import lorvotec.pdfgenerator.elements.Document;
import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.PrintDocPages;
import lorvotec.ui.lorvotecCompLib.base.ChartFactory;
import lorvotec.ui.lorvotecCompLib.types.PrinterSettings;

import ocean.common.Proc;
import ocean.common.ThreadPool;

public class PdfGenerator 
{
	public static void generateAsync(final String outFile, final PrinterSettings settings, 
			final PrintDoc pdoc, final ChartFactory cf, final Proc closing)
	{
		Runnable run = new Runnable()
		{
			public void run()
			{
				generate(outFile, settings, pdoc, cf, closing);
			}
		};
		// Returns at once; closing runs on the pool thread after the file is written.
		ThreadPool.start(run);
	}

	
    public static void generate(String outFile, PrinterSettings settings, PrintDoc pdoc, 
    		ChartFactory cf, Proc closing)
    {
    	Document pdfDoc = new Document(preparePrintDoc(settings, pdoc));
		pdfDoc.generate(outFile);
		// Skipped if generation throws, because it comes after the write.
		closing.run();
    }
	

    private static PrintDoc preparePrintDoc(PrinterSettings settings, PrintDoc pdoc)
	{
		int pgCount = pdoc.getPages().size();

		// The settings hold zero-based page indices; the helpers return one-based numbers, so 1 is
		// subtracted to index the page list.
		int fromPage = getFromPage(pgCount, settings)-1;
		int toPage = getToPage(pgCount, settings)-1;
		int copies = getLong(settings.tryGetCopies(), 1);
		boolean sort = getBoolean(settings.tryGetSortCopies(), true);
		
		PrintDocPages pages = PrintDocPages.EMPTY;
		
		// Sorted copies repeat the whole range: pages 1-2 with 2 copies give 1,2,1,2, while
		// unsorted gives 1,1,2,2.
		if (sort)
		{
			for (int i=0; i<copies; i++)
			{
				for (int j=fromPage; j<=toPage; j++)
				{
					pages = pages.add(pdoc.getPages().get(j));
				}
			}
		}
		else
		{
			for (int j=fromPage; j<=toPage; j++)
			{
				for (int i=0; i<copies; i++)
				{
					pages = pages.add(pdoc.getPages().get(j));
				}
			}
		}
		
		return pdoc.setPages(pages);
	}
	
	
	private static int getFromPage(int pageCount, PrinterSettings settings)
	{
		// An out-of-range start falls back to page 1: a stored 5 on a 3-page document becomes 6,
		// and then 1.
		int page = getLong(settings.tryGetPrintFromPage(), 0)+1;
		if (page<1 || page>pageCount)
		{
			page = 1;
		}
		return page; 
	}
	
	
	private static int getToPage(int pageCount, PrinterSettings settings)
	{
		// A missing end defaults to index pageCount-1, which becomes pageCount after adding 1.
		int page = getLong(settings.tryGetPrintToPage(), pageCount-1)+1;
		if (page<1 || page>pageCount)
		{
			page = pageCount;
		}
		return page; 
	}

	
	private static int getLong(Long valueOrNull, int defaultValue)
	{
		// Narrows the Long to int; values beyond the int range wrap.
		return (int) (valueOrNull==null ? defaultValue : valueOrNull.longValue());
	}
	
	
	private static boolean getBoolean(Boolean valueOrNull, boolean defaultValue)
	{
		return valueOrNull==null ? defaultValue : valueOrNull.booleanValue();
	}
    
}
