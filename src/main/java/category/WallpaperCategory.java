/*
 * A plain holder for one store category's fields, read and written only through getters and
 * setters that do no checks. The strings stay null and orderInType stays 0 until they are set.
 * orderInType ranks the category among others of the same type.
 */
package category;

/** One category of the live-wallpaper store, as the store's config lists it. */
public class WallpaperCategory {
    private String name;
    private String nameCn;
    private String preview;
    private String type;
    private int orderInType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrderInType() {
        return orderInType;
    }

    public void setOrderInType(int orderInType) {
        this.orderInType = orderInType;
    }
}
