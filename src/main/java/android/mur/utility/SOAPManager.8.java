package android.mur.utility;
import android.mur.ds.BonusDetail;
import android.mur.ds.MediaDetails;
import android.mur.ds.MediaInformation;
import android.mur.ds.MessageAlerts;
import android.mur.ds.SocialNetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SOAPManager {
	String mPhoneId = null;
	int reqTimeOut = 60 * 1000;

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
		String URL = "http://api.vendor.example/MURWebService.asmx";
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
		ArrayList<MessageAlerts> mMessageAlerts = new ArrayList<MessageAlerts>();
		// Declare Parameters
		String NAMESPACE = "http://api.vendor.example/";
		String METHOD_NAME = "GetSentMessages";
		String SOAP_ACTION = "http://api.vendor.example/GetSentMessages";
		String URL = "http://api.vendor.example/MURWebService.asmx";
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
		String URL = "http://api.vendor.example/MURWebService.asmx";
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
		try {
			response = envelope.getResponse().toString();
		} catch (Exception e) {
			response = envelope.bodyIn.toString();
		}
		Log.e("response: ", response);
		MediaInformation temp = new MediaInformation();
		MediaDetails mediaDetail = null;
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
		return temp;
	}

	public Uri getImageFromUrl(String ImageUrl) {
		Uri imageUri;
		try {
			File rootSdDirectory = Environment.getExternalStorageDirectory();
			File pictureFile = new File(rootSdDirectory, "attachment.jpg");
			if (pictureFile.exists()) {
				pictureFile.delete();
			}
			pictureFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(pictureFile);
			URL url = new URL(ImageUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(true);
			connection.connect();
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[1024];
			int size = 0;
			while ((size = in.read(buffer)) > 0) {
				fos.write(buffer, 0, size);
			}
			fos.close();
			imageUri = Uri.fromFile(pictureFile);
			return imageUri;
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
		String URL = "http://api.vendor.example/MURWebService.asmx";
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
		String URL = "http://api.vendor.example/MURWebService.asmx";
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

}
