package valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement;

/**
 * A vendor profile: getFSContent() writes its values into FunctionSwitch.
 */
public interface FunctionSwitchInterface {
	void getFSContent();
}
