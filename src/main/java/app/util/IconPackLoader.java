/*
 * Turns app icons into themed icons drawn from an icon pack's resources. loadTheme reads the
 * pack's filter XML into component-to-drawable maps, back, mask and upon drawables, per-colour
 * variants and layer sets. It must run before getDrawableForComponent, because it also sets the
 * contexts that method draws with. getDrawableForComponent then returns the pack's own drawable
 * for the component, reshapes the icon through IconFactory when a shape is set, composes back,
 * icon, mask and upon layers, or applies only a mask. composeIcon and the mask path share static
 * mask bounds and offsets, which loadTheme, setShape and selectLayers clear.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import androidx.core.content.res.ResourcesCompat;

import app.palette.PaletteUtils;

import com.android.billingclient.api.z_2;
import com.model.creative.launcher.graphics.IconNormalizer;

import s1.IconFactory;
import shape.IconShape;
import s1.ShapeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds per-theme state in instance fields, but the mask bounds, offsets and tinted mask backdrop
 * are static, so every instance reads and overwrites the same values.
 */
public final class IconPackLoader {

    /**
     * Bounds of the region the mask leaves uncut, found by IconNormalizer and widened by one pixel
     * per side; an empty rect means not yet measured, and composeIcon or the mask path fills it on
     * first use.
     */
    private static Rect iconBounds = new Rect();
    /**
     * Offset of the centre of iconBounds from the mask's centre, as a fraction of the mask size;
     * set only when composeIcon measures the bounds, and used there to shift the icon into the
     * shape.
     */
    public static float offsetX = 0;
    public static float offsetY = 0;
    /**
     * White copy of the mask's uncut region, built by the mask path when it measures iconBounds;
     * later calls tint it and draw it behind a shrunk icon.
     */
    private static BitmapDrawable scaledBackground = null;

    /**
     * Package context created in loadTheme; the filter XML, the drawable list and calendar
     * drawables are resolved through it.
     */
    private Context iconContext;
    /**
     * Context whose resources back every BitmapDrawable this class returns; reassigned on each
     * loadTheme call, even when the theme is unchanged.
     */
    private Context hostContext;
    /**
     * Taken from the context passed to loadTheme and used for every getIdentifier lookup.
     */
    private String packageName;
    private DocumentBuilder xmlBuilder;
    /**
     * Theme passed to loadTheme; repeating the same key skips reloading, and it is handed to
     * DeviceUtils.loadThemeIcon for names that have no resource id.
     */
    private String themeKey;
    /**
     * Filled only when componentFirst is false: each item's drawable name and each category title
     * prefixed with "<>", in file order.
     */
    private ArrayList<String> drawableNames;

    /**
     * Keyed by component string with the drawable name as value when componentFirst is true, and
     * the other way round when false; a repeated key keeps the last entry read.
     */
    private HashMap<String, String> componentDrawables;
    /**
     * Component string to calendar prefix, read by resolveCalendarIcon to build the name for
     * today's date.
     */
    private HashMap<String, String> calendarPrefixes;
    /**
     * Components whose item names the "ios_theme_clock" drawable, each mapped to the value
     * "exist".
     */
    private HashMap<String, String> clockComponents;
    /**
     * Backs, masks and upons keyed by drawable name, from which parseAppFilterXml builds
     * layerSets; loadTheme clears them.
     */
    private final HashMap<String, Drawable> backDrawables = new HashMap<>();
    private final HashMap<String, Drawable> maskDrawables = new HashMap<>();
    private final HashMap<String, Drawable> uponDrawables = new HashMap<>();
    /**
     * The drawable for the first iconmask attribute, when it loaded; used whenever no layer set is
     * selected.
     */
    private Drawable maskDrawable;
    /**
     * When neither null nor NONE, getDrawableForComponent reshapes icons through IconFactory
     * instead of using any pack layers.
     */
    private IconShape shapeType;

    /**
     * Colour variants keyed by names such as iconback_red_type_var_shape, picked per icon from its
     * corner or dominant colour.
     */
    private HashMap<String, Drawable> backColorDrawables;
    private HashMap<String, Drawable> uponColorDrawables;
    /**
     * Backs from the first iconback tag only; getRandomBack chooses among them.
     */
    private ArrayList<Drawable> iconBacks;
    /**
     * Random back and upon picks keyed by the first character of the title, so titles that share a
     * first letter share a pick until loadTheme drops the caches.
     */
    private HashMap<String, Drawable> backCache;
    private HashMap<String, Drawable> uponCache;
    private ArrayList<Drawable> iconUpons;
    private Random random;
    /**
     * Set to the first iconback only when every back's dominant colour is white; it is then
     * preferred over random backs and tinted to the icon's colour.
     */
    private Drawable defaultBack;
    /**
     * Back, mask and upon triples built when the pack has more than one mask; handed out by
     * getLayerSets so a caller can pass one to selectLayers.
     */
    private final ArrayList<IconLayers> layerSets = new ArrayList<>();
    public final ArrayList<IconLayers> getLayerSets() { return layerSets; }
    /**
     * When set, its drawables replace the random, colour and default picks in
     * getDrawableForComponent; a set whose back is null also skips the back-composing path.
     */
    private IconLayers selectedLayers;
    private final IconFactory iconFactory;
    /**
     * Icon zoom from the pack's scale tag, 1 when absent; multiplied by contentScale before
     * composing.
     */
    private float scale = 1f;
    /**
     * Fixes the direction of componentDrawables and whether loadTheme reads drawableNames before
     * parsing the filter.
     */
    private final boolean componentFirst;
    /**
     * Clamped to 0.8 through 1.2 by the constructor and setContentScale; reset() sets 1 directly.
     */
    private float contentScale;
    /**
     * Holds a Boolean that may be null; isAdapterAllFpp and getDrawableForComponent treat null as
     * false.
     */
    private final Boolean[] adapterAllFpp = new Boolean[1];

    /**
     * Passed to IconFactory.renderIcon when a shape is set.
     */
    private int strokeColor;
    private boolean strokeAutoFit;

    /**
     * Index of the layer set loadTheme selects; setShape with a shape other than NONE resets it to
     * 0, and selectLayers stores the chosen set's index.
     */
    public int themeMatch = 0;

    /**
     * Hue tables for colour variants: each SparseArray maps 0, 60, 120, 180, 240 and 320 to a
     * drawable on first use, and its list of those hues is re-sorted per icon by closeness to the
     * icon's hue.
     */
    private final SparseArray<Drawable> backHueDrawables = new SparseArray<>();
    private final ArrayList<Integer> backHues = new ArrayList<>();
    private final SparseArray<Drawable> uponHueDrawables = new SparseArray<>();
    private final ArrayList<Integer> uponHues = new ArrayList<>();

    public IconPackLoader(Context context, boolean componentFirst) {
        try {
            // On ParserConfigurationException xmlBuilder stays null; only the appfilter.xml
            // fallback in parseAppFilter uses it.
            xmlBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException ignored) {
        }
        this.componentFirst = componentFirst;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int iconDpi = IconFactory.DEFAULT_SIZE, density = displayMetrics.densityDpi, iconSize =
                DeviceUtils.dpToPx(context, 48f);
        // IconFactory renders shaped icons at 48 dp converted to this screen's pixels.
        iconFactory = new IconFactory(context, iconSize);
        ThemeDataHelper.loadIconShape(context);
        // themeMatch is read first, and setShape then zeroes it whenever the parsed shape is not
        // NONE, so the saved index survives only when no shape is stored.
        themeMatch = PreferenceManager.getDefaultSharedPreferences(context).getInt("icon_theme_match", 0);
        setShape(ThemeDataHelper.parseIconShape(PreferenceManager.getDefaultSharedPreferences(context).getString("theme_icon_shape", "none")));
        // A stored scale outside the range is clamped, so a saved 1.5 becomes 1.2.
        contentScale = Math.max(0.8f, Math.min(1.2f, PreferenceManager.getDefaultSharedPreferences(context).getFloat("theme_content_size_scale", 1f)));
        strokeColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("shape_stroke_color", 0);
        strokeAutoFit = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("shape_stroke_color_auto_fit", false);
        setAdapterAllFpp(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("icon_shape_adapter_all_fpp", false));
    }

    /**
     * Restores the no-shape defaults: content scale 1, stroke colour 0 with auto-fit on,
     * adaptation off and shape NONE; layer sets and the selected set are kept.
     */
    public final void reset() {
        contentScale = 1;
        strokeColor = 0;
        strokeAutoFit = true;
        setAdapterAllFpp(Boolean.FALSE);
        setShape(IconShape.NONE);
    }

    /**
     * Returns the platform's default app icon from system resources, used wherever a themed icon
     * cannot be produced; a failed load is caught and the lookup is made again.
     */
    public static Drawable defaultIcon() {
        Resources resources = Resources.getSystem();
        Drawable drawable = null;
        try {
            drawable = resources.getDrawable(android.R.mipmap.sym_def_app_icon);
        } catch (Exception | Error ignored) {
        }
        return drawable == null ? defaultIcon() : drawable;
    }

