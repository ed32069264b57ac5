package android.mur.utility;

import android.mur.ds.CheckInInfo;
import android.mur.ds.MyCheckInInfo;
import android.mur.ds.StoreInformation;
import android.util.Log;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Talks to the store web service over SOAP: fetches check-in history, check-in screen data,
 * the nearest store and the list of store locations, and parses each XML response.
 */
public class SOAPManager {

    String mPhoneId = null; // unique identifier of the mobile device.
    int reqTimeOut = 60000; // 60 Second time out

    /**
     * Method collects the user's check-in history
     *
     * @param uname: User Name
     * @param pwd:   Password
     * @param storeId: Store ID
     */
    public ArrayList<MyCheckInInfo> getMyCheckIns(String uname, String pwd, String storeId) throws IOException, XmlPullParserException {

        ArrayList<MyCheckInInfo> mCheckInInfos = new ArrayList<MyCheckInInfo>();
        String NAMESPACE = "http://soap.rewardsapp.example/";            // XML namespace
        String METHOD_NAME = "GetMyCheckIns";             // SOAP method name
        String SOAP_ACTION = "http://soap.rewardsapp.example/GetMyCheckIns";  // Method action
        String URL = "http://soap.rewardsapp.example/MURWebService.asmx";     // Webservice URL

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
        Log.e("my check in response: ", response);

        MyCheckInInfo temp = null;
        XmlPullParserFactory x = XmlPullParserFactory.newInstance();
        x.setNamespaceAware(true);
        XmlPullParser parser = x.newPullParser();
        parser.setInput(new StringReader(response));
        parser.nextToken();
        boolean isParsing = true;
        String startTag = "";

        while (isParsing) {
            int next = parser.nextToken();
            switch (next) {
                case XmlPullParser.START_TAG:
                    startTag = parser.getName();
                    if (startTag.equals("CheckIn")) {
                        temp = new MyCheckInInfo();
                    }
                    break;
                case XmlPullParser.END_DOCUMENT:
                    isParsing = false;
                    break;
                case XmlPullParser.END_TAG:
                    startTag = "";
                    String name = parser.getName();
                    if (name.equals("CheckIn")) {
                        mCheckInInfos.add(temp);
                    }
                    break;
                case XmlPullParser.TEXT:
                case XmlPullParser.CDSECT:
                    if (startTag.equals("Store")) {
                        temp.mStore = parser.getText().trim();
                    } else if (startTag.equals("Date")) {
                        temp.mDate = parser.getText().trim();
                    } else if (startTag.equals("Time")) {
                        temp.mTime = parser.getText().trim();
                    } else if (startTag.equals("RewardEarned")) {
                        temp.mRewardEarned = parser.getText().trim();
                    }
                    break;
            }
        }// end while

        return mCheckInInfos;
    }// end method

    /**
     * Method obtains the summary of the CheckIns
     *
     * @param uname: User Name
     * @param pwd:   Password
     * @param storeId: Store ID
     * @param lat:   Latitude
     * @param lng:   Longitude
     */
    public CheckInInfo getCheckIns(String uname, String pwd, String storeId, String lat, String lng) throws IOException, XmlPullParserException {

        String NAMESPACE = "http://soap.rewardsapp.example/";                         // XML namespace
        String METHOD_NAME = "GetCheckInScreenData";                         // SOAP method name
        String SOAP_ACTION = "http://soap.rewardsapp.example/GetCheckInScreenData";   // Method action
        String URL = "http://soap.rewardsapp.example/MURWebService.asmx";             // Webservice URL

        Log.e("Lat:", lat);
        Log.e("Lng:", lng);

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("username", uname);
        request.addProperty("password", pwd);
        request.addProperty("storeId", storeId);
        request.addProperty("phoneId", mPhoneId);
        request.addProperty("latitude", lat);
        request.addProperty("longitude", lng);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, reqTimeOut);

        androidHttpTransport.call(SOAP_ACTION, envelope);
        String response = envelope.getResponse().toString();

