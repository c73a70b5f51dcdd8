package model;

/**
 * One row of a two-line spinner list: type 0 is a plain row, any other type a selectable one.
 */
public final class ListItem {
    public int type;
    public String title;
    public String subtitle;
    public boolean selected;

}
