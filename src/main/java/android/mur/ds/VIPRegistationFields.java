/*
 * Per-field switches for a registration form. For each field, one flag says whether it appears and
 * a paired ...Mandatory flag says whether it is required. All flags start false. The class does
 * not stop a field from being marked mandatory while its presence flag is false, so callers decide
 * how to treat that pair.
 */
package android.mur.ds;

public class VIPRegistationFields {
	public boolean isNamePrefix = false;
	public boolean isNamePrefixMandatory = false;
	public boolean isFirstName = false;
	public boolean isFirstNameMandatory = false;
	public boolean isLastName = false;
	public boolean isLastNameMandatory = false;
	public boolean isStAddress = false;
	public boolean isStAddressMandatory = false;
	public boolean isStAddress2 = false;
	public boolean isStAddress2Mandatory = false;
	public boolean isCity = false;
	public boolean isCityMandatory = false;
	public boolean isState = false;
	public boolean isStateMandatory = false;
	public boolean isZip = false;
	public boolean isZipMandatory = false;
	public boolean isPhone = false;
	public boolean isPhoneMandatory = false;
	public boolean isEmail = false;
	public boolean isEmailMandatory = false;
	public boolean isBirthdayMonthDay = false;
	public boolean isBirthdayMonthDayMandatory = false;
	public boolean isHouseNum = false;
	public boolean isHouseNumMandatory = false;
}
