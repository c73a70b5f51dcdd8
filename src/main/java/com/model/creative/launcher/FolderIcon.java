/*
 * Implements the launcher's folder icon view. Static factories inflate the view, size its preview
 * background, create and bind a Folder panel, and register the icon as a listener on its
 * FolderInfo. After that, content, title and badge changes arrive through the listener callbacks.
 * Drawing of the preview items is handed to a FolderPreviewStyleProvider that matches the
 * preview-style setting. Drag and drop runs through onDragEnter, acceptDrop, onDrop and
 * onDragExit, with FolderRingAnimator or PreviewBackground animating the accept highlight.
 * expandFolder and collapseFolder change the icon's cell span and persist it with
 * LauncherModel.updateItemInDatabase. A factory must run first, because many methods use mFolder,
 * folderInfo and mLauncher without null checks.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.media.ValueHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.model.creative.launcher.graphics.IconNormalizer;
import com.model.creative.launcher.graphics.IconPalette;
import com.model.creative.launcher.notificationbadge.badge.BadgeRenderer;
import com.model.creative.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.WallpaperFileUtils;

import java.util.ArrayList;

/**
 * Each factory except fromXmlDrawer adds the icon as a listener of its FolderInfo, so onAdd,
 * onRemove, onItemsChanged and onTitleChanged fire when that info changes; a drawer icon registers
 * only in bindDrawerFolder.
 */
