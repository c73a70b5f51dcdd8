/*
 * Shows up to four small icons in a grid inside an outer folder tile, one ImageView per slot, with
 * the slots kept in order in imgs.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public class OSAppLibraryInnerFolder extends ConstraintLayout {
	private ArrayList<ImageView> imgs = new ArrayList<>();
    private ImageView appOne;
    private ImageView appTwo;
    private ImageView appThree;
    private ImageView appFour;
    private Context mContext;

    public OSAppLibraryInnerFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(2131558639, this);
		appOne = (ImageView)findViewById(2131361946);
		appTwo = (ImageView)findViewById(2131361947);
		appThree = (ImageView)findViewById(2131361948);
		appFour = (ImageView)findViewById(2131361949);

		imgs.add(appOne);
		imgs.add(appTwo);
		imgs.add(appThree);
		imgs.add(appFour);

	}

	/**
	 * Works on a shallow copy, so the caller's list keeps its items, and needs at least three
	 * views or remove throws. Example: seven views leave four after the three removals, filling
	 * every slot; five leave two, so slots 2 and 3 turn invisible; views past the seventh get no
	 * slot.
	 */
	public final void setData(ArrayList<View> icons){
    	//The first three icons are shown by the outer folder; display the rest here
		ArrayList<View> temp = (ArrayList<View>) icons.clone();
    	temp.remove(0);
    	temp.remove(0);
    	temp.remove(0);
		for (int i = 0; i < imgs.size(); i++) {
			if (temp.size() > i) {
				imgs.get(i).setVisibility(VISIBLE);
				imgs.get(i).setBackgroundDrawable(((BubbleTextView)temp.get(i)).getIcon().getConstantState().newDrawable());
			} else {
				imgs.get(i).setVisibility(INVISIBLE);
			}
		}
	}

}
