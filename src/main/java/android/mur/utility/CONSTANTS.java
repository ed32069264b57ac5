package android.mur.utility;

public class CONSTANTS {

	// Web service account of the app
	public static String UID = "evmemex";
	public static String PWD = "evmemex@mur";

	// Id of the chain (master store); STORE_ID is the store the app shows
	public static final String MASTER_ID = "1";
	public static String STORE_ID = MASTER_ID;

	// 1 single store, 2 store list, 3 nearest store at start
	public static int APP_VERSION = 3;

	// 0 black, 1 white (set from the store's initial data)
	public static int GLOBAL_FONT_COLOR = 0;
	public static int GLOBAL_BUTTON_COLOR = 0;

	public static final String FB_APP_ID = "178349572210483";
}
