/*
 * Holds one function's id, name and flags together with a mnemonic index.
 */
package com.obvoza.pospay.client.pcpos;

class Function {

	private int functionId;
	private String functionName;
	private boolean hasInformation;
	private boolean isDefaultFunction;
	private boolean isExitFunction;
	private boolean enabled;
	private int mnemonicIndex;
	
	/**
	 * A new function starts enabled, with the default and exit flags false until their setters
	 * run. The id, name and hasInformation never change after construction, while the enabled flag
	 * and mnemonicIndex can be reset.
	 */
	Function(final int id, final String name, final boolean hasInfo, final int mIndex) {
		
		functionId = id;
		functionName = name;
		hasInformation = hasInfo;
		enabled = true;
		mnemonicIndex = mIndex;
	}
	
	public int getFunctionId() {
		return functionId;
	}
	
	public String getFunctionName() {
		return functionName;
	}
	
	public boolean hasInformation() {
		return hasInformation;
	}
	
	public boolean isDefaultFunction() {
		return isDefaultFunction;
	}
	
	public void setIsDefaultFunction(final boolean isDefault) {
		isDefaultFunction = isDefault;
	}
	
	public boolean isExitFunction() {
		return isExitFunction;
	}
	
	public void setIsExitFunction(final boolean isExit) {
		isExitFunction = isExit;
	}
	
	public boolean getEnabled() {
		return enabled;
	}
	
	public void setEnabled(final boolean enable) {
		enabled = enable;
	}
	
	public int getMnemonicIndex() {
		return mnemonicIndex;
	}
	
	public void setMnemonicIndex(final int index) {
		mnemonicIndex = index;
	}
}
