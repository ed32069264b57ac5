package com.evmemex.android;

// Web page of the store (Info) or the order page (Home), shown in a WebView: Reservation's page
// in its own layout, with no tab highlighted
public class Website extends Reservation
{
	@Override
	int layout()
	{
		return R.layout.website;
	}

	@Override
	int via()
	{
		return 0;
	}
}
