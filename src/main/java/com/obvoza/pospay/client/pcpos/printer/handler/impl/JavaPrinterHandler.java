/*
 * Sends receipt bytes to one named printer through the Java Print Service API. The constructor
 * resolves the printer once from the configured name and keeps it. Each print call then opens a
 * new job on that printer and streams the bytes with an auto-detected format. Every failure,
 * including a printer that was not found, surfaces as UnableToPrintException. Listing printers
 * queries the system separately from the configured printer.
 */
package com.obvoza.pospay.client.pcpos.printer.handler.impl;

import com.obvoza.pospay.client.pcpos.printer.configuration.IPrinterConfiguration;
import com.obvoza.pospay.client.pcpos.printer.handler.IPrinterHandler;
import com.obvoza.pospay.client.pcpos.printer.handler.exceptions.UnableToPrintException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.standard.PrinterName;

/**
 * Prints to a java compatible printer.
 * 
 *
 */
public class JavaPrinterHandler implements IPrinterHandler{

	private PrintService printService;
	private DocPrintJob printJob;
	
	/**
	 * The lookup happens only here, so this instance never re-resolves the printer later.
	 */
	public JavaPrinterHandler(IPrinterConfiguration printerConfiguration){			
		printService = getPrintService(printerConfiguration);		
	}
	
	@Override
	public void print(byte[] formattedReceipt) throws UnableToPrintException {
		if(printService != null){
			// A new job is created on each call, replacing whatever printJob held before.
			printJob = printService.createPrintJob();
			try{
				// A null receipt is skipped silently: nothing is printed and no exception is
				// thrown.
				if(formattedReceipt != null){
					// AUTOSENSE leaves detection of the byte format to the print service, and no
					// document attributes are passed.
					Doc doc = new SimpleDoc(new ByteArrayInputStream(formattedReceipt), DocFlavor.INPUT_STREAM.AUTOSENSE, null);					
					printJob.print(doc, null);					
				}
			}catch (PrintException e){
				throw new UnableToPrintException("Utskriften feilet p\u00e5 printer " + printService.getName(), e);			
			}catch(Exception ex){
				throw new UnableToPrintException("Utskriften feilet.", ex);
			}
		}else{
			throw new UnableToPrintException("Printeren er ikke installert.");
		}
	}
	
	/**
	 * Gets the printservice based on the printer name provided by the printerconfiguration.
	 * @param printerConfiguration The printer configuration.
	 * @return Return a printer providing the name or null.
	 */
    private PrintService getPrintService(IPrinterConfiguration printerConfiguration){    	
        AttributeSet aset = new HashAttributeSet();
        aset.add(new PrinterName(printerConfiguration.getPrinterName(), null));
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, aset);
        // Exactly one match is required. Zero matches, or several services sharing the name, both
        // yield null, which makes print report the printer as not installed.
        if(services != null && services.length == 1){
            return services[0];
        }else{
        	return null;
        }
    }	
    
    /**
     * Gets the printers installed on this machine.
     * @return String array containing printer names, empty if none are found.
     */
    @Override
	public String[] getAvailablePrinters(){
		ArrayList<String> printers = new ArrayList<String>();
		// Null flavor and null attributes return every print service visible to the JVM.
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);	
		for(int i = 0; services != null && i < services.length; i++){
			printers.add(services[i].getName());
		}
		
		String[] availablePrinters = new String[printers.size()];
		for(int i = 0; i < printers.size(); i++){
			availablePrinters[i] = printers.get(i);
		}
			
		return availablePrinters;
	}	

}
