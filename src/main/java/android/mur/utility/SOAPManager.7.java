package android.mur.utility;
import android.mur.ds.VIPCardDetail;
import android.mur.ds.VIPRegistationFields;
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

	public VIPCardDetail getVIPCardDetails(String uname, String pwd,
			String storeId) throws IOException, XmlPullParserException {
		final String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetVIPCard";
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;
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
		VIPCardDetail temp = new VIPCardDetail();
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();

		parser.setInput(new StringReader(response));
		parser.nextToken();
		boolean isParsing = true;
		int event_type;
		String startTag = "";
		while (isParsing) {
			event_type = parser.nextToken();
			switch (event_type) {
			case XmlPullParser.START_TAG:
				startTag = parser.getName();

				break;

			case XmlPullParser.TEXT:
				if (startTag.equals("VIPCardColor")) {
					temp.mVIPCardColor = parser.getText().trim();
				} else if (startTag.equals("VIPCardLogoURL")) {
					temp.mVIPCardLogoURL = LoadImage(parser.getText().trim());
				} else if (startTag.equals("DateTime")) {
					temp.mDateTime = parser.getText().trim();
				} else if (startTag.equals("BarcodeImageLocation")) {
					temp.mBarcodeImageLocation = LoadImage(parser.getText()
							.trim());
				} else if (startTag.equals("CardNumber")) {
					temp.mVIPCardNumber = parser.getText().trim();
				} else if (startTag.equals("FirstName")) {
					temp.mVIPFirstName = parser.getText().trim();
				} else if (startTag.equals("LastName")) {
					temp.mVIPLastName = parser.getText().trim();
				} else if (startTag.equals("PointBalance")) {
					temp.mVIPPointBalance = parser.getText().trim();
				} else if (startTag.equals("StoredValueBalance")) {
					temp.mVIPStoredValueBalance = parser.getText().trim();
				} else if (startTag.equals("SignUpDate")) {
					temp.mVIPSignUpDate = parser.getText().trim();
				}
				break;

			case XmlPullParser.CDSECT:
				if (startTag.equals("VIPCardColor")) {
					temp.mVIPCardColor = parser.getText().trim();
				} else if (startTag.equals("VIPCardLogoURL")) {
					temp.mVIPCardLogoURL = LoadImage(parser.getText().trim());
				} else if (startTag.equals("DateTime")) {
					temp.mDateTime = parser.getText().trim();
				} else if (startTag.equals("BarcodeImageLocation")) {
					temp.mBarcodeImageLocation = LoadImage(parser.getText()
							.trim());
				} else if (startTag.equals("CardNumber")) {
					temp.mVIPCardNumber = parser.getText().trim();
				} else if (startTag.equals("FirstName")) {
					temp.mVIPFirstName = parser.getText().trim();
				} else if (startTag.equals("LastName")) {
					temp.mVIPLastName = parser.getText().trim();
				} else if (startTag.equals("PointBalance")) {
					temp.mVIPPointBalance = parser.getText().trim();
				} else if (startTag.equals("StoredValueBalance")) {
					temp.mVIPStoredValueBalance = parser.getText().trim();
				} else if (startTag.equals("SignUpDate")) {
					temp.mVIPSignUpDate = parser.getText().trim();
				}
				break;

			case XmlPullParser.END_TAG:
				startTag = "";

				parser.getName().equals("Table");
				break;

			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
				break;

			default:
				break;
			}
		}

		return temp;
	}

	public VIPRegistationFields getVIPRegistrationFields(String uname,
			String pwd, String storeId) throws IOException,
			XmlPullParserException {
		final String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetRegistrationFields";
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;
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
		VIPRegistationFields temp = new VIPRegistationFields();
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();

		parser.setInput(new StringReader(response));
		parser.nextToken();
		boolean isParsing = true;
		int event_type;
		String startTag = "";
		while (isParsing) {
			event_type = parser.nextToken();
			switch (event_type) {
			case XmlPullParser.START_TAG:
				startTag = parser.getName();

				break;

			case XmlPullParser.TEXT:
				if (startTag.equals("NamePrefixShow")) {
					temp.isNamePrefix = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("NamePrefixReq")) {
					temp.isNamePrefixMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("FirstNameShow")) {
					temp.isFirstName = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("FirstNameReq")) {
					temp.isFirstNameMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("LastNameShow")) {
					temp.isLastName = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("LastNameReq")) {
					temp.isLastNameMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("StAddressShow")) {
					temp.isStAddress = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("StAddressReq")) {
					temp.isStAddressMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("StAddress2Show")) {
					temp.isStAddress2 = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("StAddress2Req")) {
					temp.isStAddress2Mandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("CityShow")) {
					temp.isCity = Boolean.parseBoolean(parser.getText().trim());
				} else if (startTag.equals("CityReq")) {
					temp.isCityMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("StateShow")) {
					temp.isState = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("StateReq")) {
					temp.isStateMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("ZipShow")) {
					temp.isZip = Boolean
							.parseBoolean(parser.getText().trim());
				} else if (startTag.equals("ZipReq")) {
					temp.isZipMandatory = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("PhoneShow")) {
					temp.isPhone = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("PhoneReq")) {
					temp.isPhoneMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("EmailShow")) {
					temp.isEmail = Boolean
							.parseBoolean(parser.getText().trim());
				} else if (startTag.equals("EmailReq")) {
					temp.isEmailMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("BirthdayMonthDayShow")) {
					temp.isBirthdayMonthDay = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("BirthdayMonthDayReq")) {
					temp.isBirthdayMonthDayMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("HouseNumShow")) {
					temp.isHouseNum = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("HouseNumReq")) {
					temp.isHouseNumMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				}
				break;

			case XmlPullParser.CDSECT:
				if (startTag.equals("NamePrefixShow")) {
					temp.isNamePrefix = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("NamePrefixReq")) {
					temp.isNamePrefixMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("FirstNameShow")) {
					temp.isFirstName = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("FirstNameReq")) {
					temp.isFirstNameMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("LastNameShow")) {
					temp.isLastName = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("LastNameReq")) {
					temp.isLastNameMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("StAddressShow")) {
					temp.isStAddress = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("StAddressReq")) {
					temp.isStAddressMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("StAddress2Show")) {
					temp.isStAddress2 = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("StAddress2Req")) {
					temp.isStAddress2Mandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("CityShow")) {
					temp.isCity = Boolean.parseBoolean(parser.getText().trim());
				} else if (startTag.equals("CityReq")) {
					temp.isCityMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("StateShow")) {
					temp.isState = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("StateReq")) {
					temp.isStateMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("ZipShow")) {
					temp.isZip = Boolean
							.parseBoolean(parser.getText().trim());
				} else if (startTag.equals("ZipReq")) {
					temp.isZipMandatory = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("PhoneShow")) {
					temp.isPhone = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("PhoneReq")) {
					temp.isPhoneMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("EmailShow")) {
					temp.isEmail = Boolean
							.parseBoolean(parser.getText().trim());
				} else if (startTag.equals("EmailReq")) {
					temp.isEmailMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("BirthdayMonthDayShow")) {
					temp.isBirthdayMonthDay = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("BirthdayMonthDayReq")) {
					temp.isBirthdayMonthDayMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (startTag.equals("HouseNumShow")) {
					temp.isHouseNum = Boolean.parseBoolean(parser.getText()
							.trim());
				} else if (startTag.equals("HouseNumReq")) {
					temp.isHouseNumMandatory = Boolean.parseBoolean(parser
							.getText().trim());
				}
				break;

			case XmlPullParser.END_TAG:
				startTag = "";

				parser.getName().equals("Table");
				break;

			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
				break;

			default:
				break;
			}
		}

		return temp;
	}

	public boolean updateVIPProfile(String uname, String pwd, String storeId,
			String prefix, String fname, String lname, String street1,
			String street2, String city, String state, String zip,
			String ph, String email, String bday, String numOfPeople)
			throws IOException, XmlPullParserException {
		final String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "UpdateRegistration";
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String URL = "http://soap.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);
		request.addProperty("namePrefix", prefix);
		request.addProperty("firstName", fname);
		request.addProperty("lastName", lname);
		request.addProperty("streetAddressLine1", street1);
		request.addProperty("streetAddressLine2", street2);
		request.addProperty("city", city);
		request.addProperty("state", state);
		request.addProperty("zip", zip);
		request.addProperty("country", "US");
		request.addProperty("phoneNumber", ph);
		request.addProperty("emailAddress", email);
		request.addProperty("birthday", bday);
		request.addProperty("houseNum", numOfPeople);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
				reqTimeOut);
		androidHttpTransport.call(SOAP_ACTION, envelope);

		String response = envelope.getResponse().toString();

		Log.e("response: ", response);
		return true;
	}

	public boolean registerVIP(String uname, String pwd, String storeId,
			String prefix, String fname, String lname, String street1,
			String street2, String city, String state, String zip,
			String ph, String email, String bday, String numOfPeople)
			throws IOException, XmlPullParserException {
		final String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "Register";
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String URL = "http://soap.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);
		request.addProperty("namePrefix", prefix);
		request.addProperty("firstName", fname);
		request.addProperty("lastName", lname);
		request.addProperty("streetAddressLine1", street1);
		request.addProperty("streetAddressLine2", street2);
		request.addProperty("city", city);
		request.addProperty("state", state);
		request.addProperty("zip", zip);
		request.addProperty("country", "US");
		request.addProperty("phoneNumber", ph);
		request.addProperty("emailAddress", email);
		request.addProperty("birthday", bday);
		request.addProperty("houseNum", numOfPeople);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
				reqTimeOut);
		androidHttpTransport.call(SOAP_ACTION, envelope);

		String response = envelope.getResponse().toString();

		Log.e("response: ", response);
		return true;
	}

	public String getAboutApp(String uname, String pwd, String storeId)
			throws IOException, XmlPullParserException {
		String aboutUs = "INVALID";
		final String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetAboutThisApp";
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;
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

		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();

		parser.setInput(new StringReader(response));
		parser.nextToken();
		boolean isParsing = true;
		int event_type;
		String startTag = "";
		while (isParsing) {
			event_type = parser.nextToken();
			switch (event_type) {
			case XmlPullParser.START_TAG:
				startTag = parser.getName();

				break;

			case XmlPullParser.TEXT:
				if (startTag.equals("About")) {
					aboutUs = parser.getText().trim();
				}
				break;

			case XmlPullParser.CDSECT:
				if (startTag.equals("About")) {
					aboutUs = parser.getText().trim();
				}
				break;

			case XmlPullParser.END_TAG:
				startTag = "";

				parser.getName().equals("Table");
				break;

			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
				break;

			default:
				break;
			}
		}

		return aboutUs;
	}

	public boolean OpenPushNotification(String pushId) {
		final String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "OpenPushNotification";
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String URL = "http://soap.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		request.addProperty("PushId", pushId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
				reqTimeOut);
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);

			if (envelope != null && envelope.getResponse() != null) {
				envelope.getResponse().toString();
				return true;
			} else {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;

		}

	}

}
