/*
 * Command-line entry point: it reads a PrintDoc from an XML file and generates a PDF at the second
 * path, logging progress through the application logger.
 */
package lorvotec.pdfgenerator.main;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.types.InfoMsgType;
import lorvotec.pdfgenerator.elements.Document;
import lorvotec.renderschema.PrintDoc;

import ocean.common.Err;

import schema.schemaxml.SchemaXML;

public class PDFGeneratorMain 
{
   public static final String USAGE = "USAGE: PDFGeneratorMain <fileRepDoc> <filePdf>";

   public static void main(final String args[])
	{
      // With fewer than two arguments it prints the usage text and exits with status 0.
      if (args.length < 2)
      {
         println(USAGE);
         System.exit(0);
      }

		final String fileRepDoc = args[0];
		final String filePdf = args[1];

      println("Start with params: "+ fileRepDoc +" "+ filePdf);

      PrintDoc rDoc = null;

      try
      {
         final PrintDoc.Constr constr = PrintDoc.constructor();
         // The constructor collects the parsed XML against the PrintDoc schema, rooted at the
         // element named PrintDoc.
         SchemaXML.readXMLFile(fileRepDoc, PrintDoc.SCHEMA, "PrintDoc", constr.asUntyped());
         rDoc = constr.dispose();
      }

      catch(final Exception ex)
      { Err.info(ex); return; }

		final Document doc = new Document(rDoc);

		doc.generate(filePdf);

      println("Done.");
	}

   private static void println(final String msg)
   { LorvotecLogFact.getInstance().log(InfoMsgType.createAppInfo(), msg); }
}
