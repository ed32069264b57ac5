/*
 * Provides the app's client for its store web services. Most public methods build a ksoap2 SOAP
 * 1.1 request that carries the user name, password, store id and the device id captured at
 * construction. Each request is sent with a one-minute timeout, and the XML string in the reply is
 * turned into the app's data objects with a pull parser. Most parsers remember the name of the
 * latest start tag, clear it at each end tag, and copy the text or CDATA that follows into the
 * matching field; list items are created at their element's start tag and appended at its end tag.
 * Yes/no calls share getReturnVariable, and image URLs in replies are downloaded on the spot
 * through LoadImage and OpenHttpConnection. registerUser alone posts a URL-encoded form through an
 * Apache HTTP client whose objects are instance fields reused on every call, and every network
 * step blocks the calling thread.
 */
package android.mur.utility;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.mur.ds.BonusDetail;
import android.mur.ds.CalendarEvent;
import android.mur.ds.CheckInInfo;
import android.mur.ds.CheckInInfoOther;
import android.mur.ds.Event;
import android.mur.ds.IntialInformation;
import android.mur.ds.MediaDetails;
import android.mur.ds.MediaInformation;
import android.mur.ds.MenuCategory;
import android.mur.ds.MenuInformation;
import android.mur.ds.MenuItem;
import android.mur.ds.MenuType;
import android.mur.ds.MessageAlerts;
import android.mur.ds.MyCheckInInfo;
import android.mur.ds.MyDeal;
import android.mur.ds.ShareInfo;
import android.mur.ds.SocialNetworkInfo;
import android.mur.ds.StoreInformation;
import android.mur.ds.VIPAppSpecial;
import android.mur.ds.VIPAvailableRewards;
import android.mur.ds.VIPCardDetail;
import android.mur.ds.VIPGeneralInfo;
import android.mur.ds.VIPProfile;
import android.mur.ds.VIPRegistationFields;
import android.mur.ds.VIPRewardStatus;
import android.mur.ds.VIPTransactionHistory;
import android.net.Uri;
import android.os.Environment;
import com.evmemex.android.VIPCheckIns;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import org.kxml2.io.KXmlParser;

/**
 * Holds the device id, the timeout and the HTTP objects that registerUser reuses. Because
 * registerUser clears and refills a shared parameter list and a shared post object, calls on one
 * instance must not overlap. The SOAP methods build their request, envelope and transport as local
 * objects each time.
 */
public class SOAPManager
{
	
	/**
	 * Device id read once in the constructor and sent as the phoneId property of nearly every
	 * request. It stays null when the telephony service reports no id.
	 */
	String mPhoneId = null;
	/**
	 * Timeout in milliseconds handed to every HttpTransportSE this class creates: 1000*60 = 60000
	 * ms, so a silent server blocks a call for up to one minute.
	 */
	int reqTimeOut  = 1000*60;
	
	/**
	 * The Context is used only to reach the telephony service. Reading the device id there needs
	 * the phone-state permission; the four HTTP objects created here are the ones registerUser
	 * later reuses.
	 */
	public SOAPManager(Context ctx)
	{
		// These assignments run after the field initializers further down, which set the same four
		// fields to null. Java runs all field initializers before the constructor body, whatever
		// their place in the class, so the values set here are the ones that remain.
		mHttpClient        = new DefaultHttpClient();
		mResponseHandler   = new BasicResponseHandler();
		mNameValuePair     = new ArrayList<NameValuePair>();
		mHttpPost          = new HttpPost();
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// The id is stored and never refreshed, so the device id sent with every call is the one
		// seen when this object was built.
		mPhoneId = tm.getDeviceId();
		Log.e("PhoneId",""+mPhoneId);
	}
	
	/**
	 * Sends a rating, a comment and a Base64 image string to the feedback operation and returns
	 * its Return flag. Transport and parse errors are printed and turned into false rather than
	 * thrown, so false covers both a refusal by the server and a failed call.
	 */
	public boolean postCheckinFeedback(String uname,String pwd,String storeId,String ratings,String comments,String imgBase64)
	{
		// Namespace, method name and endpoint are declared as locals in each method, so changing
		// the service host or namespace means editing each method on its own.
		String NAMESPACE = "http://soap.vendor.example/";
		String METHOD_NAME = "PostFeedback";
		String URL = "https://soap.vendor.example/MURWebService.asmx";
		// The SOAPAction value is the namespace followed by the operation name, the pairing the
		// envelope's dotNet mode relies on to pick the operation.
		String SOAP_ACTION = NAMESPACE+METHOD_NAME;

		/*
		 * Prepare the request..
		 */
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		// ksoap2 writes properties in the order they are added, so the element order in the
		// request follows these lines.
		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);
		request.addProperty("rating", ratings );
		request.addProperty("comments", comments);
		request.addProperty("image",imgBase64);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet=true makes ksoap2 encode the request in the form .NET web services read, with the
		// parameters qualified by the method's namespace.
		envelope.dotNet=true;
		envelope.setOutputSoapObject(request);

		/*
		 * Make the SOAP call.
		 */
		HttpTransportSE se = new HttpTransportSE(URL,reqTimeOut);
		try {
			// Blocks until the reply arrives or the timeout passes; the reply is parsed into the
			// envelope's body.
			se.call(SOAP_ACTION, envelope); //Supply soap action here.
			// getResponse gives the first value in the response body, and its string form is the
			// XML text that getReturnVariable scans; when the body is a SOAP fault, getResponse
			// throws it as an IOException subclass.
			String response = envelope.getResponse().toString();
			Log.e(" postCheckinFeedback response: ",response);
			return getReturnVariable(response);
		}
		catch (IOException e) 
		{
			// A SOAP fault or network error lands here; it is printed and the method falls through
			// to return false.
			e.printStackTrace();
		}
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Stores the user's push-text, push-badge and location-sharing preferences on the server and
	 * returns the Return flag. The Boolean objects are added as typed properties. Errors are
	 * handled as in postCheckinFeedback: printed, then reported as false.
	 */
	public boolean saveSettings(String uname,String pwd,String storeId,Boolean acceptPushTextNotifications, 
			Boolean acceptPushBadgeNotifications, Boolean allowCurrentLocation)
	{
		String NAMESPACE = "http://soap.vendor.example/";
		String METHOD_NAME = "SaveSettings";
		String URL = "https://soap.vendor.example/MURWebService.asmx";
		String SOAP_ACTION = NAMESPACE+METHOD_NAME;

		/*
		 * Prepare the request..
		 */
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);
		request.addProperty("acceptPushTextNotifications", acceptPushTextNotifications );
		request.addProperty("acceptPushBadgeNotifications", acceptPushBadgeNotifications);
		request.addProperty("allowCurrentLocation",allowCurrentLocation);

		Log.v("saveSettings ", " PushText "+acceptPushTextNotifications+" PushBadge "+acceptPushBadgeNotifications
				+" CurrentLocation  "+allowCurrentLocation );
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet=true;
		envelope.setOutputSoapObject(request);