    /**
     * Resets the three lookup maps, then reads the pack's appfilter_android_l XML resource; if
     * that throws, for instance because getXml is handed id 0 for a missing resource, it parses
     * appfilter.xml from assets or a raw resource with the DOM builder instead.
     */
    private void parseAppFilter() throws IOException, SAXException {
        // The maps are cleared rather than replaced, so the same instances live across theme
        // loads.
        if (componentDrawables == null) {
            componentDrawables = new HashMap<>(20);
        } else {
            componentDrawables.clear();
        }
        if (calendarPrefixes == null) {
            calendarPrefixes = new HashMap<>(20);
        } else {
            calendarPrefixes.clear();
        }
        if (clockComponents == null) {
            clockComponents = new HashMap<>(20);
        } else {
            clockComponents.clear();
        }
        try {
            parseAppFilterXml();
        } catch (Exception ignored) {
            // The raw-resource branch is reached when the asset open throws; if the raw resource
            // is missing too, inputStream stays null and parse throws.
            InputStream inputStream = null;
            Context context = iconContext;
            try {
                inputStream = context.getAssets().open("appfilter.xml");
            } catch (Exception ignored3) {
                try {
                    int appFilterId = context.getResources().getIdentifier
                            ("appfilter", "raw", packageName);
                    inputStream = context.getResources().openRawResource(appFilterId);
                } catch (Exception ignored0) {
                }
            }
            // In this fallback every item and calendar tag is read, but iconback, iconupon and
            // iconmask only fill values that are still null.
            Document document = xmlBuilder.parse(inputStream);
            Element rootElement = document.getDocumentElement();
            NodeList items = rootElement.getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); ++i) {
                Element item = (Element) items.item(i);
                // Same direction rule as in parseAppFilterXml: with componentFirst the component
                // string is the key.
                String component = item.getAttribute("component");
                String drawable = item.getAttribute("drawable");
                if (componentFirst) {
                    componentDrawables.put(component, drawable);
                } else {
                    componentDrawables.put(drawable, component);
                }
            }
            NodeList calendars = rootElement.getElementsByTagName("calendar");
            for (int i = 0; i < calendars.getLength(); ++i) {
                Element item = (Element) calendars.item(i);
                String component = item.getAttribute("component");
                String prefix = item.getAttribute("prefix");
                calendarPrefixes.put(component, prefix);
                // Every day from 1 to 31 is written. With componentFirst the key repeats, so the
                // component ends up mapped to the day-31 name, e.g. prefix cal_ leaves cal_31, and
                // resolveCalendarIcon works out the current day separately; otherwise each of
                // cal_1 to cal_31 maps back to the component.
                for (int day = 1; day <= 31; ++day) {
                    if (componentFirst) {
                        componentDrawables.put(component, prefix + day);
                    } else {
                        componentDrawables.put(prefix + day, component);
                    }
                }
            }
            NodeList icons = rootElement.getElementsByTagName("iconback");
            // getElementsByTagName never returns null, so an appfilter without iconback is
            // skipped by its length.
            if (icons != null && icons.getLength() > 0 && iconBacks == null) {
                iconBacks = new ArrayList<>(4);
                PackageManager packageManager = context.getPackageManager();
                Resources resources = null;
                try {
                    resources = packageManager.getResourcesForApplication(packageName);
                } catch (PackageManager.NameNotFoundException ignored0) {
                }
                // Only the first iconback element counts; each of its attributes, whatever its
                // name, holds a drawable name in the pack.
                Element item = (Element) icons.item(0);
                NamedNodeMap attrs = item.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++) {
                    String value = item.getAttribute(attrs.item(i).getNodeName());
                    // A missing name yields id 0, and the resulting getDrawable failure is caught,
                    // so that back is simply left out.
                    int resourceId = resources.getIdentifier(value, "drawable", packageName);
                    Drawable iconDrawable = null;
                    try {
                        iconDrawable = ResourcesCompat.getDrawable(resources, resourceId, null);
                    } catch (Exception ignored0) {
                    }
                    if (iconDrawable != null) {
                        iconBacks.add(iconDrawable);
                    }
                }
            }
            NodeList upons = rootElement.getElementsByTagName("iconupon");
            // Upons follow the same first-element rule as backs.
            if (upons != null && upons.getLength() > 0 && iconUpons == null) {
                iconUpons = new ArrayList<>(4);
                PackageManager packageManager = context.getPackageManager();
                Resources resources = null;
                try {
                    resources = packageManager.getResourcesForApplication(packageName);
                } catch (PackageManager.NameNotFoundException ignored0) {
                }
                Element item = (Element) upons.item(0);
                NamedNodeMap attrs = item.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++) {
                    String value = item.getAttribute(attrs.item(i).getNodeName());
                    int resourceId = resources.getIdentifier(value, "drawable", packageName);
                    Drawable drawable = null;
                    try {
                        drawable = ResourcesCompat.getDrawable(resources, resourceId, null);
                    } catch (Exception ignored0) {
                    }
                    if (drawable != null) {
                        iconUpons.add(drawable);
                    }
                }
            }
            NodeList masks = rootElement.getElementsByTagName("iconmask");
            if (masks != null && masks.getLength() > 0 && maskDrawable == null) {
                PackageManager packageManager = context.getPackageManager();
                Resources resources = null;
                try {
                    resources = packageManager.getResourcesForApplication(packageName);
                } catch (PackageManager.NameNotFoundException ignored0) {
                }
                Element item = (Element) masks.item(0);
                NamedNodeMap attrs = item.getAttributes();
                // Only the first attribute of the first iconmask is used here, whereas
                // parseAppFilterXml keeps every mask by name.
                String value = item.getAttribute(attrs.item(0).getNodeName());
                int resourceId = resources.getIdentifier(value, "drawable", packageName);
                try {
                    maskDrawable = ResourcesCompat.getDrawable(resources, resourceId, null);
                } catch (Exception ignored0) {
                }
            }
            NodeList scaleObj = rootElement.getElementsByTagName("scale");
            if (scaleObj != null) {
                try {
                    // With no scale element item(0) returns null, the exception is caught, and
                    // scale keeps its previous value.
                    Element item = (Element) scaleObj.item(0);
                    NamedNodeMap attrs = item.getAttributes();
                    String value = item.getAttribute(attrs.item(0).getNodeName());
                    scale = Float.parseFloat(value);
                } catch (Exception ignored0) {
                }
            }
        }
    }

    /**
     * Pull-parses the appfilter_android_l XML resource in one pass, routing each start tag by
     * name, then builds layerSets from the named backs, masks and upons it collected. A failing
     * tag is caught on its own so the rest of the file still loads. A missing resource makes
     * getXml throw before the try, which parseAppFilter answers with its fallback.
     */
    private void parseAppFilterXml() {
        HashMap<String, Drawable> upons = this.uponDrawables;
        HashMap<String, Drawable> masks = this.maskDrawables;
        HashMap<String, Drawable> backs = this.backDrawables;
        Resources resources = iconContext.getResources();
        int resId = resources.getIdentifier("appfilter_android_l", "xml", packageName);
        XmlResourceParser parser = iconContext.getResources().getXml(resId);
        String theme = themeKey;
        try {
            int event;
            // parser.next() runs once before the first event type is read, and each continue still
            // advances through the loop's update step.
            for (parser.next(), event = parser.getEventType();
                 event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                try {
                    String tag = parser.getName();
                    // getName is null for text events, so only named start tags go on.
                    if (event != XmlPullParser.START_TAG) continue;
                    if (tag == null) continue;
                    if (tag.equals("item")) {
                        String component =
                                parser.getAttributeValue(null, "component");
                        String drawable = parser.getAttributeValue(null, "drawable");
                        // Components themed with this drawable name are also recorded in
                        // clockComponents, besides the normal map entry.
                        if (TextUtils.equals(drawable, "ios_theme_clock")) {
                            clockComponents.put(component, "exist");
                        }
                        if (componentFirst) {
                            componentDrawables.put(component, drawable);
                        } else {
                            componentDrawables.put(drawable, component);
                        }
                    } else if (tag.equals("iconback")) {
                        // Only the first iconback tag fills iconBacks; later ones are ignored
                        // because the list is no longer null.
                        if (iconBacks == null) {
                            int count = parser.getAttributeCount();
                            iconBacks = new ArrayList<>(count);
                            for (int i = 0; i < count; i++) {
                                String name = parser.getAttributeValue(i);
                                int id = resources.getIdentifier(name, "drawable", packageName);
                                Drawable drawable;
                                // A name with no resource id in this package is looked up as a
                                // theme icon by name instead.
                                if (id == 0) {
                                    drawable = DeviceUtils.loadThemeIcon(name, theme);
                                } else {
                                    drawable = null;
                                    try {
                                        drawable = ResourcesCompat.getDrawable(resources, id, null);
                                    } catch (Exception ignored) {
                                    }
                                }
                                if (drawable != null) {
                                    // Kept by name as well, so layer-set building can find
                                    // iconback, iconback1 and so on.
                                    backs.put(name, drawable);
                                    iconBacks.add(drawable);
                                }
                            }
                            // the first back is the default only when every back is plain white
                            if (z_2.e(iconBacks)) {
                                boolean find = true;
                                for (int i = 0; i < iconBacks.size(); i++) {
                                    // The cast assumes bitmap backs; any other drawable throws,
                                    // the tag's catch ends the check, and defaultBack stays null.
                                    BitmapDrawable drawable = (BitmapDrawable) iconBacks.get(i);
                                    if (PaletteUtils.findDominantColor(drawable.getBitmap())
                                            != Color.WHITE) {
                                        find = false;
                                        break;
                                    }
                                }
                                if (find) {
                                    defaultBack = iconBacks.get(0);
                                }
                            }
                        }
                    } else if (tag.equals("iconback_match")) {
                        // Every iconback_match tag is read; its backs go only into the by-name
                        // map, so they can appear in layer sets but are never picked at random.
                        int count = parser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            String name = parser.getAttributeValue(i);
                            int id = resources.getIdentifier(name, "drawable", packageName);
                            Drawable drawable;
                            if (id == 0) {
                                drawable = DeviceUtils.loadThemeIcon(name, theme);
                            } else {
                                drawable = null;
                                try {
                                    drawable = ResourcesCompat.getDrawable(resources, id, null);
                                } catch (Exception ignored) {
                                }
                            }
                            if (drawable != null) {
                                backs.put(name, drawable);
                            }
                        }
                    } else if (tag.equals("iconbackcolor")) {
                        // Only the first iconbackcolor tag loads; names like
                        // iconback_red_type_var_shape become the keys getDrawableForComponent
                        // looks up.
                        if (backColorDrawables == null) {
                            int count = parser.getAttributeCount();
                            backColorDrawables = new HashMap<>();
                            Drawable drawable;
                            for (int i = 0; i < count; i++) {
                                String name = parser.getAttributeValue(i);
                                int id = resources.getIdentifier(name, "drawable", packageName);
                                if (id == 0) {
                                    drawable = DeviceUtils.loadThemeIcon(name, theme);
                                } else {
                                    drawable = null;
                                    try {
                                        drawable = ResourcesCompat.getDrawable(resources, id, null);
                                    } catch (Exception ignored) {
                                    }
                                }
                                if (drawable != null) {
                                    backColorDrawables.put(name, drawable);
                                }
                            }
                        }
                    } else if (tag.equals("iconupon")) {
                        if (iconUpons == null) {
                            int count = parser.getAttributeCount();
                            iconUpons = new ArrayList<>(count);
                            for (int i = 0; i < count; i++) {
                                String name = parser.getAttributeValue(i);
                                int id = resources.getIdentifier(name, "drawable", packageName);
                                Drawable drawable;
                                if (id == 0) {
                                    drawable = DeviceUtils.loadThemeIcon(name, theme);
                                } else {
                                    drawable = null;
                                    try {
                                        drawable = ResourcesCompat.getDrawable(resources, id, null);
                                    } catch (Exception ignored) {
                                    }
                                }
                                if (drawable != null) {
                                    iconUpons.add(drawable);
                                    upons.put(name, drawable);
                                }
                            }
                        }
                    } else if (tag.equals("iconuponcolor")) {
                        // Only the first iconuponcolor tag loads; its names are the keys
                        // pickUponDrawable looks up.
                        if (uponColorDrawables == null) {
                            int count = parser.getAttributeCount();
                            uponColorDrawables = new HashMap<>();
                            for (int i = 0; i < count; i++) {
                                String name = parser.getAttributeValue(i);
                                int id = resources.getIdentifier(name, "drawable", packageName);
                                // A name with no resource id is looked up through loadThemeIcon.
                                Drawable drawable;
                                if (id == 0) {
                                    drawable = DeviceUtils.loadThemeIcon(name, theme);
                                } else {
                                    drawable = null;
                                    try {
                                        drawable = ResourcesCompat.getDrawable(resources, id, null);
                                    } catch (Exception ignored) {
                                    }
                                }
                                if (drawable != null) {
                                    uponColorDrawables.put(name, drawable);
                                }
                            }
                        }
                    } else if (tag.equals("iconmask")) {
                        if (maskDrawable == null) {
                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String name = parser.getAttributeValue(i);
                                int id = resources.getIdentifier(name, "drawable", packageName);
                                // Masks try the theme icon by name first and fall back to the
                                // package resource, the reverse of the order used for the other
                                // tags.
                                Drawable iconDrawable = DeviceUtils.loadThemeIcon(name, theme);
                                if (iconDrawable == null && id != 0) {
                                    try {
                                        iconDrawable = ResourcesCompat.getDrawable(resources,
                                                id, null);
                                    } catch (Exception ignored) {
                                        iconDrawable = null;
                                    }
                                }
                                if (iconDrawable != null) {
                                    // Only attribute 0 can become maskDrawable; if it fails to
                                    // load, maskDrawable stays null even though later masks still
                                    // go into the map.
                                    if (i == 0) {
                                        maskDrawable = iconDrawable;
                                    }
                                    masks.put(name, iconDrawable);
                                }
                            }
                        }
                    } else if (tag.equals("scale")) {
                        // The first attribute, whatever its name, is parsed; a value that is not a
                        // number leaves scale unchanged.
                        String name = parser.getAttributeValue(0);
                        try {
                            scale = Float.parseFloat(name);
                        } catch (Exception ignored) {
                        }
                    } else if (tag.equals("calendar")) {
                        String component =
                                parser.getAttributeValue(null, "component");
                        String prefix = parser.getAttributeValue(null, "prefix");
                        // Handled as in the DOM fallback: the prefix is stored for
                        // resolveCalendarIcon and a map entry is written for each day 1 to 31.
                        calendarPrefixes.put(component, prefix);
                        for (int day = 1; day <= 31; ++day) {
                            if (componentFirst) {
                                componentDrawables.put(component, prefix + day);
                            } else {
                                componentDrawables.put(prefix + day, component);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The parser is closed whether parsing ends normally or with a pull or IO error.
            parser.close();
        }
        // Layer sets are built only when more than one mask and at least one back loaded. For
        // masks iconmask and iconmask1 plus back iconback, set 0 gets iconback with iconmask and
        // set 1 gets a null back with iconmask1, each with upon iconupon or iconupon1 where
        // present.
        if (masks.size() > 1 && backs.size() > 0) {
            Drawable drawable;
            // Set 0 needs a back named iconback, but its mask and upon may be null.
            drawable = backs.get("iconback");
            if (drawable != null) {
                IconLayers layers = new IconLayers();
                layers.backDrawable = drawable;
                layers.maskDrawable = masks.get("iconmask");
                layers.uponDrawable = upons.get("iconupon");
                layerSets.add(layers);
            }
            // Sets 1 to 3 take iconbackN, else iconbackNmatch, and are added when either that back
            // or iconmaskN exists; layerSets is not cleared here, only in loadTheme.
            drawable = backs.get("iconback1");
            if (drawable == null) {
                drawable = backs.get("iconback1match");
            }
            if (drawable != null || masks.get("iconmask1") != null) {
                IconLayers layers = new IconLayers();
                layers.backDrawable = drawable;
                layers.maskDrawable = masks.get("iconmask1");
                layers.uponDrawable = upons.get("iconupon1");
                layerSets.add(layers);
            }
            drawable = backs.get("iconback2");
            if (drawable == null) {
                drawable = backs.get("iconback2match");
            }
            if (drawable != null || masks.get("iconmask2") != null) {
                IconLayers layers = new IconLayers();
                layers.backDrawable = drawable;
                layers.maskDrawable = masks.get("iconmask2");
                layers.uponDrawable = upons.get("iconupon2");
                layerSets.add(layers);
            }
            drawable = backs.get("iconback3");
            if (drawable == null) {
                drawable = backs.get("iconback3match");
            }
            if (drawable != null || masks.get("iconmask3") != null) {
                IconLayers layers = new IconLayers();
                layers.backDrawable = drawable;
                layers.maskDrawable = masks.get("iconmask3");
                layers.uponDrawable = upons.get("iconupon3");
                layerSets.add(layers);
            }
        }
    }

    /**
     * Returns the pack drawable name for today in a calendar component, or null. On the 7th with
     * prefix cal_ it checks cal_7 and returns it only if that drawable exists in the package; if
     * Calendar throws, day 31 is used.
     */
    public final String resolveCalendarIcon(String componentName) {
        if (this.calendarPrefixes != null) {
            String prefix = this.calendarPrefixes.get(componentName);
            if (prefix != null) {
                int day = 31;
                try {
                    day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                } catch (Exception ignored) {}
                String iconName = prefix + day;
                // getIdentifier returns 0 for a missing name, so any positive id means the day's
                // drawable exists.
                if (iconContext.getResources().getIdentifier(iconName, "drawable", packageName) > 0) {
                    return iconName;
                }
            }
        }
        return null;
    }

    /**
     * Produces the icon for one app. A name from the calendar or component map is loaded as a
     * theme icon and returned as it is, unless a shape and adaptation are both on. Otherwise, with
     * a shape, IconFactory reshapes the icon; without one, the first path that applies composes
     * back, icon, mask and upon, masks the icon under an optional overlay, or only redraws the
     * icon as a bitmap. A result that cannot be built becomes defaultIcon().
     */
    public final Drawable getDrawableForComponent(Context context, Drawable iconDrawable, String title, ComponentName componentName) {
        String iconName = null;
        try {
            if (componentName != null) {
                // ComponentName.toString gives ComponentInfo{package/class}, the form
                // calendarPrefixes and a component-keyed componentDrawables are matched with. When
                // componentFirst is false the map is keyed by drawable names, so only an equal
                // drawable name would match.
                String componentString = componentName.toString();
                iconName = resolveCalendarIcon(componentString);
                if (iconName == null && this.componentDrawables != null && componentDrawables.containsKey(componentString)) {
                    iconName = componentDrawables.get(componentString);
                }
            }
        } catch (Exception ignored) {}
        // An empty or null name falls through with the caller's drawable.
        if (!TextUtils.isEmpty(iconName)) {
            android.support.v4.media.MonthWeekHelper.callToString(componentName);
            Drawable drawable = DeviceUtils.loadThemeIcon(iconName, themeKey);
            // If the theme icon cannot be loaded, the caller's drawable is used below instead.
            if (drawable != null) {
                Bitmap bitmap = DeviceUtils.drawableToBitmap(drawable, hostContext);
                iconDrawable = new BitmapDrawable(hostContext.getResources(), bitmap);
                // With a shape set and adaptation on, the pack's own icon goes on to be reshaped;
                // otherwise it is returned unchanged, and a shape of NONE always returns here.
                if (shapeType == null || shapeType == IconShape.NONE ||
                        adapterAllFpp[0] == null || !adapterAllFpp[0]) {
                    return iconDrawable;
                }
            }
        }
        Bitmap backBitmap;
        Bitmap maskBitmap;
        Bitmap uponBitmap;
        // Shape path: backs, masks, upons and layer sets are not used at all.
        if (shapeType != null && shapeType != IconShape.NONE) {
            ShapeUtils.validateShape(shapeType);
            if (iconDrawable != null) {
                Bitmap srcBitmap;
                try {
                    // Only a BitmapDrawable can be reshaped; any other type throws the
                    // ClassCastException caught below and is returned untouched. renderIcon
                    // receives a mutable ARGB_8888 copy rather than the drawable's own bitmap.
                    BitmapDrawable srcDrawable = (BitmapDrawable) iconDrawable;
                    srcBitmap = srcDrawable.getBitmap();
                    srcBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
                } catch (Exception ignored) {
                    return iconDrawable;
                }
                // Without a component, empty package and class names are passed.
                String packageName = "";
                String activityName = "";
                if (componentName != null) {
                    packageName = componentName.getPackageName();
                    activityName = componentName.getClassName();
                }
                PaletteUtils paletteUtils = PaletteUtils.INSTANCE;
                Bitmap bitmap = iconFactory.renderIcon(packageName, activityName,
                        srcBitmap, shapeType, paletteUtils, contentScale, strokeColor);
                // A null render result gives the platform default icon, as does a null input
                // drawable.
                if (bitmap != null) {
                    iconDrawable = new BitmapDrawable(hostContext.getResources(), bitmap);
                } else {
                    iconDrawable = defaultIcon();
                }
            } else {
                iconDrawable = defaultIcon();
            }
            return iconDrawable;
        }
        // The random back and upon are looked up by title before a path is chosen, so the
        // back-composing and mask paths see the same per-initial picks.
        BitmapDrawable backDrawable = (BitmapDrawable) getRandomBack(title);
        BitmapDrawable defaultBackDrawable = (BitmapDrawable) defaultBack;
        HashMap<String, Drawable> backColorDrawables = this.backColorDrawables;
        BitmapDrawable maskDrawable = (BitmapDrawable) this.maskDrawable;
        Bitmap maskBackBitmap = maskDrawable == null ? null : maskDrawable.getBitmap();
        BitmapDrawable uponDrawable = (BitmapDrawable) getRandomUpon(title);
        HashMap<String, Drawable> uponColorDrawables = this.uponColorDrawables;
        // Back-composing path: taken when no layer set is selected or the selected set has a back,
        // and some back source exists: a random or default back, colour backs that pass the z_2.d
        // check, or the selected set's back.
        if ((selectedLayers == null || selectedLayers.backDrawable != null)
                && (backDrawable != null
                || defaultBackDrawable != null
                || z_2.d(backColorDrawables)
                || (selectedLayers != null && selectedLayers.backDrawable != null))) {
            Bitmap bitmap;
            try {
                // As in the shape path, only BitmapDrawable icons are composed; others are
                // returned unchanged.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) iconDrawable;
                bitmap = bitmapDrawable.getBitmap();
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception ignored) {
                return iconDrawable;
            }
            int backBkgColor = 0;
            boolean hasDefaultBack = false;
            // When the colour-back check fails, the default back wins over the random one and
            // turns on tinting in composeIcon; with neither, backBitmap is null.
            if (!z_2.d(backColorDrawables)) {
                if (defaultBackDrawable != null) {
                    backBitmap = defaultBackDrawable.getBitmap();
                    hasDefaultBack = true;
                } else if (backDrawable == null) {
                    backBitmap = null;
                } else {
                    backBitmap = backDrawable.getBitmap();
                }
            } else {
                // Colour backs are chosen from the icon's corner colour, or from its dominant
                // colour when the corner result equals that fixed value, forced opaque before the
                // HSV split.
                int backCornerColor = PaletteUtils.getCornerColor(bitmap);
                if (backCornerColor == -15584170) {
                    backBkgColor = PaletteUtils.findDominantColor(bitmap);
                } else {
                    backBkgColor = backCornerColor;
                }
                backBkgColor = backBkgColor | 0xff000000;
                float[] backHSV = new float[3];
                Color.colorToHSV(backBkgColor, backHSV);
                float backSaturation = backHSV[1];
                float backValue = backHSV[2];
                Drawable backColorDrawable;
                // Dark colours (value at most 0.25) take the black back and pale ones (saturation
                // under 0.2, value over 0.75) the white back; everything else goes by hue. A value
                // of 0.2 picks black whatever the hue.
                if (backValue <= 0.25) {
                    backColorDrawable = backColorDrawables.get("iconback_black_type_var_shape");
                } else if (backSaturation < 0.2 && backValue > 0.75) {
                    backColorDrawable = backColorDrawables.get("iconback_white_type_var_shape");
                } else {
                    int hue = (int) backHSV[0];
                    SparseArray<Drawable> drawables = backHueDrawables;
                    ArrayList<Integer> hues = backHues;
                    // The hue table is filled once per theme load; entries are null where the pack
                    // lacks that colour, and the loop below skips them.
                    if (drawables.size() == 0) {
                        drawables.put(0, backColorDrawables.get("iconback_red_type_var_shape"));
                        drawables.put(60, backColorDrawables.get("iconback_yellow_type_var_shape"));
                        drawables.put(120, backColorDrawables.get("iconback_green_type_var_shape"));
                        drawables.put(180, backColorDrawables.get("iconback_cyan_type_var_shape"));
                        drawables.put(240, backColorDrawables.get("iconback_blue_type_var_shape"));
                        drawables.put(320, backColorDrawables.get("iconback_purple_type_var_shape"));
                        hues.add(0);
                        hues.add(60);
                        hues.add(120);
                        hues.add(180);
                        hues.add(240);
                        hues.add(320);
                    }
                    // The shared hue list is sorted in place with HueDistanceComparator for this
                    // icon's hue, and the first hue in that order whose drawable exists is used.
                    Collections.sort(hues, new HueDistanceComparator(hue));
                    backColorDrawable = null;
                    for (int i = 0; i < hues.size(); i++) {
                        backColorDrawable = drawables.get(hues.get(i));
                        if (backColorDrawable != null) {
                            break;
                        }
                    }
                }
                // If no colour variant matched, white, then black, then a random back for an empty
                // title are tried in turn.
                if (backColorDrawable == null) {
                    backColorDrawable = backColorDrawables.get("iconback_white_type_var_shape");
                }
                if (backColorDrawable == null) {
                    backColorDrawable = backColorDrawables.get("iconback_black_type_var_shape");
                }
                if (backColorDrawable == null) {
                    backColorDrawable = getRandomBack("");
                }
                BitmapDrawable backDrawable2 = (BitmapDrawable) backColorDrawable;
                backBitmap = backDrawable2.getBitmap();
            }
            // Colour upons, when the z_2.d check on them passes, are picked from the icon's
            // colour; otherwise the random upon is used, or none.
            if (z_2.d(uponColorDrawables)) {
                uponDrawable = (BitmapDrawable) pickUponDrawable(bitmap);
                uponBitmap = uponDrawable.getBitmap();
            } else if (uponDrawable == null) {
                uponBitmap = null;
            } else {
                uponBitmap = uponDrawable.getBitmap();
            }
            // A selected layer set overrides every pick above, including clearing the back, upon
            // or mask where the set has none.
            if (selectedLayers != null) {
                if (selectedLayers.backDrawable != null) {
                    backBitmap = ((BitmapDrawable) selectedLayers.backDrawable).getBitmap();
                } else {
                    backBitmap = null;
                }
                if (selectedLayers.uponDrawable != null) {
                    uponBitmap = ((BitmapDrawable) selectedLayers.uponDrawable).getBitmap();
                } else {
                    uponBitmap = null;
                }
                if (selectedLayers.maskDrawable != null) {
                    maskBackBitmap = ((BitmapDrawable) selectedLayers.maskDrawable).getBitmap();
                } else {
                    maskBackBitmap = null;
                }
            }
            Bitmap srcBitmap;
            try {
                // composeIcon recycles the icon bitmap it is given, so it receives a separate
                // copy.
                srcBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception ignored) {
                return iconDrawable;
            }
            Bitmap composed = null;
            try {
                // Pack scale times content scale, e.g. 0.8 × 1.1 = 0.88; composeIcon sizes the
                // icon with it when there is no mask or the icon is shrunk. Any exception while
                // composing is swallowed and leads to the default icon.
                float zoom = scale * contentScale;
                composed = composeIcon(context, backBitmap, srcBitmap, uponBitmap, maskBackBitmap, zoom, contentScale, hasDefaultBack);
            } catch (Exception ignored) {}
            // A null result, from composeIcon or a caught exception, gives the default icon.
            if (composed != null) {
                iconDrawable = new BitmapDrawable(hostContext.getResources(), composed);
            } else {
                iconDrawable = defaultIcon();
            }
        } else if (
            maskDrawable != null
                ||
            (
                selectedLayers != null
                    &&
                selectedLayers.maskDrawable != null
            )
        ) {
            // Mask path: reached when the back-composing path does not apply but a pack or
            // selected mask exists. Here backBitmap holds the overlay drawn on top, not a
            // backdrop.
            Bitmap foreBitmap;
            try {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) iconDrawable;
                foreBitmap = bitmapDrawable.getBitmap();
                foreBitmap = foreBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception ignored) {
                return iconDrawable;
            }
            // A selected set with a mask supplies both the overlay (its upon) and the mask;
            // otherwise the pack mask is used with a colour upon, the random upon, or no overlay.
            if (selectedLayers != null
                && selectedLayers.maskDrawable != null) {
                if (selectedLayers.uponDrawable != null) {
                    backBitmap = ((BitmapDrawable) selectedLayers.uponDrawable).getBitmap();
                } else {
                    backBitmap = null;
                }
                maskBitmap = ((BitmapDrawable) selectedLayers.maskDrawable).getBitmap();
            } else if (uponColorDrawables != null && uponColorDrawables.size() > 0) {
                uponDrawable = (BitmapDrawable) pickUponDrawable(foreBitmap);
                backBitmap = uponDrawable.getBitmap();
                maskBitmap = maskBackBitmap;
            } else if (uponDrawable == null) {
                backBitmap = null;
                maskBitmap = maskBackBitmap;
            } else {
                backBitmap = uponDrawable.getBitmap();
                maskBitmap = maskBackBitmap;
            }
            if (DeviceUtils.atLeastLollipop) {
                Bitmap trimmed = IconFactory.trimTransparent(foreBitmap);
                if (trimmed != null) {
                    foreBitmap = trimmed;
                }
            }
            Bitmap resultBitmap;
            // No overlay: the icon is inset by contentScale and the mask is cut out of it; without
            // a mask the icon is left as it is and no inset is applied.
            if (backBitmap == null) {
                float zoom = contentScale;
                int foreWidth = foreBitmap.getWidth();
                int foreHeight = foreBitmap.getHeight();
                // The margin comes from half of (1 minus zoom) times the width, and the
                // width's margin is used for the height too. For example, 0.9 on 192 px gives a 9
                // px inset.
                int offsetX = (int) ((1 - zoom) * foreWidth / 2f);
                // A contentScale over 1 gives a negative margin, e.g. 1.2 on 192 px gives -19, so
                // the icon is drawn larger than the canvas and clipped.
                Rect foreBackRect = new Rect(
                        offsetX,
                        offsetX,
                        foreWidth - offsetX,
                        foreHeight - offsetX);
                if (maskBitmap != null && !maskBitmap.isRecycled()) {
                    int imgWidth = foreBitmap.getWidth();
                    int imgHeight = foreBitmap.getHeight();
                    resultBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
                    Canvas operation = new Canvas(resultBitmap);
                    operation.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    Paint shaderPaint = new Paint();
                    int maskWidth = maskBitmap.getWidth();
                    int maskHeight = maskBitmap.getHeight();
                    Rect srcRect = new Rect(0, 0, imgWidth, imgHeight);
                    operation.drawBitmap(foreBitmap, srcRect, foreBackRect, shaderPaint);
                    srcRect.set(0, 0, maskWidth, maskHeight);
                    resultBitmap.setHasAlpha(true);
                    // DST_OUT removes icon pixels wherever the mask is opaque, with the mask
                    // stretched over the whole icon.
                    shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    operation.drawBitmap(maskBitmap, srcRect, new Rect(0, 0, imgWidth, imgHeight), shaderPaint);
                    // The copied icon is recycled once drawn, and the masked bitmap takes its
                    // place.
                    if (!foreBitmap.isRecycled()) {
                        foreBitmap.recycle();
                    }
                    foreBitmap = resultBitmap;
                }
            } else if (foreBitmap != null && maskBitmap != null && !maskBitmap.isRecycled()) {
                // Overlay with a mask: the array from DeviceUtils.analyzeIconShape decides below
                // between cutting the scaled icon with the mask and drawing a shrunk icon over a
                // tinted backdrop.
                float[] shapeInfo = DeviceUtils.analyzeIconShape(foreBitmap);
                float roundX = 1;
                float roundY = 1;
                // Mask bounds are measured once and kept in the static iconBounds: the mask is
                // inverted onto white so its uncut region is opaque, that copy also becomes
                // scaledBackground, and the bounds grow by one pixel on each side.
                if (iconBounds.width() == 0) {
                    Bitmap maskBitmap2 = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas operation = new Canvas(maskBitmap2);
                    operation.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    operation.drawColor(Color.WHITE);
                    Paint shaderPaint = new Paint();
                    shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    operation.drawBitmap(maskBitmap, 0, 0, shaderPaint);
                    scaledBackground = new BitmapDrawable(context.getResources(), maskBitmap2);
                    IconNormalizer finder = IconNormalizer.getInstance(context);
                    Rect[] bounds = finder.getMinBound(maskBitmap2);
                    iconBounds = bounds[0];
                    iconBounds.top -= 1;
                    iconBounds.left -= 1;
                    iconBounds.right += 1;
                    iconBounds.bottom += 1;
                }
                // roundX and roundY are the mask region's share of the mask divided by the icon
                // content's share of the icon. A 150 px region in a 192 px mask (0.78) and 120 px
                // of content in a 192 px icon (0.625) give 1.25, the zoom at which the content
                // spans the region.
                if (iconBounds.width() != 0) {
                    IconNormalizer finder = IconNormalizer.getInstance(context);
                    Rect[] bounds = finder.getMinBound(foreBitmap);
                    float roundX1 = iconBounds.width() * 1.0f / maskBitmap.getWidth();
                    float roundX2 = bounds[0].width() * 1.0f / foreBitmap.getWidth();
                    roundX = roundX1 / roundX2;

                    float roundY1 = iconBounds.height() * 1.0f / maskBitmap.getHeight();
                    float roundY2 = bounds[0].height() * 1.0f / foreBitmap.getHeight();
                    roundY = roundY1 / roundY2;
                }
                float maxRound = Math.max(roundX, roundY);
                float minRound = Math.min(roundX, roundY);
                Canvas operation = new Canvas();
                operation.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Rect iconRect = new Rect(0, 0, foreBitmap.getWidth(), foreBitmap.getHeight());
                Rect uponRect;
                // When shapeInfo[0] is positive and shapeInfo[2] is not 1, the icon is scaled by
                // the larger ratio about the centre and then cut by the mask, which restore()
                // leaves unscaled.
                if (shapeInfo[0] > 0 && shapeInfo[2] != 1) {
                    BitmapDrawable iconDrawable2 = new BitmapDrawable(foreBitmap);
                    iconDrawable2.setBounds(iconRect);
                    resultBitmap = Bitmap.createBitmap(iconRect.width(), iconRect.height(), Bitmap.Config.ARGB_8888);
                    operation.setBitmap(resultBitmap);
                    operation.save();
                    operation.scale(maxRound, maxRound, iconRect.width() / 2, iconRect.height() / 2);
                    iconDrawable2.draw(operation);
                    operation.restore();
                    BitmapDrawable maskDrawable2 = new BitmapDrawable(maskBitmap);
                    maskDrawable2.setBounds(iconRect);
                    maskDrawable2.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    maskDrawable2.draw(operation);
                    int backWidth = backBitmap.getWidth();
                    int backHeight = backBitmap.getHeight();
                    uponRect = new Rect(0, 0, backWidth, backHeight);
                } else {
                    BitmapDrawable iconDrawable2 = new BitmapDrawable(foreBitmap);
                    iconDrawable2.setBounds(iconRect);
                    resultBitmap = Bitmap.createBitmap(iconRect.width(), iconRect.height(), Bitmap.Config.ARGB_8888);
                    operation.setBitmap(resultBitmap);
                    operation.save();
                    // scaledBackground is null when composeIcon measured the bounds first, and
                    // then no backdrop is drawn. Otherwise it is tinted with shapeInfo[3] via
                    // SRC_ATOP, which keeps its alpha, and drawn with DST_OVER, behind anything
                    // already drawn.
                    if (scaledBackground != null) {
                        scaledBackground.setBounds(iconRect);
                        scaledBackground.setColorFilter((int) shapeInfo[3], PorterDuff.Mode.SRC_ATOP);
                        scaledBackground.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                        scaledBackground.draw(operation);
                    }
                    // The icon is drawn at 0.8 of the smaller ratio so it sits inside the backdrop
                    // without being cut.
                    float innerRound = minRound * 0.8f;
                    operation.scale(innerRound, innerRound, iconRect.width() / 2, iconRect.height() / 2);
                    iconDrawable2.draw(operation);
                    operation.restore();
                    int backWidth = backBitmap.getWidth();
                    int backHeight = backBitmap.getHeight();
                    uponRect = new Rect(0, 0, backWidth, backHeight);
                }
                // The overlay is drawn last, stretched over the whole icon, after restore() so it
                // is never scaled.
                operation.drawBitmap(backBitmap, uponRect, iconRect, null);
                foreBitmap = resultBitmap;
            }
            if (foreBitmap != null) {
                iconDrawable = new BitmapDrawable(hostContext.getResources(), foreBitmap);
            } else {
                iconDrawable = defaultIcon();
            }
        } else {
            // No back and no mask: the icon is only redrawn as a bitmap on the host context's
            // resources.
            Bitmap bitmap = DeviceUtils.drawableToBitmap(iconDrawable, hostContext);
            iconDrawable = new BitmapDrawable(hostContext.getResources(), bitmap);
        }
        return iconDrawable;
    }

    /**
     * Draws back, icon and upon into a new bitmap the size of the icon. With a mask
     * (scaleBackBitmap) the icon is zoomed so its content spans the mask's uncut region, shifted
     * by the static offsets and cut by the mask, unless its outline test fails, in which case it
     * is shrunk and left uncut; without a mask it is zoomed by scale. needColor tints the back to
     * the icon's colour. The icon bitmap is recycled once drawn, so callers pass a copy.
     */
    public static Bitmap composeIcon(Context context, Bitmap backBitmap, Bitmap iconBitmap, Bitmap uponBitmap, Bitmap scaleBackBitmap, float scale, float innerScale, boolean needColor) {
        // With no back only the upon is returned, which may be null; the icon is then neither
        // drawn nor recycled.
        if (backBitmap == null || backBitmap.isRecycled()) {
            return uponBitmap;
        }
        if (iconBitmap == null || iconBitmap.isRecycled()) {
            return null;
        }
        if (uponBitmap != null && uponBitmap.isRecycled()) {
            return null;
        }
        int imgWidth = iconBitmap.getWidth();
        int imgHeight = iconBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        // Bounds and offsets are measured once per mask, on the first call after iconBounds is
        // emptied, and reused by later calls and by the mask path.
        if (iconBounds.width() == 0 && scaleBackBitmap != null) {
            int width = scaleBackBitmap.getWidth();
            int height = scaleBackBitmap.getHeight();
            Bitmap rectBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(rectBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawColor(Color.WHITE);

            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(scaleBackBitmap, 0, 0, paint);

            IconNormalizer finder = IconNormalizer.getInstance(context);
            Rect[] bounds = finder.getMinBound(rectBitmap);
            iconBounds = bounds[0];
            iconBounds.top -= 1;
            iconBounds.left -= 1;
            iconBounds.right += 1;
            iconBounds.bottom += 1;
            // Each offset is the centre of the widened bounds as a fraction of the mask, minus
            // 0.5: a mask 200 px tall whose bounds start at 30 with height 150 gives (75 + 30) /
            // 200 - 0.5 = 0.025.
            offsetY = ((iconBounds.height() >> 1) + iconBounds.top) * 1.0f / scaleBackBitmap.getHeight() - .5f;
            offsetX = ((iconBounds.width() >> 1) + iconBounds.left) * 1.0f / scaleBackBitmap.getWidth() - .5f;
        }
        float roundX;
        boolean shrinkIcon;
        if (iconBounds.width() != 0 && scaleBackBitmap != null) {
            IconNormalizer finder = IconNormalizer.getInstance(context);
            Rect[] imgBounds = finder.getMinBound(iconBitmap);
            float roundX1 = iconBounds.width() * 1.0f / scaleBackBitmap.getWidth();
            // Icon extent is measured against at most finder.getmMaxSize(), the size IconNormalizer
            // measures at.
            float roundX2 = imgBounds[0].width() * 1.0f / Math.min(finder.getmMaxSize(), iconBitmap.getWidth());
            // The larger of the two axis ratios is kept, so the content reaches the region's edge
            // on both axes.
            roundX = roundX1 / roundX2;
            float roundY1 = iconBounds.height() * 1.0f / scaleBackBitmap.getHeight();
            float roundY2 = imgBounds[0].height() * 1.0f / Math.min(finder.getmMaxSize(), iconBitmap.getHeight());
            float roundY = roundY1 / roundY2;
            roundX = Math.max(roundX, roundY);
            float[] shapeInfo = new float[4];
            if (!iconBitmap.isRecycled()) {
                // samples the middle row, the middle column and the diagonal to guess the icon's outline
                int fg_height = iconBitmap.getHeight();
                int fg_width = iconBitmap.getWidth();
                boolean isTransparentAreaNoEnd = false;
                boolean isTransparentForwardSlash = false;
                double cornerAndContentGap = 0;
                double horizontalHypotenuse = 0;
                int strokeColor = -1;
                int horizontalTransparentPixels = 0;
                int verticalTransparentPixels = 0;
                // horizontalTransparentPixels and verticalTransparentPixels count the nearly
                // opaque pixels, alpha 200 or more, along the middle row and the middle column.
                for (int i = 0; i < fg_width && i < fg_height; i++) {

                    int horizontalPixel = iconBitmap.getPixel(i, fg_height / 2);
                    if (horizontalPixel != Color.TRANSPARENT && Color.alpha(horizontalPixel) >= 200) {
                        horizontalTransparentPixels++;
                    }

                    int verticalPixel = iconBitmap.getPixel(fg_width / 2, i);
                    if (verticalPixel != Color.TRANSPARENT && Color.alpha(verticalPixel) >= 200) {
                        verticalTransparentPixels++;
                    }
                    // cornerAndContentGap counts the fully transparent pixels from the top of the
                    // middle column down to the first one that is not, within the upper half.
                    if (i < fg_width / 2) {
                        //透明区域
                        if (!isTransparentAreaNoEnd && Color.alpha(verticalPixel) == 0) {
                            cornerAndContentGap++;
                        } else {
                            isTransparentAreaNoEnd = true;
                        }
                    }
                    //对角线透明值
                    int forwardCornerPixel = iconBitmap.getPixel(i, i);

                    // horizontalHypotenuse ends as i × √2 for the last diagonal pixel with alpha
                    // under 10 before content starts, the length of the transparent stretch along
                    // the diagonal; it stays 0 if the corner pixel is already visible.
                    if (i < fg_width / 2) {
                        if (!isTransparentForwardSlash && Color.alpha(forwardCornerPixel) < 10) {
                            horizontalHypotenuse = (double) i / Math.cos(Math.PI / 4);
                        } else {
                            if (!isTransparentForwardSlash) {
                                try {
                                    int[] aroundPixels = new int[4];
                                    aroundPixels[0] = iconBitmap.getPixel(i + 4, i + 4);
                                    aroundPixels[1] = iconBitmap.getPixel(fg_width - i - 4, i + 4);
                                    aroundPixels[2] = iconBitmap.getPixel(i + 4, fg_height - i - 4);
                                    aroundPixels[3] = iconBitmap.getPixel(fg_width - i - 4, fg_height - i - 4);
                                    int maxTr = Math.max(
                                            Math.max(Color.red(aroundPixels[0]), Color.red(aroundPixels[2])),
                                            Math.max(Color.red(aroundPixels[1]), Color.red(aroundPixels[3]))
                                    );
                                    int minTr = Math.min(
                                            Math.min(Color.red(aroundPixels[0]), Color.red(aroundPixels[2])),
                                            Math.min(Color.red(aroundPixels[1]), Color.red(aroundPixels[3]))
                                    );
                                    int maxTb = Math.max(
                                            Math.max(Color.blue(aroundPixels[0]), Color.blue(aroundPixels[2])),
                                            Math.max(Color.blue(aroundPixels[1]), Color.blue(aroundPixels[3]))
                                    );
                                    int minTb = Math.min(
                                            Math.min(Color.blue(aroundPixels[0]), Color.blue(aroundPixels[2])),
                                            Math.min(Color.blue(aroundPixels[1]), Color.blue(aroundPixels[3]))
                                    );
                                    int maxTg = Math.max(
                                            Math.max(Color.green(aroundPixels[0]), Color.green(aroundPixels[2])),
                                            Math.max(Color.green(aroundPixels[1]), Color.green(aroundPixels[3]))
                                    );
                                    int minTg = Math.min(
                                            Math.min(Color.green(aroundPixels[0]), Color.green(aroundPixels[2])),
                                            Math.min(Color.green(aroundPixels[1]), Color.green(aroundPixels[3]))
                                    );
                                    int tcheck = 5;
                                    if (Math.abs(maxTr - minTr) <= tcheck
                                            &&
                                            Math.abs(maxTb - minTb) <= tcheck
                                            &&
                                            Math.abs(maxTg - minTg) <= tcheck) {
                                        strokeColor = aroundPixels[0];
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            isTransparentForwardSlash = true;
                        }
                    }
                }
                //中轴线到中间透明颜色的距离
                double wLen = fg_width / Math.cos(Math.PI / 4) / 2.0 - horizontalHypotenuse;
                // wLen is the distance from the centre to content along the diagonal, hLen the
                // same along the vertical. For a disc of radius 96 centred in a 192 px icon, hLen
                // is 96 and the diagonal gap is about 28 × √2 ≈ 39.6, so wLen ≈ 135.8 - 39.6 =
                // 96.2 and shapeInfo[2] becomes 1; a fully opaque square gives wLen 135.8 against
                // hLen 96, so -1.
                int hLen = (int) (fg_width / 2 - cornerAndContentGap);
                if (Math.abs(hLen - (int) wLen) < 4) {
                    shapeInfo[2] = 1;
                } else {
                    shapeInfo[2] = -1;
                }
                // Each coverage ratio is the nearly opaque count divided by that side's length,
                // e.g. 144 of 192 pixels gives 0.75.
                float wDiffR =
                        1.0f * horizontalTransparentPixels / fg_width;
                float hDiffR =
                        1.0f * verticalTransparentPixels / fg_height;
                float fillR = Math.min(wDiffR, hDiffR);
                float diffR = wDiffR - hDiffR;
                // shapeInfo[0] is 1 when row and column coverage match within 1% and exceed 66%,
                // and either the diagonal reaches more than 4 px farther than the vertical or
                // shapeInfo[2] is 1. Both examples above pass when fully covered; an icon covering
                // 60% of its middle row fails and is shrunk.
                if (Math.abs(diffR) < 0.01f &&
                        (int) (wLen - hLen) > 4 && fillR > 0.66f) {
                    shapeInfo[0] = 1;
                } else if (shapeInfo[2] > 0 && Math.abs(diffR) < 0.01f &&
                        fillR > 0.66f) {
                    shapeInfo[0] = 1;
                } else {
                    shapeInfo[0] = -1;
                }
                shapeInfo[1] = 1f / (Math.min(verticalTransparentPixels, horizontalTransparentPixels) * 1.0f / fg_height);
                if (shapeInfo[2] == 1) {
                    shapeInfo[1] += 0.1f;
                }
                shapeInfo[3] = strokeColor;
            }
            // icons that do not fill the mask's shape are shrunk and drawn without being cut
            if (shapeInfo[0] != 1) {
                roundX *= 0.8f;
                shrinkIcon = true;
            } else {
                shrinkIcon = false;
            }
        } else {
            // Without a mask, or when the measured bounds are empty, the pack zoom is used as it
            // is and nothing is shrunk.
            roundX = scale;
            shrinkIcon = false;
        }
        Canvas operation = new Canvas(bitmap);
        operation.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint shaderPaint = new Paint();
        {
            int backWidth = backBitmap.getWidth();
            int backHeight = backBitmap.getHeight();
            // The masked icon's frame is the icon size times roundX, centred and moved by the mask
            // offsets: a 192 px icon with roundX 1.25 is 240 px wide with its right edge at 216
            // plus the x offset, so it overhangs the canvas and is clipped there.
            int topWidth = (int) Math.ceil(iconBitmap.getWidth() * roundX);
            int topHeight = (int) Math.ceil(iconBitmap.getHeight() * roundX);
            Rect backRect = new Rect(0, 0, backWidth, backHeight);
            Rect topRect = new Rect(0, 0, imgWidth, imgHeight);
            // strokeRect insets the icon by the same contentScale margin as the mask path; 1.1 on
            // 192 px gives -9, enlarging it.
            int strokeHeight = (int) ((1 - innerScale) * iconBitmap.getWidth() / 2f);
            Rect strokeRect = new Rect(
                    strokeHeight,
                    strokeHeight,
                    iconBitmap.getWidth() - strokeHeight,
                    iconBitmap.getHeight() - strokeHeight);
            // zoomRect is the icon size times scale, centred: scale 0.88 on 192 px gives 168 px,
            // running from 12 to 180.
            int zoomX = (int) (iconBitmap.getWidth() * scale);
            int zoomY = (int) (iconBitmap.getHeight() * scale);
            Rect zoomRect = new Rect(
                    (imgWidth - zoomX) / 2,
                    (imgHeight - zoomY) / 2,
                    (zoomX + imgWidth) / 2,
                    (zoomY + imgHeight) / 2);
            int maskOffsetX;
            int maskOffsetY;
            if (scaleBackBitmap != null) {
                maskOffsetY = (int) Math.ceil(imgHeight * offsetY);
                maskOffsetX = (int) Math.ceil(imgWidth * offsetX);
            } else {
                maskOffsetX = maskOffsetY = 0;
            }
            Rect maskedRect = new Rect(
                    android.support.v4.media.MixedHelper.subtractDivideAddInt(imgWidth, topWidth, 2, maskOffsetX),
                    android.support.v4.media.MixedHelper.subtractDivideAddInt(imgHeight, topHeight, 2, maskOffsetY),
                    (imgWidth + topWidth) / 2 + maskOffsetX,
                    (topHeight + imgHeight) / 2 + maskOffsetY);
            // needColor tints the back with SRC_IN, keeping the back's alpha but replacing its
            // colour with the icon's corner colour, or its dominant colour when the corner result
            // equals that fixed value; the filter is cleared before anything else is drawn.
            if (needColor) {
                int tintColor = PaletteUtils.getCornerColor(iconBitmap);
                if (tintColor == -15584170) {
                    tintColor = PaletteUtils.findDominantColor(iconBitmap);
                }
                shaderPaint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
            }
            operation.drawBitmap(backBitmap, backRect, topRect, shaderPaint);
            shaderPaint.setColorFilter(null);
            Bitmap shapedIcon;
            if (scaleBackBitmap != null && !scaleBackBitmap.isRecycled()) {
                int iconImgWidth = iconBitmap.getWidth();
                int iconImgHeight = iconBitmap.getHeight();
                shapedIcon = Bitmap.createBitmap(
                        iconImgWidth,
                        iconImgHeight,
                        Bitmap.Config.ARGB_8888);
                Canvas operation2 = new Canvas(shapedIcon);
                operation2.setDrawFilter(
                        new PaintFlagsDrawFilter(0,
                                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Paint shaderPaint0 = new Paint();
                int scaleBackWidth = scaleBackBitmap.getWidth();
                int scaleBackHeight = scaleBackBitmap.getHeight();
                // The icon is first drawn at its fitted size on its own canvas; then, unless it is
                // being shrunk, the stretched mask removes everything outside the shape with
                // DST_OUT.
                operation2.drawBitmap(iconBitmap, new Rect(0, 0, iconImgWidth, iconImgHeight), maskedRect, shaderPaint0);
                if (!shrinkIcon) {
                    Rect scaleBackRect = new Rect(0, 0, scaleBackWidth, scaleBackHeight);
                    shapedIcon.setHasAlpha(true);
                    shaderPaint0.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    operation2.drawBitmap(scaleBackBitmap, scaleBackRect,
                            new Rect(0, 0, iconImgWidth, iconImgHeight), shaderPaint0);
                }
                // The source is recycled here; the isRecycled check further down keeps it from
                // being recycled twice.
                if (!iconBitmap.isRecycled()) {
                    iconBitmap.recycle();
                }
            } else {
                shapedIcon = iconBitmap;
            }
            // A cut icon is drawn whole into strokeRect; a shrunk or unmasked icon has its
            // strokeRect area drawn into zoomRect instead.
            if (scaleBackBitmap != null && !shrinkIcon) {
                operation.drawBitmap(shapedIcon, null, strokeRect, shaderPaint);
            } else {
                operation.drawBitmap(shapedIcon, strokeRect, zoomRect, shaderPaint);
            }
            // The upon is drawn last, stretched to the full canvas, so it covers both back and
            // icon.
            if (uponBitmap != null) {
                backWidth = uponBitmap.getWidth();
                backHeight = uponBitmap.getHeight();
                backRect = new Rect(0, 0, backWidth, backHeight);
                operation.drawBitmap(uponBitmap, backRect, topRect, shaderPaint);
            }
            if (!iconBitmap.isRecycled()) {
                iconBitmap.recycle();
            }
        }
        return bitmap;
    }

    /**
     * Chooses a colour upon from the icon's corner colour, or its dominant colour when the corner
     * result equals that fixed value: black for value at most 0.25, white for saturation under 0.2
     * with value over 0.75, otherwise the closest hue that has a drawable. Requires
     * uponColorDrawables to be loaded.
     */
    private Drawable pickUponDrawable(Bitmap fgBitmap) {
        int cornerColor = PaletteUtils.getCornerColor(fgBitmap);
        if (cornerColor == -15584170) {
            cornerColor = PaletteUtils.findDominantColor(fgBitmap);
        }
        int pureColor = cornerColor | 0xFF000000;
        float[] hsv = new float[3];
        Color.colorToHSV(pureColor, hsv);
        float satValue = hsv[1];
        float conValue = hsv[2];
        Drawable uponDrawable = null;
        if (conValue <= 0.25) {
            uponDrawable = uponColorDrawables.get("iconupon_black_type_var_shape");
        } else if (satValue < 0.2 && conValue > 0.75) {
            uponDrawable = uponColorDrawables.get("iconupon_white_type_var_shape");
        } else {
            int hue = (int) hsv[0];
            SparseArray<Drawable> drawables = uponHueDrawables;
            ArrayList<Integer> hues = uponHues;
            if (drawables.size() == 0) {
                drawables.put(0, uponColorDrawables.get("iconupon_red_type_var_shape"));
                drawables.put(60, uponColorDrawables.get("iconupon_yellow_type_var_shape"));
                drawables.put(120, uponColorDrawables.get("iconupon_green_type_var_shape"));
                drawables.put(180, uponColorDrawables.get("iconupon_cyan_type_var_shape"));
                drawables.put(240, uponColorDrawables.get("iconupon_blue_type_var_shape"));
                drawables.put(320, uponColorDrawables.get("iconupon_purple_type_var_shape"));
                hues.add(0);
                hues.add(60);
                hues.add(120);
                hues.add(180);
                hues.add(240);
                hues.add(320);
            }
            // HueComparator measures distance around the 360° wheel. For hue 200 the distances to
            // 0, 60, 120, 180, 240 and 320 are 160, 140, 80, 20, 40 and 120, so cyan (180) is
            // tried first, then blue (240), then green (120).
            Collections.sort(hues, new HueComparator(hue));
            for (int i = 0; i < hues.size(); i++) {
                uponDrawable = drawables.get(hues.get(i));
                if (uponDrawable != null) {
                    break;
                }
            }
        }
        // White, then black, then a random upon fill in when no colour entry exists.
        if (uponDrawable == null) {
            uponDrawable = uponColorDrawables.get("iconupon_white_type_var_shape");
        }
        if (uponDrawable == null) {
            uponDrawable = uponColorDrawables.get("iconupon_black_type_var_shape");
        }
        if (uponDrawable == null) {
            // getRandomUpon with an empty title uses the cache slot for 'a'.
            uponDrawable = getRandomUpon("");
        }
        return uponDrawable;
    }

    /**
     * Reads the pack's XML resource named drawable: each item adds its drawable name and each
     * category adds its title prefixed with "<>", in file order. If the resource is missing,
     * getXml throws before the try and loadTheme ignores it, leaving the list empty.
     */
    private void loadDrawableNames() {
        int appFilterId = iconContext.getResources().getIdentifier
                ("drawable", "xml", packageName);
        XmlResourceParser parser = iconContext.getResources().getXml(appFilterId);
        try {
            int event;
            for (parser.next(), event = parser.getEventType();
                 event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                try {
                    String tag = parser.getName();
                    if (event != XmlPullParser.START_TAG) continue;
                    if (tag == null) continue;
                    if (tag.equals("item")) {
                        String drawable =
                                parser.getAttributeValue(null, "drawable");
                        drawableNames.add(drawable);
                    } else if (tag.equals("category")) {
                        String title =
                                parser.getAttributeValue(null, "title");
                        drawableNames.add("<>" + title);
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
    }

    /**
     * Loads a theme for the context's own package. An unchanged key returns at once with all
     * caches intact; otherwise every cache, lookup table, layer set and the static mask bounds are
     * dropped and the filter is parsed again. With componentFirst the appfilter is always parsed;
     * otherwise the drawable list is read first and the appfilter is parsed only when the z_2.c
     * check on it passes. Checked exceptions, such as NameNotFoundException from
     * createPackageContext, are rethrown unchecked.
     */
    public final void loadTheme(Context context, String theme) {
        try {
            // hostContext is updated before the early return, so later icons use the newest
            // caller's resources even for the same theme.
            hostContext = context;
            if (TextUtils.equals(themeKey, theme)) {
                return;
            }
            themeKey = theme;
            packageName = context.getPackageName();
            iconBacks = null;
            iconUpons = null;
            maskDrawable = null;
            backColorDrawables = null;
            uponColorDrawables = null;
            defaultBack = null;
            backCache = null;
            uponCache = null;
            backDrawables.clear();
            maskDrawables.clear();
            uponDrawables.clear();
            backHueDrawables.clear();
            backHues.clear();
            uponHueDrawables.clear();
            uponHues.clear();
            layerSets.clear();
            selectedLayers = null;
            // iconBounds is static, so clearing it here also makes other instances measure their
            // masks again on their next compose.
            iconBounds.setEmpty();
            iconContext = context.createPackageContext(packageName,
                    Context.CONTEXT_IGNORE_SECURITY);
            if (iconContext == null) {
                iconContext = context;
            }
            if (!componentFirst) {
                if (drawableNames == null) {
                    drawableNames = new ArrayList<>();
                } else {
                    drawableNames.clear();
                }
                try {
                    loadDrawableNames();
                } catch (Exception ignored) {
                }
                if (z_2.c(drawableNames)) {
                    parseAppFilter();
                }
            } else {
                parseAppFilter();
            }
            // themeMatch picks the layer set; negative values and an index beyond the list fall
            // back to 0.
            if (z_2.e(layerSets)) {
                int index = themeMatch >= 0 && themeMatch < layerSets.size() ? themeMatch : 0;
                selectedLayers = layerSets.get(index);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Picks a back per title initial, so Camera and Calendar both use slot C and get the same
     * back; an empty or null title uses slot a. A single back is returned without caching, and a
     * random pick is cached only when the title is not null.
     */
    public final Drawable getRandomBack(String name) {
        char id = !TextUtils.isEmpty(name) ?
                name.charAt(0) : 'a';
        if (backCache == null) {
            backCache = new HashMap<>();
        }
        Drawable drawable = backCache.get(String.valueOf(id));
        if (drawable != null) {
            return drawable;
        }
        if (iconBacks == null) {
            return null;
        }
        int count = iconBacks.size();
        if (count == 0) {
            return null;
        }
        if (count == 1) {
            return iconBacks.get(0);
        }
        if (random == null) {
            random = new Random();
        }
        int index = random.nextInt(count);
        drawable = iconBacks.get(index);
        if (name != null) {
            backCache.put(String.valueOf(id), drawable);
        }
        return drawable;
    }

    /**
     * Same per-initial choice for upons, except that the random pick is cached for a null title
     * too, under slot a.
     */
    public final Drawable getRandomUpon(String name) {
        char id = !TextUtils.isEmpty(name) ?
                name.charAt(0) : 'a';
        if (uponCache == null) {
            uponCache = new HashMap<>();
        }
        Drawable drawable = uponCache.get(String.valueOf(id));
        if (drawable != null) {
            return drawable;
        }
        if (iconUpons == null) {
            return null;
        }
        int count = iconUpons.size();
        if (count == 0) {
            return null;
        }
        if (count == 1) {
            return iconUpons.get(0);
        }
        if (random == null) {
            random = new Random();
        }
        int index = random.nextInt(count);
        drawable = iconUpons.get(index);
        uponCache.put(String.valueOf(id), drawable);
        return drawable;
    }

    public final float getContentScale() {
        return contentScale;
    }

    public final IconShape getShape() {
        return shapeType;
    }

    /**
     * Any shape other than NONE, null included, drops the selected layer set, the measured mask
     * bounds and themeMatch; NONE keeps them.
     */
    public final void setShape(IconShape shape) {
        shapeType = shape;
        if (shape != IconShape.NONE) {
            selectedLayers = null;
            iconBounds.setEmpty();
            themeMatch = 0;
        }
    }

    /**
     * The first assignment is overwritten at once by the clamped value, so 1.5 is stored as 1.2.
     */
    public final void setContentScale(float contentScale) {
        this.contentScale = contentScale;
        this.contentScale = Math.max(0.8f, Math.min(1.2f, contentScale));
    }

    public final boolean isStrokeAutoFit() {
        return strokeAutoFit;
    }

    /**
     * An explicit colour turns auto-fit off; useDefaultStroke turns it back on with a fixed
     * colour.
     */
    public final void setStrokeColor(int color) {
        strokeColor = color;
        strokeAutoFit = false;
    }

    public final void useDefaultStroke() {
        strokeAutoFit = true;
        strokeColor = 267461462;
    }

    /**
     * Switches from shapes to a layer set: shapeType becomes null so getDrawableForComponent takes
     * the pack paths, and iconBounds is cleared so the new mask is measured. A set not in
     * layerSets gives themeMatch -1.
     */
    public final void selectLayers(IconLayers layers) {
        shapeType = null;
        selectedLayers = layers;
        themeMatch = layerSets.indexOf(layers);
        iconBounds.setEmpty();
    }

    public final boolean isAdapterAllFpp() {
        return adapterAllFpp[0] != null && adapterAllFpp[0];
    }

    public final void setAdapterAllFpp(Boolean value) {
        adapterAllFpp[0] = value;
    }

    public final int getStrokeColor() {
        return strokeColor;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original checked Throwable is thrown as it is; callers write throw rethrow(x) because
        // the method never returns normally.
        throw (T) thrown;
    }

    /**
     * One selectable look made of back, mask and upon drawables, each possibly null;
     * getDrawableForComponent uses the set's values in place of the pack-wide picks.
     */
    public static final class IconLayers {
        public Drawable backDrawable;
        public Drawable maskDrawable;
        public Drawable uponDrawable;
    }
}
