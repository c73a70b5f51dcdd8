/*
 * Handles item clicks in a folder's drop-down menu and chooses what to do by the item id. Id 0
 * asks the launcher to add apps to this folder, unless a rate dialog or the desktop-lock dialog is
 * shown instead. Id 1 turns on sorting for this folder, reorders its contents and writes the new
 * positions. Id 2 opens a colour picker for the folder background, unless a prime prompt is shown.
 * Each branch reads and changes the enclosing Folder's fields, and the choices are saved through
 * SettingData.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.support.v4.media.MonthWeekHelper;

import androidx.core.graphics.ColorUtils;

import com.android.colorpicker.ColorPickerPreference;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.UIUtil;
import com.model.creative.launcher.widget.SimpleDropDownAdapter;
import com.model.creative.launcher.widget.SimpleSpinner;

import app.prime.PrimeUtils;

import java.util.Set;

    final class Folder$5 implements SimpleSpinner.OnDropDownListener {
        /**
         * Enclosing folder whose launcher, info, content and settings every branch reads or
         * changes.
         */
        final Folder outerFolder;

        Folder$5(Folder folder) {
            this.outerFolder = folder;
        }

        public final void onDropDownItemClick(SimpleDropDownAdapter.DropDownItem dropDownItem) {
            if (dropDownItem.id != 0) {
                if (dropDownItem.id != 1) {
                    // The picker opens only when showPrimeIfNeeded returns false; an id other than
                    // 0, 1 or 2 does nothing.
                    if (dropDownItem.id == 2 && !PrimeUtils.showPrimeIfNeeded((Activity) this.outerFolder.mLauncher)) {
                        ColorPickerPreference colorPickerPreference = new ColorPickerPreference(this.outerFolder.getContext());
                        colorPickerPreference.setKey("pref_folder_background_color");
                        colorPickerPreference.setAlphaSliderEnabled(true);
                        colorPickerPreference.setHexValueEnabled(true);
                        // Starts the picker on the stored colour, so the dialog opens on the
                        // current background.
                        colorPickerPreference.setColor(SettingData.getFolderBackgroundColor(this.outerFolder.getContext()));
                        colorPickerPreference.showDialog();
                        colorPickerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            public final boolean onPreferenceChange(Preference preference, Object newValue) {
                                // Choosing the stored colour again returns early and leaves all
                                // settings untouched.
                                if (SettingData.getFolderBackgroundColor(outerFolder.getContext()) == ((Integer) newValue).intValue()) {
                                    return true;
                                }
                                SettingData.setFolderBackgroundColor((Integer) newValue, outerFolder.getContext());
                                // The preview background always follows the folder background.
                                SettingData.setFolderPreviewBackgroundColor((Integer) newValue, outerFolder.getContext());
                                // The label colour is derived only for folder styles other than
                                // the two flagged ones.
                                if (!(Folder.IS_S10_FOLDER || Folder.IS_IOS_FOLDER)) {
                                    // Contrast is measured against the colour made fully opaque,
                                    // because calculateContrast needs an opaque background; for
                                    // example, a half-transparent dark grey is judged as solid
                                    // dark grey.
                                    int setAlphaComponent = ColorUtils.setAlphaComponent(((Integer)newValue).intValue(), 255);
                                    // Picks opaque white (-1) or opaque black (-16777216),
                                    // whichever contrasts more with the colour; a tie goes to
                                    // black.
                                    SettingData.setFolderIconLabelColor(((float) ColorUtils.calculateContrast(-1, setAlphaComponent) > ((float) ColorUtils.calculateContrast(-16777216, setAlphaComponent))) ? -1 : -16777216, outerFolder.getContext());
                                    MonthWeekHelper.callToString(newValue);
                                }
                                return true;
                            }
                        });
                    }
                } else {
                    // The sort set holds folder ids as strings, and this folder's id in it marks
                    // the folder as sorted; the set is saved only when the id was missing.
                    Set folderSortSet = SettingData.getFolderSortSet(this.outerFolder.getContext());
                    if (!folderSortSet.contains("" + this.outerFolder.mInfo.id)) {
                        folderSortSet.add("" + this.outerFolder.mInfo.id);
                        SettingData.setFolderSortSet(this.outerFolder.getContext(), folderSortSet);
                    }
                    // Reorders first, so the position write and the app-library callback below see
                    // the new order.
                    this.outerFolder.placeInReadingOrder(this.outerFolder.mInfo.contents);
                    // Marks the current placement stale so the items are laid out again in the new
                    // order.
                    if (this.outerFolder.mContent != null) {
                        this.outerFolder.mContent.setItemPlacementDirty(true);
                        this.outerFolder.mContent.revertState();
                        this.outerFolder.mItemsInvalidated = true;
                    }
                    // Writes every item's new position in one batch.
                    this.outerFolder.updateItemLocationsInDatabaseBatch();
                    if (this.outerFolder.isOSAppLibraryFolder && this.outerFolder.updateAppLibraryFolderListener != null) {
                        ((OSAppLibraryOuterFolder) this.outerFolder.updateAppLibraryFolderListener).updateAppLibraryFolder(this.outerFolder.getItemsInReadingOrder());
                    }
                    this.outerFolder.addAddAppsView();
                }
            } else if (!PrimeUtils.showRateDialogIfNeeded((Activity) this.outerFolder.mLauncher)) {
                // When the desktop lock is on and isUnlockOver5Minute reports true, the lock
                // dialog takes the place of the add-apps request.
                if (SettingData.getDesktopLockDesktop(this.outerFolder.getContext()) && UIUtil.isUnlockOver5Minute()) {
                    UIUtil.showDesktopLockDialog(this.outerFolder.getContext(), ((Launcher) this.outerFolder.mLauncher).isAlreadyOpenLockDialog);
                    this.outerFolder.getContext();
                    CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
                    return;
                }
                this.outerFolder.getContext();
                CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
                ((Launcher) this.outerFolder.mLauncher).requestAddAppsToFolder(this.outerFolder.mInfo);
            }
        }
    }