		/*
		 * Make the SOAP call.
		 */
		HttpTransportSE se = new HttpTransportSE(URL,reqTimeOut);
		// The call sequence matches postCheckinFeedback; only the operation name and the
		// preference properties differ.
		try {
			se.call(SOAP_ACTION, envelope); //Supply soap action here.
			String response = envelope.getResponse().toString();
			Log.e(" postCheckinFeedback response: ",response);
			return getReturnVariable(response);
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Turns a reply into a yes/no result by scanning the XML for a Return element. The first
	 * Return element whose value is exactly 0 or 1 decides: its first attribute is checked at the
	 * start tag, then its text or CDATA content. No Return element, any other value, or a parse
	 * error all give false, and exceptions are printed, never thrown.
	 */
	private boolean getReturnVariable(String response)
	{
		String tag = "";
		XmlPullParserFactory x;
		try {
			x = XmlPullParserFactory.newInstance();
			x.setNamespaceAware(true);
			XmlPullParser parser = x.newPullParser();
			parser.setInput(new StringReader(response));
			// No token is consumed before this loop, unlike most parsers below, so every token of
			// the reply, the first one included, reaches the switch.
			boolean isDone = true;
			while(isDone)
			{
				// nextToken reports CDATA as its own CDSECT event instead of merging it into TEXT,
				// which is why CDSECT has a case of its own.
				int eventType = parser.nextToken();
				switch(eventType)
				{
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					// Only attribute index 0 is consulted, whatever its name. For example, a
					// Return start tag whose first attribute is "1" returns true before its text
					// is even read.
					if(tag.equals("Return") && parser.getAttributeCount() > 0)
					{
						// A first attribute with any other value does not decide; the scan goes on
						// to the element's text.
						String status = parser.getAttributeValue(0);
						if(status.equalsIgnoreCase("0"))
							return false;
						else if(status.equalsIgnoreCase("1"))
							return true;
					}
					break;

				case XmlPullParser.TEXT:
					// tag still holds the name of the last start tag, so only text directly inside
					// Return is examined; the END_TAG case clears it, so text after the closing
					// Return tag is not.
					if(tag.equals("Return"))
					{
						// The text is compared untrimmed. Content that is exactly 0 or 1 decides
						// at once; a value padded with spaces or line breaks matches neither, so
						// the scan goes on and, if nothing else decides, ends in false.
						String status = parser.getText();
						if(status.equalsIgnoreCase("0"))
							return false;
						else if(status.equalsIgnoreCase("1"))
							return true;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					isDone = false;
					break;
				case XmlPullParser.END_TAG:
					// Clearing the tag at every end tag keeps whitespace between elements from
					// being read as a Return value.
					tag = "";
					break;
				// CDATA inside Return is judged like plain text. This is the last case, so control
				// leaves the switch at its end without a break.
				case XmlPullParser.CDSECT:
					if(tag.equals("Return"))
					{
						String status = parser.getText();
						if(status.equalsIgnoreCase("0"))
							return false;
						else if(status.equalsIgnoreCase("1"))
							return true;
					}
				}
			}
		} 
		catch (XmlPullParserException e) {
			// Malformed XML ends the scan here and the method reports false.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Asks the service to send a VIP validation code for the given phone and card number, and
	 * returns the Return flag. Unlike the feedback and settings calls, transport errors and SOAP
	 * faults propagate to the caller as exceptions.
	 */
	public boolean validateVIP(String uname,String pwd,String storeId,String phNumber,String cardNumber)
			throws IOException, XmlPullParserException
	{
		String NAMESPACE = "http://soap.vendor.example/";
		String METHOD_NAME = "SendVIPValidationCode";
		String URL = "https://soap.vendor.example/MURWebService.asmx";
		String SOAP_ACTION = NAMESPACE+METHOD_NAME;

		/*
		 * Prepare the request..
		 */
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);
		// The phone number and card number go out exactly as passed; no formatting or checking
		// happens here.
		request.addProperty("phoneNumber", phNumber );
		request.addProperty("cardNumber", cardNumber);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet=true;
		envelope.setOutputSoapObject(request);

		/*
		 * Make the SOAP call.
		 */
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,reqTimeOut);
		// A fault in the reply surfaces from getResponse on the next line as an IOException
		// subclass and propagates.
		androidHttpTransport.call(SOAP_ACTION, envelope); //Supply soap action here.
		String response = envelope.getResponse().toString();
		Log.e("response: ",response);
		return getReturnVariable(response);
	}

	/**
	 * Registers the device's push token with the store and returns the Return flag; transport and
	 * parse errors propagate to the caller.
	 */
	public boolean SendUrbanAirshipId(String uname,String pwd,String storeId,
			String deviceToken)throws IOException, XmlPullParserException
	{
		String NAMESPACE = "http://soap.vendor.example/";
		String METHOD_NAME = "PushNotificationOptIn";
		String URL = "https://soap.vendor.example/MURWebService.asmx";
		String SOAP_ACTION = NAMESPACE+METHOD_NAME;

		/*
		 * Prepare the request..
		 */
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);
		// The token travels alongside the usual credentials, store id and device id.
		request.addProperty("deviceToken", deviceToken );

		Log.e("deviceToken::::::::::::::: ",deviceToken+" / / "+storeId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet=true;
		envelope.setOutputSoapObject(request);

		/*
		 * Make the SOAP call.
		 */
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,reqTimeOut);
		androidHttpTransport.call(SOAP_ACTION, envelope); //Supply soap action here.
		String response = envelope.getResponse().toString();
		Log.e("response: ",response);
		return getReturnVariable(response);
	}

	/**
	 * Client, string response handler, form parameter list and POST request used only by
	 * registerUser. The constructor replaces these null initial values.
	 */
	DefaultHttpClient mHttpClient = null;
	/**
	 * BasicResponseHandler returns the response body as a string and throws for status codes of
	 * 300 and above.
	 */
	ResponseHandler<String> mResponseHandler = null;
	/**
	 * Cleared and refilled on every registerUser call. As an instance field it is shared, so two
	 * registerUser calls on one instance must not run at the same time.
	 */
	List<NameValuePair> mNameValuePair = null;
	HttpPost mHttpPost = null;

	/**
	 * Registers the user by posting a URL-encoded form instead of a SOAP envelope. Returns true
	 * when the server answers with a success status, whatever the body says. Returns false on any
	 * exception, including the one the response handler throws for status codes of 300 and above.
	 */
	public boolean registerUser(String uname,String pwd,String storeId,String namePrefix,
			String fname,String lname,String addr1,String addr2,
			String city,String state,String zip,String country,String ph,
			String email,String bday,String homeNum)
	{
		// Clearing first removes the previous call's pairs; without it, each call would resend all
		// earlier fields.
		mNameValuePair.clear();
		mNameValuePair.add(new BasicNameValuePair("username", uname));
		mNameValuePair.add(new BasicNameValuePair("password", pwd));
		mNameValuePair.add(new BasicNameValuePair("storeId", storeId));
		mNameValuePair.add(new BasicNameValuePair("phoneId", mPhoneId));
		mNameValuePair.add(new BasicNameValuePair("namePrefix", namePrefix));
		mNameValuePair.add(new BasicNameValuePair("firstName", fname));
		mNameValuePair.add(new BasicNameValuePair("lastName",lname));
		mNameValuePair.add(new BasicNameValuePair("streetAddressLine1", addr1));
		mNameValuePair.add(new BasicNameValuePair("streetAddressLine2", addr2));
		mNameValuePair.add(new BasicNameValuePair("city",city));
		mNameValuePair.add(new BasicNameValuePair("state", state));
		mNameValuePair.add(new BasicNameValuePair("zip", zip));
		mNameValuePair.add(new BasicNameValuePair("country", country));
		mNameValuePair.add(new BasicNameValuePair("phoneNumber", ph));
		mNameValuePair.add(new BasicNameValuePair("emailAddress", email));
		mNameValuePair.add(new BasicNameValuePair("birthday", bday));
		mNameValuePair.add(new BasicNameValuePair("houseNum", homeNum));
		// The operation is named in the endpoint's query string; no SOAPAction or envelope is
		// involved in this call.
		String URL = "https://soap.vendor.example/MURWebService.asmx?op=Register";

		try
		{	
			// The shared HttpPost gets a new URI and entity each time, replacing whatever the
			// previous call left.
			mHttpPost.setURI(new URI(URL));
			// UrlEncodedFormEntity encodes the pairs as application/x-www-form-urlencoded using
			// the library's default charset, ISO-8859-1.
			mHttpPost.setEntity(new UrlEncodedFormEntity(mNameValuePair));
			// execute blocks until the whole response is read and hands back its body through the
			// handler; the body is only logged.
			String response = mHttpClient.execute(mHttpPost,mResponseHandler);
			Log.e("response>>>>",response);
		}
		catch(Exception e){
			// Every failure, from a malformed URI to a timeout or an error status, is reported the
			// same way.
			return false;
		}
		return true;
	}

	/**
	 * Calls the initial-data operation for the given store and discards the reply. Only the
	 * request matters to the caller. A SOAP fault still reaches the caller, because getResponse
	 * runs and throws it.
	 */
	public void setMasterStoreForPushNotification(String uname,String pwd, String storeId)
			throws IOException, XmlPullParserException
	{
		String NAMESPACE = "http://soap.vendor.example/";
		String METHOD_NAME = "GetInitialData";
		String URL = "https://soap.vendor.example/MURWebService.asmx";
		String SOAP_ACTION = NAMESPACE+METHOD_NAME;

		/*
		 * Prepare the request..
		 */
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet=true;
		envelope.setOutputSoapObject(request);

		/*
		 * Make the SOAP call.
		 */
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,reqTimeOut);
		androidHttpTransport.call(SOAP_ACTION, envelope); //Supply soap action here.
		// The string is dropped. getResponse stays for the exception it raises when the reply is a
		// fault.
		envelope.getResponse().toString();
	}

    // Calls the web service for the store's initial app data and maps each returned tag onto an IntialInformation.
    public IntialInformation getInitialInformation(String uname, String pwd, String storeId) throws IOException,
            XmlPullParserException {
        String NAMESPACE = "http://api.sample-vendor.example/";
        String METHOD_NAME = "GetInitialData";
        // SOAP_ACTION is spelled out here instead of being built from NAMESPACE and METHOD_NAME,
        // so the two must be kept in step by hand.
        String SOAP_ACTION = "http://api.sample-vendor.example/GetInitialData";
        String URL = "https://api.sample-vendor.example/MURWebService.asmx";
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

        // Tags missing from the reply leave the matching IntialInformation fields at their
        // defaults.
        IntialInformation mIntialInfo = new IntialInformation();
        XmlPullParserFactory x = XmlPullParserFactory.newInstance();
        // With namespace awareness on, getName returns local names without prefixes, so prefixed
        // elements still match the plain tag strings below.
        x.setNamespaceAware(true);
        XmlPullParser parser = x.newPullParser();
        parser.setInput(
                new StringReader(response));
        boolean isParsing = true;
        String type = "";
        // After setInput, nextToken never returns START_DOCUMENT, so that case below never fires.
        // This call consumes the first token of the document, which therefore never reaches the
        // switch.
        parser.nextToken();
        while (isParsing) {
            switch (parser.nextToken()) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Only the most recent start tag is kept, and text is matched on that name
                    // alone, so a field tag is recognised at whatever depth it sits.
                    type = parser.getName();
                    break;
                case XmlPullParser.END_TAG:
                    // Clearing at every end tag stops the whitespace between sibling elements from
                    // overwriting the field just read.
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
                    // Each match overwrites its field, so when a tag's content arrives as several
                    // text or CDATA tokens, only the last piece remains.
                    if (type.equals("OverallMenuName")) {
                        mIntialInfo.mOverallMenuName = parser.getText().trim();
                    } else if (type.equals("SplashScreenLogoURL")) {
                        // Image tags trigger a blocking download and decode through LoadImage on
                        // this thread. A failed download leaves the field null, and parsing goes
                        // on.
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
                        // The font colour goes to the static CONSTANTS field shared by the whole
                        // app, not into mIntialInfo. "b" in any case, or content that trims to
                        // empty, gives 0; "w" gives 1; any other value leaves the previous global
                        // setting. For example, a FontColor holding only a space trims to "" and
                        // sets 0.
                        String fontColorStr = parser.getText().trim();
                        if (fontColorStr.equalsIgnoreCase("b") || fontColorStr.equals("")) {
                            CONSTANTS.GLOBAL_FONT_COLOR = 0;
                        } else if (fontColorStr.equalsIgnoreCase("w")) {
                            CONSTANTS.GLOBAL_FONT_COLOR = 1;
                        }
                    } else if (type.equals("ButtonColor")) {
                        // Same mapping as the font colour, written to the global button colour.
                        String buttonColorStr = parser.getText().trim();
                        if (buttonColorStr.equalsIgnoreCase("b") || buttonColorStr.equals("")) {
                            CONSTANTS.GLOBAL_BUTTON_COLOR = 0;
                        } else if (buttonColorStr.equalsIgnoreCase("w")) {
                            CONSTANTS.GLOBAL_BUTTON_COLOR = 1;
                        }
                    } else if (type.equals("HomeScreenButton_CheckIn")) {
                        // Boolean.parseBoolean is true only for "true" in any case; "1", "yes" or
                        // any other text gives false. The same holds for every flag below.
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
                        // The bonus screen texts are kept as returned, apart from trimming;
                        // nothing here interprets them.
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
                        // Kept as text; turning it into a store choice is left to the caller.
                        mIntialInfo.mDefaultStoreId = parser.getText().trim();
                    } else if (type.equals("MediaGalleryEnable")) {
                        mIntialInfo.isMediaGalleryEnabled =
                                Boolean.parseBoolean(parser.getText().trim());
                    } else if (type.equals("StoreName")) {
                        mIntialInfo.mStoreName = parser.getText().trim();
                    }
                    break;
                // Reaching the end of the document is the only normal exit from this loop; a parse
                // error leaves by exception instead.
                case XmlPullParser.END_DOCUMENT:
                    isParsing = false;
                    break;
            }
        }


