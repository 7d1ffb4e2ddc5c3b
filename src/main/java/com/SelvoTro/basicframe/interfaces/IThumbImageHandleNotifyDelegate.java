package com.SelvoTro.basicframe.interfaces;

/**
 * Told by ThumbImageParserHandle that the thumbnail of a file of its list is ready; may be called
 * off the main thread.
 */
public interface IThumbImageHandleNotifyDelegate {
	void refreshThumbImageShowForFileNode(int nodeMapIndex);
}
