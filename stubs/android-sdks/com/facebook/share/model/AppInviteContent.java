// Stand-in for the Facebook SDK's AppInviteContent and its Builder: the stand-in keeps nothing.
package com.facebook.share.model;

public final class AppInviteContent {

	public static class Builder {

		public Builder setApplinkUrl(String appLinkUrl) {
			return this;
		}

		public Builder setPreviewImageUrl(String previewImageUrl) {
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent();
		}
	}
}
