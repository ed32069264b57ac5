package android.mur.utility;
import android.mur.ds.IntialInformation;
import android.util.Log;
import java.io.IOException;
import java.io.StringReader;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SOAPManager {
    String mPhoneId = null;
    int reqTimeOut = 60000;

    // Calls the web service for the store's initial app data and maps each returned tag onto an IntialInformation.
    public IntialInformation getInitialInformation(String uname, String pwd, String storeId) throws IOException,
            XmlPullParserException {
        String NAMESPACE = "http://api.sample-vendor.example/";
        String METHOD_NAME = "GetInitialData";
        String SOAP_ACTION = "http://api.sample-vendor.example/GetInitialData";
        String URL = "http://api.sample-vendor.example/MURWebService.asmx";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("username", uname);
        request.addProperty("password", pwd);
        request.addProperty("storeId", storeId);
        request.addProperty("phoneId", mPhoneId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, reqTimeOut);
        androidHttpTransport.call(SOAP_ACTION, envelope);

        String response = envelope.getResponse().toString();
        Log.e("response: ", response);

        IntialInformation mIntialInfo = new IntialInformation();
        XmlPullParserFactory x = XmlPullParserFactory.newInstance();
        x.setNamespaceAware(true);
        XmlPullParser parser = x.newPullParser();
        parser.setInput(
                new StringReader(response));
        boolean isParsing = true;
        String type = "";
        parser.nextToken();
        while (isParsing) {
            switch (parser.nextToken()) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    type = parser.getName();
                    break;
                case XmlPullParser.END_TAG:
                    type = "";
                    break;
                case XmlPullParser.CDSECT:
                    // UpdatedScreen is only read from CDATA sections; other tags are read the same way as text
                    if (type.equals("UpdatedScreen")) {
                        mIntialInfo.mUpdatedScreen = parser.getText().trim();
                        break;
                    }
                    // fall through
                case XmlPullParser.TEXT:
                    if (type.equals("OverallMenuName")) {
                        mIntialInfo.mOverallMenuName = parser.getText().trim();
                    } else if (type.equals("SplashScreenLogoURL")) {
                        mIntialInfo.mSplashLogo = LoadImage(parser.getText().trim());
                    } else if (type.equals("HomeScreenLogoURL")) {
                        mIntialInfo.mHomeLogo = LoadImage(parser.getText().trim());
                    } else if (type.equals("HomeScreenBackgroundImageURL")) {
                        mIntialInfo.mHomeBG = LoadImage(parser.getText().trim());
                    } else if (type.equals("BackgroundType")) {
                        mIntialInfo.mBGType = parser.getText().trim();
                    } else if (type.equals("BackgroundColor")) {
                        mIntialInfo.mBGColor = parser.getText().trim();
                        Log.e("BackgroundColor: ", mIntialInfo.mBGColor);
                    } else if (type.equals("BackgroundImageURL")) {
                        mIntialInfo.mBGImage = LoadImage(parser.getText().trim());
                    } else if (type.equals("FontColor")) {
                        String fontColorStr = parser.getText().trim();
                        if (fontColorStr.equalsIgnoreCase("b") || fontColorStr.equals("")) {
                            CONSTANTS.GLOBAL_FONT_COLOR = 0;
                        } else if (fontColorStr.equalsIgnoreCase("w")) {
                            CONSTANTS.GLOBAL_FONT_COLOR = 1;
                        }
                    } else if (type.equals("ButtonColor")) {
                        String buttonColorStr = parser.getText().trim();
                        if (buttonColorStr.equalsIgnoreCase("b") || buttonColorStr.equals("")) {
                            CONSTANTS.GLOBAL_BUTTON_COLOR = 0;
                        } else if (buttonColorStr.equalsIgnoreCase("w")) {
                            CONSTANTS.GLOBAL_BUTTON_COLOR = 1;
                        }
                    } else if (type.equals("HomeScreenButton_CheckIn")) {
                        mIntialInfo.isHomeScreenButton_CheckIn = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("HomeScreenButton_Calendar")) {
                        mIntialInfo.isHomeScreenButton_Calendar = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("HomeScreenButton_ShareApp")) {
                        mIntialInfo.isHomeScreenButton_ShareApp = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("HomeScreenButton_Call")) {
                        mIntialInfo.isHomeScreenButton_Call = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("HomeScreenButton_Order")) {
                        mIntialInfo.isHomeScreenButton_Order = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("HomeScreenButton_RegisterApp")) {
                        mIntialInfo.isHomeScreenButton_RegisterApp = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("Website")) {
                        mIntialInfo.mWebsite = parser.getText().trim();
                    } else if (type.equals("HomeScreenButton_Reservations")) {
                        mIntialInfo.isHomeScreenButton_Reservations =
                                Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("CheckInEnabled")) {
                        mIntialInfo.isCheckInEnabled = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("CalendarEnabled")) {
                        mIntialInfo.isCalendarEnabled = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("ShareAppEnabled")) {
                        mIntialInfo.isShareAppEnabled = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("CallEnabled")) {
                        mIntialInfo.isCallEnabled = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("LikeUsOnFacebookEnabled")) {
                        mIntialInfo.isLikeUsOnFacebookEnabled = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("LikeUsOnFacebookCompleted")) {
                        mIntialInfo.isLikeUsOnFacebookCompleted =
                                Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("MenuEnabled")) {
                        mIntialInfo.isMenuEnabled = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("VIPEnabled")) {
                        mIntialInfo.isVIPEnabled = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("RequireVIPRegistration")) {
                        mIntialInfo.requireVIPRegistration = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("VIPValidated")) {
                        mIntialInfo.isVIPValidated = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("IsMultiUnit")) {
                        mIntialInfo.isMultiUnit = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("InMultiUnit")) {
                        mIntialInfo.inMultiUnit = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("IsAppRegistered")) {
                        mIntialInfo.isAppRegistered = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("BonusInfoScreenForAppSharing")) {
                        mIntialInfo.mBonusInfoScreenForAppSharing = parser.getText().trim();
                    } else if (type.equals("BonusInfoScreenForLikingOnFacebook")) {
                        mIntialInfo.mBonusInfoScreenForLikingOnFacebook = parser.getText().trim();
                    } else if (type.equals("BonusInfoScreenForAppRegistration")) {
                        mIntialInfo.mBonusInfoScreenForAppRegistration = parser.getText().trim();
                    } else if (type.equals("BonusInfoScreenForFollowUsSocialMarketing")) {
                        mIntialInfo.mBonusInfoScreenForFollowUsSocialMarketing =
                                parser.getText().trim();
                    } else if (type.equals("BonusInfoScreenForAcceptPushNotification")) {
                        mIntialInfo.mBonusInfoScreenForAcceptPushNotification =
                                parser.getText().trim();
                    } else if (type.equals("BonusInfoScreenForLinkingSocialMarketing")) {
                        mIntialInfo.mBonusInfoScreenForLinkingSocialMarketing =
                                parser.getText().trim();
                    } else if (type.equals("InfoScreenForSentMessages")) {
                        mIntialInfo.mInfoScreenForSentMessages = parser.getText().trim();
                    } else if (type.equals("ShareAppMessageForAndroid")) {
                        mIntialInfo.mShareAppMessages = parser.getText().trim();
                        Log.e("ShareAppMessageForAndroid: ", mIntialInfo.mShareAppMessages);
                    } else if (type.equals("AppDownloadURLAndroid")) {
                        mIntialInfo.mAppDownloadURL = parser.getText().trim();
                        Log.e("AppDownloadURLAndroid: ", mIntialInfo.mAppDownloadURL);
                    } else if (type.equals("NewMessagesSinceLastSession")) {
                        mIntialInfo.mNewMessagesSinceLastSession = parser.getText().trim();
                    } else if (type.equals("AcceptPushTextNotifications")) {
                        mIntialInfo.isPushTextNotifications = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("AcceptPushBadgeNotifications")) {
                        mIntialInfo.isPushBadgeNotifications = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("AllowCurrentLocation")) {
                        mIntialInfo.isAllowCurrentLocation = Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("AboutThisApp")) {
                        mIntialInfo.mAboutThisApp = parser.getText().trim();
                    } else if (type.equals("Support")) {
                        mIntialInfo.mSupport = parser.getText().trim();
                    } else if (type.equals("MultiUnitType")) {
                        mIntialInfo.mMultiUnitType = parser.getText().trim();
                    } else if (type.equals("DefaultStoreId")) {
                        mIntialInfo.mDefaultStoreId = parser.getText().trim();
                    } else if (type.equals("MediaGalleryEnable")) {
                        mIntialInfo.isMediaGalleryEnabled =
                                Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("StoreName")) {
                        mIntialInfo.mStoreName = parser.getText().trim();
                    }
                    break;
                case XmlPullParser.END_DOCUMENT:
                    isParsing = false;
                    break;
            }
        }


        return mIntialInfo;
    }
}
