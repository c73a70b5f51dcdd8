/*
 * Serializable record describing one theme: names, package, preview and zip download URLs, local
 * image path, like counts, category lists and flags for applied, liked, new-style and test themes.
 * Fields are public and changed directly by callers; reset() returns most of them to defaults so
 * one instance can be reused, and toString() lists the values for logging.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;

public final class ThemeDataBean implements Serializable {
    public ArrayList<String> categoryNames = new ArrayList<>();
    public String categoryName;
    public ArrayList<String> categoryTags = new ArrayList<>();
    public boolean isApply = false;
    public boolean isLike;
    public boolean isNewStyleTheme;
    public boolean isTestTheme;
    public int newHotType = 0;
    public int position;
    public ArrayList<String> themePreviews = new ArrayList<>();
    public boolean isThemeDataChange;
    public String imgFilePath;
    public String imgZipUrl;
    public String themeName;
    public String themePackageName;
    public String imgUrl;
    public long themeFileLastModified;
    public int themeId;
    public int themeLike;
    public int thirdPartyThemeLikeNum;
    public Double zipSize;

    /**
     * Clears the instance for reuse; categoryTags, isTestTheme and isThemeDataChange keep their
     * values, and the list fields are emptied in place rather than replaced, so any caller still
     * holding those lists sees them empty.
     */
    public final void reset() {
        this.themeName = null;
        this.themePackageName = null;
        this.isApply = false;
        this.imgFilePath = null;
        this.imgUrl = null;
        this.position = 0;
        this.themeId = 0;
        this.newHotType = 0;
        this.imgZipUrl = null;
        // zipSize becomes 0.0 rather than null, so after a reset it can be unboxed without a
        // NullPointerException.
        this.zipSize = Double.valueOf(0.0d);
        this.isNewStyleTheme = false;
        this.themeFileLastModified = 0;
        this.themeLike = 0;
        this.thirdPartyThemeLikeNum = 0;
        this.isLike = false;
        this.categoryNames.clear();
        this.themePreviews.clear();
        this.categoryName = null;
    }

    @Override
    public final String toString() {
        return ("ThemeDataBeans{mThemeName='" + this.themeName + "', mThemePackageName='" + this.themePackageName + "', mIsApply=" + this.isApply + ", mImgFilePath='" + this.imgFilePath + "', mImgUrl='" + this.imgUrl + "', mPosition=" + this.position + ", mThemeId=" + this.themeId + ", mNewHotType=" + this.newHotType + ", mImgZipUrl='" + this.imgZipUrl + "', mZipSize" + this.zipSize + ", mIsNewStyleTheme=" + this.isNewStyleTheme + ", mThemeFileLastModified=" + this.themeFileLastModified + ", mIsTestTheme=" + this.isTestTheme + ", mThemeLike=" + this.themeLike + ", mThirdPartyThemeLikeNum=" + this.thirdPartyThemeLikeNum + ", mIsLike=" + this.isLike + ", mCategoryNames=" + this.categoryNames + ", mThemePreview=" + this.themePreviews + ", mCategoryName='") + this.categoryName + "'}";
    }
}