public class FolderIcon extends FrameLayout
implements FolderInfo.FolderListener {
   /**
    * Every factory except fromXmlDrawer creates this, and bindDrawerFolder creates it for drawer
    * icons. onDragEnter uses it unless the clipped preview style is active, and onDragExit always
    * calls it, so it must exist before a drag reaches the icon.
    */
   FolderRingAnimator mFolderRingAnimator;
   /**
    * Holds items dropped with an animated drag view; each one stays listed here, and hidden in the
    * folder, for 400 ms until the drop animation lands.
    */
   ArrayList<ShortcutInfo> mHiddenItems;
   /**
    * Mirrors the style of the current mPreviewProvider; ensurePreviewProvider writes it whenever
    * it builds a new provider.
    */
   public int mPreViewStyle;
   /**
    * Created lazily by ensurePreviewProvider; dispatchDraw, onDragEnter and FolderPreviewItemAnim
    * read the field directly, so there it may still be null.
    */
   public FolderPreviewStyleProvider mPreviewProvider;
   ImageView mPreviewBackground;
   protected BubbleTextView mFolderName;
   /**
    * Set from config_folderAnimDuration by every factory except fromPreviewXml, which leaves both
    * durations at zero.
    */
   public int mGrowAndFadeOutDuration;
   public int mShrinkAndFadeInDuration;
   private FolderInfo folderInfo;
   Folder mFolder;
   /**
    * Shared by all icons: while true, the next FolderRingAnimator reloads the shared static
    * preview size, padding and ring drawable and then clears it; onSaveInstanceState sets it back
    * to true.
    */
   private static boolean sStaticValuesDirty = true;
   /**
    * Inflated once by addExpandLayout and reused; whether it is currently a child of this view
    * (getParent() == this) is what dispatchDraw and onMeasure treat as the expanded state.
    */
   private FolderExpandLayout mExpandLayout;
   public int mShrinkDelay;
   /**
    * Only when this is false does onTouchEvent play the release animation on up or cancel, after
    * which it is set back to true 100 ms later.
    */
   boolean isEnableDown;
   private FolderBadgeInfo mBadgeInfo;
   /**
    * Lets ObjectAnimator drive mBadgeScale; the setter invalidates so every animation frame
    * redraws the badge at the new scale.
    */
   private static final Property<FolderIcon, Float> BADGE_SCALE_PROPERTY = new Property<FolderIcon, Float>(float.class, "badgeScale") {
      @Override
      public Float get(FolderIcon folderIcon) {
         return folderIcon.mBadgeScale;
      }

      @Override
      public void set(FolderIcon folderIcon, Float value) {
         folderIcon.mBadgeScale = value;
         folderIcon.invalidate();
      }
   };
   /**
    * Scale passed to BadgeRenderer.draw; updateBadgeScale moves it between 0 (no badge) and 1
    * (badge shown).
    */
   private float mBadgeScale;
   private ActivityContext mLauncher;
   /**
    * Scratch objects reused by each dispatchDraw to build the badge bounds and offset without
    * allocating during drawing.
    */
   private Point mTempSpaceForBadgeOffset;
   private Rect mTempBounds;
   /**
    * Only fromXml and fromXmlDrawer set this; dispatchDraw uses it whenever the badge info reports
    * a badge.
    */
   private BadgeRenderer mBadgeRenderer;
   /**
    * Static, so shared by every icon: the most recent factory that finds a themed folder
    * background writes it, and setPadding adds it to the preview's top or left margin.
    */
   public static int mPreviewBackgroundPadding;
   /**
    * A stored custom preview color equal to this value means no tint; setPreviewBackground applies
    * a MULTIPLY color filter only when the color differs.
    */
   final int DEFAULT_PREVIEW_BG_COLOR;
   /**
    * onTouchEvent posts the long-press check on ACTION_DOWN and cancels it on up or cancel.
    */
   private CheckLongPressHelper mLongPressHelper;
   /**
    * The circular background used by the clipped preview style: it runs the accept and rest scale
    * animation and gives the badge its position in that style.
    */
   protected PreviewBackground mBackground;

   /**
    * Sets up defaults and helpers only. The name label, preview background, Folder and FolderInfo
    * stay null until one of the static factories fills them in.
    */
   public FolderIcon(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.mHiddenItems = new ArrayList();
      this.mPreViewStyle = 0;
      this.DEFAULT_PREVIEW_BG_COLOR = Color.parseColor("#34ffffff");
      this.mBadgeInfo = new FolderBadgeInfo();
      this.mTempSpaceForBadgeOffset = new Point();
      this.mTempBounds = new Rect();
      this.mShrinkDelay = 0;
      this.isEnableDown = true;
      this.mLongPressHelper = new CheckLongPressHelper(this);
      this.mBackground = new PreviewBackground();
   }

   /**
    * Removes the icon from its current CellLayout before addInScreen, because Android does not
    * allow a view to be added while it still has a parent. It places the icon at container -100 on
    * info.screenId with the info's cell and span, shows the expanded layout, plays the bounce and
    * persists the new position.
    */
   public static void moveToWorkspace(CellLayout cellLayout, FolderIcon folderIcon, FolderInfo folderInfo, Workspace workspace, int[] cellXY) {
      cellLayout.removeViewInLayout(folderIcon);
      workspace.addInScreen(folderIcon, -100L, folderInfo.screenId, cellXY[0], cellXY[1], folderInfo.spanX, folderInfo.spanY);
      folderIcon.addExpandLayout();
      folderIcon.requestLayout();
      folderIcon.animatorBounceAnimation();
      LauncherModel.updateItemInDatabase(folderIcon.getContext(), folderInfo);
   }

   /**
    * Builds the icon from the super_folder_icon layout. Unlike the other factories, it neither
    * sets the label text nor a click listener; instead it fills up to four preview image slots
    * from the folder's items.
    */
   static FolderIcon createSuperFolder(Launcher launcher, ViewGroup group, FolderInfo folderInfo) {
      FolderIcon icon = (FolderIcon)LayoutInflater.from(launcher).inflate(R.layout.super_folder_icon, group, false);
      icon.mShrinkAndFadeInDuration = launcher.getResources().getInteger(R.integer.config_folderAnimDuration);
      icon.mGrowAndFadeOutDuration = launcher.getResources().getInteger(R.integer.config_folderAnimDuration);
      icon.setClipToPadding(false);
      icon.mFolderName = (BubbleTextView)icon.findViewById(R.id.folder_icon_name);
      icon.mPreviewBackground = (ImageView)icon.findViewById(R.id.preview_background);
      setFolderNamePadding(launcher, icon);
      icon.setTag(folderInfo);
      icon.folderInfo = folderInfo;
      icon.mLauncher = launcher;

      // String.format throws when the format and argument do not match; the exception is
      // swallowed, which leaves the content description unset rather than failing icon creation.
      try {
         icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo.title));
      } catch (Exception e) {
      }

      // The Folder must be bound and assigned to mFolder before setupSuperFolderPreviewApps runs,
      // because that method reads the items from mFolder.
      Folder f = Folder.fromXml(LayoutInflater.from(launcher));
      // The setting is applied only when it differs from 16777215; for that value the Folder keeps
      // the background it was inflated with.
      int custom = SettingData.getFolderBackgroundColor(launcher);
      if (custom != 16777215) {
         f.setFolderBackgroud(custom);
      }

      f.mDragController = launcher.getDragController();
      f.mFolderIcon = icon;
      f.bind(folderInfo);
      icon.mFolder = f;
      // May load shared static resources, which FolderRingAnimator allows only on the main thread.
      icon.mFolderRingAnimator = new FolderRingAnimator(launcher, icon);
      folderInfo.addListener(icon);
      setupSuperFolderPreviewApps(launcher, icon);
      return icon;
   }

   /**
    * Fills up to four ImageView slots with the top compound drawables of the folder's first items,
    * in reading order, and copies each item's tag. The Launcher is set as click listener so it
    * receives the tag on a click. Slots whose ids are missing from the layout are skipped. For
    * example, with 6 items and 4 slots the first 4 items are shown; with 2 items, slots 3 and 4
    * are cleared. dispatchDraw and onItemsChanged call this again, and each call replaces the
    * listeners.
    */
   private static void setupSuperFolderPreviewApps(final Launcher launcher, FolderIcon icon) {
      ImageView firstImage = (ImageView)icon.findViewById(R.id.folder_bottom_left);
      ImageView secondImage = (ImageView)icon.findViewById(R.id.folder_bottom_right);
      ImageView thirdImage = (ImageView)icon.findViewById(R.id.folder_bottom_left2);
      ImageView fourthImage = (ImageView)icon.findViewById(R.id.folder_bottom_right2);
      ArrayList<View> items = icon.mFolder.getItemsInReadingOrder();
      ArrayList<ImageView> folderImages = new ArrayList();
      if (firstImage != null) {
         folderImages.add(firstImage);
      }

      if (secondImage != null) {
         folderImages.add(secondImage);
      }

      if (thirdImage != null) {
         folderImages.add(thirdImage);
      }

      if (fourthImage != null) {
         folderImages.add(fourthImage);
      }

      // The number of slots that get an item: the smaller of the item count and the slot count.
      int count = Math.min(items.size(), folderImages.size());

      TextView v;
      Drawable compoundDrawable;
      for(int i = 0; i < count; ++i) {
         firstImage = (ImageView)folderImages.get(i);
         v = (TextView)items.get(i);
         // Index 1 of getCompoundDrawables() is the drawable drawn above the text.
         compoundDrawable = v.getCompoundDrawables()[1];
         firstImage.setImageDrawable(compoundDrawable);
         firstImage.setTag(v.getTag());
         firstImage.setOnClickListener(launcher);
         firstImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View imageView, MotionEvent event) {
               int animId;
               // ACTION_DOWN (0) plays the press animation and ACTION_UP (1) or ACTION_CANCEL (3)
               // plays the release one. setFillAfter keeps the final transform, and returning
               // false lets the click listener still handle the gesture.
               if (event.getAction() == 0) {
                  animId = R.anim.launcher_amin;
               } else if (event.getAction() == 1 || event.getAction() == 3) {
                  animId = R.anim.launcher_amin_out;
               } else {
                  return false;
               }

               Animation animation = AnimationUtils.loadAnimation(launcher, animId);
               animation.setFillAfter(true);
               imageView.startAnimation(animation);
               return false;
            }
         });
      }

      // Empties the remaining slots so that icons, tags and listeners from earlier contents stay
      // neither visible nor clickable.
      if (count < folderImages.size()) {
         for(int i = count; i < folderImages.size(); ++i) {
            firstImage = (ImageView)folderImages.get(i);
            firstImage.setImageDrawable((Drawable)null);
            firstImage.setTag((Object)null);
            firstImage.setOnClickListener((OnClickListener)null);
            firstImage.setOnTouchListener((OnTouchListener)null);
         }
      }

   }

   /**
    * Reads the preview-style setting on every call and builds a new provider only when there is
    * none yet or the style has changed, so a settings change takes effect on the next draw. Styles
    * 0 to 6 map to stack, fan, grid 2, grid 2x3, grid 3, line and clipped; any other value falls
    * back to stack. For example, a change from 2 to 6 replaces the grid provider with the clipped
    * one and sets mPreViewStyle to 6.
    */
   private FolderPreviewStyleProvider ensurePreviewProvider() {
      int style = SettingData.getFolderPreviewStyle(this.getContext());
      if (this.mPreviewProvider == null || this.mPreviewProvider.getStyle() != style) {
         FolderPreviewStyleProvider provider;
         switch(style) {
         case 0:
         default:
            provider = new FolderPreviewStyleProvider.FolderPreviewStyleStackProvider(this);
            break;
         case 1:
            provider = new FolderPreviewStyleProvider.FolderPreviewStyleFanProvider(this);
            break;
         case 2:
            provider = new FolderPreviewStyleProvider.FolderPreviewStyleGrid2Provider(this);
            break;
         case 3:
            provider = new FolderPreviewStyleProvider.FolderPreviewStyleGrid2x3Provider(this);
            break;
         case 4:
            provider = new FolderPreviewStyleProvider.FolderPreviewStyleGrid3Provider(this);
            break;
         case 5:
            provider = new FolderPreviewStyleProvider.FolderPreviewStyleLineProvider(this);
            break;
         case 6:
            provider = new FolderPreviewStyleProvider.FolderPreviewStyleClippedProvider(this);
         }

         this.mPreviewProvider = provider;
         this.mPreViewStyle = style;
         boolean layerHardWare = provider instanceof FolderPreviewStyleProvider.FolderPreviewStyleClippedProvider;
         // Below Lollipop the clipped style gets a software layer (type 1) and every other style
         // gets no layer (type 0).
         if (!Utilities.ATLEAST_LOLLIPOP) {
            this.setLayerType(layerHardWare ? 1 : 0, (Paint)null);
         }
      }

      if (this.mPreviewProvider == null) {
         throw new RuntimeException("FolderPreviewStyleProvider is null");
      } else {
         return this.mPreviewProvider;
      }
   }

   /**
    * Builds the icon from folder_icon_p with the skinned preview background (skin = true). The
    * preview's top margin comes from folderBackgroundOffset, and its size from the container scale
    * and any themed folder background. Unlike fromXml, this factory does not set a badge renderer.
    */
   static FolderIcon fromPFolderXml(Launcher launcher, ViewGroup group, FolderInfo folderInfo) {
      FolderIcon icon = (FolderIcon)LayoutInflater.from(launcher).inflate(R.layout.folder_icon_p, group, false);
      icon.mShrinkAndFadeInDuration = launcher.getResources().getInteger(R.integer.config_folderAnimDuration);
      icon.mGrowAndFadeOutDuration = launcher.getResources().getInteger(R.integer.config_folderAnimDuration);
      icon.setClipToPadding(false);
      icon.mFolderName = (BubbleTextView)icon.findViewById(R.id.folder_icon_name);
      icon.mFolderName.setText(folderInfo.title);
      setFolderNamePadding(launcher, icon);
      icon.mPreviewBackground = (ImageView)icon.findViewById(R.id.preview_background);
      DeviceProfile grid = ValueHelper.getDeviceProfile();
      MarginLayoutParams previewBackLayoutParams = (MarginLayoutParams)icon.mPreviewBackground.getLayoutParams();
      previewBackLayoutParams.topMargin = grid.folderBackgroundOffset;
      float iconScale = 1.0F;
      float folderIconScale;
      // Only container -200 uses a container-based icon scale here; every other container keeps a
      // scale of 1.
      if ((int)folderInfo.container == -200) {
         icon.mFolderName.setIconInvisibleByRowAndColumn(0);
         folderIconScale = icon.getFolderIconScale((int)folderInfo.container, launcher);
      } else {
         icon.mFolderName.setIconInvisible(1.0F, 0);
         folderIconScale = 1.0F;
      }

      // When the theme supplies a folder background, IconNormalizer's scale shrinks the preview
      // and the leftover is split as padding. Example: iconSizePx 100 and iconScale 0.9 give
      // padding (100 × 0.1) / 2 = 5 and a preview of ceil(100 × 1 × 0.9) = 90.
      BitmapDrawable drawable = (BitmapDrawable)LauncherAppState.getInstanceNoCreate().getIconCache().getThemeUtil().getFolderIconBackground();
      if (drawable != null) {
         iconScale = IconNormalizer.getInstance(launcher).getScale(drawable, null, null, null);
         mPreviewBackgroundPadding = (int)((float)grid.iconSizePx * (1.0F - iconScale) / 2.0F);
      }

      // Math.ceil rounds any fractional size up, so a scaled preview is never a pixel smaller than
      // the computed size.
      previewBackLayoutParams.width = previewBackLayoutParams.height = (int)Math.ceil((double)((float)grid.iconSizePx * folderIconScale * iconScale));
      icon.setTag(folderInfo);
      icon.setOnClickListener(launcher);
      icon.folderInfo = folderInfo;
      icon.mLauncher = launcher;

      try {
         icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo.title));
      } catch (Exception e) {
      }

      icon.setPreviewBackground(folderInfo, true);
      Folder f = Folder.fromXml(LayoutInflater.from(launcher));
      int custom = SettingData.getFolderBackgroundColor(launcher);
      if (custom != 16777215) {
         f.setFolderBackgroud(custom);
      }

      f.mDragController = launcher.getDragController();
      f.mFolderIcon = icon;
      f.bind(folderInfo);
      icon.mFolder = f;
      icon.mFolderRingAnimator = new FolderRingAnimator(launcher, icon);
      folderInfo.addListener(icon);
      return icon;
   }

   /**
    * Builds a folder icon for any ActivityContext, not only a Launcher: the click listener and the
    * icon scale apply only when the activity is a Launcher (the scale only when isIconScale is
    * set). The view is inflated without a parent and drawn on a software layer (type 1).
    */
   public static FolderIcon fromPreviewXml(ActivityContext activity, FolderInfo folderInfo, LayoutInflater inflater) {
      Context context = (Context)activity;
      FolderIcon icon = (FolderIcon)inflater.inflate(R.layout.folder_icon_p, (ViewGroup)null, false);
      icon.setClipToPadding(false);
      icon.mLauncher = activity;
      icon.mFolderName = (BubbleTextView)icon.findViewById(R.id.folder_icon_name);
      icon.mFolderName.setText(folderInfo.title);
      icon.mPreviewBackground = (ImageView)icon.findViewById(R.id.preview_background);
      DeviceProfile grid = LauncherAppState.getInstance(context).getDynamicGrid().getDeviceProfile();
      MarginLayoutParams lp = (MarginLayoutParams)icon.mPreviewBackground.getLayoutParams();
      float scale = 1.0F;
      if (activity instanceof Launcher && ((Launcher)activity).isIconScale) {
         scale = icon.getFolderIconScale((int)folderInfo.container, context);
      }

      // Unlike the other factories, this size is truncated rather than rounded up.
      lp.height = lp.width = (int)((float)grid.iconSizePx * scale);
      folderInfo.isMostusefolder = FolderInfo.getIsMostUseFolderId(context, folderInfo.id);
      icon.setTag(folderInfo);
      if (activity instanceof Launcher) {
         icon.setOnClickListener((Launcher)activity);
      }

      icon.folderInfo = folderInfo;

      try {
         icon.setContentDescription(String.format(context.getString(R.string.folder_name_format), folderInfo.title));
      } catch (Exception e) {
      }

      Folder folder = Folder.fromXml(inflater);
      int custom = SettingData.getFolderBackgroundColor(context);
      // Here the folder background setting is applied unless it is -1.
      if (custom != -1) {
         folder.setFolderBackgroud(custom);
      }

      folder.mDragController = activity.getDragController();
      folder.mFolderIcon = icon;
      icon.mFolder = folder;
      folder.bind(folderInfo);
      icon.setPreviewBackground(folderInfo, false);
      icon.mFolderRingAnimator = new FolderRingAnimator(context, icon);
      folderInfo.addListener(icon);
      // Passes the same scale used for the preview so the label's hidden icon area matches it.
      icon.mFolderName.setIconInvisible(scale, -100);
      icon.setLayerType(1, (Paint)null);
      // A folder saved as expanded gets its expanded layout right away.
      if (folderInfo.expandFolder) {
         icon.addExpandLayout();
      }

      return icon;
   }

   /**
    * The main factory for a given layout resource. It applies the font-shadow setting and, for
    * containers other than -200, the desktop text size in sp (unit 2). It reads the most-used and
    * toolbox flags, takes the badge renderer from the device profile and binds a new Folder.
    */
   static FolderIcon fromXml(int resId, Launcher launcher, ViewGroup group, FolderInfo folderInfo) {
      FolderIcon icon = (FolderIcon)LayoutInflater.from(launcher).inflate(resId, group, false);
      icon.setClipToPadding(false);
      icon.mShrinkAndFadeInDuration = launcher.getResources().getInteger(R.integer.config_folderAnimDuration);
      icon.mGrowAndFadeOutDuration = launcher.getResources().getInteger(R.integer.config_folderAnimDuration);
      icon.mFolderName = (BubbleTextView)icon.findViewById(R.id.folder_icon_name);
      icon.mFolderName.setText(folderInfo.title);
      icon.mFolderName.setShadowsEnabled(SettingData.getDesktopEnableFontShadows(launcher));
      setFolderNamePadding(launcher, icon);
      icon.mPreviewBackground = (ImageView)icon.findViewById(R.id.preview_background);
      DeviceProfile grid = LauncherAppState.getInstance(launcher).getDynamicGrid().getDeviceProfile();
      MarginLayoutParams previewBackLayoutParams = (MarginLayoutParams)icon.mPreviewBackground.getLayoutParams();
      float iconScale = 1.0F;
      float folderIconScale;
      if ((int)folderInfo.container == -200) {
         icon.mFolderName.setIconInvisibleByRowAndColumn(0);
         folderIconScale = icon.getFolderIconScale((int)folderInfo.container, launcher);
      } else {
         icon.mFolderName.setIconInvisible(1.0F, (int)folderInfo.container);
         icon.mFolderName.setTextSize(2, grid.desktopTextSize);
         folderIconScale = icon.getFolderIconScale((int)folderInfo.container, launcher);
      }

      // Same sizing as fromPFolderXml: a themed folder background shrinks the preview by
      // IconNormalizer's scale and updates the shared padding.
      BitmapDrawable drawable = (BitmapDrawable)LauncherAppState.getInstance(launcher).getIconCache().getThemeUtil().getFolderIconBackground();
      if (drawable != null) {
         iconScale = IconNormalizer.getInstance(launcher).getScale(drawable, null, null, null);
         mPreviewBackgroundPadding = (int)((float)grid.iconSizePx * (1.0F - iconScale) / 2.0F);
      }

      previewBackLayoutParams.height = previewBackLayoutParams.width = (int)Math.ceil((double)((float)grid.iconSizePx * folderIconScale * iconScale));
      folderInfo.isMostusefolder = FolderInfo.getIsMostUseFolderId(launcher, folderInfo.id);
      folderInfo.isToolboxfolder = FolderInfo.getIsToolboxFolderId(launcher, folderInfo.id);
      icon.setTag(folderInfo);
      icon.setOnClickListener(launcher);
      icon.folderInfo = folderInfo;
      icon.mLauncher = launcher;
      icon.mBadgeRenderer = launcher.getDeviceProfile().mBadgeRenderer;

      try {
         icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo.title));
      } catch (Exception e) {
      }

      Folder folder = Folder.fromXml(LayoutInflater.from(launcher));
      // Here the background color setting is applied without the 16777215 check used by the other
      // factories.
      folder.setFolderBackgroud(SettingData.getFolderBackgroundColor(launcher));
      folder.mDragController = launcher.getDragController();
      folder.mFolderIcon = icon;
      // icon.folderInfo is the same object as folderInfo at this point, so the passed info is
      // unbound before the new Folder binds it and the icon registers as its listener.
      icon.folderInfo.unbind();
      folder.bind(folderInfo);
      icon.mFolder = folder;
      icon.setPreviewBackground(folderInfo, false);
      icon.mFolderRingAnimator = new FolderRingAnimator(launcher, icon);
      folderInfo.addListener(icon);
      // Writes a static field that every preview provider shares: once any screen whose smaller
      // side is 480 px or less creates an icon, ADJUST_SCALE_SIZE stays 0.65 for every icon.
      if (Math.min(grid.widthPx, grid.heightPx) <= 480) {
         FolderPreviewStyleProvider.ADJUST_SCALE_SIZE = 0.65F;
      }

      if (folderInfo.expandFolder) {
         icon.addExpandLayout();
      }

      return icon;
   }

   /**
    * Creates a reusable app-drawer cell holding an empty placeholder FolderInfo; bindDrawerFolder
    * later attaches the real data. No FolderRingAnimator or listener is set up here. A drawer text
    * size of 0 hides the label instead of sizing it.
    */
   public static FolderIcon fromXmlDrawer(Launcher launcher, ViewGroup group) {
      FolderIcon folderIcon = (FolderIcon)LayoutInflater.from(launcher).inflate(R.layout.folder_icon_p, group, false);
      folderIcon.mShrinkAndFadeInDuration = launcher.getResources().getInteger(R.integer.config_folderAnimDuration);
      folderIcon.mGrowAndFadeOutDuration = launcher.getResources().getInteger(R.integer.config_folderAnimDuration);
      folderIcon.setClipToPadding(false);
      folderIcon.mFolderName = (BubbleTextView)folderIcon.findViewById(R.id.folder_icon_name);
      int drawerIconLabelColor = SettingData.getDrawerIconLabelColor(launcher);
      folderIcon.mFolderName.setTextColor(drawerIconLabelColor);
      setFolderNamePadding(launcher, folderIcon);
      DeviceProfile grid = ValueHelper.getDeviceProfile();
      float drawerTextSize = grid.drawerTextSize;
      if (drawerTextSize == 0.0F) {
         folderIcon.mFolderName.setTextVisibility(false);
      } else {
         folderIcon.mFolderName.setTextSize(2, drawerTextSize);
         folderIcon.mFolderName.setShadowsEnabled(Launcher.isFontShadows);
         Typeface tf = grid.typeface;
         if (tf != null) {
            folderIcon.mFolderName.setTypeface(tf, grid.typefaceStyle);
         }
      }

      // The cast relies on group being a RecyclerView laid out by a GridLayoutManager, whose
      // generated layout params are the ones attached by the inflate call above.
      MarginLayoutParams lp = (GridLayoutManager.LayoutParams)folderIcon.getLayoutParams();
      folderIcon.mPreviewBackground = (ImageView)folderIcon.findViewById(R.id.preview_background);
      MarginLayoutParams previewBackLayoutParams = (MarginLayoutParams)folderIcon.mPreviewBackground.getLayoutParams();
      float folderIconScale;
      // With isIconScale set, the drawer scale comes from the -200 container settings; otherwise
      // the preview keeps the full icon size.
      if (launcher.isIconScale) {
         folderIconScale = folderIcon.getFolderIconScale(-200, launcher);
         folderIcon.mFolderName.setIconInvisible(folderIconScale, -200);
      } else {
         folderIcon.mFolderName.setIconInvisibleByRowAndColumn(-200);
         folderIconScale = 1.0F;
      }

      previewBackLayoutParams.width = (int)Math.ceil((double)((float)grid.iconSizePx * folderIconScale));
      // The cell's own height is set to the preview height, so the item view in the grid matches
      // the scaled icon.
      lp.height = previewBackLayoutParams.height = (int)Math.ceil((double)((float)grid.iconSizePx * folderIconScale));
      Folder folder = Folder.fromXml(LayoutInflater.from(launcher));
      int custom = SettingData.getFolderBackgroundColor(launcher);
      if (custom != 16777215) {
         folder.setFolderBackgroud(custom);
      }

      FolderInfo info = new FolderInfo();
      folderIcon.folderInfo = info;
      folderIcon.mBadgeRenderer = launcher.getDeviceProfile().mBadgeRenderer;
      info.isMostusefolder = false;
      info.isToolboxfolder = false;
      folderIcon.mLauncher = launcher;
      folder.mDragController = launcher.getDragController();
      folder.mFolderIcon = folderIcon;
      folderIcon.folderInfo.unbind();
      folder.bind(folderIcon.folderInfo);
      folderIcon.mFolder = folder;
      return folderIcon;
   }

   /**
    * Rebinds a recycled drawer icon to another FolderInfo. If the info is the same object, it only
    * invalidates. Otherwise it unbinds the previous info so it no longer notifies this view,
    * unbinds the new info, rebinds the Folder, and registers again as listener. It then starts
    * from an empty FolderBadgeInfo and adds each shortcut's badge, so counts from a previous
    * folder do not carry over.
    */
   public final void bindDrawerFolder(FolderInfo folderInfo, Launcher launcher) {
      if (this.folderInfo != folderInfo) {
         this.mFolderName.setText(folderInfo.title);
         DeviceProfile grid = LauncherAppState.getInstanceNoCreate().getDynamicGrid().getDeviceProfile();
         MarginLayoutParams previewBackLayoutParams = (MarginLayoutParams)this.mPreviewBackground.getLayoutParams();
         float iconScale = 1.0F;
         // The container-based scale applies when either icon scaling or a changed drawer row or
         // column count is active; otherwise the preview uses the full icon size.
         if (launcher.isIconScale || launcher.isChangeDrawerRowOrColumn) {
            iconScale = this.getFolderIconScale((int)folderInfo.container, launcher);
         }

         previewBackLayoutParams.width = (int)Math.ceil((double)((float)grid.iconSizePx * iconScale));
         previewBackLayoutParams.height = (int)Math.ceil((double)((float)grid.iconSizePx * iconScale));
         folderInfo.isMostusefolder = false;
         folderInfo.isToolboxfolder = false;
         this.setTag(folderInfo);
         this.setOnClickListener(launcher);
         if (this.folderInfo != null) {
            this.folderInfo.unbind();
         }
         this.folderInfo = folderInfo;
         this.mLauncher = launcher;

         try {
            this.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo.title));
         } catch (Exception e) {
         }

         int custom = SettingData.getFolderBackgroundColor(launcher);
         this.mFolder.setFolderBackgroud(custom);
         this.mFolder.mDragController = launcher.getDragController();
         this.mFolder.mFolderIcon = this;
         folderInfo.unbind();
         this.mFolder.bind(folderInfo);
         this.setPreviewBackground(folderInfo, false);
         // A new ring animator is made per bind because fromXmlDrawer does not create one.
         this.mFolderRingAnimator = new FolderRingAnimator(launcher, this);
         folderInfo.addListener(this);
         this.setBadgeInfo(new FolderBadgeInfo());

         for (ShortcutInfo st : folderInfo.contents) {
            this.addShortcutBadgeInfo(st);
         }
      }

      this.invalidate();
   }

   /**
    * Returns an expanded folder to a 1x1 cell: it clears the expanded flag, resets the span in
    * both the info and the layout params, and shows the preview again. If an expanded layout
    * exists, it is removed and the current drop layout moves the icon within its own cell at span
    * 1x1. The bounce then plays and the model is saved.
    */
   public final void collapseFolder() {
      FolderInfo folderInfo = this.folderInfo;
      folderInfo.expandFolder = false;
      folderInfo.spanY = 1;
      folderInfo.spanX = 1;
      CellLayout.LayoutParams lp = (CellLayout.LayoutParams)this.getLayoutParams();
      lp.cellHSpan = folderInfo.spanX;
      lp.cellVSpan = folderInfo.spanY;
      this.mPreviewBackground.setVisibility(View.VISIBLE);
      if (this.mExpandLayout != null) {
         this.removeView(this.mExpandLayout);
         Workspace workspace = this.mLauncher.getWorkspace();
         if (workspace != null) {
            CellLayout cellLayout = workspace.getCurrentDropLayout();
            // Moving to the same cell with a 1x1 span lets the CellLayout update its occupied
            // cells for the smaller footprint.
            cellLayout.onMove(this, folderInfo.cellX, folderInfo.cellY, 1, 1);
         }
      }

      this.animatorBounceAnimation();
      LauncherModel.updateItemInDatabase(this.getContext(), folderInfo);
   }

   /**
    * Children draw first, so preview items and the badge are painted on top of the label and
    * background. For itemType 2, an expanded icon only refreshes the provider's drawing parameters
    * from the first item's icon, while a collapsed one draws the preview and badge. Any other item
    * type refreshes the super-folder image slots on every draw while the folder has items.
    */
   @Override
   protected final void dispatchDraw(Canvas canvas) {
      super.dispatchDraw(canvas);
      if (this.folderInfo.itemType == 2) {
         if (this.mExpandLayout != null && this.mExpandLayout.getParent() == this) {
            if (this.mPreviewProvider != null && this.folderInfo.contents.size() > 0) {
               BitmapDrawable icon = new BitmapDrawable(((ShortcutInfo)this.folderInfo.contents.get(0)).getIcon(null));
               this.mPreviewProvider.computePreviewDrawingParams(icon);
            }
         } else {
            this.ensurePreviewProvider().drawPreviewItems(canvas);
            FolderBadgeInfo badgeInfo = this.mBadgeInfo;
            if (badgeInfo != null && badgeInfo.hasBadge()) {
               int x;
               int y;
               int size;
               // The clipped style (6) places the badge over the PreviewBackground circle, sized
               // as previewSize × mScale. For example, previewSize 90 at accept scale 1.25 gives
               // 112. Other styles center a box of folderIconSizePx × icon scale horizontally and
               // align its top with the label's top padding. For example, a width of 120 and a
               // size of 80 give x = 20.
               if (6 == SettingData.getFolderPreviewStyle(this.getContext())) {
                  x = this.mBackground.getOffsetX();
                  y = this.mBackground.getOffsetY();
                  size = (int)((float)this.mBackground.previewSize * this.mBackground.mScale);
               } else {
                  DeviceProfile grid = LauncherAppState.getInstance(this.getContext()).getDynamicGrid().getDeviceProfile();
                  float folderIconScale = this.getFolderIconScale(this.getContext(), this.folderInfo);
                  int foldSize = (int)((float)grid.folderIconSizePx * folderIconScale);
                  x = (this.getMeasuredWidth() - foldSize) / 2;
                  y = this.mFolderName.getPaddingTop();
                  size = foldSize;
               }

               this.mTempBounds.set(x, y, x + size, size + y);
               // The offset is the gap from the badge box to the view's right edge plus its top,
               // which the renderer uses to place the badge relative to the icon.
               this.mTempSpaceForBadgeOffset.set(this.getWidth() - this.mTempBounds.right, this.mTempBounds.top);
               IconPalette palette = IconPalette.getFolderBadgePalette(this.getResources());
               this.mBadgeRenderer.draw(canvas, palette, this.mBadgeInfo, this.mTempBounds, this.mBadgeScale, this.mTempSpaceForBadgeOffset);
            }
         }
      } else {
         if (this.mFolder == null) {
            return;
         }

         if (this.mFolder.getItemCount() == 0) {
            return;
         }

         setupSuperFolderPreviewApps((Launcher)this.mLauncher, this);
      }

   }

   /**
    * Marks the folder expanded and looks for room for the new span: 3x1 for style 1, otherwise
    * 2x2. It searches first near the icon in the current drop layout, then every page from the
    * current one to the last, and finally on a newly inserted screen. The expanded flags are
    * stored even when there is no workspace and the method returns early.
    */
   public final void expandFolder(int expandStyle) {
      FolderInfo info = this.folderInfo;
      info.expandFolder = true;
      info.expandStyle = expandStyle;
      Workspace workspace = this.mLauncher.getWorkspace();
      if (workspace == null) {
         return;
      }

      int spanX;
      int spanY;
      if (expandStyle == 1) {
         spanX = 3;
         spanY = 1;
      } else {
         spanX = 2;
         spanY = 2;
      }

      CellLayout dropLayout = workspace.getCurrentDropLayout();
      CellLayout targetLayout = dropLayout;
      // A result of {-1, -1} means no area was found; the checks below treat both coordinates
      // being negative as that case.
      int[] findBest = new int[]{-1, -1};
      int[] loc = new int[2];
      // The icon's position in drag-layer coordinates is the point findNearestArea searches
      // around, so the expanded folder stays as close as possible to where the icon was.
      Utilities.getDescendantCoordRelativeToParent(this, this.mLauncher.getDragLayer(), loc, false);
      dropLayout.findNearestArea(loc[0], loc[1], spanX, spanY, this, true, findBest);
      long screenId = info.screenId;
      int pageIndex = -1;
      if (findBest[0] < 0 && findBest[1] < 0) {
         int screen;
         for(screen = workspace.mCurrentPage; screen < workspace.getChildCount(); ++screen) {
            CellLayout layout = (CellLayout)workspace.getChildAt(screen);
            if (layout.findCellForSpan(spanX, spanY, findBest)) {
               targetLayout = layout;
               screenId = workspace.getIdForScreen(layout);
               pageIndex = workspace.getPageIndexForScreenId(screenId);
               break;
            }
         }

         // No free area on the existing pages: append a new screen for the expanded folder
         if (findBest[0] < 0 && findBest[1] < 0) {
            screen = workspace.getChildCount();
            // The new screen gets an id one above the provider's current maximum, which is then
            // saved as the new maximum so later screens do not reuse it.
            screenId = LauncherAppState.getLauncherProvider().getMaxScreenId();
            screenId++;
            workspace.insertNewWorkspaceScreen(screen, screenId);
            HandlerThread workerThread = LauncherModel.sWorkerThread;
            LauncherAppState app = LauncherAppState.getInstanceNoCreate();
            // The id is added to the background model's screen list only when the app state and
            // its model exist.
            if (app != null && app.getModel() != null) {
               LauncherModel.sBgDataModel.workspaceScreens.add(screenId);
            }

            LauncherAppState.getLauncherProvider().updateMaxScreenId(screenId);
            targetLayout = workspace.getScreenWithId(screenId);
            pageIndex = workspace.getPageIndexForScreenId(screenId);
            targetLayout.findCellForSpan(spanX, spanY, findBest);
            workspace.requestLayout();
         }
      }

      // When no cell was found even on the new screen, the span and position stay as they were and
      // only the expanded flags set at the start remain changed.
      if (findBest[0] >= 0 && findBest[1] >= 0) {
         info.spanX = spanX;
         info.spanY = spanY;
         info.cellX = findBest[0];
         info.cellY = findBest[1];
         CellLayout.LayoutParams cellLayoutParams = (CellLayout.LayoutParams)this.getLayoutParams();
         cellLayoutParams.cellHSpan = info.spanX;
         cellLayoutParams.cellVSpan = info.spanY;
         cellLayoutParams.cellX = findBest[0];
         cellLayoutParams.cellY = findBest[1];
         // pageIndex is set only when the area came from the page scan or a new screen. Then the
         // icon has to move to another CellLayout, which FolderSnapRunnable does on the next pass
         // of the message loop. Otherwise the icon is resized in place.
         if (pageIndex >= 0) {
            info.screenId = screenId;
            FolderSnapRunnable snapRunnable = new FolderSnapRunnable(dropLayout, this, info, workspace, findBest);
            workspace.postDelayed(snapRunnable, 0L);
         } else {
            targetLayout.onMove(this, findBest[0], findBest[1], spanX, spanY);
            this.addExpandLayout();
            this.requestLayout();
            this.animatorBounceAnimation();
            LauncherModel.updateItemInDatabase(this.getContext(), info);
         }

      }
   }

   /**
    * Shows that the icon will accept the dragged item. A folder of itemType -2 just shows the
    * pressed state. The clipped style grows the PreviewBackground, and every other style grows the
    * ring that the CellLayout draws. getParent().getParent() expects the icon to sit in a
    * container directly inside a CellLayout.
    */
   public final void onDragEnter(ItemInfo dragInfo) {
      if (!this.mFolder.isDestroyed() && this.willAcceptItem(dragInfo)) {
         if (this.folderInfo.itemType == -2) {
            this.setPressed(true);
         } else {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams)this.getLayoutParams();
            CellLayout cl = (CellLayout)this.getParent().getParent();
            FolderPreviewStyleProvider provider = this.mPreviewProvider;
            if (provider != null && provider instanceof FolderPreviewStyleProvider.FolderPreviewStyleClippedProvider) {
               this.mBackground.animateToAccept(cl, lp.cellX, lp.cellY);
            } else {
               this.mFolderRingAnimator.mCellX = lp.cellX;
               this.mFolderRingAnimator.mCellY = lp.cellY;
               this.mFolderRingAnimator.setCellLayout(cl);
               this.mFolderRingAnimator.animateToAcceptState();
               cl.showFolderAccept(this.mFolderRingAnimator);
            }

         }
      }
   }

   /**
    * Drops from the app list arrive as AppInfo and are wrapped in a new ShortcutInfo. The item is
    * appended at index contents.size(), and the target rectangle is computed from this icon
    * because finalRect is passed as null.
    */
   public final void onDrop(DropTarget.DragObject d) {
      Object dragInfo = d.dragInfo;
      ShortcutInfo item;
      if (dragInfo instanceof AppInfo) {
         AppInfo ai = (AppInfo)dragInfo;
         item = new ShortcutInfo(ai);
      } else {
         item = (ShortcutInfo)dragInfo;
      }

      this.mFolder.notifyDrop();
      this.onDrop(item, d.dragView, null, 1.0F, this.folderInfo.contents.size(), d.postAnimationRunnable);
   }

   /**
    * The superclass result is returned unchanged; this override only adds long-press tracking and
    * the release animation on top of normal click handling.
    */
   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      boolean isTouch = super.onTouchEvent(event);
      int action = event.getAction();
      // Action 0 is ACTION_DOWN, which starts the long-press timer; ACTION_UP (1) and
      // ACTION_CANCEL (3) cancel it.
      if (action != 0) {
         if (action == 1 || action == 3) {
            if (!this.isEnableDown) {
               Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.launcher_amin_out);
               animation.setFillAfter(true);
               Runnable r = new Runnable() {
                  @Override
                  public void run() {
                     isEnableDown = true;
                  }
               };
               this.startAnimation(animation);
               ((Activity)this.getContext()).getWindow().getDecorView().getHandler().removeCallbacks(r);
               ((Activity)this.getContext()).getWindow().getDecorView().getHandler().postDelayed(r, 100L);
            }

            this.mLongPressHelper.cancelLongPress();
         }
      } else {
         this.mLongPressHelper.postCheckForLongPress();
      }

      return isTouch;
   }

   /**
    * Used when a folder is created from two items. The target icon's drawable is animated into the
    * first preview slot over 350 ms and the target is added as the first item. The dragged item is
    * then dropped at index 1 into dstRect. measure(0, 0) uses UNSPECIFIED specs so the provider
    * can compute parameters before the icon has been laid out.
    */
   public final void performCreateAnimation(ShortcutInfo destInfo, View destView, ShortcutInfo srcInfo, DragView srcView, Rect dstRect, float scaleRelativeToDragLayer, Runnable postAnimationRunnable) {
      Drawable animateDrawable = ((TextView)destView).getCompoundDrawables()[1];
      Drawable[] drawables = ((TextView)destView).getCompoundDrawables();
      // Uses the top compound drawable and falls back to the left one when the top is missing.
      if (animateDrawable == null) {
         animateDrawable = drawables[0];
      } else {
         animateDrawable = drawables[1];
      }

      this.measure(0, 0);
      int animateDrawableWidth = animateDrawable.getIntrinsicWidth();
      int destWidth = destView.getMeasuredWidth();
      this.ensurePreviewProvider().computePreviewDrawingParams(animateDrawableWidth, destWidth);
      AnimatorListenerAdapter onComplete = new AnimatorListenerAdapter() {
      };
      this.ensurePreviewProvider().animateFirstItem(animateDrawable, 350, onComplete);
      this.addItem(destInfo);
      this.onDrop(srcInfo, srcView, dstRect, scaleRelativeToDragLayer, 1, postAnimationRunnable);
      this.invalidate();
   }

   /**
    * Plays the first-item animation over 200 ms, sized from finalView's drawable and measured
    * width, and runs onCompleteRunnable only once the animation ends.
    */
   public final void performDestroyAnimation(View finalView, final Runnable onCompleteRunnable) {
      Drawable animateDrawable = ((TextView)finalView).getCompoundDrawables()[1];
      Drawable[] drawables = ((TextView)finalView).getCompoundDrawables();
      if (animateDrawable == null) {
         animateDrawable = drawables[0];
      } else {
         animateDrawable = drawables[1];
      }

      int animateDrawableWidth = animateDrawable.getIntrinsicWidth();
      int destWidth = finalView.getMeasuredWidth();
      this.ensurePreviewProvider().computePreviewDrawingParams(animateDrawableWidth, destWidth);
      AnimatorListenerAdapter onComplete = new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animation) {
            if (onCompleteRunnable != null) {
               onCompleteRunnable.run();
            }

         }
      };
      this.ensurePreviewProvider().animateFirstItem(animateDrawable, 200, onComplete);
   }

   /**
    * Moves the requested top padding off this view and onto the label and the preview's top
    * margin, plus the shared mPreviewBackgroundPadding, so the preview can be offset by theme
    * padding. Example: top 12 and padding 5 give a preview top margin of 17 while this view's own
    * top padding becomes 0. In a landscape configuration, a non-iOS layout on container -100
    * instead puts the shared padding into the preview's left margin.
    */
   @Override
   public final void setPadding(int left, int top, int right, int bottom) {
      DeviceProfile grid = LauncherAppState.getInstance(this.getContext()).getDynamicGrid().getDeviceProfile();
      if (this.mFolderName != null && this.mPreviewBackground != null) {
         if (top > 0 && (!grid.isLandscape || Utilities.IS_IOS_LAUNCHER)) {
            MarginLayoutParams previewBackLayoutParams = (MarginLayoutParams)this.mPreviewBackground.getLayoutParams();
            this.mFolderName.setPadding(left, top, right, bottom);
            previewBackLayoutParams.topMargin = top + mPreviewBackgroundPadding;
            if (this.mExpandLayout != null) {
               MarginLayoutParams expandLayoutParams = (MarginLayoutParams)this.mExpandLayout.getLayoutParams();
               expandLayoutParams.topMargin = top + mPreviewBackgroundPadding;
            }
         } else if (this.getResources().getConfiguration().orientation == 2) {
            MarginLayoutParams previewBackLayoutParams = (MarginLayoutParams)this.mPreviewBackground.getLayoutParams();
            if (!Utilities.IS_IOS_LAUNCHER && grid.isLandscape && this.folderInfo.container == -100L) {
               this.mFolderName.setPadding(left, top, right, bottom);
               previewBackLayoutParams.topMargin = 0;
               previewBackLayoutParams.leftMargin = left + mPreviewBackgroundPadding;
               // Returns early with left padding 0 and the top kept, so the preview's left margin
               // alone sets the horizontal position in this layout.
               super.setPadding(0, top, right, bottom);
               return;
            }

            this.mFolderName.setPadding(left, top, right, bottom);
            previewBackLayoutParams.topMargin = top + mPreviewBackgroundPadding;
         }
      }

      // The top padding is carried by the folder name and the preview, not by the icon itself
      super.setPadding(left, 0, right, bottom);
   }

   /**
    * Chooses the preview background in this order: a custom bitmap icon, then the skin drawable,
    * then the drawable for the folder-background setting. When a themed folder background exists,
    * it replaces the chosen drawable and the padding is set to 0. Padding stays 10 for the
    * custom-icon and skin cases. Exceptions from the drawable and padding calls are swallowed.
    */
   public final void setPreviewBackground(FolderInfo folderInfo, boolean skin) {
      Drawable bg = null;
      int padding = 10;
      if (folderInfo.customIcon) {
         bg = new BitmapDrawable(folderInfo.bitmapIcon);
      } else if (skin) {
         bg = this.getResources().getDrawable(R.drawable.ic_folder_background);
      } else {
         Context context = this.getContext();
         int background = SettingData.getFolderPreviewBackground(context);
         int previewStyle = this.ensurePreviewProvider().getPreviewBackground();
         SettingData.getNightModeEnable(context);
         int custom = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_folder_preview_background_color", Color.parseColor("#34ffffff"));
         int alpha = 127;
         // A setting drawable is chosen only when the provider reports a preview background
         // resource above 0; otherwise bg stays null and the preview shows no drawable.
         if (previewStyle > 0) {
            switch(background) {
            case 1:
               bg = this.getResources().getDrawable(this.ensurePreviewProvider().getPreviewBackground());
               if (custom != this.DEFAULT_PREVIEW_BG_COLOR) {
                  bg.setColorFilter(custom, PorterDuff.Mode.MULTIPLY);
               }
               break;
            case 2:
               bg = this.getResources().getDrawable(R.drawable.folder_preview_background_frosted);
               if (custom != this.DEFAULT_PREVIEW_BG_COLOR) {
                  bg.setColorFilter(custom, PorterDuff.Mode.MULTIPLY);
               }
               break;
            case 3:
               bg = this.getResources().getDrawable(R.drawable.folder_preview_background_blur);
               if (custom != this.DEFAULT_PREVIEW_BG_COLOR) {
                  bg.setColorFilter(custom, PorterDuff.Mode.MULTIPLY);
               }
               break;
            case 4:
               bg = this.getResources().getDrawable(R.drawable.folder_preview_background_glossy);
               if (custom != this.DEFAULT_PREVIEW_BG_COLOR) {
                  bg.setColorFilter(custom, PorterDuff.Mode.MULTIPLY);
               }
               break;
            // Case 5 picks the iOS-style drawable with alpha 76 when the launcher model setting is
            // launcher_model_ios, otherwise the transparent one with the default alpha 127.
            case 5:
               if (SettingData.getLauncherModel(context).equals("launcher_model_ios")) {
                  bg = this.getResources().getDrawable(R.drawable.folder_preview_background_ios);
                  alpha = 76;
               } else {
                  bg = this.getResources().getDrawable(R.drawable.folder_preview_background_transparent);
               }

               if (custom != this.DEFAULT_PREVIEW_BG_COLOR) {
                  bg.setColorFilter(custom, PorterDuff.Mode.MULTIPLY);
               }
               break;
            // Case 6 uses the saved custom wallpaper drawable and gets no color tint.
            case 6:
               bg = WallpaperFileUtils.getSaveCustomDrawable(this.getResources());
               break;
            case 7:
               bg = this.getResources().getDrawable(R.drawable.folder_preview_background_transparent);
               if (custom != this.DEFAULT_PREVIEW_BG_COLOR) {
                  bg.setColorFilter(custom, PorterDuff.Mode.MULTIPLY);
               }
            }

            // An unknown background value leaves bg null, so the alpha step is skipped.
            if (bg != null) {
               bg.setAlpha(alpha);
            }
         }

         MarginLayoutParams dimensions = (MarginLayoutParams)this.mPreviewBackground.getLayoutParams();
         int appIconSize = dimensions.width;
         // Padding by setting: values 1 to 4 use none, and 5 to 7 inset by half the icon size
         // times (1 − S_ICON_RATIO). For example, a width of 100 and a ratio of 0.8 give 50 × 0.2
         // = 10. Any other value uses 5.
         switch(SettingData.getFolderPreviewBackground(context)) {
         case 1:
         case 2:
         case 3:
         case 4:
            padding = 0;
            break;
         case 5:
         case 6:
         case 7:
            padding = (int)((float)(appIconSize / 2) * (1.0F - IconNormalizer.S_ICON_RATIO));
            break;
         default:
            padding = 5;
         }
      }

      try {
         this.mPreviewBackground.setPadding(padding, padding, padding, padding);
         this.mPreviewBackground.setImageDrawable(bg);
         TimeInterpolator interpolator = FastBitmapDrawable.CLICK_FEEDBACK_INTERPOLATOR;
         BitmapDrawable folderIconBackground = (BitmapDrawable)LauncherAppState.getInstance(this.getContext()).getIconCache().getThemeUtil().getFolderIconBackground();
         if (folderIconBackground != null) {
            this.mPreviewBackground.setImageDrawable(folderIconBackground);
            this.mPreviewBackground.setPadding(0, 0, 0, 0);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Reapplies the setting-based (non-skin) background, for example after a settings change; it
    * does nothing while no FolderInfo is attached.
    */
   public final void updateFolderBackground() {
      FolderInfo folderInfo = this.folderInfo;
      if (folderInfo != null) {
         this.setPreviewBackground(folderInfo, false);
      }
   }

   /**
    * Inflates the expanded layout once and reuses it, running setupLayout on every call. The
    * layout must not already be a child, since Android rejects adding a view that still has a
    * parent; collapseFolder removes it. The preview is hidden, and its top margin is copied so the
    * expanded content starts where the preview sat.
    */
   void addExpandLayout() {
      if (this.mExpandLayout == null) {
         this.mExpandLayout = (FolderExpandLayout)LayoutInflater.from(this.getContext()).inflate(R.layout.folder_expand, this, false);
      }

      this.mExpandLayout.setupLayout(this);
      this.addView(this.mExpandLayout);
      this.mPreviewBackground.setVisibility(View.INVISIBLE);
      MarginLayoutParams expandLayoutParams = (MarginLayoutParams)this.mExpandLayout.getLayoutParams();
      MarginLayoutParams previewBackLayoutParams = (MarginLayoutParams)this.mPreviewBackground.getLayoutParams();
      expandLayoutParams.topMargin = previewBackLayoutParams.topMargin;
      this.requestLayout();
   }

   /**
    * Adds a dropped item to the folder. cellX and cellY are reset to -1 because the item no longer
    * occupies a workspace cell. With a drag view, the provider animates it from its current
    * rectangle into preview slot index, while the item is added but kept hidden in the folder.
    * After 400 ms it is shown again, removed from mHiddenItems and the icon redrawn. Without a
    * drag view the item is simply added.
    */
   private void onDrop(final ShortcutInfo item, DragView animateView, Rect finalRect, float scaleRelativeToDragLayer, int index, Runnable postAnimationRunnable) {
      item.cellX = -1;
      item.cellY = -1;
      if (animateView != null) {
         DragLayer dragLayer = this.mLauncher.getDragLayer();
         Rect from = new Rect();
         dragLayer.getViewRectRelativeToSelf(animateView, from);
         if (finalRect == null) {
            finalRect = new Rect();
            scaleRelativeToDragLayer = dragLayer.getDescendantRectRelativeToSelf(this, finalRect);
         }

         this.ensurePreviewProvider().animateDragView(dragLayer, animateView, from, finalRect, scaleRelativeToDragLayer, index, postAnimationRunnable);
         this.addItem(item);
         this.mHiddenItems.add(item);
         this.mFolder.hideItem(item);
         Runnable resetAlpha = new Runnable() {
            @Override
            public void run() {
               mHiddenItems.remove(item);
               mFolder.showItem(item);
               invalidate();
            }
         };
         this.postDelayed(resetAlpha, 400L);
      } else {
         this.addItem(item);
      }

   }

   /**
    * Alpha and scale are set to zero before the bounce animator starts, so the icon begins the
    * bounce invisible and at zero size.
    */
   void animatorBounceAnimation() {
      this.setAlpha(0.0F);
      this.setScaleX(0.0F);
      this.setScaleY(0.0F);
      Animator bounceAnim = Launcher.createNewAppBounceAnimation(0, this);
      bounceAnim.start();
   }

   /**
    * Sets only the label's top padding, from dimension resources chosen by orientation, by
    * folder-background setting 5 or 7, by preview style 6 and by the small-phone check. In
    * landscape it is 0 unless the background setting is 5 or 7. A missing resource is logged and
    * the label keeps its previous padding.
    */
   private static void setFolderNamePadding(Context context, FolderIcon folderIcon) {
      try {
         boolean isSmallPhone = Utilities.isSmallPhone(context);
         DeviceProfile grid = LauncherAppState.getInstance(context).getDynamicGrid().getDeviceProfile();
         int extraPadding;
         if (!grid.isLandscape) {
            if (SettingData.getFolderPreviewBackground(context) == 5 || SettingData.getFolderPreviewBackground(context) == 7) {
               extraPadding = context.getResources().getDimensionPixelOffset(R.dimen.folder_font_padding_top_blur);
               if (SettingData.getFolderPreviewStyle(context) == 6 && !isSmallPhone) {
                  extraPadding = context.getResources().getDimensionPixelOffset(R.dimen.folder_font_padding_top_stretch);
               }
            } else {
               extraPadding = context.getResources().getDimensionPixelOffset(R.dimen.folder_font_padding_top);
               if (SettingData.getFolderPreviewStyle(context) == 6) {
                  if (isSmallPhone) {
                     extraPadding = context.getResources().getDimensionPixelOffset(R.dimen.folder_font_padding_top_stretch2);
                  } else {
                     extraPadding = context.getResources().getDimensionPixelOffset(R.dimen.folder_font_padding_top_stretch1);
                  }
               }
            }
         } else {
            extraPadding = 0;
            if (SettingData.getFolderPreviewBackground(context) == 5 || SettingData.getFolderPreviewBackground(context) == 7) {
               extraPadding = context.getResources().getDimensionPixelOffset(R.dimen.folder_font_padding_top_stretch);
            }
         }

         folderIcon.mFolderName.setPadding(0, extraPadding, 0, 0);
      } catch (Resources.NotFoundException e) {
         e.printStackTrace();
      }

   }

   /**
    * Animates mBadgeScale only when badge presence flips and the view is visible; otherwise it
    * jumps straight to 0 or 1. Example: wasBadged false and isBadged true on a visible icon
    * animate from the current mBadgeScale to 1. With a single target value, ObjectAnimator reads
    * the start value through the property's getter.
    */
   private void updateBadgeScale(boolean wasBadged, boolean isBadged) {
      float newBadgeScale = (float)(isBadged ? 1 : 0);
      if (wasBadged ^ isBadged && this.isShown()) {
         ObjectAnimator.ofFloat(this, BADGE_SCALE_PROPERTY, new float[]{newBadgeScale}).start();
      } else {
         this.mBadgeScale = newBadgeScale;
         this.invalidate();
      }

   }

   /**
    * An item is accepted only if its type is 0 or 1, the folder is not full, the item is not this
    * folder itself and the folder is not open. A folder whose own itemType is -4 accepts nothing.
    */
   private boolean willAcceptItem(ItemInfo item) {
      int itemType = item.itemType;
      return (itemType == 0 || itemType == 1) && !this.mFolder.isFull() && item != this.folderInfo && !this.folderInfo.opened && this.folderInfo.itemType != -4;
   }

   public final boolean acceptDrop(Object dragInfo) {
      ItemInfo item = (ItemInfo)dragInfo;
      // dragInfo must be an ItemInfo; the cast throws for any other object.
      return !this.mFolder.isDestroyed() && this.willAcceptItem(item);
   }

   public final void addItem(ShortcutInfo item) {
      this.folderInfo.add(item);
   }

   /**
    * Badge counts are added only when the icon belongs to a Launcher, which supplies the badge
    * data provider; the badge scale is updated either way.
    */
   public final void addShortcutBadgeInfo(ShortcutInfo shortcutInfo) {
      boolean wasBadged = this.mBadgeInfo.hasBadge();
      if (this.mLauncher instanceof Launcher) {
         this.mBadgeInfo.addBadgeInfo(((Launcher)this.mLauncher).getBadgeDataProvider().getBadgeInfoForItem(shortcutInfo));
      }

      this.updateBadgeScale(wasBadged, this.mBadgeInfo.hasBadge());
   }

   @Override
   public final void cancelLongPress() {
      super.cancelLongPress();
      // Also cancels the helper's own pending long-press check, which the superclass call does not
      // know about.
      this.mLongPressHelper.cancelLongPress();
   }

   /**
    * Container -100 uses the desktop icon-scale setting. Container -200 uses the drawer scale for
    * the current orientation (2 is landscape). Container -101 and any other container get 1.0.
    * Example: getFolderIconScale(-101, ctx) returns 1.0.
    */
   public final float getFolderIconScale(int container, Context context) {
      float scale = 1.0F;
      switch(container) {
      case -101:
      case -100:
         if (container == -100) {
            scale = SettingData.getDesktopIconScale(context);
         }
         break;
      case -200:
         scale = this.getContext().getResources().getConfiguration().orientation == 2 ? SettingData.getDrawerIconScaleLand(context) : SettingData.getDrawerIconScalePort(context);
      }

      return scale;
   }

   public final float getFolderIconScale(Context context, FolderInfo folderInfo) {
      return this.getFolderIconScale((int)folderInfo.container, context);
   }

   final FolderInfo getFolderInfo() {
      return this.folderInfo;
   }

   @Override
   public final void onAdd(ShortcutInfo item) {
      boolean wasBadged = this.mBadgeInfo.hasBadge();
      if (this.mLauncher instanceof Launcher) {
         this.mBadgeInfo.addBadgeInfo(((Launcher)this.mLauncher).getBadgeDataProvider().getBadgeInfoForItem(item));
      }

      this.updateBadgeScale(wasBadged, this.mBadgeInfo.hasBadge());
      this.invalidate();
      this.requestLayout();
   }

   /**
    * Resets both highlight animators no matter which one onDragEnter started, so
    * mFolderRingAnimator must exist here as well. PreviewBackground.animateToRest has no effect on
    * layouts it was never attached to.
    */
   public final void onDragExit() {
      this.mBackground.animateToRest();
      this.mFolderRingAnimator.animateToNaturalState();
      if (this.folderInfo.itemType == -2) {
         this.setPressed(false);
      }

   }

   @Override
   public final void onItemsChanged() {
      if (this.folderInfo.itemType == -2) {
         setupSuperFolderPreviewApps((Launcher)this.mLauncher, this);
      }

      FolderPreviewStyleProvider provider = this.ensurePreviewProvider();
      if (provider instanceof FolderPreviewStyleProvider.FolderPreviewStyleClippedProvider) {
         ((FolderPreviewStyleProvider.FolderPreviewStyleClippedProvider)provider).updateItemDrawingParams(true);
      }

      if (this.mExpandLayout != null) {
         this.mExpandLayout.notifyDataSetChanged();
      }

      this.invalidate();
      this.requestLayout();
   }

   @Override
   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      View icon = this.mFolderName;
      if (icon != null) {
         MarginLayoutParams iconLp = (MarginLayoutParams)icon.getLayoutParams();
         int paremHeight = MeasureSpec.getSize(heightMeasureSpec);
         if (this.mExpandLayout != null && this.mExpandLayout.getParent() == this && this.mExpandLayout.expandStyle == 0) {
            iconLp.height = paremHeight / 2;
            this.mFolderName.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(paremHeight / 2, MeasureSpec.EXACTLY));
         } else {
            iconLp.height = paremHeight;
            this.mFolderName.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(paremHeight, MeasureSpec.EXACTLY));
         }
      }

   }

   @Override
   public final void onRemove(ShortcutInfo item, boolean book) {
      boolean wasBadged = this.mBadgeInfo.hasBadge();
      if (this.mLauncher instanceof Launcher) {
         this.mBadgeInfo.subtractBadgeInfo(((Launcher)this.mLauncher).getBadgeDataProvider().getBadgeInfoForItem(item));
      }

      this.updateBadgeScale(wasBadged, this.mBadgeInfo.hasBadge());
      this.invalidate();
      this.requestLayout();
   }

   @Override
   protected final Parcelable onSaveInstanceState() {
      sStaticValuesDirty = true;
      return super.onSaveInstanceState();
   }

   @Override
   public final void onTitleChanged(String title) {
      this.mFolderName.setText(title.toString());

      try {
         this.setContentDescription(String.format(this.getContext().getString(R.string.folder_name_format), title));
      } catch (Exception e) {
      }

   }

   public final void setBadgeInfo(FolderBadgeInfo badgeInfo) {
      // The old and new badge states are compared before the field is replaced, so
      // updateBadgeScale can tell whether badge presence changed.
      this.updateBadgeScale(this.mBadgeInfo.hasBadge(), badgeInfo.hasBadge());
      this.mBadgeInfo = badgeInfo;
   }

   public final void setTextVisible(boolean visible) {
      // A folder of itemType -2 always hides its label, even when visible is true.
      if (visible && this.folderInfo.itemType != -2) {
         this.mFolderName.setVisibility(View.VISIBLE);
      } else {
         this.mFolderName.setVisibility(View.INVISIBLE);
      }

   }

   /**
    * Animates the ring shown when an item is dragged over a folder. The preview size, padding and
    * ring drawable are static and shared by all instances. They are loaded on the main thread
    * while sStaticValuesDirty is set. mOuterRingSize runs between sPreviewSize and 1.15 times it
    * over 100 ms, for example 100 to 115 px.
    */
   public static final class FolderRingAnimator {
      public static int sPreviewSize = -1;
      public static int sPreviewPadding = -1;
      public static Drawable sSharedOuterRingDrawable;
      public int mCellX;
      public int mCellY;
      private CellLayout mCellLayout;
      private ValueAnimator mNeutralAnimator;
      private ValueAnimator mAcceptAnimator;
      public float mOuterRingSize;
      public FolderIcon mFolderIcon;

      public FolderRingAnimator(Context context, FolderIcon folderIcon) {
         this.mFolderIcon = folderIcon;
         Resources res = context.getResources();
         if (FolderIcon.sStaticValuesDirty) {
            // Loading drawables is allowed only on the main looper; any other thread gets a
            // RuntimeException.
            if (Looper.myLooper() != Looper.getMainLooper()) {
               throw new RuntimeException("FolderRingAnimator loading drawables on non-UI thread " + Thread.currentThread());
            }

            sPreviewSize = LauncherAppState.getInstance(context).getDynamicGrid().getDeviceProfile().folderIconSizePx;
            sPreviewPadding = res.getDimensionPixelSize(R.dimen.folder_preview_padding);
            sSharedOuterRingDrawable = res.getDrawable(R.drawable.portal_ring_rest);
            FolderIcon.sStaticValuesDirty = false;
         }

      }

      /**
       * Cancels a running shrink and grows the ring from 1.0 to 1.15 × sPreviewSize. Each frame
       * invalidates the CellLayout that draws it. When the animation starts, the preview
       * background is hidden unless the folder uses a custom icon, so the ring stands in for it.
       */
      public final void animateToAcceptState() {
         if (this.mNeutralAnimator != null) {
            this.mNeutralAnimator.cancel();
         }

         this.mAcceptAnimator = LauncherAnimUtils.ofFloat(new float[]{0.0F, 1.0F});
         this.mAcceptAnimator.setDuration(100L);
         final int previewSize = sPreviewSize;
         this.mAcceptAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               float percent = (Float)animation.getAnimatedValue();
               mOuterRingSize = (float)previewSize * (1.0F + 0.15F * percent);
               if (mCellLayout != null) {
                  mCellLayout.invalidate();
               }

            }
         });
         this.mAcceptAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
               if (mFolderIcon != null && !mFolderIcon.getFolderInfo().customIcon) {
                  ImageView mPreviewBackground = mFolderIcon.mPreviewBackground;

                  if (mPreviewBackground != null) {
                     mPreviewBackground.setVisibility(View.INVISIBLE);
                  }
               }

            }
         });
         this.mAcceptAnimator.start();
      }

      /**
       * Cancels a running grow and shrinks the ring from 1.15 back to 1.0 × sPreviewSize. At the
       * end it removes the ring from the CellLayout and makes the preview background visible
       * again, including for custom-icon folders.
       */
      public final void animateToNaturalState() {
         if (this.mAcceptAnimator != null) {
            this.mAcceptAnimator.cancel();
         }

         this.mNeutralAnimator = LauncherAnimUtils.ofFloat(new float[]{0.0F, 1.0F});
         this.mNeutralAnimator.setDuration(100L);
         final int previewSize = sPreviewSize;
         this.mNeutralAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               float percent = (Float)animation.getAnimatedValue();
               mOuterRingSize = (float)previewSize * (1.0F + 0.15F * (1.0F - percent));
               if (mCellLayout != null) {
                  mCellLayout.invalidate();
               }

            }
         });
         this.mNeutralAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               if (mCellLayout != null) {
                  mCellLayout.hideFolderAccept(FolderRingAnimator.this);
               }

               if (mFolderIcon != null) {
                  ImageView mPreviewBackground = mFolderIcon.mPreviewBackground;

                  if (mPreviewBackground != null) {
                     mPreviewBackground.setVisibility(View.VISIBLE);
                  }
               }

            }
         });
         this.mNeutralAnimator.start();
      }

      public final void setCellLayout(CellLayout layout) {
         this.mCellLayout = layout;
      }
   }

   /**
    * Circular backdrop for the clipped preview style. While accepting a drop it grows and is drawn
    * by a CellLayout delegate, so it can extend past the icon. mScale and mColorMultiplier drive
    * the size and fill alpha, and mClipPath always holds a circle of the current scaled radius.
    */
   public final class PreviewBackground {
      private CellLayout mDrawingDelegate;
      private View mInvalidateDelegate;
      private int basePreviewOffsetX;
      private int basePreviewOffsetY;
      public int delegateCellX;
      public int delegateCellY;
      private int mStrokeWidth;
      private Path mClipPath = new Path();
      public int previewSize;
      ValueAnimator mScaleAnimator;
      private float mColorMultiplier = 1.0F;
      private float mScale = 1.0F;
      private final Paint paint;
      final PorterDuffXfermode mClipPorterDuffXfermode;
      final RadialGradient mClipShader;
      final Matrix mShaderMatrix;

      /**
       * The radial gradient has unit radius: alpha stays full up to 0.999 of the radius and falls
       * to zero at the edge. Scaled by mShaderMatrix and drawn with DST_IN, it keeps only the
       * destination pixels inside the circle.
       */
      public PreviewBackground() {
         this.paint = new Paint(1);
         this.mClipPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
         this.mClipShader = new RadialGradient(0.0F, 0.0F, 1.0F, new int[]{-16777216, -16777216, 0}, new float[]{0.0F, 0.999F, 1.0F}, Shader.TileMode.CLAMP);
         this.mShaderMatrix = new Matrix();
      }

      /**
       * Clips by an alpha mask instead of clipPath, for hardware layers where clipCanvas skips
       * clipPath. The matrix scales the unit gradient to radius r and moves its centre to the
       * circle's centre relative to the base offset.
       */
      public final void clipCanvasHardware(Canvas canvas) {
         this.paint.setColor(-16777216);
         this.paint.setXfermode(this.mClipPorterDuffXfermode);
         float r = (float)this.getScaledRadius();
         this.mShaderMatrix.setScale(r, r);
         this.mShaderMatrix.postTranslate((float)this.getOffsetX() + r - (float)this.basePreviewOffsetX, (float)this.getOffsetY() + r - (float)this.basePreviewOffsetY);
         this.mClipShader.setLocalMatrix(this.mShaderMatrix);
         this.paint.setShader(this.mClipShader);
         canvas.drawPaint(this.paint);
         this.paint.setXfermode(null);
         this.paint.setShader(null);
      }

      /**
       * Moves the origin left by however much the scaled radius exceeds half the preview, so
       * growth stays centered. Example: previewSize 90 and mScale 1.25 give radius (int)(1.25 ×
       * 45) = 56, so the offset is the base minus 11.
       */
      final int getOffsetX() {
         int extraSize = this.getScaledRadius() - this.previewSize / 2;
         return this.basePreviewOffsetX - extraSize;
      }

      final int getOffsetY() {
         int extraSize = this.getScaledRadius() - this.previewSize / 2;
         return this.basePreviewOffsetY - extraSize;
      }

      /**
       * The radius is half the preview times mScale, shrunk by a further 0.8 when the theme
       * supplies a folder icon background. previewSize / 2 is integer division, so an odd size
       * loses half a pixel.
       */
      final int getScaledRadius() {
         BitmapDrawable b = (BitmapDrawable)LauncherAppState.getInstance(FolderIcon.this.getContext()).getIconCache().getThemeUtil().getFolderIconBackground();
         return b != null ? (int)(this.mScale * (float)(this.previewSize / 2) * 0.8F) : (int)(this.mScale * (float)(this.previewSize / 2));
      }

      /**
       * Interpolates mScale and mColorMultiplier linearly from their current values to the targets
       * over 100 ms, so a reversal starts from wherever the previous animation stopped. Any
       * running animation is cancelled first, and invalidate runs every frame to rebuild the clip
       * path.
       */
      private void animateScale(final float finalScale, final float finalOverlayAlpha, final Runnable startRunnable, final Runnable endRunnable) {
         final float initScale = this.mScale;
         final float initOverlayAlpha = this.mColorMultiplier;
         if (this.mScaleAnimator != null) {
            this.mScaleAnimator.cancel();
         }

         this.mScaleAnimator = LauncherAnimUtils.ofFloat(new float[]{0.0F, 1.0F});
         this.mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               float percent = animation.getAnimatedFraction();
               float newScale = finalScale * percent + initScale * (1.0F - percent);
               PreviewBackground.this.mScale = newScale;
               PreviewBackground.this.mColorMultiplier = finalOverlayAlpha * percent + initOverlayAlpha * (1.0F - percent);
               PreviewBackground.this.invalidate();
            }
         });
         this.mScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               super.onAnimationEnd(animation);
               if (endRunnable != null) {
                  endRunnable.run();
               }

            }

            @Override
            public void onAnimationStart(Animator animation) {
               super.onAnimationStart(animation);
               if (startRunnable != null) {
                  startRunnable.run();
               }

            }
         });
         this.mScaleAnimator.setDuration(100L);
         this.mScaleAnimator.start();
      }

      /**
       * Grows to 1.25 scale and 1.5 color multiplier; when the animation starts, the background is
       * handed to cl to draw at the given cell.
       */
      public final void animateToAccept(CellLayout cl, int cellX, int cellY) {
         Runnable onStart = this.new scaleRunnable(cl, cellX, cellY);
         this.animateScale(1.25F, 1.5F, onStart, null);
      }

      /**
       * Shrinks back to 1.0. At the start it keeps the current delegate drawing; at the end it
       * removes the background from that layout, clears the delegate and redraws. With no
       * delegate, both steps skip the CellLayout calls.
       */
      public final void animateToRest() {
         Runnable onEnd = this.new scaleRunnable(this.mDrawingDelegate, this.delegateCellX, this.delegateCellY);
         final PreviewBackground bg = this;
         Runnable onEnd2 = new Runnable() {
            @Override
            public final void run() {
               if (bg.mDrawingDelegate != null) {
                  bg.mDrawingDelegate.removeFolderBackground(bg);
               }

               bg.mDrawingDelegate = null;
               bg.invalidate();
            }
         };
         this.animateScale(1.0F, 1.0F, onEnd, onEnd2);
      }

      /**
       * The clip path is built at the origin, so the canvas is translated to the circle's offset
       * for the clip and then translated back. The clip is skipped on hardware layers (type 2),
       * where clipCanvasHardware is used instead.
       */
      protected final void clipCanvas(Canvas canvas) {
         canvas.translate((float)this.getOffsetX(), (float)this.getOffsetY());
         if (Utilities.ATLEAST_JB && FolderIcon.this.getLayerType() != 2) {
            canvas.clipPath(this.mClipPath);
         }

         canvas.translate((float)(-this.getOffsetX()), (float)(-this.getOffsetY()));
      }

      public final void drawBackground(Canvas canvas, Paint outlinePaint) {
         canvas.save();
         canvas.translate((float)this.getOffsetX(), (float)this.getOffsetY());
         outlinePaint.reset();
         outlinePaint.setStyle(Paint.Style.FILL);
         outlinePaint.setXfermode(null);
         outlinePaint.setAntiAlias(true);
         // Fill alpha is 160 × mColorMultiplier capped at 225: 160 at rest, and 240 capped to 225
         // at the accept multiplier of 1.5.
         outlinePaint.setColor(Color.argb((int)Math.min(225.0F, 160.0F * this.mColorMultiplier), 245, 245, 245));
         Context context = FolderIcon.this.getContext();
         if (SettingData.getNightModeEnable(context) && SettingData.getFolderPreviewStyle(context) == 6) {
            outlinePaint.setColor(-1589950902);
         }

         float r = (float)this.getScaledRadius();
         canvas.drawCircle(r, r, r, outlinePaint);
         if (Utilities.ATLEAST_JB && FolderIcon.this.getLayerType() != 2) {
            // Clipping out the circle and stroking with a transparent color leaves only the shadow
            // layer, drawn outside the filled disc.
            canvas.clipPath(this.mClipPath, Region.Op.DIFFERENCE);
         }

         outlinePaint.setStyle(Paint.Style.STROKE);
         outlinePaint.setColor(0);
         float shadowRadius = (float)this.mStrokeWidth;
         outlinePaint.setShadowLayer(shadowRadius, 0.0F, shadowRadius, Color.argb(80, 0, 0, 0));
         canvas.drawCircle(r, r, r, outlinePaint);
         canvas.restore();
      }

      public final void drawBackgroundStroke(Canvas canvas, Paint outlinePaint) {
         canvas.save();
         canvas.translate((float)this.getOffsetX(), (float)this.getOffsetY());
         outlinePaint.reset();
         outlinePaint.setAntiAlias(true);
         outlinePaint.setColor(Color.argb(255, 245, 245, 245));
         Context context = FolderIcon.this.getContext();
         if (SettingData.getNightModeEnable(context) && SettingData.getFolderPreviewStyle(context) == 6) {
            outlinePaint.setColor(1094403658);
         }

         outlinePaint.setStyle(Paint.Style.STROKE);
         outlinePaint.setStrokeWidth((float)this.mStrokeWidth);
         float r = (float)this.getScaledRadius();
         // Radius r − 1 keeps the stroke from being cut off at the circle's bounding edge.
         canvas.drawCircle(r, r, r - 1.0F, outlinePaint);
         canvas.restore();
      }

      public final boolean drawingDelegated() {
         return this.mDrawingDelegate != null;
      }

      final int getBaseOffsetX() {
         return this.basePreviewOffsetX;
      }

      final int getBaseOffsetY() {
         return this.basePreviewOffsetY;
      }

      /**
       * Rebuilds the clip circle for the current scaled radius before redrawing, so any clip uses
       * the size of the latest animation frame. It redraws the owning icon and any CellLayout
       * delegate.
       */
      final void invalidate() {
         int r = this.getScaledRadius();
         this.mClipPath.reset();
         this.mClipPath.addCircle((float)r, (float)r, (float)r, Path.Direction.CW);
         if (this.mInvalidateDelegate != null) {
            this.mInvalidateDelegate.invalidate();
         }

         if (this.mDrawingDelegate != null) {
            this.mDrawingDelegate.invalidate();
         }

      }

      final void setInvalidateDelegate(FolderIcon delegate) {
         this.mInvalidateDelegate = delegate;
         this.invalidate();
      }

      /**
       * Sizes the preview as iconSizePx × container scale minus 10. In landscape, outside the
       * drawer (-200) and outside iOS mode, it centers the circle over the preview ImageView and
       * vertically in the icon. Otherwise it centers horizontally in availableSpace, 5 px below
       * topPadding. Example: availableSpace 120 and previewSize 90 give basePreviewOffsetX 15.
       */
      public final void setup(DisplayMetrics dm, DeviceProfile grid, FolderIcon parent, int availableSpace, int topPadding) {
         boolean isLandscape = false;

         try {
            isLandscape = LauncherAppState.getInstance(FolderIcon.this.getContext()).getDynamicGrid().getDeviceProfile().isLandscape;
         } catch (Exception e) {
            e.printStackTrace();
         }

         float scale = FolderIcon.this.getFolderIconScale(FolderIcon.this.getContext(), FolderIcon.this.getFolderInfo());
         this.previewSize = (int)((float)grid.iconSizePx * scale) - 10;
         if (isLandscape && !Utilities.IS_IOS_LAUNCHER && parent.folderInfo.container != -200L) {
            this.basePreviewOffsetX = (int)(FolderIcon.this.mPreviewBackground.getX() + (float)((FolderIcon.this.mPreviewBackground.getMeasuredWidth() - this.previewSize) / 2));
            this.basePreviewOffsetY = (FolderIcon.this.getMeasuredHeight() - this.previewSize) / 2;
         } else {
            this.basePreviewOffsetX = (availableSpace - this.previewSize) / 2;
            this.basePreviewOffsetY = topPadding + 5;
         }

         this.mInvalidateDelegate = parent;
         this.mStrokeWidth = Utilities.pxFromDp(1.0F, dm);
         this.invalidate();
      }

      /**
       * Hands the background to a CellLayout for drawing at a cell; addFolderBackground is called
       * only when the delegate changes, so the same layout never adds it twice.
       */
      final class scaleRunnable implements Runnable {
         int cellX;
         int cellY;
         CellLayout cellLayout;

         public scaleRunnable(CellLayout cl, int cellX, int cellY) {
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellLayout = cl;
         }

         @Override
         public final void run() {
            if (PreviewBackground.this.mDrawingDelegate != this.cellLayout) {
               this.cellLayout.addFolderBackground(PreviewBackground.this);
            }

            PreviewBackground.this.mDrawingDelegate = this.cellLayout;
            PreviewBackground.this.delegateCellX = this.cellX;
            PreviewBackground.this.delegateCellY = this.cellY;
            PreviewBackground.this.invalidate();
         }
      }
   }

   /**
    * Animates one preview item's translation and scale between two slot positions, for the clipped
    * provider only; with any other provider mValueAnimator stays null. While it runs,
    * provider.mAnimating is true, but that flag is set only when an onComplete listener is given.
    */
   static final class FolderPreviewItemAnim {
      float finalScale;
      float finalTransX;
      float finalTransY;
      ValueAnimator mValueAnimator;

      public FolderPreviewItemAnim(
         final FolderIcon folderIcon, final FolderPreviewStyleProvider.PreviewItemDrawingParams params, int startX, int startY, int finalX, int finalY, int duration, final AnimatorListenerAdapter onComplete
      ) {
         FolderPreviewStyleProvider mPreviewProvider = folderIcon.mPreviewProvider;
         if (mPreviewProvider instanceof FolderPreviewStyleProvider.FolderPreviewStyleClippedProvider) {
            final FolderPreviewStyleProvider.FolderPreviewStyleClippedProvider provider = (FolderPreviewStyleProvider.FolderPreviewStyleClippedProvider)mPreviewProvider;
            // The provider's shared temp params are reused for both positions, so the final values
            // are copied into fields before the second computation overwrites the object.
            FolderPreviewStyleProvider.PreviewItemDrawingParams tmp = provider.mTmpParams;
            tmp.drawable = params.drawable;
            tmp = provider.computePreviewItemDrawingParams(finalX, finalY, tmp);
            this.finalScale = tmp.scale;
            this.finalTransX = tmp.transX;
            this.finalTransY = tmp.transY;
            tmp = provider.computePreviewItemDrawingParams(startX, startY, provider.mTmpParams);
            final float startScale = tmp.scale;
            final float startTransX = tmp.transX;
            final float startTransY = tmp.transY;
            this.mValueAnimator = LauncherAnimUtils.ofFloat(new float[]{0.0F, 1.0F});
            this.mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
               @Override
               public void onAnimationUpdate(ValueAnimator animation) {
                  float progress = animation.getAnimatedFraction();
                  // Each frame writes the interpolated values into params, the object the provider
                  // draws from, and redraws the icon.
                  params.transX = ValueHelper.mapRange(FolderPreviewItemAnim.this.finalTransX, startTransX, progress, startTransX);
                  params.transY = ValueHelper.mapRange(FolderPreviewItemAnim.this.finalTransY, startTransY, progress, startTransY);
                  params.scale = ValueHelper.mapRange(FolderPreviewItemAnim.this.finalScale, startScale, progress, startScale);
                  folderIcon.invalidate();
               }
            });
            this.mValueAnimator.setDuration((long)duration);
            if (onComplete != null) {
               this.mValueAnimator.addListener(new AnimatorListenerAdapter() {
                  @Override
                  public void onAnimationCancel(Animator animation) {
                     super.onAnimationCancel(animation);
                  }

                  @Override
                  public void onAnimationEnd(Animator animation) {
                     super.onAnimationEnd(animation);
                     onComplete.onAnimationEnd(animation);
                     provider.mAnimating = false;
                  }

                  @Override
                  public void onAnimationStart(Animator animation) {
                     super.onAnimationStart(animation);
                     provider.mAnimating = true;
                  }
               });
            }
         }

      }
   }
}