        return mIntialInfo;
    }

	/**
	 * Fetches the store calendar and returns one CalendarEvent per CalendarEvent element, in
	 * document order. An empty list means the reply held no events; transport errors and faults
	 * propagate.
	 */
	public ArrayList<CalendarEvent> getCalendar(String uname,String pwd, String storeId) throws IOException, XmlPullParserException
	{

		ArrayList<CalendarEvent> mEvents = new ArrayList<CalendarEvent>() ;

		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "GetCalendar";
		String SOAP_ACTION = "http://api.service.example/GetCalendar";
		String URL ="https://api.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 

		request.addProperty("username",uname);
		request.addProperty("password",pwd);
		request.addProperty("storeId",storeId);
		request.addProperty("phoneId",mPhoneId);

		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// The transport is created per call with the shared timeout, so no connection state
		// carries over between calls.
		HttpTransportSE   androidHttpTransport = new HttpTransportSE(URL,reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);
		String response =envelope.getResponse().toString();
		Log.e("response: ",response);

		// The event being filled. A new one is created at each CalendarEvent start tag and
		// appended at its end tag, so every element yields its own object.
		CalendarEvent temp = null;
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));
		parser.nextToken();// XmlPullParser.START_DOCUMENT
		boolean isParsing = true;
		String startTag = "";
		while (isParsing) {
			int next = parser.nextToken();
			switch (next) {
			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
				break;
			case XmlPullParser.START_TAG:
				startTag =parser.getName();
				if (startTag.equals("CalendarEvent")) {
					temp = new CalendarEvent();
				}
				break;
			// text and CDATA content are handled alike
			case XmlPullParser.TEXT:
			case XmlPullParser.CDSECT:
				// Field tags are expected inside a CalendarEvent, since temp is set only once such
				// an element has started.
				if(startTag.equals("EventId"))
				{
					temp.mEventId=parser.getText().trim();
				}
				else if(startTag.equals("EventDate"))
				{
					temp.mEventDate=parser.getText().trim();
				}
				else if(startTag.equals("EventTitle"))
				{
					temp.mEventTitle=parser.getText().trim();
				}
				break;
			case XmlPullParser.END_TAG:
				startTag="";
				// The end-tag name comes from the parser, because startTag has just been cleared.
				String endTag = parser.getName();
				
				if (endTag.equals("CalendarEvent")) {
					mEvents.add(temp);
				}
				break;
			}
		}
		return mEvents;

	}

	/**
	 * Fetches one event's details by id and fills a single Event from the flat reply. If a tag
	 * appears more than once, the later value overwrites the earlier one.
	 */
	public Event getCalendarEvent(String uname,String pwd, String storeId, String evenId) throws IOException, XmlPullParserException
	{
		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "GetCalendarEvent";
		String SOAP_ACTION = "http://api.service.example/GetCalendarEvent";
		String URL ="https://api.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 

		request.addProperty("username",uname);
		request.addProperty("password",pwd);
		request.addProperty("storeId",storeId);
		request.addProperty("phoneId",mPhoneId);
		// The event id is passed through as given; the parameter name spelled evenId is the same
		// value.
		request.addProperty("eventId",evenId);

		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE   androidHttpTransport = new HttpTransportSE(URL,reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);
		String response =envelope.getResponse().toString();
		Log.e("response: ",response);

		// The Event exists before parsing, so a reply lacking a field leaves that field at its
		// default instead of failing.
		Event temp = new Event();
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));
		parser.nextToken();// XmlPullParser.START_DOCUMENT
		boolean isParsing = true;
		String startTag = "";
		while (isParsing) {
			int next = parser.nextToken();
			switch (next) {
			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
				break;
			case XmlPullParser.START_TAG:
				startTag =parser.getName();
				
				break;
			// text and CDATA content are handled alike
			case XmlPullParser.TEXT:
			case XmlPullParser.CDSECT:
				if(startTag.equals("EventDate"))
				{
					temp.mEventDate=parser.getText().trim();
				}
				else if(startTag.equals("EventTitle"))
				{
					temp.mEventTitle=parser.getText().trim();
				}
				else if(startTag.equals("EventTimeType"))
				{
					temp.mEventTimeType=parser.getText().trim();
				}
				else if(startTag.equals("EventTimeOpenText"))
				{
					temp.mEventTimeOpenText=parser.getText().trim();
				}
				else if(startTag.equals("EventTimeSpecific"))
				{
					temp.mEventTimeSpecific=parser.getText().trim();
				}
				else if(startTag.equals("EventVenue"))
				{
					temp.mEventVenue=parser.getText().trim();
				}
				else if(startTag.equals("EventBody"))
				{
					temp.mEventBody=parser.getText().trim();
				}
				else if(startTag.equals("ImageURL"))
				{
					temp.mImageURL=parser.getText().trim();
					// The image is downloaded right away, while the reply is still being parsed.
					// mImage is null if the download or decode fails, while mImageURL keeps the
					// text.
					temp.mImage = LoadImage(temp.mImageURL);
					
				}
				else if(startTag.equals("BonusInfoScreenForSharingEvents"))
				{
					temp.mBonusInfoScreenForSharingEvents=parser.getText().trim();
				}
				else if(startTag.equals("EventShareText"))
				{
					temp.mEventShareText=parser.getText().trim();
				}
				else if(startTag.equals("Shareable"))
				{
					// Only "true" in any case marks the event shareable.
					temp.mShareable=Boolean.parseBoolean(parser.getText().trim());
				}
				break;
			case XmlPullParser.END_TAG:
				startTag="";
				String endTag = parser.getName();
				if (endTag.equals("CalendarEvent")) {
					
				}
				break;
			}
		}
		return temp;

	}

	/**
	 * Reports a share action to the Share operation, described by type and means along with the
	 * deal, event and menu item ids passed in. Returns the bonus the server granted as three
	 * strings: an issued deal, issued points, or a limit-reached message.
	 */
	public ShareInfo getSharedData(String uname,String pwd, String storeId,String type, String means, String dealId, String eventId, String menuItemId) throws IOException, XmlPullParserException
	{
		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "Share";
		String SOAP_ACTION = "http://api.service.example/Share";
		String URL ="https://api.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 

		request.addProperty("username",uname);
		request.addProperty("password",pwd);
		request.addProperty("storeId",storeId);
		request.addProperty("phoneId",mPhoneId);
		request.addProperty("type",type);
		request.addProperty("means",means);
		request.addProperty("dealId",dealId);
		request.addProperty("eventId",eventId);
		request.addProperty("menuItemId",menuItemId);

		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE   androidHttpTransport = new HttpTransportSE(URL,reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);
		 String response =envelope.getResponse().toString();
		 Log.e("response: ",response);

		 // Unset fields keep ShareInfo's defaults, so the caller learns which bonus, if any, came
		 // back only from which fields were filled.
		 ShareInfo temp = new ShareInfo();
		 XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		 x.setNamespaceAware(true);
		 XmlPullParser parser = x.newPullParser();
		 parser.setInput(new StringReader(response));
		 parser.nextToken();// XmlPullParser.START_DOCUMENT
		 boolean isParsing = true;
		 String startTag = "";
		 while (isParsing) {
			 int next = parser.nextToken();
			 switch (next) {
			 case XmlPullParser.END_DOCUMENT:
				 isParsing = false;
				 break;
			 case XmlPullParser.START_TAG:
				 startTag =parser.getName();
				 
				 break;
			 // text and CDATA content are handled alike
			 case XmlPullParser.TEXT:
			 case XmlPullParser.CDSECT:
				 if(startTag.equals("BonusDealIssued"))
				 {
					 temp.mBonusDealIssued=parser.getText().trim();
				 }
				 else if(startTag.equals("BonusPointsIssued"))
				 {
					 temp.mBonusPointsIssued=parser.getText().trim();
				 }
				 else if(startTag.equals("BonusLimitReachedMessage"))
				 {
					 temp.mBonusLimitReachedMessage=parser.getText().trim();
				 }
				 break;
			 case XmlPullParser.END_TAG:
				 startTag="";
				 String endTag = parser.getName();
				 
				 if (endTag.equals("CalendarEvent")) {
					 
				 }
				 break;
			 }
		 }
		 return temp;

	}

	/**
	 * Calls the like-us operation and logs the reply. The CheckInInfo returned is a fresh object
	 * not filled from the reply, so the caller learns of failure only through a thrown exception.
	 */
	public CheckInInfo getLikeUsInfo(String uname,String pwd, String storeId) throws IOException, XmlPullParserException
	{

		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "LikeUs";
		String SOAP_ACTION = "http://api.service.example/LikeUs";
		String URL ="https://api.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 

		request.addProperty("username",uname);
		request.addProperty("password",pwd);
		request.addProperty("storeId",storeId);
		request.addProperty("phoneId",mPhoneId);

		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE   androidHttpTransport = new HttpTransportSE(URL,reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);
		String response =envelope.getResponse().toString();
		Log.e("response: ",response);

		// Whatever the reply holds, the caller gets CheckInInfo's default values.
		return new CheckInInfo();

	}

	/**
	 * Asks whether feedback may be posted from the given coordinates. As in getLikeUsInfo, the
	 * reply is only logged and a fresh CheckInInfo is returned, so its fields hold defaults.
	 */
	public CheckInInfo canPostFeedback(String uname,String pwd, String storeId, String lat, String lng) throws IOException, XmlPullParserException
	{

		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "GetCanPostFeedback";
		String SOAP_ACTION = "http://api.service.example/GetCanPostFeedback";
		String URL ="https://api.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 

		request.addProperty("username",uname);
		request.addProperty("password",pwd);
		request.addProperty("storeId",storeId);
		request.addProperty("phoneId",mPhoneId);
		// Latitude and longitude are sent as the strings the caller supplies.
		request.addProperty("latitude",lat);
		request.addProperty("longitude",lng);

		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE   androidHttpTransport = new HttpTransportSE(URL,reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);
		String response =envelope.getResponse().toString();
		Log.e("response: ",response);

		return new CheckInInfo();

	}
	
	/**
	 * Redeems a deal by id. The result is the Return flag: false when the element is absent or not
	 * exactly 0 or 1. Transport errors and faults propagate.
	 */
	public boolean redeemDeal(String uname,String pwd, String storeId, String dealId) throws IOException, XmlPullParserException
	{

		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "RedeemDeal";
		String SOAP_ACTION = "http://api.service.example/RedeemDeal";
		String URL ="https://api.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 

		request.addProperty("username",uname);
		request.addProperty("password",pwd);
		request.addProperty("storeId",storeId);
		request.addProperty("phoneId",mPhoneId);
		request.addProperty("dealId",dealId);

		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE   androidHttpTransport = new HttpTransportSE(URL,reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);
		
		String response =envelope.getResponse().toString();
		Log.e("response: ",response);

		
		return getReturnVariable(response);

	}

	/**
	 * Requests check-in screen data; the reply is only logged and a fresh CheckInInfo is returned.
	 * getCheckIns calls an operation of the same name and does parse the reply.
	 */
	public CheckInInfo getCheckInData(String uname,String pwd, String storeId, String lat, String lng) throws IOException, XmlPullParserException
	{

		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "GetCheckInScreenData";
		String SOAP_ACTION = "http://api.service.example/GetCheckInScreenData";
		String URL ="https://api.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 

		request.addProperty("username",uname);
		request.addProperty("password",pwd);
		request.addProperty("storeId",storeId);
		request.addProperty("phoneId",mPhoneId);
		request.addProperty("latitude",lat);
		request.addProperty("longitude",lng);

		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE   androidHttpTransport = new HttpTransportSE(URL,reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);
		String response =envelope.getResponse().toString();
		Log.e("response: ",response);

		return new CheckInInfo();

	}

	/**
	 * Performs a check-in at the given coordinates. Return 1 sets mCanCheckIn true and 0 sets it
	 * false; any other value leaves the default. AlertMessage carries the server's message text.
	 */
	public CheckInInfoOther getCheckIn(String uname,String pwd, String storeId, String lat, String lng) throws IOException, XmlPullParserException
	{

		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "CheckIn";
		String SOAP_ACTION = "http://api.service.example/CheckIn";
		String URL ="https://api.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 

		request.addProperty("username",uname);
		request.addProperty("password",pwd);
		request.addProperty("storeId",storeId);
		request.addProperty("phoneId",mPhoneId);
		request.addProperty("latitude",lat);
		request.addProperty("longitude",lng);

		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE   androidHttpTransport = new HttpTransportSE(URL,reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);
		
		
		String response =envelope.getResponse().toString();
		Log.e("response: ",response);

		CheckInInfoOther temp = new CheckInInfoOther();
		
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));
		parser.nextToken();// XmlPullParser.START_DOCUMENT
		boolean isParsing = true;
		String startTag = "";
		while (isParsing) {
			int next = parser.nextToken();
			switch (next) {
			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
				break;
			case XmlPullParser.START_TAG:
				startTag =parser.getName();
				
				break;
			// text and CDATA content are handled alike
			case XmlPullParser.TEXT:
			case XmlPullParser.CDSECT:
				if(startTag.equals("Return"))
				{
					// Trimmed before comparing, unlike in getReturnVariable, so a Return padded
					// with whitespace around 0 or 1 still decides.
					String status = parser.getText().trim();
					if(status.equalsIgnoreCase("0"))
					{
						temp.mCanCheckIn = false;
					}
					else if(status.equalsIgnoreCase("1"))
					{
						temp.mCanCheckIn = true;
					}
					
				}
				else if(startTag.equals("AlertMessage"))
				{
					// The message is kept whether the check-in succeeded or not, so callers can
					// show it in both cases.
					temp.mAlertMessage=parser.getText().trim();
				}
				break;
			case XmlPullParser.END_TAG:
				startTag="";
				String endTag = parser.getName();
				
				if (endTag.equals("Store")) {
					
				}
				break;
			}
		}

		return temp;

	}

