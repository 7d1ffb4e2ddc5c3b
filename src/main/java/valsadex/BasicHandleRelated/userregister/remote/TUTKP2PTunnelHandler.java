package valsadex.BasicHandleRelated.userregister.remote;

/**
 * The remote tunnel to the disk. Remote access is sold by the cloud, which grants none here, so
 * no tunnel is ever opened and there is nothing to unbind.
 */
public class TUTKP2PTunnelHandler {
	private static TUTKP2PTunnelHandler instance;

	public static synchronized TUTKP2PTunnelHandler getInstance() {
		if (instance == null) {
			instance = new TUTKP2PTunnelHandler();
		}
		return instance;
	}

	public void unBindingDevice() {
	}

	public void unInitP2P() {
	}
}
