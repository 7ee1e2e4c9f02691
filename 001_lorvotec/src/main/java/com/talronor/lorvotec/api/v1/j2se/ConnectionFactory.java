package com.talronor.lorvotec.api.v1.j2se;

import java.sql.Connection;

/**
 * Interfejs generowania nowych połączeń.
 */
public interface ConnectionFactory {

	/**
	 * Tworzy nowe połączenie z bazą danych.
	 * @return Utworzone połączenie.
	 */
	public Connection createConnection();
}