/**
 * Talks to the store web service over SOAP: fetches check-in history, check-in screen data,
 * the nearest store and the list of store locations, and parses each XML response.
 */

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
        String URL = "https://soap.rewardsapp.example/MURWebService.asmx";     // Webservice URL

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

        // Created at each CheckIn start tag and appended at its end tag; the text of Store, Date,
        // Time and RewardEarned fills whichever check-in is open.
        MyCheckInInfo temp = null;
        XmlPullParserFactory x = XmlPullParserFactory.newInstance();
        x.setNamespaceAware(true);
        XmlPullParser parser = x.newPullParser();
        parser.setInput(new StringReader(response));
        // Consumes the first token so the loop starts at the second; nothing from that first token
        // is recorded.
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

        // An empty list means the reply held no CheckIn elements.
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
        String URL = "https://soap.rewardsapp.example/MURWebService.asmx";             // Webservice URL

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
        // Fields missing from the reply keep CheckInInfo's defaults.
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
                        // A count is parsed only when non-empty. "5" gives 5 and blank text keeps
                        // the default, but a non-numeric value throws NumberFormatException, which
                        // is unchecked and escapes this method.
                        amount = parser.getText().trim();
                        if (amount.length() > 0)
                            temp.mAmountOfCheckIns = Integer.parseInt(amount);
                    } else if (startTag.equals("CheckInsNeededForReward")) {
                        // Uses the same guard as the check-in count above; amount is reused as
                        // scratch space.
                        amount = parser.getText().trim();
                        if (amount.length() > 0)
                            temp.mCheckInsNeededForReward = Integer.parseInt(amount);
                    } else if (startTag.equals("FeedbackEnabled")) {
                        temp.mFeedbackEnabled = Boolean.parseBoolean(parser.getText().trim());
                    } else if (startTag.equals("CanCheckIn")) {
                        // Only "true" in any case allows the check-in.
                        temp.mCanCheckIn = Boolean.parseBoolean(parser.getText().trim());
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
        // Stays empty when the reply has no StoreID element; if several appear, the last one wins.
        String nearestStoreId = "";

        String NAMESPACE = "http://soap.rewardsapp.example/";
        String METHOD_NAME = "GetNearestStore";
        String SOAP_ACTION = "http://soap.rewardsapp.example/GetNearestStore";
        String URL = "https://soap.rewardsapp.example/MURWebService.asmx";

        Log.e("Lat GetNearestStore:", lat);
        Log.e("Lng GetNearestStore:", lng);

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("username", uname);
        request.addProperty("password", pwd);
        request.addProperty("storeId", storeId);
        request.addProperty("phoneId", mPhoneId);
        request.addProperty("latitude", lat);
        request.addProperty("longitude", lng);
        // An empty search string is always sent with this operation.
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
                    // Matched case-sensitively as StoreID, which differs from the StoreId tag
                    // getLocations reads.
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

        // Filled with one StoreInformation per Store element, in document order; an empty list
        // means none came back.
        ArrayList<StoreInformation> mStoreInformations = new ArrayList<StoreInformation>();
        String NAMESPACE = "http://soap.rewardsapp.example/";
        String METHOD_NAME = "GetLocations";
        String SOAP_ACTION = "http://soap.rewardsapp.example/GetLocations";
        String URL = "https://soap.rewardsapp.example/MURWebService.asmx";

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
        // Replaced at each Store start tag and appended at its end tag. The field tags below are
        // expected inside a Store.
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
                    // Every location value, coordinates and distance included, is kept as trimmed
                    // text; no numeric conversion happens here.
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

	

	
	/*
	 * Making calls to public webservice
	 */
	public StoreInformation getCurrentLocations(String uname, String pwd, String storeId, String lat, String lng) throws IOException, XmlPullParserException {
		
		
		// Fetches the store for the user's current position from a separate service with its own
		// namespace and endpoint, and fills one StoreInformation. Transport errors and faults
		// propagate.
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
		String response = envelope.getResponse().toString();
		
		// The response is a StoreInfo element holding one Store element with the store's fields
		Log.e("response: ", response);
		
		// A single object is filled in place. If the reply held several Store elements, later
		// values would overwrite earlier ones field by field.
		StoreInformation mStoreInfo = new StoreInformation();
		
		
		
		// Parsing the response
		// create a parser that does namespace processing
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));
		// The value of this first token is not used; the call only moves past it.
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
				// Text directly under the wrapper elements is only the whitespace between their
				// children, so it is matched first and goes nowhere.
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
					// The call and reservation switches are true only for "true" in any case.
					mStoreInfo.isCallEnabled = Boolean.parseBoolean(parser.getText().trim());
				}
				else if(startTag.equals("HasAdditionalLocations"))
				{
					// Kept as text, unlike the boolean switches around it.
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
	
	
	/**
	 * Collects the user's deals into one MyDeal: app specials, reward certificates and check-in
	 * rewards go into three lists, and two values apply to the whole result. Several child tag
	 * names occur in more than one section, so two flags record which kind of element is open and
	 * send its text to the right object.
	 */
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
		String response = envelope.getResponse().toString();
		/*
		 * The response is a DealList holding AppSpecials (AppSpecial elements),
		 * RewardCertificates (RewardCertificate elements) and
		 * CheckInSpecials (CheckInReward elements).
		 */
		Log.e("Deals Response: ", response);
		
		// Current object for each section. Each is replaced at its element's start tag and
		// appended to its MyDeal list at the end tag.
		VIPAppSpecial vipAppSpecial = null;
		VIPCheckIns vipCheckIns = null;
		VIPAvailableRewards vipAvailableRewards = null;
		
		MyDeal temp = new MyDeal();
		
		// Set at the AppSpecial or CheckInReward start tag and cleared at its end tag. DealId,
		// Name, Desc, ExpDate and ValidAt are routed by these flags.
		boolean isAppSpecial = false;
		boolean isCheckIn = false;
		
		// Parsing the response
		// create a parser that does namespace processing
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));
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
					// Certificates have no flag; the object is simply replaced at each
					// RewardCertificate start tag.
					isCheckIn = true;
					vipCheckIns = new VIPCheckIns();
				}
				
				break;

			case XmlPullParser.END_TAG:
			
				
				startTag = "";
				
				// The three end-tag checks are independent, but a given tag name can match only
				// one.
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
					// The share text and the redeem switch belong to the whole list and are read
					// wherever they appear.
					temp.mAppSpecialShareText = parser.getText().trim();
				}
				
				// RedeemButtonEnabled
				else if (startTag.equals("RedeemButtonEnabled")) {
					temp.mRedeemButtonEnabled = Boolean.parseBoolean(parser.getText().trim());
				}
				//AppSpecial
				else if ((isAppSpecial) && (startTag.equals("DealId"))) {
					// The app-special branches come first in this chain, so if both flags were
					// ever set, the app special would receive the shared field.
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
					// Certificate fields are not gated by a flag; PromoCode, SentDate and Offer
					// always go to the most recently started certificate. An ExpDate inside a
					// certificate matches none of these branches and is not read.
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
					// Shared tag names reach the check-in reward only while isCheckIn is set, that
					// is, between its start and end tags.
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
		String response = envelope.getResponse().toString();
		
		// The response is a list of Phone elements, which may be empty
		Log.e("response: ", response);
		
		
		// Parsing the response
		// create a parser that does namespace processing
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));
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
				// Text under the Table and DataSet wrappers is only whitespace between children
				// and is skipped.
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
	

	/**
	 * Reads the VIP member's profile into a single VIPProfile. TEXT and CDSECT are handled by two
	 * identical branch chains, so any change to a field's handling must be made in both.
	 */
	public VIPProfile getVIPProfile(String uname, String pwd, String storeId)
			throws IOException, XmlPullParserException {
		String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetVIPProfile";
		String SOAP_ACTION = "http://soap.service.example/GetVIPProfile";
		String URL = "https://soap.service.example/MURWebService.asmx";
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

		// Fields absent from the reply keep VIPProfile's defaults.
		VIPProfile temp = new VIPProfile();
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));

		// Skips the first token, so the loop starts with the token after it.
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
				// Each matched value is trimmed and overwrites any earlier value for that tag.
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

	/**
	 * Returns the user's VIP transactions in document order, one per Transaction element. Unlike
	 * most parsers here, it uses KXmlParser with next() and nextText(), which merge text and CDATA
	 * and return an element's whole text in one call.
	 */
	public ArrayList<VIPTransactionHistory> getVIPTransactionHistroy(
			String uname, String pwd, String storeId) throws IOException,
			XmlPullParserException {
		ArrayList<VIPTransactionHistory> mTransactionHistories = new ArrayList<VIPTransactionHistory>();
		String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetVIPTransactionHistory";
		String SOAP_ACTION = "http://soap.service.example/GetVIPTransactionHistory";
		String URL = "https://soap.service.example/Service.asmx";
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
		// Created at each Transaction start tag; the field tags that follow fill it until its end
		// tag appends it.
		VIPTransactionHistory temp = null;
		KXmlParser parser = new KXmlParser();
		// Every ampersand is escaped before parsing, so a bare one in the reply does not stop the
		// parser. For example, "Fish & Chips" becomes "Fish &amp; Chips" and is read back as "Fish
		// & Chips".
		parser.setInput(new StringReader(response.replaceAll("&", "&amp;")));

		// next() skips comments and merges text, so the loop sees only start tags, text and end
		// tags. The body tests the current event rather than the value next() returned.
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {

				if (parser.getName().equals("Transaction")) {
					temp = new VIPTransactionHistory();
				}

				// nextText reads the element's text and leaves the parser on that element's end
				// tag, which the end-tag check below then sees in the same pass.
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

				// Appended at the Transaction end tag. Values are kept untrimmed, exactly as
				// nextText returns them.
				if (parser.getName().equals("Transaction")) {
					mTransactionHistories.add(temp);
				}
			}

		}
		return mTransactionHistories;
	}

	/**
	 * Returns the reward certificates the member can use, one VIPAvailableRewards per
	 * RewardCertificate element, parsed in the same KXmlParser style as the transaction history.
	 */
	public ArrayList<VIPAvailableRewards> getVIPAvailableRewards(String uname,
			String pwd, String storeId) throws IOException,
			XmlPullParserException {
		ArrayList<VIPAvailableRewards> mAvailableRewards = new ArrayList<VIPAvailableRewards>();
		String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetVIPAvailableRewards";
		String SOAP_ACTION = "http://soap.service.example/GetVIPAvailableRewards";
		String URL = "https://soap.service.example/Service.asmx";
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
		// Created at each RewardCertificate start tag and appended at its end tag.
		VIPAvailableRewards temp = null;
		KXmlParser parser = new KXmlParser();
		parser.setInput(new StringReader(response.replaceAll("&", "&amp;")));

		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {

				if (parser.getName().equals("RewardCertificate")) {
					temp = new VIPAvailableRewards();
				}

				// Separate ifs are enough here, since one start tag has one name and at most one
				// branch can match it.
				if (parser.getName().equals("PromoCode")) {
					temp.mPromoCode = parser.nextText();
				}
				if (parser.getName().equals("SentDate")) {
					temp.mSentDate = parser.nextText();
				}
				if (parser.getName().equals("ExpDate")) {
					// ExpDate is read for certificates here, unlike in getMyDeals.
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

	/**
	 * Reads the point balance, the points still needed and the next reward into a VIPRewardStatus,
	 * all kept as trimmed strings. Absent tags leave their defaults.
	 */
	public VIPRewardStatus getVIPRewardStaus(String uname, String pwd,
			String storeId) throws IOException, XmlPullParserException {

		String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetVIPRewardStatus";
		String SOAP_ACTION = "http://soap.service.example/GetVIPRewardStatus";
		String URL = "https://soap.service.example/MURWebService.asmx";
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
				// The TEXT branch and the CDSECT branch below are identical, so CDATA and plain
				// content are treated alike.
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

	/**
	 * Reads the VIP summary into a VIPGeneralInfo: reward count, bonus points, point and
	 * stored-value balances, points to the next reward, and two page texts. Every value is kept as
	 * a trimmed string.
	 */
	public VIPGeneralInfo getVIPGeneralInfo(String uname, String pwd,
			String storeId) throws IOException, XmlPullParserException {

		String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetVIPGeneralData";
		String SOAP_ACTION = "http://soap.service.example/GetVIPGeneralData";
		String URL = "https://soap.service.example/MURWebService.asmx";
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

		// Absent tags leave VIPGeneralInfo's defaults.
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

	/**
	 * Builds the data shown on the VIP card. The logo and barcode are downloaded as soon as their
	 * URL tags are read, so the call makes the SOAP round trip plus one image download per such
	 * tag.
	 */
	public VIPCardDetail getVIPCardDetails(String uname, String pwd,
			String storeId) throws IOException, XmlPullParserException {
		final String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetVIPCard";
		// SOAP_ACTION is built from the two constants here, so it cannot drift from the method
		// name.
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String URL = "https://soap.service.example/MURWebService.asmx";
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
		// Fields absent from the reply keep VIPCardDetail's defaults; an image whose download
		// fails stays null.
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
					// The logo URL itself is not stored, only the decoded bitmap.
					temp.mVIPCardLogo = LoadImage(parser.getText().trim());
				} else if (startTag.equals("DateTime")) {
					temp.mDateTime = parser.getText().trim();
				} else if (startTag.equals("BarcodeImageLocation")) {
					temp.mBarcodeImage = LoadImage(parser.getText()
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
					temp.mVIPCardLogo = LoadImage(parser.getText().trim());
				} else if (startTag.equals("DateTime")) {
					temp.mDateTime = parser.getText().trim();
				} else if (startTag.equals("BarcodeImageLocation")) {
					temp.mBarcodeImage = LoadImage(parser.getText()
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

	/**
	 * Reads which registration fields to show and which to require. Each field has a ...Show and a
	 * ...Req tag, and each is parsed to a boolean where only "true" in any case counts.
	 */
	public VIPRegistationFields getVIPRegistrationFields(String uname,
			String pwd, String storeId) throws IOException,
			XmlPullParserException {
		final String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetRegistrationFields";
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String URL = "https://soap.service.example/MURWebService.asmx";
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
		// Flags absent from the reply keep VIPRegistationFields' defaults.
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
				// The Show tags fill the is... fields and the Req tags fill the is...Mandatory
				// fields; TEXT and CDSECT repeat the same chain.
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

	/**
	 * Sends the edited profile to the update operation. The parameters match registerVIP's one for
	 * one, and the result is the Return flag; transport errors and faults propagate.
	 */
	public boolean updateVIPProfile(String uname, String pwd, String storeId,
			String prefix, String fname, String lname, String street1,
			String street2, String city, String state, String zip,
			String ph, String email, String bday, String numOfPeople)
			throws IOException, XmlPullParserException {
		final String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "UpdateRegistration";
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String URL = "https://soap.service.example/MURWebService.asmx";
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
		// The country is always sent as US; callers have no parameter for it.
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
		// The reply decides the result through getReturnVariable's rules: exactly 0 or 1 in a
		// Return element, false otherwise.
		return getReturnVariable(response);
	}

	/**
	 * Sends the same payload as updateVIPProfile to the register operation over SOAP, unlike
	 * registerUser, which posts a form.
	 */
	public boolean registerVIP(String uname, String pwd, String storeId,
			String prefix, String fname, String lname, String street1,
			String street2, String city, String state, String zip,
			String ph, String email, String bday, String numOfPeople)
			throws IOException, XmlPullParserException {
		final String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "Register";
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String URL = "https://soap.service.example/MURWebService.asmx";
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
		return getReturnVariable(response);
	}

	/**
	 * Returns the About text, or INVALID when the reply has no About element.
	 */
	public String getAboutApp(String uname, String pwd, String storeId)
			throws IOException, XmlPullParserException {
		// This sentinel is returned unchanged unless an About tag is found; callers compare
		// against it to detect a missing text.
		String aboutUs = "INVALID";
		final String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "GetAboutThisApp";
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String URL = "https://soap.service.example/MURWebService.asmx";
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

	/**
	 * Tells the service that a push message was opened, sending only its id and no user
	 * credentials. Returns true whenever the call and the response read complete. Returns false on
	 * IOException, which includes a SOAP fault thrown by getResponse, or on
	 * XmlPullParserException; other exceptions propagate.
	 */
	public boolean OpenPushNotification(String pushId) {
		final String NAMESPACE = "http://soap.service.example/";
		String METHOD_NAME = "OpenPushNotification";
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String URL = "https://soap.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// The property name is capitalised here, unlike the lower-case names used by the other
		// operations.
		request.addProperty("PushId", pushId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
				reqTimeOut);
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// Both branches return true; only the exceptions below produce false.
			if (envelope != null && envelope.getResponse() != null) {
				envelope.getResponse().toString();
				return true;
			} else {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The failure is printed and reported as false, so the caller never sees the
			// exception.
			return false;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;

		}

	}


	/**
	 * This method is used to get all alert message details, By calling the
	 * web service for push notification messages.
	 */
	public ArrayList<MessageAlerts> getAlertsMessagesWithPushId(String uname,
			String pwd, String storeId) throws IOException,
			XmlPullParserException {
		ArrayList<MessageAlerts> mMessageAlerts = new ArrayList<MessageAlerts>();
		// Declare Parameters
		String NAMESPACE = "http://api.vendor.example/";
		String METHOD_NAME = "GetPushNotificationMessages";
		String SOAP_ACTION = "http://api.vendor.example/GetPushNotificationMessages";
		String URL = "https://api.vendor.example/MURWebService.asmx";
		// Create request
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// Property which holds input parameters
		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);
		Log.d("jhvfwdhjbe", uname + " / " + storeId + " / " + mPhoneId);
		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// Invoke web service
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
				reqTimeOut);
		androidHttpTransport.call(SOAP_ACTION, envelope);
		// Get the response
		String response = envelope.getResponse().toString();
		Log.e("response: ", response);
		// Created at each Message start tag and appended at its end tag; the field tags fill the
		// open message.
		MessageAlerts temp = null;
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));
		parser.nextToken();
		boolean isParsing = true;
		String tagName = "";
		while (isParsing == true) {
			int next = parser.nextToken();
			switch (next) {
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				if (tagName.equals("Message")) {
					temp = new MessageAlerts();
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = "";
				if (parser.getName().equals("Table")) {
				}
				if (parser.getName().equals("Message")) {
					mMessageAlerts.add(temp);
				}
				break;
			case XmlPullParser.TEXT:
				if (tagName.equals("Date")) {
					temp.mDate = parser.getText().trim();
				} else if (tagName.equals("Name")) {
					temp.mName = parser.getText().trim();
				} else if (tagName.equals("Class")) {
					temp.mClass = parser.getText().trim();
				} else if (tagName.equals("Text")) {
					temp.mText = parser.getText().trim();
				} else if (tagName.equals("NewSinceLastSession")) {
					temp.mNewSinceLastSession = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (tagName.equals("IDSentMessage")) {
					// IDSentMessage is read here but not in gettAlertsMessages, which otherwise
					// parses the same fields.
					temp.mIDSentMessage = parser.getText().trim();
				}
				break;
			case XmlPullParser.CDSECT:
				if (tagName.equals("Date")) {
					temp.mDate = parser.getText().trim();
				} else if (tagName.equals("Name")) {
					temp.mName = parser.getText().trim();
				} else if (tagName.equals("Class")) {
					temp.mClass = parser.getText().trim();
				} else if (tagName.equals("Text")) {
					temp.mText = parser.getText().trim();
				} else if (tagName.equals("NewSinceLastSession")) {
					temp.mNewSinceLastSession = Boolean.parseBoolean(parser
							.getText().trim());
				} else if (tagName.equals("IDSentMessage")) {
					temp.mIDSentMessage = parser.getText().trim();
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				// As the last case, it needs no break.
				isParsing = false;
			}
		}
		return mMessageAlerts;
	}

	/**
	 * This method is used to get all alert message details, By calling
	 * web service.
	 */
	public ArrayList<MessageAlerts> gettAlertsMessages(String uname,
			String pwd, String storeId) throws IOException,
			XmlPullParserException {
		// Filled from the sent-messages operation with one MessageAlerts per Message element, in
		// document order.
		ArrayList<MessageAlerts> mMessageAlerts = new ArrayList<MessageAlerts>();
		// Declare Parameters
		String NAMESPACE = "http://api.vendor.example/";
		String METHOD_NAME = "GetSentMessages";
		String SOAP_ACTION = "http://api.vendor.example/GetSentMessages";
		String URL = "https://api.vendor.example/MURWebService.asmx";
		// Create request
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// Property which holds input parameters
		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);
		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// Invoke web service
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
				reqTimeOut);
		androidHttpTransport.call(SOAP_ACTION, envelope);
		// Get the response
		String response = envelope.getResponse().toString();
		Log.e("response: ", response);
		// Same parsing as getAlertsMessagesWithPushId, without the sent-message id.
		MessageAlerts temp = null;
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));
		parser.nextToken();
		boolean isParsing = true;
		String tagName = "";
		while (isParsing == true) {
			int next = parser.nextToken();
			switch (next) {
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				if (tagName.equals("Message")) {
					temp = new MessageAlerts();
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = "";
				if (parser.getName().equals("Table")) {
				}
				if (parser.getName().equals("Message")) {
					mMessageAlerts.add(temp);
				}
				break;
			case XmlPullParser.TEXT:
				if (tagName.equals("Date")) {
					temp.mDate = parser.getText().trim();
				} else if (tagName.equals("Name")) {
					temp.mName = parser.getText().trim();
				} else if (tagName.equals("Class")) {
					temp.mClass = parser.getText().trim();
				} else if (tagName.equals("Text")) {
					temp.mText = parser.getText().trim();
				} else if (tagName.equals("NewSinceLastSession")) {
					temp.mNewSinceLastSession = Boolean.parseBoolean(parser
							.getText().trim());
				}
				break;
			case XmlPullParser.CDSECT:
				if (tagName.equals("Date")) {
					temp.mDate = parser.getText().trim();
				} else if (tagName.equals("Name")) {
					temp.mName = parser.getText().trim();
				} else if (tagName.equals("Class")) {
					temp.mClass = parser.getText().trim();
				} else if (tagName.equals("Text")) {
					temp.mText = parser.getText().trim();
				} else if (tagName.equals("NewSinceLastSession")) {
					temp.mNewSinceLastSession = Boolean.parseBoolean(parser
							.getText().trim());
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
			}
		}
		return mMessageAlerts;
	}

	/**
	 * This method is used to show Media Gallery By calling web service
	 */
	public MediaInformation getMediaGallery(String uname, String pwd,
			String storeId) throws IOException, XmlPullParserException {
		// Declare Parameters
		String NAMESPACE = "http://api.vendor.example/";
		String METHOD_NAME = "GetMediaGallery";
		String SOAP_ACTION = "http://api.vendor.example/GetMediaGallery";
		String URL = "https://api.vendor.example/MURWebService.asmx";
		// Create request
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// Property which holds input parameters
		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);
		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// Invoke web service
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
				reqTimeOut);
		androidHttpTransport.call(SOAP_ACTION, envelope);
		// Get the response
		String response;
		// If reading the response value throws, for example when the body is a fault, the string
		// form of the whole body object is parsed instead.
		try {
			response = envelope.getResponse().toString();
		} catch (Exception e) {
			response = envelope.bodyIn.toString();
		}
		Log.e("response: ", response);
		// Unset fields keep MediaInformation's defaults; pictures and videos are appended to its
		// two lists.
		MediaInformation temp = new MediaInformation();
		MediaDetails mediaDetail = null;
		// Exactly one flag is set while a Video or Picture is open, so the shared URL, Title, Desc
		// and Shareable tags reach the right kind of item.
		boolean isVideo = false;
		boolean isPicture = false;
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));
		parser.nextToken();
		boolean isParsing = true;
		String tagName = "";
		while (isParsing == true) {
			int next = parser.nextToken();
			switch (next) {
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				// Each Video or Picture start tag opens a fresh MediaDetails.
				if (tagName.equals("Video")) {
					mediaDetail = new MediaDetails();
					isVideo = true;
					isPicture = false;
				} else if (tagName.equals("Picture")) {
					mediaDetail = new MediaDetails();
					isPicture = true;
					isVideo = false;
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = "";
				// A picture is kept only if it has a non-empty URL and its bitmap was loaded, so
				// pictures whose image failed to load are dropped.
				if (parser.getName().equals("Picture")) {
					isPicture = false;
					if (mediaDetail != null
							&& mediaDetail.mImageURL.length() > 0
							&& mediaDetail.mBitmap != null) {
						temp.mPicture.add(mediaDetail);
					}
				}
				if (parser.getName().equals("Video")) {
					isVideo = false;
					// Videos are added without content checks, as long as the list exists.
					if (temp.mVideos != null) {
						temp.mVideos.add(mediaDetail);
					}
				}
				break;
			case XmlPullParser.TEXT:
				if (tagName.equals("BonusInfoScreenForSharingVideo")) {
					temp.mBonusInfoScreenForSharingVideo = parser.getText()
							.trim();
				} else if (tagName
						.equals("BonusInfoScreenForSharingPictures")) {
					temp.mBonusInfoScreenForSharingPictures = parser.getText()
							.trim();
				} else if (tagName.equals("PictureShareText")) {
					temp.mPictureShareText = parser.getText().trim();
				} else if (tagName.equals("VideoShareText")) {
					temp.mVideoShareText = parser.getText().trim();
				} else if (isVideo && tagName.equals("URL")) {
					mediaDetail.mVideoURL = parser.getText().trim();
				} else if (isVideo && tagName.equals("Title")) {
					mediaDetail.mTitle = parser.getText().trim();
				} else if (isVideo && tagName.equals("Desc")) {
					mediaDetail.mDesc = parser.getText().trim();
				} else if (isVideo && tagName.equals("Shareable")) {
					mediaDetail.isSharable = Boolean.parseBoolean(parser
							.getText().trim());
					// Reading Shareable clears the flag, so any Video child after Shareable is no
					// longer routed to this item; URL, Title and Desc must come before it.
					isVideo = false;
				} else if (isPicture && tagName.equals("URL")) {
					// Every picture URL is downloaded right here, one blocking request per
					// picture, before parsing moves on.
					mediaDetail.mImageURL = parser.getText().trim().trim();
					mediaDetail.mBitmap = LoadImage(mediaDetail.mImageURL);
				} else if (isPicture && tagName.equals("Title")) {
					mediaDetail.mTitle = parser.getText().trim();
				} else if (isPicture && tagName.equals("Desc")) {
					mediaDetail.mDesc = parser.getText().trim();
				} else if (isPicture && tagName.equals("Shareable")) {
					mediaDetail.isSharable = Boolean.parseBoolean(parser
							.getText().trim());
					isPicture = false;
				}
				break;
			case XmlPullParser.CDSECT:
				if (tagName.equals("BonusInfoScreenForSharingVideo")) {
					temp.mBonusInfoScreenForSharingVideo = parser.getText()
							.trim();
				} else if (tagName
						.equals("BonusInfoScreenForSharingPictures")) {
					temp.mBonusInfoScreenForSharingPictures = parser.getText()
							.trim();
				} else if (tagName.equals("PictureShareText")) {
					temp.mPictureShareText = parser.getText().trim();
				} else if (tagName.equals("VideoShareText")) {
					temp.mVideoShareText = parser.getText().trim();
				} else if (isVideo && tagName.equals("URL")) {
					mediaDetail.mVideoURL = parser.getText().trim();
				} else if (isVideo && tagName.equals("Title")) {
					mediaDetail.mTitle = parser.getText().trim();
				} else if (isVideo && tagName.equals("Desc")) {
					mediaDetail.mDesc = parser.getText().trim();
				} else if (isVideo && tagName.equals("Shareable")) {
					mediaDetail.isSharable = Boolean.parseBoolean(parser
							.getText().trim());
					isVideo = false;
				} else if (isPicture && tagName.equals("URL")) {
					mediaDetail.mImageURL = parser.getText().trim().trim();
					mediaDetail.mBitmap = LoadImage(mediaDetail.mImageURL);
				} else if (isPicture && tagName.equals("Title")) {
					mediaDetail.mTitle = parser.getText().trim();
				} else if (isPicture && tagName.equals("Desc")) {
					mediaDetail.mDesc = parser.getText().trim();
				} else if (isPicture && tagName.equals("Shareable")) {
					mediaDetail.isSharable = Boolean.parseBoolean(parser
							.getText().trim());
					isPicture = false;
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
			}
		}
		// An empty gallery reply yields a MediaInformation with empty lists and default texts.
		return temp;
	}

	/**
	 * Downloads the image to a fixed file named attachment.jpg at the root of external storage and
	 * returns a file Uri for it, or null on any failure. Every call replaces that same file, so a
	 * Uri returned earlier ends up pointing at the newest download.
	 */
	public Uri getImageFromUrl(String ImageUrl) {
		try {
			File rootSdDirectory = Environment.getExternalStorageDirectory();
			File pictureFile = new File(rootSdDirectory, "attachment.jpg");
			// Deleting and then recreating leaves an empty file for the write below.
			if (pictureFile.exists()) {
				pictureFile.delete();
			}
			pictureFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(pictureFile);
			URL url = new URL(ImageUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			// A plain GET with no request body; setDoOutput(false) below keeps it that way.
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			connection.connect();
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[1024];
			int size = 0;
			// read returns -1 at the end of the stream, which stops the loop. It returns 0 only
			// for a zero-length buffer, which this 1024-byte one is not.
			while ((size = in.read(buffer)) > 0) {
				fos.write(buffer, 0, size);
			}
			in.close();
			fos.close();
			// The Uri refers to the local copy, not to the remote address.
			return Uri.fromFile(pictureFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * This method is used to fetch social network details From web service
	 */
	public SocialNetworkInfo getSocialNetworkData(String uname, String pwd,
			String storeId) throws IOException, XmlPullParserException {
		// Declare Parameters
		String NAMESPACE = "http://api.vendor.example/";
		String METHOD_NAME = "GetSocialMarketingData";
		String SOAP_ACTION = "http://api.vendor.example/GetSocialMarketingData";
		String URL = "https://api.vendor.example/MURWebService.asmx";
		// Create request
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// Property which holds input parameters
		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);
		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// Invoke web service
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
				reqTimeOut);
		androidHttpTransport.call(SOAP_ACTION, envelope);
		// Get the response
		String response = envelope.getResponse().toString();
		Log.e("response: ", response);
		// Only the two social profile URLs are read; tags absent from the reply leave them at
		// their defaults.
		SocialNetworkInfo temp = new SocialNetworkInfo();
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));
		parser.nextToken();
		boolean isParsing = true;
		String tagName = "";
		while (isParsing == true) {
			int next = parser.nextToken();
			switch (next) {
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				break;
			case XmlPullParser.END_TAG:
				tagName = "";
				if (parser.getName().equals("Table")) {
				}
				break;
			case XmlPullParser.TEXT:
				if (tagName.equals("FacebookURL")) {
					temp.mFacebookURL = parser.getText().trim();
				} else if (tagName.equals("TwitterURL")) {
					temp.mTwitterURL = parser.getText().trim();
				}
				break;
			case XmlPullParser.CDSECT:
				if (tagName.equals("FacebookURL")) {
					temp.mFacebookURL = parser.getText().trim();
				} else if (tagName.equals("TwitterURL")) {
					temp.mTwitterURL = parser.getText().trim();
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
			}
		}
		return temp;
	}

	/**
	 * This method is used to fetch like us details by calling web service.
	 */
	public BonusDetail getLikeUsDetails(String uname, String pwd, String storeId)
			throws IOException, XmlPullParserException {
		// Declare Parameters
		String NAMESPACE = "http://api.vendor.example/";
		String METHOD_NAME = "LikeUs";
		String SOAP_ACTION = "http://api.vendor.example/LikeUs";
		String URL = "https://api.vendor.example/MURWebService.asmx";
		// Create request
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// Property which holds input parameters
		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);
		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// Invoke web service
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
				reqTimeOut);
		androidHttpTransport.call(SOAP_ACTION, envelope);
		// Get the response
		String response = envelope.getResponse().toString();
		Log.e("response: ", response);
		// Filled with the bonus granted for liking the store: an issued deal, issued points or a
		// limit message, the same three fields as the share replies.
		BonusDetail temp = new BonusDetail();
		XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));
		parser.nextToken();
		boolean isParsing = true;
		String tagName = "";
		while (isParsing == true) {
			int next = parser.nextToken();
			switch (next) {
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				break;
			case XmlPullParser.END_TAG:
				tagName = "";
				if (parser.getName().equals("Table")) {
				}
				break;
			case XmlPullParser.TEXT:
				if (tagName.equals("BonusDealIssued")) {
					temp.mBonusDealIssued = parser.getText().trim();
				} else if (tagName.equals("BonusLimitReachedMessage")) {
					temp.mBonusLimitReachedMessage = parser.getText().trim();
				} else if (tagName.equals("BonusPointsIssued")) {
					temp.mBonusPointsIssued = parser.getText().trim();
				}
				break;
			case XmlPullParser.CDSECT:
				if (tagName.equals("BonusDealIssued")) {
					temp.mBonusDealIssued = parser.getText().trim();
				} else if (tagName.equals("BonusLimitReachedMessage")) {
					temp.mBonusLimitReachedMessage = parser.getText().trim();
				} else if (tagName.equals("BonusPointsIssued")) {
					temp.mBonusPointsIssued = parser.getText().trim();
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
			}
		}
		return temp;
	}

	
	
	// Method used to get the entire menu information.
	public MenuInformation getMenuInformation(String uname,String pwd,String storeId) throws IOException, XmlPullParserException
	{
	
		String NAMESPACE = "http://api.menuservice.example/";
		String METHOD_NAME = "GetMenuNew";
		String SOAP_ACTION = "http://api.menuservice.example/GetMenuNew";	
		String URL = "https://api.menuservice.example/MURWebService.asmx";
		// Element names for the three levels of the menu tree: MenuType contains MenuCategory,
		// which contains MenuItem.
		String menuTypeTag = "MenuType";
		String menuCategoryTag = "MenuCategory";
		String menuItemTag = "MenuItem";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
		request.addProperty("username",uname);
		request.addProperty("password",pwd);
		request.addProperty("storeId",storeId);
		request.addProperty("phoneId",mPhoneId);
		SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet=true; 
		envelope.setOutputSoapObject(request);
	    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL , this.reqTimeOut);
        androidHttpTransport.call(SOAP_ACTION,envelope);
		String response=envelope.getResponse().toString();
		Log.e("response: ", response);
		// The current node at each level. Each end tag attaches the node to the current node one
		// level up, so categories must sit inside a type and items inside a category.
		MenuItem mMenuItem = null;
		MenuCategory mMenuCategory = null;
		MenuType mMenuType = null;
		MenuInformation mMenuInformation = new MenuInformation();

		
			// These flags say which level owns the next Name and ImageURL text. A level's flag is
			// cleared once its ImageURL is read, so its Name must come first. For example, a type
			// holding Name Drinks, then ImageURL u, then a category with Name Hot: Drinks names
			// the type, u sets its image and clears the flag, and Hot then names the category.
			boolean isMenuType = false;
			boolean isMenuCategory = false;
			boolean isMenuItem = false;
			
			XmlPullParserFactory x = XmlPullParserFactory.newInstance();
			x.setNamespaceAware(true);
			XmlPullParser parser = x.newPullParser();
			parser.setInput(new StringReader(response));
			/*
			 * The first token is skipped.
			 */
			parser.nextToken();
			boolean isParsing = true;
			String tag = "";
			while (isParsing)
			{
				int eventType = parser.nextToken();

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					
				
				break;
				
					case XmlPullParser.START_TAG:
					tag = parser.getName();
						
					if (tag.equals(menuTypeTag))
					{
						isMenuType = true;
						mMenuType = new MenuType();
					
					}
					else if (tag.equals(menuCategoryTag))
					{
						// Opening a category clears the type flag, so a type's own Name or
						// ImageURL that comes after its first category is ignored.
						isMenuCategory = true;
						isMenuType = false;
						mMenuCategory = new MenuCategory();
						
					}
					else if (tag.equals(menuItemTag)) 
					{
						// Opening an item clears both higher flags, so a category's fields must
						// come before its first item.
						mMenuItem = new MenuItem();
						isMenuItem = true;
						isMenuCategory = false;
						isMenuType = false;
					}
					
				break;
				
				case XmlPullParser.END_TAG:
					tag="";
					if(parser.getName().equals(menuTypeTag))
					{ 
						// The finished type joins the top-level list only at its end tag, after
						// all its categories have been attached.
						mMenuInformation.mMenuType.add(mMenuType);
					}
					
					else if(parser.getName().equals(menuCategoryTag))
					{	
						mMenuType.mMenuCategory.add(mMenuCategory);
					}
						
					else if (parser.getName().equals(menuItemTag)) 
					{
						mMenuCategory.mMenuItems.add(mMenuItem);
					}
					
				break;
				
				case XmlPullParser.TEXT:					
				case XmlPullParser.CDSECT: 
					if (isMenuType && tag.equals("Name"))
					{
						mMenuType.mMenuName = parser.getText().trim();
					}
					else if (isMenuType && tag.equals("ImageURL"))
					{
						mMenuType.mMenuImageURL = parser.getText().trim();
						Log.v("mMenuType.mMenuImageURL ", mMenuType.mMenuImageURL);
						isMenuType = false;	
					}
									
					else if (isMenuCategory && tag.equals("Name"))
					{
						mMenuCategory.mName = parser.getText().trim();
					}	
					else if (isMenuCategory && tag.equals("ImageURL"))
					{
									
						mMenuCategory.mImageURL = parser.getText().trim();
						Log.v("mMenuCategory.mImageURL ", mMenuCategory.mImageURL);
						isMenuCategory = false;
					}
			
						else if (tag.equals("MenuItemId")) 
					{
						// MenuItemId and the tags after it are not gated by isMenuItem; they
						// always go to the most recently started item, even after its ImageURL has
						// cleared the flag.
						mMenuItem.mMenuItemId = parser.getText().trim();
					}
					else if (isMenuItem && tag.equals("Name")) 
					{
						mMenuItem.mMenuItemName = parser.getText().trim();
					}
					else if (isMenuItem && tag.equals("ImageURL")) 
					{
						mMenuItem.mMenuItemURL = parser.getText().trim();
						Log.v("\tmMenuItem.mMenuItemURL ", mMenuItem.mMenuItemURL);
						isMenuItem = false;
					}
					else if (tag.equals("VideoURL")) 
					{
						mMenuItem.mMenuItemVideoURL = parser.getText().trim();
						Log.e("mMenuItemVideoURL",mMenuItem.mMenuItemVideoURL);
					}
					else if (tag.equals("Desc")) 
					{
						mMenuItem.mMenuItemDesc = parser.getText().trim();
					}
					else if (tag.equals("NutritionInfo")) 
					{
						mMenuItem.mNutritionInfo = parser.getText().trim();
					}
					
					else if (tag.equals("Price")) 
					{
						mMenuItem.mMenuItemPrice = parser.getText().trim();
					}
					else if (tag.equals("Shareable")) 
					{
						// Shareable, Favorite and HidePrice are true only for "true" in any case.
						mMenuItem.isShareable = Boolean.parseBoolean(parser.getText().trim());
					}
					else if (tag.equals("Favorite")) 
					{
						mMenuItem.isFavorite = Boolean.parseBoolean(parser.getText().trim());
					}
					else if (tag.equals("BonusInfoScreenForSharingMenuItems")) 
					{
						mMenuItem.mBonusInfoScreenForSharingMenuItems = parser.getText().trim();
					}
					else if (tag.equals("MenuItemShareText")) 
					{
						mMenuItem.mMenuItemShareText = parser.getText().trim();
					}
					else if (tag.equals("HidePrice")) 
					{
						mMenuItem.mHidePrice=Boolean.parseBoolean(parser.getText().trim());
					}
					
				break;
				
				case XmlPullParser.END_DOCUMENT:
					isParsing = false;
				break;
				
	
			}
			}	

					// Returns the tree built so far; a reply with no MenuType elements gives an
					// empty top-level list.
					return mMenuInformation;
	
	}
 
	
	
	
	// Always returns "INVALID"; the response is only logged.
	public String addToFavorite(String uname,String pwd,String storeId,String itemId) throws IOException, XmlPullParserException
	{
		 String result = "INVALID";
		 String NAMESPACE = "http://api.menuservice.example/";
		 String METHOD_NAME = "AddMenuItemToFavorites";
		 String SOAP_ACTION = "http://api.menuservice.example/AddMenuItemToFavorites";
		 String URL = "https://api.menuservice.example/MURWebService.asmx";
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
		
		 request.addProperty("username",uname);
		 request.addProperty("password",pwd);
		 request.addProperty("storeId",storeId);
		 request.addProperty("phoneId",mPhoneId);
		 request.addProperty("menuItemId",itemId);
		 SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet=true; 
		 envelope.setOutputSoapObject(request);
	     HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,this.reqTimeOut);
	     androidHttpTransport.call(SOAP_ACTION,envelope);
	     String response=envelope.getResponse().toString();
	     Log.e("response: ", response);
	     
		return result;
	
	}
	
	
	
