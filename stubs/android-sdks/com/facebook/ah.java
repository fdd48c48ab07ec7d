// Stand-in for the Facebook SDK's GraphRequest.Callback (called as com.facebook.ah).
package com.facebook;

public interface ah {

	void a(ar response);
}
