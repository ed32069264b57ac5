package android.mur.utility;

import android.mur.ds.VIPAvailableRewards;
import android.mur.ds.VIPGeneralInfo;
import android.mur.ds.VIPProfile;
import android.mur.ds.VIPRewardStatus;
import android.mur.ds.VIPTransactionHistory;
import android.util.Log;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SOAPManager {

	String mPhoneId = null;
	int reqTimeOut = 60000;

	public VIPProfile getVIPProfile(String uname, String pwd, String storeId)
			throws IOException, XmlPullParserException {
		String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetVIPProfile";
		String SOAP_ACTION = "http://soap.service.example/GetVIPProfile";
		String URL = "http://soap.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
				reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);
		String response = envelope.getResponse().toString();
		Log.e("reward response: ", response);

		VIPProfile temp = new VIPProfile();
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));

		parser.nextToken();

		String startTag = "";
		boolean isParsing = true;
		while (isParsing) {

			int next = parser.nextToken();

			switch (next) {
			case XmlPullParser.START_TAG:
				startTag = parser.getName();
				break;
			case XmlPullParser.TEXT:
				if (startTag.equals("CardNumber")) {
					temp.mCardNumber = parser.getText().trim();
				} else if (startTag.equals("NamePrefix")) {
					temp.mNamePrefix = parser.getText().trim();
				} else if (startTag.equals("FirstName")) {
					temp.mFirstName = parser.getText().trim();
				} else if (startTag.equals("LastName")) {
					temp.mLastName = parser.getText().trim();
				} else if (startTag.equals("StAddress")) {
					temp.mStAddress = parser.getText().trim();
				} else if (startTag.equals("StAddress2")) {
					temp.mStAddress2 = parser.getText().trim();
				} else if (startTag.equals("City")) {
					temp.mCity = parser.getText().trim();
				} else if (startTag.equals("State")) {
					temp.mState = parser.getText().trim();
				} else if (startTag.equals("Zip")) {
					temp.mZip = parser.getText().trim();
				} else if (startTag.equals("Country")) {
					temp.mCountry = parser.getText().trim();
				} else if (startTag.equals("PhoneNumber1")) {
					temp.mPhoneNumber1 = parser.getText().trim();
				} else if (startTag.equals("EmailAddress")) {
					temp.mEmailAddress = parser.getText().trim();
				} else if (startTag.equals("Birthday")) {
					temp.mBirthday = parser.getText().trim();
				} else if (startTag.equals("numInHousehold")) {
					temp.mNumInHousehold = parser.getText().trim();
				}

				break;
			case XmlPullParser.END_TAG:
				startTag = "";
				if (parser.getName().equals("Table")) {

				}
				break;

			case XmlPullParser.CDSECT:
				if (startTag.equals("CardNumber")) {
					temp.mCardNumber = parser.getText().trim();
				} else if (startTag.equals("NamePrefix")) {
					temp.mNamePrefix = parser.getText().trim();
				} else if (startTag.equals("FirstName")) {
					temp.mFirstName = parser.getText().trim();
				} else if (startTag.equals("LastName")) {
					temp.mLastName = parser.getText().trim();
				} else if (startTag.equals("StAddress")) {
					temp.mStAddress = parser.getText().trim();
				} else if (startTag.equals("StAddress2")) {
					temp.mStAddress2 = parser.getText().trim();
				} else if (startTag.equals("City")) {
					temp.mCity = parser.getText().trim();
				} else if (startTag.equals("State")) {
					temp.mState = parser.getText().trim();
				} else if (startTag.equals("Zip")) {
					temp.mZip = parser.getText().trim();
				} else if (startTag.equals("Country")) {
					temp.mCountry = parser.getText().trim();
				} else if (startTag.equals("PhoneNumber1")) {
					temp.mPhoneNumber1 = parser.getText().trim();
				} else if (startTag.equals("EmailAddress")) {
					temp.mEmailAddress = parser.getText().trim();
				} else if (startTag.equals("Birthday")) {
					temp.mBirthday = parser.getText().trim();
				} else if (startTag.equals("numInHousehold")) {
					temp.mNumInHousehold = parser.getText().trim();
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
				break;

			}
		}
		return temp;
	}

	public ArrayList<VIPTransactionHistory> getVIPTransactionHistroy(
			String uname, String pwd, String storeId) throws IOException,
			XmlPullParserException {
		ArrayList<VIPTransactionHistory> mTransactionHistories = new ArrayList<VIPTransactionHistory>();
		String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetVIPTransactionHistory";
		String SOAP_ACTION = "http://soap.service.example/GetVIPTransactionHistory";
		String URL = "http://soap.service.example/Service.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
				reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);
		String response = envelope.getResponse().toString();
		Log.e("reward response: ", response);
		VIPTransactionHistory temp = null;
		KXmlParser parser = new KXmlParser();
		parser.setInput(new StringReader(response.replaceAll("&", "&amp;")));

		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {

				if (parser.getName().equals("Transaction")) {
					temp = new VIPTransactionHistory();
				}

				if (parser.getName().equals("TransactionId")) {
					temp.mTransactionId = parser.nextText();
				} else if (parser.getName().equals("Time")) {
					temp.mTime = parser.nextText();
				} else if (parser.getName().equals("Amount")) {
					temp.mAmount = parser.nextText();
				} else if (parser.getName().equals("Type")) {
					temp.mType = parser.nextText();
				} else if (parser.getName().equals("PointsEarned")) {
					temp.mPointsEarned = parser.nextText();
				} else if (parser.getName().equals("PointBalance")) {
					temp.mPointBalance = parser.nextText();
				} else if (parser.getName().equals("Voided")) {
					temp.mVoided = parser.nextText();
				}

			}

			if (parser.getEventType() == XmlPullParser.END_TAG) {
				if (parser.getName().equals("Table")) {

				}

				if (parser.getName().equals("Transaction")) {
					mTransactionHistories.add(temp);
				}
			}

		}
		return mTransactionHistories;
	}

	public ArrayList<VIPAvailableRewards> getVIPAvailableRewards(String uname,
			String pwd, String storeId) throws IOException,
			XmlPullParserException {
		ArrayList<VIPAvailableRewards> mAvailableRewards = new ArrayList<VIPAvailableRewards>();
		String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetVIPAvailableRewards";
		String SOAP_ACTION = "http://soap.service.example/GetVIPAvailableRewards";
		String URL = "http://soap.service.example/Service.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
				reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);
		String response = envelope.getResponse().toString();
		Log.e("reward response: ", response);
		VIPAvailableRewards temp = null;
		KXmlParser parser = new KXmlParser();
		parser.setInput(new StringReader(response.replaceAll("&", "&amp;")));

		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {

				if (parser.getName().equals("RewardCertificate")) {
					temp = new VIPAvailableRewards();
				}

				if (parser.getName().equals("PromoCode")) {
					temp.mPromoCode = parser.nextText();
				}
				if (parser.getName().equals("SentDate")) {
					temp.mSentDate = parser.nextText();
				}
				if (parser.getName().equals("ExpDate")) {
					temp.mExpDate = parser.nextText();
				}
				if (parser.getName().equals("Offer")) {
					temp.mOffer = parser.nextText();
				}

			}
			if (parser.getEventType() == XmlPullParser.END_TAG) {
				if (parser.getName().equals("Table")) {

				}

				if (parser.getName().equals("RewardCertificate")) {
					mAvailableRewards.add(temp);
				}
			}

		}
		return mAvailableRewards;
	}

	public VIPRewardStatus getVIPRewardStaus(String uname, String pwd,
			String storeId) throws IOException, XmlPullParserException {

		String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetVIPRewardStatus";
		String SOAP_ACTION = "http://soap.service.example/GetVIPRewardStatus";
		String URL = "http://soap.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
				reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);
		String response = envelope.getResponse().toString();
		Log.e("reward response: ", response);

		VIPRewardStatus temp = new VIPRewardStatus();
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));

		parser.nextToken();

		String startTag = "";
		boolean isParsing = true;
		while (isParsing) {

			int next = parser.nextToken();

			switch (next) {
			case XmlPullParser.START_TAG:
				startTag = parser.getName();
				break;
			case XmlPullParser.TEXT:
				if (startTag.equals("PointBalance")) {
					temp.mPointBalance = parser.getText().trim();
				} else if (startTag.equals("PointsNeededForNextReward")) {
					temp.mPointsNeededForNextReward = parser.getText().trim();
				} else if (startTag.equals("NextReward")) {
					temp.mNextReward = parser.getText().trim();
				}

				break;
			case XmlPullParser.END_TAG:
				startTag = "";
				if (parser.getName().equals("Table")) {

				}
				break;

			case XmlPullParser.CDSECT:
				if (startTag.equals("PointBalance")) {
					temp.mPointBalance = parser.getText().trim();
				} else if (startTag.equals("PointsNeededForNextReward")) {
					temp.mPointsNeededForNextReward = parser.getText().trim();
				} else if (startTag.equals("NextReward")) {
					temp.mNextReward = parser.getText().trim();
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
				break;

			}
		}
		return temp;
	}

	public VIPGeneralInfo getVIPGeneralInfo(String uname, String pwd,
			String storeId) throws IOException, XmlPullParserException {

		String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetVIPGeneralData";
		String SOAP_ACTION = "http://soap.service.example/GetVIPGeneralData";
		String URL = "http://soap.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
				reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);
		String response = envelope.getResponse().toString();
		Log.e("response: ", response);

		VIPGeneralInfo temp = new VIPGeneralInfo();
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));

		parser.nextToken();

		String startTag = "";
		boolean isParsing = true;
		while (isParsing) {

			int next = parser.nextToken();

			switch (next) {
			case XmlPullParser.START_TAG:
				startTag = parser.getName();
				break;
			case XmlPullParser.TEXT:
				if (startTag.equals("AvailableVIPRewards")) {
					temp.mAvailableVIPRewards = parser.getText().trim();
				} else if (startTag.equals("AppBonusPointsEarned")) {
					temp.mAppBonusPointsEarned = parser.getText().trim();
				} else if (startTag.equals("PointBalance")) {
					temp.mPointBalance = parser.getText().trim();
				} else if (startTag.equals("PointsNeededForNextReward")) {
					temp.mPointsNeededForNextReward = parser.getText().trim();
				} else if (startTag.equals("StoredValueBalance")) {
					temp.mStoredValueBalance = parser.getText().trim();
				} else if (startTag.equals("VIPAboutPage")) {
					temp.mVIPAboutPage = parser.getText().trim();
				} else if (startTag.equals("VIPHowToEarnBonusPoints")) {
					temp.mVIPHowToEarnBonusPoints = parser.getText().trim();
				}

				break;
			case XmlPullParser.END_TAG:
				startTag = "";
				if (parser.getName().equals("Table")) {

				}
				break;

			case XmlPullParser.CDSECT:
				if (startTag.equals("AvailableVIPRewards")) {
					temp.mAvailableVIPRewards = parser.getText().trim();
				} else if (startTag.equals("AppBonusPointsEarned")) {
					temp.mAppBonusPointsEarned = parser.getText().trim();
				} else if (startTag.equals("PointBalance")) {
					temp.mPointBalance = parser.getText().trim();
				} else if (startTag.equals("PointsNeededForNextReward")) {
					temp.mPointsNeededForNextReward = parser.getText().trim();
				} else if (startTag.equals("StoredValueBalance")) {
					temp.mStoredValueBalance = parser.getText().trim();
				} else if (startTag.equals("VIPAboutPage")) {
					temp.mVIPAboutPage = parser.getText().trim();
				} else if (startTag.equals("VIPHowToEarnBonusPoints")) {
					temp.mVIPHowToEarnBonusPoints = parser.getText().trim();
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
				break;

			}
		}
		return temp;
	}

}
