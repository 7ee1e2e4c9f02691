package lorvotec.ui.host.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talronor.lorvotec.api.engine.LorvoTecEngineImpl;
import com.talronor.lorvotec.api.v1.j2se.DBConnection;

import lorvotec.odl.intf.types.server.SQLServer;
import lorvotec.ui.host.j2se.intf.UIIntf;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The engine's data-source string: keys in any case, values with their own case.
 */
public class LorvoTecEngineDataSourceTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static void write(File file, String text) throws Exception {
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void xmlSourceInAFolderWithCapitalsIsFound() throws Exception {
    File dir = folder.newFolder("Data");
    write(new File(dir, "Orders.xsd"), "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
        + "<xs:element name=\"orders\"><xs:complexType><xs:sequence>"
        + "<xs:element name=\"order\" maxOccurs=\"unbounded\"><xs:complexType>"
        + "<xs:attribute name=\"name\" type=\"xs:string\"/></xs:complexType></xs:element>"
        + "</xs:sequence></xs:complexType></xs:element></xs:schema>");
    write(new File(dir, "Orders.xml"), "<orders><order name=\"A\"/></orders>");
    write(new File(dir, "Page.html"), "<html><body><p>Orders</p></body></html>");
    File grs = new File(dir, "Report.grs");
    UIIntf.importHTML(new File(dir, "Page.html"), grs);
    File out = new File(dir, "Out.xls");

    LorvoTecEngineImpl engine = new LorvoTecEngineImpl();
    engine.setLanguage("en");
    engine.setReportFilePath(grs.getPath());
    // As ixnevan's LorvotecInvoker writes it: "(." before each path.
    engine.setDataSource("xml::URI=(." + new File(dir, "Orders.xml").getPath()
        + ");XSD=(." + new File(dir, "Orders.xsd").getPath() + ");");
    engine.setExportOutFilePath(out.getPath());
    engine.exportToXLS();

    assertTrue(out.length() > 0);
  }

  @Test
  public void sqlValuesKeepTheirCase() throws Exception {
    Method tryMkConnection =
        LorvoTecEngineImpl.class.getDeclaredMethod("tryMkConnection", String.class);
    tryMkConnection.setAccessible(true);
    DBConnection db = (DBConnection)tryMkConnection.invoke(null,
        "mssql::SERVER=(.Host1);database=(.Sales);UID=(.Admin);pwd=(.PassWord);");
    SQLServer sql = db.getServer().asSql();

    assertEquals("Host1", sql.getAddress());
    assertEquals("Sales", sql.getDatabase());
    assertEquals("Admin", sql.getUser());
    assertEquals("PassWord", sql.getPassword());
  }
}
