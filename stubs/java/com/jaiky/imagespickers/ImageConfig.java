// Stand-in for ImagesPickers' ImageConfig: how the picker is to look and which request code its
// result comes back under. The stand-in picker always picks one picture, has no camera and no
// submit button, so singleSelect, showCamera and titleSubmitTextColor change nothing.
package com.jaiky.imagespickers;

public class ImageConfig {

    final ImageLoader imageLoader;
    final int steepToolBarColor;
    final int titleBgColor;
    final int titleTextColor;
    final int requestCode;

    private ImageConfig(Builder builder) {
        imageLoader = builder.imageLoader;
        steepToolBarColor = builder.steepToolBarColor;
        titleBgColor = builder.titleBgColor;
        titleTextColor = builder.titleTextColor;
        requestCode = builder.requestCode;
    }

    public static class Builder {

        private final ImageLoader imageLoader;
        private int steepToolBarColor = 0xff3f51b5;
        private int titleBgColor = 0xff3f51b5;
        private int titleTextColor = 0xffffffff;
        private int requestCode = 1002;

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public Builder steepToolBarColor(int steepToolBarColor) {
            this.steepToolBarColor = steepToolBarColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder titleSubmitTextColor(int titleSubmitTextColor) {
            return this;
        }

        public Builder titleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder singleSelect() {
            return this;
        }

        public Builder showCamera() {
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
