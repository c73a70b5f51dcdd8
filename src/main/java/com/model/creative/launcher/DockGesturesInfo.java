/*
 * Edits and saves the swipe-up and swipe-down actions of one dock item through a dialog. Every
 * item's settings share one preference string of five-field records (item id, direction 3 for up
 * or 4 for down, action, app string, shortcut URI), which showDockGesturesDialog parses to fill
 * the public fields and the two button labels. Tapping a button opens AppChooserActivity with that
 * direction code, and calling setRestartDockUporDonw before reopening makes the dialog keep the
 * current field values instead of reloading them. The positive button rewrites the preference with
 * the other items' records plus this item's two, and recomputes the launcher's dock gesture flag.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.prefs.PrefsManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.creative.launcher.gesture.AppChooserActivity;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.GestureActionUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;

public final class DockGesturesInfo {
    public Button dockSwipeUpSpinner;
    /**
     * adapter stays null until showDockGesturesDialog creates it, so both label setters do nothing
     * before the dialog is first shown. upSpinnerSwitch and downSpinnerSwitch are positions in the
     * custom_gestures_config entries; getUpOrDownText treats 6 as an app and 7 as a shortcut.
     */
    public Button dockSwipeDownSpinner;    private ArrayAdapter<CharSequence> adapter;public int upSpinnerSwitch = 0;
    public int downSpinnerSwitch = 0;
    /**
     * App strings and shortcut URIs saved as fields 3 and 4 of each record; showDockGesturesDialog
     * resets them to "null_string" and a Launcher intent URI unless a restart is pending.
     */
    public String upLauncherApp = null;
    public String downLauncherApp = null;
    public String upShortcutIntent = null;
    public String downShortcutIntent = null;
    private Launcher mLauncher;
    private LayoutInflater layoutInflater;
    private ItemInfo mInfo;
    /**
     * Set by setRestartDockUporDonw and cleared at the end of each showDockGesturesDialog, so it
     * affects only the next opening.
     */
    private boolean isRestartDockUporDonw = false;
    AlertDialog mAlertDialog;
    public DockGesturesInfo(Launcher launcher, ItemInfo info) {
        this.mLauncher = launcher;
        this.mInfo = info;
        layoutInflater = (LayoutInflater) launcher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears the launcher's reference to the dock gestures dialog and dismisses it.
     */
    public static void closeDialog(DockGesturesInfo info, DialogInterface dialogInterface) {
        Launcher launcher = info.mLauncher;
        // The same two steps end the positive button's onClick.
        if (launcher.dockGesturesInfo != null) {
            launcher.dockGesturesInfo = null;
        }
        dialogInterface.dismiss();
    }

    public final void setDockSwipeDownSpinner(int locus){

        if(adapter != null){
            CharSequence txtStr = getUpOrDownText(locus,false);
            dockSwipeDownSpinner.setText(txtStr);
        }

    }

    public final void setDockSwipeUpSpinner(int locus){

        if(adapter != null){
            CharSequence txtStr = getUpOrDownText(locus,true);
            if(txtStr != null) {
                dockSwipeUpSpinner.setText(txtStr);
            }else{
                // When getUpOrDownText yields null, the up button shows position 0 instead; the
                // down setter shows whatever it gets.
                setDockSwipeUpSpinner(0);
            }
        }

    }
        /**
     * 弹出编辑对话框
     */
    public final void showDockGesturesDialog() {

        // Inflating with no parent means the layout root's own layout params are not applied; the
        // dialog supplies the container.
        final ViewGroup nullParent = null;
        ViewGroup content = (ViewGroup) layoutInflater.inflate(R.layout.dock_gestures_config_view, nullParent);

        TextView  dockGesturesTips = content.findViewById(R.id.dock_gestures_tips);
        TextView dockGesturesTitle = content.findViewById(R.id.dock_gestures_title);
        // In night mode both text views get night variants of their top drawables.
        if(SettingData.getNightModeEnable(mLauncher)){
            Drawable drawableTop = mLauncher.getResources().getDrawable(R.drawable.ic_swipe_up_night);
            Drawable drawableBottom = mLauncher.getResources().getDrawable(R.drawable.ic_swipe_up_dowm_night);
            dockGesturesTitle.setCompoundDrawablesWithIntrinsicBounds(null,drawableBottom,null,null);
            dockGesturesTips.setCompoundDrawablesWithIntrinsicBounds(null,drawableTop,null,null);
        }
        MaterialAlertDialogBuilder builder = Utilities.generateMDBuilder(mLauncher);
        builder.setView(content);
        // A null or empty title falls back to folder_name for folders and to label for any other
        // item.
        boolean isFolder = mInfo instanceof FolderInfo;
        CharSequence title=mInfo.title;
        if (isFolder){
            if ( title == null || title.equals("") ){
                builder.setTitle(R.string.folder_name);
            } else {
                builder.setTitle(mInfo.title);
            }
        } else {
            if ( title == null || title.equals("") ){
                builder.setTitle(R.string.label);
            } else {
                builder.setTitle(mInfo.title);
            }
        }
        dockSwipeUpSpinner = content.findViewById(R.id.dock_swipe_up_text);
        dockSwipeDownSpinner = content.findViewById(R.id.dock_swipe_down_text);
        // Creating the adapter here is what lets the label setters below take effect.
        adapter = ArrayAdapter.createFromResource(mLauncher,
                R.array.custom_gestures_config, android.R.layout.simple_spinner_item);
        // Flat array of all items' records, five strings each; the positive button reuses this
        // same snapshot. When it is null, both buttons show position 0.
        String[] strsNext = GestureActionUtil.initStringDataFirst(SettingData.getDockAppUpAndDown(mLauncher));
        if (!isRestartDockUporDonw){
            upSpinnerSwitch = 0;
            downSpinnerSwitch = 0;
            // Defaults kept for a direction this item has no record for, and saved as such.
            upLauncherApp = "null_string";
            downLauncherApp = "null_string";
            upShortcutIntent = new Intent(mLauncher,Launcher.class).toURI();
            downShortcutIntent = new Intent(mLauncher,Launcher.class).toURI();
            if(strsNext != null){
                String apId = mInfo.id + "";
                if(apId != null){
                    // Defaults are shown first, so a direction with no stored record keeps the
                    // position 0 label.
                    setDockSwipeUpSpinner(0);
                    setDockSwipeDownSpinner(0);
                    // Steps five strings at a time. For item 12, the record 12::3::6::app::uri
                    // sets upSpinnerSwitch to 6, stores app and uri, and labels the up button from
                    // the app string.
                    for(int i=0;i<strsNext.length;){
                        if(strsNext[i].equals(apId)){
                            int strNext = GestureActionUtil.switchGuestureStringToInt(strsNext[2+i]);
                            // An action that switchGuestureStringToInt maps to -1 is shown and
                            // later saved as position 0.
                            strNext = strNext == -1?0:strNext;
                            if(strsNext[1+i].equals("3")){
                                this.upSpinnerSwitch = strNext;
                                this.upLauncherApp = strsNext[i+3];
                                this.upShortcutIntent = strsNext[i+4];
                                setDockSwipeUpSpinner(strNext);
                            }else if(strsNext[1+i].equals("4")){
                                this.downSpinnerSwitch = strNext;
                                this.downLauncherApp = strsNext[i+3];
                                this.downShortcutIntent = strsNext[i+4];
                                setDockSwipeDownSpinner(strNext);
                            }
                        }
                        i = i+5;
                    }
                }
            }else{
                setDockSwipeUpSpinner(0);
                setDockSwipeDownSpinner(0);
            }
        }else{
            // Restart path: shows the current field values without reading the preference.
            setDockSwipeUpSpinner(upSpinnerSwitch);
            setDockSwipeDownSpinner(downSpinnerSwitch);
        }
        isRestartDockUporDonw = false;
        dockSwipeUpSpinner.setOnClickListener(new Button.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Passes 3 here and 4 below, the same codes used as record directions.
                AppChooserActivity.showAppChooserAcivity(mLauncher,null,3);
            }
        });

        dockSwipeDownSpinner.setOnClickListener(new Button.OnClickListener(){

            @Override
            public void onClick(View view) {
                AppChooserActivity.showAppChooserAcivity(mLauncher,null,4);
            }

        });
        builder.setNegativeButton(R.string.cancel, new DialogTargetClickListener(this, 0));
        builder.setPositiveButton(R.string.settings_button_text, new DialogInterface.OnClickListener(){


            // Appends this item's up and down records after whatever the buffer already holds,
            // then overwrites the whole preference. For item id 12 with up set to 6, the tail is
            // "12::3::6::<app>::<uri>::12::4::0::null_string::<uri>::". The dock flag is only
            // raised here; onClick clears it before it copies the other items' records.
            private void saveSetPrf(StringBuffer stringBuffer){

                if(upSpinnerSwitch != 0 || downSpinnerSwitch != 0){
                    Launcher.isGuesturesDock = true;
                }
                SettingData.setDockIsGuesturesDock(mLauncher, Launcher.isGuesturesDock?true:false);
                stringBuffer.append(mInfo.id);
                stringBuffer.append("::");
                stringBuffer.append(3);
                stringBuffer.append("::");
                stringBuffer.append(upSpinnerSwitch);
                stringBuffer.append("::");
                stringBuffer.append(upLauncherApp);
                stringBuffer.append("::");
                stringBuffer.append(upShortcutIntent);
                stringBuffer.append("::");

                stringBuffer.append(mInfo.id);
                stringBuffer.append("::");
                stringBuffer.append(4);
                stringBuffer.append("::");
                stringBuffer.append(downSpinnerSwitch);
                stringBuffer.append("::");
                stringBuffer.append(downLauncherApp);
                stringBuffer.append("::");
                stringBuffer.append(downShortcutIntent);
                stringBuffer.append("::");
                String saveDockall = stringBuffer.toString();


                PrefsManager.getInstance(mLauncher).putString(PrefsManager.prefsName(mLauncher),
                        "pref_dock_app_up_and_down", saveDockall);
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {


                ItemInfo appInfo = mInfo;
                String[] strs = strsNext;

                if(strs != null){
                    ArrayList<String> laterUseApp = new ArrayList<String>();
                    String apId = appInfo.id + "";
                    if(apId != null) {
                        // Offsets of this item's own records are gathered as strings so the copy
                        // loop below can skip them.
                        for(int j=0;j<strs.length;){
                            if(strs[j].equals(apId)){
                                if(strs[j+1].equals("3")){
                                    laterUseApp.add(j+"");
                                }else if(strs[j+1].equals("4")){
                                    laterUseApp.add(j+"");
                                }

                            }
                            j = j+5;
                        }
                        // The dock flag is recomputed from scratch: any copied record whose action
                        // field is not "0" raises it, and saveSetPrf raises it for this item.
                        StringBuffer stringBuffer = new StringBuffer();Launcher.isGuesturesDock = false;
                        for(int i=0;i<strs.length;){
                            boolean isNotStringShortcut = false;
                            for (int j = 0; j < laterUseApp.size(); j++) {
                                String laterUseAppStr = laterUseApp.get(j);
                                if (laterUseAppStr.equals("" + i)) {
                                    isNotStringShortcut = true;
                                }
                            }
                            // Records of other items are copied unchanged, five fields at a time.
                            if (!isNotStringShortcut && strs.length >= 5) {

                                if(!strs[i+2].equals("0")){
                                    Launcher.isGuesturesDock = true;
                                }
                                stringBuffer.append(strs[i]);
                                stringBuffer.append("::");
                                stringBuffer.append(strs[i+1]);
                                stringBuffer.append("::");
                                stringBuffer.append(strs[i+2]);
                                stringBuffer.append("::");
                                stringBuffer.append(strs[i+3]);
                                stringBuffer.append("::");
                                stringBuffer.append(strs[i+4]);
                                stringBuffer.append("::");
                            }
                            i = i+5;
                        }
                        saveSetPrf(stringBuffer);

                    }
                }else{
                    // With nothing stored, the preference ends up holding just this item's two
                    // records.
                    saveSetPrf(new StringBuffer());
                }


                if (mLauncher.dockGesturesInfo != null) {
                    mLauncher.dockGesturesInfo = null;
                }
                dialogInterface.dismiss();
            }
        });
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     *
     * 上下手势获取内容
     */
    private CharSequence getUpOrDownText(int locus,boolean isUpOrDown){
        String pakNameStr = null;
        String shortCutNameStr = null;
        // true selects the up fields, false the down fields.
        if(isUpOrDown){
            pakNameStr = this.upLauncherApp;
            shortCutNameStr = this.upShortcutIntent;
        }else{
            pakNameStr = this.downLauncherApp;
            shortCutNameStr = this.downShortcutIntent;
        }
        // Locus 6 shows element 2 of the parsed app string when it has more than two parts,
        // otherwise falls through to adapter entry 6.
        if(locus == 6){
            String[] strs = GestureActionUtil.initStringData(pakNameStr);
            if(strs != null){
                if(strs.length>2){
                    return strs[2];
                }
            }
        }else if(locus == 7){
            // Locus 7 shows the shortcut_extra_name extra of the parsed URI, or adapter entry 7
            // when the extra is absent or the URI does not parse; if that entry is out of range
            // too, null is returned.
            String mLabel = null;
            try{
                Intent shortCutIntent = Intent.parseUri(shortCutNameStr, 0) ;
                mLabel = shortCutIntent.getStringExtra("shortcut_extra_name");
                if(mLabel == null){
                    return adapter.getItem(locus);
                }
            }catch (URISyntaxException ex){
                try {
                    return adapter.getItem(locus);
                }catch (IndexOutOfBoundsException exa){

                }
            }
            return mLabel;
        }
        return adapter.getItem(locus);
    }

    /**
     * Call before reopening the dialog so showDockGesturesDialog keeps the current fields; the
     * flag is consumed by that one call.
     */
    public final void setRestartDockUporDonw(){
        isRestartDockUporDonw = true;
    }
}
