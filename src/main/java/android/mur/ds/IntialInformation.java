/*
 * Holds app-wide settings as public fields: text settings, images, and on/off flags for
 * home-screen buttons and features. Most text fields start as the marker "N/A" rather than an
 * empty string. A caller that checks only for an empty string will therefore treat an unset value
 * as present. All Bitmaps start null. Every flag starts false except isMediaGalleryEnabled, which
 * starts true.
 */
package android.mur.ds;

import android.graphics.Bitmap;

public class IntialInformation {
	public String mOverallMenuName = "N/A";
	
	/**
	 * Unlike the settings around them, these bonus-info texts and mInfoScreenForSentMessages
	 * default to an empty string, not "N/A".
	 */
	public String mBonusInfoScreenForAppSharing = "";
	public String mBonusInfoScreenForLikingOnFacebook = "";
	public String mBonusInfoScreenForAppRegistration = "";
	public String mBonusInfoScreenForFollowUsSocialMarketing = "";
	public String mBonusInfoScreenForAcceptPushNotification = "";
	public String mBonusInfoScreenForLinkingSocialMarketing = "";
	
	public String mInfoScreenForSentMessages = "";
	public String mShareAppMessages = "N/A";
	
	public String mAppDownloadURL = "N/A";
	public String mNewMessagesSinceLastSession = "N/A";
	
	public String mAboutThisApp = "N/A";
	public String mMultiUnitType = "N/A";
	public String mDefaultStoreId = "N/A";
	
	public String mUpdatedScreen = "N/A";
	
	public String mStoreName = "N/A";
	public Bitmap mSplashLogo = null;
	public Bitmap mHomeLogo = null;
	
	public String mBGType = "N/A";
	public Bitmap mHomeBG = null;
	public Bitmap mBGImage = null;
	public String mBGColor = "N/A";
	
	public String mSupport = "N/A";
	public String mWebsite = "N/A";
	
	/**
	 * These button flags are separate fields from the is...Enabled flags below, and setting one
	 * never changes the other.
	 */
	public boolean isHomeScreenButton_CheckIn = false;
	public boolean isHomeScreenButton_Calendar = false;
	public boolean isHomeScreenButton_ShareApp = false;
	public boolean isHomeScreenButton_Call = false;
	public boolean isHomeScreenButton_Order = false;
	public boolean isHomeScreenButton_Reservations = false;
	public boolean isHomeScreenButton_RegisterApp = false;
	
	public boolean isCheckInEnabled = false;
	public boolean isCalendarEnabled = false;
	public boolean isShareAppEnabled = false;
	public boolean isCallEnabled = false;
	public boolean isAppRegistered = false;
	public boolean isLikeUsOnFacebookEnabled = false;
	public boolean isMenuEnabled = false;
	public boolean isVIPEnabled = false;
	public boolean isLikeUsOnFacebookCompleted = false;
	public boolean requireVIPRegistration = false;
	public boolean isVIPValidated = false;
	
	/**
	 * isMultiUnit and inMultiUnit are two independent flags; nothing in this class keeps them in
	 * step.
	 */
	public boolean isMultiUnit = false;
	public boolean inMultiUnit = false;
	
	public boolean isPushTextNotifications = false;
	public boolean isPushBadgeNotifications = false;
	
	public boolean isAllowCurrentLocation = false; 
	
	public boolean isMediaGalleryEnabled = true;
}
