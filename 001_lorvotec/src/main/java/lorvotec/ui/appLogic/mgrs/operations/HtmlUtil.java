/*
 * Writes an HTMLPage to disk: the page content as UTF-8 to the target path, then, only if the page
 * has images or charts, each of them into a directory beside that file. Images are written from
 * their stored bytes, and charts are rendered to binary through ChartFactory first. Every step
 * returns an HtmlResult. The first failure stops the sequence and becomes a specific
 * HtmlDetailResult kind (file, directory, image or chart), leaving any files already written in
 * place. getHtmlImageDir derives the directory name callers pass as imgsDirName.
 */
package lorvotec.ui.appLogic.mgrs.operations;

import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.appliers.FSPath;
import lorvotec.renderschema.HTMLChart;
import lorvotec.renderschema.HTMLCharts;
import lorvotec.renderschema.HTMLImage;
import lorvotec.renderschema.HTMLImages;
import lorvotec.renderschema.HTMLPage;
import lorvotec.ui.appLogic.mgrs.types.HtmlDetailResult;
import lorvotec.ui.appLogic.mgrs.types.HtmlResult;
import lorvotec.ui.lorvotecCompLib.base.ChartFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import ocean.common.Err;
import ocean.common.FileWriter;
import ocean.fileaccess.FileOutStreamOption;
import ocean.fileaccess.FileStreamManager;

import schema.runtime.datatypes.SchemaBinary;

public class HtmlUtil
{
	/**
	 * Strips only the last extension and appends "_files": "out/report.html" gives "report_files",
	 * "a.b.html" gives "a.b_files", and "report" with no dot gives "report_files".
	 */
	public static String getHtmlImageDir(FSPath htmlPath)
	{
		String fileName=new File(htmlPath.getPath()).getName();
		Err.errN(fileName);
		int pos=fileName.lastIndexOf(".");
		
		if (pos!=-1)
			fileName=fileName.substring(0, pos);
		
		return new StringBuffer().append(fileName).append("_").append("files").toString();
	}
	
	public static HtmlDetailResult generateHtml(
			HTMLPage htmlPage, ChartFactory chartFactory, FSPath htmlPath, String imgsDirName, FontMS fms)
	{
		File outFile=new File(htmlPath.getPath());
		
		HtmlResult fileResult=saveFile(htmlPage.getContent(), outFile);
		
		if (fileResult.isOK())
		{
			// The directory is created only when something will go in it, so a page without images
			// or charts leaves no empty folder.
			if (containsExternalFiles(htmlPage))
			{
				File imgsDir=tryEnsureImgsDirExists(outFile, imgsDirName);
				
				// null means the directory could not be created or its name is taken by a
				// non-directory; the error reports the intended path.
				if (imgsDir==null)
				{
					File dir=new File(outFile.getParent(), imgsDirName);
					String dirName=dir.toString();
					
					dirName=dirName==null ? "" : dirName;
					return HtmlDetailResult.createDirCreateError(dirName);
				}
				
				{
					// Images are saved before charts, so an image failure returns before any chart
					// is rendered.
					HtmlResult imagesResult=saveImages(htmlPage.getImages(), imgsDir);
					
					if (!imagesResult.isOK())
					{
						if (imagesResult.isError())
							return HtmlDetailResult.createImageSaveError(imagesResult.asError());
						else throw Err.errM(imagesResult);
					}
				}
				
				{
					HtmlResult chartsResult=saveCharts(htmlPage.getCharts(), chartFactory, imgsDir, fms);
					
					if (!chartsResult.isOK())
					{
						if (chartsResult.isError())
							return HtmlDetailResult.createChartSaveError(chartsResult.asError());
						else throw Err.errM(chartsResult);
					}
				}
			}
			
			return HtmlDetailResult.createOK();
		}
		else
		{
			if (fileResult.isError())
				return HtmlDetailResult.createFileSaveError(fileResult.asError());
			else throw Err.errM(fileResult);
		}
	}
	
