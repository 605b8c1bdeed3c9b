/*
 * Hands out one shared Converter, created when the class loads.
 */
package com.skplanet.dev.guide.helper;

public class ConverterFactory {

	private static final Converter converter = new Converter();

	public static Converter getConverter() {
		return converter;
	}
}
