/*
 * Keeps videos and pictures in two separate lists of MediaDetails, both starting empty. It also
 * holds separate share and bonus texts for each kind.
 */
package android.mur.ds;

import java.util.ArrayList;

public class MediaInformation {
	public String mBonusInfoScreenForSharingVideo = "";
	public String mBonusInfoScreenForSharingPictures = "";
	public String mPictureShareText = "";
	public String mVideoShareText = "";
	public ArrayList<MediaDetails> mVideos = new ArrayList<MediaDetails>();
	public ArrayList<MediaDetails> mPicture = new ArrayList<MediaDetails>();
}