/**
 * Removes a menu item from the user's favourites. Like addToFavorite, it returns INVALID whatever
 * the reply holds, so only a thrown exception reports failure.
 */
public String deleteFromFavorite(String uname,String pwd,String storeId,String itemId) throws IOException, XmlPullParserException
	
	{
		 String result = "INVALID";
		 String NAMESPACE = "http://api.menuservice.example/";
		 String METHOD_NAME = "DeleteMenuItemFromFavorites";
		 String SOAP_ACTION = "http://api.menuservice.example/DeleteMenuItemFromFavorites";
		 String URL = "https://api.menuservice.example/MURWebService.asmx";
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
		
		 request.addProperty("username",uname);
		 request.addProperty("password",pwd);
		 request.addProperty("storeId",storeId);
		 request.addProperty("phoneId",mPhoneId);
		 request.addProperty("menuItemId",itemId);
		 SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet=true; 
		 envelope.setOutputSoapObject(request);
	     HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,this.reqTimeOut);
	     androidHttpTransport.call(SOAP_ACTION,envelope);
	     String response=envelope.getResponse().toString();
	     Log.e("response: ", response);
	     
		return result;
	}
	

	
/**
 * Calls the sent-messages operation and only logs the reply, returning INVALID. gettAlertsMessages
 * calls an operation of the same name and parses the messages.
 */
