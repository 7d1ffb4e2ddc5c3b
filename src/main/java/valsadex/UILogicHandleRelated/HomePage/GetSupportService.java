package valsadex.UILogicHandleRelated.HomePage;

/**
 * The cloud services that the connected disk offers to the app. The disk reports none (no
 * command of the app asks for them), so the answer is no, and the cloud rows of the settings
 * stay hidden.
 */
public class GetSupportService {
	private static GetSupportService instance;

	public static synchronized GetSupportService getInstance() {
		if (instance == null) {
			instance = new GetSupportService();
		}
		return instance;
	}

	public boolean isSupportDropBox() {
		return false;
	}

	public boolean isSupportBaiduCloud() {
		return false;
	}
}
