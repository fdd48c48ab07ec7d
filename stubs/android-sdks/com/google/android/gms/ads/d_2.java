// Stand-in for Google mobile ads' AdRequest.Builder (called as com.google.android.gms.ads.d_2):
// a() builds the request.
package com.google.android.gms.ads;

public class d_2 {

	public b_2 a() {
		return new b_2();
	}
}
