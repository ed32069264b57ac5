package android.mur.utility;
import android.mur.ds.MyDeal;
import android.mur.ds.StoreInformation;
import android.mur.ds.VIPAppSpecial;
import android.mur.ds.VIPAvailableRewards;
import android.util.Log;

import com.evmemex.android.VIPCheckIns;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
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

	
	/*
	 * Making calls to public webservice
	 */
	public StoreInformation getCurrentLocations(String uname, String pwd, String storeId, String lat, String lng) throws IOException, XmlPullParserException {
		
		
		String NAMESPACE = "http://phoneapi.mobileappmanager.com/";
		String METHOD_NAME = "GetCurrentLocation";
		String SOAP_ACTION = "http://phoneapi.mobileappmanager.com/GetCurrentLocation";
		String URL = "https://api.store-service.example/WebService.asmx";
		
				
		
		Log.e("Lat:", lat);
		Log.e("Lng:", lng);
		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("username",uname);
		request.addProperty("password",pwd);
		request.addProperty("storeId",storeId);
		request.addProperty("phoneId",mPhoneId); 
		request.addProperty("latitude",lat); 
		request.addProperty("longitude",lng); 
		
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet=true;
		
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);

		
		// get the response 
		String response1 = envelope.getResponse().toString();
		
		// The response is a StoreInfo element holding one Store element with the store's fields
		Log.e("response: ", response1);
		
		StoreInformation mStoreInfo = new StoreInformation();
		
		
		
		// Parsing the response
		// create a parser that does namespace processing
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response1));
		int event_tag = parser.nextToken();
		boolean isParsing = true;

		String startTag = "";
		
		while (isParsing) {
			event_tag = parser.nextToken();
			switch (event_tag) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				startTag = parser.getName();
				break;
			case XmlPullParser.TEXT:
			case XmlPullParser.CDSECT:
				if(startTag.equals("Store") || startTag.equals("StoreInfo") )
				{
				}
				else if(startTag.equals("StoreName"))
				{
					mStoreInfo.mName = parser.getText().trim();
				}
				else if(startTag.equals("Address"))
				{
					mStoreInfo.mAddress = parser.getText().trim();
				}
				else if(startTag.equals("Address2"))
				{
					mStoreInfo.mAddress2 = parser.getText().trim();
				}
				else if(startTag.equals("City"))
				{
					mStoreInfo.mCity = parser.getText().trim();
				}
				else if(startTag.equals("State"))
				{
					mStoreInfo.mState = parser.getText().trim();
				}
				else if(startTag.equals("Zip"))
				{
					mStoreInfo.mZip = parser.getText().trim();
				}
				else if(startTag.equals("Latitude"))
				{
					mStoreInfo.mLatitude = parser.getText().trim();
				}
				else if(startTag.equals("Longitude"))
				{
					mStoreInfo.mLongitude = parser.getText().trim();
				}
				else if(startTag.equals("Distance"))
				{
					mStoreInfo.mDistance = parser.getText().trim();
				}
				else if(startTag.equals("CallEnabled"))
				{
					mStoreInfo.isCallEnabled = Boolean.parseBoolean(parser.getText().trim());
				}
				else if(startTag.equals("HasAdditionalLocations"))
				{
					mStoreInfo.mHasAdditionalLocations = parser.getText().trim();
				}
				else if(startTag.equals("Phone"))
				{
					mStoreInfo.mPhone = parser.getText().trim();
				}
				else if(startTag.equals("Website"))
				{
					mStoreInfo.mWebsite = parser.getText().trim();
				}
				else if(startTag.equals("ContactEmail"))
				{
					mStoreInfo.mContactEmail = parser.getText().trim();
				}
				else if(startTag.equals("Hours"))
				{
					mStoreInfo.mHours= parser.getText().trim();
				}
				else if(startTag.equals("ReservationsEnabled"))
				{
					mStoreInfo.isReservationsEnabled = Boolean.parseBoolean(parser.getText().trim());
				}
				
				else if(startTag.equals("ReservationsType"))
				{
					mStoreInfo.mReservationsType = parser.getText().trim();
				}
				else if(startTag.equals("ReservationsEmail"))
				{
					mStoreInfo.mReservationsEmail = parser.getText().trim();
				}
				else if(startTag.equals("OpenTableURL"))
				{
					mStoreInfo.mOpenTableURL = parser.getText().trim();
				}
				break;
			case XmlPullParser.END_TAG:
				startTag = "";
				if (parser.getName().equals("Store")) {
					
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
				break;
			}
		}
		
		return mStoreInfo;
		
	}
	
	
	public MyDeal getMyDeals(String uname, String pwd, String storeId) throws IOException, XmlPullParserException {
		
		
		String NAMESPACE = "http://phoneapi.mobileappmanager.com/";
		String METHOD_NAME = "GetMyDeals";
		String SOAP_ACTION = "http://phoneapi.mobileappmanager.com/GetMyDeals";
		String URL = "https://api.store-service.example/WebService.asmx";
		
		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("username",uname);
		request.addProperty("password",pwd);
		request.addProperty("storeId",storeId);
		request.addProperty("phoneId",mPhoneId); 
		
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet=true;
		
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);

		
		// get the response 
		String response1 = envelope.getResponse().toString();
		/*
		 * The response is a DealList holding AppSpecials (AppSpecial elements),
		 * RewardCertificates (RewardCertificate elements) and
		 * CheckInSpecials (CheckInReward elements).
		 */
		Log.e("Deals Response: ", response1);
		
		VIPAppSpecial vipAppSpecial = null;
		VIPCheckIns vipCheckIns = null;
		VIPAvailableRewards vipAvailableRewards = null;
		
		MyDeal temp = new MyDeal();
		
		boolean isAppSpecial = false;
		boolean isCheckIn = false;
		
		// Parsing the response
		// create a parser that does namespace processing
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response1));
		int event_tag = parser.nextToken();
		boolean isParsing = true;

		String startTag = "";
		
		while (isParsing) {
			event_tag = parser.nextToken();
			switch (event_tag) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				startTag = parser.getName();
				
				if ((startTag.equals("AppSpecial"))) {
					vipAppSpecial = new VIPAppSpecial();
					isAppSpecial = true;
				}
				else if ((startTag.equals("RewardCertificate"))) {
					vipAvailableRewards = new VIPAvailableRewards();
				}
				else if((startTag.equals("CheckInReward"))) {
					isCheckIn = true;
					vipCheckIns = new VIPCheckIns();
				}
				
				break;

			case XmlPullParser.END_TAG:
			
				
				startTag = "";
				
				if ((parser.getName().equals("RewardCertificate"))) {
					temp.mRewards.add(vipAvailableRewards);
				}
				
				if ((parser.getName().equals("AppSpecial"))) {
					temp.mAppSpecials.add(vipAppSpecial);
					isAppSpecial = false;
				}
				
				if ((parser.getName().equals("CheckInReward"))) {
					temp.mCheckIns.add(vipCheckIns);
					isCheckIn = false;
				}
				break;

			case XmlPullParser.TEXT:
			case XmlPullParser.CDSECT:
				
				// AppSpecialShareText
				if (startTag.equals("AppSpecialShareText")) {
					temp.mAppSpecialShareText = parser.getText().trim();
				}
				
				// RedeemButtonEnabled
				else if (startTag.equals("RedeemButtonEnabled")) {
					temp.mRedeemButtonEnabled = Boolean.parseBoolean(parser.getText().trim());
				}
				//AppSpecial
				else if ((isAppSpecial) && (startTag.equals("DealId"))) {
					vipAppSpecial.mDealId = parser.getText().trim();
				}else if ((isAppSpecial) && (startTag.equals("Name"))) {
					vipAppSpecial.mName = parser.getText().trim();
				}else if ((isAppSpecial) && (startTag.equals("Desc"))) {
					vipAppSpecial.mDesc = parser.getText().trim();
				}else if ((isAppSpecial) && (startTag.equals("ExpDate"))) {
					vipAppSpecial.mExpDate = parser.getText().trim();
				}else if ((isAppSpecial) && (startTag.equals("Shareable"))) {
					vipAppSpecial.mShareable = Boolean.parseBoolean(parser.getText().trim());
				}else if ((isAppSpecial) && (startTag.equals("ShareURL"))) {
					vipAppSpecial.mShareURL = parser.getText().trim();
				}else if ((isAppSpecial) && (startTag.equals("Type"))) {
					vipAppSpecial.mType = parser.getText().trim();
				}else if ((isAppSpecial) && (startTag.equals("ValidAt"))) {
					vipAppSpecial.mValidAt = parser.getText().trim();
				}else if ((isAppSpecial) && (startTag.equals("BonusInfoScreenForRedeemingAppSpecials"))) {
					vipAppSpecial.mBonusInfoScreenForRedeemingAppSpecials = parser.getText().trim();
				}else if ((isAppSpecial) && (startTag.equals("BonusInfoScreenForSharingAppSpecial"))) {
					vipAppSpecial.mBonusInfoScreenForSharingAppSpecial = parser.getText().trim();
				}
				
				
				////////////////////////////////////////////
				//RewardCertificate
				else if (startTag.equals("PromoCode")) {
					vipAvailableRewards.mPromoCode = parser.getText().trim();
				}
				else if (startTag.equals("SentDate")) {
					vipAvailableRewards.mSentDate = parser.getText().trim();
				}
				else if (startTag.equals("Offer")) {
					vipAvailableRewards.mOffer = parser.getText().trim();
				}

				
				
				/////////////////////////////////////////////
				// CheckInReward
				else if ((isCheckIn) && (startTag.equals("DealId"))) {
					vipCheckIns.mDealId = parser.getText().trim();
				}else if ((isCheckIn) && (startTag.equals("Name"))) {
					vipCheckIns.mName = parser.getText().trim();
				}else if ((isCheckIn) && (startTag.equals("Desc"))) {
					vipCheckIns.mDesc = parser.getText().trim();
				}else if ((isCheckIn) && (startTag.equals("ExpDate"))) {
					vipCheckIns.mExpDate = parser.getText().trim();
				}
				else if ((isCheckIn) && (startTag.equals("ValidAt"))) {
					vipCheckIns.mValidAt = parser.getText().trim();
				}else if ((isCheckIn) && (startTag.equals("BonusInfoScreenForRedeemingCheckInSpecials"))) {
					vipCheckIns.mBonusInfoScreenForRedeemingCheckInSpecials = parser.getText().trim();
				}else if ((isCheckIn) && (startTag.equals("BonusInfoScreenForSharingAppSpecial"))) {
					vipCheckIns.mBonusInfoScreenForSharingAppSpecial = parser.getText().trim();
				}
				break;

			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
				break;
			}
		}
		
		return temp;
		
	}
	
	
	
	
	
	
	
	

	
	/*
	 * Returns the text of the last Phone element in the response, or "INVALID" if there is none.
	 */
	public String getStorePhoneNumber(String uname, String pwd, String storeId) throws IOException, XmlPullParserException {
		
		String phNumber = "INVALID";
		String NAMESPACE = "http://phoneapi.mobileappmanager.com/";
		String METHOD_NAME = "GetStorePhoneNumber";
		String SOAP_ACTION = "http://phoneapi.mobileappmanager.com/GetStorePhoneNumber";
		String URL = "https://api.store-service.example/WebService.asmx";
		
		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("username",uname);
		request.addProperty("password",pwd);
		request.addProperty("storeId",storeId);
		request.addProperty("phoneId",mPhoneId); 
		
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet=true;
		
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);

		
		// get the response 
		String response1 = envelope.getResponse().toString();
		
		// The response is a list of Phone elements, which may be empty
		Log.e("response: ", response1);
		
		
		// Parsing the response
		// create a parser that does namespace processing
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response1));
		int event_tag = parser.nextToken();
		boolean isParsing = true;

		String startTag = "";
		
		while (isParsing) {
			event_tag = parser.nextToken();
			switch (event_tag) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				startTag = parser.getName();
				break;
			case XmlPullParser.TEXT:
			case XmlPullParser.CDSECT:
				if(startTag.equals("Table") || startTag.equals("DataSet") )
				{
				}
				else if(startTag.equals("Phone"))
				{
					phNumber = parser.getText().trim();
				}
				
				break;
			case XmlPullParser.END_TAG:
				startTag = "";
				if (parser.getName().equals("Table")) {
					
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
				break;
			}
		}
		
		return phNumber;
		
	}
	
}
