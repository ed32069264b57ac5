package android.mur.utility;
import android.mur.ds.CalendarEvent;
import android.mur.ds.CheckInInfo;
import android.mur.ds.CheckInInfoOther;
import android.mur.ds.Event;
import android.mur.ds.ShareInfo;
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

public class SOAPManager  {

	String mPhoneId = null;
	int reqTimeOut = 60000;
	public ArrayList<CalendarEvent> getCalendar(String uname,String pwd, String storeId) throws IOException, XmlPullParserException
	{

		ArrayList<CalendarEvent> mEvents = new ArrayList<CalendarEvent>() ;

		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "GetCalendar";
		String SOAP_ACTION = "http://api.service.example/GetCalendar";
		String URL ="http://api.service.example/MURWebService.asmx";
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
				String endTag = parser.getName();
				
				if (endTag.equals("CalendarEvent")) {
					mEvents.add(temp);
				}
				break;
			}
		}
		return mEvents;

	}

	public Event getCalendarEvent(String uname,String pwd, String storeId, String evenId) throws IOException, XmlPullParserException
	{
		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "GetCalendarEvent";
		String SOAP_ACTION = "http://api.service.example/GetCalendarEvent";
		String URL ="http://api.service.example/MURWebService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 

		request.addProperty("username",uname);
		request.addProperty("password",pwd);
		request.addProperty("storeId",storeId);
		request.addProperty("phoneId",mPhoneId);
		request.addProperty("eventId",evenId);

		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE   androidHttpTransport = new HttpTransportSE(URL,reqTimeOut);

		androidHttpTransport.call(SOAP_ACTION, envelope);
		String response =envelope.getResponse().toString();
		Log.e("response: ",response);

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

	public ShareInfo getSharedData(String uname,String pwd, String storeId,String type, String means, String dealId, String eventId, String menuItemId) throws IOException, XmlPullParserException
	{
		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "Share";
		String SOAP_ACTION = "http://api.service.example/Share";
		String URL ="http://api.service.example/MURWebService.asmx";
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

	public CheckInInfo getLikeUsInfo(String uname,String pwd, String storeId) throws IOException, XmlPullParserException
	{

		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "LikeUs";
		String SOAP_ACTION = "http://api.service.example/LikeUs";
		String URL ="http://api.service.example/MURWebService.asmx";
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

		CheckInInfo temp = new CheckInInfo();
		return temp;

	}

	public CheckInInfo canPostFeedback(String uname,String pwd, String storeId, String lat, String lng) throws IOException, XmlPullParserException
	{

		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "GetCanPostFeedback";
		String SOAP_ACTION = "http://api.service.example/GetCanPostFeedback";
		String URL ="http://api.service.example/MURWebService.asmx";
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

		CheckInInfo temp = new CheckInInfo();
		return temp;

	}
	
	public boolean redeemDeal(String uname,String pwd, String storeId, String dealId) throws IOException, XmlPullParserException
	{

		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "RedeemDeal";
		String SOAP_ACTION = "http://api.service.example/RedeemDeal";
		String URL ="http://api.service.example/MURWebService.asmx";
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

	public CheckInInfo getCheckInData(String uname,String pwd, String storeId, String lat, String lng) throws IOException, XmlPullParserException
	{

		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "GetCheckInScreenData";
		String SOAP_ACTION = "http://api.service.example/GetCheckInScreenData";
		String URL ="http://api.service.example/MURWebService.asmx";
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

		CheckInInfo temp = new CheckInInfo();
		return temp;

	}

	public CheckInInfoOther getCheckIn(String uname,String pwd, String storeId, String lat, String lng) throws IOException, XmlPullParserException
	{

		String NAMESPACE = "http://api.service.example/";
		String METHOD_NAME = "CheckIn";
		String SOAP_ACTION = "http://api.service.example/CheckIn";
		String URL ="http://api.service.example/MURWebService.asmx";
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
}
