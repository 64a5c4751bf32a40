// Stand-in for the Facebook SDK's AppInviteContent, which can't be had here: holds what an invite would carry.
package com.facebook.share.model;

public final class AppInviteContent {

    private final String applinkUrl;
    private final String previewImageUrl;
    private final Builder.Destination destination;

    private AppInviteContent(Builder builder) {
        applinkUrl = builder.applinkUrl;
        previewImageUrl = builder.previewImageUrl;
        destination = builder.destination;
    }

    public static class Builder {
        public enum Destination { FACEBOOK, MESSENGER }

        private String applinkUrl;
        private String previewImageUrl;
        private Destination destination = Destination.FACEBOOK;

        public Builder setApplinkUrl(String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            this.previewImageUrl = previewImageUrl;
            return this;
        }

        public Builder setDestination(Destination destination) {
            this.destination = destination;
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(this);
        }
    }
}
