/*
 * Builds, once, the list of finger-effect choices. Each choice is a FingerItem holding a preview
 * drawable, a name, the drawables its particles use and, for most entries, a type number between 2
 * and 8. The list lives in a static field: the first call fills it, and every later call returns
 * that same instance unchanged. Most entries go through EffectUtils.addFingerItem, which passes
 * its int argument on to the FingerItem constructor as the type. A few entries use a constructor
 * without a type.
 */
package effects;

import com.model.creative.launcher.R;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.finger.FingerItem;

import java.util.ArrayList;

public final class ThemeItems {
    /**
     * Callers receive this cache itself, not a copy, so adding to or removing from the returned
     * list changes what later calls see.
     */
    private static final ArrayList<LiveEffectItem> ITEMS = new ArrayList<>();

    public static ArrayList<LiveEffectItem> getEffectItems() {
        ArrayList<LiveEffectItem> items = ITEMS;
        // The built check is only on size. A caller that empties the returned list therefore
        // causes the whole list to be rebuilt and appended again on the next call.
        if (items.size() > 0) {
            return items;
        }
        // The first entry passes null for its image ids, unlike every other entry, and uses the
        // three-argument constructor with no type.
        items.add(new FingerItem(R.drawable.svg9, "none", null));
        // Position in the list is fixed by the order of these calls, so inserting an entry shifts
        // the index of every entry after it.
        EffectUtils.addFingerItem(R.drawable.fin_cute3_00, 6, "cute3",
                new int[]{R.drawable.fin_cute3_00}, items);
        EffectUtils.addFingerItem(R.drawable.fin_cute2_00, 6, "cute2",
                new int[]{R.drawable.fin_cute2_00}, items);
        EffectUtils.addFingerItem(R.drawable.fin_cute1_00, 2, "cute1",
                new int[]{R.drawable.fin_cute1_00}, items);
        EffectUtils.addFingerItem(R.drawable.fin_panda_5, 6, "panda",
                new int[]{R.drawable.fin_panda_5, R.drawable.fin_panda_6, R.drawable.fin_panda_7}, items);
        EffectUtils.addFingerItem(R.drawable.fin_footprint_4, 6, "footprint2",
                new int[]{R.drawable.fin_footprint_4, R.drawable.fin_footprint_5, R.drawable.fin_footprint_6}, items);
        EffectUtils.addFingerItem(R.drawable.fin_dog_7, 2, "dog",
                new int[]{R.drawable.fin_dog_7, R.drawable.fin_dog_8, R.drawable.fin_dog_9}, items);
        EffectUtils.addFingerItem(2131232139, 6, "footprint",
                new int[]{2131232139, 2131232140, 2131232141}, items);
        // Cat, love, love2 and love3 use the constructor without a type argument, so their type is
        // whatever that constructor sets.
        items.add(new FingerItem(R.drawable.fin_cat_5, "cat",
                new int[]{R.drawable.fin_cat_5, R.drawable.fin_cat_6, R.drawable.fin_cat_7}));
        // The preview image need not be one of the frames. Pig previews with pigconfession_3 but
        // draws frames 2, 4 and 5.
        EffectUtils.addFingerItem(R.drawable.fin_pigconfession_3, 2, "pig",
                new int[]{R.drawable.fin_pigconfession_2, R.drawable.fin_pigconfession_4, R.drawable.fin_pigconfession_5}, items);
        EffectUtils.addFingerItem(R.drawable.fin_tongue_01, 2, "tongue",
                new int[]{R.drawable.fin_tongue_01, R.drawable.fin_tongue_03}, items);
        EffectUtils.addFingerItem(R.drawable.fin_lightning_1, 2, "lightning",
                new int[]{R.drawable.fin_lightning_2, R.drawable.fin_lightning_1}, items);
        EffectUtils.addFingerItem(R.drawable.fin_tube_1, 5, "sweet tube",
                new int[]{R.drawable.fin_tube_2, R.drawable.fin_tube_1}, items);
        EffectUtils.addFingerItem(R.drawable.fin_emoji_1, 2, "emoji",
                new int[]{R.drawable.fin_emoji_1, R.drawable.fin_emoji_3}, items);
        EffectUtils.addFingerItem(R.drawable.fin_fireworks_2, 2, "fireworks",
                new int[]{R.drawable.fin_fireworks_2, R.drawable.fin_fireworks_4, R.drawable.fin_fireworks_5}, items);
        items.add(new FingerItem(R.drawable.fin_love_0, "love",
                new int[]{R.drawable.fin_love_0, R.drawable.fin_love_2, R.drawable.fin_love_3, R.drawable.fin_love_4}));
        EffectUtils.addFingerItem(R.drawable.fin_tree_4, 6, "tree",
                new int[]{R.drawable.fin_tree_5, R.drawable.fin_tree_4}, items);
        EffectUtils.addFingerItem(R.drawable.fin_sugar_0, 2, "sugar",
                new int[]{R.drawable.fin_sugar_0, R.drawable.fin_sugar_2, R.drawable.fin_sugar_3, R.drawable.fin_sugar_4}, items);
        EffectUtils.addFingerItem(R.drawable.fin_butterfly_8, 6, "butterfly",
                new int[]{R.drawable.fin_butterfly_8, R.drawable.fin_butterfly_10, R.drawable.fin_butterfly_11,
                        R.drawable.fin_butterfly_12, R.drawable.fin_butterfly_13}, items);
        items.add(new FingerItem(R.drawable.fin_love2_1, "love2",
                new int[]{R.drawable.fin_love2_1, R.drawable.fin_love2_3, R.drawable.fin_love2_4, R.drawable.fin_love2_5}));
        EffectUtils.addFingerItem(R.drawable.fin_cactus_5, 2, "cactus",
                new int[]{R.drawable.fin_cactus_5, R.drawable.fin_cactus_7, R.drawable.fin_cactus_8}, items);
        // Pineapple is the only entry with type 3.
        EffectUtils.addFingerItem(R.drawable.fin_pineapple_6, 3, "pineapple",
                new int[]{R.drawable.fin_pineapple_7, R.drawable.fin_pineapple_6}, items);
        // Gold is the only entry with type 4, and it has a single frame that differs from its
        // preview.
        EffectUtils.addFingerItem(R.drawable.fin_gold_5, 4, "gold",
                new int[]{R.drawable.fin_gold_7}, items);
        EffectUtils.addFingerItem(R.drawable.fin_money_6, 6, "money",
                new int[]{R.drawable.fin_money_7, R.drawable.fin_money_8, R.drawable.fin_money_9, R.drawable.fin_money_10, R.drawable.fin_money_6, R.drawable.fin_money_12}, items);
        EffectUtils.addFingerItem(R.drawable.fin_shell_0, 5, "shell",
                new int[]{R.drawable.fin_shell_0, R.drawable.fin_shell_2, R.drawable.fin_shell_3}, items);
        EffectUtils.addFingerItem(R.drawable.fin_feather_7, 6, "feather",
                new int[]{R.drawable.fin_feather_7, R.drawable.fin_feather_9, R.drawable.fin_feather_10, R.drawable.fin_feather_11, R.drawable.fin_feather_12}, items);
        // Smiley face is the only entry with type 8.
        EffectUtils.addFingerItem(R.drawable.fin_smile_6, 8, "smiley face",
                new int[]{R.drawable.fin_smile_7, R.drawable.fin_smile_6}, items);
        items.add(new FingerItem(R.drawable.fin_love3_0, "love3",
                new int[]{R.drawable.fin_love3_1, R.drawable.fin_love3_2, R.drawable.fin_love3_3, R.drawable.fin_love3_4}));
        EffectUtils.addFingerItem(R.drawable.fin_smile2_2, 2, "lips",
                new int[]{R.drawable.fin_smile2_3, R.drawable.fin_smile2_4, R.drawable.fin_smile2_5, 2131232107}, items);
        EffectUtils.addFingerItem(R.drawable.fin_star_0, 6, "star",
                new int[]{R.drawable.fin_star_0, R.drawable.fin_star_2, R.drawable.fin_star_3}, items);
        // Horse and watermelon are the two entries with type 7.
        EffectUtils.addFingerItem(R.drawable.fin_horse_8, 7, "horse",
                new int[]{R.drawable.fin_horse_8, R.drawable.fin_horse_10}, items);
        EffectUtils.addFingerItem(R.drawable.fin_watermelon_1, 7, "watermelon",
                new int[]{R.drawable.fin_watermelon_2, R.drawable.fin_watermelon_1}, items);
        // Fireworks2 has the most frames, eight, and lists its preview image sixth.
        EffectUtils.addFingerItem(R.drawable.fin_fireworks3_2, 2, "fireworks2",
                new int[]{R.drawable.fin_fireworks3_3, R.drawable.fin_fireworks3_4, R.drawable.fin_fireworks3_5,
                        R.drawable.fin_fireworks3_6, R.drawable.fin_fireworks3_7, R.drawable.fin_fireworks3_2,
                        R.drawable.fin_fireworks3_9, R.drawable.fin_fireworks3_10}, items);
        EffectUtils.addFingerItem(R.drawable.fin_glasses_10, 2, "glasses",
                new int[]{R.drawable.fin_glasses_10, R.drawable.fin_glasses_12}, items);
        EffectUtils.addFingerItem(R.drawable.fin_2019_0, 5, "2019",
                new int[]{R.drawable.fin_2019_0, R.drawable.fin_2019_2, R.drawable.fin_2019_3, R.drawable.fin_2019_4, R.drawable.fin_2019_5}, items);
        EffectUtils.addFingerItem(R.drawable.fin_summer_2, 2, "summer",
                new int[]{R.drawable.fin_summer_2, R.drawable.fin_summer_4}, items);
        // Returns the same static list on every call, so later additions here appear for all
        // callers.
        return items;
    }
}