        Log.e("response: ", response);
        CheckInInfo temp = new CheckInInfo();
        XmlPullParserFactory x = XmlPullParserFactory.newInstance();
        x.setNamespaceAware(true);
        XmlPullParser parser = x.newPullParser();
        parser.setInput(new StringReader(response));
        parser.nextToken();
        boolean isParsing = true;
        String startTag = "", amount = "";
        while (isParsing) {
            int next = parser.nextToken();

            switch (next) {
                case XmlPullParser.START_TAG:
                    startTag = parser.getName();
                    break;

                case XmlPullParser.END_TAG:
                    startTag = "";
                    String name = parser.getName();
                    if (name.equals("Store")) {
                    }
                    break;

                case XmlPullParser.TEXT:
                case XmlPullParser.CDSECT:
                    if (startTag.equals("AlertMessage")) {
                        temp.mAlertMessage = parser.getText().trim();
                    } else if (startTag.equals("AmountOfCheckIns")) {
                        amount = parser.getText().trim();
                        if (amount.length() > 0)
                            temp.mAmountOfCheckIns = Integer.parseInt(amount);
                    } else if (startTag.equals("CheckInsNeededForReward")) {
                        amount = parser.getText().trim();
                        if (amount.length() > 0)
                            temp.mCheckInsNeededForReward = Integer.parseInt(amount);
                    } else if (startTag.equals("FeedbackEnabled")) {
                        String strFeedbackAbled = parser.getText().trim();
                        temp.mFeedbackEnabled = Boolean.parseBoolean(strFeedbackAbled);
                    } else if (startTag.equals("CanCheckIn")) {
                        String strCanCheckIn = parser.getText().trim();
                        temp.mCanCheckIn = Boolean.parseBoolean(strCanCheckIn);
                    } else if (startTag.equals("HowCheckInWorks")) {
                        temp.mHowCheckInWorks = parser.getText().trim();
                    } else if (startTag.equals("CheckInShareText")) {
                        temp.mCheckInShareText = parser.getText().trim();
                    } else if (startTag.equals("BonusInfoScreenForProvidingFeedback")) {
                        temp.mBonusInfoScreenForProvidingFeedback = parser.getText().trim();
                    } else if (startTag.equals("BonusInfoScreenForCheckIn")) {
                        temp.mBonusInfoScreenForCheckIn = parser.getText().trim();
                    } else if (startTag.equals("BonusInfoScreenForSharingCheckIn")) {
                        temp.mBonusInfoScreenForSharingCheckIn = parser.getText().trim();
                    }
                    break;

                case XmlPullParser.END_DOCUMENT:
                    isParsing = false;
                    break;
            }
        }// end while
        return temp;
    }// end method

    /**
     * Method returns the store ID that is closest to the user's location
     *
     * @param uname: User Name
     * @param pwd:   Password
     * @param storeId: Store ID
     * @param lat:   Latitude
     * @param lng:   Longitude
     */
    public String getNearestLocations(String uname, String pwd, String storeId, String lat, String lng) throws IOException, XmlPullParserException {
        String nearestStoreId = "";

        String NAMESPACE = "http://soap.rewardsapp.example/";
        String METHOD_NAME = "GetNearestStore";
        String SOAP_ACTION = "http://soap.rewardsapp.example/GetNearestStore";
        String URL = "http://soap.rewardsapp.example/MURWebService.asmx";

        Log.e("Lat GetNearestStore:", lat);
        Log.e("Lng GetNearestStore:", lng);

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("username", uname);
        request.addProperty("password", pwd);
        request.addProperty("storeId", storeId);
        request.addProperty("phoneId", mPhoneId);
        request.addProperty("latitude", lat);
        request.addProperty("longitude", lng);
        request.addProperty("search", "");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, reqTimeOut);

        androidHttpTransport.call(SOAP_ACTION, envelope);
        String response = envelope.getResponse().toString();
        Log.e("response: ", response);

        XmlPullParserFactory x = XmlPullParserFactory.newInstance();
        x.setNamespaceAware(true);
        XmlPullParser parser = x.newPullParser();
        parser.setInput(new StringReader(response));
        parser.nextToken();
        boolean isParsing = true;
        String startTag = "";

        while (isParsing) {
            int next = parser.nextToken();

            switch (next) {
                case XmlPullParser.START_TAG:
                    startTag = parser.getName();
                    break;
                case XmlPullParser.END_DOCUMENT:
                    isParsing = false;
                    break;
                case XmlPullParser.END_TAG:
                    startTag = "";
                    break;
                case XmlPullParser.TEXT:
                case XmlPullParser.CDSECT:
                    if (startTag.equals("StoreID")) {
                        nearestStoreId = parser.getText().trim();
                    }
                    break;
            }
        }
        return nearestStoreId;
    }// end method

    /**
     * Method returns the list of Store Locations
     *
     * @param uname: User Name
     * @param pwd:   Password
     * @param storeId: Store ID
     * @param lat:   Latitude
     * @param lng:   Longitude
     */
    public ArrayList<StoreInformation> getLocations(String uname, String pwd, String storeId, String lat, String lng) throws IOException, XmlPullParserException {

        ArrayList<StoreInformation> mStoreInformations = new ArrayList<StoreInformation>();
        String NAMESPACE = "http://soap.rewardsapp.example/";
        String METHOD_NAME = "GetLocations";
        String SOAP_ACTION = "http://soap.rewardsapp.example/GetLocations";
        String URL = "http://soap.rewardsapp.example/MURWebService.asmx";

        Log.e("Lat:", lat);
        Log.e("Lng:", lng);
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("username", uname);
        request.addProperty("password", pwd);
        request.addProperty("storeId", storeId);
        request.addProperty("phoneId", mPhoneId);
        request.addProperty("latitude", lat);
        request.addProperty("longitude", lng);
        request.addProperty("search", "");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, reqTimeOut);
        androidHttpTransport.call(SOAP_ACTION, envelope);

        String response = envelope.getResponse().toString();
        Log.e("locations response: ", response);
        StoreInformation temp = null;
        XmlPullParserFactory x = XmlPullParserFactory.newInstance();
        x.setNamespaceAware(true);
        XmlPullParser parser = x.newPullParser();
        parser.setInput(new StringReader(response));
        parser.nextToken();
        boolean isParsing = true;
        String startTag = "";

        while (isParsing) {
            int next = parser.nextToken();
            switch (next) {
                case XmlPullParser.START_TAG:
                    startTag = parser.getName();
                    if (startTag.equals("Store")) {
                        temp = new StoreInformation();
                    }
                    break;

                case XmlPullParser.END_DOCUMENT:
                    isParsing = false;
                    break;

                case XmlPullParser.END_TAG:
                    startTag = "";
                    String name = parser.getName();

                    if (name.equals("Store")) {
                        mStoreInformations.add(temp);
                    }
                    break;

                case XmlPullParser.TEXT:
                case XmlPullParser.CDSECT:
                    if (startTag.equals("StoreId")) {
                        temp.mId = parser.getText().trim();
                    } else if (startTag.equals("StoreName")) {
                        temp.mName = parser.getText().trim();
                    } else if (startTag.equals("Address")) {
                        temp.mAddress = parser.getText().trim();
                    } else if (startTag.equals("Address2")) {
                        temp.mAddress2 = parser.getText().trim();
                    } else if (startTag.equals("City")) {
                        temp.mCity = parser.getText().trim();
                    } else if (startTag.equals("State")) {
                        temp.mState = parser.getText().trim();
                    } else if (startTag.equals("Zip")) {
                        temp.mZip = parser.getText().trim();
                    } else if (startTag.equals("Latitude")) {
                        temp.mLatitude = parser.getText().trim();
                    } else if (startTag.equals("Longitude")) {
                        temp.mLongitude = parser.getText().trim();
                    } else if (startTag.equals("Distance")) {
                        temp.mDistance = parser.getText().trim();
                    }
                    break;
            }
        }// end while

        return mStoreInformations;
    }// end method
}
