// Stand-in for the Facebook SDK's AppInviteContent.Builder (called as
// com.facebook.share.model.c): a(url) app link, b(url) preview image, a() build; the stand-in's
// built content is the builder itself, and it keeps nothing.
package com.facebook.share.model;

public class c {

	public c a(String appLinkUrl) {
		return this;
	}

	public c b(String previewImageUrl) {
		return this;
	}

	public c a() {
		return this;
	}
}