public String getSentMessages(String uname,String pwd,String storeId) throws IOException, XmlPullParserException
	{
		String result = "INVALID";
		 String NAMESPACE = "http://api.menuservice.example/";
		 String METHOD_NAME = "GetSentMessages";
		 String SOAP_ACTION = "http://api.menuservice.example/GetSentMessages";
		 String URL = "https://api.menuservice.example/MURWebService.asmx";
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
		 
		
		 request.addProperty("username",uname);
		 request.addProperty("password",pwd);
		 request.addProperty("storeId",storeId);
		 request.addProperty("phoneId",mPhoneId);
		 
		 SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet=true; 
		 envelope.setOutputSoapObject(request);
	     HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,this.reqTimeOut);
	     androidHttpTransport.call(SOAP_ACTION,envelope);
	     String response=envelope.getResponse().toString();
	     Log.e("SentResponse: ", response);

		return result;
	       
	}
	
	
	
	

	/**
	 * Downloads an image and decodes it scaled down for small display. A first pass reads only the
	 * dimensions, a power-of-two sample size is chosen, and a second download decodes the pixels.
	 * Any failure, a non-200 reply included, gives null.
	 */
	private Bitmap LoadImage(String URL)
	{
		 // Target edge length in pixels from which the sample size is derived.
		 int IMAGE_MAX_SIZE=60;
          Bitmap bitmap = null;
          try { 
        	  	InputStream in = OpenHttpConnection(URL);  
        	  	BitmapFactory.Options o = new BitmapFactory.Options();
        	 
        	    // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
        	    // allocating pixels. The stream is spent afterwards, which is why the image is
        	    // fetched a second time below.
        	    o.inJustDecodeBounds = true;
        	    BitmapFactory.decodeStream(in, null, o);
        	    in.close();

        	    // Find the correct scale value. It should be the power of 2.
        	    Boolean scaleByHeight = Math.abs(o.outHeight - IMAGE_MAX_SIZE) >= Math.abs(o.outWidth - IMAGE_MAX_SIZE);
        	    // scaleByHeight, computed just above, picks whichever dimension lies farther from
        	    // 60, the height on a tie. Subsampling starts only when height*width*2 reaches
        	    // 80000: 200x200 gives exactly 80000 and is subsampled, while 150x200 gives 60000
        	    // and decodes at full size, because inSampleSize keeps its default.
        	    if (o.outHeight * o.outWidth * 2 >= 80000)
        	    {
        	       // Largest power of 2 not above the size ratio
        	       double sampleSize = scaleByHeight
        	             ? o.outHeight / IMAGE_MAX_SIZE
        	             : o.outWidth / IMAGE_MAX_SIZE;
        	       // For an image 400 wide and 300 high, the width lies farther from 60 (340
        	       // against 240), so the ratio is 400/60 = 6 by integer division. log2 6 is about
        	       // 2.58, which floors to 2, so inSampleSize is 4 and the decode comes out at
        	       // about 100x75.
        	       o.inSampleSize =
        	            (int)Math.pow(2d, Math.floor(Math.log(sampleSize)/Math.log(2d)));
        	    }   

        	    // Do the actual decoding
        	    o.inJustDecodeBounds = false;
        	    in = OpenHttpConnection(URL);
        	      // The second connection downloads the whole image again, and this decode applies
        	      // the sample size chosen above.
        	      bitmap = BitmapFactory.decodeStream(in,null,o);
        	      in.close();
        	}
        	catch(Exception e) {

        	}        	
		return bitmap;
	}

		
	/**
	 * Opens a GET connection and returns its body stream only for status 200. Any other status, or
	 * an exception while connecting, gives null, which callers must expect. A malformed URL still
	 * throws, since the URL is built before the try.
	 */
	private InputStream OpenHttpConnection(String strURL)throws IOException
	{
		InputStream inputStream = null;
		URL url = new URL(strURL);
		URLConnection conn = url.openConnection();
		
		try{
			// A URL that is not HTTP fails this cast inside the try and also ends in null.
			HttpURLConnection httpConn = (HttpURLConnection)conn;
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			
			// Only HTTP_OK passes; redirects that the connection does not follow itself, and error
			// statuses, give null.
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				inputStream = httpConn.getInputStream();
			}
		}
		catch (Exception ex)
		{
			
		}
		
		return inputStream;    
	}
	
	/**
	 * Checks a VIP validation code. IsGoodCode text of "true" or "false", trimmed and in any case,
	 * decides. The method returns true when the reply has no IsGoodCode element or holds another
	 * value there, because flag starts true.
	 */
	public boolean validateVIPVerifyCode(String uname,String pwd,String storeId,String validateCode) throws IOException, XmlPullParserException
	{
		boolean flag=true;
		XmlPullParser parser;  
		String infoTag = "";
		String NAMESPACE = "http://api.menuservice.example/";
 		String METHOD_NAME = "VerifyVIPValidationCode";
 		String SOAP_ACTION = "http://api.menuservice.example/VerifyVIPValidationCode";
 		String URL = "https://api.menuservice.example/MURWebService.asmx";
 		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 

 		
		 request.addProperty("username",uname);
		 request.addProperty("password",pwd);
		 request.addProperty("storeId",storeId);
		 request.addProperty("phoneId",mPhoneId);
		 request.addProperty("validationCode",validateCode);
		 SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet=true; 
		 envelope.setOutputSoapObject(request);
		 HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,this.reqTimeOut);
	     androidHttpTransport.call(SOAP_ACTION,envelope);
	     String response=envelope.getResponse().toString();
	     Log.e("response: ", response);
	     XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		parser = x.newPullParser();
		parser.setInput(new StringReader(response));
		

		// The first token is consumed before the loop and never examined.
		parser.nextToken();
		boolean isParsing = true;
		while (isParsing) {
			int eventType = parser.nextToken();
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				
			break;
			case XmlPullParser.START_TAG:
				infoTag = parser.getName();
				
			break;
			case XmlPullParser.END_TAG:
				infoTag = "";
				if(parser.getName().equals("Table"))
					
				break;
			
			case XmlPullParser.TEXT:
			case XmlPullParser.CDSECT: 
				if (infoTag.equals("IsGoodCode"))
				 {
					// Trimmed before comparing, so surrounding whitespace does not change the
					// outcome.
					String status = parser.getText().trim();
					if(status.equalsIgnoreCase("false"))

					{
						return false;
					}
					else if (status.equalsIgnoreCase("true")) {
							return true;
						}
				}
			break;
			
			case XmlPullParser.END_DOCUMENT:
				isParsing = false;
			break;}
		}
	    
		return flag;
	}
	/**
	 * Calls the initial-data operation again only to return the splash logo. The first
	 * SplashScreenLogoURL found is downloaded and returned at once; the result is null when the
	 * reply has none or the download fails.
	 */
	public Bitmap getLogo(String uname,String pwd,String storeId) throws IOException, XmlPullParserException
	{
		 XmlPullParser parser;  
		 String infoTag = "";
		 String NAMESPACE = "http://api.menuservice.example/";
		 String METHOD_NAME = "GetInitialData";
		 String SOAP_ACTION = "http://api.menuservice.example/GetInitialData";
		 String URL = "https://api.menuservice.example/MURWebService.asmx";
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
		 
		
		 request.addProperty("username",uname);
		 request.addProperty("password",pwd);
		 request.addProperty("storeId",storeId);
		 request.addProperty("phoneId",mPhoneId);
		 SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet=true; 
		 envelope.setOutputSoapObject(request); 
	     HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, this.reqTimeOut);
	      androidHttpTransport.call(SOAP_ACTION,envelope);
	      String response=envelope.getResponse().toString();
	      Log.e("response: ", response);
	      XmlPullParserFactory x = XmlPullParserFactory.newInstance();
			x.setNamespaceAware(true);
			parser = x.newPullParser();
			parser.setInput(new StringReader(response));
			
			parser.nextToken();
			boolean isParsing = true;
			while (isParsing) {
				int eventType = parser.nextToken();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					
				break;
				
				case XmlPullParser.START_TAG:
					infoTag = parser.getName();
					
				break;
				
				case XmlPullParser.END_TAG:
					infoTag = "";
					if(parser.getName().equals("Table"))
						
					break;
				
				case XmlPullParser.TEXT:
				case XmlPullParser.CDSECT: 
					if (infoTag.equals("SplashScreenLogoURL"))
					 {
						// Returning here stops parsing at the first logo, so the rest of the reply
						// is never read.
						return LoadImage(parser.getText().trim());
					}
				break;
				
				case XmlPullParser.END_DOCUMENT:
					isParsing = false;
				break;}
			}
	      
	      return null;
	}

	/**
	 * Reports linking a social account, named by means, to the link operation and returns the
	 * bonus granted in a ShareInfo, parsed the same way as the reply in getSharedData.
	 */
	public ShareInfo getSocialLinkingDeal(String uname,String pwd,String storeId,String type) throws IOException, XmlPullParserException
	{
	 	String NAMESPACE = "http://api.menuservice.example/";
		String METHOD_NAME = "Link";
		String SOAP_ACTION = "http://api.menuservice.example/Link";
		String URL = "https://api.menuservice.example/MURWebService.asmx";
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
		 request.addProperty("username",uname);
		 request.addProperty("password",pwd);
		 request.addProperty("storeId",storeId);
		 request.addProperty("phoneId",mPhoneId);
		 request.addProperty("means",type);
		 SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet=true; 
		 envelope.setOutputSoapObject(request);
	     HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, this.reqTimeOut);
	     androidHttpTransport.call(SOAP_ACTION,envelope);
	     String response=envelope.getResponse().toString();
	     Log.e("response: ", response);

	     // Fields the reply leaves out keep ShareInfo's defaults, so an empty result means no
	     // bonus was reported.
	     ShareInfo temp = new ShareInfo();
		 XmlPullParserFactory x = XmlPullParserFactory.newInstance();
		x.setNamespaceAware(true);
		XmlPullParser parser = x.newPullParser();
		parser.setInput(new StringReader(response));
		parser.nextToken();
		boolean isParsing = true;

		String tag = "";
		while (isParsing) {
			int eventType = parser.nextToken();
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT: {
				break;
			}

			case XmlPullParser.START_TAG: {
				tag = parser.getName();
				break;
			} // end case.

			case XmlPullParser.END_TAG: {
				tag = "";
				if (parser.getName().equals("CalendarEvent"))
					break;
			} // end case

			case XmlPullParser.TEXT:
			case XmlPullParser.CDSECT:
		
				if (tag.equals("BonusDealIssued"))
					temp.mBonusDealIssued=parser.getText().trim();
				else if (tag.equals("BonusPointsIssued"))
					temp.mBonusPointsIssued=parser.getText().trim();
				else if (tag.equals("BonusLimitReachedMessage"))
					temp.mBonusLimitReachedMessage=parser.getText().trim();
				break;

			case XmlPullParser.END_DOCUMENT: {
				isParsing = false;
				break;
			} // end case
			} // end switch

		}// end while loop
		return temp;
	}

	
}
