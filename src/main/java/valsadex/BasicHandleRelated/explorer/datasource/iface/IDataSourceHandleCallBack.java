package valsadex.BasicHandleRelated.explorer.datasource.iface;

/**
 * Told by a data source, on its worker thread, that a fetch is done (0) and may be merged into the
 * shown list.
 */
public interface IDataSourceHandleCallBack {
	void finishAcceptDataHandle(int result);
}
