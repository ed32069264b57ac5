package android.mur.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.mur.ds.VIPCardDetail;
import android.mur.ds.VIPGeneralInfo;
import android.mur.ds.VIPProfile;
import android.mur.ds.VIPRegistationFields;
import android.mur.ds.VIPRewardStatus;
import android.mur.ds.VIPTransactionHistory;
import android.telephony.TelephonyManager;

import com.evmemex.android.TestServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

/** The VIP calls as the app makes them, against the members of stubs/store.xml (Austin, store "2"). Each test has its own phones. */
@RunWith(RobolectricTestRunner.class)
public class VipServiceTest
{
	static final String STORE = "2";

	Store store;

	@Before
	public void setUp() throws Exception
	{
		store = TestServer.get().getStore();
	}

	SOAPManager phone(String deviceId)
	{
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		return new SOAPManager(ctx);
	}

	/** The code last sent for this phone, as the server's log has it. */
	String sentCode(String deviceId)
	{
		String code = null;
		synchronized (store.log)
		{
			for (String line : store.log)
			{
				if (line.startsWith("SendVIPValidationCode store=" + STORE + " phone=" + deviceId + " "))
				{
					code = line.substring(line.indexOf("code=") + 5);
				}
			}
		}
		return code;
	}

	@Test
	public void validationByPhoneNeedsTheCodeSentThenShowsTheMember() throws Exception
	{
		SOAPManager soap = phone("355000000000101");
		assertTrue(soap.validateVIP(CONSTANTS.UID, CONSTANTS.PWD, STORE, "2145550101", ""));
		String code = sentCode("355000000000101");
		assertNotNull(code);
		assertFalse(soap.validateVIPVerifyCode(CONSTANTS.UID, CONSTANTS.PWD, STORE, code.equals("0000") ? "1111" : "0000"));
		assertTrue(soap.validateVIPVerifyCode(CONSTANTS.UID, CONSTANTS.PWD, STORE, code));
		assertTrue(soap.getInitialInformation(CONSTANTS.UID, CONSTANTS.PWD, STORE).isVIPValidated);

		VIPProfile profile = soap.getVIPProfile(CONSTANTS.UID, CONSTANTS.PWD, STORE);
		assertEquals("6001000100010001", profile.mCardNumber);
		assertEquals("Dana", profile.mFirstName);
		assertEquals("Texas", profile.mState);

		// 43 + 96 points (the 18 of transaction 9002 are voided); a reward every 1000
		VIPGeneralInfo general = soap.getVIPGeneralInfo(CONSTANTS.UID, CONSTANTS.PWD, STORE);
		assertEquals("139", general.mPointBalance);
		assertEquals("861", general.mPointsNeededForNextReward);
		assertEquals("1", general.mAvailableVIPRewards);
		VIPRewardStatus status = soap.getVIPRewardStaus(CONSTANTS.UID, CONSTANTS.PWD, STORE);
		assertEquals("861", status.mPointsNeededForNextReward);
		assertEquals("A free entree of your choice", status.mNextReward);

		VIPCardDetail card = soap.getVIPCardDetails(CONSTANTS.UID, CONSTANTS.PWD, STORE);
		assertEquals("6001000100010001", card.mVIPCardNumber);
		assertEquals("139", card.mVIPPointBalance);
		assertEquals("3/14/2011", card.mVIPSignUpDate);
		assertNotNull(card.mBarcodeImageLocation);

		ArrayList<VIPTransactionHistory> history = soap.getVIPTransactionHistroy(CONSTANTS.UID, CONSTANTS.PWD, STORE);
		assertEquals(4, history.size());
		assertEquals("true", history.get(1).mVoided);
		assertEquals("139", history.get(3).mPointBalance);
		assertEquals("AUS-VIP5", soap.getVIPAvailableRewards(CONSTANTS.UID, CONSTANTS.PWD, STORE).get(0).mPromoCode);
	}

	@Test
	public void unknownMembersCodesAndPhonesGetFailures() throws Exception
	{
		SOAPManager soap = phone("355000000000102");
		assertFalse(soap.validateVIP(CONSTANTS.UID, CONSTANTS.PWD, STORE, "9995550000", ""));
		assertFalse(soap.validateVIP(CONSTANTS.UID, "wrong", STORE, "2145550101", ""));
		assertFalse(soap.validateVIPVerifyCode(CONSTANTS.UID, CONSTANTS.PWD, STORE, "1234")); // no code sent
		assertEquals("", soap.getVIPProfile(CONSTANTS.UID, CONSTANTS.PWD, STORE).mCardNumber); // not validated

		// by card number; a second send replaces the first code
		assertTrue(soap.validateVIP(CONSTANTS.UID, CONSTANTS.PWD, STORE, "", "6001000100010002"));
		String first = sentCode("355000000000102");
		assertTrue(soap.validateVIP(CONSTANTS.UID, CONSTANTS.PWD, STORE, "", "6001000100010002"));
		String second = sentCode("355000000000102");
		if (!first.equals(second))
		{
			assertFalse(soap.validateVIPVerifyCode(CONSTANTS.UID, CONSTANTS.PWD, STORE, first));
		}
		assertTrue(soap.validateVIPVerifyCode(CONSTANTS.UID, CONSTANTS.PWD, STORE, second));
		assertEquals("Luis", soap.getVIPProfile(CONSTANTS.UID, CONSTANTS.PWD, STORE).mFirstName);
	}

	@Test
	public void registrationMakesAMemberWhoseProfileUpdateIsKept() throws Exception
	{
		SOAPManager soap = phone("355000000000103");
		VIPRegistationFields fields = soap.getVIPRegistrationFields(CONSTANTS.UID, CONSTANTS.PWD, STORE);
		assertTrue(fields.isFirstName && fields.isFirstNameMandatory);
		assertTrue(fields.isNamePrefix);
		assertFalse(fields.isNamePrefixMandatory);

		soap.registerVIP(CONSTANTS.UID, CONSTANTS.PWD, STORE, "Mrs", "Ann", "Lee", "5 Oak Lane", "", "Austin", "Texas", "78701",
				"5125550188", "ann.lee@mail.example", "06/01/1990", "2");
		assertTrue(soap.getInitialInformation(CONSTANTS.UID, CONSTANTS.PWD, STORE).isAppRegistered);
		VIPProfile profile = soap.getVIPProfile(CONSTANTS.UID, CONSTANTS.PWD, STORE);
		assertEquals("Ann", profile.mFirstName);
		assertEquals("5125550188", profile.mPhoneNumber1);
		assertNotEquals("", profile.mCardNumber);
		assertEquals("0", soap.getVIPCardDetails(CONSTANTS.UID, CONSTANTS.PWD, STORE).mVIPPointBalance);

		assertTrue(soap.updateVIPProfile(CONSTANTS.UID, CONSTANTS.PWD, STORE, "Mrs", "Ann", "Lee-Park", "9 Pine Road", "", "Dallas", "Texas",
				"75201", "5125550188", "ann.park@mail.example", "06/01/1990", "3"));
		VIPProfile updated = soap.getVIPProfile(CONSTANTS.UID, CONSTANTS.PWD, STORE);
		assertEquals("Lee-Park", updated.mLastName);
		assertEquals("Dallas", updated.mCity);
		assertEquals("ann.park@mail.example", updated.mEmailAddress);
		assertEquals("3", updated.mNumInHousehold);
		assertEquals(profile.mCardNumber, updated.mCardNumber);

		// the new member can validate again by the phone number given
		assertTrue(phone("355000000000104").validateVIP(CONSTANTS.UID, CONSTANTS.PWD, STORE, "5125550188", ""));
	}
}