	private static boolean containsExternalFiles(HTMLPage htmlPage)
	{ return htmlPage.getImages().size()>0 || htmlPage.getCharts().size()>0; }
	
	/**
	 * Renders each chart and writes it under the chart's name, returning the first error; earlier
	 * chart files stay on disk.
	 */
	private static HtmlResult saveCharts(HTMLCharts charts, ChartFactory chartFactory, File imgsDir, FontMS fms)
	{
		for (int i=0; i<charts.size(); i++)
		{
			HTMLChart vchart=charts.get(i);
			
			SchemaBinary binary=chartFactory.renderAsBlob(vchart.getChart(), fms);
			
			HtmlResult result=saveImage(binary, new File(imgsDir, vchart.getName()));
			
			if (result.isOK())
				; // Ok => proceed
			else if (result.isError())
				return result;
			else throw Err.errM(result);
		}
		
		return HtmlResult.createOK();
	}
	
	private static HtmlResult saveImages(HTMLImages images, File imgsDir)
	{
		for (int i=0; i<images.size(); i++)
		{
			HTMLImage img=images.get(i);
			
			HtmlResult result=saveImage(img.getData(), new File(imgsDir, img.getName()));
			
			if (result.isOK())
				; // Ok => proceed
			else if (result.isError())
				return result;
			else throw Err.errM(result);
		}
		
		return HtmlResult.createOK();
	}
	
	private static File tryEnsureImgsDirExists(File outFile, String imgsDirName)
	{
		String parent=outFile.getParent();
		Err.errN(parent);
		File dir=new File(parent);
		
		File imgsDir=new File(dir, imgsDirName);
		
		// Succeeds if the directory already exists or mkdir creates it; mkdir makes only the last
		// level, which works because the page was just written into the parent.
		if (!imgsDir.isDirectory() && (imgsDir.exists() || !imgsDir.mkdir()))
			return null;

		return imgsDir;
	}
	
	/**
	 * Writes the whole byte array; an IOException becomes an error of the form "<path> <message>",
	 * and a stream that cannot be opened reports FileStreamManager's error text.
	 */
	private static HtmlResult saveImage(SchemaBinary data, File file)
	{
		FileOutStreamOption fosObj=FileStreamManager.getFileOutStreamOption(file);
		
		if (fosObj.isFileOutputStream())
		{
			FileOutputStream fos=fosObj.asFileOutputStream();
			try
			{
				fos.write(data.get());
				fos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				StringBuffer buff=new StringBuffer().append(file).append(" ").append(e.getMessage());
				return HtmlResult.createError(buff.toString());
			}
			
			return HtmlResult.createOK();
		}
		else if (fosObj.isError())
		{
			String err=fosObj.asError();
			return HtmlResult.createError(err);
		}
		else throw Err.errM(fosObj);
	}
	
	/**
	 * Encodes the page as UTF-8 through a buffered writer, whose close flushes it; a null
	 * exception message becomes an empty error string.
	 */
	private static HtmlResult saveFile(String html, File outFile)
	{
		FileOutStreamOption fosObj=FileStreamManager.getFileOutStreamOption(outFile);
		
		FileOutputStream fos=null;
		
		if (fosObj.isFileOutputStream())
		{
			fos=fosObj.asFileOutputStream();			
			
			try
			{
				BufferedWriter bw=new BufferedWriter(FileWriter.createUTF8Writer(fos));
				bw.write(html);
				bw.close();
			}
			catch (UnsupportedEncodingException e)
			{
				String message=e.getMessage();
				return HtmlResult.createError(message != null ? message : "");
			}
			catch (IOException e)
			{
				String message=e.getMessage();
				return HtmlResult.createError(message != null ? message : "");		
			}
			
			return HtmlResult.createOK();
		}
		else if (fosObj.isError())
		{
			String err=fosObj.asError();
			return HtmlResult.createError(err);
		}
		else throw Err.errM(fosObj);
	}
} // HtmlUtil
