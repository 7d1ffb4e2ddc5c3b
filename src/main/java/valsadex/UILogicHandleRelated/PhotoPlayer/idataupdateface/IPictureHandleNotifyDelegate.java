package valsadex.UILogicHandleRelated.PhotoPlayer.idataupdateface;

/**
 * What PicturePlayerParserHandle tells the picture screen, from its worker thread.
 */
public interface IPictureHandleNotifyDelegate {
	/** The whole picture of index idx is on the phone (bSuccess), or could not be fetched. */
	void refreshPictureShowForFileNode(int idx, boolean bSuccess);

	/** The thumbnail of index idx is on the phone. */
	void refreshThumbShowForFileNode(int idx);
}
