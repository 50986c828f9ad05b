package com.obvoza.pospay.client.pcpos.printer.configuration;

/**
 * Printer communication types
 *
 */
public enum PrinterCommunicationType {
	
	/**
	 * No printer
	 */
	NONE("No printer"),
	
	/**
	 * Java printer
	 */
	JAVA("Java"),
	
	/**
	 * Java printer (specifically an Epson printer modell)
	 */
	JAVA_EPSON("Java (Epson printer modell)"),
	
	/**
	 * A Dll printer
	 */
	DLL("DLL");
	
	private String type;
	
	private PrinterCommunicationType(String type)
	{
		this.type = type;
	}
	
	/**
	 * Retrieve the name of the printer type
	 * 
	 * @return returns the printer communication type
	 */
	public String getType(){
		return this.type;
	}
	
	/**
	 * Find an enum of a certain name
	 * 
	 * @param typeName - typeName of the printer communication type such as "Java" or "DLL"
	 * @return type communication type as set by typeName
	 * @throws  IllegalArgumentException
	 */
	public static PrinterCommunicationType getEnumByTypeName(String typeName) throws IllegalArgumentException{
		PrinterCommunicationType[] types = values();
		for (int i = 0; i < types.length; i++) {
			if (types[i].getType().equalsIgnoreCase(typeName)) {
				return types[i];
			}
		}

		throw new IllegalArgumentException("No communication type by the name of: " + typeName + " is defined.");
	}
	
	/**
	 * Find an enum by its constant name
	 * 
	 * @param ordinalName - Constant name, such as DLL or NONE 
	 * @return type
	 * @throws IllegalArgumentException 
	 */
	public static PrinterCommunicationType getEnumByOrdinalName(String ordinalName) throws IllegalArgumentException{
		PrinterCommunicationType[] types = values();
		for (int i = 0; i < types.length; i++) {
			if (types[i].name().equalsIgnoreCase(ordinalName)) {
				return types[i];
			}
		}
		throw new IllegalArgumentException("No printer communication type by the name of: " + ordinalName + " is defined.");	
	}
	
	/**
	 * Return all values in this enum
	 * 
	 * @return list of all printer communication types as a string array
	 */
	public static String[] getValues(){
		PrinterCommunicationType[] printerTypes = values();
		String[] typeNames = new String[printerTypes.length];
		for (int i = 0; i < typeNames.length; i++) {
			typeNames[i]  = printerTypes[i].getType();
		}
		return typeNames;
	}

	
	
}
