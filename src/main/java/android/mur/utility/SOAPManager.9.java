package android.mur.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.mur.ds.MenuCategory;
import android.mur.ds.MenuInformation;
import android.mur.ds.MenuItem;
import android.mur.ds.MenuType;
import android.mur.ds.ShareInfo;
import android.util.Log;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SOAPManager {
	
	String mPhoneId=null;
	int reqTimeOut=60*1000;
	
	// Method used to get the entire menu information.
	public MenuInformation getMenuInformation(String uname,String pwd,String storeId) throws IOException, XmlPullParserException
	{
	
		String NAMESPACE = "http://api.menuservice.example/";
		String METHOD_NAME = "GetMenuNew";
		String SOAP_ACTION = "http://api.menuservice.example/GetMenuNew";	
		String URL = "http://api.menuservice.example/MURWebService.asmx";
		String tag1 = "MenuType";
		String tag2 = "MenuCategory";
		String tag3 = "MenuItem";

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
		MenuItem mMenuItem = null;
		MenuCategory mMenuCategory = null;
		MenuType mMenuType = null;
		MenuInformation mMenuInformation = new MenuInformation();

		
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
						
					if (tag.equals(tag1))
					{
						isMenuType = true;
						mMenuType = new MenuType();
					
					}
					else if (tag.equals(tag2))
					{
						isMenuCategory = true;
						isMenuType = false;
						mMenuCategory = new MenuCategory();
						
					}
					else if (tag.equals(tag3)) 
					{
						mMenuItem = new MenuItem();
						isMenuItem = true;
						isMenuCategory = false;
						isMenuType = false;
					}
					
				break;
				
				case XmlPullParser.END_TAG:
					tag="";
					if(parser.getName().equals(tag1))
					{ 
						mMenuInformation.mMenuType.add(mMenuType);
					}
					
					else if(parser.getName().equals(tag2))
					{	
						mMenuType.mMenuCategory.add(mMenuCategory);
					}
						
					else if (parser.getName().equals(tag3)) 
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

					return mMenuInformation;
	
	}
 
	
	
	
	// Always returns "INVALID"; the response is only logged.
	public String addToFavorite(String uname,String pwd,String storeId,String itemId) throws IOException, XmlPullParserException
	{
		 String phNumber = "INVALID";
		 String NAMESPACE = "http://api.menuservice.example/";
		 String METHOD_NAME = "AddMenuItemToFavorites";
		 String SOAP_ACTION = "http://api.menuservice.example/AddMenuItemToFavorites";
		 String URL = "http://api.menuservice.example/MURWebService.asmx";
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
	     
		return phNumber;
	
	}
	
	
	
public String deleteFromFavorite(String uname,String pwd,String storeId,String itemId) throws IOException, XmlPullParserException
	
	{
		 String phNumber = "INVALID";
		 String NAMESPACE = "http://api.menuservice.example/";
		 String METHOD_NAME = "DeleteMenuItemFromFavorites";
		 String SOAP_ACTION = "http://api.menuservice.example/DeleteMenuItemFromFavorites";
		 String URL = "http://api.menuservice.example/MURWebService.asmx";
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
	     
		return phNumber;
	}
	

	
public String getSentMessages(String uname,String pwd,String storeId) throws IOException, XmlPullParserException
	{
		String phNumber = "INVALID";
		 String NAMESPACE = "http://api.menuservice.example/";
		 String METHOD_NAME = "GetSentMessages";
		 String SOAP_ACTION = "http://api.menuservice.example/GetSentMessages";
		 String URL = "http://api.menuservice.example/MURWebService.asmx";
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

		return phNumber;
	       
	}
	
	
	
	

	private Bitmap LoadImage(String URL)
	{
		 int IMAGE_MAX_SIZE=60;
          Bitmap bitmap = null;
          try { 
        	  	InputStream in = null;  
        	  	BitmapFactory.Options o = new BitmapFactory.Options();
        	 
        	    o.inJustDecodeBounds = true;
        	    BitmapFactory.decodeStream(in, null, o);

        	    // Find the correct scale value. It should be the power of 2.
        	    Boolean scaleByHeight = Math.abs(o.outHeight - IMAGE_MAX_SIZE) >= Math.abs(o.outWidth - IMAGE_MAX_SIZE);
        	    if (o.outHeight * o.outWidth * 2 >= 80000)
        	    {
        	       // Largest power of 2 not above the size ratio
        	       double sampleSize = scaleByHeight
        	             ? o.outHeight / IMAGE_MAX_SIZE
        	             : o.outWidth / IMAGE_MAX_SIZE;
        	       o.inSampleSize =
        	            (int)Math.pow(2d, Math.floor(Math.log(sampleSize)/Math.log(2d)));
        	    }   

        	    // Do the actual decoding
        	    o.inJustDecodeBounds = false;
        	    in = OpenHttpConnection(URL);
        	      bitmap = BitmapFactory.decodeStream(in,null,o);
        	      in.close();
        	}
        	catch(Exception e) {

        	}        	
		return bitmap;
	}

		
	private InputStream OpenHttpConnection(String strURL)throws IOException
	{
		InputStream inputStream = null;
		URL url = new URL(strURL);
		URLConnection conn = url.openConnection();
		
		try{
			HttpURLConnection httpConn = (HttpURLConnection)conn;
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			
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
	
	public boolean validateVIPVerifyCode(String uname,String pwd,String storeId,String validateCode) throws IOException, XmlPullParserException
	{
		boolean flag=true;
		XmlPullParser parser;  
		String infoTag = "";
		String NAMESPACE = "http://api.menuservice.example/";
 		String METHOD_NAME = "VerifyVIPValidationCode";
 		String SOAP_ACTION = "http://api.menuservice.example/VerifyVIPValidationCode";
 		String URL = "http://api.menuservice.example/MURWebService.asmx";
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
	public Bitmap getLogo(String uname,String pwd,String storeId) throws IOException, XmlPullParserException
	{
		 XmlPullParser parser;  
		 String infoTag = "";
		 String NAMESPACE = "http://api.menuservice.example/";
		 String METHOD_NAME = "GetInitialData";
		 String SOAP_ACTION = "http://api.menuservice.example/GetInitialData";
		 String URL = "http://api.menuservice.example/MURWebService.asmx";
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
						Bitmap bm = LoadImage(parser.getText().trim());
					    return bm;
					}
				break;
				
				case XmlPullParser.END_DOCUMENT:
					isParsing = false;
				break;}
			}
	      
	      return null;
	}

	public ShareInfo getSocialLinkingDeal(String uname,String pwd,String storeId,String type) throws IOException, XmlPullParserException
	{
	 	String NAMESPACE = "http://api.menuservice.example/";
		String METHOD_NAME = "Link";
		String SOAP_ACTION = "http://api.menuservice.example/Link";
		String URL = "http://api.menuservice.example/MURWebService.asmx";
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
