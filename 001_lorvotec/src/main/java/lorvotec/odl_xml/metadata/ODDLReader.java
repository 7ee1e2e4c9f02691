/*
 * Wraps an XMLReader to supply an ER schema and tree data from an XML source. tryCreate points the
 * reader at a URI and XSD up front, while createExternal leaves both unset. The XML schema is
 * cached after its first successful retrieval and converted through ERSchemaComputer on every
 * call.
 */
package lorvotec.odl_xml.metadata;

import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.XMLSchema;
import lorvotec.odl_xml.xml.XMLReader;

import ocean.common.Err;

public class ODDLReader {

	private final String uriOrNull;
	private final String xsdOrNull;
	private XMLReader reader;
	private XMLSchema schema;
	
	private ODDLReader(String uriOrNull, String xsdOrNull, XMLReader reader) {
		this.uriOrNull = uriOrNull;
		this.reader = reader;
		this.xsdOrNull = xsdOrNull;
	}
	
	private boolean loadXml() {
		String uri = uriOrNull;
		String xsd = xsdOrNull;
		// Both URI and XSD must be non-null here; only tryCreate reaches this method.
		Err.errN(uri, xsd);
		return reader.trySetUri(uri, xsd);
	}
	
	public static ODDLReader tryCreate(String uri, String xsd, XMLReader reader) {
		ODDLReader oddlReader = new ODDLReader(uri, xsd, reader);
		if (oddlReader.loadXml()) {
			return oddlReader;
		} else {
			return null;
		}
	}
	
	public static ODDLReader createExternal(XMLReader reader) {
		return new ODDLReader(null, null, reader);
	}
	
	public ODDLSchema tryRetriveODDLSchema() {
		if (reader == null) {
			return null;
		}
		// A null schema is fetched again on the next call, so a failed retrieval can be retried.
		if (schema == null) {
			schema = reader.tryGetXMLSchema();
		}
		if (schema == null) {
			return null;
		}
		return ERSchemaComputer.tryODDLSchemaFromXMLSchema(schema);
	}
	
	public TreeData tryReadData() {
		if (reader == null) {
			return null;
		}
		return reader.tryComputeTreeData();
	}
}
