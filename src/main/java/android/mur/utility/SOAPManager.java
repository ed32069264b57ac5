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

public class SOAPManager
{
	
	String mPhoneId = null;
	int reqTimeOut  = 1000*60;
	
	public SOAPManager(Context ctx)
	{
		mHttpClient        = new DefaultHttpClient();
		mResponseHandler   = new BasicResponseHandler();
		mNameValuePair     = new ArrayList<NameValuePair>();
		mHttpPost          = new HttpPost();
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneId = tm.getDeviceId();
		Log.e("PhoneId",""+mPhoneId);
	}
	
	public boolean postCheckinFeedback(String uname,String pwd,String storeId,String ratings,String comments,String imgBase64)
	{
		String NAMESPACE = "http://soap.vendor.example/";
		String METHOD_NAME = "PostFeedback";
		String URL = "http://soap.vendor.example/MURWebService.asmx";
		String SOAP_ACTION = NAMESPACE+METHOD_NAME;

		/*
		 * Prepare the request..
		 */
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);
		request.addProperty("rating", ratings );
		request.addProperty("comments", comments);
		request.addProperty("image",imgBase64);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet=true;
		envelope.setOutputSoapObject(request);

		/*
		 * Make the SOAP call.
		 */
		HttpTransportSE se = new HttpTransportSE(URL,reqTimeOut);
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

	public boolean saveSettings(String uname,String pwd,String storeId,Boolean acceptPushTextNotifications, 
			Boolean acceptPushBadgeNotifications, Boolean allowCurrentLocation)
	{
		String NAMESPACE = "http://soap.vendor.example/";
		String METHOD_NAME = "SaveSettings";
		String URL = "http://soap.vendor.example/MURWebService.asmx";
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

	private boolean getReturnVariable(String response)
	{
		String tag = "";
		XmlPullParserFactory x;
		try {
			x = XmlPullParserFactory.newInstance();
			x.setNamespaceAware(true);
			XmlPullParser parser = x.newPullParser();
			parser.setInput(new StringReader(response));
			boolean isDone = true;
			while(isDone)
			{
				int eventType = parser.nextToken();
				switch(eventType)
				{
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if(tag.equals("Return"))
					{
						String status = parser.getAttributeValue(0);
						if(status.equalsIgnoreCase("0"))
							return false;
						else if(status.equalsIgnoreCase("1"))
							return true;
					}
					break;

				case XmlPullParser.TEXT:
					if(tag.equals("Return"))
					{
						String status = parser.getAttributeValue(0);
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
					tag = "";
					break;
				case XmlPullParser.CDSECT:
					if(tag.equals("Return"))
					{
						String status = parser.getAttributeValue(0);
						if(status.equalsIgnoreCase("0"))
							return false;
						else if(status.equalsIgnoreCase("1"))
							return true;
					}
				}
			}
		} 
		catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean validateVIP(String uname,String pwd,String storeId,String phNumber,String cardNumber)
			throws IOException, XmlPullParserException
	{
		String NAMESPACE = "http://soap.vendor.example/";
		String METHOD_NAME = "SendVIPValidationCode";
		String URL = "http://soap.vendor.example/MURWebService.asmx";
		String SOAP_ACTION = NAMESPACE+METHOD_NAME;

		/*
		 * Prepare the request..
		 */
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);
		request.addProperty("phoneNumber", phNumber );
		request.addProperty("cardNumber", cardNumber);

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

	public boolean SendUrbanAirshipId(String uname,String pwd,String storeId,
			String deviceToken)throws IOException, XmlPullParserException
	{
		String NAMESPACE = "http://soap.vendor.example/";
		String METHOD_NAME = "PushNotificationOptIn";
		String URL = "http://soap.vendor.example/MURWebService.asmx";
		String SOAP_ACTION = NAMESPACE+METHOD_NAME;

		/*
		 * Prepare the request..
		 */
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		request.addProperty("username", uname);
		request.addProperty("password", pwd);
		request.addProperty("storeId", storeId);
		request.addProperty("phoneId", mPhoneId);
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

	DefaultHttpClient mHttpClient = null;
	ResponseHandler<String> mResponseHandler = null;
	List<NameValuePair> mNameValuePair = null;
	HttpPost mHttpPost = null;

	public boolean registerUser(String uname,String pwd,String storeId,String namePrefix,
			String fname,String lname,String addr1,String addr2,
			String city,String state,String zip,String country,String ph,
			String email,String bday,String homeNum)
	{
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
		String URL = "http://soap.vendor.example/MURWebService.asmx?op=Register";

		try
		{	
			mHttpPost.setURI(new URI(URL));
			mHttpPost.setEntity(new UrlEncodedFormEntity(mNameValuePair));
			String response = mHttpClient.execute(mHttpPost,mResponseHandler);
			Log.e("response>>>>",response);
		}
		catch(Exception e){
		}
		return true;
	}

	public void setMasterStoreForPushNotification(String uname,String pwd, String storeId)
			throws IOException, XmlPullParserException
	{
		String NAMESPACE = "http://soap.vendor.example/";
		String METHOD_NAME = "GetInitialData";
		String URL = "http://soap.vendor.example/MURWebService.asmx";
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
		envelope.getResponse().toString();
	}
}
