package com.talronor.lorvotec.api.v1tytan.j2se;

public class XmlExternalData {

	private byte[] xmlDataOrNull;
	private byte[] xsdDataOrNull;
	
	/**
	 * Create with given xml data and schema
	 * @param xmlData
	 * @param xsdData
	 */
	public XmlExternalData(byte[] xmlData, byte[] xsdData){
		this.xmlDataOrNull = xmlData;
		this.xsdDataOrNull = xsdData;
	}
	
	/**
	 * Create with NULL fields
	 */
	public XmlExternalData(){
		// Both fields stay null, so both try...OrNull getters return null for an instance built
		// this way.
		this.xmlDataOrNull = null;
		this.xsdDataOrNull = null;
	}
	
	public byte[] tryGetXmlDataOrNull(){
		return xmlDataOrNull;
	}
	
	public byte[] tryGetXsdDataOrNull(){
		return xsdDataOrNull;
	}
}
