package com.talronor.lorvotec.api.v1.j2se;

import java.io.File;

/**
 * Dodatkowe dane XML-owe w postaci tablicy bajtów lub uchwytu do pliku.
 * Ustawiona jest co najwyżej jedna z opcji, druga pozostaje pusta.
 */
public class AdditionalData {
	
	private final byte[] xmlDataOrNull;
	private final File xmlFileOrNull;

	private AdditionalData(byte[] dataOrNull) {
		this.xmlFileOrNull = null;
		this.xmlDataOrNull = dataOrNull;
	}

	private AdditionalData(File fileOrNull) {
		this.xmlFileOrNull = fileOrNull;
		this.xmlDataOrNull = null;
	}

	/**
	 * Tworzy dodatkowe dane XMLowe z pliku XMLowego.
	 * @param xmlFile Plik zawierający dodatkowe dane XML.
	 * @return Tworzone dodatkowe dane XMLowe.
	 */
	public static AdditionalData createXMLAdditionalData(File xmlFile) {
		return new AdditionalData(xmlFile);
	}
	
	/**
	 * Tworzy dodatkowe dane XMLowe z tablicy bajtów.
	 * @param xmlData Dodatkowe dane XML.
	 * @return Tworzone dodatkowe dane XMLowe
	 */
	public static AdditionalData createXMLAdditionalData(byte[] xmlData) {
		return new AdditionalData(xmlData);
	}
	
	/**
	 * Returns null when the object was created from a file or from a null array.
	 */
	public byte[] tryGetXmlData() {
		return xmlDataOrNull;
	}
	
	public File tryGetXmlFile() {
		return xmlFileOrNull;
	}
	
	/**
	 * The byte array wins over the file; the constructors set at most one of them, and null is
	 * returned when neither is set.
	 */
	public lorvotec.ui.host.j2se.intf.AdditionalData tryGetAdditionalData() {
		final byte[] xmlData = this.xmlDataOrNull;
		final File xmlFile = this.xmlFileOrNull;
		if(xmlData != null)
			return lorvotec.ui.host.j2se.intf.AdditionalData.createXMLAdditionalData(xmlData);
		else if(xmlFile != null)
			return lorvotec.ui.host.j2se.intf.AdditionalData.createXMLAdditionalData(xmlFile);
		else
			return null;
	}

}
