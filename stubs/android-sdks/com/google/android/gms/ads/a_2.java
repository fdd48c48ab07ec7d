// Stand-in for Google mobile ads' AdListener (called as com.google.android.gms.ads.a_2): a()
// loaded, a(int) failed to load (code 0-3), b() closed.
package com.google.android.gms.ads;

public abstract class a_2 {

	public void a() {
	}

	public void a(int errorCode) {
	}

	public void b() {
	}
}
