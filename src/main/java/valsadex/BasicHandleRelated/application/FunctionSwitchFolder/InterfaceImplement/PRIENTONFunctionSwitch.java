package valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement;

/**
 * Vendor profile selected by FunctionSwitch.setValue(). Its values are not known here, so every
 * switch keeps the FunctionSwitch default.
 */
public class PRIENTONFunctionSwitch implements FunctionSwitchInterface {

	@Override
	public void getFSContent() {
	}
}
