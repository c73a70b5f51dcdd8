/*
 * Holds one selectable font and builds two text forms of it: a display label and a
 * semicolon-joined string for saving in preferences.
 */
package com.model.creative.launcher.data;

public final class SelfFontBean {
    public String mFontName;
    public String mFontPath;
    public String mPackageName;
    public String mPackagePath;
    public String mShowStr = null;
    public String mStyle;

    public SelfFontBean(String packagePath, String packageName, String fontPath, String fontName, String style) {
        this.mPackagePath = packagePath;
        this.mPackageName = packageName;
        this.mFontPath = fontPath;
        this.mFontName = fontName;
        this.mStyle = style;
        StringBuffer buffer = new StringBuffer();
        if (this.mFontName != null) {
            buffer.append(this.mFontName);
        }
        if (this.mStyle != null) {
            buffer.append("[").append(this.mStyle).append("]");
        }
        if (this.mPackageName != null) {
            buffer.append("[").append(this.mPackageName).append("]");
        }
        // Example: font Sans, style Bold and package p give Sans[Bold][p]; null parts are left
        // out.
        this.mShowStr = buffer.toString();
    }

    public final String getSavePrefStr() {
        StringBuffer stringBuffer = new StringBuffer();
        if (this.mFontName != null) {
            stringBuffer.append(this.mFontName);
        }
        stringBuffer.append(";").append(this.mStyle);
        if (this.mPackageName != null) {
            stringBuffer.append(";").append(this.mPackageName);
        }
        // Example: Sans;Bold;p;/pkg;/font.ttf; with a null package the package field is dropped,
        // so the package path moves to the third field.
        return stringBuffer.append(";").append(this.mPackagePath).append(";").append(this.mFontPath).append(";").toString();
    }

    @Override
    public final String toString() {
        return this.mShowStr;
    }
}
