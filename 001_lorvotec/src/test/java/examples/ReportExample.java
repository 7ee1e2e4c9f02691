/*
 * Runs the v1 caller API once from start to finish. The input and output folders come from the
 * first two arguments or fall back to repository-relative defaults. An XML data source and two
 * parameters feed three outputs: the PDF is rendered from a printout prepared once, while HTML and
 * XLS take the report, data and parameters directly, with the language "en".
 */
package examples;

import java.io.File;

import com.talronor.lorvotec.api.v1.j2se.DBConnection;
import com.talronor.lorvotec.api.v1.j2se.LorvotecAPI;
import com.talronor.lorvotec.api.v1.j2se.Parameters;
import com.talronor.lorvotec.api.v1.j2se.Printout;

/**
 * Example of the caller API: the report orders.grs, filled from XML data described by an XSD and
 * given its two parameters, written as PDF, HTML and XLS.
 *
 * <pre>java -cp ... examples.ReportExample [folder with orders.grs, orders.xml, orders.xsd] [output folder]</pre>
 *
 * The defaults, from the repository's root, are 001_lorvotec/src/test/resources/api and
 * 001_lorvotec/target/example.
 */
public class ReportExample {

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "001_lorvotec/src/test/resources/api");
        File out = new File(args.length > 1 ? args[1] : "001_lorvotec/target/example");
        // Creates the output folder and any missing parents; an existing folder is fine, and the
        // boolean result is not checked.
        out.mkdirs();

        File report = new File(dir, "orders.grs");
        DBConnection data = DBConnection.createXMLDataSource(new File(dir, "orders.xml").getPath(),
                new File(dir, "orders.xsd").getPath());
        Parameters pars = new Parameters();
        pars.addParameter("order", "12");      // entity parameter: the key (No) of the order shown
        pars.addParameter("minAmount", "7.5"); // value parameter (decimal)

        // The printout holds the filled report and serves only the PDF; the other two formats fill
        // the report again from the same inputs.
        Printout printout = LorvotecAPI.preparePrintout(report, data, pars);
        LorvotecAPI.generatePDF(printout, new File(out, "orders.pdf"));
        LorvotecAPI.generateHTML(report, data, pars, "en", new File(out, "orders.html"));
        LorvotecAPI.generateXLS(report, data, pars, "en", new File(out, "orders.xls"));
        System.out.println("Wrote orders.pdf, orders.html and orders.xls to " + out.getPath());
    }
}
